/*
 * Holds the received JSON as-is. packData returns the same object reference parseData stored, so
 * it is null until parsing has happened.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 拆红包提醒. Envelope type 6; its data travels as received.
 */
public class RedPacketOpenedAttachment extends CustomAttachment {
    private JSONObject data;

    public RedPacketOpenedAttachment() {
        super(6);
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
