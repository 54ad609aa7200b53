/*
 * Runs one side of a one-to-one video call. init records the call parameters, plays a ring tone
 * and starts a one-minute timeout; the caller side first fetches the room id and push URL from the
 * server. Accepting or connecting calls initRtcEngineAndJoinChatRoom, which clears the timeout,
 * creates the engine, wires camera capture through the SenseTime preprocessor, reapplies cached
 * beauty settings and joins the channel. Engine callbacks in mMIRtcEventHandler then drive the
 * view: the remote renderer, the call timer, camera-off overlays and page close. onDestroy tears
 * all of this down and reports to the server either a hangup with the duration or an unanswered
 * call.
 */
package com.yr.agora.business.p2p.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.yr.agora.AgoraAppLike;
import com.yr.agora.api.AgoraModuleApi;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.been.BeautyOptionsItem;
import com.yr.agora.business.p2p.P2PAVChatRegisterHelper;
import com.yr.agora.dict.BeautyOptionTabItemEnum;
import com.yr.agora.dict.CustomerNotificationMsgType;
import com.yr.agora.dict.P2PAVChatType;
import com.yr.agora.event.ResetBeautyOptionsEvent;
import com.yr.agora.event.UpdateBeautyOptionsEvent;
import com.yr.agora.framework.PreprocessorSenseTime;
import com.yr.agora.framework.RtcVideoConsumer;
import com.yr.agora.rtc.MIRtcEventHandler;
import com.yr.agora.utils.BeautyCacheHelper;
import com.yr.agora.utils.CustomerNotificationSendUtil;
import com.yr.base.dict.SoundMusicType;
import com.yr.base.mvp.YRBasePresenter;
import com.yr.base.rxjava.network.CommObservableSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.base.util.SoundManagerUtil;
import com.yr.router.Router;
import com.yr.uikit.handler.WeakReferenceHandler;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.BaseRespBean;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PVideoChatPresenter extends YRBasePresenter<P2PVideoChatContract.View> implements P2PVideoChatContract.Presenter {
    /**
     * Passed as the token to joinChannel; nothing in this class assigns it, so it stays null.
     */
    private String TOKEN = null;
    private P2PAVChatRegisterHelper mP2PVideoChatRegisterHelper;
    private RtcEngine mRtcEngine;
    private AgoraCallInfoData agoraCallInfoData;

    private int mLocalUId;
    private int mRemoteUId;
    private String mRemoteIMId;
    private String mCurrentChatRoomId;
    /**
     * The local media and remote mute flags hold what the user chose, so onStart can reapply them
     * after onStop or before the engine exists; the enable* and close* helpers are no-ops while
     * mRtcEngine is null.
     */
    private boolean mIsEnableLocalVideo = true;
    private boolean mIsEnableLocalAudio = true;
    private boolean mIsCloseRemoteAudio = false;
    private boolean mIsCloseRemoteVideo = false;
    private P2PAVChatType mP2PAVChatType;
    /**
     * Pending one-second timer update scheduled in onRtcStats; replaced on every stats callback
     * and disposed in onDestroy.
     */
    private Disposable mDisDelayUpdateTotalTime;
    private String mPushStreamUrl;
    /**
     * Decides whether the local camera starts on, whether this side publishes the transcoded push
     * stream, and which user the layout adds first.
     */
    private boolean mIsGoddess;
    /**
     * Seconds shown on the call timer, set in updateTotalTime; reportHangup sends it as the call
     * length.
     */
    private int mTotalDuration;

    private CameraVideoManager mVideoManager;
    RtcVideoConsumer mRtcVideoConsumer;
    private SurfaceView mLocalView;
    private PreprocessorSenseTime mSenseTime;
    private SurfaceView mRemoteView;
    private VideoCanvas mRemoteVideoCanvas;

    /**
     * Set once the channel is joined; onDestroy uses it to pick reportHangup over
     * reporUnCalltHangup.
     */
    private boolean mIsConnectSuccess = false;

    /**
     * Holds the presenter through a weak reference, so a pending timeout message does not keep it
     * alive.
     */
    public WeakReferenceHandler mHandler;

    @SuppressLint("HandlerLeak")
    public P2PVideoChatPresenter(@NonNull Context context, @NonNull P2PVideoChatContract.View view) {
        super(context, view);
        EventBus.getDefault().register(this);
        // Any message reaching this handler ends the call; startAndClearCloseTiming posts the only
        // one, with what 0.
        mHandler = new WeakReferenceHandler<P2PVideoChatPresenter>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                P2PVideoChatPresenter reference = mWeakReferenceObject.get();
                if (reference != null) {
                    // 一分钟未初始化成功, 中断自动退出
                    reference.leaveChatRoom();
                }
            }
        };
    }

    @Override
    public void onStart() {
        // Reapplies saved choices: local audio/video are switched on only if the user left them
        // on, remote streams unmuted only if the user did not mute them.
        if (mIsEnableLocalAudio) {
            enableLocalAudio(true);
        }
        if (mIsEnableLocalVideo) {
            enableLocalVideo(true);
        }
        if (!mIsCloseRemoteAudio) {
            closeRemoteAudio(false);
        }
        if (!mIsCloseRemoteVideo) {
            closeRemoteVideo(false);
        }
    }

    @Override
    public void onStop() {
        // Stops capture without touching mIsEnableLocalVideo, so onStart turns the camera back on
        // only if it was on before.
        enableLocalVideo(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisDelayUpdateTotalTime != null && !mDisDelayUpdateTotalTime.isDisposed()) {
            mDisDelayUpdateTotalTime.dispose();
        }
        // Cancels the one-minute timeout so it cannot fire leaveChatRoom on a destroyed presenter.
        startAndClearCloseTiming(false);
        SoundManagerUtil.getInstance().stopMusic(SoundMusicType.CALL_AV_CHAT_RING);
        EventBus.getDefault().unregister(this);
        if (mP2PVideoChatRegisterHelper != null) {
            mP2PVideoChatRegisterHelper.onDestroy();
        }
        // Leaves the channel before the handler is removed and the engine destroyed; with no
        // engine this closes the page instead.
        leaveChatRoom();
        // Agora : 移除回调
        AgoraAppLike.getInstance().removeEventHandler(mMIRtcEventHandler);
        AgoraAppLike.getInstance().destroyRtcEngine();
        // A call counts as answered only once onJoinChannelSuccess has run; otherwise the server
        // is told it went unanswered.
        if (mIsConnectSuccess) {
            reportHangup();
        } else {
            reporUnCalltHangup();
        }
    }

    @Override
    public void init(P2PAVChatType p2PAVChatType,
                     int withUid,
                     String withIMAccId,
                     String chatRoomId,
                     String pushStreamUrl) {
        // Arms the one-minute timeout; it is cleared only when the engine is set up or the
        // presenter is destroyed.
        startAndClearCloseTiming(true);
        SoundManagerUtil.getInstance().playMusic(SoundMusicType.CALL_AV_CHAT_RING, true);
        mP2PVideoChatRegisterHelper = new P2PAVChatRegisterHelper(mView, this);
        mP2PVideoChatRegisterHelper.init();
        mP2PAVChatType = p2PAVChatType;
        mRemoteUId = withUid;
        mRemoteIMId = withIMAccId;
        mCurrentChatRoomId = chatRoomId;
        mPushStreamUrl = pushStreamUrl;
        // Assumes the stored user id is numeric, because the RTC uid is an int.
        mLocalUId = Integer.parseInt(UserManager.getInstance(mContext).getUserId());
        mIsGoddess = UserManager.getInstance(mContext).getIsGoddess();
        // Only goddess users start with the camera on; onJoinChannelSuccess applies this flag once
        // the channel is joined.
        mIsEnableLocalVideo = mIsGoddess;
        // A caller fetches room data now; a receiver already got chatRoomId and pushStreamUrl from
        // init and just waits for accept or refuse.
        switch (mP2PAVChatType) {
            case CALL:
                // Wait call UI
                mView.showWailCallUI(mIsGoddess);
                reqCallInfo();
                break;
            case ACCEPT:
                // Wait accept UI
                mView.showWaitAcceptUI(mIsGoddess);
                break;
            default:
                break;
        }
    }

    private void startPushStream() {
        if (mRtcEngine != null) {
            // Builds a 720x640 side-by-side canvas: each user fills a 360x640 half, local at x 0
            // and remote at x 360. A GOP of 30 at 15 fps is one keyframe every two seconds.
            LiveTranscoding transcoding = new LiveTranscoding();
            transcoding.height = 640;
            transcoding.width = 720;
            transcoding.videoBitrate = 1000;
            transcoding.lowLatency = true;
            transcoding.userCount = 2;
            transcoding.videoFramerate = 15;
            transcoding.videoGop = 30;


            LiveTranscoding.TranscodingUser user_1 = new LiveTranscoding.TranscodingUser();
            user_1.uid = mLocalUId;
            user_1.x = 0;
            user_1.y = 0;
            user_1.width = 360;
            user_1.height = 640;

            transcoding.addUser(user_1);

            LiveTranscoding.TranscodingUser user_2 = new LiveTranscoding.TranscodingUser();
            user_2.uid = mRemoteUId;
            user_2.x = 360;
            user_2.y = 0;
            user_2.width = 360;
            user_2.height = 640;

            // 保证女神在第一个
            if (mIsGoddess) {
                transcoding.addUser(user_1);
                transcoding.addUser(user_2);
            } else {
                transcoding.addUser(user_2);
                transcoding.addUser(user_1);
            }

            // The transcoding layout is set before the URL is added, and the true argument asks
            // the service to apply that layout to the pushed stream.
            mRtcEngine.setLiveTranscoding(transcoding);
            mRtcEngine.addPublishStreamUrl(mPushStreamUrl, true);
        }
    }

    private void initRtcEngineAndJoinChatRoom() {
        // 停止拨号铃声
        SoundManagerUtil.getInstance().stopMusic(SoundMusicType.CALL_AV_CHAT_RING);
        // 获取AgoraChatRoomId后再进行初始化
        if (TextUtils.isEmpty(mCurrentChatRoomId)) {
            mView.closeCurrPage();
            return;
        }
        // acceptAVChat and connectAVChatSuccess both lead here; once the engine exists, later
        // calls do nothing.
        if (mRtcEngine != null) {
            return;
        }
        // The order matters: the engine must exist before the video source is set, and mSenseTime
        // is only assigned in setLocalVideoData, which initBeautyParamData needs.
        startAndClearCloseTiming(false);
        initRtcEngine();
        setLocalVideoData();
        initBeautyParamData();
        joinRoom();
    }

    private void initRtcEngine() {
        mRtcEngine = AgoraAppLike.getInstance().createRtcEngine();
        //默认配置
        mRtcEngine.enableVideo();
        // Dual-stream mode makes the sender publish a high and a low quality stream;
        // setRemoteVideoStreamType later picks one per remote uid.
        mRtcEngine.enableDualStreamMode(true);
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Registered after configuration so the handler is in place before joinRoom triggers any
        // channel callbacks.
        AgoraAppLike.getInstance().registerEventHandler(mMIRtcEventHandler);
    }

    private void setLocalVideoData() {
        setLocalCustomerVideoData();
    }

    public void initBeautyParamData() {
        // Does nothing until the camera manager has created the preprocessor, so the
        // resetBeautyOptions event is ignored before joining.
        if (null != mSenseTime) {
            mSenseTime.enablePreProcess(BeautyCacheHelper.getBeautyOnOff(mContext));
            BeautyOptionTabItemEnum[] items = BeautyOptionTabItemEnum.values();

            // Replays every cached value into the preprocessor; updateBeautyParamData writes it
            // back to the cache unchanged.
            for (BeautyOptionTabItemEnum item : items) {
                updateBeautyParamData(item, BeautyCacheHelper.getBeautyParam(mContext, item));
            }
        }
    }

    private void joinRoom() {
        // user is broadcaster
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.joinChannel(TOKEN, mCurrentChatRoomId, "Extra Optional Data", mLocalUId);
    }

    private void setLocalCustomerVideoData()
    {
        // The first call builds the capture pipeline and local view; later calls only rebind the
        // preview to the existing view.
        if (mLocalView == null) {
            if (mRtcVideoConsumer == null) {
                mRtcVideoConsumer = new RtcVideoConsumer();
            }
            // Camera frames reach the engine through this consumer instead of the engine's own
            // capture.
            mRtcEngine.setVideoSource(mRtcVideoConsumer);

            // The camera manager runs each frame through a new SenseTime preprocessor; the same
            // instance is read back below as mSenseTime.
            mVideoManager = new CameraVideoManager(mContext, new PreprocessorSenseTime(mContext));
            // NOTE: set 720P
            mVideoManager.setPictureSize(1280, 720);
            mVideoManager.setFrameRate(15);
            // The cast holds because the manager was just built with a PreprocessorSenseTime.
            mSenseTime = (PreprocessorSenseTime) mVideoManager.getPreprocessor();

            mLocalView = new SurfaceView(mContext);
            // Places the local surface above other surface views in the window, such as the remote
            // renderer, so it can be shown as an overlay.
            mLocalView.setZOrderMediaOverlay(true);
            mView.setLocalVideoView(mLocalView);
        }
        mVideoManager.setLocalPreview(mLocalView);
    }

    @Override
    public void refreshLocalVideoView()
    {
        // Rebinds the local preview and the remote canvas to their views; mRemoteVideoCanvas is
        // null until onUserJoined has run setRemoteVideoData.
        if (mVideoManager != null) {
            mVideoManager.setLocalPreview(mLocalView);
        }
        mRtcEngine.setupRemoteVideo(mRemoteVideoCanvas);
    }

    private void setRemoteVideoData(int uid) {
        if (mRemoteView == null) {
            mRemoteView = RtcEngine.CreateRendererView(mContext);
            mView.setRemoteVideoView(mRemoteView);
        }
        // Reuses one renderer view; a later join by another uid just makes a new canvas that
        // points at the same view.
        mRtcEngine.setRemoteVideoStreamType(uid, 0);
        // Hidden mode scales the video to fill the view and crops what overflows.
        mRemoteVideoCanvas = new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        // render remote user's video to view
        mRtcEngine.setupRemoteVideo(mRemoteVideoCanvas);
    }

    @Override
    public void leaveChatRoom() {
        // With an engine the page closes later, from onLeaveChannel; without one it has to close
        // right away.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        } else {
            mView.closeCurrPage();
        }
    }

    @Override
    public void startAndClearCloseTiming(boolean isStart) {
        if (isStart) {
            // Posts one message due in 60,000 ms (1 × 60 × 1000); calling this twice queues two
            // messages.
            mHandler.sendEmptyMessageDelayed(0, 1 * 60 * 1000);
        } else {
            // Passing null removes every message and callback on this handler, not just the
            // timeout.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void switchFrontAndBackCamera() {
        if (mVideoManager != null) {
            mVideoManager.switchCamera();
        }
    }

    @Override
    public void setCloseLocalAudio(boolean isClose) {
        // The flag stores the enabled state, the inverse of isClose, so onStart can restore it.
        mIsEnableLocalAudio = !isClose;
        enableLocalAudio(mIsEnableLocalAudio);
        mView.setLocalAudioIsClose(isClose);
    }

    private void enableLocalAudio(boolean isEnable) {
        if (mRtcEngine != null) {
            mRtcEngine.enableLocalAudio(isEnable);
        }
    }

    @Override
    public void setCloseLocalVideo(boolean isClose, String tip) {
        mIsEnableLocalVideo = !isClose;
        enableLocalVideo(mIsEnableLocalVideo);
        mView.setLocalVideoCloseViewVisible(isClose, tip);
    }

    private void enableLocalVideo(boolean isEnable) {
        // Enabling restarts capture and reattaches the custom video source; disabling only stops
        // capture. In both cases the engine's local video flag is set to match.
        if ( isEnable ) {
            if (mVideoManager != null) {
                mVideoManager.startCapture();
            }
            if (mRtcEngine != null && mRtcVideoConsumer != null) {
                mRtcEngine.setVideoSource(mRtcVideoConsumer);
            }
        } else {
            if (mVideoManager != null) {
                mVideoManager.stopCapture();
            }
        }
        if (mRtcEngine != null) {
            mRtcEngine.enableLocalVideo(isEnable);
        }
    }

    @Override
    public void setCloseRemoteVideo(boolean isRemoteClose, String tip) {
        // This flag stores the muted state directly, unlike the local flags, which store the
        // enabled state.
        mIsCloseRemoteVideo = isRemoteClose;
        closeRemoteVideo(mIsCloseRemoteVideo);
        mView.setRemoteVideoCloseViewVisible(isRemoteClose, tip);
    }

    private void closeRemoteVideo(boolean close) {
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteVideoStreams(close);
        }
    }

    @Override
    public void setCloseRemoteAudio(boolean isRemoteClose) {
        mIsCloseRemoteAudio = isRemoteClose;
        closeRemoteAudio(mIsCloseRemoteAudio);
        mView.setRemoteAudioIsClose(isRemoteClose);
    }

    public void closeRemoteAudio(boolean close) {
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteAudioStreams(close);
        }
    }

    @Override
    public void setOpenCameraBtnVisible(boolean isVisible) {
        mView.setOpenCameraBtnVisible(isVisible);
    }

    @Override
    public void refuseAVChat() {
        // Tells the caller over the custom notification channel before the page closes; no RTC
        // engine is involved.
        CustomerNotificationSendUtil.sendCusMessage(CustomerNotificationMsgType.AVCHAT_REFUSE, mRemoteIMId, mCurrentChatRoomId);
        mView.closeCurrPage();
    }

    @Override
    public void acceptAVChat() {
        mView.hideWaitUI();
        mView.showCallUI();
        // Same path as connectAVChatSuccess; the engine guard keeps the setup from running twice.
        initRtcEngineAndJoinChatRoom();
    }

    @Override
    public void connectAVChatSuccess() {
        mView.hideWaitUI();
        mView.showCallUI();
        initRtcEngineAndJoinChatRoom();
    }

    @Override
    public void connectAVChatFailed(String reason, String roomId, boolean isRefuse) {
        if (!TextUtils.isEmpty(reason)) {
            mView.toastMessage(reason);
        }
        // Failures meant for another room are ignored apart from the toast.
        if (mCurrentChatRoomId.equals(roomId)) {
            mView.closeCurrPage();
            if (isRefuse) {
                // Only the calling side opens the busy/reject page, because agoraCallInfoData is
                // filled only by reqCallInfo.
                if (P2PAVChatType.CALL == mP2PAVChatType) {
                    connectRefuse();
                }
            }
        }
    }

    @Override
    public void connectRefuse() {
        // Passes the callee's avatar, nickname and IM id from the call info, plus 1 or 0 for the
        // local goddess flag.
        Router.getInstance()
                .buildWithUrl("miyueapp://m.renbevo.com/busy_reject/busy_reject_activity")
                .withString("avatar", agoraCallInfoData.getAvatar())
                .withString("nickname", agoraCallInfoData.getNickname())
                .withString("yunxin_accid", agoraCallInfoData.getYunxin_accid())
                .withInt("isgoddness", UserManager.getInstance(mContext).getIsGoddess() ? 1 : 0)
                .navigation(mContext);
    }

    @Override
    public void updateTotalTime(int totalTime) {
        mTotalDuration = totalTime;
        // Values of zero or below update mTotalDuration but leave the displayed time as it was.
        if (mTotalDuration > 0) {
            // Example: 3725 gives hours 1, minutes 3725 % 3600 / 60 = 2 and seconds 5, so
            // "1:02:05"; 65 gives "01:05", because the hour part is dropped when it is zero.
            int hours = mTotalDuration/3600;
            int minutes = mTotalDuration%3600/60;
            int seconds = mTotalDuration%60;
            String resultTime = "";
            if (hours > 0) {
                resultTime += hours + ":";
            }

            if (minutes >= 10) {
                resultTime += minutes + ":";
            } else {
                resultTime += "0" + minutes + ":";
            }

            if (seconds >= 10) {
                resultTime += seconds;
            } else {
                resultTime += "0" + seconds;
            }
            mView.updateTotalTime(resultTime);
        }
    }

    /**
     * Receives engine callbacks once initRtcEngine has registered it; the callbacks call back into
     * the presenter and view.
     */
    private MIRtcEventHandler mMIRtcEventHandler = new MIRtcEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Only the receiver sends the accept notice; the caller learns of it from that
            // message.
            if (P2PAVChatType.ACCEPT == mP2PAVChatType) {
                CustomerNotificationSendUtil.sendCusMessage(CustomerNotificationMsgType.AVCHAT_ACCEPT, mRemoteIMId);
            }
            mIsConnectSuccess = true;
            // Non-goddess users join with the camera off, and the local overlay shows the
            // camera-closed tip.
            setCloseLocalVideo(!mIsEnableLocalVideo, "您已关闭摄像头");
            // Starts with the remote camera-closed overlay shown when the local user is a goddess;
            // onRemoteVideoStateChanged hides it once remote video starts.
            mView.setRemoteVideoCloseViewVisible(mIsGoddess, "对方已关闭摄像头");
            reportPickUp();
            // Only the goddess side sets up the transcoded push stream to mPushStreamUrl.
            if (mIsGoddess) {
                startPushStream();
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The first remote join builds the renderer view; the canvas is recreated for this uid
            // each time.
            setRemoteVideoData(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // Any remote user going offline ends the call, whatever the reason code.
            mView.closeCurrPage();
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (stats != null) {
                // totalDuration is the channel time in seconds, shown right away as the timer.
                int totalTime = stats.totalDuration;
                updateTotalTime(totalTime);
                // 做1s的延迟累加
                if (mDisDelayUpdateTotalTime != null && !mDisDelayUpdateTotalTime.isDisposed()) {
                    mDisDelayUpdateTotalTime.dispose();
                }
                // Stats arrive less often than every second, so one second later the timer shows
                // totalDuration + 1, e.g. 42 then 43. A new stats callback cancels the pending
                // step and resyncs to the engine's value.
                mDisDelayUpdateTotalTime = Flowable.just(totalTime)
                        .delay(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer integer) throws Exception {
                                return integer + 1;
                            }
                        })
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                updateTotalTime(integer);
                            }
                        });
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int  state, int reason, int elapsed) {
            // 远端开启摄像头 (state 1: starting)
            if (1 == state) {
                // Any other state or reason leaves the overlay as it is.
                mView.setRemoteVideoCloseViewVisible(false, "");
            } else if (5 == reason) {
                // 远端关闭摄像头
                mView.setRemoteVideoCloseViewVisible(true, "对方已关闭摄像头");
            } else if (6 == reason) {
                // 远端恢复摄像头
                mView.setRemoteVideoCloseViewVisible(false, "");
            } else if (7 == reason) {
                // 远端离线
                mView.closeCurrPage();
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
            // This is where leaveChatRoom's page close happens when an engine exists.
            mView.closeCurrPage();
        }
    };

    @Override
    public void reqCallInfo() {
        // Caller-side only: asks the server to place the call to mRemoteUId and get the room
        // details back.
        mView.showLoadingView();
        Disposable disposable = AgoraModuleApi.postVideoCall(mRemoteUId)
                .map(RxUtil.handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<AgoraCallInfoData>(mView) {
                    @Override
                    public void handleResult(AgoraCallInfoData data) {
                        mView.hideLoadingView();
                        if (data != null) {
                            // Replaces the room id and push URL passed to init; both must be set
                            // before accept/connect so the join and push use them.
                            mCurrentChatRoomId = data.getRoom_id();
                            mPushStreamUrl = data.getAgora_url();
                            agoraCallInfoData = data;
                            mView.showUserData(data);
                        } else {
                            // A null result or an error closes the page, so the caller cannot
                            // proceed without room data.
                            mView.closeCurrPage();
                        }
                    }

                    @Override
                    public void handleException(Throwable error, String code, String message) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }
                });
    }

    @Override
    public void reportPickUp() {
        // Fire-and-forget report that the call was answered; toasts are off and errors are
        // ignored, like the two hangup reports below.
        Disposable disposable = AgoraModuleApi.postAnswer(mCurrentChatRoomId)
                .map(RxUtil.<String>handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<String>(mView) {
                    @Override
                    public void handleResult(String s) {

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(final Throwable error, String code, String message) {
            }
        });
    }

    @Override
    public void reportHangup() {
        // Sends mTotalDuration, the last value shown on the timer, including the one-second steps
        // added between stats.
        Disposable disposable = AgoraModuleApi.postHangup(mCurrentChatRoomId, mTotalDuration)
                .map(RxUtil.<String>handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<String>(mView) {
                    @Override
                    public void handleResult(String s) {

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(final Throwable error, String code, String message) {
                    }
                });
    }

    @Override
    public void reporUnCalltHangup() {
        // Used when the channel was never joined, so no duration is sent.
        Disposable disposable = AgoraModuleApi.postUnCall(mCurrentChatRoomId)
                .map(RxUtil.<String>handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<String>(mView) {
                    @Override
                    public void handleResult(String s) {

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(final Throwable error, String code, String message) {
                    }
                });
    }

    @Override
    public void followMake() {
        mView.showLoadingView();
        // handleResponse here, unlike handleResponseEx above, gives the whole BeautyResp body,
        // whose success message is toasted.
        Disposable disposable = AgoraModuleApi.postFollow(mRemoteUId).map(RxUtil.<BaseRespBean>handleResponse())
                .subscribeWith(new CommObservableSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean baseRespBean) {
                        mView.hideLoadingView();
                        mView.toastMessage(baseRespBean.getSuccessMsg());
                        // The follow button state changes only after the server confirms; on error
                        // it stays as it was.
                        mView.setSelectFollowStatus(true);
                    }

                    @Override
                    public void handleException(final Throwable error, String code, String message) {
                        mView.hideLoadingView();
                    }
                });
    }

    @Override
    public void followCancel() {
        mView.showLoadingView();
        Disposable disposable = AgoraModuleApi.postUnFollow(mRemoteUId).map(RxUtil.<BaseRespBean>handleResponse())
                .subscribeWith(new CommObservableSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean baseRespBean) {
                        mView.hideLoadingView();
                        mView.toastMessage(baseRespBean.getSuccessMsg());
                        mView.setSelectFollowStatus(false);
                    }

                    @Override
                    public void handleException(final Throwable error, String code, String message) {
                        mView.hideLoadingView();
                    }
                });
    }

    /**
     * Without a preprocessor the value is neither applied nor cached.
     */
    private void updateBeautyParamData(BeautyOptionTabItemEnum tabItem, float progress) {
        if (mSenseTime != null) {
            mSenseTime.setBeautyParamSelected(tabItem.getType(), progress);
            // Caching every applied value means initBeautyParamData restores it the next time the
            // engine is set up.
            BeautyCacheHelper.setBeautyParam(mContext, tabItem, progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent event) {
        BeautyOptionsItem item = event.getBeautyOptionsItem();
        // An event without an item is dropped.
        if (item == null) {
            return;
        }
        updateBeautyParamData(item.getBeautyOptionTabItem(), item.getProgress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent event) {
        // Reset reapplies whatever values are currently in BeautyCacheHelper; it does not clear
        // them here.
        initBeautyParamData();
    }
}
