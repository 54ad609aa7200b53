package com.yr.homemodule;

import android.content.Context;

import com.yr.router.Router;

/**
 * Where the home module leads: search, quick match, the MiZu VIP page and a user's profile.
 */
public class NavigationHelper {

    public static void toSearchActivity(Context context) {
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/home/search").navigation(context);
    }

    public static void toQuickMatch(Context context) {
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/home/quick_match").navigation(context);
    }

    public static void toMiZuVip(Context context) {
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/user_info/bemizuvip")
                .withInt("origin", 1)
                .withInt("origin_id", 0)
                .navigation(context);
    }

    /**
     * uid goes as a string under "uid".
     */
    public static void toPersonalCenter(Context context, String uid) {
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/user_info/personal_center")
                .withString("uid", uid)
                .navigation(context);
    }
}
