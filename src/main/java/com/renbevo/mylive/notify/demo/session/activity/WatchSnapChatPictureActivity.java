/*
 * Finishes each open WatchSnapChatPictureActivity2 in ActivityManage's list, skipping any already
 * finishing; this class only holds that static call.
 */
package com.renbevo.mylive.notify.demo.session.activity;

import android.app.Activity;

import com.yr.base.mvp.ActivityManage;

/**
 * 阅后即焚图片的查看
 */
public class WatchSnapChatPictureActivity {

    /**
     * 手指离开时销毁：关掉正在显示的阅后即焚图片
     */
    public static void destroy() {
        for (Activity activity : ActivityManage.getAllActivity()) {
            if (activity instanceof WatchSnapChatPictureActivity2 && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
