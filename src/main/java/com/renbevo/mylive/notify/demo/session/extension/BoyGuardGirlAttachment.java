/*
 * Holds a pair of user ids for custom attachment code 15, moved to and from the payload keys
 * "from_user_id" and "to_user_id".
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class BoyGuardGirlAttachment extends CustomAttachment {

    private int from_user_id;
    private int to_user_id;

    public BoyGuardGirlAttachment() {
        super(15);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing or null key yields 0 through getIntValue, so an id of 0 cannot be told apart
        // from an absent one.
        from_user_id = data.getIntValue("from_user_id");
        to_user_id = data.getIntValue("to_user_id");
    }

    @Override
    protected JSONObject packData() {
        // Both ids are always written, including 0 for ids that were never set or parsed.
        JSONObject data = new JSONObject();
        data.put("from_user_id", from_user_id);
        data.put("to_user_id", to_user_id);
        return data;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }
}
