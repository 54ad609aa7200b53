// Stand-in for the NetEase IM SDK (NIMClient): start-up and the service registry. The services
// work on the in-process IM cloud (StubCloud); the "current" client is the logged-in account.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(AuthServiceObserver.class, new AuthServiceObserver());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserve());
        SERVICES.put(ChatRoomService.class, new ChatRoomService());
        SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver());
        SERVICES.put(UserService.class, new UserService());
        SERVICES.put(MixPushService.class, new MixPushService());
    }

    /**
     * Keeps the context and options; with a LoginInfo the client logs that account in at once
     * (auto-login), as the real SDK does with saved credentials.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        StubCloud.get().init(context, options);
        if (info != null) {
            StubCloud.get().login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        T service = (T) SERVICES.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such service in the IM stand-in: " + clazz.getName());
        }
        return service;
    }

    public static void toggleNotification(boolean on) {
        StubCloud.get().notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        StubCloud.get().statusBarConfig = config;
    }
}
