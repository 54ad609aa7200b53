/*
 * Holds one skill's pricing: its id, name, base price and price type, plus a list of PriceData
 * tiers, the type PrizeItemAdapter renders one row per entry.
 */
package com.renbevo.mylive.ucenter.okamiorderset;

import java.util.List;

public class PrizeItemData {

    /**
     * Non-static and package-private, so an instance belongs to an enclosing PrizeItemData; status
     * 2 makes PrizeItemAdapter show the tier as locked with its min_receipts.
     */
    class PriceData {
        private int status;
        /**
         * Kept as a String and shown as received after the currency sign.
         */
        private String price;
        private int min_receipts;


        public int getStatus() {
            return status;
        }

        public int getMin_receipts() {
            return min_receipts;
        }

        public String getPrice() {
            return price;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMin_receipts(int min_receipts) {
            this.min_receipts = min_receipts;
        }

        public void setPrice(String price) {
            this.price = price;
        }


    }

    /**
     * The outer fields have getters only; nothing in this class sets them.
     */
    private int okami_skill_id;

    private String skill_name;

    private String price;

    private String price_type;

    private List<PriceData> price_lists;

    public int getOkami_skill_id() {
        return okami_skill_id;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_type() {
        return price_type;
    }

    public List<PriceData> getPrice_lists() {
        return price_lists;
    }
}
