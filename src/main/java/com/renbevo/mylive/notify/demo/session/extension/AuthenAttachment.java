/*
 * Holds a message text and a numeric kind for custom attachment code 16, mapped to the payload
 * keys "msg" and "type".
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class AuthenAttachment extends CustomAttachment {
    private String msg;
    private int type;

    public AuthenAttachment() {
        super(16);
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        type = data.getIntValue("type");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("type", type);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the payload's "type", not 16. The field here hides the inherited one, so toJson
     * still wraps the payload under 16.
     */
    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
