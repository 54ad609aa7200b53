/*
 * Static steps taken after a login: finish the open activities and route to the main screen, or
 * open SexChooseActivity, optionally carrying a nickname and avatar that it prefills or sends.
 */
package com.yr.loginmodule;

import android.content.Context;
import android.content.Intent;

import com.yr.base.mvp.ActivityManage;
import com.yr.loginmodule.business.SexChooseActivity;
import com.yr.router.Router;

/**
 * Where a login goes on to: the main screen (closing the login screens), or the choice of sex.
 */
public class NavigationHelper {

    public static void toHomeIndex(Context context) {
        // ActivityManage.finishAll runs before the route is followed, so the main screen opens on
        // an emptied stack.
        ActivityManage.finishAll();
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/main/index").navigation(context);
    }

    public static void toSexChoose(Context context) {
        context.startActivity(new Intent(context, SexChooseActivity.class));
    }

    /**
     * The extras go under SexChooseActivity's own keys, which it reads back in initEventAndData
     * and submit.
     */
    public static void toSexChooseWithInfo(Context context, String nickname, String avatar) {
        Intent intent = new Intent(context, SexChooseActivity.class);
        intent.putExtra(SexChooseActivity.EXTRA_NICKNAME, nickname);
        intent.putExtra(SexChooseActivity.EXTRA_AVATAR, avatar);
        context.startActivity(intent);
    }
}
