/*
 * Answers questions about the topmost Activity tracked by ActivityManage. An Activity implementing
 * the matching interface decides whether a message banner or a video call is allowed, given a map
 * holding the session id under "IM_SessionId". Any other Activity allows both by default.
 * getCurrentShowActivity hides a finishing Activity by returning null.
 */
package com.renbevo.mylive.messagecenter.util;

import android.app.Activity;

import com.yr.base.interfaces.IAllowCallVideoChat;
import com.yr.base.interfaces.IAllowShowNotification;
import com.yr.base.mvp.ActivityManage;

import java.util.HashMap;

public class ActivityStatusHelper {

    /**
     * 获取当前Activity 是否允许展示消息通知
     */
    public static boolean currentActivityIfAllowShowMsgNotification(String sessionId) {
        // A null result fails the instanceof check, so with no tracked Activity the answer is also
        // true.
        Activity activity = ActivityManage.getLastActivity();
        if (activity instanceof IAllowShowNotification) {
            HashMap<String,String> params = new HashMap<>();
            params.put("IM_SessionId",sessionId);
            return ((IAllowShowNotification) activity).isAllowShowMsgNotification(params);
        }
        return true;
    }

    /**
     * 当前Activity是否允许视频通话
     */
    public static boolean currentActivityIfAllowCallVideoChat(String sessionId) {
        // Same rule as above: only an implementing Activity can refuse, everything else returns
        // true.
        Activity activity = ActivityManage.getLastActivity();
        if (activity instanceof IAllowCallVideoChat) {
            HashMap<String,String> params = new HashMap<>();
            params.put("IM_SessionId",sessionId);
            return ((IAllowCallVideoChat) activity).isAllowCallVideoChat(params);
        }
        return true;
    }


    /**
     * Returns null when nothing is tracked or the last Activity is finishing, otherwise that
     * Activity.
     */
    public static Activity getCurrentShowActivity(){
        Activity currActivity = ActivityManage.getLastActivity();
        if (currActivity == null){
            return null;
        } else {
            if (currActivity.isFinishing()){
                return null;
            }
            return currActivity;
        }
    }
}
