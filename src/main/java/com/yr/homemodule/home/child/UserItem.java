/*
 * Read-only data contract for one user row, which list adapters bind to text, images, a video and
 * a live-status tag.
 */
package com.yr.homemodule.home.child;

import com.yr.uikit.LiveStatusTagView;

public interface UserItem {

    long getIUserId();

    String getIUserName();

    String getIUserSign();

    String getIUserAvatar();

    String getIBackgroundImage();

    String getIVideoUrl();

    String getRicePrice();

    String getIVideoPrice();

    // 直播状态
    LiveStatusTagView.LiveStatus getLiveStatus();

    String getRicePriceText();
}
