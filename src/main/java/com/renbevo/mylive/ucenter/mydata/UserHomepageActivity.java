/*
 * Shows another user's profile page and the actions a viewer can take on it. initData reads the
 * target's user_id and is_near flag from the launching intent and calls setInfo, which fetches the
 * profile from API_HOMEPAGE_MAIN, parses it with Gson into mUserHomepageData and fills every
 * section. That field is the shared state: click handlers return early while it is null, and the
 * follow, blacklist, guard, contact-lookup and call requests all read the target's user_id or
 * accid from it. Each request goes through HttpUtil with a MyStringCallBack that treats an empty
 * body as failure, a body carrying error_msg as a server error for handleErrorMsg, and anything
 * else as success. The guard and contact purchases re-run setInfo afterwards so the page redraws
 * from fresh server data.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.ucenter.user.PersonalCenterActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;
import com.yr.uikit.dialog.YRAlertDialog;
import com.yr.usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as click listener for its own views, as the OnBeKnightListener that the guard confirmation
 * dialog calls back through onBeKnightOkClick, and as the OnBannerListener for taps on the photo
 * carousel.
 */
public class UserHomepageActivity extends BaseActivity implements View.OnClickListener, MyDialogUtils.OnBeKnightListener, OnBannerListener {
    private ImageView setting_back;

    private ImageView setting_menu;
    private RelativeLayout her_knight_rl;
    private LinearLayout her_gift_ll;

    private RecyclerView her_knight_rv;
    private RecyclerView receive_gift_rv;
    private ImageView her_knight_rv_secret;
    private ImageView receive_gift_rv_secret;
    private TextView s_user_name;
    private TextView s_user_id;
    private TextView s_user_position;
    private TextView per_sign_text;
    private TextView audio_price_text;
    private TextView chat_price_text;
    private TextView video_price_text;
    private TextView knight_number;
    private TextView phone_number;
    private TextView wei_number;
    private TextView qq_number;
    private TextView gift_number; //礼物数量或收到打赏
    private TextView award_title; //他的守护或是她的守护
    private TextView send_gift_text_tip; //送出礼物或是收到打赏

    private ImageView vip_icon;
    /**
     * Target user's id from the "user_id" extra, 0 when the extra is absent; sent as the user_id
     * query parameter and handed to the VIP dialogs.
     */
    private int mUser_id;

    /**
     * Shown only when the viewer's role is 1 and the target's role is 3; hidden for every other
     * role pair.
     */
    private RelativeLayout contact_layout;
    private RelativeLayout USetting_bar;

    private TextView avchat_video_button_text;
    private TextView avchat_audio_button_text;

    private TextView check_phone_number;
    private TextView check_wei_number;
    private TextView check_qq_number;
    private TextView want_to_guard_ta;
    private DrawLeftView sex_age;

    private LinearLayout sendmessage_layout;
    private LinearLayout video_chat_layout;
    private LinearLayout audio_chat_layout;

    /**
     * Label of the gift action, set from the viewer's gender in setInfo, so it and the verb passed
     * to is_show_tip for that button always agree.
     */
    private TextView sendorreceive_gift;
    private LinearLayout sendorreceive_gift_layout;
    /**
     * Its selected state mirrors whether the viewer follows the target and decides whether the
     * next tap follows or unfollows.
     */
    private LinearLayout follow_bt;
    private TextView follow_tv;

    private LinearLayout score_text_layout;
    private TextView score_text;
    private TextView connection_rate_text;
    private ScrollView scroll_view;
    private Banner my_data_banner;
    /**
     * True when opened with is_near; combined with a my_vip_level of 1 it puts most actions behind
     * the VIP dialog.
     */
    private boolean mIs_near;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view, registers this activity as click listener and configures the banner;
     * setInfo writes into these views, so this must run before a profile response arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        //状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            final Window win = getWindow();
            win.clearFlags(flags);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
            final View decorView = win.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        her_knight_rv = (RecyclerView) findViewById(R.id.her_knight_rv);
        // With nested scrolling off the four-column grid moves with the outer page instead of
        // scrolling by itself.
        her_knight_rv.setNestedScrollingEnabled(false);
        her_knight_rv.setLayoutManager(new GridLayoutManager(this, 4));

        // On finger-up the touch is forwarded as a click on her_knight_rl, so tapping anywhere in
        // the guard grid opens the same guard list; returning false lets the RecyclerView still
        // process the event.
        her_knight_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    her_knight_rl.performClick();
                }
                return false;
            }
        });

        receive_gift_rv = (RecyclerView) findViewById(R.id.receive_gift_rv);
        receive_gift_rv.setNestedScrollingEnabled(false);
        receive_gift_rv.setLayoutManager(new GridLayoutManager(this, 4));

        // Same forwarding as the guard grid: a finger-up in the gift grid becomes a click on
        // her_gift_ll.
        receive_gift_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    her_gift_ll.performClick();
                }
                return false;
            }
        });

        avchat_video_button_text = (TextView) findViewById(R.id.avchat_video_button_text);

        avchat_audio_button_text = (TextView) findViewById(R.id.avchat_audio_button_text);

        s_user_name = (TextView) findViewById(R.id.s_user_name);
        s_user_id = (TextView) findViewById(R.id.s_user_id);
        s_user_position = (TextView) findViewById(R.id.s_user_position);
        per_sign_text = (TextView) findViewById(R.id.per_sign_text);

        audio_price_text = (TextView) findViewById(R.id.audio_price_text);
        chat_price_text = (TextView) findViewById(R.id.chat_price_text);
        video_price_text = (TextView) findViewById(R.id.video_price_text);

        knight_number = (TextView) findViewById(R.id.knight_number);
        phone_number = (TextView) findViewById(R.id.phone_number);
        wei_number = (TextView) findViewById(R.id.wei_number);
        qq_number = (TextView) findViewById(R.id.qq_number);
        check_phone_number = (TextView) findViewById(R.id.check_phone_number);
        // The three check buttons share one flow in onClick and differ only in the lookup type
        // they pass on (1, 2 or 3).
        check_phone_number.setOnClickListener(this);
        check_wei_number = (TextView) findViewById(R.id.check_wei_number);
        check_wei_number.setOnClickListener(this);
        check_qq_number = (TextView) findViewById(R.id.check_qq_number);
        check_qq_number.setOnClickListener(this);

        sex_age = (DrawLeftView) findViewById(R.id.sex_age);
        gift_number = (TextView) findViewById(R.id.gift_number);
        vip_icon = (ImageView) findViewById(R.id.vip_icon);
        award_title = (TextView) findViewById(R.id.award_title);
        send_gift_text_tip = (TextView) findViewById(R.id.send_gift_text_tip);

        her_knight_rv_secret = (ImageView) findViewById(R.id.her_knight_rv_secret);
        receive_gift_rv_secret = (ImageView) findViewById(R.id.receive_gift_rv_secret);

        contact_layout = (RelativeLayout) findViewById(R.id.contact_layout);

        follow_tv = (TextView) findViewById(R.id.follow_tv);
        follow_bt = (LinearLayout) findViewById(R.id.follow_bt);
        follow_bt.setOnClickListener(this);
        sendorreceive_gift = (TextView) findViewById(R.id.sendorreceive_gift);

        sendorreceive_gift_layout = (LinearLayout) findViewById(R.id.sendorreceive_gift_layout);
        sendmessage_layout = (LinearLayout) findViewById(R.id.sendmessage_layout);
        video_chat_layout = (LinearLayout) findViewById(R.id.video_chat_layout);
        audio_chat_layout = (LinearLayout) findViewById(R.id.audio_chat_layout);
        sendorreceive_gift_layout.setOnClickListener(this);
        sendmessage_layout.setOnClickListener(this);
        video_chat_layout.setOnClickListener(this);
        audio_chat_layout.setOnClickListener(this);
        want_to_guard_ta = (TextView) findViewById(R.id.want_to_guard_ta);
        want_to_guard_ta.setOnClickListener(this);

        setting_back = (ImageView) findViewById(R.id.setting_back);
        setting_back.setOnClickListener(this);

        her_gift_ll = (LinearLayout) findViewById(R.id.her_gift_ll);
        her_gift_ll.setOnClickListener(this);

        her_knight_rl = (RelativeLayout) findViewById(R.id.her_knight_rl);
        her_knight_rl.setOnClickListener(this);

        setting_menu = (ImageView) findViewById(R.id.setting_menu);
        setting_menu.setOnClickListener(this);

        score_text = (TextView) findViewById(R.id.score_text);
        connection_rate_text = (TextView) findViewById(R.id.connection_rate_text);
        score_text_layout = (LinearLayout) findViewById(R.id.score_text_layout);

        my_data_banner = (Banner) findViewById(R.id.my_data_banner);
        // Carousel with a circle indicator in the centre, auto-advancing every 3000 ms; images are
        // drawn by MyLoader and taps go to OnBannerClick.
        my_data_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        my_data_banner.setImageLoader(new MyLoader());
        my_data_banner.setBannerAnimation(Transformer.Default);
        my_data_banner.setDelayTime(3000);
        my_data_banner.isAutoPlay(true);
        my_data_banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(this);
    }


    /**
     * Banner image loader: casts each image entry to String, so the album list given to setImages
     * must hold URL strings, then loads it with Glide through the URL wrapper from GlideUtil.
     */
    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String url = (String) path;
            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(url)).into(imageView);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mUser_id = intent.getIntExtra("user_id", 0);
        mIs_near = intent.getBooleanExtra("is_near", false);
        setInfo();
    }

    /**
     * Null until the first successful profile response and replaced wholesale on every later one;
     * every handler below either checks it for null or is only reachable after it is set.
     */
    private UserHomepageData mUserHomepageData = null;

    @Override
    public int intiLayout() {
        return R.layout.activity_user_setting_v2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_edit:
                startActivity(new Intent(this, EditMyDataActivity.class));
                break;
            case R.id.setting_back:
                finish();
                break;
            // Does nothing while the target hides its guard list (hide_guard 1), the same
            // condition under which setInfo shows the secret image instead of the grid.
            case R.id.her_knight_rl:
                if (mUserHomepageData == null) {
                    return;
                }

                if (mUserHomepageData.getHide_guard() == 1) {
                    return;
                }
                KnightActivity.actionStart(this, mUserHomepageData.getUser_id());
                break;
            case R.id.her_gift_ll:
                if (mUserHomepageData == null) {
                    return;
                }

                if (mUserHomepageData.getHide_gift() == 1) {
                    return;
                }

                // Target gender 1 gives "TA送出的礼物" (gifts TA sent), any other value "TA收到的打赏"
                // (rewards TA received), matching the section labels set in setInfo.
                String title = mUserHomepageData.getGender() == 1 ? "TA送出的礼物" : "TA收到的打赏";
                HerGiftActivity.actionStart(this, title, mUserHomepageData.getUser_id()); //判断男女还是女神
                break;
            case R.id.setting_menu:
                if (mUserHomepageData == null) {
                    return;
                }

                // is_show_tip shows its own toast or dialog when it returns true, so the caller
                // only has to stop.
                if (is_show_tip("操作")) {
                    return;
                }

                showMenuDialog();
                break;
            case R.id.follow_bt:
                if (mUserHomepageData == null) {
                    return;
                }

                if (is_show_tip("关注")) {
                    return;
                }

                // userCancelFollow and userFollow flip the selection only after the server
                // confirms, so a failed request leaves the button as it was.
                if (follow_bt.isSelected()) {
                    userCancelFollow();
                } else {
                    userFollow();
                }

                break;
            case R.id.sendmessage_layout:
                if (mUserHomepageData == null) {
                    return;
                }

                if (is_show_tip("发消息")) {
                    return;
                }

                SessionHelper.startP2PSession(this, mUserHomepageData.getYunxin_accid());
                break;
            case R.id.sendorreceive_gift_layout:
                if (mUserHomepageData == null) {
                    return;
                }

                // The verb is chosen by the viewer's gender: 1 gives "打赏" (reward), any other
                // value "求赏" (ask for a reward), so rejection toasts read naturally.
                if (is_show_tip(mUserHomepageData.getMy_gender() == 1 ? "打赏" : "求赏")) {
                    return;
                }

                // Opens the same P2P session as the message button; the only difference is the
                // is_homepage_gift_ds flag stored in UserManager beforehand.
                UserManager.getInstance(this).put("is_homepage_gift_ds", true);
                SessionHelper.startP2PSession(this, mUserHomepageData.getYunxin_accid());
                break;
            case R.id.video_chat_layout:
                if (mUserHomepageData == null) {
                    return;
                }

                if (is_show_tip("视频通话")) {
                    return;
                }

                // A viewer with my_gender 2 sends a server-side invite through getAvchatInfo,
                // where 1 means video; everyone else places a call directly once the network is
                // available, where 2 means video. The two type codes are reversed between the
                // paths.
                if (mUserHomepageData.getMy_gender() == 2) {
                    //女神
                    getAvchatInfo(1);
                } else {
                    if (NetworkUtil.isNetAvailable(this)) {
                        startAudioVideoCall(2);
                    } else {
                        ToastHelper.showToast(this, R.string.network_is_not_available);
                    }
                }
                break;
            case R.id.audio_chat_layout:
                if (mUserHomepageData == null) {
                    return;
                }

                if (is_show_tip("语音通话")) {
                    return;
                }

                // Audio mirror of the video branch: the invite path sends type 2 and the direct
                // call uses type 1.
                if (mUserHomepageData.getMy_gender() == 2) {
                    //女神
                    getAvchatInfo(2);
                } else {
                    if (NetworkUtil.isNetAvailable(this)) {
                        startAudioVideoCall(1);
                    } else {
                        ToastHelper.showToast(this, R.string.network_is_not_available);
                    }
                }
                break;
            case R.id.want_to_guard_ta:
                if (mUserHomepageData == null) {
                    return;
                }

                // The VIP dialog appears only when both conditions hold; a non-VIP who did not
                // come from the nearby list still reaches the guard confirmation, which receives
                // the guard price as text and "1", and calls back onBeKnightOkClick on confirm.
                if (mUserHomepageData.getMy_vip_level() == 1 && mIs_near) {
                    MyDialogUtils.showToVipDialog(this, "您还不是VIP会员，加入VIP后可守护", false, 5, mUser_id);
                } else {
                    MyDialogUtils.showBeKnightDialog(this, this, String.valueOf(mUserHomepageData.getGuard_price()), "1");
                }

                break;
            case R.id.check_phone_number:
                if (mUserHomepageData == null) {
                    return;
                }
                // Unlike the guard entry, contact lookups require a my_vip_level other than 1
                // regardless of is_near.
                if (mUserHomepageData.getMy_vip_level() == 1) {
                    MyDialogUtils.showToVipDialog(this, "您还不是VIP会员，加入VIP后可查看", false, 5, mUser_id);
                } else {
                    // With see_contact_price 10 the prompt reads "是否花费10查看？…", asking whether to
                    // spend 10 to view and noting no charge if the target left it blank or
                    // private; confirming sends lookup type 1.
                    String message = String.format("是否花费%s查看？(对方未填写或不公开则不扣除米币)", mUserHomepageData.getSee_contact_price());
                    showLookTipDialog(message, 1);
                }

                break;
            case R.id.check_wei_number:
                if (mUserHomepageData == null) {
                    return;
                }
                if (mUserHomepageData.getMy_vip_level() == 1) {
                    MyDialogUtils.showToVipDialog(this, "您还不是VIP会员，加入VIP后可查看", false, 5, mUser_id);
                } else {
                    // Same prompt as the phone lookup; confirming sends lookup type 2.
                    String message = String.format("是否花费%s查看？(对方未填写或不公开则不扣除米币)", mUserHomepageData.getSee_contact_price());
                    showLookTipDialog(message, 2);
                }

                break;
            case R.id.check_qq_number:
                if (mUserHomepageData == null) {
                    return;
                }
                if (mUserHomepageData.getMy_vip_level() == 1) {
                    MyDialogUtils.showToVipDialog(this, "您还不是VIP会员，加入VIP后可查看", false, 5, mUser_id);
                } else {
                    // Same prompt again; confirming sends lookup type 3.
                    String message = String.format("是否花费%s查看？(对方未填写或不公开则不扣除米币)", mUserHomepageData.getSee_contact_price());
                    showLookTipDialog(message, 3);
                }

                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        Log.i("tag", "你点了第" + position + "张轮播图");
    }

    /**
     * Loads the target's profile and redraws the whole page from it; also re-run after a
     * successful guard or contact purchase.
     */
    private void setInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(mUser_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_MAIN, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are left to MyStringCallBack; the page itself shows nothing and
                // keeps its current content.
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body counts as a failed request and only shows a "request error, try
                // again later" toast.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        // A body with error_msg is a server-side error; its message and error_code
                        // go to handleErrorMsg and the page is not touched.
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            Gson gson = new Gson();
                            // The old data object is replaced before any view is updated, so click
                            // handlers see the new values even if a later step throws.
                            mUserHomepageData = gson.fromJson(response, UserHomepageData.class);

                            s_user_name.setText(mUserHomepageData.getNickname());
                            // A user_id of 123 is shown as "ID:123".
                            s_user_id.setText(String.format("ID:%s", mUserHomepageData.getUser_id()));
                            s_user_position.setText(mUserHomepageData.getCity());
                            per_sign_text.setText(mUserHomepageData.getPer_sign());

                            audio_price_text.setText(mUserHomepageData.getAudio_price_text());
                            chat_price_text.setText(mUserHomepageData.getChat_price_text());
                            video_price_text.setText(mUserHomepageData.getVideo_price_text());

                            // An empty mobile shows the paid check button instead of the number; a
                            // later setInfo that returns a mobile swaps them back. WeChat and QQ
                            // below follow the same rule.
                            if (TextUtils.isEmpty(mUserHomepageData.getMobile())) {
                                phone_number.setVisibility(View.GONE);
                                check_phone_number.setVisibility(View.VISIBLE);
                            } else {
                                check_phone_number.setVisibility(View.GONE);
                                phone_number.setVisibility(View.VISIBLE);
                                phone_number.setText(mUserHomepageData.getMobile());
                            }

                            if (TextUtils.isEmpty(mUserHomepageData.getWechat())) {
                                wei_number.setVisibility(View.GONE);
                                check_wei_number.setVisibility(View.VISIBLE);
                            } else {
                                check_wei_number.setVisibility(View.GONE);
                                wei_number.setVisibility(View.VISIBLE);
                                wei_number.setText(mUserHomepageData.getWechat());
                            }

                            if (TextUtils.isEmpty(mUserHomepageData.getQq())) {
                                qq_number.setVisibility(View.GONE);
                                check_qq_number.setVisibility(View.VISIBLE);
                            } else {
                                check_qq_number.setVisibility(View.GONE);
                                qq_number.setVisibility(View.VISIBLE);
                                qq_number.setText(mUserHomepageData.getQq());
                            }

                            // Target gender 1 gets the blue badge with the male icon and the "his
                            // guards / gifts sent" labels; any other value gets the pink badge
                            // with the female icon and the "her guards / rewards received" labels.
                            if (mUserHomepageData.getGender() == 1) {
                                sex_age.setBG("#6da2ff");
                                sex_age.setLeftDraw(R.drawable.sex_man);
                                award_title.setText("他的守护");
                                send_gift_text_tip.setText("送出礼物");
                            } else {
                                sex_age.setBG("#e95383");
                                sex_age.setLeftDraw(R.drawable.sex_girl);
                                award_title.setText("她的守护");
                                send_gift_text_tip.setText("收到打赏");
                            }

                            sex_age.setLeftText(String.valueOf(mUserHomepageData.getAge()));

                            if (mUserHomepageData.getMy_roles() == 1 && mUserHomepageData.getUser_roles() == 3) { //我要是普通用户, 她要是女神
                                contact_layout.setVisibility(View.VISIBLE);
                                want_to_guard_ta.setVisibility(View.VISIBLE);
                            } else {
                                contact_layout.setVisibility(View.GONE);
                                want_to_guard_ta.setVisibility(View.GONE);
                            }

                            // Level 1 and any value other than 2 or 3 leave vip_icon as it already
                            // was, whatever image the layout or an earlier load set.
                            switch (mUserHomepageData.getVip_level()) {
                                case 1:
                                    break;
                                case 2:
                                    vip_icon.setImageResource(R.drawable.img_vip);
                                    break;
                                case 3:
                                    vip_icon.setImageResource(R.drawable.img_svip);
                                    break;
                            }

                            // While guards are hidden no adapter is attached and knight_number is
                            // not updated, so both keep their previous values.
                            if (mUserHomepageData.getHide_guard() == 1) { //隐身守护
                                her_knight_rv.setVisibility(View.GONE);
                                her_knight_rv_secret.setVisibility(View.VISIBLE);
                            } else {
                                her_knight_rv_secret.setVisibility(View.GONE);
                                her_knight_rv.setVisibility(View.VISIBLE);

                                HerKnightItemAdapter herKnightItemAdapter = new HerKnightItemAdapter(mUserHomepageData.getGuard_lists());
                                her_knight_rv.setAdapter(herKnightItemAdapter);

                                knight_number.setText(mUserHomepageData.getGuard_num());
                            }

                            // Hidden gifts likewise leave the gift grid without a new adapter and
                            // gift_number unchanged.
                            if (mUserHomepageData.getHide_gift() == 1) { //隐藏的礼物
                                receive_gift_rv.setVisibility(View.GONE);
                                receive_gift_rv_secret.setVisibility(View.VISIBLE);
                            } else {
                                receive_gift_rv_secret.setVisibility(View.GONE);
                                receive_gift_rv.setVisibility(View.VISIBLE);

                                ReceivedGiftItemAdapter receivedGiftItemAdapter = new ReceivedGiftItemAdapter(mUserHomepageData.getGift_lists());
                                receive_gift_rv.setAdapter(receivedGiftItemAdapter);
                                gift_number.setText(mUserHomepageData.getGift_num());
                            }

                            // Followed state uses a 12sp label and unfollowed 13sp, matching what
                            // userFollow and userCancelFollow apply later.
                            if (mUserHomepageData.getFollow_status() == 1) {
                                follow_bt.setSelected(true);
                                follow_tv.setText("已关注");
                                follow_tv.setTextSize(12);
                            } else {
                                follow_bt.setSelected(false);
                                follow_tv.setText("关注");
                                follow_tv.setTextSize(13);
                            }

                            // Viewer gender 1 sees reward and call wording; any other gender sees
                            // ask-for-reward and invite wording, matching the two call paths in
                            // onClick.
                            if (mUserHomepageData.getMy_gender() == 1) {
                                sendorreceive_gift.setText("打赏");
                                avchat_video_button_text.setText("视频通话");
                                avchat_audio_button_text.setText("语音通话");

                            } else {
                                sendorreceive_gift.setText("求赏");
                                avchat_video_button_text.setText("视频邀请");
                                avchat_audio_button_text.setText("语音邀请");
                            }

                            // Score and connection rate are filled only for a target with role 3;
                            // for others these views keep whatever they showed before.
                            if (mUserHomepageData.getUser_roles() == 3) {
                                score_text.setText(String.format("评分：%s", mUserHomepageData.getScore()));
                                connection_rate_text.setText(String.format("接通率：%s", mUserHomepageData.getConnection_rate()));
                            }

                            // The album list is handed to the banner and playback restarted on
                            // every load.
                            my_data_banner.setImages(mUserHomepageData.getAlbum_lists());
                            my_data_banner.start();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    private void setFollowButton() {

    }

    /**
     * Follows the target; on success only the button changes, while follow_status in
     * mUserHomepageData stays as loaded.
     */
    private void userFollow() {
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(mUserHomepageData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_FOLLOW, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            // Selecting the button makes the next tap call userCancelFollow.
                            follow_bt.setSelected(true);
                            follow_tv.setText("已关注");
                            follow_tv.setTextSize(12);
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Reverse of userFollow, posting to the cancel endpoint and deselecting the button on success.
     */
    private void userCancelFollow() {
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(mUserHomepageData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_CANCEL_FOLLOW, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            follow_bt.setSelected(false);
                            follow_tv.setText("关注");
                            follow_tv.setTextSize(13);
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Buys a look at one contact field of the target; called only from the confirm button of
     * showLookTipDialog.
     */
    private void look_contact_information(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(mUserHomepageData.getUser_id()));
        params.put("type", String.valueOf(type)); //1手机、2微信、3QQ
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_SEE_CONTACT, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            // The mere presence of balance_status, whatever its value, means the
                            // purchase did not go through: its success_msg is shown in the balance
                            // dialog and the page is not reloaded.
                            if (jsonObject.has("balance_status")) {
                                MyDialogUtils.showBalanceOutDialog(UserHomepageActivity.this, jsonObject.get("success_msg").getAsString(), false, 5, 0);
                            } else {
                                toastShort(jsonObject.get("success_msg").getAsString());

                                // Reloading lets the profile response decide whether the number
                                // now replaces the check button.
                                setInfo();
                            }
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Runs its checks in a fixed order and the first match wins, showing its own message and
     * returning true. For example, a nearby-list viewer with my_vip_level 1 gets the VIP dialog
     * even on their own profile, and following yourself otherwise yields "不能对自己关注" (cannot follow
     * yourself). Callers must have checked mUserHomepageData for null first.
     */
    private boolean is_show_tip(String s) {
        if (mIs_near && mUserHomepageData.getMy_vip_level() == 1) {
            MyDialogUtils.showToVipDialog(this, "您还不是VIP，加入VIP开启附近的人！", false, 5, mUser_id);
            return true;
        }

        if (mUserHomepageData.getUser_id() == mUserHomepageData.getMy_id()) {
            toastShort(String.format("不能对自己%s", s));
            return true;
        }

        // Equal gender values on both sides block the action with a "not with the same sex" toast.
        if (mUserHomepageData.getGender() == mUserHomepageData.getMy_gender()) {
            toastShort(String.format("不能对同性%s", s));
            return true;
        }

        // Viewer role 1 against target role 2 is rejected with the "unverified goddess" toast
        // built from s.
        if (mUserHomepageData.getMy_roles() == 1 && mUserHomepageData.getUser_roles() == 2) {
            toastShort(String.format("不能对未认证女神%s", s));
            return true;
        }

        // Any viewer with role 2 is stopped by the become-goddess dialog, which receives the
        // mobile from the loaded profile.
        if (mUserHomepageData.getMy_roles() == 2) {
            //女神
            MyDialogUtils.tobe_goddess_tip_dialog(this, mUserHomepageData.getMobile());
            return true;
        }

        return false;
    }

    @Override
    public void onBeKnightOkClick() { //守护
        // Reached only after the user confirms in the dialog opened by want_to_guard_ta.
        guard_ta_do();
    }

    /**
     * Same success handling as look_contact_information: a balance_status key opens the balance
     * dialog, otherwise the message is toasted and the page reloads to show the new guard.
     */
    private void guard_ta_do() {
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(mUserHomepageData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_GUARD, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            if (jsonObject.has("balance_status")) {
                                MyDialogUtils.showBalanceOutDialog(UserHomepageActivity.this, jsonObject.get("success_msg").getAsString(), false, 5, 0);
                            } else {
                                toastShort(jsonObject.get("success_msg").getAsString());
                                setInfo();
                            }
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Bottom sheet with blacklist, report and cancel entries; the blacklist label reflects
     * black_status at the moment the sheet opens.
     */
    private void showMenuDialog() {
        final Dialog mMenuDialog = new Dialog(this, R.style.bottom_dialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.homepage_menu_dialog, null);
        TextView into_blacklist = (TextView) inflate.findViewById(R.id.into_blacklist);
        if (mUserHomepageData.getBlack_status() == 1) {
            //已拉黑
            into_blacklist.setText("移出黑名单");
        } else {
            into_blacklist.setText("加入黑名单");
        }

        into_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the confirmation appears so the two dialogs never
                // stack.
                mMenuDialog.cancel();

                new YRAlertDialog.Builder(UserHomepageActivity.this)
                        .setMessage("确定执行此操作吗?")
                        .setMessageGravity(Gravity.CENTER)
                        .setPositiveButton("确定")
                        .setNegativeButton("取消")
                        .setOnClickListener(new YRAlertDialog.OnClickListener() {
                            @Override
                            public void onPosClick() {
                                // black_status is read again at confirm time, so the request
                                // matches the label the user saw unless a blacklist call finished
                                // in between.
                                if (mUserHomepageData.getBlack_status() == 1) {
                                    user_cancel_black();
                                } else {
                                    user_join_black();
                                }
                            }

                            @Override
                            public void onNegClick() {

                            }
                        }).create()
                        .show();
            }
        });

        inflate.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDialog.cancel();
                // Reporting opens the complaint screen directly without a confirmation step.
                ComplaintActivity.actionStart(UserHomepageActivity.this, mUserHomepageData.getUser_id());
            }
        });

        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDialog.cancel();
            }
        });

        mMenuDialog.setContentView(inflate);

        Window win = mMenuDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialog_style);    //添加动画

        WindowManager.LayoutParams lp = win.getAttributes();

        // The sheet spans the full screen width, sizes to its content in height and is drawn at
        // 0.9 alpha.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        inflate.measure(0, 0);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.9f;

        win.setAttributes(lp);

        //点击屏幕外可取消
        mMenuDialog.setCanceledOnTouchOutside(true);
        mMenuDialog.show();
    }

    /**
     * Removes the target from the blacklist; on success black_status becomes 2, so the next menu
     * shows "加入黑名单" (add to blacklist) without reloading the profile.
     */
    private void user_cancel_black() {
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(mUserHomepageData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_CANCEL_BLACK, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            mUserHomepageData.setBlack_status(2);
                            toastShort(jsonObject.get("success_msg").getAsString());
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Adds the target to the blacklist; on success black_status becomes 1, so the next menu offers
     * removal.
     */
    private void user_join_black() {
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(mUserHomepageData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_BLACK, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            mUserHomepageData.setBlack_status(1);
                            toastShort(jsonObject.get("success_msg").getAsString());
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Asks the server to send a call invitation to the target's accid; on success only the
     * server's message is toasted and no call is started from this screen.
     */
    private void getAvchatInfo(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type)); //	1视频 2语音
        params.put("to_yunxin_accid", mUserHomepageData.getYunxin_accid());
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_INVITE_CALL, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);

                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        toastShort(jsonObject.get("success_msg").getAsString());
                    }
                }
            }
        });
    }

    /**
     * Places the call directly to the target's accid; only the type argument varies between the
     * video and audio buttons.
     */
    private void startAudioVideoCall(int type) {
        //type 1是audio,2是video
        AVChatKit.outgoingCall(this, mUserHomepageData.getYunxin_accid(), "", type, 1, 1);
    }

    /**
     * Confirmation dialog for a paid contact lookup; cancel only dismisses, OK dismisses and then
     * calls look_contact_information with the captured type.
     */
    private void showLookTipDialog(String message, int type) {
        final Dialog docURLDialog = new Dialog(this);

        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.private_pic_price_tip_dialog, null);

        TextView tip_text = (TextView) inflate.findViewById(R.id.tip_text);
        tip_text.setText(message);

        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docURLDialog.dismiss();
            }
        });
        TextView ok = (TextView) inflate.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docURLDialog.dismiss();
                look_contact_information(type);
            }
        });

        docURLDialog.setContentView(inflate);
        Window win = docURLDialog.getWindow();
        // A transparent window background leaves only the inflated layout visible, centred at
        // 285dp wide and as tall as its content.
        win.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtils.dp2px(this, 285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        //点击屏幕外可取消
        docURLDialog.setCanceledOnTouchOutside(true);
        docURLDialog.show();
    }

    /**
     * Builds its intent from PersonalCenterActivity.getInstance instead of naming this class,
     * carries no is_near extra and adds CLEAR_TOP before starting it.
     */
    public static void actionStart(Context context, int user_id) {
        Intent intent = PersonalCenterActivity.getInstance(context, user_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Explicit launch of this screen with both extras that initData reads.
     */
    public static void actionStart(Context context, int user_id, boolean is_near) {
        Intent intent = new Intent(context, UserHomepageActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("is_near", is_near);
        context.startActivity(intent);
    }


}
