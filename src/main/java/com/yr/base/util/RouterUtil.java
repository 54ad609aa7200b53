/*
 * Sends a menu link to the router by its prefix. Web URLs open through an in-app web-view route
 * that carries the URL as an extra. App-scheme links are navigated to directly. Empty input and
 * any other prefix are ignored.
 */
package com.yr.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.yr.router.Router;

public class RouterUtil {

    public static void clickMenuLink(Context mContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //执行路由跳转事件
        if (url.startsWith("http")) {
            // The "http" prefix check also matches "https" links.
            Router.getInstance().buildWithUrl("demoapp://m.app.example/web_view/index")
                    .withString("url", url)
                    .navigation(mContext);
        } else if (url.startsWith("demoapp")) {
            Router.getInstance().buildWithUrl(url)
                    .navigation(mContext);
        }
    }
}
