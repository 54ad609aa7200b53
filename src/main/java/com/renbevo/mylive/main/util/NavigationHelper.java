/*
 * Opens app routes through the shared Router: each method builds a route request, copies its
 * arguments into named string or int extras, and starts navigation from the given context. Nothing
 * is stored between calls, so the methods can be used in any order.
 */
package com.renbevo.mylive.main.util;

import android.content.Context;

import com.yr.bean.UpdateAppInfoRespBean;
import com.yr.router.Router;

/*--------------------------------------------------------------
    跳转帮助类
    ------------------
--------------------------------------------------------------*/


public class NavigationHelper {

    /**
     * 去首页
     */
    public static void toHomeIndex(Context context, String tab_type,String url) {

        // tab_type and url are forwarded unchecked, null included.
        Router.getInstance()
                .buildWithUrl("exampleapp://m.app.example/main/index")
                .withString("tab_type",tab_type)
                .withString("url",url)
                .navigation(context);

    }


    /**
     * 去女神认证首页
     */
    public static void toGoddessAuthenticationIndex(Context context) {

        Router.getInstance()
                .buildWithUrl("exampleapp://m.app.example/goddess_authentication/index")
                .navigation(context);
    }


    /**
     * 跳转的到app更新页面
     */
    public static void toUpdateApp(Context context, UpdateAppInfoRespBean bean) {

        // All fields are read before routing starts, so a null bean throws here and nothing is
        // opened.
        String version_name = bean.getNewVersion();
        String down_load_url = bean.getApkFileUrl();
        String update_log = bean.getUpdateLog();
        String md5_code = bean.getMd5_code();

        boolean isForceUpdate = bean.isForceUpdate();

        // is_force is sent as the text true or false, not as a boolean extra.
        Router.getInstance()
                .buildWithUrl("exampleapp://m.app.example/update_app/update")
                .withString("version_name",version_name)
                .withString("down_load_url",down_load_url)
                .withString("update_log",update_log)
                .withString("md5_code",md5_code)
                .withString("is_force",String.valueOf(isForceUpdate))
                .navigation(context);

    }

    /**
     * 去女神邀请页面
     */
    public static void toGoddessInvitationActivityIndex(Context context, int type, String yunxin_accid, int model) {

        // The extra keys type and yunxin_accid are the ones GoddessInvitationActivity reads, where
        // a missing type falls back to 1, meaning video.
        Router.getInstance()
                .buildWithUrl("exampleapp://m.app.example/goddess_invitation/index")
                .withInt("type", type)
                .withString("yunxin_accid", yunxin_accid)
                .withInt("model", model)
                .navigation(context);
    }
}
