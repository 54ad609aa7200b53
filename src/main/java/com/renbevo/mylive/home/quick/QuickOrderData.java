/*
 * Holds choices for a quick order: diy_min_price and diy_max_price bounds, preset price strings,
 * tag strings and duration options, all exposed only through getters.
 */
package com.renbevo.mylive.home.quick;

import java.util.List;

public class QuickOrderData {

    private int diy_min_price;
    private int diy_max_price;
    private List<DurationData> duration_lists;
    private List<String> diy_price_lists;
    private List<String> tag_lists;

    public int getDiy_min_price() {
        return diy_min_price;
    }


    public int getDiy_max_price() {
        return diy_max_price;
    }


    public List<DurationData> getDuration_lists() {
        return duration_lists;
    }


    public List<String> getDiy_price_lists() {
        return diy_price_lists;
    }


    public List<String> getTag_lists() {
        return tag_lists;
    }


    /**
     * Same shape as OrderInfoData.Duration but a separate type, so a list of one can't be passed
     * where the other is expected.
     */
    class DurationData {

        private int duration;
        private String name;

        public int getDuration() {
            return duration;
        }


        public String getName() {
            return name;
        }

    }
}
