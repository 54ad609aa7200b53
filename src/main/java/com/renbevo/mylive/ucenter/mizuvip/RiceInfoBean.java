/*
 * Holds one user's rice data as plain fields read through getters: identity and display fields, a
 * level, an end-time text, and two nested lists, one of RiceList entries and one of PaymentData
 * entries. Nothing here computes or validates anything. Apart from setIcon_gray there are no
 * setters or constructors, so every field keeps its default (null, or 0 for ints) until it is
 * filled from outside this class.
 */
package com.renbevo.mylive.ucenter.mizuvip;

import java.util.List;

public class RiceInfoBean {
    private String user_id;
    private String nickname;
    private String avatar;
    private String rice_end_time_text;
    private int rice_level;


    /**
     * Both lists stay null rather than empty when never filled, so callers that iterate them
     * should check first.
     */
    private List<RiceList> rice_lists;
    private List<PaymentData> payment_lists;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRice_end_time_text() {
        return rice_end_time_text;
    }

    public int getRice_level() {
        return rice_level;
    }

    public List<RiceList> getRice_lists() {
        return rice_lists;
    }

    public List<PaymentData> getPayment_lists() {
        return payment_lists;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing RiceInfoBean; one entry
     * carries its price, level, gift, discount and notice fields.
     */
    class RiceList {
        private int rice_id;

        /**
         * These flags are kept as ints, not booleans, so callers compare them against numbers;
         * each is 0 when unset.
         */
        private int online_notice;
        private int gift_notice;
        private int recharge_notice;
        private int hide_notice;

        private String name;
        /**
         * Prices and discounts are held as Strings, so any arithmetic on them must parse them
         * first; the *_text fields beside them are separate display strings.
         */
        private String price;
        private String day_price;
        private int level;
        private String level_text;
        private String original_price;
        private int day_gift;
        private String call_discount;
        private String recharge_gift;
        private String day_gift_text;
        private String call_discount_text;
        private String recharge_gift_text;
        private int is_recommend;
        private String day_price_text;

        public int getOnline_notice() {
            return online_notice;
        }

        public int getGift_notice() {
            return gift_notice;
        }

        public int getRecharge_notice() {
            return recharge_notice;
        }

        public int getHide_notice() {
            return hide_notice;
        }

        public int getRice_id() {
            return rice_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDay_price() {
            return day_price;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_text() {
            return level_text;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public int getDay_gift() {
            return day_gift;
        }

        public String getCall_discount() {
            return call_discount;
        }

        public String getRecharge_gift() {
            return recharge_gift;
        }

        public String getDay_gift_text() {
            return day_gift_text;
        }

        public String getCall_discount_text() {
            return call_discount_text;
        }

        public String getRecharge_gift_text() {
            return recharge_gift_text;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public String getDay_price_text() {
            return day_price_text;
        }
    }

    /**
     * One payment option: a display name, two icons, an h5_url, and numeric type, pay_type and
     * payment_id values; like RiceList it is an inner class bound to its outer instance.
     */
    class PaymentData {

        private String name;
        private String icon;
        private String icon_gray;
        private String h5_url;
        private String payment_type;
        private String ident;
        private int type;
        private int pay_type;
        private int payment_id;

        public String getIdent() {
            return ident;
        }

        public String getIcon_gray() {
            return icon_gray;
        }

        /**
         * The only setter in this file, letting a caller swap the gray icon after the object is
         * filled.
         */
        public void setIcon_gray(String icon_gray) {
            this.icon_gray = icon_gray;
        }

        public int getType() {
            return type;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public int getPayment_id() {
            return payment_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getH5_url() {
            return h5_url;
        }

        public int getPay_type() {
            return pay_type;
        }
    }
}
