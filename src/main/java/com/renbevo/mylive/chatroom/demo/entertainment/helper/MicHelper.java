/*
 * Wraps two mic-link operations over the NetEase IM SDK. The first joins an audio or video meeting
 * room through AVChatManager. The second sends a command to one account as a peer-to-peer custom
 * notification. A join's outcome is forwarded to a ChannelCallback, with failure codes and
 * exceptions both mapped to onJoinChannelFailed. A send's outcome is only logged. masterCloseMic
 * and masterBrokeMic are presets over sendCustomNotify: each picks a command value and sends to
 * online users only.
 */
package com.renbevo.mylive.chatroom.demo.entertainment.helper;

import com.alibaba.fastjson.JSONObject;
import com.renbevo.mylive.chatroom.demo.base.util.log.LogUtil;
import com.renbevo.mylive.chatroom.demo.entertainment.constant.PushMicNotificationType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * 连麦：加入音视频会议频道，以及主持人给观众发的连麦命令（自定义通知）
 */
public class MicHelper {
    private static final String TAG = "MicHelper";

    private static MicHelper instance;

    /**
     * Caller's hook for the outcome of joinChannel. The SDK's onSuccess leads to
     * onJoinChannelSuccess, and both onFailed and onException lead to onJoinChannelFailed.
     */
    public interface ChannelCallback {
        void onJoinChannelSuccess();

        void onJoinChannelFailed();
    }

    /**
     * Lazily creates the shared instance. The method is synchronized, so concurrent first calls
     * still produce a single object.
     */
    public static synchronized MicHelper getInstance() {
        if (instance == null) {
            instance = new MicHelper();
        }
        return instance;
    }

    /**
     * 加入会议频道
     */
    public void joinChannel(String meetingName, boolean isVideo, final ChannelCallback callback) {
        // isVideo picks AVChatType.VIDEO or AUDIO for the room. callback must be non-null, since
        // every outcome calls it.
        AVChatManager.getInstance().joinRoom2(meetingName, isVideo ? AVChatType.VIDEO : AVChatType.AUDIO,
                new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData data) {
                        LogUtil.d(TAG, "join channel success");
                        callback.onJoinChannelSuccess();
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.e(TAG, "join channel failed, code:" + code);
                        callback.onJoinChannelFailed();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.e(TAG, "join channel exception, throwable:" + exception.getMessage());
                        callback.onJoinChannelFailed();
                    }
                });
    }

    /**
     * 给聊天室里的某个帐号发连麦命令，内容带上聊天室id和命令
     */
    public void sendCustomNotify(String roomId, String account, int command, JSONObject json, boolean isSendToOnlineUserOnly) {
        // A json passed in is modified in place: roomid and command are added to it, overwriting
        // any keys of those names. For example, json {"x":1} with roomId "r" and command 6 ends up
        // holding x 1, roomid "r" and command 6.
        JSONObject content = json == null ? new JSONObject() : json;
        content.put("roomid", roomId);
        content.put("command", command);
        CustomNotification notification = new CustomNotification();
        // The session type is P2P with the target account as session id, so the command goes to
        // that one user. The room is identified only by the roomid field in the content.
        notification.setSessionId(account);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content.toString());
        notification.setSendToOnlineUserOnly(isSendToOnlineUserOnly);
        // Sending is asynchronous and its outcome is only logged, so callers get no signal when a
        // command fails.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LogUtil.d(TAG, "send command success");
            }

            @Override
            public void onFailed(int code) {
                LogUtil.e(TAG, "send command failed, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.e(TAG, "send command exception, throwable:" + exception.getMessage());
            }
        });
    }

    /**
     * 主持人关闭某人的麦克风
     */
    public void masterCloseMic(String roomId, String account) {
        // Sends command 6 (CLOSE_MICROPHONE) with no payload beyond roomid and command.
        sendCustomNotify(roomId, account, PushMicNotificationType.CLOSE_MICROPHONE.getValue(), new JSONObject(), true);
    }

    /**
     * 主持人把某人抱下麦
     */
    public void masterBrokeMic(String roomId, String account) {
        // Sends command 4 (DISCONNECT_MIC) with no payload beyond roomid and command.
        sendCustomNotify(roomId, account, PushMicNotificationType.DISCONNECT_MIC.getValue(), new JSONObject(), true);
    }
}
