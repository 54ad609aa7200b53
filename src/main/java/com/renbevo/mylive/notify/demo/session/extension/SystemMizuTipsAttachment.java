/*
 * Carries a numeric kind and a text, read from and written to the JSON keys "type" and "content".
 * Unlike the pass-through attachments, packData builds a fresh object from the fields on each
 * call.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统米族开通和续费提示消息
 */
public class SystemMizuTipsAttachment extends CustomAttachment {
    /**
     * Shadows the base field. getType returns the payload "type" (-1: not yet opened), while the
     * envelope code stays 18.
     */
    private int type;
    private String content;

    public SystemMizuTipsAttachment() {
        super(18);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing "type" reads as 0 and a missing "content" as null, and these values are packed
        // back the same way.
        type = data.getIntValue("type");
        content = data.getString("content");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("content", content);
        return data;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
