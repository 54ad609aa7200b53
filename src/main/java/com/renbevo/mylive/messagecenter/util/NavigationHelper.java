/*
 * Opens the message center's goddess invitation page through the Router by URL, passing type and
 * the given id as the "type" and "yunxin_accid" extras.
 */
package com.renbevo.mylive.messagecenter.util;

import android.content.Context;

import com.yr.router.Router;

public class NavigationHelper {


    public static void toGoddessInvitationActivityIndex(Context context,int type,String yunxinId){
        Router.getInstance()
                .buildWithUrl("miyueapp://m.renbevo.com/message_center/goddess_invitation")
                .withInt("type",type)
                .withString("yunxin_accid",yunxinId)
                .navigation(context);
    }
}
