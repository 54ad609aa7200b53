package com.renbevo.mylive.avchatkit;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.renbevo.mylive.avchatkit.config.AVChatOptions;
import com.renbevo.mylive.avchatkit.model.ITeamDataProvider;
import com.renbevo.mylive.avchatkit.model.IUserInfoProvider;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.base.YRBaseBizAppLike;
import com.yr.usermanager.UserManager;

/**
 * The audio/video call kit's entry: its options and user/team data providers (set by the IM
 * start), the current IM account, and outgoing calls, which run on the Agora call screens.
 */
public class AVChatKit {
    private static AVChatOptions sOptions;
    private static IUserInfoProvider sUserInfoProvider;
    private static ITeamDataProvider sTeamDataProvider;

    public static void init(AVChatOptions options) {
        sOptions = options;
    }

    public static AVChatOptions getAvChatOptions() {
        return sOptions;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        sUserInfoProvider = provider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return sUserInfoProvider;
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
        sTeamDataProvider = provider;
    }

    public static ITeamDataProvider getTeamDataProvider() {
        return sTeamDataProvider;
    }

    public static Context getContext() {
        return YRBaseBizAppLike.getInstance().getContext();
    }

    /** The logged-in user's IM account. */
    public static String getAccount() {
        return UserManager.getInstance(getContext()).getUserInfo().getYunxinAccid();
    }

    /**
     * Calls the IM account: callType AVChatType.VIDEO opens the video call screen, any other the
     * voice call screen. The callee's user id comes from its IM profile ("user_id"); without it the
     * screen closes as for missing ids.
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source, int from) {
        int uid = -1;
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        if (info != null && info.getExtensionMap() != null && info.getExtensionMap().get("user_id") instanceof Number) {
            uid = ((Number) info.getExtensionMap().get("user_id")).intValue();
        }
        if (callType == AVChatType.VIDEO.getValue()) {
            P2PVideoChatActivity.callPhone(context, account, uid);
        } else {
            P2PVoiceChatActivity.callPhone(context, account, uid);
        }
    }
}
