/*
 * Holds one user from the server's reply and serves it through UserItem and RecommendUserItem.
 * Every getter returns its field as it came, except the live status, which is turned into a
 * LiveStatusTagView.LiveStatus on each call.
 */
package com.yr.homemodule.bean;

import com.yr.homemodule.home.child.UserItem;
import com.yr.homemodule.home.child.recommend.view.RecommendUserItem;
import com.yr.uikit.LiveStatusTagView;

import java.io.Serializable;

/**
 * One user row of the home lists (focus, recommend, new users, appended tabs), as the server
 * sends it; the prices come as display text.
 */
public class HomeUserBean implements UserItem, RecommendUserItem, Serializable {
    private long user_id;
    private String nickname;
    private String sign;
    private String avatar;
    private String background_image;
    private String video_url;
    private String video_price_text;
    private String rice_price;
    private String rice_price_text;
    /**
     * Raw status number; getLiveStatus maps it through LiveStatus.getInstance each time it is
     * asked.
     */
    private int live_status;

    @Override
    public long getIUserId() {
        return user_id;
    }

    @Override
    public String getIUserName() {
        return nickname;
    }

    @Override
    public String getIUserSign() {
        return sign;
    }

    @Override
    public String getIUserAvatar() {
        return avatar;
    }

    @Override
    public String getIBackgroundImage() {
        return background_image;
    }

    @Override
    public String getIVideoUrl() {
        return video_url;
    }

    /**
     * rice_price is returned as raw text here, while getRicePriceText returns its display form.
     */
    @Override
    public String getRicePrice() {
        return rice_price;
    }

    @Override
    public String getIVideoPrice() {
        // The video price is handed out as the server's display text (video_price_text), not as a
        // number.
        return video_price_text;
    }

    @Override
    public LiveStatusTagView.LiveStatus getLiveStatus() {
        return LiveStatusTagView.LiveStatus.getInstance(live_status);
    }

    @Override
    public String getRicePriceText() {
        return rice_price_text;
    }
}
