// Stand-in for the NetEase IM UIKit (api.NimUIKit): UIKit entry points over the IM SDK stand-in:
// login/logout of the current account, profiles, the P2P session screen, and the registries the
// session screen reads (view holders per attachment class, the P2P session customization).
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.StubFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static LocationProvider locationProvider;
    private static SessionCustomization commonP2PSessionCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> VIEW_HOLDERS =
            new LinkedHashMap<>();

    private static final IUserInfoProvider USER_INFO_PROVIDER = new IUserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return StubCloud.get().userInfo(account);
        }

        @Override
        public void getUserInfoAsync(final String account, final SimpleCallback<UserInfo> callback) {
            final UserInfo info = getUserInfo(account);
            StubCloud.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(info != null, info, info != null ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST);
                }
            });
        }
    };

    private NimUIKit() {
    }

    public static void init(Context appContext, UIKitOptions uiKitOptions) {
        context = appContext.getApplicationContext();
        options = uiKitOptions;
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return USER_INFO_PROVIDER;
    }

    /**
     * Logs the account in as the current client. Any non-empty account and token succeed; the
     * callback runs on the main thread.
     */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        StubFuture<LoginInfo> future = StubCloud.get().login(loginInfo)
                ? StubFuture.success(loginInfo) : StubFuture.<LoginInfo>failed(ResponseCode.RES_EUNAUTHORIZED);
        future.setCallback(callback);
        return future;
    }

    /** Logs the current account out (status LOGOUT). */
    public static void logout() {
        StubCloud.get().logout();
    }

    /** Opens the session screen with the account. */
    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account);
    }

    /** Messages whose attachment is of the class (or a subclass) are shown by the view holder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        VIEW_HOLDERS.put(attach, viewHolder);
    }

    /** The view holder registered for the attachment class or its nearest superclass, or null. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attachClass) {
        for (Class<?> c = attachClass; c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = VIEW_HOLDERS.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    /** The action buttons of every P2P session screen. */
    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }
}
