package com.yr.privatemodule;

import android.content.Context;

import com.yr.router.Router;

/**
 * Where the private room leads: the VIP page and a user's home page.
 */
public class NavigationHelper {

    /**
     * origin and origin_id say where the user came from; the VIP page sends them with the order.
     */
    public static void toVipPage(Context context, int origin, int origin_id) {
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/user_info/be_vip")
                .withInt("origin", origin)
                .withInt("origin_id", origin_id)
                .navigation(context);
    }

    /**
     * uid goes as a string under "uid".
     */
    public static void toUserCenterHome(Context context, String uid) {
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/user_info/personal_center")
                .withString("uid", uid)
                .navigation(context);
    }
}
