/*
 * Describes a sent gift as custom attachment code 13: an image, a name, a price text and a count,
 * each mapped to a payload key of the same name. No setters exist, so the fields can only be
 * filled by parsing.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class BoySendGiftAttachment extends CustomAttachment {

    private String gift_images;
    private String gift_name;
    private String gift_price_text;
    private int gift_num;

    public BoySendGiftAttachment() {
        super(13);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing string keys leave these fields null, and a missing "gift_num" gives 0.
        gift_images = data.getString("gift_images");
        gift_name = data.getString("gift_name");
        gift_price_text = data.getString("gift_price_text");
        gift_num = data.getIntValue("gift_num");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("gift_images", gift_images);
        data.put("gift_name", gift_name);
        data.put("gift_price_text", gift_price_text);
        data.put("gift_num", gift_num);
        return data;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_price_text() {
        return gift_price_text;
    }
}
