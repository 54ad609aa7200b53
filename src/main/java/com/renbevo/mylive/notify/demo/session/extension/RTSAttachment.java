/*
 * Keeps the received JSON object as its payload. packData returns that exact object, so it is null
 * before parseData runs.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 白板消息. Envelope type 4; its data travels as received.
 */
public class RTSAttachment extends CustomAttachment {
    private JSONObject data;

    public RTSAttachment() {
        super(4);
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
