/*
 * Shows a user's profile page: a collapsing header with an album banner, counts, prices and guard
 * avatars, a four-tab pager, and actions to follow, block, report, message, gift and start voice
 * or video calls. initEventAndData reads the target uid and works out whether viewers are on their
 * own page. It then builds the views and, only when online, the pager and the collapse listener.
 * onResume and pull-to-refresh fetch the profile into mUserInfo, and showHeadInfo renders it and
 * passes it to the first tab's fragment. Most actions first go through is_show_tip, which refuses
 * them until a profile has loaded. Server replies are parsed as JSON, an error_msg is sent to
 * handleErrorMsg, and call requests go through get_avchat_call_info, which may show a balance or
 * tip dialog instead of dialing.
 */
package com.renbevo.mylive.ucenter.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.forward.androids.views.ShapeImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.MyTimerUtils;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.ScreenUtils;
import com.renbevo.mylive.myutils.commonutils.StringUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.ucenter.mydata.ComplaintActivity;
import com.renbevo.mylive.ucenter.mydata.EditMyDataActivity;
import com.renbevo.mylive.ucenter.mydata.KnightActivity;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.base.Config;
import com.yr.base.mvp.ActivityManage;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.network.HttpReqManager;
import com.yr.player.utils.NetworkUtils;
import com.yr.router.Router;
import com.yr.tool.YRStatusBarUtil;
import com.yr.uikit.PagerSlidingTabStripUser;
import com.yr.uikit.dialog.YRAlertDialog;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Bottom bar with the chat and call buttons; showHeadInfo shows it only on another user's page
     * when either my_roles or user_roles is 3.
     */
    private RelativeLayout mBottomActionBar;
    /**
     * Offline panel: initData shows it when there is no network, and the reload button hides it
     * once the network is back.
     */
    private RelativeLayout mNoNetworkGroup;
    private RelativeLayout mBtnReload;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout mHeadBar;
    private Toolbar mToolbar;
    private PagerSlidingTabStripUser mSlidingTabLayout;
    private ViewPager mPager;

    /**
     * Stays null when initData returned early while offline; the reload handler uses that null to
     * know the pager still has to be built.
     */
    private ViewPagerAdapter mPagerAdapter;

    private ImageView mIvGuardAvatar1;
    private ImageView mIvGuardAvatar2;
    private ImageView mIvGuardAvatar3;

    private ImageView mBtnFollow;
    private TextView mTitleName;
    private RoundedImageView mTitleImg;

    private TextView mFollowNum;
    private TextView mFansNum;
    private TextView voice_price;
    private TextView video_price;
    private TextView title_voice_price;
    private TextView title_video_price;
    private TextView mDesc;
    private RelativeLayout voiceChat, videoChat;
    private RelativeLayout mRlGuard;
    private ImageView iv_guard;
    private TextView tv_occupation;

    /**
     * 头部
     */
    private View mHeadView;
    private View mSubHeadBar;
    /**
     * 轮播图
     */
    private Banner mBanner;
    private FixedAspectLayout mImgGroup;
    private TextView userName;
    private LinearLayout mGroupStatus;
    private ImageView mEdit;
    private ImageView mMenu;

    /**
     * Natural header height, captured on the first pull; -1 means not yet measured. Caching it
     * means each pull adds to the original height instead of to an already stretched one.
     */
    private int mHeadHeight = -1;
    /**
     * Status bar height, read once at start and subtracted from the collapsible range when the
     * toolbar fade is computed.
     */
    private int mStateHeight;

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Target user's id as a string, taken from the intent; it is sent as user_id or to_user_id by
     * every request in this class.
     */
    private String mUid;
    /**
     * True when the logged-in user's id string equals mUid; it hides follow and menu, shows edit,
     * and makes is_show_tip refuse every action.
     */
    private boolean mIsOneSelf;
    /**
     * Describes the viewer, not the profile shown: it is read from the logged-in user's stored
     * info and decides which call request a chat button sends.
     */
    private boolean mIsGoddness;
    /**
     * Null until the first profile response parses; if a later parse throws, the previous value is
     * kept and the header is not redrawn.
     */
    private UserInfo mUserInfo;

    /**
     * Intent extra key written by getInstance and read back in initEventAndData.
     */
    private static final String KEY_UID = "uid";
    private LinearLayout ll_say_hellow;
    private LinearLayout ll_say_hellow_bg;
    private RoundedImageView ig_hellow_header;
    private TextView tv_hellow_content;
    /**
     * First tab's fragment, created in getTabFragments; showHeadInfo passes each new profile to it
     * once it exists.
     */
    private PersonalFragment mPersonalFragment;
    /**
     * Assigned only by sayHellowDialog, which keeps the last dialog it built.
     */
    private Dialog HellowDialog;
    private int mAvchat_type = 1;

    /**
     * Stores the uid as a decimal string, e.g. 1024 becomes "1024", because initEventAndData reads
     * it with getStringExtra and compares it as a string with the logged-in user id.
     */
    public static Intent getInstance(Context context, long uid) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra(KEY_UID, "" + uid);
        return intent;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        // Presenter built with this activity passed both as context and as view.
        return new PersonalCenterPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // With no uid there is nothing to load, so the activity toasts and finishes; the return
        // stops initView and initData from running on a page that is closing.
        mUid = getIntent().getStringExtra(KEY_UID);
        if (TextUtils.isEmpty(mUid)) {
            toastMessage("数据异常");
            finish();
            return;
        }
        mStateHeight = YRStatusBarUtil.getStatusBarHeight(mContext);
        // Taken from the logged-in user, so it decides how this viewer starts calls: goddess
        // viewers post an invite through getAvchatInfo, and others go through
        // get_avchat_call_info.
        mIsGoddness = UserManager.getInstance(mContext).getUserInfo().isGoddess();
        // getUserId() is the receiver of equals, so mUid, already checked non-empty above, is
        // never the receiver.
        mIsOneSelf = UserManager.getInstance(mContext).getUserId().equals(mUid);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched on every resume, so changes made in EditMyDataActivity or
        // elsewhere show when the user comes back; it is also what first fills mUserInfo.
        getUserInfo();
    }

    /**
     * Binds every view field and listener. It has to run before initData and before any profile
     * response arrives, because showHeadInfo writes into these fields.
     */
    private void initView() {
        mBottomActionBar = findViewById(R.id.ll_main);
        mNoNetworkGroup = findViewById(R.id.no_network_group);
        mBtnReload = findViewById(R.id.btn_reload);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        mAppBarLayout = findViewById(R.id.app_bar);
        mHeadBar = findViewById(R.id.head_bar);
        mToolbar = findViewById(R.id.toolbar);
        mSlidingTabLayout = findViewById(R.id.tab_bar);
        mPager = findViewById(R.id.pager);
        mBtnFollow = findViewById(R.id.btn_follow);
        mTitleName = findViewById(R.id.head_name);
        mTitleImg = findViewById(R.id.head_img);


        mFollowNum = findViewById(R.id.followNum);
        mFansNum = findViewById(R.id.fansNum);
        tv_occupation = findViewById(R.id.tv_occupation);
        mRlGuard = findViewById(R.id.rl_guard);
        iv_guard = (ImageView) findViewById(R.id.iv_guard);
        mIvGuardAvatar1 = findViewById(R.id.iv_guard_avatar1);
        mIvGuardAvatar2 = findViewById(R.id.iv_guard_avatar2);
        mIvGuardAvatar3 = findViewById(R.id.iv_guard_avatar3);

        voice_price = findViewById(R.id.voice_price);
        video_price = findViewById(R.id.video_price);
        title_voice_price = findViewById(R.id.title_voice_price);
        title_video_price = findViewById(R.id.title_video_price);
        user_id = findViewById(R.id.user_id);
        mDesc = findViewById(R.id.desc);
        voiceChat = findViewById(R.id.voiceChat);
        videoChat = findViewById(R.id.videoChat);

        findViewById(R.id.head_left_icon).setOnClickListener(this);
        ImageView ivGift = findViewById(R.id.ivGift);
        ivGift.setOnClickListener(this);
        Glide.with(this).load(R.drawable.btn_gift_g).into(ivGift);
        findViewById(R.id.ivChat).setOnClickListener(this);
        findViewById(R.id.voiceChat).setOnClickListener(this);
        findViewById(R.id.videoChat).setOnClickListener(this);
        mBtnReload.setOnClickListener(this);

        mHeadView = findViewById(R.id.head_view_layout);
        mSubHeadBar = findViewById(R.id.sub_head_bar);
        mBanner = findViewById(R.id.banner);
        mImgGroup = findViewById(R.id.imgGroup);

        userName = findViewById(R.id.user_name);
        mGroupStatus = findViewById(R.id.group_status);
        mEdit = findViewById(R.id.edit);
        mMenu = findViewById(R.id.menu);

        mEdit.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // First guess from mIsOneSelf alone; showHeadInfo decides the follow button's visibility
        // again from the roles once the profile arrives.
        mBtnFollow.setVisibility(mIsOneSelf ? View.GONE : View.VISIBLE);

        ll_say_hellow = findViewById(R.id.ll_say_hellow);
        ll_say_hellow_bg = findViewById(R.id.ll_say_hellow_bg);
        ig_hellow_header = findViewById(R.id.ig_hellow_header);
        tv_hellow_content = findViewById(R.id.tv_hellow_content);

        rl_personal_voice_price = findViewById(R.id.rl_personal_voice_price);
        rl_personal_video_price = findViewById(R.id.rl_personal_video_price);
        im_mizuvip_flg = findViewById(R.id.im_mizuvip_flg);
        mRlGuard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expects mUid to be a decimal integer string, as getInstance produces, because
                // the guard page takes an int id.
                KnightActivity.actionStart(mContext, Integer.parseInt(mUid));
            }
        });

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner is stopped in getUserInfo's callbacks, both on error and on
                // response.
                getUserInfo();
            }
        });
        mRefreshLayout.setRefreshHeader(new SmartHuoHuaRefreshHeader(mContext));
        // 禁用头部伸缩
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        //下拉时拉伸头部和轮播图
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (mHeadView != null) {
                    // The header height is measured once, at the first pull, and each pull sets
                    // the height to that value plus half the offset. Example: natural height 600
                    // and offset 200 give a header 700 px tall.
                    mHeadHeight = mHeadHeight > 0 ? mHeadHeight : mHeadView.getHeight();
                    CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), mHeadHeight + offset / 2);
                    mHeadView.setLayoutParams(lp);
                    // Stretches the image group's ratio by half the pull offset, relative to
                    // screen width. Example: offset 200 on a 1080 px screen gives
                    // 200*5000=1000000, /2=500000, /1080=462, +5000=5462, so the ratio is
                    // 5000:5462; at offset 0 it is back to 5000:5000.
                    int newAspectRatioHeight = offset * 5000 / 2 / ScreenUtils.getScreenWidth(mContext) + 5000;
                    mImgGroup.setAspectRatio(5000, newAspectRatioHeight);
                    // Negative padding of half the offset on all four sides makes the banner's
                    // content spread beyond its bounds as the user pulls.
                    mBanner.setPadding(-offset / 2, -offset / 2, -offset / 2, -offset / 2);
                }
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (mHeadView != null) {
                    mHeadHeight = mHeadHeight > 0 ? mHeadHeight : mHeadView.getHeight();
                    CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), mHeadHeight + offset / 2);
                    mHeadView.setLayoutParams(lp);
                    int newAspectRatioHeight = offset * 5000 / 2 / ScreenUtils.getScreenWidth(mContext) + 5000;
                    mImgGroup.setAspectRatio(5000, newAspectRatioHeight);
                    mBanner.setPadding(-offset / 2, -offset / 2, -offset / 2, -offset / 2);
                }
            }
        });

        // A result of 0 from getNotchInScreen gets a fixed 20 dp top padding; any other result is
        // used directly as the top padding in pixels.
        if (DeviceUserUtils.getNotchInScreen(mContext) == 0) {
            mHeadBar.setPadding(0, DeviceUtils.dp2px(mContext, 20), 0, 0);
        } else {
            mHeadBar.setPadding(0, DeviceUserUtils.getNotchInScreen(mContext), 0, 0);
        }

        // Own page shows the edit button, other pages show the block and report menu.
        if (mIsOneSelf) {
            mMenu.setVisibility(View.GONE);
            mEdit.setVisibility(View.VISIBLE);
        } else {
            mMenu.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.GONE);
        }


    }

    /**
     * Configures the banner, then builds the tabs and the collapse listener only when a network is
     * present; it can run a second time from the reload button.
     */
    private void initData() {
        // Runs before the uid and network checks, so each reload that calls initData sets up the
        // banner again.
        initBanner(mBanner);
        if (StringUtils.isEmpty(mUid)) {
            return;
        }
        // When offline, this returns before the tabs and the collapse listener are set up. Reload
        // runs this again once the network is back.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            hideLoadingView();
            mNoNetworkGroup.setVisibility(View.VISIBLE);
            return;
        }
        initViewPager();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Measures how far the app bar has scrolled beyond the sub head bar. Example:
                // verticalOffset -300 with a 100 px sub bar gives 200; at 100 or less the toolbar
                // is hidden.
                float profileMoving = Math.abs(verticalOffset) - mSubHeadBar.getHeight();
                if (profileMoving > 0) {
                    mToolbar.setVisibility(View.VISIBLE);
                    // Turns the distance into a fraction of the space left to collapse. Example:
                    // collapsing height 800, toolbar 150, status bar 60 and sub bar 100 give a
                    // range of 490, so a distance of 200 sets the head bar alpha to about 0.41.
                    float percentage = profileMoving / (mCollapsingToolbarLayout.getHeight() - mToolbar.getHeight() - mStateHeight - mSubHeadBar.getHeight());
                    mHeadBar.setAlpha(percentage);
                } else {
                    mToolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // GET to the anchor user info API with user_id set to mUid; the whole response is parsed
        // into UserInfo.
        Map<String, String> params = new HashMap();
        params.put("user_id", mUid);
        HttpUtil.getInstance().getRequest(Config.getInstance().API_ANCHOR_USER_INFO, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                toastMessage("请求异常,请稍后再试");
                // The refresh is stopped with a 500 ms delay on both error and success, so the
                // spinner does not stay up after a failed fetch.
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.finishRefresh(500);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.finishRefresh(500);
                // An empty body only shows a toast; mUserInfo and the header stay as they were.
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                try {
                    // Gson from the application maps the whole body onto UserInfo; a parse error
                    // is printed and swallowed, so nothing on the screen changes.
                    mUserInfo = MiApplication.getInstance().getGson().fromJson(response, UserInfo.class);
                    showHeadInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Moves the banner's page indicator 10 dp from the right and bottom edges, then sets style,
     * image loading, animation, timing and indicator position.
     */
    private void initBanner(Banner mBanner) {
        try {
            Class<?> clazz = mBanner.getClass();
            // Reads the Banner's private field named indicator by reflection; if the field is
            // missing or is not a LinearLayout in RelativeLayout params, the catch only skips the
            // margin change and the rest of the setup still runs.
            Field field_indictor = clazz.getDeclaredField("indicator");  //Banner 类中 指示器 变量
            field_indictor.setAccessible(true);
            LinearLayout
                    mIndicatorLayout = (LinearLayout) field_indictor.get(mBanner);   //获取到 Banner 中的指示器
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
            // Margins are converted from dp so the indicator keeps the same visual gap on every
            // screen density.
            params.rightMargin = DeviceUtils.dp2px(mContext, 10);
            params.bottomMargin = DeviceUtils.dp2px(mContext, 10);
            mIndicatorLayout.setLayoutParams(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //设置样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each album entry is loaded with Glide, using the gray7 color both while loading
                // and when a load fails.
                Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.color.gray7)
                        .error(R.color.gray7)).into(imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                // Plain ImageView with no scale type set; Banner places it in each page.
                ImageView imageView = new ImageView(context);
                return imageView;
            }
        });

        //设置动画
        mBanner.setBannerAnimation(Transformer.Default);
        //间隔3秒
        mBanner.setDelayTime(3000);
        //是否自动轮播
        mBanner.isAutoPlay(true);
        //indicator 位置
        mBanner.setIndicatorGravity(BannerConfig.RIGHT);
    }

    /**
     * Adapter for the tip dialog's grid of other users, kept across calls so
     * show_status_tips_dialog can swap its list instead of building a new one.
     */
    GoddnessItemAdapter mGoddnessItemAdapter;

    /**
     * 初始化视图
     */
    public void initViewPager() {
        // Tab count and adapter pages come from getTabTitles and getTabFragments, which list four
        // entries in the same order.
        String[] titles = getTabTitles();
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getTabFragments(), titles);
        // The offscreen limit equals the tab count, 4, so every tab fragment stays alive while the
        // user switches tabs.
        mPager.setOffscreenPageLimit(titles.length);
        mPager.setAdapter(mPagerAdapter);
        mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(mContext, 2));
        mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#222222"));
        mSlidingTabLayout.setViewPager(mPager);
        // Opens on index 2, the third title, "视频".
        mPager.setCurrentItem(2);
    }

    @Override
    public void onClick(View v) {
        // Handles every click in the activity: back, reload, edit, voice and video calls, follow,
        // gift, message and the menu.
        switch (v.getId()) {
            case R.id.back:
            case R.id.head_left_icon:
                mContext.finish();
                break;
            case R.id.btn_reload:
                // Reload only proceeds with a network. A null adapter means initData stopped early
                // while offline, so it is run again before the profile is fetched.
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    mNoNetworkGroup.setVisibility(View.GONE);
                    if (mPagerAdapter == null) {
                        initData();
                    }
                    getUserInfo();
                } else {
                    toastMessage("网络错误，请检查您的网络");
                }
                break;
            case R.id.edit:
                startActivity(new Intent(mContext, EditMyDataActivity.class));
                break;
            case R.id.videoChat:
                // Type 1 is a video call, also used by the greeting banner, and type 2 below is a
                // voice call. Goddess viewers post an invite, while others first check the network
                // and then ask get_avchat_call_info whether the call may start.
                if (is_show_tip("视频通话")) return;
                if (mIsGoddness) {
                    getAvchatInfo(1);
                } else {
                    if (NetworkUtil.isNetAvailable(mContext)) {
                        get_avchat_call_info(1, mUserInfo.getYunxin_accid());
                    } else {
                        ToastHelper.showToast(mContext, R.string.network_is_not_available);
                    }
                }
                break;
            case R.id.voiceChat:
                if (is_show_tip("语音通话")) return;
                if (mIsGoddness) {
                    getAvchatInfo(2);
                } else {
                    if (NetworkUtil.isNetAvailable(mContext)) {
                        get_avchat_call_info(2, mUserInfo.getYunxin_accid());
                    } else {
                        ToastHelper.showToast(mContext, R.string.network_is_not_available);
                    }
                }
                break;
            case R.id.btn_follow:
                if (is_show_tip("关注"))
                    return;
                // The button's selected state stands for the current follow state; showHeadInfo
                // sets it from follow_status, and the follow requests change it only after the
                // server succeeds.
                if (mBtnFollow.isSelected()) {
                    userCancelFollow();
                } else {
                    userFollow();
                }
                break;
            case R.id.ivGift:
                // Checked here as well as in is_show_tip, because the tip label below reads
                // mUserInfo before is_show_tip runs.
                if (mUserInfo == null) {
                    toastMessage("数据加载失败");
                    return;
                }
                // The label passed on depends on the viewer's own role: "打赏" when my_roles is 1,
                // otherwise "求赏".
                if (is_show_tip(mUserInfo.getMy_roles() == 1 ? "打赏" : "求赏"))
                    return;
                // Stores a true flag under is_homepage_gift_ds in UserManager before opening the
                // P2P chat session with the profile's chat account.
                UserManager.getInstance(mContext).put("is_homepage_gift_ds", true);
                SessionHelper.startP2PSession(mContext, mUserInfo.getYunxin_accid());
                break;
            case R.id.ivChat://发消息
                if (is_show_tip("发消息"))
                    return;
                SessionHelper.startP2PSession(mContext, mUserInfo.getYunxin_accid());
                break;
            case R.id.menu:
                // The menu button is already hidden on the user's own page, but the handler still
                // refuses the action there.
                if (mIsOneSelf) {
                    toastMessage("你不能对自己进行相关操作");
                    return;
                }
                showMenuDialog();
                break;
            default:
                break;
        }
    }

    //给对方在线端发送来电自定义通知
    public void sendJoinMessage() {
        // Builds a P2P custom notification to the profile's chat account whose content is JSON
        // with type 1000 and the viewer's uid. It is delivered only to online clients, with push
        // and unread count enabled and "来电提示" as the push text.
        final CustomNotification customNotification = new CustomNotification();
        customNotification.setSessionId(mUserInfo.getYunxin_accid());
        customNotification.setSessionType(SessionTypeEnum.P2P);
        JSONObject json = new JSONObject();
        json.put("type", 1000);
        json.put("uid", UserManager.getInstance(mContext).getUserId());
        customNotification.setContent(json.toString());
        customNotification.setSendToOnlineUserOnly(true);
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        customNotification.setConfig(config);
        customNotification.setApnsText("来电提示"); //推送文案
        NIMClient.getService(MsgService.class).sendCustomNotification(customNotification);
    }

    /**
     * Posts a call invite with the call type and the target's chat account. A reply without
     * error_msg shows its success_msg; one with error_msg goes to handleErrorMsg.
     */
    private void getAvchatInfo(int type) {
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf(type));
        params.put("to_yunxin_accid", mUserInfo.getYunxin_accid());
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_INVITE_CALL, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                JsonObject result = (JsonObject) new JsonParser().parse(response);
                if (result.has("error_msg")) {
                    handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                } else {
                    toastMessage(result.get("success_msg").getAsString());
                }

            }
        });
    }

    /**
     * Always shows the server message; only error code 401 goes further and ends the session,
     * while 0, 400 and any other code stop at the toast.
     */
    public void handleErrorMsg(String msg, int errorCode) {
        toastMessage(msg);
        switch (errorCode) {
            case 0:

                break;
            case 400:
                break;
            case 401:
                clearUserDataExitAndToLoginPage();
                break;
            default:
                break;
        }

    }

    /**
     * Clears the login in order: UserManager logout, a LoginOutEvent on the EventBus, empty user
     * id and token in HttpReqManager, every tracked activity finished, then the router opens the
     * login type screen.
     */
    private void clearUserDataExitAndToLoginPage() {
        UserManager.getInstance(mContext).logout();
        //通知已退出登录
        EventBus.getDefault().post(new LoginOutEvent());
        //设置为空，下次需要重新登录
        HttpReqManager.getInstance().setUserId("");
        HttpReqManager.getInstance().setToken("");
        ActivityManage.finishAll();
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/login_module/select_login_type").navigation(mContext);
    }


    /**
     * Returns true when the action must not go ahead, after showing why; checks run top to bottom
     * and the first match wins. Example: my_roles 2 and user_roles 1 pass the first three checks
     * and hit the fourth, which opens the become-goddess dialog with the viewer's phone number.
     */
    private boolean is_show_tip(String str) {
        if (mUserInfo == null) {
            toastMessage("数据加载失败");
            return true;
        }
        if (mIsOneSelf) {
            toastMessage(String.format("不能对自己%s", str));
            return true;
        }
        // The toast text treats role 3 as a goddess, so a viewer with role 3 cannot act on a
        // profile with role 3.
        if (mUserInfo.getMy_roles() == 3 && mUserInfo.getUser_roles() == 3) {
            toastMessage(String.format("女神之间不能%s", str));
            return true;
        }
        // A profile with user_roles 2 is refused to every viewer whose my_roles is not 3.
        if (mUserInfo.getMy_roles() != 3 && mUserInfo.getUser_roles() == 2) {
            toastMessage(String.format("不能对未认证女神%s", str));
            return true;
        }
        // Runs after the checks above, so it only fires for a viewer with my_roles 2 looking at a
        // profile whose role is neither 2 nor 3.
        if (mUserInfo.getMy_roles() == 2 && mUserInfo.getUser_roles() != 3) {
            String phoneNumber = UserManager.getInstance(mContext).getPhoneNumber();
            MyDialogUtils.tobe_goddess_tip_dialog(mContext, phoneNumber);
            return true;
        }
        return false;
    }

    /**
     * 菜单弹框
     */
    private void showMenuDialog() {
        // Bottom sheet with block or unblock, report and cancel; it reads mUserInfo for the block
        // label, so it expects a loaded profile.
        final Dialog menuDialog = new Dialog(mContext, R.style.bottom_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.homepage_menu_dialog, null);
        //加入黑名单
        TextView into_blacklist = root.findViewById(R.id.into_blacklist);
        //如果已经是拉黑状态需要更改文本
        if (mUserInfo.getBlack_status() == 1) {
            into_blacklist.setText("移出黑名单");
        } else {
            into_blacklist.setText("加入黑名单");
        }
        into_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancel();
                new YRAlertDialog.Builder(mContext)
                        .setMessage("注册成功后不可修改，是否提交?")
                        .setMessageGravity(Gravity.CENTER)
                        .setPositiveButton("确定")
                        .setNegativeButton("取消")
                        .setOnClickListener(new YRAlertDialog.OnClickListener() {
                            @Override
                            public void onPosClick() {
                                // black_status is read again when the user confirms, so a change
                                // made by an earlier request in the meantime picks the right
                                // request.
                                if (mUserInfo.getBlack_status() == 1) {
                                    user_cancel_black();
                                } else {
                                    user_join_black();
                                }
                            }

                            @Override
                            public void onNegClick() {

                            }
                        })
                        .create().show();
            }
        });
        //投诉
        root.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancel();
                // Opens the complaint page with the target id parsed from mUid, which is expected
                // to be a decimal integer string.
                ComplaintActivity.actionStart(mContext, Integer.parseInt(mUid));

            }
        });
        //取消
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancel();
            }
        });
        menuDialog.setContentView(root);
        Window dialogWindow = menuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet spans the full screen width with content height and 0.9 window alpha, anchored
        // to the bottom by the gravity set above.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    /**
     * 解除拉黑
     */
    private void user_cancel_black() {
        // Posts to the cancel-black API. On success black_status is set locally to 2, so the next
        // opened menu offers "加入黑名单" again without refetching.
        Map<String, String> params = new HashMap();
        params.put("to_user_id", mUid);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_CANCEL_BLACK, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                try {
                    // Parse errors, including a missing field, are caught and their message is
                    // shown as a toast.
                    JsonObject result = (JsonObject) new JsonParser().parse(response);
                    if (result.has("error_msg")) {
                        handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                    } else {
                        mUserInfo.setBlack_status(2);
                        toastMessage(result.get("success_msg").getAsString());
                    }
                } catch (Exception e) {
                    toastMessage(e.getMessage());
                }

            }
        });
    }

    /**
     * 拉黑
     */
    private void user_join_black() {
        // Posts to the black API. On success black_status is set locally to 1, which the menu
        // reads as already blocked.
        Map<String, String> params = new HashMap();
        params.put("to_user_id", mUid);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_BLACK, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject result = (JsonObject) new JsonParser().parse(response);
                    if (result.has("error_msg")) {
                        handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                    } else {
                        mUserInfo.setBlack_status(1);
                        toastMessage(result.get("success_msg").getAsString());
                    }
                } catch (Exception e) {
                    toastMessage(e.getMessage());
                }

            }
        });
    }

    /**
     * 关注
     */
    private void userFollow() {
        // Posts a follow request with a loading view that is hidden on both error and response;
        // the button becomes selected only when the reply has no error_msg.
        Map<String, String> params = new HashMap();
        params.put("to_user_id", mUid);
        showLoadingView();
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_FOLLOW, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideLoadingView();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                hideLoadingView();
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonObject result = (JsonObject) new JsonParser().parse(response);
                    if (result.has("error_msg")) {
                        handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                    } else {
                        mBtnFollow.setSelected(true);
                    }
                } catch (Exception e) {
                    toastMessage(e.getMessage());
                }

            }
        });
    }

    /**
     * 取消关注
     */
    private void userCancelFollow() {
        // Mirror of userFollow: on a reply without error_msg the button is deselected; errors
        // leave the state as it was.
        Map<String, String> params = new HashMap();
        params.put("to_user_id", mUid);
        showLoadingView();
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_CANCEL_FOLLOW, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideLoadingView();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                hideLoadingView();
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonObject result = (JsonObject) new JsonParser().parse(response);
                    if (result.has("error_msg")) {
                        handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                    } else {
                        mBtnFollow.setSelected(false);
                    }
                } catch (Exception e) {
                    toastMessage(e.getMessage());
                }

            }
        });
    }

    /**
     * 守护ta
     * balance_status  判断余额情况
     */
    private void guard_ta_do() {
        // Posts a guard request for the target. A successful reply that also has a balance_status
        // key opens the balance dialog with its success_msg instead of the plain toast.
        Map<String, String> params = new HashMap();
        params.put("to_user_id", mUid);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_GUARD, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonObject result = (JsonObject) new JsonParser().parse(response);
                    if (result.has("error_msg")) {
                        handleErrorMsg(result.get("error_msg").getAsString(), result.get("error_code").getAsInt());
                    } else {
                        // Any balance_status value counts, because only the key's presence is
                        // checked.
                        if (result.has("balance_status")) {
                            MyDialogUtils.showBalanceOutDialog(mContext, result.get("success_msg").getAsString(), false, 5, 0);
                            return;
                        }
                        toastMessage(result.get("success_msg").getAsString());
                    }
                } catch (Exception e) {
                    toastMessage(e.getMessage());
                }

            }
        });
    }

    /**
     * Renders mUserInfo into the header, prices, guards and greeting banner, then passes it to the
     * first tab's fragment. It runs after each successful profile parse.
     */
    private void showHeadInfo() {
        if (mUserInfo == null) {
            return;
        }
        // On someone else's page the follow button and bottom bar appear when either side has role
        // 3; on the user's own page both stay hidden.
        if (!mIsOneSelf) {
            if (mUserInfo.getMy_roles() == 3 || mUserInfo.getUser_roles() == 3) {
                mBtnFollow.setVisibility(View.VISIBLE);
                mBottomActionBar.setVisibility(View.VISIBLE);
            } else {
                mBtnFollow.setVisibility(View.GONE);
                mBottomActionBar.setVisibility(View.GONE);
            }
        } else {
            mBtnFollow.setVisibility(View.GONE);
            mBottomActionBar.setVisibility(View.GONE);
        }
        // The greeting banner is hidden first on every render, so it only reappears when the
        // conditions below hold for this profile.
        ll_say_hellow_bg.setVisibility(View.GONE);
        // The greeting needs another user's page, a target with video status 1 and role 3, a
        // viewer who is not a goddess, non-empty greeting text and an avatar.
        if (!mIsOneSelf && mUserInfo.getVideo_status() == 1 && !mIsGoddness && mUserInfo.getUser_roles() == 3 && !mUserInfo.getSay_hello_text().isEmpty()
                && !TextUtils.isEmpty(mUserInfo.getAvatar())) {
            tv_hellow_content.setText(mUserInfo.getSay_hello_text());
            Glide.with(mContext).load(mUserInfo.getAvatar()).into(ig_hellow_header);
            // Shows the greeting 3000 ms after the render, on a Handler of the current thread; the
            // task is not cancelled if the page renders again within that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_say_hellow_bg.setVisibility(View.VISIBLE);
                }
            }, 3000);
            // Tapping the greeting follows the same path as the video button: the is_show_tip
            // check, then an invite or the call info request with type 1.
            ll_say_hellow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_show_tip("视频通话")) return;
                    if (mIsGoddness) {
                        getAvchatInfo(1);
                    } else {
                        if (NetworkUtil.isNetAvailable(mContext)) {
                            get_avchat_call_info(1, mUserInfo.getYunxin_accid());
                        } else {
                            ToastHelper.showToast(mContext, R.string.network_is_not_available);
                        }
                    }
                }
            });
        }
        // The displayed id is built from the server's user_id, not from mUid.
        user_id.setText("ID:" + mUserInfo.getUser_id());
        userName.setText(mUserInfo.getNickname());
        mTitleName.setText(mUserInfo.getNickname());
        // The membership badge is hidden when rice_level is 0 and shown for any other value.
        im_mizuvip_flg.setVisibility(mUserInfo.getRice_level() == 0 ? View.GONE : View.VISIBLE);
        mDesc.setText(mUserInfo.getPer_sign());
        // An empty profession tag shows "自由职业" as default text.
        if (TextUtils.isEmpty(mUserInfo.getProfession_tags())) {
            tv_occupation.setText("自由职业");
        } else {
            tv_occupation.setText(mUserInfo.getProfession_tags());
        }
        mFollowNum.setText(StringUtils.formatBigNumber(mUserInfo.getFollow_num()));
        mFansNum.setText(StringUtils.formatBigNumber(mUserInfo.getFans_num()));
        if (!TextUtils.isEmpty(mUserInfo.getAvatar())) {
            Glide.with(mContext).load(mUserInfo.getAvatar()).into(mTitleImg);
        }
        // The online status group appears only when a role 3 profile is online (status 1) and is
        // seen by another user who is not a goddess.
        if (mUserInfo.getUser_roles() == 3 && !mIsOneSelf && !mIsGoddness && mUserInfo.getOnline_status() == 1) {
            mGroupStatus.setVisibility(View.VISIBLE);
        } else {
            mGroupStatus.setVisibility(View.GONE);
        }

        // 关注状态
        mBtnFollow.setSelected(mUserInfo.getFollow_status() == 1);
        List<String> album_lists = mUserInfo.getAlbum_lists();

        // Only a non-empty album restarts the banner; a null or empty list leaves the images
        // already loaded in place.
        if (album_lists != null && !album_lists.isEmpty()) {
            mBanner.setImages(album_lists);
            mBanner.start();
        }

        // The viewer's own membership chooses between the rice prices with dark text and
        // membership backgrounds and the plain prices. In both branches a "免费" price text hides
        // that price view instead of writing to it.
        if (UserManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            if ("免费".equals(mUserInfo.getVideo_price_text()))
                video_price.setVisibility(View.GONE);
            else
                video_price.setText(mUserInfo.getRice_video_price_text());
            if ("免费".equals(mUserInfo.getAudio_price_text()))
                voice_price.setVisibility(View.GONE);
            else
                voice_price.setText(mUserInfo.getRice_audio_price_text());
            rl_personal_voice_price.setBackgroundResource(R.drawable.btn_mzvip_voice);
            rl_personal_video_price.setBackgroundResource(R.drawable.btn_mzvip_video);
            title_voice_price.setTextColor(Color.parseColor("#151410"));
            title_video_price.setTextColor(Color.parseColor("#151410"));
            video_price.setTextColor(Color.parseColor("#151410"));
            voice_price.setTextColor(Color.parseColor("#151410"));
        } else {
            rl_personal_voice_price.setBackgroundResource(R.drawable.btn_voice);
            rl_personal_video_price.setBackgroundResource(R.drawable.btn_video);
            if ("免费".equals(mUserInfo.getVideo_price_text()))
                video_price.setVisibility(View.GONE);
            else
                video_price.setText(mUserInfo.getVideo_price_text());
            if ("免费".equals(mUserInfo.getAudio_price_text()))
                voice_price.setVisibility(View.GONE);
            else
                voice_price.setText(mUserInfo.getAudio_price_text());
        }
        // Gender 1 uses "他" in the call button titles, and any other value uses "她".
        if (mUserInfo.getGender() == 1) {
            title_video_price.setText("与他视频");
            title_voice_price.setText("与他语音");
        } else {
            title_video_price.setText("与她视频");
            title_voice_price.setText("与她语音");
        }

        if (mUserInfo.getUser_roles() == 3) {
            List<String> guard_lists = mUserInfo.getGuard_lists();
            if (guard_lists != null && !guard_lists.isEmpty()) {
                ImageView[] framImage = {mIvGuardAvatar1, mIvGuardAvatar2, mIvGuardAvatar3};
                // Loads at most three guard avatars, one per image view. Example: with five
                // entries p runs 0, 1 and 2, then breaks at p = 2; with two entries only the first
                // two views get an image.
                for (int p = 0; p < guard_lists.size(); p++) {
                    Glide.with(mContext).load(guard_lists.get(p)).into(framImage[p]);
                    if (p >= 2) {
                        break;
                    }
                }
            }

        } else {
            mRlGuard.setVisibility(View.GONE);
        }
        // Chat buttons are hidden when the status is 2 and gender is not 1; this method never
        // shows them again.
        if (mUserInfo.getAudio_status() == 2 && mUserInfo.getGender() != 1) {
            voiceChat.setVisibility(View.GONE);
        }
        if (mUserInfo.getVideo_status() == 2 && mUserInfo.getGender() != 1) {
            videoChat.setVisibility(View.GONE);
        }

        // mPersonalFragment exists only after initViewPager. When offline at start it stays null
        // until reload builds the pager.
        if (mPersonalFragment != null) {
            mPersonalFragment.setData(mUserInfo, !mIsGoddness, mIsOneSelf);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout used by the base activity for this screen.
        return R.layout.fragment_user_info;
    }

    /**
     * 设置Fragment
     * @return
     */
    public List<Fragment> getTabFragments() {
        // Order must match getTabTitles. Each call also replaces mPersonalFragment, so the
        // fragment that showHeadInfo feeds is the one in the current adapter.
        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();
        mPersonalFragment = new PersonalFragment();
        fragments.add(mPersonalFragment);
        fragments.add(UserDynamicListFragment.getFragment(mUid));
        fragments.add(UserVideoListFragment.getFragment(mUid));
        fragments.add(UserImageListFragment.getFragment(mUid));
        return fragments;
    }

    //设置标题
    public String[] getTabTitles() {
        // Four titles, which also set the pager's offscreen limit in initViewPager.
        String[] titles = {"资料", "动态", "视频", "相册"};
        return titles;
    }

    private TextView user_id;
    private Dialog tipDialog;
    private RelativeLayout rl_personal_voice_price;
    private RelativeLayout rl_personal_video_price;
    private ImageView im_mizuvip_flg;
    /**
     * Makes the call-off timer start only once per activity instance, at the first balance
     * warning; later warnings only show the dialog.
     */
    private boolean isfirstcalloff = true;

    /**
     * 个人中心说hellow弹框
     *
     * @param msg
     */
    private void sayHellowDialog(String msg) {
        // Bottom greeting dialog with no background, moved 125 dp horizontally and 55 dp
        // vertically from its gravity anchor and drawn at 0.9 alpha.
        HellowDialog = new Dialog(mContext, R.style.bottom_dialog_nobg);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.sayhellow_dialog, null);
        HellowDialog.setContentView(root);
        Window dialogWindow = HellowDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = DensityUtils.dp2px(mContext, 125);
        lp.y = DensityUtils.dp2px(mContext, 55);
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        HellowDialog.setCanceledOnTouchOutside(true);
        HellowDialog.show();
    }


    /**
     * Asks the server whether the viewer can call this profile, with callType 1 for video or 2 for
     * voice. The checks run in order: a balance warning, then answer_status 2, then chat_status
     * other than 1, and the call starts only if none of them stop it. receiverId is used only by
     * the call-off timer.
     */
    private void get_avchat_call_info(int type, String receiverId) {
        Map<String, String> params = new HashMap();
        params.put("callType", String.valueOf(type));
        params.put("toUid", String.valueOf(mUid));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_AVCHAT_CALL_INFO, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject result = (JsonObject) new JsonParser().parse(response);
                    // A reply without a code field, or one that throws while parsing, shows a
                    // generic toast; a code other than 200 shows the server's message when there
                    // is one.
                    if (result.has("code")) {
                        if (result.get("code").getAsInt() == 200) {
                            // The data field is mapped directly onto AvchatCallInfoData with a new
                            // Gson.
                            AvchatCallInfoData mAvchatCallInfoData = new Gson().fromJson(result.get("data"), AvchatCallInfoData.class);
                            // A non-empty balance tip stops the call: the balance dialog is shown
                            // and, only the first time, the call-off timer gets the call type,
                            // this account and the receiver.
                            if (!TextUtils.isEmpty(mAvchatCallInfoData.getBalance_tips())) {
                                MyDialogUtils.showUserPageBalanceOutDialog(mContext, mAvchatCallInfoData.getBalance_tips(), false, 5, 0);
                                if (isfirstcalloff) {
                                    MyTimerUtils.onTimeToCallOff(type, AVChatKit.getAccount(), receiverId);
                                    isfirstcalloff = false;
                                }
                                return;
                            }
                            // An answer_status of 2 shows its tip text and the suggested users
                            // instead of calling.
                            if (mAvchatCallInfoData.getAnswer_status() == 2) {
                                show_status_tips_dialog(mAvchatCallInfoData.getAnswer_status_tips(), mAvchatCallInfoData.getGoddess_list());
                                return;
                            }
                            if (mAvchatCallInfoData.getChat_status() != 1) {
                                show_status_tips_dialog(mAvchatCallInfoData.getChat_status_tips(), mAvchatCallInfoData.getGoddess_list());
                                return;
                            }
                            // Type 1 opens the video call screen and any other type the voice call
                            // screen, both aimed at the profile's chat account and user id.
                            if (type == 1) {
                                P2PVideoChatActivity.callPhone(mContext, mUserInfo.getYunxin_accid(), mUserInfo.getUser_id());
                            } else {
                                P2PVoiceChatActivity.callPhone(mContext, mUserInfo.getYunxin_accid(), mUserInfo.getUser_id());
                            }
                        } else {
                            if (result.has("message")) {
                                ToastHelper.showToast(mContext, result.get("message").getAsString());
                            }
                        }
                    } else {
                        ToastHelper.showToast(mContext, "请求异常,请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(mContext, "请求异常,请检查网络是否异常");
                }
            }
        });
    }


    private void show_status_tips_dialog(String tip_text, List<AvchatCallInfoData.GoddessInfo> data) {
        // The dialog is built once and cached in tipDialog. Later calls reuse it, update the tip
        // text and pass the new list to the adapter.
        if (tipDialog == null) {
            tipDialog = new Dialog(mContext);
            LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.avchat_status_tips_dialog, null);
            TextView tip_txt = root.findViewById(R.id.tip_text);
            RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
            tip_txt.setText(tip_text);
            // The grid shows three per row and appears only when the list is non-empty; otherwise
            // the recycler view keeps its layout visibility.
            if (data != null && data.size() > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                mGoddnessItemAdapter = new GoddnessItemAdapter(data);
                recyclerView.setAdapter(mGoddnessItemAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
            //关闭弹框
            root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setContentView(root);
            Window dialogWindow = tipDialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // The tip dialog can only be closed with its cancel button, not by touching outside.
            tipDialog.setCanceledOnTouchOutside(false);
        } else {
            ((TextView) tipDialog.findViewById(R.id.tip_text)).setText(tip_text);
            // On reuse the existing adapter takes the new list even when it is null or empty,
            // which leaves the grid with no items; the adapter is created later only if none
            // exists yet and data is non-empty.
            if (mGoddnessItemAdapter != null) {
                mGoddnessItemAdapter.setDataList(data);
            } else if (data != null && data.size() > 0) {
                RecyclerView recyclerView = tipDialog.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                mGoddnessItemAdapter = new GoddnessItemAdapter(data);
                recyclerView.setAdapter(mGoddnessItemAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        tipDialog.show();
    }

    /**
     * Binds the tip dialog's list of other users as avatar and nickname cells; tapping one opens
     * that user's homepage.
     */
    public class GoddnessItemAdapter extends RecyclerView.Adapter<PViewHolder> {
        private List<AvchatCallInfoData.GoddessInfo> itemList;

        /**
         * Replaces the list and redraws every item; getItemCount treats a null list as zero items.
         */
        public void setDataList(List<AvchatCallInfoData.GoddessInfo> mList) {
            this.itemList = mList;
            notifyDataSetChanged();
        }

        public GoddnessItemAdapter(List<AvchatCallInfoData.GoddessInfo> itemList) {
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public PViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.other_goddess_item, viewGroup, false);
            return new PViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PViewHolder holder, int i) {
            // Avatar URLs go through GlideUtil.getGlideUrlByUrl before Glide loads them.
            AvchatCallInfoData.GoddessInfo item = itemList.get(i);
            holder.text_nickname.setText(item.getNickname());
            Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(item.getAvatar())).into(holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the cached tip dialog and finishes this page before opening the
                    // chosen user's homepage, so the new page takes this one's place.
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    mContext.finish();
                    UserHomepageActivity.actionStart(mContext, item.getUser_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList == null ? 0 : itemList.size();
        }
    }

    /**
     * Holds the avatar, nickname and profession views of one grid cell, looked up once when the
     * cell is inflated.
     */
    public class PViewHolder extends RecyclerView.ViewHolder {
        ShapeImageView avatar;
        TextView text_nickname;
        TextView text_profession;

        public PViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            text_nickname = itemView.findViewById(R.id.text_nickname);
            text_profession = itemView.findViewById(R.id.text_profession);
        }
    }


}
