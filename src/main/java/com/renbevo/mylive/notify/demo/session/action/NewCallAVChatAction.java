/*
 * Adds an audio or video call entry to the chat input panel. A click checks the network, reads the
 * peer's numeric user id from the extension map of the cached NIM user info, and asks the server
 * for call info with that id and a call type code. The server's reply decides what happens next. A
 * balance tip shows a dialog and starts a local hang-up timer, at most once per action instance. A
 * refused answer status or a chat status other than 1 shows the server's tip. Chat status 1 opens
 * the video or voice call screen. Empty replies, non-200 codes and parse failures end in a toast.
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 音视频按钮
 */
public class NewCallAVChatAction extends BaseAction {
    private AVChatType avChatType;
    private boolean isGoddness;
    /**
     * Starts true, so only the first balance-tip reply handled by this action instance schedules
     * the local hang-up timer. Later balance-tip replies only show the dialog.
     */
    private boolean isfirstcalloff=true;


    public NewCallAVChatAction(AVChatType avChatType) {
        // The call type picks both the icon and the label. AUDIO gets the audio pair, and any
        // other type gets the video pair.
        super(avChatType == AVChatType.AUDIO ? R.drawable.message_plus_audio_chat_selector :
                        R.drawable.message_plus_video_chat_selector,
                avChatType == AVChatType.AUDIO ? R.string.input_panel_audio_call :
                        R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        // The network is checked before any lookup or request. Without a connection, only a toast
        // is shown.
        if (NetworkUtil.isNetAvailable(getActivity())) {
            startAudioVideoCall(avChatType);
        } else {
            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
        }
    }

    public void startAudioVideoCall(AVChatType avChatType) {
        // Maps the SDK type to the server's code: VIDEO becomes 1 and any other type becomes 2.
        // The reply handler later opens the video screen for 1 and the voice screen for everything
        // else.
        int callType = avChatType == AVChatType.VIDEO ? 1 : 2;
        // The user info comes from the NIM user service for this chat's account. A null result
        // means it isn't available locally, so the call is abandoned with a toast.
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(getAccount());
        if (userInfo == null) {
            ToastHelper.showToast(getActivity(), "请求异常,请稍后再试");
            return;
        }
        // Casts the "user_id" extension entry to int. A missing entry or a non-integer value
        // throws at this step, because no catch surrounds it.
        int userId = (int) userInfo.getExtensionMap().get("user_id");
        get_avchat_call_info(callType, getAccount(),userId);

    }

    /**
     * receiverId is the chat account, used to launch the call screen and the timer. userId is the
     * numeric id sent to the server as toUid.
     */
    private void get_avchat_call_info(int type,String receiverId,int userId) {

        Map<String, String> map = new HashMap<>();
        map.put("callType", String.valueOf(type));
        map.put("toUid", String.valueOf(userId));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_AVCHAT_CALL_INFO, map, getActivity(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    ToastHelper.showToast(getActivity(), "请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("code")) {
                            // Only code 200 proceeds. Any other code shows "message" if the reply
                            // has one and otherwise shows nothing.
                            if (jsonObject.get("code").getAsInt() == 200) {
                                Gson gson = new Gson();
                                AvchatCallInfoData mAvchatCallInfoData = gson.fromJson(jsonObject.get("data"), AvchatCallInfoData.class);
                                // The order of branches matters. A non-empty balance tip wins over
                                // everything else, so even a reply with chat status 1 then starts
                                // no call.
                                if (!TextUtils.isEmpty(mAvchatCallInfoData.getBalance_tips())) {

                                    //余额提示弹窗
                                    MyDialogUtils.showUserPageBalanceOutDialog(getActivity(),mAvchatCallInfoData.getBalance_tips(),false,5,0);
                                    //本地执行计时挂断任务
                                    if(isfirstcalloff){
                                        // The timer is given the call type code, the own account
                                        // from AVChatKit and the peer account, so the local
                                        // hang-up matches this call.
                                        MyTimerUtils.onTimeToCallOff(type, AVChatKit.getAccount(),receiverId);
                                        isfirstcalloff=false;
                                    }
                                } else if (mAvchatCallInfoData.getAnswer_status() == 2) {
                                    ToastHelper.showToast(getActivity(),mAvchatCallInfoData.getAnswer_status_tips());
                                } else if (mAvchatCallInfoData.getChat_status() == 1) {
                                    // The network is checked again because this reply arrives
                                    // asynchronously, some time after the check in onClick.
                                    if (NetworkUtil.isNetAvailable(getActivity())) {

                                        if (type == 1) {
                                            // The user id passed here is the one from the server's
                                            // reply, not the userId sent in the request.
                                            P2PVideoChatActivity.callPhone(getActivity(), receiverId, mAvchatCallInfoData.getUser_id());
                                        } else {
                                            P2PVoiceChatActivity.callPhone(getActivity(), receiverId, mAvchatCallInfoData.getUser_id());
                                        }
                                    } else {
                                        ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
                                    }
                                } else {
                                    ToastHelper.showToast(getActivity(),mAvchatCallInfoData.getChat_status_tips());
                                }
                            } else if (jsonObject.has("message")) {
                                ToastHelper.showToast(getActivity(), jsonObject.get("message").getAsString());
                            }
                        } else {
                            ToastHelper.showToast(getActivity(), "请求异常,请稍后再试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(getActivity(), "请求异常,请检查网络是否异常");
                    }
                }
            }
        });
    }
}
