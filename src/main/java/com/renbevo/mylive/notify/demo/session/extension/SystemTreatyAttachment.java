/*
 * The payload travels unchanged. packData returns the same object that parseData kept, so it is
 * null before any parse, and edits to it are sent.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统协议提示消息. Envelope type 20; its data travels as received.
 */
public class SystemTreatyAttachment extends CustomAttachment {
    private JSONObject data;

    public SystemTreatyAttachment() {
        super(20);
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
