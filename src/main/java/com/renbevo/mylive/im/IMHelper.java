/*
 * Sets up the NIM messaging SDK with its UIKit and audio/video chat kit, and reacts to incoming
 * invitation messages and to app login state. getInstance keeps one lazily created instance that
 * holds the application context. initIM registers that instance on EventBus and starts the SDK
 * with any stored credentials. In the main process only, it also configures UIKit, the
 * notification and push switches, the AV chat kit and the message observer. Incoming messages are
 * scanned for a girl-invitation attachment, which either opens the invitation screen or is stored
 * for later. Login and logout events received on the main thread drive NIM login and logout.
 */
package com.renbevo.mylive.im;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.config.AVChatOptions;
import com.renbevo.mylive.avchatkit.model.ITeamDataProvider;
import com.renbevo.mylive.avchatkit.model.IUserInfoProvider;
import com.renbevo.mylive.main.business.goddess.GoddessInvitationActivity;
import com.renbevo.mylive.main.util.NavigationHelper;
import com.renbevo.mylive.notify.demo.DemoCache;
import com.renbevo.mylive.notify.demo.NimSDKOptionConfig;
import com.renbevo.mylive.notify.demo.config.preference.Preferences;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.renbevo.mylive.notify.demo.login.LogoutHelper;
import com.renbevo.mylive.notify.demo.session.NimDemoLocationProvider;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.notify.demo.session.extension.GirlInvitationAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.yr.base.mvp.ActivityManage;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;
import com.yr.usermanager.event.LoginSuccessEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * IMHelper 云信初始化类
 */

public class IMHelper {

    /**
     * The single shared instance, created on the first getInstance call and never cleared
     * afterwards.
     */
    private static IMHelper mImHelper;
    private Context mContext;

    /**
     * Only the first caller's context matters, and only its application context is kept; later
     * calls ignore the argument.
     */
    public static IMHelper getInstance(Context mContext) {
        if (mImHelper == null) {
            mImHelper = new IMHelper(mContext.getApplicationContext());
        }
        return mImHelper;
    }

    private IMHelper(Context mContext) {
        this.mContext = mContext;
    }

    public void initIM() {
        // This registration lets the two @Subscribe methods receive login events. EventBus throws
        // if the same object is registered twice, so initIM should run once per process.
        EventBus.getDefault().register(this);
        DemoCache.setContext(mContext.getApplicationContext());

        //SDK初始化（启动后台服务）
        NIMClient.init(mContext.getApplicationContext(), getLoginInfo(), NimSDKOptionConfig.getSDKOptions(mContext.getApplicationContext()));

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(mContext.getApplicationContext())) {
            // 初始化UIKit模块
            initUIKit();
            // The setting defaults to true when nothing is stored. Local notifications and mixed
            // push are always switched on or off together.
            boolean notify = (boolean) UserManager.getInstance(mContext).get("sb_notify_toggle", true);
            if (notify) {
                NIMClient.toggleNotification(true);
                NIMClient.getService(MixPushService.class).enable(true);
            } else {
                NIMClient.toggleNotification(false);
                NIMClient.getService(MixPushService.class).enable(false);
            }
            // 初始化音视频模块
            initAVChatKit();
            // Message observing is registered last, after UIKit and the AV kit are set up, and
            // only in the main process.
            registerObservers(true);
        }
    }

    /**
     * Returns null unless both the saved account and the saved token are non-empty. The cache
     * receives the account in lower case, while LoginInfo keeps it as stored; for example, "Ab12"
     * is cached as "ab12".
     */
    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private void initUIKit() {
        // 初始化UIKit
        NimUIKit.init(mContext.getApplicationContext(), buildUIKitOptions());

        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // 会话窗口的定制初始化。
        SessionHelper.init();
    }

    /**
     * Only the cache directory is changed: the SDK's app cache directory with "/app" appended.
     */
    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(mContext.getApplicationContext()) + "/app";

        return options;
    }

    private void initAVChatKit() {
        // logout is given an empty body, so this hook of the AV kit does nothing.
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };
        avChatOptions.entranceActivity = MainActivity.class;
        avChatOptions.notificationIconRes = R.drawable.ic_stat_notify_msg;
        AVChatKit.init(avChatOptions);

        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                // User data and display names come from UIKit helpers, so the AV kit shows the
                // same names as the chat screens.
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });
        // 设置群组数据提供者
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                // Team display names are passed through to TeamHelper in the same way.
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });
    }

    /**
     * true attaches the observer and false detaches it; detaching needs the same observer
     * instance, which is why the observer is kept in a field.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver, register);
    }

    /**
     * Null messages and messages with other attachments are skipped. The first message that
     * carries a GirlInvitationAttachment always ends the scan, because every path through that
     * branch reaches a break. That message is acted on only when invite_status is 1 and the
     * message is incoming.
     */
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages == null || imMessages.isEmpty()) {
                return;
            }
            // 处理新收到的消息，只处理第一条邀请消息
            for (IMMessage imMessage : imMessages) {
                if(imMessage!=null){
                    if (imMessage.getAttachment() instanceof GirlInvitationAttachment) {
                        GirlInvitationAttachment attachment = (GirlInvitationAttachment) imMessage.getAttachment();
                        if (attachment.getInvite_status() == 1) {
                            if (imMessage.getDirect() == MsgDirectionEnum.In){
                                // If the invitation wait screen is already showing, the new
                                // invitation is dropped.
                                if (GoddessInvitationActivity.isInvitationWaitShow) {
                                    break;
                                }
                                // pushFlag ends up true only when MainActivity is among the
                                // tracked activities. i counts the entries checked before a match,
                                // so reaching size means there was no match. For example, with
                                // three activities and MainActivity second, the loop stops at i =
                                // 1 and pushFlag stays true.
                                List<Activity> activities = ActivityManage.getAllActivity();
                                boolean pushFlag = false;
                                if (activities != null) {
                                    int size = activities.size();
                                    int i = 0;
                                    for (Activity a : activities) {
                                        if (a instanceof MainActivity) {
                                            pushFlag = true;
                                            break;
                                        }
                                        i++;
                                    }
                                    if (i >= size) {
                                        pushFlag = false;
                                    }
                                }
                                if (pushFlag) { //打开界面
                                    // The showing flag is checked a second time before opening the
                                    // screen.
                                    if (GoddessInvitationActivity.isInvitationWaitShow) {
                                        break;
                                    }
                                    // Passes the attachment's call type and the sender's account,
                                    // together with the constant 2, on to the invitation screen.
                                    NavigationHelper.toGoddessInvitationActivityIndex(mContext.getApplicationContext(), attachment.getAvchat_type(), imMessage.getFromAccount(), 2);
                                } else { //保存消息，以后打开
                                    GoddessInvitationActivity.setM_imMessage(imMessage);
                                }
                                break;
                            }
                        }
                        // This break is also reached when invite_status is not 1 or the message is
                        // outgoing, so such a message still ends the scan.
                        break;
                    }
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        // Logs in to NIM with the yunxin account and token taken from the stored user info, which
        // must already be set when the login success event arrives.
        com.yr.usermanager.model.UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        LoginHelper.login(userInfo.getYunxinAccid(), userInfo.getYunxinToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent loginOutEvent){
        // A logout event ends the NIM session as well.
        LogoutHelper.logout();
    }
}
