/*
 * Shows one user's video profile page and lets the viewer call, follow, unfollow or message that
 * user. initView binds the views and builds a MediaPlayer drawn on the SurfaceView. initData reads
 * the target id from the intent and calls setInfo, which fetches the profile JSON into
 * mVideoHomepageData, fills the views and starts looping video playback. The click handlers read
 * that shared data, so they do nothing until it has loaded, and each action passes through
 * is_show_tip first. setInfo uses video_player, so initView must have created the player before
 * the response arrives; onPause, onRestart and onDestroy pause, resume and release it.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.yr.base.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VideoHomepageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView close;
    private ImageView talk;
    private ImageView like;
    private ImageView avatar;
    private TextView make_order;
    private TextView self_dec;
    private TextView name;
    private TextView state;
    private View in_line;
    private MediaPlayer video_player;
    private SurfaceView video_view;
    private SurfaceHolder video_holder;
    /**
     * Id of the profile owner, from the "user_id" extra or 0 when the extra is absent; it is sent
     * to the homepage API and passed on when the avatar is tapped.
     */
    private int mUser_id;
    /**
     * Stays null until a setInfo response without "error_msg" parses; the make_order, like and
     * talk clicks return early while it is null.
     */
    private VideoHomepageData mVideoHomepageData = null;

    /**
     * The extra key "user_id" must match the key initData reads, or the page loads with user id 0.
     */
    public static void actionStart(Context context, int userId) {
        final Intent intent = new Intent(context, VideoHomepageActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the player that onPause paused, so the looping video carries on when the page
        // comes back to the front.
        video_player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_player.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        // On Lollipop and later, the status bar is drawn transparent and the layout extends
        // beneath it. On KitKat only the translucent flag is set, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 让状态栏全透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            // 内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        talk = findViewById(R.id.talk);
        talk.setOnClickListener(this);
        like = findViewById(R.id.like);
        like.setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        avatar.setOnClickListener(this);
        make_order = findViewById(R.id.make_order);
        make_order.setOnClickListener(this);
        self_dec = findViewById(R.id.self_dec);
        name = findViewById(R.id.name);
        state = findViewById(R.id.state);
        in_line = findViewById(R.id.in_line);
        video_view = findViewById(R.id.video_view);
        video_holder = video_view.getHolder();
        // Keeps the screen awake while this surface is shown, so a long-looping video does not let
        // the display sleep.
        video_holder.setKeepScreenOn(true);
        video_player = new MediaPlayer();
        video_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The player can only render once the surface exists, so the display is attached in
        // surfaceCreated rather than right after the player is built.
        video_holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                video_player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // prepareAsync in setInfo ends here, where playback starts. The info listener is
        // registered only after preparation.
        video_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The view keeps its layout background until the first video frame
                        // renders, then turns transparent, so no blank surface shows while the
                        // video loads.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            video_view.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Returning true reports every info event as handled, not just the
                        // rendering-start one.
                        return true;
                    }
                });
            }
        });

    }

    @Override
    public void initData() {
        mUser_id = getIntent().getIntExtra("user_id", 0);
        setInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_order:
                if(mVideoHomepageData == null){
                    return;
                }

                // is_show_tip shows its own toast or dialog when the action is not allowed, so a
                // true result simply aborts here.
                if (is_show_tip("视频通话")) return;

                // When my_gender is 2, no call is started locally: a type-1 invite is posted to
                // the server instead. Any other value places a direct outgoing call of type 2, but
                // only when the network is available.
                if (mVideoHomepageData.getMy_gender() == 2){
                    getAvchatInfo(1);
                    return;
                }

                if (NetworkUtil.isNetAvailable(this)) {
                    startAudioVideoCall(2);
                } else {
                    ToastHelper.showToast(this, R.string.network_is_not_available);
                }
                break;
            case R.id.avatar:
                UserHomepageActivity.actionStart(this,mUser_id);
                break;
            case R.id.like:
                if(mVideoHomepageData == null){
                    return;
                }
                if (is_show_tip("关注")) return;
                // The selected state of like mirrors the follow status. It only changes when the
                // follow or unfollow request succeeds, so a failed request leaves the button as it
                // was.
                if (like.isSelected()) {
                    userCancelFollow();
                } else {
                    userFollow();
                }

                break;
            case R.id.talk:
                if(mVideoHomepageData == null){
                    return;
                }
                if (is_show_tip("发消息")) return;
                // Opens a one-to-one chat keyed by the target's yunxin_accid, not by the numeric
                // user id.
                SessionHelper.startP2PSession(this, mVideoHomepageData.getYunxin_accid());
                break;
            case R.id.close:
                finish();
                break;
        }
    }


    private void setInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("user_id", String.valueOf(mUser_id));
        // GET request carrying only user_id; the callback runs with this activity as context and
        // updates its views.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_MAIN_VIDEO, param, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = (JsonObject) parser.parse(response);
                    // A response counts as an error whenever the "error_msg" key is present.
                    // "error_code" is then read too, and both go to handleErrorMsg.
                    if (object.has("error_msg")) {
                        String msg = object.get("error_msg").getAsString();
                        int error_code = object.get("error_code").getAsInt();
                        handleErrorMsg(msg, error_code);
                    } else {
                        Gson gson = new Gson();
                        // Once this assignment runs, the make_order, like and talk clicks stop
                        // returning early.
                        mVideoHomepageData = gson.fromJson(response, VideoHomepageData.class);
                        make_order.setText(mVideoHomepageData.getVideo_price_text());
                        String url =  mVideoHomepageData.getAvatar();
                        Glide.with(VideoHomepageActivity.this).load(GlideUtil.getGlideUrlByUrl(url)).into(avatar);

                        name.setText(mVideoHomepageData.getNickname());
                        self_dec.setText(mVideoHomepageData.getPer_sign());
                        // Only follow_status 1 marks the button as followed; 0, 2 or any other
                        // value leaves it unselected.
                        if (mVideoHomepageData.getFollow_status() == 1) {
                            like.setSelected(true);
                        } else {
                            like.setSelected(false);
                        }

                        // Only online_status 1 selects the in_line indicator and shows the first
                        // status text; every other value shows the second.
                        if (mVideoHomepageData.getOnline_status() == 1) {
                            in_line.setSelected(true);
                            state.setText("在线");
                        } else {
                            in_line.setSelected(false);
                            state.setText("离线");
                        }
                        try {
                            // The video URL comes from call_video, and the player loops and crops
                            // it to fill the surface. An IOException here is only printed, so the
                            // profile stays filled but no video plays.
                            video_player.setDataSource(VideoHomepageActivity.this, Uri.parse(mVideoHomepageData.getCall_video()));
                            video_player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                            video_player.setLooping(true);
                            // prepareAsync() returns at once and prepares in the background.
                            // onPrepared then starts playback.
                            video_player.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any other failure, such as a response that is not a JSON object and so fails
                    // the cast, is shown as a toast with the exception message.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first match wins: viewing yourself, same gender,
     * my_roles 1 against user_roles 2, and finally my_roles 2, which opens a dialog with the
     * mobile value instead of a toast. For example, my_roles 2 with a different gender on someone
     * else's page returns true through the dialog. The result is false only when no check matches.
     * The role word fills the %s in each toast.
     */
    private boolean is_show_tip(String role) {
        if (mVideoHomepageData.getUser_id() == mVideoHomepageData.getMy_id()) {
            toastShort(String.format("不能对自己%s", role));
            return true;
        }
        if(mVideoHomepageData.getGender() == mVideoHomepageData.getMy_gender()){
            toastShort(String.format("不能对同性%s", role));
            return true;
        }
        if(mVideoHomepageData.getMy_roles() == 1 && mVideoHomepageData.getUser_roles() == 2){
            toastShort(String.format("不能对未认证女神%s", role));
            return true;
        }
        if (mVideoHomepageData.getMy_roles() == 2) {
            MyDialogUtils.tobe_goddess_tip_dialog(this, mVideoHomepageData.getMobile());
            return true;
        }

        return false;
    }

    /**
     * Posts the invite type and the target's yunxin_accid. A successful reply only shows its
     * success_msg; no call screen is opened here.
     */
    private void getAvchatInfo(int type) {

        Map<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(type));
        param.put("to_yunxin_accid", mVideoHomepageData.getYunxin_accid());
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_INVITE_CALL, param, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject object = (JsonObject) parser.parse(response);
                if (object.has("error_msg")) {
                    String msg = object.get("error_msg").getAsString();
                    int error_code = object.get("error_code").getAsInt();
                    handleErrorMsg(msg, error_code);
                } else {
                    // A successful reply is expected to carry "success_msg", since its absence is
                    // not checked before it is read.
                    String success_msg = object.get("success_msg").getAsString();
                    toastShort(success_msg);
                }
            }
        });
    }

    private void startAudioVideoCall(int type) {
        // Places a call to the target's yunxin_accid through AVChatKit, passing the given type
        // with an empty string and two 1s.
        AVChatKit.outgoingCall(this, mVideoHomepageData.getYunxin_accid(), "", type, 1, 1);
    }

    /**
     * Sends the target's user_id as to_user_id; only a reply without error_msg clears the like
     * selection.
     */
    private void userCancelFollow() {

        Map<String, String> param = new HashMap<>();
        param.put("to_user_id", String.valueOf(mVideoHomepageData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_CANCEL_FOLLOW, param, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = (JsonObject) parser.parse(response);
                    if (object.has("error_msg")) {
                        String msg = object.get("error_msg").getAsString();
                        int error_code = object.get("error_code").getAsInt();
                        handleErrorMsg(msg, error_code);
                    } else {
                        like.setSelected(false);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }


            }
        });
    }

    /**
     * Mirrors userCancelFollow on the follow endpoint; only a reply without error_msg marks like
     * as selected.
     */
    private void userFollow() {

        Map<String, String> param = new HashMap<>();
        param.put("to_user_id", String.valueOf(mVideoHomepageData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_FOLLOW, param, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = (JsonObject) parser.parse(response);
                    if (object.has("error_msg")) {
                        String msg = object.get("error_msg").getAsString();
                        int error_code = object.get("error_code").getAsInt();
                        handleErrorMsg(msg, error_code);
                    } else {
                        like.setSelected(true);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }

            }
        });
    }

    @Override
    public int intiLayout() {
        // BaseActivity is handed this layout id through intiLayout; every findViewById call in
        // initView depends on the ids inside it.
        return R.layout.activity_video_nusheng;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped only when it is playing and is then released in all cases, so a
        // paused or still-preparing player is released without stop.
        if(video_player.isPlaying()){
            video_player.stop();
        }
        video_player.release();
    }
}
