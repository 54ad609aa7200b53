/*
 * Input-panel action that starts an audio or video call with the current session's peer. A click
 * branches on whether the user is a goddess user. Goddess users post an invite request to the
 * server. Other users need a network connection; the peer's IM profile then supplies a user_id,
 * and the server's call-info reply decides what happens next. That reply can show a low-balance
 * dialog, show a toast with the server's tip, or open the voice or video call screen. Responses
 * are parsed with Gson as JSON objects carrying code, data and message, or error_msg.
 */
package com.renbevo.mylive.notify.demo.session.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.MyTimerUtils;
import com.renbevo.mylive.myutils.commonutils.T;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.base.Config;
import com.yr.usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AVChatAction extends BaseAction {
    /**
     * Fixed at construction; it picks the icon, the label and the call type sent to the server.
     */
    private AVChatType avChatType;
    /**
     * Stays true until the first low-balance reply, so the call-off timer is started at most once
     * per action instance.
     */
    private boolean isfirstcalloff = true;
    /**
     * Refreshed from UserManager on every click.
     */
    private boolean isGoddness;
    public AVChatAction(AVChatType type) {
        // AUDIO picks the audio icon and label; any other type picks the video ones.
        super(type == AVChatType.AUDIO ? R.drawable.message_plus_audio_chat_selector : R.drawable.message_plus_video_chat_selector,
                type == AVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        avChatType = type;
    }

    @Override
    public void onClick() {
        //判断自己是不是女神用户
        isGoddness = UserManager.getInstance(getActivity()).getUserInfo().isGoddess();
        // Goddess users skip both the network check and the call-info lookup and send an invite
        // instead.
        if (isGoddness){//为女神用户
            getInfo();
            return;
        }

        if (NetworkUtil.isNetAvailable(getActivity())) {
            startAudioVideoCall(avChatType);

        } else {
            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
        }
    }

    public void startAudioVideoCall(AVChatType type) {
// 通话类型 1- 视频  2 - 语音
        int opposite_type = type == AVChatType.VIDEO ? 1 : 2;
        NimUserInfo imUser = NIMClient.getService(UserService.class).getUserInfo(getAccount());
        // Without the peer's profile there is no user_id to send, so the call stops here with a
        // toast.
        if (imUser == null) {
            ToastHelper.showToast(getActivity(), "请求异常,请稍后再试");
            return;
        }
        // The profile's extension map must hold user_id as an integer; it becomes the toUid
        // parameter.
        int user_id = (Integer) imUser.getExtensionMap().get("user_id");
        get_avchat_call_info(opposite_type, getAccount(), user_id);


    }


    /**
     * 网络通话
     *
     * @param callType       //通话类型 1- 视频  2 - 语音
     * @param receiverAid    对方的网易云通信id
     * @param oppositeUserID 对方的用户id
     */
    private void get_avchat_call_info(final int callType, final String receiverAid, int oppositeUserID) {
        // Both parameters are sent as strings; for example, a video call to user 42 sends callType
        // "1" and toUid "42".
        Map<String, String> map = new HashMap<>();
        map.put("callType", String.valueOf(callType));
        map.put("toUid", String.valueOf(oppositeUserID));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_AVCHAT_CALL_INFO, map, getActivity(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                if (TextUtils.isEmpty(response)) {
                    ToastHelper.showToast(getActivity(), "请求异常,请稍后再试");
                    return;
                }
                try {
                    // A parse failure, or any later exception in this block, is caught below and
                    // only printed, with no toast.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("code")) {
                        // Only code 200 goes on to the call checks; any other code shows the
                        // server's message when one is present.
                        if (jsonObject.get("code").getAsInt() == 200) {
                            AvchatCallInfoData avchatCallInfoData = new Gson().fromJson(jsonObject.get("data"), AvchatCallInfoData.class);
                            // The checks run in order: low balance, then answer_status 2, then
                            // chat_status other than 1. The first one that matches shows its
                            // message and returns, so the call screen opens only when all three
                            // pass.
                            if (!TextUtils.isEmpty(avchatCallInfoData.getBalance_tips())) {
//                                余额不足弹框
                                MyDialogUtils.showUserPageBalanceOutDialog(getActivity(), avchatCallInfoData.getBalance_tips(), false, 5, 0);
                                // The dialog appears on every low-balance reply, but the call-off
                                // timer is scheduled only the first time.
                                if (isfirstcalloff) {
                                    MyTimerUtils.onTimeToCallOff(callType, AVChatKit.getAccount(), receiverAid);
                                    isfirstcalloff = false;
                                }
                                return;
                            }
                            if (avchatCallInfoData.getAnswer_status() == 2) {
                                ToastHelper.showToast(getActivity(), avchatCallInfoData.getAnswer_status_tips());
                                return;
                            }


                            // Any chat_status other than 1 blocks the call, and the server's tip
                            // is shown instead.
                            if (avchatCallInfoData.getChat_status() != 1) {//免打扰
                                ToastHelper.showToast(getActivity(), avchatCallInfoData.getChat_status_tips());
                                return;
                            }

                            // The call screen gets the peer's account and the user_id returned by
                            // the server, not the one sent in the request.
                            if (callType == 1) {  //视频通话
                                P2PVideoChatActivity.callPhone(getActivity(), getAccount(), avchatCallInfoData.getUser_id());
                            } else {
                                P2PVoiceChatActivity.callPhone(getActivity(), getAccount(), avchatCallInfoData.getUser_id());
                            }
                        } else {

                            if (jsonObject.has("message")) {
                                ToastHelper.showToast(getActivity(), jsonObject.get("message").getAsString());
                            }
                        }
                    } else {
                        // A reply without a code field gets the generic error toast.
                        ToastHelper.showToast(getActivity(), "请求异常,请稍后再试");
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


    //女神用户发起会话
    private void getInfo() {
        // An audio call sends type 2; any other call type sends type 1.
        int type = avChatType == AVChatType.AUDIO ? 2 : 1;
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("to_yunxin_accid", getAccount());
        // POSTs the call type and the peer's account to the invite endpoint. Success shows
        // nothing; only an error_msg reply produces a toast.
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_INVITE_CALL, map, getActivity(), new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                if (TextUtils.isEmpty(response)) {
                    T.showShort(getActivity(), "请求异常,请稍后再试");
                    return;
                }
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    T.showShort(getActivity(), jsonObject.get("error_msg").getAsString());
                }


            }
        });
    }
}
