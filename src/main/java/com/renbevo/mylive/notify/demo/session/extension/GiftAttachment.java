/*
 * Reads gift display details for custom attachment code 7: sender nickname, recipient name,
 * avatar, a small image link, an svgtype value and a count. Data only flows in. parseData fills
 * the fields, but packData sends an empty object, so toJson gives {"type":7,"data":{}} and values
 * set through setters are not sent.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 礼物消息
 */
public class GiftAttachment extends CustomAttachment {
    private final String KEY_PRESENT = "present";
    private final String KEY_COUNT = "count";


    private String nickname; // 用户昵称
    private String toname;
    private int svgtype;
    private String smallurl;
    private int count;

    private String avatar;
    private int glxgiftType;


    public GiftAttachment() {
        super(7);
    }

    @Override
    protected void parseData(JSONObject data) {
        nickname = data.getString("nickname");
        // The payload's "type" lands in glxgiftType, not in the inherited code, so getType still
        // returns 7.
        glxgiftType = data.getIntValue("type");
        // The count comes from the "num" key, and a missing key gives 0.
        count = data.getIntValue("num");
        toname = data.getString("toname");

        // Absent string keys leave these fields null.
        avatar = data.getString("avatar");
        smallurl = data.getString("smallurl");
        svgtype = data.getIntValue("svgtype");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        return data;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCount() {
        return count;
    }

    public String getSmallurl() {
        return smallurl;
    }

    public int getSvgtype() {
        return svgtype;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSmallurl(String smallurl) {
        this.smallurl = smallurl;
    }

    public void setSvgtype(int svgtype) {
        this.svgtype = svgtype;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGlxgiftType() {
        return glxgiftType;
    }

    public void setGlxgiftType(int glxgiftType) {
        this.glxgiftType = glxgiftType;
    }
}
