/*
 * Has only getters, with no setters or constructors, so the private fields can be filled only by
 * reflection, as a JSON parser does; any field the input lacks stays null.
 */
package com.renbevo.mylive.chatroom;

import java.util.List;

/**
 * 礼物面板数据：可送的礼物、可选数量和当前余额
 */
public class CircleRvData {
    private List<DsGift> gift_lists;
    private List<NumName> num_lists;
    private String balance;

    public List<DsGift> getGift_lists() {
        return gift_lists;
    }

    public List<NumName> getNum_lists() {
        return num_lists;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * These are inner, not static, classes: each DsGift or NumName holds a reference to an
     * enclosing CircleRvData.
     */
    public class DsGift {
        private int gift_id;
        private String name;
        private String img;
        /**
         * price, like balance, is text; convert it before any arithmetic.
         */
        private String price;

        public int getGift_id() {
            return gift_id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }
    }

    public class NumName {
        private int num;
        private String name;

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }
    }
}
