/*
 * Signals a like under custom attachment code 8 with no payload. Nothing is parsed, and toJson
 * gives only {"type":8}.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 对心消息
 */
public class LikeAttachment extends CustomAttachment {


    public LikeAttachment() {
        super(8);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }


}
