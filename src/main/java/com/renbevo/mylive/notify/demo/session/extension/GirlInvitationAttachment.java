/*
 * Custom chat attachment of type 14 that carries an av-chat type and an invitation status.
 * packData writes them under the keys "type" and "invite_status", and parseData reads them back
 * from the same keys. getIntValue reads a missing key as 0.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class GirlInvitationAttachment extends CustomAttachment {

    private int avchat_type;
    private int invite_status;

    public GirlInvitationAttachment() {
        super(14);
    }

    @Override
    protected void parseData(JSONObject data) {
        avchat_type = data.getIntValue("type");
        invite_status = data.getIntValue("invite_status");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("type", avchat_type);
        data.put("invite_status", invite_status);
        return data;
    }

    public int getInvite_status() {
        return invite_status;
    }

    public int getAvchat_type() {
        return avchat_type;
    }

    public void setAvchat_type(int avchat_type) {
        this.avchat_type = avchat_type;
    }
}
