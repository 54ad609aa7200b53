/*
 * A plain record that Gson fills from one element of a reply's "lists" array, matching JSON keys
 * to field names.
 */
package com.renbevo.mylive.ucenter.packet;

class BalancedetailsItem{
        /**
         * There are no setters. Values come only from Gson, and a key missing from the reply
         * leaves its field null.
         */
        private String amount;
        private String time;
        private String content;
        private String num;
        private String gift_name;
        private String gift_images;

        public String getContent() {
                return content;
        }

        public String getAmount() {
                return amount;
        }

        public String getTime() {
                return time;
        }

        public String getNum() {
                return num;
        }

        public String getGift_name() {
                return gift_name;
        }

        public String getGift_images() {
                return gift_images;
        }
}
