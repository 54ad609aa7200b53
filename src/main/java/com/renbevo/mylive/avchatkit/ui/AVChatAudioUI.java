/*
 * Drives the audio-call screen, which has two layouts inside rootView: a waiting layout shown
 * while a call rings or is placed, and an in-call layout with a timer, a network indicator and
 * buttons. The constructor looks up and wires every view once; showIncomingCall or
 * showOutGoingCall then shows the waiting layout, set*WaitLayoutData fills in the profile, and
 * showAudioInitLayout switches to the in-call layout. Shared state links these steps: callingState
 * decides what answer and refuse do, account is the target of mute, and whichever info object is
 * set decides whose user id the follow button sends. Every hang-up or failure path ends by
 * finishing the hosting AVChatActivity.
 */
package com.renbevo.mylive.avchatkit.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.activity.AVChatActivity;
import com.renbevo.mylive.avchatkit.activity.AvchatAnswerInfoData;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.avchatkit.common.log.LogUtil;
import com.renbevo.mylive.avchatkit.common.util.NetworkUtil;
import com.renbevo.mylive.avchatkit.common.widgets.ToggleListener;
import com.renbevo.mylive.avchatkit.constant.CallStateEnum;
import com.renbevo.mylive.avchatkit.controll.AVChatController;
import com.renbevo.mylive.avchatkit.module.AVChatControllerCallback;
import com.renbevo.mylive.avchatkit.module.AVSwitchListener;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AVChatAudioUI implements OnClickListener, ToggleListener {
    private static final String TAG = AVChatAudioUI.class.getSimpleName();

    /**
     * Network-quality icons indexed by the condition passed to showNetworkCondition, grade 0 to 3;
     * the label array below is read with the same index, so both must keep the same length and
     * order.
     */
    private static final int[] NETWORK_GRADE_DRAWABLE = {
            R.drawable.network_grade_0,
            R.drawable.network_grade_1,
            R.drawable.network_grade_2,
            R.drawable.network_grade_3
    };

    private static final int[] NETWORK_GRADE_LABEL = {
            R.string.avchat_network_grade_0,
            R.string.avchat_network_grade_1,
            R.string.avchat_network_grade_2,
            R.string.avchat_network_grade_3
    };


    // container
    private Context context;
    /**
     * Root of both the waiting layout and the in-call layout; every view field is looked up from
     * it, or from avchat_audio_layout inside it, once in the constructor.
     */
    private View rootView;
    private AVChatData avChatData;
    private String displayName;
    private AVChatController avChatController;
    private AVSwitchListener avSwitchListener;
    /**
     * Also chooses which gift icon findViews puts on the gift button.
     */
    private boolean mIsInComingCall;  // 是否是被叫方
    private AVChatActivityCallback mAVChatActivityCallback;

    private View avchat_audio_layout;

    // state
    private boolean init = false;

    /**
     * Set at the end of findWaitViews so the waiting views are looked up and wired only once.
     */
    private boolean waitInit = false;

    // 呼叫中提示
    private Chronometer time;
    private TextView wifiUnavailableNotifyTV;
    private TextView netUnstableTV;
    private ImageView im_mizuvip_flg;

    // 底部按钮控制面板
    private ImageView avchat_audio_mute;
    private ImageView avchat_audio_speaker;
    private ImageView im_audio_mizuvip_flg;
    private ImageView avchat_audio_hangup;
    private ImageView avchat_audio_ds_icon;  // 打赏
    public boolean canSwitchCamera = false;  // 是否可切换摄像头 默认false
    private boolean isClosedCamera = false;  // 摄像头是否关闭
    private boolean isInSwitch = false;
    /**
     * Peer account passed to AVChatManager by the mute button; it is set only by showIncomingCall
     * or doOutGoingCall, so one of those must run before mute is pressed.
     */
    private String account; // 对方账号
    private boolean isEnabled = false;
    /**
     * Assigned only by showIncomingCall and showIncomingAudioToVideo; doReceiveCall and
     * doRefuseCall branch on it and do nothing while it is still null, as on an outgoing call.
     */
    private CallStateEnum callingState; // 流程状态
    /**
     * Kept so every showRecordView call passes the current warning state; showRecordWarning sets
     * it and resetRecordTip clears it.
     */
    private boolean isRecordWarning = false; // 录制警告标识
    // 等待来电界面
    private ImageView call_answer_wait_header_shape;
    private TextView call_answer_wait_name;
    private TextView call_answer_wait_prize;
    private TextView call_answer_wait_alarm;
    private LinearLayout ll_call_answer_close_camera;
    private LinearLayout call_answer_wait_framelayout_call;
    private FrameLayout call_answer_wait_framelayout_answer;
    private ImageView call_answer_wait_hangup;
    private ImageView call_answer_wait_refuse;
    private ImageView call_answer_wait_answer;
    private View call_answer_wait_layout;

    // 通话过程中
    private ImageView avchat_audio_ing_avatar;
    private TextView avchat_audio_ing_nickname;
    private TextView avchat_audio_ing_fansnumber;
    private LinearLayout avchat_audio_ing_follow_layout;
    private TextView avchat_audio_ing_follow_text;
    private ImageView avchat_audio_ing_follow_yes;

    private ImageView iv_root_bg;


    // AvchatCallInfoData
    private AvchatCallInfoData mAvchatCallInfoData = null;

    // AvchatAnswerInfoData
    private AvchatAnswerInfoData mAvchatAnswerInfoData = null;

    /**
     * Stores the collaborators and resolves all views immediately, so rootView must already
     * contain both layouts when the UI is constructed.
     */
    public AVChatAudioUI(Context context, View rootView, AVChatData avChatData, String displayName,
                         AVChatController avChatController, AVSwitchListener avSwitchListener, boolean mIsInComingCall, AVChatActivityCallback mAVChatActivityCallback) {
        this.context = context;
        this.rootView = rootView;
        this.avChatData = avChatData;
        this.displayName = displayName;
        this.avChatController = avChatController;
        this.avSwitchListener = avSwitchListener;
        this.mIsInComingCall = mIsInComingCall;
        this.mAVChatActivityCallback = mAVChatActivityCallback;
        findViews();
        findWaitViews();
    }

    /**
     * Skipped when already run or when rootView is null; the later methods dereference these
     * fields without checks, so they rely on this having completed. The profile views are searched
     * inside avchat_audio_layout, the controls directly in rootView.
     */
    private void findViews() {
        if (init || rootView == null) {
            return;
        }

        // 找控件

        avchat_audio_layout = rootView.findViewById(R.id.avchat_audio_layout);

        time = (Chronometer) rootView.findViewById(R.id.avchat_audio_time);
        wifiUnavailableNotifyTV = (TextView) rootView.findViewById(R.id.avchat_audio_wifi_unavailable);
        netUnstableTV = (TextView) rootView.findViewById(R.id.avchat_audio_netunstable);
        im_mizuvip_flg = (ImageView) rootView.findViewById(R.id.im_mizuvip_flg);

        avchat_audio_mute = (ImageView) rootView.findViewById(R.id.avchat_audio_mute);
        avchat_audio_mute.setOnClickListener(this);
        avchat_audio_speaker = (ImageView) rootView.findViewById(R.id.avchat_audio_speaker);
        avchat_audio_speaker.setOnClickListener(this);
        // Starts selected to match showAudioInitLayout, which turns the speaker on when the call
        // connects.
        avchat_audio_speaker.setSelected(true);
        avchat_audio_hangup = (ImageView) rootView.findViewById(R.id.avchat_audio_hangup);
        avchat_audio_hangup.setOnClickListener(this);

        avchat_audio_ds_icon = (ImageView) rootView.findViewById(R.id.avchat_audio_ds_icon);
        avchat_audio_ds_icon.setOnClickListener(this);

        // The callee and the caller get different gift icons, but both route clicks to onGiftDs
        // through onClick.
        if (mIsInComingCall) {
            avchat_audio_ds_icon.setImageResource(R.drawable.video_ic_gift_qs);
        } else {
            avchat_audio_ds_icon.setImageResource(R.drawable.video_ic_gift_ds);
        }

        avchat_audio_ing_avatar = (ImageView) avchat_audio_layout.findViewById(R.id.avchat_audio_ing_avatar);
        im_audio_mizuvip_flg = (ImageView) avchat_audio_layout.findViewById(R.id.im_audio_mizuvip_flg);
        avchat_audio_ing_nickname = (TextView) avchat_audio_layout.findViewById(R.id.avchat_audio_ing_nickname);
        avchat_audio_ing_fansnumber = (TextView) avchat_audio_layout.findViewById(R.id.avchat_audio_ing_fansnumber);
        avchat_audio_ing_follow_layout = (LinearLayout) avchat_audio_layout.findViewById(R.id.avchat_audio_ing_follow_layout);
        avchat_audio_ing_follow_text = (TextView) avchat_audio_layout.findViewById(R.id.avchat_audio_ing_follow_text);
        avchat_audio_ing_follow_yes = (ImageView) avchat_audio_layout.findViewById(R.id.avchat_audio_ing_follow_yes);


        iv_root_bg = (ImageView) avchat_audio_layout.findViewById(R.id.iv_root_bg);
        Glide.with(context).load(R.drawable.audio_call_bg).into(iv_root_bg);


        // 给关注按钮加事件
        avchat_audio_ing_follow_layout.setOnClickListener(new OnClickListener() {
            // Caller-side data is checked first, so on an outgoing call the target is the
            // answering user and on an incoming call the calling user; with neither set the tap is
            // ignored. Status 1 counts as followed and triggers a cancel, any other value triggers
            // a follow.
            @Override
            public void onClick(View v) {
                if (mAvchatCallInfoData != null) {
                    if (mAvchatCallInfoData.getFollow_status() == 1) {
                        // 已关注
                        userCancelFollow(mAvchatCallInfoData.getAnswer_user_id());
                    } else {
                        // 未关注
                        userFollow(mAvchatCallInfoData.getAnswer_user_id());
                    }
                } else {
                    if (mAvchatAnswerInfoData == null) {
                        return;
                    }
                    if (mAvchatAnswerInfoData.getFollow_status() == 1) {
                        // 已关注
                        userCancelFollow(mAvchatAnswerInfoData.getCall_user_id());
                    } else {
                        // 未关注
                        userFollow(mAvchatAnswerInfoData.getCall_user_id());
                    }
                }

            }
        });

        // Set only after every lookup and listener succeeded, so a repeated call becomes a no-op.
        init = true;
    }

    private void findWaitViews() {
        if (waitInit) {
            return;
        }
        call_answer_wait_layout = rootView.findViewById(R.id.call_answer_wait_layout);

        call_answer_wait_header_shape = (ImageView) rootView.findViewById(R.id.call_answer_wait_header_shape);
        call_answer_wait_name = (TextView) rootView.findViewById(R.id.call_answer_wait_name);
        call_answer_wait_prize = (TextView) rootView.findViewById(R.id.call_answer_wait_prize);
        call_answer_wait_alarm = (TextView) rootView.findViewById(R.id.call_answer_wait_alarm);


        call_answer_wait_framelayout_answer = (FrameLayout) rootView.findViewById(R.id.call_answer_wait_framelayout_answer);
        call_answer_wait_framelayout_call = (LinearLayout) rootView.findViewById(R.id.call_answer_wait_framelayout_call);
        call_answer_wait_hangup = (ImageView) rootView.findViewById(R.id.call_answer_wait_hangup);
        ll_call_answer_close_camera = (LinearLayout) rootView.findViewById(R.id.ll_call_answer_close_camera);
        call_answer_wait_refuse = (ImageView) rootView.findViewById(R.id.call_answer_wait_refuse);
        call_answer_wait_answer = (ImageView) rootView.findViewById(R.id.call_answer_wait_answer);

        // Hang-up from the waiting screen ends the call and finishes the activity, but unlike the
        // in-call hang-up in onClick it sends no get_call_off_res request.
        call_answer_wait_hangup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doHangUp();
            }
        });

        call_answer_wait_refuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doRefuseCall();
            }
        });

        // Also fired programmatically by setInWaitLayoutData when auto-answer is requested.
        call_answer_wait_answer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doReceiveCall();
            }
        });

        waitInit = true;
    }

    /**
     * Stops the call timer so it no longer ticks once the screen is torn down; time is null only
     * when findViews returned early.
     */
    public void onDestroy() {
        if (time != null) {
            time.stop();
        }
    }

    /**
     * 底部状态控制接口
     */

    private void hideNotify() {
    }

    private void showNotify(int id) {
    }

    /**
     * onClick disables the gift button on each tap; re-enabling it is left to callers of this
     * public method.
     */
    public void setDsButtonEnabled(boolean enable) {   //控制 打赏 按钮 的可否点击
        avchat_audio_ds_icon.setEnabled(enable);
    }

    private void setRefuseReceive(boolean enable) {
    }

    private void setSwitchVideo(boolean enable) {
    }

    /**
     * Stores the call data and peer account and sets INCOMING_AUDIO_CALLING, so the answer and
     * refuse buttons take their plain-audio branches. A gif_id of 1 shows the answer frame; any
     * other value hides it.
     */
    public void showIncomingCall(AVChatData avChatData, int gif_id) {
        this.avChatData = avChatData;
        this.account = avChatData.getAccount();
        callingState = CallStateEnum.INCOMING_AUDIO_CALLING; // 接听音频电话来电
        call_answer_wait_layout.setVisibility(View.VISIBLE);
        if (gif_id == 1) {
            call_answer_wait_framelayout_answer.setVisibility(View.VISIBLE);
        } else {
            call_answer_wait_framelayout_answer.setVisibility(View.GONE);
        }

    }

    /**
     * Leaves callingState untouched. A gif_id of 1 shows the caller frame and hides the
     * close-camera row; any other value hides the caller frame.
     */
    public void showOutGoingCall(int gif_id) {
        call_answer_wait_layout.setVisibility(View.VISIBLE);
        if (gif_id == 1) {
            ll_call_answer_close_camera.setVisibility(View.GONE);
            call_answer_wait_framelayout_call.setVisibility(View.VISIBLE);
        } else {
            call_answer_wait_framelayout_call.setVisibility(View.GONE);
        }

    }

    /**
     * Storing the caller-side data makes the follow button target the answering user. Avatars load
     * only when the URL is non-empty; the fan count goes through String.valueOf because
     * TextView.setText(int) would treat the number as a string resource id.
     */
    public void setOutWaitLayoutData(AvchatCallInfoData data) {
        mAvchatCallInfoData = data;
        String call_avatar = data.getAnswer_avatar();
        if (!TextUtils.isEmpty(call_avatar)) {
            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(call_avatar)).into(call_answer_wait_header_shape);
        }

        call_answer_wait_name.setText(data.getAnswer_nickname());
        call_answer_wait_prize.setText(data.getPrice_text());
        call_answer_wait_alarm.setText(data.getSystem_tips());

        String avatar = data.getAnswer_avatar();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(avatar)).into(avchat_audio_ing_avatar);
        }
        avchat_audio_ing_nickname.setText(data.getAnswer_nickname());
        avchat_audio_ing_fansnumber.setText(String.valueOf(data.getAnswer_fans()));
        // Followed state is shown by selecting the icon and layout and shrinking the text to 14;
        // the unfollowed state uses 15. userFollow and userCancelFollow apply the same styling, so
        // the three places must stay in step.
        int isfollow = data.getFollow_status();
        if (isfollow == 1) {
            // 已关注
            avchat_audio_ing_follow_yes.setSelected(true);
            avchat_audio_ing_follow_text.setText("已关注");
            avchat_audio_ing_follow_text.setTextSize(14);
            avchat_audio_ing_follow_layout.setSelected(true);
        } else {
            // 未关注
            avchat_audio_ing_follow_yes.setSelected(false);
            avchat_audio_ing_follow_text.setText("关注");
            avchat_audio_ing_follow_text.setTextSize(15);
            avchat_audio_ing_follow_layout.setSelected(false);
        }
        // The VIP flag is hidden when the rice level is 0 and shown for any other value.
        im_mizuvip_flg.setVisibility(data.getRice_level() == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Callee-side counterpart of setOutWaitLayoutData; here the avatar URL is loaded without an
     * empty check, and the follow button will target the calling user.
     */
    public void setInWaitLayoutData(AvchatAnswerInfoData data,int isAutoAnswer) {
        mAvchatAnswerInfoData = data;
        String call_avatar = data.getCall_avatar();
        im_mizuvip_flg.setVisibility(data.getRice_level() == 0 ? View.GONE : View.VISIBLE);
        Glide.with(context).load(GlideUtil.getGlideUrlByUrl(call_avatar)).into(call_answer_wait_header_shape);

        call_answer_wait_name.setText(data.getCall_nickname());
        call_answer_wait_prize.setText(data.getPrice_text());
        call_answer_wait_alarm.setText(data.getSystem_tips());

        String avatar = data.getCall_avatar();
        Glide.with(context).load(GlideUtil.getGlideUrlByUrl(avatar)).into(avchat_audio_ing_avatar);
        avchat_audio_ing_nickname.setText(data.getCall_nickname());
        avchat_audio_ing_fansnumber.setText(String.valueOf(data.getCall_fans()));

        int islike = data.getFollow_status();
        if (islike == 1) {
            // 已关注
            avchat_audio_ing_follow_yes.setSelected(true);
            avchat_audio_ing_follow_text.setText("已关注");
            avchat_audio_ing_follow_text.setTextSize(14);
            avchat_audio_ing_follow_layout.setSelected(true);
        } else {
            // 未关注
            avchat_audio_ing_follow_yes.setSelected(false);
            avchat_audio_ing_follow_text.setText("关注");
            avchat_audio_ing_follow_text.setTextSize(15);
            avchat_audio_ing_follow_layout.setSelected(false);
        }
        // performClick runs the answer listener synchronously, which calls doReceiveCall; that
        // acts only if showIncomingCall has already set callingState, so for auto-answer this
        // method must be called after it.
        if (isAutoAnswer == 2) {
            // 自动接通-模拟点击
            call_answer_wait_answer.performClick();
        }
        im_mizuvip_flg.setVisibility(data.getRice_level() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 通道初始化完成后，布局初始化
     */
    public void showAudioInitLayout() {
        // Swaps the waiting layout for the in-call layout, forces the speaker on to match the
        // selected speaker icon, hides the Wi-Fi notice, shows grade 1 as the initial network
        // indicator and starts the call timer.
        call_answer_wait_layout.setVisibility(View.GONE);
        avchat_audio_layout.setVisibility(View.VISIBLE);
        AVChatManager.getInstance().setSpeaker(true);
        setWifiUnavailableNotifyTV(false);
        showNetworkCondition(1); // 默认网络状况指示
        setTime(true);  // 计时器开启，显示通话时长
    }

    /**
     * 呼叫过程
     */

    public void doOutGoingCall(String account, int gif_id) {
        // Stored before the call starts so the mute button has a target as soon as the call
        // connects.
        this.account = account;
        setSwitchVideo(false);

        showProfile();
        showNotify(R.string.avchat_wait_recieve); // 等待对方接听
        // The notice appears only when the device is not on Wi-Fi; see setWifiUnavailableNotifyTV.
        setWifiUnavailableNotifyTV(true);
        setMuteSpeakerHangupControl(true);
        setRefuseReceive(false);


        // On success the returned call data replaces both this class's copy and the controller's,
        // so the chat id later sent by the in-call hang-up refers to this call; on failure the
        // activity finishes.
        avChatController.doCalling(account, AVChatType.AUDIO, new AVChatControllerCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                avChatData = data;
                avChatController.setAvChatData(data);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                closeSession();
            }
        }, gif_id);

    }

    /**
     * Rebuilds the in-call audio layout and reapplies the record view using the controller's
     * current recording state and the stored warning flag.
     */
    public void onVideoToAudio(boolean mute, boolean speaker) {
        showAudioInitLayout();
        showRecordView(avChatController.isRecording(), isRecordWarning);
    }

    private void setWifiUnavailableNotifyTV(boolean isShow) {
        // Hidden when not requested or when the device is on Wi-Fi, so the notice is visible only
        // when requested and not on Wi-Fi.
        if (!isShow || NetworkUtil.isWifi(AVChatKit.getContext())) {
            wifiUnavailableNotifyTV.setVisibility(View.GONE);
            return;
        }

        wifiUnavailableNotifyTV.setVisibility(View.VISIBLE);
    }

    private void showProfile() {
    }

    /**
     * Out-of-range values leave the indicator unchanged. Example: condition 2 shows label grade 2
     * with drawable grade 2 on the right; condition 4 fails the bounds check and nothing happens.
     */
    public void showNetworkCondition(int condition) {
        if (condition >= 0 && condition < NETWORK_GRADE_DRAWABLE.length) {
            netUnstableTV.setText(NETWORK_GRADE_LABEL[condition]);
            Drawable d = AVChatKit.getContext().getResources().getDrawable(NETWORK_GRADE_DRAWABLE[condition]);
            if (d != null) {
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws using the
                // drawable's existing bounds, so without this line the icon would have no size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                netUnstableTV.setCompoundDrawables(null, null, d, null);
            }
            netUnstableTV.setVisibility(View.VISIBLE);
        }
    }

    private void setMuteSpeakerHangupControl(boolean enable) {
    }

    /**
     * The base comes from the controller, so the displayed duration is measured from the
     * controller's time base rather than from the moment this method runs.
     */
    private void setTime(boolean show) {
        time.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            time.setBase(avChatController.getTimeBase());
            time.start();
        }
    }

    private void enableToggle() {
    }

    public void showRecordView(boolean isRecording, boolean isRecordWarning) {
    }

    // 逻辑控制层

    public void showIncomingAudioToVideo() {
        // Marks a pending audio-to-video request so the answer button accepts it through the
        // controller and the refuse button sends the rejection command.
        callingState = CallStateEnum.INCOMING_AUDIO_TO_VIDEO; // 来电，提示用户选择
        setSwitchVideo(false);
        showProfile();
        showNotify(R.string.avchat_audio_call_request);
        setMuteSpeakerHangupControl(false);
        setRefuseReceive(true);
    }

    /**
     * Both toggle directions forward to onClick, which dispatches by view id.
     */
    @Override
    public void toggleOn(View v) {
        onClick(v);
    }

    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    @Override
    public void toggleDisable(View v) {
        // 不处理
    }

    /**
     * Handles the in-call controls by view id; ids not listed fall through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avchat_audio_hangup:
                doHangUp();
                // Runs after doHangUp has asked the activity to finish and reports the chat id of
                // the current call data.
                avChatController.get_call_off_res(String.valueOf(avChatData.getChatId()));
                break;
            case R.id.avchat_audio_ds_icon:
                // 点击打赏
                setDsButtonEnabled(false);
                mAVChatActivityCallback.onGiftDs();
                break;
            case R.id.avchat_audio_mute:
                // Reads the current remote-mute state for the peer account and flips it; the icon
                // is selected while the peer is muted.
                if (AVChatManager.getInstance().isRemoteAudioMuted(account)) {
                    AVChatManager.getInstance().muteRemoteAudio(account, false);
                    avchat_audio_mute.setSelected(false);
                } else {
                    AVChatManager.getInstance().muteRemoteAudio(account, true);
                    avchat_audio_mute.setSelected(true);
                }
                break;
            case R.id.avchat_audio_speaker:
                AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled()); // 切换扬声器
                avchat_audio_speaker.setSelected(AVChatManager.getInstance().speakerEnabled()); // 切换按钮样式
                break;
        }
    }

    /**
     * On a plain incoming audio call the call is hung up and the activity finishes; on an
     * audio-to-video request only the request is rejected and the call continues; in any other
     * state nothing happens.
     */
    private void doRefuseCall() {
        if (callingState == CallStateEnum.INCOMING_AUDIO_CALLING) { // 纯音频通话时，直接挂断
            avChatController.hangUp(2);
            closeSession();
        } else if (callingState == CallStateEnum.INCOMING_AUDIO_TO_VIDEO) {
            rejectAudioToVideo();
        }
    }

    /**
     * 拒绝音频切视频请求
     */
    private void rejectAudioToVideo() {
        // On success the screen returns to the in-call audio layout; failure and exception are
        // only logged and leave the UI as it was.
        AVChatManager.getInstance().sendControlCommand(avChatController.getAvChatData().getChatId(), (byte) 7, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.i(TAG, "rejectAudioToVideo success");
                showAudioInitLayout();
            }

            @Override
            public void onFailed(int i) {
                LogUtil.i(TAG, "rejectAudioToVideo onFailed");
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.i(TAG, "rejectAudioToVideo onException");
            }
        });
    }

    /**
     * For a plain incoming call the call is accepted and the screen stays until other code
     * switches layouts, finishing only on failure; for an audio-to-video request the controller
     * handles the switch through avSwitchListener; otherwise nothing happens.
     */
    private void doReceiveCall() {
        if (callingState == CallStateEnum.INCOMING_AUDIO_CALLING) {
            showNotify(R.string.avchat_connecting);
            avChatController.receive(AVChatType.AUDIO, new AVChatControllerCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    closeSession();
                }
            });
        } else if (callingState == CallStateEnum.INCOMING_AUDIO_TO_VIDEO) {
            avChatController.receiveAudioToVideo(avSwitchListener);
        }
    }

    /**
     * Shared by the waiting-screen and in-call hang-up buttons: ends the call through the
     * controller, then finishes the activity.
     */
    private void doHangUp() {
        avChatController.hangUp(2);
        closeSession();
    }

    private void doRecording() {
        // Each recording-state update from the controller refreshes the record view together with
        // the current warning flag.
        avChatController.toggleRecord(AVChatType.AUDIO.getValue(), account, new AVChatController.RecordCallback() {
            @Override
            public void onRecordUpdate(boolean isRecording) {
                showRecordView(isRecording, isRecordWarning);
            }
        });
    }

    public void showRecordWarning() {
        isRecordWarning = true;
        showRecordView(avChatController.isRecording(), isRecordWarning);
    }

    /**
     * Clears both the local warning flag and the controller's recording flag before redrawing the
     * record view as not recording.
     */
    public void resetRecordTip() {
        isRecordWarning = false;
        avChatController.setRecording(false);
        showRecordView(false, isRecordWarning);
    }

    /**
     * Casts context to AVChatActivity, so the context given to the constructor must be that
     * activity or this throws ClassCastException.
     */
    private void closeSession() {
        ((AVChatActivity) context).finish();
    }

    /**
     * @param userId 用户关注
     */
    private void userFollow(int userId) {
        // Posts the target id; an empty response shows a generic toast, a JSON error_msg is shown
        // as a toast, and otherwise success_msg is shown, the followed styling is applied and
        // status 1 is stored in the same data object the click listener reads.
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(userId));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_FOLLOW, params, context, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(context, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A response that is not a JSON object, or one lacking success_msg, throws
                    // here and is swallowed by the empty catch, leaving the UI unchanged.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        Toast.makeText(context, jsonObject.get("error_msg").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.get("success_msg").getAsString(), Toast.LENGTH_SHORT).show();
                        avchat_audio_ing_follow_yes.setSelected(true);
                        avchat_audio_ing_follow_text.setText("已关注");
                        avchat_audio_ing_follow_text.setTextSize(14);
                        avchat_audio_ing_follow_layout.setSelected(true);
                        if (mAvchatCallInfoData != null) {
                            mAvchatCallInfoData.setFollow_status(1);
                        } else {
                            if (mAvchatAnswerInfoData != null) {
                                mAvchatAnswerInfoData.setFollow_status(1);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * @param to_user_id 取消关注
     */
    private void userCancelFollow(int to_user_id) {
        // Mirrors userFollow but stores status 2 on success; since the click listener treats only
        // 1 as followed, the next tap will follow again.
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(to_user_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_CANCEL_FOLLOW, params, context, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(context, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        Toast.makeText(context, jsonObject.get("error_msg").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.get("success_msg").getAsString(), Toast.LENGTH_SHORT).show();
                        avchat_audio_ing_follow_yes.setSelected(false);
                        avchat_audio_ing_follow_text.setText("关注");
                        avchat_audio_ing_follow_text.setTextSize(15);
                        avchat_audio_ing_follow_layout.setSelected(false);
                        if (mAvchatCallInfoData != null) {
                            mAvchatCallInfoData.setFollow_status(2);
                        } else {
                            if (mAvchatAnswerInfoData != null) {
                                mAvchatAnswerInfoData.setFollow_status(2);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

}
