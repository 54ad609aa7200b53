/*
 * packData returns the same object that parseData stored. It is null before any parse, and
 * changing that object changes what gets sent.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 连麦成功消息. Envelope type 9; its data travels as received.
 */
public class ConnectedAttachment extends CustomAttachment {
    private JSONObject data;

    public ConnectedAttachment() {
        super(9);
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
