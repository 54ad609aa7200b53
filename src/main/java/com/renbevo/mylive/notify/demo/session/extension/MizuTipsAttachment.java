/*
 * Carries one numeric "type" value under custom attachment code 19.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 私聊中间用户提示消息
 */

public class MizuTipsAttachment extends CustomAttachment {
    private int type;

    public MizuTipsAttachment() {
        super(19);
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
     * Returns the payload value, not 19. The field here hides the inherited code, which toJson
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
