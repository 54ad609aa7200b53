/*
 * Names an account under custom attachment code 10, stored in the payload as "uid".
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class DisconnectAttachment extends CustomAttachment {
    private final String KEY_UID = "uid";

    private String account;


    public DisconnectAttachment() {
        super(10);
    }

    public DisconnectAttachment(String account) {
        // Chaining to this() is what sets code 10 before the account is stored.
        this();
        this.account = account;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing "uid" leaves account null, which packData then puts back under the same key.
        account = data.getString(KEY_UID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_UID, account);
        return data;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }


}
