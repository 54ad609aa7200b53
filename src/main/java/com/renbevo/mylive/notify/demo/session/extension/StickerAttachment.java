/*
 * Stores the incoming payload object unchanged. packData returns that very object, which stays
 * null until parseData has run once.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息. Envelope type 3; its data travels as received.
 */
public class StickerAttachment extends CustomAttachment {
    private JSONObject data;

    public StickerAttachment() {
        super(3);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
