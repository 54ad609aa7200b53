/*
 * Clears this module's cached preferences whenever a LoginOutEvent is posted on the default
 * EventBus. onCreate must run first, because it stores the application context that the handler
 * passes on and also registers the subscriber.
 */
package com.renbevo.mylive.userinfo;

import android.content.Context;

import com.renbevo.mylive.userinfo.helper.CacheHelper;
import com.yr.usermanager.event.LoginOutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoAppLike {
    private Context mContext;
    public void onCreate(Context context) {
        mContext=context.getApplicationContext();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOutEvent(LoginOutEvent event) {
        CacheHelper.clearSP(mContext);
    }
}
