package com.yr.agora.been;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * The call's gift list and the user's balance as text.
 */
public class GiftListResp extends BaseRespBean {
    private String balance_text;
    private List<AvchatGiftData> gift_lists;

    public String getBalance_text() {
        return balance_text;
    }

    public List<AvchatGiftData> getGift_lists() {
        return gift_lists;
    }
}
