/*
 * Sets up the NetEase IM SDK, its UIKit and the audio/video call kit for the app, and ties IM
 * login and logout to the app's own account events. It is a lazily created singleton that keeps
 * only the application context. initIM must run first: it registers this object with EventBus and
 * calls NIMClient.init, which the later getService calls depend on. The UIKit, push toggles,
 * AVChatKit and the three message observers are set up only in the main process. A
 * LoginSuccessEvent reads the Yunxin credentials from UserManager and hands them to LoginHelper,
 * while the static login path saves credentials and applies notification settings on success.
 */
package com.renbevo.mylive.messagecenter.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.config.AVChatOptions;
import com.renbevo.mylive.avchatkit.model.ITeamDataProvider;
import com.renbevo.mylive.avchatkit.model.IUserInfoProvider;
import com.renbevo.mylive.messagecenter.msgreceive.CustomNotificationReceiveObserver;
import com.renbevo.mylive.messagecenter.msgreceive.MessageReceiveObserver;
import com.renbevo.mylive.messagecenter.msgreceive.RoomMessageReceiveObserver;
import com.renbevo.mylive.notify.demo.DemoCache;
import com.renbevo.mylive.notify.demo.NimSDKOptionConfig;
import com.renbevo.mylive.notify.demo.config.preference.Preferences;
import com.renbevo.mylive.notify.demo.config.preference.UserPreferences;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.renbevo.mylive.notify.demo.login.LogoutHelper;
import com.renbevo.mylive.notify.demo.session.NimDemoLocationProvider;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;
import com.yr.usermanager.event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * IM 辅助类
 */
public class IMHelper {

    /**
     * The static instance is built from context.getApplicationContext() in getInstance, so it
     * holds the application context and never an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static IMHelper mImHelper;
    /**
     * Only getInstance calls the private constructor, so this is always the application context.
     */
    private Context mContext;

    /**
     * 消息接受Observer
     */
    private MessageReceiveObserver mMessageReceiveObserver;
    /**
     * The observers are kept in fields so the same instances can be passed to the SDK again when
     * registerObservers is called with false to unregister them.
     */
    private RoomMessageReceiveObserver mRoomMessageReceiveObserver;
    private CustomNotificationReceiveObserver mCustomNotificationReceiveObserver;

    private IMHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Lazy singleton: only the first caller's context is used, and contexts passed on later calls
     * are ignored.
     */
    public static IMHelper getInstance(Context context) {
        if (mImHelper == null) {
            mImHelper = new IMHelper(context.getApplicationContext());
        }
        return mImHelper;
    }

    /**
     * The order matters: EventBus registration comes first so login events reach this object, and
     * NIMClient.init comes before any NIMClient.getService call.
     */
    public void initIM() {
        EventBus.getDefault().register(this);
        DemoCache.setContext(mContext.getApplicationContext());
        // getLoginInfo supplies the saved account and token, or null when either is missing.
        NIMClient.init(mContext.getApplicationContext(), getLoginInfo(), NimSDKOptionConfig.getSDKOptions(mContext.getApplicationContext())); //SDK初始化
        // initUIKit has to run before initAVChatKit, because the AV user info provider delegates
        // to NimUIKit.getUserInfoProvider().
        if (NIMUtil.isMainProcess(mContext.getApplicationContext())) {              // 以下逻辑只在主进程初始化时执行
            initUIKit();//IM UIKit 初始化
            // 通知开关
            if ((boolean) UserManager.getInstance(mContext).get("sb_notify_toggle", true)) {
                NIMClient.toggleNotification(true);
                // 推送服务
                NIMClient.getService(MixPushService.class).enable(true);
            } else {
                NIMClient.toggleNotification(false);
                // 推送服务
                NIMClient.getService(MixPushService.class).enable(false);
            }

            initAVChatKit();//IMAVChatKit 初始化
            registerObservers(true);

        }
    }


    /**
     * 获取登录的用户信息
     */
    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        // Both values must be non-empty. For example, a saved account with an empty token gives
        // null.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Only the cached copy is lowercased, so "User01" is cached as "user01" while the
            // LoginInfo keeps "User01".
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * IM UIKit 初始化
     */
    private void initUIKit() {
        // 初始化
        NimUIKit.init(mContext.getApplicationContext(), buildUIKitOptions());

        // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // 会话窗口的定制初始化。
        SessionHelper.init();
    }

    /**
     * 配置 UIKit 初始化相关选项
     */
    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // The UIKit cache goes into an "app" subfolder of the SDK's cache directory.
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(mContext.getApplicationContext()) + "/app";
        return options;
    }

    /*
     * 音视频聊天初始化
     */
    private void initAVChatKit() {
        // 1、设置音视频通话的配置
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };
        // entranceActivity is set to MainActivity, and the status bar icon is set for call
        // notifications.
        avChatOptions.entranceActivity = MainActivity.class;
        avChatOptions.notificationIconRes = R.drawable.ic_stat_notify_msg;
        AVChatKit.init(avChatOptions);

        // 2、设置用户相关资料提供者接口，音视频模块需要使用到该接口提供的用户资料
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });

        // 3、设置群信息提供者，用于音视频模块发送群通知
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }

        });
    }

    /**
     * 注册消息观察者
     */
    private void registerObservers(boolean register) {
        // With true, new observer instances are created. With false, the stored instances are
        // reused so the SDK gets the same objects back to remove.
        if (register) {
            mMessageReceiveObserver = new MessageReceiveObserver(mContext);//注册消息接收监听
            mRoomMessageReceiveObserver = new RoomMessageReceiveObserver(mContext);// 注册聊天室消息监听
            mCustomNotificationReceiveObserver = new CustomNotificationReceiveObserver(mContext);
        }
        //监听接受消息
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessageReceiveObserver, register);
        // 监听聊天室消息
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mRoomMessageReceiveObserver, register);
        //监听自定义的信息
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCustomNotificationReceiveObserver, register);

    }


    /**
     * A static login through NimUIKit. Only onSuccess acts; failures and exceptions are silently
     * ignored.
     */
    public static void login(final String account, final String token){
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(account);

                // 保存登录信息
                saveLoginInfo(account, token);

                // 初始化消息提醒
                initNotificationConfig();
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    private static void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * 初始化消息提醒配置
     */
    private static void initNotificationConfig() {
        // 初始化消息提醒
        if ((boolean) UserManager.getInstance(DemoCache.getContext()).get("sb_notify_toggle", true)) {
            NIMClient.toggleNotification(true);
            NIMClient.getService(MixPushService.class).enable(true);
        } else {
            NIMClient.toggleNotification(false);
            NIMClient.getService(MixPushService.class).enable(false);
        }

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }


    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // The Yunxin account and token come from the app's UserManager profile, not from the IM
        // preferences.
        com.yr.usermanager.model.UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        LoginHelper.login(userInfo.getYunxinAccid(), userInfo.getYunxinToken());
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN.
        LogoutHelper.logout();
    }
}
