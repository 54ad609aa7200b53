/*
 * Extends the SDK's file attachment with a price unit and a picture price, stored as custom code
 * 2. The parser builds it from the "data" object through load. toJson writes the inherited path,
 * md5, url and size fields plus the two price fields, wrapped by CustomAttachParser.packData.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {

    // attach keys
    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";
    private String price_unit;
    private int pic_price;


    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject json) {
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            // The local path is written only when not sending, so the copy that is sent leaves it
            // out.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    json.put(KEY_PATH, path);
                }
            }
            // md5 is skipped when empty, while url, size and both price fields are always put,
            // even when null or 0.
            if (!TextUtils.isEmpty(md5)) {
                json.put(KEY_MD5, md5);
            }
            json.put(KEY_URL, url);
            json.put(KEY_SIZE, size);
            json.put("price_unit", price_unit);
            json.put("pic_price", pic_price);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(2, json);
    }

    private void load(JSONObject json) {
        path = json.getString(KEY_PATH);
        md5 = json.getString(KEY_MD5);
        url = json.getString(KEY_URL);
        // A missing "size" gives 0 instead of unboxing a null.
        size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0;
        price_unit = json.getString("price_unit");//金币单位
        // An absent pic_price defaults to 0.
        pic_price = json.getIntValue("pic_price");//金币价格

    }

    public void set_price_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public void set_pic_price(int pic_price) {
        this.pic_price = pic_price;
    }

    public String get_price_unit() {
        // An empty unit is returned as null, so callers see a single form for "absent".
        return TextUtils.isEmpty(this.price_unit) ? null : this.price_unit;
    }

    public int get_pic_price() {
        return this.pic_price;
    }

}
