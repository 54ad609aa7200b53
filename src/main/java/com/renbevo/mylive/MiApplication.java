/*
 * Application.onCreate runs before any activity is created, so the routes, sounds and HTTP session
 * set here are in place when LaunchActivity navigates. The steps run in a fixed order: instance,
 * base module, screen bookkeeping, routes, sounds, then the message, user-info and Agora modules,
 * and last the session. getInstance, getGson and the new-version flag give other code app-wide
 * access to this state.
 */
package com.renbevo.mylive;

import android.app.Application;

import com.google.gson.Gson;
import com.renbevo.mylive.messagecenter.MessageCenterAppLike;
import com.renbevo.mylive.userinfo.UserInfoAppLike;
import com.yr.agora.AgoraAppLike;
import com.yr.base.YRBaseBizAppLike;
import com.yr.base.mvp.ActivityManage;
import com.yr.base.util.SoundManagerUtil;
import com.yr.network.HttpReqManager;
import com.yr.router.Router;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

/**
 * Sets the app going: the server address, the screens' bookkeeping, the route table, the sounds
 * and the HTTP session of a user who is still logged in.
 */
public class MiApplication extends Application {
    /**
     * Null until onCreate runs; it is set there before any other step.
     */
    private static MiApplication sInstance;
    /**
     * Kept in memory only, so it is false again at every process start until setHasnewVersion is
     * called.
     */
    private boolean mHasnewVersion;

    public static MiApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any code reached from the steps below that calls getInstance gets
        // this object.
        sInstance = this;
        YRBaseBizAppLike.getInstance().onCreate(this);
        ActivityManage.register(this);
        registerRoutes(Router.getInstance());
        SoundManagerUtil.initInstance(this);
        new MessageCenterAppLike().onCreate(this);
        new UserInfoAppLike().onCreate(this);
        AgoraAppLike.getInstance().onCreate(this);

        UserInfo userInfo = UserManager.getInstance(this).getUserInfo();
        // A user still logged in from an earlier run sends requests with the stored token and id;
        // LoginOut blanks these same two values.
        HttpReqManager.getInstance().setToken(userInfo.getAccessToken());
        HttpReqManager.getInstance().setUserId(userInfo.getUserId());
    }

    /**
     * The screens behind the URIs the app builds (scheme and host don't matter, the path does).
     */
    static void registerRoutes(Router router) {
        // Each path matches the part after the host in the URIs built elsewhere, such as
        // main/index from LaunchActivity and login_module/select_login_type from LoginOut.
        router.register("login_module/select_login_type",
                "com.yr.loginmodule.business.selectlogintype.SelectLoginTypeActivity");
        router.register("main/index", "com.renbevo.mylive.MainActivity");
        // main screen
        router.register("update_app/update", "com.yr.update.AppUpdateActivity");
        // This goddess_invitation/index route and message_center/goddess_invitation below lead to
        // two different classes with the same simple name in different packages.
        router.register("goddess_invitation/index", "com.renbevo.mylive.main.business.goddess.GoddessInvitationActivity");
        router.register("web_view/index", "com.renbevo.mylive.myutils.UWebViewActivity");

        // home
        router.register("home/search", "com.renbevo.mylive.home.SearchActivity");
        router.register("home/quick_match", "com.renbevo.mylive.home.quickmatch.QuickMatchActivity");
        router.register("user_info/personal_center", "com.renbevo.mylive.ucenter.user.PersonalCenterActivity");
        router.register("user_info/bemizuvip", "com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity");

        // square and private room
        router.register("discover/public_my_dynamic",
                "com.yr.discovermodule.discover.child.publish.PublicMyTrendActivity");
        router.register("discover/public_my_small_video", "com.renbevo.mylive.discover.PublicMySmallVideoActivity");
        router.register("discover/voide_list_show", "com.renbevo.mylive.discover.video.SmallVideoListActivity");
        router.register("discover/dynamic_image_show", "com.renbevo.mylive.discover.ImageListShowActivity");
        router.register("discover/dynamic_voide_show", "com.renbevo.mylive.discover.DynamicVideoShowActivity");
        // discover/user_home_activity opens the same PersonalCenterActivity as
        // user_info/personal_center.
        router.register("discover/user_home_activity", "com.renbevo.mylive.ucenter.user.PersonalCenterActivity");
        router.register("private_room/video_detail", "com.yr.privatemodule.ui.activity.VideoDetailActivity");
        router.register("private_room/picture_detail", "com.renbevo.mylive.movie.PictureDetailActivity");
        router.register("user_info/be_vip", "com.renbevo.mylive.ucenter.be_vip.BeVIPActivity");
        router.register("user_info/recharge", "com.renbevo.mylive.ucenter.packet.RechargeActivity");

        // calls
        router.register("busy_reject/busy_reject_activity",
                "com.renbevo.mylive.avchatkit.activity.GirlBusyOrRejectActivity");
        router.register("message_center/goddess_invitation",
                "com.renbevo.mylive.messagecenter.goddess.GoddessInvitationActivity");
        router.register("av_chat/beauty_camera_setting", "com.renbevo.mylive.avchatkit.activity.SetBeautyActivity");
    }

    public Gson getGson() {
        // Returns the base module's instance, which onCreate started first.
        return YRBaseBizAppLike.getInstance().getGson();
    }

    public boolean isHasnewVersion() {
        return mHasnewVersion;
    }

    public void setHasnewVersion(boolean hasnewVersion) {
        mHasnewVersion = hasnewVersion;
    }
}
