/*
 * Models order-taking settings: a receipt text, two integer status values and a list of
 * OkamiSkillData, each describing one skill with its order count, price, price type, unit and
 * tags. MyGameItemAdapter displays such a skill list, one row per entry. The outer class is
 * package-private and exposes getters only.
 */
package com.renbevo.mylive.ucenter.okamiorderset;

import java.util.List;

class ReceiptSetData {

    /**
     * Non-static inner class, so creating one directly needs an enclosing ReceiptSetData instance.
     */
    public class OkamiSkillData {
        private int okami_skill_id;
        /**
         * Stored as an int; MyGameItemAdapter converts it with String.valueOf before display.
         */
        private int receipts;
        /**
         * price and price_unit are both Strings and are concatenated for display with nothing
         * between them.
         */
        private String price;
        private String skill_name;
        private String price_type;
        private String price_unit;
        private String tags;

        public int getOkami_skill_id() {
            return okami_skill_id;
        }

        public int getReceipts() {
            return receipts;
        }

        public String getPrice() {
            return price;
        }

        public String getSkill_name() {
            return skill_name;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public void setOkami_skill_id(int okami_skill_id) {
            this.okami_skill_id = okami_skill_id;
        }

        public void setReceipts(int receipts) {
            this.receipts = receipts;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSkill_name(String skill_name) {
            this.skill_name = skill_name;
        }

        public void setPrice_type(String price_type) {
            this.price_type = price_type;
        }

        public void setPrice_unit(String price_unit) {
            this.price_unit = price_unit;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }

    private String receipt_text;
    private int receipt_status;
    private int robbing_status;

    /**
     * The getter returns this stored list itself, not a copy.
     */
    private List<OkamiSkillData> okami_skill_arr;

    public String getReceipt_text() {
        return receipt_text;
    }

    public List<OkamiSkillData> getOkami_skill_arr() {
        return okami_skill_arr;
    }

    public int getReceipt_status() {
        return receipt_status;
    }

    public int getRobbing_status() {
        return robbing_status;
    }


}
