package com.renbevo.mylive;

import android.content.Context;

import com.yr.base.mvp.ActivityManage;
import com.yr.network.HttpReqManager;
import com.yr.router.Router;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the session as the app's settings screen does: clears the stored user, posts
 * LoginOutEvent, blanks the HTTP session, closes every screen and opens the login-type screen.
 */
class LoginOut {
    static void logout(Context context) {
        UserManager.getInstance(context).logout();
        EventBus.getDefault().post(new LoginOutEvent());
        HttpReqManager.getInstance().setUserId("");
        HttpReqManager.getInstance().setToken("");
        ActivityManage.finishAll();
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/login_module/select_login_type")
                .navigation(context);
    }
}
