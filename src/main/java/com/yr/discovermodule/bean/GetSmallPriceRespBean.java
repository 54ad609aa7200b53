package com.yr.discovermodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * The prices a small video may be published at: "name" is shown, "price" is sent back.
 */
public class GetSmallPriceRespBean extends BaseRespBean {

    private List<PriceItemData> lists;

    public List<PriceItemData> getLists() {
        return lists;
    }

    public static class PriceItemData {
        private String price;
        private String name;

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
