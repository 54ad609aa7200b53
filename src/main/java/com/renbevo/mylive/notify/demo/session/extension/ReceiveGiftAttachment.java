/*
 * Describes a received gift under custom attachment code 12: an image, an id, a count and a name.
 * Each is copied to and from a payload key of the same name, so parsing and then calling toJson
 * writes back the same four keys.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ReceiveGiftAttachment extends CustomAttachment {
    private String gift_images;
    private int gift_id;
    private int gift_num;
    private String gift_name;

    public ReceiveGiftAttachment() {
        //接收礼物标记
        super(12);
    }

    @Override
    protected void parseData(JSONObject data) {
        gift_images = data.getString("gift_images");
        // getIntValue turns a missing id or count into 0, while missing strings stay null.
        gift_id = data.getIntValue("gift_id");
        gift_num = data.getIntValue("gift_num");
        gift_name = data.getString("gift_name");
    }

    @Override
    protected JSONObject packData() {
        // Every key is written even when unset, so a fresh object packs gift_id and gift_num as 0.
        JSONObject data = new JSONObject();
        data.put("gift_images", gift_images);
        data.put("gift_id", gift_id);
        data.put("gift_num", gift_num);
        data.put("gift_name", gift_name);
        return data;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_images() {
        return gift_images;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_images(String gift_images) {
        this.gift_images = gift_images;
    }
}
