/*
 * Read-only holder for one gift of the call's gift list; with no setters, its snake_case fields
 * are filled only by a reflective JSON parser matching those names.
 */
package com.yr.agora.been;

import java.util.List;

/**
 * A gift of the call's gift list, with the quantities one may pick.
 */
public class AvchatGiftData {
    private int gift_id;
    private String images;
    private String name;
    private String price_text;
    private List<Quantities> quantities;

    public int getGift_id() {
        return gift_id;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPrice_text() {
        return price_text;
    }

    public List<Quantities> getQuantities() {
        return quantities;
    }

    /**
     * Each entry pairs a count, num, with its label, desc, for picking how many to send.
     */
    public static class Quantities {
        private int num;
        private String desc;

        public int getNum() {
            return num;
        }

        public String getDesc() {
            return desc;
        }
    }
}
