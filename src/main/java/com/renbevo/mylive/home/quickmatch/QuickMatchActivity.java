/*
 * Runs a one-screen matching flow. It shows a looping search animation, waits two seconds, then
 * asks the server for a match and either fills in the matched profile or shows an error state with
 * an optional retry. doMatch resets the layout and schedules getData. getData routes an error
 * reply to doMatchError and a match to setdata, which animates both avatars in and reveals the
 * info panel and buttons after a further delay. The parsed match stays in matchData, which onClick
 * reads to open a chat or, through get_avchat_call_info, a call screen.
 */
package com.renbevo.mylive.home.quickmatch;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.messagecenter.util.ActivityStatusHelper;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.MyTimerUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.base.Config;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.tool.YRGlideUtil;
import com.yr.usermanager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own click listener; every clickable view registered in initView reaches onClick,
 * which dispatches on the view id.
 */
public class QuickMatchActivity extends YRBaseActivity implements View.OnClickListener {
    private ImageView user_woman_avator;

    private SVGAImageView svga_image;
    private SVGAImageView svga_love_image;
    private TextView tv_matching_tag;

    private ImageView svg_center_man_avator;
    private ImageView user_man_avator;

    private TextView tv_godness_nickname;
    private TextView tx_match_godness_age;
    private TextView tx_match_godness_profession;
    private TextView tx_match_godness_city;

    private TextView tx_match_godness_tags1;
    private TextView tx_match_godness_tags2;
    private TextView tx_match_godness_tags3;

    private ImageView im_btn_again2;
    private ImageView im_btn_again;

    /**
     * Last successful match parsed from the server; null until the first success and not reset by
     * doMatch, so the message and call actions use it whenever it exists.
     */
    private MatchData matchData;

    private LinearLayout ll_button_bg;

    private LinearLayout rl_match_info_bg;
    private LinearLayout ll_godness_info;

    /**
     * This screen builds no presenter; its requests go straight through HttpUtil in the methods
     * below.
     */
    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quickmatch;
    }

    /**
     * Overrides the base activity hook; initView also starts the first match, so nothing else is
     * needed here.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds every view field before doMatch runs, since doMatch touches these fields right away.
     */
    private void initView() {
        svga_image = (SVGAImageView) findViewById(R.id.svga_image);
        user_woman_avator = (ImageView) findViewById(R.id.user_woman_avator);
        user_man_avator = (ImageView) findViewById(R.id.user_man_avator);
        svga_love_image = (SVGAImageView) findViewById(R.id.svga_love_image);
        tv_matching_tag = (TextView) findViewById(R.id.tv_matching_tag);
        svg_center_man_avator = (ImageView) findViewById(R.id.svg_center_man_avator);

        ll_button_bg = (LinearLayout) findViewById(R.id.ll_button_bg);
        // Field name and view id differ: im_btn_again2 is the error-state retry button shown by
        // doMatchError, while im_btn_again is the one revealed after a successful match in
        // setdata.
        im_btn_again2 = (ImageView) findViewById(R.id.im_btn_again_error);
        im_btn_again = (ImageView) findViewById(R.id.im_btn_again);

        rl_match_info_bg = (LinearLayout) findViewById(R.id.rl_match_info_bg);
        ll_godness_info = (LinearLayout) findViewById(R.id.ll_godness_info);
        tv_godness_nickname = (TextView) findViewById(R.id.tv_godness_nickname);
        tx_match_godness_age = (TextView) findViewById(R.id.tx_match_godness_age);
        tx_match_godness_profession = (TextView) findViewById(R.id.tx_match_godness_profession);
        tx_match_godness_city = (TextView) findViewById(R.id.tx_match_godness_city);
        tx_match_godness_tags1 = (TextView) findViewById(R.id.tx_match_godness_tags1);
        tx_match_godness_tags2 = (TextView) findViewById(R.id.tx_match_godness_tags2);
        tx_match_godness_tags3 = (TextView) findViewById(R.id.tx_match_godness_tags3);


        // The two action buttons, the close button and both retry buttons share onClick, which
        // switches on the view id.
        findViewById(R.id.bt_send_message).setOnClickListener(this::onClick);
        findViewById(R.id.bt_send_voide).setOnClickListener(this::onClick);

        im_btn_again.setOnClickListener(this::onClick);
        im_btn_again2.setOnClickListener(this::onClick);

        findViewById(R.id.close).setOnClickListener(this::onClick);

        doMatch();
    }

    /**
     * Puts the screen back into its searching state by hiding every result and error view and
     * showing the search animation and text, then fetches after a fixed delay; each call schedules
     * its own fetch.
     */
    private void doMatch() {
        rl_match_info_bg.setVisibility(View.GONE);
        ll_button_bg.setVisibility(View.GONE);
        im_btn_again2.setVisibility(View.GONE);
        im_btn_again.setVisibility(View.GONE);
        ll_godness_info.setVisibility(View.GONE);

        svga_love_image.setVisibility(View.GONE);
        svga_image.setVisibility(View.VISIBLE);
        tv_matching_tag.setVisibility(View.VISIBLE);
        svg_center_man_avator.setVisibility(View.GONE);
        tv_matching_tag.setText("\u6b63\u5728\u5bfb\u627e\u9002\u5408\u60a8\u7684\u5973\u795e...");
        // Decoding is asynchronous: the animation starts only when onComplete runs, and a decode
        // failure leaves the view without animation because onError does nothing.
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets("quick_matching.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svga_image != null) {
                    svga_image.setVideoItem(videoItem);
                    // stepToFrame(0, true) rewinds to the first frame and starts playback.
                    svga_image.stepToFrame(0, true);
                    svga_image.setLoops(99);
                }
            }

            @Override
            public void onError() {

            }
        });
        // The two-second delay keeps the search animation on screen before the request; the
        // runnable checks that the activity is still alive because the user may close it during
        // the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing()) {
                    getData();
                }
            }
        }, 2000);

    }

    /**
     * Shows an error state over the search screen: the message replaces the searching text, the
     * user's own avatar appears in the centre, and the animation switches to another asset. again
     * only controls the error retry button, for example error_code 1 from getData passes true and
     * error_code 0 passes false.
     */
    private void doMatchError(String msg, boolean again) {

        if (again) {
            im_btn_again2.setVisibility(View.VISIBLE);
        } else {
            im_btn_again2.setVisibility(View.GONE);
        }

        tv_matching_tag.setText(msg);
        svg_center_man_avator.setVisibility(View.VISIBLE);
        // The centre avatar is the signed-in user's own picture from UserManager, not the match's.
        YRGlideUtil.displayImage(mContext, UserManager.getInstance(mContext).getUserInfo().getAvatar(), svg_center_man_avator);
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets("quick_match_home.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svga_image != null) {
                    svga_image.setVideoItem(videoItem);
                    svga_image.stepToFrame(0, true);
                    svga_image.setLoops(99);
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Holder filled by Gson from the success reply; Gson matches fields to JSON keys by name by
     * default, so a key yunxin_accid fills yunxin_accid, and renaming a field silently leaves it
     * unset.
     */
    class MatchData {

        private int id;
        private String nickname;
        private String avatar;
        private String age;
        private String profession_tags;
        private String province;
        private String city;
        private String yunxin_accid;
        private int times;
        private String success_msg;
        /**
         * setdata reads at most the first three entries, one per tag label.
         */
        private List<String> tags;


        public int getTimes() {
            return times;
        }

        public int getId() {
            return id;
        }

        public String getSuccess_msg() {
            return success_msg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getProfession_tags() {
            return profession_tags;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public String getAge() {
            return age;
        }
    }


    /**
     * Fetches a match with no parameters; the reply is either an object carrying error_msg and
     * error_code or the match fields at top level.
     */
    private void getData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SMALL_QUICK_MATCH, null, QuickMatchActivity.this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Network failures always offer the error retry button.
                doMatchError("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u5f02\u5e38", true);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    // An empty body returns without changing the views, leaving the search
                    // animation running and no retry button shown.
                    return;
                } else {
                    try {
                        // The cast assumes the body is a JSON object; a malformed or non-object
                        // body throws and is caught below, where only the exception message is
                        // toasted.
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            // error_code 1 offers a retry button, 0 does not; anything else is only toasted
                            if (jsonObject.get("error_code").getAsInt() == 0) {
                                doMatchError(jsonObject.get("error_msg").getAsString(), false);
                            } else if (jsonObject.get("error_code").getAsInt() == 1) {
                                doMatchError(jsonObject.get("error_msg").getAsString(), true);
                            } else {
                                toastMessage(jsonObject.get("error_msg").getAsString());
                            }
                        } else {
                            Gson gson = new Gson();
                            // Gson reads the already parsed tree, so the string is not parsed a
                            // second time.
                            matchData = gson.fromJson(jsonObject, MatchData.class);
                            setdata();
                        }
                    } catch (Exception e) {
                        toastMessage(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Switches from the searching view to the result in two stages: the avatars slide in at once,
     * and the info panel, buttons and success animation appear 1.5 seconds later.
     */
    public void setdata() {
        if (matchData == null) {
            return;
        }
        // The reply can arrive after the user closed the screen, so the views are only touched
        // while the activity is alive.
        if (mContext == null || mContext.isFinishing()) {
            return;
        } else {
            svga_image.setVisibility(View.GONE);
            tv_matching_tag.setVisibility(View.GONE);
            im_btn_again2.setVisibility(View.GONE);
            rl_match_info_bg.setVisibility(View.VISIBLE);

            // Clearing any running animation lets a repeated match restart the slide-in from the
            // beginning.
            if (user_woman_avator.getAnimation() != null) {
                user_woman_avator.clearAnimation();
            }
            if (user_man_avator.getAnimation() != null) {
                user_man_avator.clearAnimation();
            }

            // The matched user's avatar uses the right-entering animation and the user's own
            // avatar the left-entering one.
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.head_right_goin_animation);
            user_woman_avator.startAnimation(loadAnimation);
            loadAnimation = AnimationUtils.loadAnimation(this, R.anim.head_left_goin_animation);
            user_man_avator.startAnimation(loadAnimation);

            YRGlideUtil.displayImage(mContext, UserManager.getInstance(mContext).getUserInfo().getAvatar(), user_man_avator);
            YRGlideUtil.displayImage(mContext, matchData.avatar, user_woman_avator);
            // Tapping the matched avatar opens that user's homepage by id, started from the
            // activity that ActivityStatusHelper.getCurrentShowActivity() returns.
            user_woman_avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomepageActivity.actionStart(ActivityStatusHelper.getCurrentShowActivity(), matchData.id);

                }
            });

            // Each optional field follows the same rule: set and shown when non-empty, hidden
            // otherwise, so text from an earlier match never stays visible.
            if (!TextUtils.isEmpty(matchData.age)) {
                tx_match_godness_age.setText(matchData.age);
                tx_match_godness_age.setVisibility(View.VISIBLE);
            } else {
                tx_match_godness_age.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(matchData.nickname)) {
                tv_godness_nickname.setText(matchData.nickname);
                tv_godness_nickname.setVisibility(View.VISIBLE);
            } else {
                tv_godness_nickname.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(matchData.profession_tags)) {
                tx_match_godness_profession.setText(matchData.profession_tags);
                tx_match_godness_profession.setVisibility(View.VISIBLE);
            } else {
                tx_match_godness_profession.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(matchData.city)) {
                tx_match_godness_city.setText(matchData.city);
                tx_match_godness_city.setVisibility(View.VISIBLE);
            } else {
                tx_match_godness_city.setVisibility(View.GONE);
            }

            // The three labels map to tags positions 0 to 2, and each size check keeps get in
            // range; for example two tags fill labels one and two and hide label three, while any
            // tags past the third are ignored.
            if (matchData.tags.size() > 0 && !TextUtils.isEmpty(matchData.tags.get(0))) {
                tx_match_godness_tags1.setText(matchData.tags.get(0));
                tx_match_godness_tags1.setVisibility(View.VISIBLE);
            } else {
                tx_match_godness_tags1.setVisibility(View.GONE);
            }

            if (matchData.tags.size() > 1 && !TextUtils.isEmpty(matchData.tags.get(1))) {
                tx_match_godness_tags2.setText(matchData.tags.get(1));
                tx_match_godness_tags2.setVisibility(View.VISIBLE);
            } else {
                tx_match_godness_tags2.setVisibility(View.GONE);
            }

            if (matchData.tags.size() > 2 && !TextUtils.isEmpty(matchData.tags.get(2))) {
                tx_match_godness_tags3.setText(matchData.tags.get(2));
                tx_match_godness_tags3.setVisibility(View.VISIBLE);
            } else {
                tx_match_godness_tags3.setVisibility(View.GONE);
            }

            // The delay lets the slide-in animations play before the info panel, the buttons and
            // the success animation appear.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_godness_info.setVisibility(View.VISIBLE);
                    im_btn_again.setVisibility(View.VISIBLE);
                    ll_button_bg.setVisibility(View.VISIBLE);
                    svga_love_image.setVisibility(View.VISIBLE);
                    SVGAParser parser = new SVGAParser(mContext);
                    parser.decodeFromAssets("quick_match_success.svga", new SVGAParser.ParseCompletion() {
                        @RequiresApi(api = Build.VERSION_CODES.P)
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (svga_love_image != null) {
                                svga_love_image.setVideoItem(videoItem);
                                svga_love_image.stepToFrame(0, true);
                                svga_love_image.setLoops(99);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }, 1500);
        }
    }


    /**
     * Message and call actions do nothing until a match exists; their buttons also stay hidden
     * until setdata reveals ll_button_bg.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_message:
                if (matchData == null) {
                    return;
                }
                // Opens a chat session keyed by the matched user's yunxin_accid.
                SessionHelper.startP2PSession(mContext, matchData.getYunxin_accid());
                break;
            case R.id.bt_send_voide:
                if (matchData == null) {
                    return;
                }
                if (NetworkUtil.isNetAvailable(mContext)) {
                    // Type 1 requests video, and the same value later picks the call screen in
                    // get_avchat_call_info.
                    get_avchat_call_info(1, matchData.getYunxin_accid(), matchData.getId());
                } else {
                    ToastHelper.showToast(mContext, R.string.network_is_not_available);
                }
                break;
            case R.id.close:
                finish();
                break;
            // Both retry buttons restart the full cycle through doMatch.
            case R.id.im_btn_again:
            case R.id.im_btn_again_error:
                doMatch();
                break;
        }
    }


    /**
     * Asks the server whether a call of the given type to touid may start, then opens the call
     * screen for receiver only when there is no balance tip, answer_status is not 2 and
     * chat_status is 1; any other outcome returns without a call.
     */
    private void get_avchat_call_info(final int type, final String receiver, int touid) {

        Map<String, String> params = new HashMap<>();
        // Both values go as strings, so type 1 and touid 42 send callType=1 and toUid=42.
        params.put("callType", String.valueOf(type));
        params.put("toUid", String.valueOf(touid));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_AVCHAT_CALL_INFO, params, mContext, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Request failures only go through the base callback; no message is shown here.
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(mContext, "\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("code")) {
                            // Only code 200 carries usable data under data; other codes toast
                            // message if present, and a reply without code gets a generic toast.
                            if (jsonObject.get("code").getAsInt() == 200) {
                                Gson gson = new Gson();
                                AvchatCallInfoData callInfoData = gson.fromJson(jsonObject.get("data"), AvchatCallInfoData.class);
                                // Insufficient balance: show the dialog and cancel the call
                                if (!TextUtils.isEmpty(callInfoData.getBalance_tips())) {
                                    MyDialogUtils.showUserPageBalanceOutDialog(mContext, callInfoData.getBalance_tips(), false, 5, 0);
                                    MyTimerUtils.onTimeToCallOff(type, AVChatKit.getAccount(), receiver);
                                    return;
                                }
                                // The checks run in order, so a balance tip takes precedence over
                                // both status fields.
                                if (callInfoData.getAnswer_status() == 2) {
                                    return;
                                }
                                if (callInfoData.getChat_status() != 1) {
                                    return;
                                }
                                // Any type other than 1 opens the voice screen; this class only
                                // ever passes 1.
                                if (type == 1) {
                                    P2PVideoChatActivity.callPhone(mContext, receiver, callInfoData.getUser_id());
                                } else {
                                    P2PVoiceChatActivity.callPhone(mContext, receiver, callInfoData.getUser_id());
                                }

                            } else {
                                if (jsonObject.has("message")) {
                                    ToastHelper.showToast(mContext, jsonObject.get("message").getAsString());
                                }
                            }
                        } else {
                            ToastHelper.showToast(mContext, "\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    } catch (Exception e) {
                        // Parse failures and unexpected shapes, such as a missing data object, end
                        // here with a generic toast instead of a call.
                        e.printStackTrace();
                        ToastHelper.showToast(mContext, "\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u5f02\u5e38");
                    }

                }
            }
        });

    }

}
