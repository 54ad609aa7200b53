/*
 * Handles NIM custom notifications whose content is a JSON object with "type" and "data" keys. A
 * call-invite type opens the incoming video or voice call screen for the current Activity. A
 * settlement type opens the caller or callee summary screen with the raw data string. Any parsing
 * or lookup exception is caught and logged, so a malformed notification is dropped.
 */
package com.renbevo.mylive.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbevo.mylive.avchatkit.activity.HangUpCallinInfoActivity;
import com.renbevo.mylive.avchatkit.activity.HangUpCalloutInfoActivity;
import com.renbevo.mylive.main.business.index.view.MainIndexRegisterHelper;
import com.renbevo.mylive.messagecenter.util.ActivityStatusHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.agora.dict.CustomerNotificationMsgType;
import com.yr.base.YRBaseBizAppLike;
import com.yr.tool.YRLogger;

/**
 * IM 自定义通知接收处理
 */
public class CustomNotificationReceiveObserver implements Observer<CustomNotification> {

    private Context mContext;

    public CustomNotificationReceiveObserver(Context context) {
        this.mContext = context;
    }


    @Override
    public void onEvent(CustomNotification customNotification) {
        if (customNotification == null) {
            return;
        }

        // Expected shape: {"type": n, "data": {"type": m, "data": "...", "caller": k}}.
        String content = customNotification.getContent();  // 自定义消息内容
        customNotification.getSessionId();
        try {
            JSONObject jsonRoot = JSON.parseObject(content);
            // Content without a top-level "type" is ignored.
            if (!jsonRoot.containsKey("type")) {
                return;
            }
            int type = jsonRoot.getIntValue("type");
            // If "data" is missing this is null, and the containsKey call below throws into the
            // catch block.
            JSONObject jsonData = jsonRoot.getJSONObject("data");

            if (type == CustomerNotificationMsgType.AVCHAT_INVITED_BY_API.getType()) {
                // The inner "type" picks video or voice, and the inner "data" string holds the
                // call details.
                if (jsonData.containsKey("type")) {   //data type: video or voice

                    AgoraCallInfoData agoraCallInfoData = null;
                    if (jsonData.containsKey("data")) {
                        String dataString = jsonData.getString("data");
                        // The inner data is a JSON string decoded with the app's shared Gson into
                        // the call info.
                        agoraCallInfoData = YRBaseBizAppLike.getInstance().getGson().fromJson(dataString, AgoraCallInfoData.class);
                    }

                    if (agoraCallInfoData == null) return;
                    // Checked against the caller's Yunxin account before any screen opens.
                    if (!ActivityStatusHelper.currentActivityIfAllowCallVideoChat(agoraCallInfoData.getYunxin_accid())) {
                        return;
                    }
                    // A currently shown Activity is needed as the host for the call screen.
                    Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                    if (activity == null) {
                        return;
                    }

                    //根据数据展示

                    if (jsonData.getIntValue("type") == 1) {
                        P2PVideoChatActivity.receivePhone(activity, agoraCallInfoData);
                    } else {
                        P2PVoiceChatActivity.receivePhone(activity, agoraCallInfoData);
                    }


                }


            } else if (type == CustomerNotificationMsgType.AVCHAT_SETTLEMENT_MONEY_BY_API.getType()) {
                if (jsonData.containsKey("data")) {
                    // The settlement payload is passed on as a raw string for the summary screen
                    // to parse.
                    String data = jsonData.getString("data");

                    Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                    if (activity == null) {
                        return;
                    }

                    // A caller flag of 1 opens the outgoing-call summary, and any other value
                    // opens the incoming one.
                    if (jsonData.getIntValue("caller") == 1) {
                        HangUpCalloutInfoActivity.actionStart(activity, data);
                    } else {
                        HangUpCallinInfoActivity.actionStart(activity, data);
                    }
                }
            }

        } catch (Exception e) {
            YRLogger.e(MainIndexRegisterHelper.class.getSimpleName(), e.toString());
        }
    }


}
