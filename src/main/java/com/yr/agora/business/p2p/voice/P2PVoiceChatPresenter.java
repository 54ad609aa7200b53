/*
 * Drives a one-to-one voice call from ringing to hang-up, in either the caller role or the
 * answering role. init starts a 60-second close timer and the ring tone. The caller then fetches
 * call info (room ID, callee profile) from the server, while the answerer waits. acceptAVChat or
 * connectAVChatSuccess stops the ring, cancels the timer, creates the RTC engine with video off
 * and joins the room as broadcaster. Engine callbacks mark the call connected, report pick-up,
 * refresh the elapsed-time label and close the page when the peer leaves. onDestroy tears
 * everything down and reports either a hang-up with its duration or an unanswered hang-up,
 * depending on whether the join succeeded.
 */
package com.yr.agora.business.p2p.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yr.agora.AgoraAppLike;
import com.yr.agora.api.AgoraModuleApi;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.business.p2p.P2PAVChatRegisterHelper;
import com.yr.agora.dict.CustomerNotificationMsgType;
import com.yr.agora.dict.P2PAVChatType;
import com.yr.agora.rtc.MIRtcEventHandler;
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

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * description： 语音聊天
 */
public class P2PVoiceChatPresenter extends YRBasePresenter<P2PVoiceChatContract.View>
        implements P2PVoiceChatContract.Presenter {
    /*声网Token方式*/
    private String TOKEN = null;
    /**
     * Created only once the call is accepted or connected and null before that, so every engine
     * call below is null-guarded and leaveChatRoom closes the page directly when it is absent.
     */
    private RtcEngine mRtcEngine;
    /**
     * Server call info, set only by a successful reqCallInfo on the caller side; connectRefuse
     * reads its avatar, nickname and account fields.
     */
    private AgoraCallInfoData agoraCallInfoData;
    /**
     * CALL or ACCEPT; decides the initial UI in init, whether onJoinChannelSuccess notifies the
     * peer, and whether a refusal opens the busy/reject page.
     */
    private P2PAVChatType mP2PAVChatType;
    /**
     * The pending one-second follow-up tick; it is disposed before each new tick is scheduled and
     * in onDestroy, so at most one is live.
     */
    private Disposable mDisDelayUpdateTotalTime;//更新总共通话时间
    private P2PAVChatRegisterHelper mP2PAVChatRegisterHelper;

    /**
     * Own user ID, used as the RTC uid when joining.
     */
    private int mLocalUId;
    private int mRemoteUId;
    /**
     * Room ID passed to init; on the caller side reqCallInfo replaces it with the server's
     * room_id, and all server reports use it.
     */
    private String mCurrentChatRoomId;
    private String mRemoteIMId;
    /**
     * Last elapsed call time in seconds; sent with the hang-up report.
     */
    private int mTotalDuration;
    /**
     * Desired mic state, kept while no engine exists so onStart can apply it later.
     */
    private boolean mIsEnableLocalAudio = true;
    /**
     * Starts true, so onStart unmutes remote audio only after setCloseRemoteAudio(false) has been
     * called.
     */
    private boolean mIsCloseRemoteAudio = true;

    /**
     * Set once the local join succeeds; onDestroy uses it to choose between the answered and
     * unanswered hang-up reports.
     */
    private boolean mIsConnectSuccess = false;//是否连接成功

    /**
     * 监听声网回调
     */
    private MIRtcEventHandler mMIRtcEventHandler = new MIRtcEventHandler() {
        // On the answering side, joining is what tells the caller, through a custom IM message,
        // that the call was picked up; both sides then flag the call as connected and report
        // pick-up to the server.
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            if (P2PAVChatType.ACCEPT == mP2PAVChatType) {
                //通知主叫 连接成功
                CustomerNotificationSendUtil.sendCusMessage(CustomerNotificationMsgType.AVCHAT_ACCEPT, mRemoteIMId);
            }
            mIsConnectSuccess = true;
            reportPickUp();
        }

        // Any remote user leaving the channel ends the call page, whatever the reason code.
        @Override
        public void onUserOffline(int uid, int reason) {
            mView.closeCurrPage();
        }

        /**
         * 当前已通话的总时长
         */
        @Override
        public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
            if (stats != null) {
                int totalDuration = stats.totalDuration;
                updateTotalTime(totalDuration);

                // Drop the previous follow-up so a stale tick cannot overwrite the fresh value.
                if (null != mDisDelayUpdateTotalTime && !mDisDelayUpdateTotalTime.isDisposed()) {
                    mDisDelayUpdateTotalTime.dispose();
                }
                // Shows duration+1 one second after this callback, on the main thread, so the
                // label keeps moving between stats callbacks; e.g. totalDuration 65 shows 01:05
                // now and 01:06 a second later, unless the next callback replaces it first.
                mDisDelayUpdateTotalTime = Flowable.just(totalDuration)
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

        // Only reason 7 closes the page; any other state change is ignored.
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // 远端离线导致的状态变化
            if (7 == reason) {
                mView.closeCurrPage();
            }
        }

        // Reached after leaveChatRoom calls leaveChannel, so leaving through the engine also
        // closes the page here.
        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            mView.closeCurrPage();
        }
    };

    /**
     * Fires 60 s after init unless removed when joining starts or on destroy, and leaves the room
     * so an unconnected call cannot ring forever. The presenter is read back through
     * mWeakReferenceObject and the call is skipped when that is null.
     */
    public WeakReferenceHandler<P2PVoiceChatPresenter> mHandler = new WeakReferenceHandler<P2PVoiceChatPresenter>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            P2PVoiceChatPresenter presenter = mWeakReferenceObject.get();
            if (presenter != null) {
                presenter.leaveChatRoom();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public P2PVoiceChatPresenter(@NonNull Context context, @NonNull P2PVoiceChatContract.View view) {
        super(context, view);
    }

    /**
     * Timeout and ring start first, the register helper is set up, then the arguments are stored
     * before the role switch uses them. The caller shows the waiting-for-answer UI and asks the
     * server for the room; the answerer shows the accept prompt and waits for acceptAVChat.
     */
    @Override
    public void init(P2PAVChatType p2PAVChatType, int remoteUId, String remoteIMId, String chatRoomId) {
        startAndClearCloseTiming(true);
        SoundManagerUtil.getInstance().playMusic(SoundMusicType.CALL_AV_CHAT_RING, true);
        mP2PAVChatRegisterHelper = new P2PAVChatRegisterHelper(mView, this);
        mP2PAVChatRegisterHelper.init();
        mP2PAVChatType = p2PAVChatType;
        mRemoteUId = remoteUId;
        mRemoteIMId = remoteIMId;
        mCurrentChatRoomId = chatRoomId;
        // Integer.parseInt throws NumberFormatException if the stored user ID is not numeric,
        // aborting init after the timer and ring have already started.
        mLocalUId = Integer.parseInt(UserManager.getInstance(mContext).getUserId());
        boolean isGoddess = UserManager.getInstance(mContext).getIsGoddess();
        switch (mP2PAVChatType) {
            case CALL://主叫方
                mView.showWailCallUI(isGoddess);
                reqCallInfo();
                break;
            case ACCEPT:
                mView.showWaitAcceptUI(isGoddess);
                break;
        }
    }

    /**
     * Re-applies the saved audio choices when the screen comes back; both helpers do nothing while
     * the engine is null. The mic is re-enabled only if the user left it on.
     */
    @Override
    public void onStart() {
        if (mIsEnableLocalAudio) {
            enableLocalAudio(true);
        }
        if (!mIsCloseRemoteAudio) {
            closeRemoteAudio(false);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Teardown order: stop the tick, the timeout and the ring, release the register helper, leave
     * the channel, unregister the callbacks before destroying the engine, then report to the
     * server. A caller that fetched a room but never joined reports an unanswered hang-up for that
     * room.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDisDelayUpdateTotalTime && !mDisDelayUpdateTotalTime.isDisposed()) {
            mDisDelayUpdateTotalTime.dispose();
        }
        startAndClearCloseTiming(false);
        SoundManagerUtil.getInstance().stopMusic(SoundMusicType.CALL_AV_CHAT_RING);
        if (null != mP2PAVChatRegisterHelper) {
            mP2PAVChatRegisterHelper.onDestroy();
        }
        leaveChatRoom();
        AgoraAppLike.getInstance().removeEventHandler(mMIRtcEventHandler);
        AgoraAppLike.getInstance().destroyRtcEngine();
        if (mIsConnectSuccess) {
            reportHangup();
        } else {
            reporUnCalltHangup();
        }
    }

    /**
     * 初始化声网并加入房间
     */
    private void initRtcEngineAndJoinChatRoom() {
        // The ring stops even when the method then returns early.
        SoundManagerUtil.getInstance().stopMusic(SoundMusicType.CALL_AV_CHAT_RING);
        // With no room to join, such as a caller whose reqCallInfo has not set one yet, the call
        // ends.
        if (TextUtils.isEmpty(mCurrentChatRoomId)) {
            mView.closeCurrPage();
            return;
        }
        // Guards against a second join when both acceptAVChat and connectAVChatSuccess fire, or
        // either fires twice.
        if (null != mRtcEngine) {
            return;
        }
        // The 60 s timeout is cancelled only once joining really starts.
        startAndClearCloseTiming(false);
        initRtcEngine();
        joinRoom();
    }


    /**
     * 初始化声网
     */
    private void initRtcEngine() {
        // The engine comes from the shared app object, and video is disabled so only audio flows.
        mRtcEngine = AgoraAppLike.getInstance().createRtcEngine();
        mRtcEngine.disableVideo();
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Callbacks are registered on the shared app object, not on the engine, and are removed in
        // onDestroy before the engine is destroyed.
        AgoraAppLike.getInstance().registerEventHandler(mMIRtcEventHandler);
    }

    /**
     * 加入房间
     */
    private void joinRoom() {
        // Both sides join as broadcasters in a live-broadcasting channel so each can send audio.
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.joinChannel(TOKEN, mCurrentChatRoomId, "Extra Optional Data", mLocalUId);
    }


    /**
     * With an engine, the page is closed later by onLeaveChannel; without one, it is closed here.
     */
    @Override
    public void leaveChatRoom() {
        if (null != mRtcEngine) {
            mRtcEngine.leaveChannel();
        } else {
            mView.closeCurrPage();
        }
    }

    /**
     * 开始和结束倒计时
     *
     * @param isStart true 开始 false结束
     */
    @Override
    public void startAndClearCloseTiming(boolean isStart) {
        // 60000 ms is 60 s. Calling with true twice queues two timeouts; false clears every
        // pending message and callback on the handler.
        if (isStart) {
            mHandler.sendEmptyMessageDelayed(0, 60000);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 打开或关闭麦克风
     */
    @Override
    public void setCloseLocalAudio(boolean isClose) {
        // The choice is stored even before the engine exists, so onStart can apply it later.
        mIsEnableLocalAudio = !isClose;
        enableLocalAudio(mIsEnableLocalAudio);
        mView.setLocalAudioIsClose(isClose);
    }

    /**
     * 是否使用麦克风
     */
    private void enableLocalAudio(boolean isEnableLocalAudio) {
        if (null != mRtcEngine) {
            mRtcEngine.enableLocalAudio(isEnableLocalAudio);
        }
    }

    /**
     * 是否关闭对方的音频
     */
    @Override
    public void setCloseRemoteAudio(boolean isCloseRemoteAudio) {
        mIsCloseRemoteAudio = isCloseRemoteAudio;
        closeRemoteAudio(mIsCloseRemoteAudio);
        mView.setRemoteAudioIsClose(isCloseRemoteAudio);
    }

    /**
     * true mutes every remote stream and false unmutes them; nothing happens without an engine.
     */
    private void closeRemoteAudio(boolean isCloseRemoteAudio) {
        if (null != mRtcEngine) {
            mRtcEngine.muteAllRemoteAudioStreams(isCloseRemoteAudio);
        }
    }

    /**
     * These video hooks from the shared contract do nothing in a voice call.
     */
    @Override
    public void setOpenCameraBtnVisible(boolean isVisible) {

    }

    @Override
    public void setCloseLocalVideo(boolean isCloseLocalVideo, String tip) {

    }


    @Override
    public void setCloseRemoteVideo(boolean isCloseRemoteVideo, String tip) {

    }

    /**
     * 拒绝通话
     * 1.通知对方拒绝
     * 2.退出当前页面
     */
    @Override
    public void refuseAVChat() {
        // Tells the peer, through a custom IM message that carries the room, that the call was
        // declined.
        CustomerNotificationSendUtil.sendCusMessage(CustomerNotificationMsgType.AVCHAT_REFUSE, mRemoteIMId, mCurrentChatRoomId);
        mView.closeCurrPage();
    }

    /**
     * 同意通话
     */
    @Override
    public void acceptAVChat() {
        // The answering path: switch to the in-call UI, then join; the room comes from init.
        mView.hideWaitUI();
        mView.showCallUI();
        initRtcEngineAndJoinChatRoom();
    }

    /**
     * Same path as acceptAVChat; a repeat call returns early once the engine exists.
     */
    @Override
    public void connectAVChatSuccess() {
        mView.hideWaitUI();
        mView.showCallUI();
        initRtcEngineAndJoinChatRoom();
    }

    /**
     * 通话连接失败
     */
    @Override
    public void connectAVChatFailed(String failMsg, String chatRoomId, boolean isRefuse) {
        if (!TextUtils.isEmpty(failMsg)) {
            mView.toastMessage(failMsg);
        }
        // Only a failure for this room closes the page; a signal for another room only shows the
        // toast.
        if (mCurrentChatRoomId.equals(chatRoomId)) {
            mView.closeCurrPage();
            // Only a refused caller is sent to the busy/reject page, which needs agoraCallInfoData
            // from reqCallInfo.
            if (isRefuse && P2PAVChatType.CALL == mP2PAVChatType) {
                connectRefuse();
            }
        }
    }

    @Override
    public void connectRefuse() {
        // Opens the busy/reject page with the callee's avatar, nickname and IM account from the
        // call info, plus the local goddess flag as 1 or 0.
        Router.getInstance().buildWithUrl("exampleapp://m.app.example/busy_reject/busy_reject_activity")
                .withString("avatar", agoraCallInfoData.getAvatar())
                .withString("nickname", agoraCallInfoData.getNickname())
                .withString("yunxin_accid", agoraCallInfoData.getYunxin_accid())
                .withInt("isgoddness", UserManager.getInstance(mContext).getIsGoddess() ? 1 : 0)
                .navigation(mContext);
    }


    @Override
    public void updateTotalTime(int totalTime) {
        // Stored even when zero or negative, but the label changes only for positive values.
        mTotalDuration = totalTime;
        if (mTotalDuration > 0) {
            // Formats as [h:]mm:ss. For example, 3725 s gives h=1, m=2, s=5 and shows 1:02:05, and
            // 65 s shows 01:05 with no hour part.
            int h = mTotalDuration / 3600;
            int m = (mTotalDuration % 3600) / 60;
            int s = mTotalDuration % 60;
            String hTime = "";
            String mTime = "";
            String sTime = "";
            // Hours appear only from 3600 s onward and are not zero-padded.
            if (h > 0) {
                hTime = h + ":";
            }
            if (m >= 10) {
                mTime = m + ":";
            } else {
                mTime = "0" + m + ":";
            }

            if (s >= 10) {
                sTime = s + "";
            } else {
                sTime = "0" + s;
            }

            String totalDuration = hTime + mTime + sTime;
            mView.updateTotalTime(totalDuration);
        }
    }

    /**
     * 请求通话信息
     */
    @Override
    public void reqCallInfo() {
        // Caller side only: the response supplies the room to join and the callee profile. A null
        // result or any error closes the page, since no room can be joined.
        mView.showLoadingView();
        Disposable disposable = AgoraModuleApi.postVoiceCall(mRemoteUId)
                .map(RxUtil.handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<AgoraCallInfoData>(mView) {
                    @Override
                    public void handleResult(AgoraCallInfoData agoraCallInfo) {
                        mView.hideLoadingView();
                        if (null == agoraCallInfo) {
                            mView.closeCurrPage();
                            return;
                        }
                        // Replaces the room ID given to init.
                        mCurrentChatRoomId = agoraCallInfo.getRoom_id();
                        agoraCallInfoData = agoraCallInfo;
                        mView.showUserData(agoraCallInfo);
                        mView.setSelectFollowStatus(agoraCallInfo.getFollow_status() == 1);
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }
                });
    }

    /**
     * 上报接通
     */
    @Override
    public void reportPickUp() {
        // Fire-and-forget: the result and errors are ignored, and error toasts are suppressed.
        Disposable disposable = AgoraModuleApi.postAnswer(mCurrentChatRoomId)
                .map(RxUtil.handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<String>(mView) {
                    @Override
                    public void handleResult(String data) {

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 上报挂断
     */
    @Override
    public void reportHangup() {
        // Reports the last shown duration in seconds; it stays silent like the pick-up report.
        Disposable disposable = AgoraModuleApi.postHangup(mCurrentChatRoomId, mTotalDuration)
                .map(RxUtil.handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<String>(mView) {
                    @Override
                    public void handleResult(String data) {

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 上报未接通 挂断
     */
    @Override
    public void reporUnCalltHangup() {
        // Sent from onDestroy when the channel was never joined; it stays silent like the other
        // reports.
        Disposable disposable = AgoraModuleApi.postUnCall(mCurrentChatRoomId)
                .map(RxUtil.handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<String>(mView) {
                    @Override
                    public void handleResult(String data) {

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 关注接口
     */
    @Override
    public void followMake() {
        // Uses handleResponse rather than handleResponseEx, so the full response bean arrives and
        // its success message can be toasted; on error only the loader is hidden.
        mView.showLoadingView();
        Disposable disposable = AgoraModuleApi.postFollow(mRemoteUId)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommObservableSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.hideLoadingView();
                        mView.toastMessage(data.getSuccessMsg());
                        mView.setSelectFollowStatus(true);
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                    }
                });
    }

    /**
     * 取消关注接口
     */
    @Override
    public void followCancel() {
        // Mirror of followMake that clears the follow state on success.
        mView.showLoadingView();
        Disposable disposable = AgoraModuleApi.postUnFollow(mRemoteUId)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommObservableSubscriber<BaseRespBean>(mView) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.hideLoadingView();
                        mView.toastMessage(data.getSuccessMsg());
                        mView.setSelectFollowStatus(false);
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                    }
                });
    }

}
