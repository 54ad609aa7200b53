/*
 * A read-only view of a recommended user as the list rows need it: identity, avatar, signature,
 * live status, media URLs and price texts.
 */
package com.yr.homemodule.home.child.recommend.view;

import com.yr.uikit.LiveStatusTagView;

public interface RecommendUserItem {

    long getIUserId();

    String getIUserName();

    String getIUserAvatar();

    String getIUserSign();

    LiveStatusTagView.LiveStatus getLiveStatus();

    String getIBackgroundImage();

    String getIVideoUrl();

    String getIVideoPrice();

    String getRicePrice();

    String getRicePriceText();

}
