/*
 * Carries one numeric "type" value under custom attachment code 17.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 私聊消息自定义消息
 */

public class MiAvChatAttachment extends CustomAttachment {
    private int type;

    public MiAvChatAttachment() {
        super(17);
    }

    @Override
    protected void parseData(JSONObject data) {
        type = data.getIntValue("type");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("type", type);
        return data;
    }


    /**
     * Returns the payload value, not 17. The field here hides the inherited code, which toJson
     * still uses for the outer wrapper.
     */
    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
