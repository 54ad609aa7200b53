package com.renbevo.mylive.notify.demo.session.action;

import java.util.List;

/**
 * 私聊礼物列表的一项（API_CHAT_GIFT_LISTS 的 gift_lists）
 */
public class AvchatGiftData {
    private int gift_id;
    private String name;
    private String images;
    private String price_text;
    private List<Quantities> quantities;

    public int getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public String getPrice_text() {
        return price_text;
    }

    public List<Quantities> getQuantities() {
        return quantities;
    }

    /**
     * 可选的赠送数量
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
