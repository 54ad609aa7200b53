package com.renbevo.mylive;

import android.app.Application;

import com.google.gson.Gson;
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
    private static MiApplication sInstance;
    private boolean mHasnewVersion;

    public static MiApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YRBaseBizAppLike.getInstance().onCreate(this);
        ActivityManage.register(this);
        registerRoutes(Router.getInstance());
        SoundManagerUtil.initInstance(this);

        UserInfo userInfo = UserManager.getInstance(this).getUserInfo();
        HttpReqManager.getInstance().setToken(userInfo.getAccessToken());
        HttpReqManager.getInstance().setUserId(userInfo.getUserId());
    }

    /**
     * The screens behind the URIs the app builds (scheme and host don't matter, the path does).
     */
    static void registerRoutes(Router router) {
        router.register("login_module/select_login_type",
                "com.yr.loginmodule.business.selectlogintype.SelectLoginTypeActivity");
        router.register("main/index", "com.renbevo.mylive.MainActivity");
        // main screen (issue 4)

        // home (issue 5)

        // square and private room (issue 6)
        router.register("discover/public_my_dynamic",
                "com.yr.discovermodule.discover.child.publish.PublicMyTrendActivity");
        router.register("discover/public_my_small_video",
                "com.yr.discovermodule.discover.child.publish.PublicMySmallVideoActivity");
        router.register("discover/voide_list_show", "com.renbevo.mylive.discover.video.SmallVideoListActivity");
        router.register("discover/dynamic_image_show", "com.renbevo.mylive.discover.ImageListShowActivity");
        router.register("discover/dynamic_voide_show", "com.renbevo.mylive.discover.DynamicVideoShowActivity");
        router.register("discover/user_home_activity", "com.renbevo.mylive.ucenter.user.PersonalCenterActivity");
        router.register("private_room/video_detail", "com.yr.privatemodule.ui.activity.VideoDetailActivity");
        router.register("private_room/picture_detail", "com.renbevo.mylive.movie.PictureDetailActivity");

        // messages and IM (issue 7)

        // chat rooms (issue 8)

        // calls (issue 9)

        // me: profiles and settings (issue 10)

        // me: wallet and orders (issue 11)

    }

    public Gson getGson() {
        return YRBaseBizAppLike.getInstance().getGson();
    }

    public boolean isHasnewVersion() {
        return mHasnewVersion;
    }

    public void setHasnewVersion(boolean hasnewVersion) {
        mHasnewVersion = hasnewVersion;
    }
}
