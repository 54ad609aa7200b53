package com.renbevo.mylive;

import android.app.Activity;
import android.os.Bundle;

import com.yr.router.Router;
import com.yr.usermanager.UserManager;

/**
 * The launcher: a user with a stored session goes to the main screen, anyone else to the choice
 * of login.
 */
public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = UserManager.getInstance(this).isLogin()
                ? "miyueapp://m.renbevo.com/main/index"
                : "miyueapp://m.renbevo.com/login_module/select_login_type";
        Router.getInstance().buildWithUrl(url).navigation(this);
        finish();
    }
}
