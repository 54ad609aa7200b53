/*
 * Keeps the raw payload object of custom attachment code 11 for getData. packData returns null, so
 * toJson writes only {"type":11} and drops the stored data.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class MettingRoomInfoAttachment extends CustomAttachment {
    private JSONObject mdata;

    public MettingRoomInfoAttachment() {
        super(11);
    }


    @Override
    protected void parseData(JSONObject data) {
        mdata = data;
    }

    public JSONObject getData() {
        return mdata;
    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
