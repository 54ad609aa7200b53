/*
 * The payload passes through untouched. packData hands back the object from parseData, so it is
 * null until a parse has run.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 猜拳消息. Envelope type 1; its data travels as received.
 */
public class GuessAttachment extends CustomAttachment {
    private JSONObject data;

    public GuessAttachment() {
        super(1);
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
