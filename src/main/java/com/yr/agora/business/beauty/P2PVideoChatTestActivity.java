/*
 * Runs a test screen for a one-to-one video call over the Agora RTC engine. The two static
 * launchers put the call type into the intent, plus either the remote ids or the accepted call
 * data. initEventAndData reads these back, preferring saved state when it has a type, then fills
 * the form and creates the engine. The room id comes from the server call request or from the
 * accepted call data, but the channel is joined only when the user taps OK, which first builds the
 * camera pipeline and the local preview. Remote video comes in through engine callbacks and is
 * shown in the large frame, and tapping the small frame swaps the two views.
 */
package com.yr.agora.business.beauty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yr.agora.AgoraAppLike;
import com.yr.agora.R;
import com.yr.agora.api.AgoraModuleApi;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.dict.P2PAVChatType;
import com.yr.agora.framework.PreprocessorSenseTime;
import com.yr.agora.framework.RtcVideoConsumer;
import com.yr.agora.rtc.MIRtcEventHandler;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.CommObservableSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.usermanager.UserManager;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Ids, room and preview views are mutable fields shared by button clicks, the network result and
 * engine callbacks; the callbacks post their view work to the UI thread.
 */
public class P2PVideoChatTestActivity extends YRBaseActivity {
    public String mRemoteIMId;
    /**
     * Remote user id; -1 means the launcher supplied none, and initData rejects an outgoing call
     * in that case.
     */
    private int mRemoteUId;
    private String mPunishStreamUrl;
    public AgoraCallInfoData mAgoraCallInfoData;
    /**
     * The same keys serve both the intent extras and the saved state, so initEventAndData can read
     * either source with them.
     */
    public static final String EXTRA_KEY_TYPE = "type";
    public static final String EXTRA_KEY_REMOTE_IM_ID = "remote_im_id";
    public static final String EXTRA_REMOTE_UID = "remote_uid";
    public static final String EXTRA_ACCEPT_CALL_INFO_DATA = "accept_call_info_data";

    private P2PAVChatType mType;
    private RtcEngine mRtcEngine;
    private MIRtcEventHandler mRtcEventHandler;
    private CameraVideoManager mVideoManager;
    private PreprocessorSenseTime mSenseTime;

    private String mCurrentRoomId;
    private String mLocalUId;
    /**
     * Set by finish() so that onStop does not stop a capture that finish() has already stopped.
     */
    private boolean mFinished;
    /**
     * False means local video in the small frame and remote video in the large one, which is the
     * layout setLocalVideoView and createRemoteView build.
     */
    private boolean isChangeLargeAndSmallPosition;//是否需要切换远程和本地Layout
    FrameLayout mLargePreviewLayout;
    private FrameLayout mSmallPreviewLayout;
    private SurfaceView mRemoteVideoView;
    private SurfaceView mLocalVideoView;

    private EditText mEtRoomId, mEtLocalUserId, mEtRemoteUserId;

    //呼出
    public static void callPhone(Context context, String remote_im_id, int remote_uid) {
        // Marks the launch as an outgoing call; initData needs both the remote uid and the IM id
        // for this type.
        Intent intent = new Intent();
        intent.setClass(context, P2PVideoChatTestActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
        intent.putExtra(EXTRA_KEY_REMOTE_IM_ID, remote_im_id);
        intent.putExtra(EXTRA_REMOTE_UID, remote_uid);
        context.startActivity(intent);
    }

    //接听
    public static void receivePhone(Context context, AgoraCallInfoData mAgoraCallInfo) {
        // Marks the launch as an incoming call; the whole call data travels as a Serializable
        // extra and supplies the room and the remote ids.
        Intent intent = new Intent();
        intent.setClass(context, P2PVideoChatTestActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, P2PAVChatType.ACCEPT.getType());
        intent.putExtra(EXTRA_ACCEPT_CALL_INFO_DATA, mAgoraCallInfo);
        context.startActivity(intent);
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_video_chat_test;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Falls back to CALL when the extra is missing, so a bare launch takes the outgoing branch
        // and then fails its id check.
        int type = intent.getIntExtra(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
        mRemoteUId = intent.getIntExtra(EXTRA_REMOTE_UID, -1);
        mRemoteIMId = intent.getStringExtra(EXTRA_KEY_REMOTE_IM_ID);
        mAgoraCallInfoData = (AgoraCallInfoData) intent.getSerializableExtra(EXTRA_ACCEPT_CALL_INFO_DATA);

        // When saved state has a type, it replaces every intent value; a missing remote uid there
        // reads as 0, not -1.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_KEY_TYPE)) {
            type = savedInstanceState.getInt(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
            mRemoteUId = savedInstanceState.getInt(EXTRA_REMOTE_UID);
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            mAgoraCallInfoData = (AgoraCallInfoData) savedInstanceState.getSerializable(EXTRA_ACCEPT_CALL_INFO_DATA);
        }

        // Order matters: initData writes into the edit texts that initView looks up.
        initView();
        initData(type);
        initializeEngine();
    }

    private void initView() {
        mSmallPreviewLayout = findViewById(R.id.small_preview_layout);
        mLargePreviewLayout = findViewById(R.id.large_preview_layout);

        mEtRoomId = findViewById(R.id.et_room_id);
        mEtLocalUserId = findViewById(R.id.et_local_user_id);
        mEtRemoteUserId = findViewById(R.id.et_remote_user_id);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room id is used exactly as typed, so it can differ from the one the server
                // returned.
                String roomId = mEtRoomId.getText().toString();
                // The local user id field must hold a decimal int that fits in an int. Empty or
                // non-numeric text is rejected before any camera or channel work starts.
                int localUserId;
                try {
                    localUserId = Integer.parseInt(mEtLocalUserId.getText().toString());
                } catch (NumberFormatException e) {
                    toastMessage("参数异常，请稍后重新尝试");
                    return;
                }
                // Each tap rebuilds the camera pipeline and the local preview, then joins the room
                // with the typed ids.
                setLocalVideoView();
                joinChannel(roomId, localUserId);
            }
        });

        findViewById(R.id.btn_show_beauty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.small_preview_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //交换大小窗口
                if (mRemoteVideoView == null || mLocalVideoView == null) {
                    return;
                }
                // Both frames are emptied first because a view can have only one parent, and
                // addView throws if the child is still attached elsewhere.
                mSmallPreviewLayout.removeAllViews();
                mLargePreviewLayout.removeAllViews();

                // The flag is toggled before use, so the first tap puts remote in the small frame
                // and local in the large one, and the next tap restores the original layout.
                isChangeLargeAndSmallPosition = !isChangeLargeAndSmallPosition;
                if (isChangeLargeAndSmallPosition) {
                    mSmallPreviewLayout.addView(mRemoteVideoView);
                    mLargePreviewLayout.addView(mLocalVideoView);
                } else {
                    mSmallPreviewLayout.addView(mLocalVideoView);
                    mLargePreviewLayout.addView(mRemoteVideoView);
                }
            }
        });
    }

    private void initData(int type) {
        // The local id is a string from the user store and is only shown in the form; the join
        // uses whatever int is typed.
        mLocalUId = UserManager.getInstance(mContext).getUserId();
        mType = P2PAVChatType.getInstance(type);
        switch (mType) {
            case CALL:
                // An outgoing call needs both a remote uid other than -1 and a non-empty IM id
                // before the server request is sent.
                if (-1 != mRemoteUId && !TextUtils.isEmpty(mRemoteIMId)) {
                    reqCallInfo();
                } else {
                    toastMessage("参数异常，请稍后重新尝试");
                    finish();
                    return;
                }
                break;
            case ACCEPT:
                if (null == mAgoraCallInfoData) {
                    toastMessage("参数异常，请稍后重新尝试");
                    finish();
                    return;
                } else {
                    // An incoming call takes its remote ids, room and stream url straight from the
                    // call data, with no server request.
                    mRemoteUId = mAgoraCallInfoData.getUser_id();
                    mRemoteIMId = mAgoraCallInfoData.getYunxin_accid();
                    mCurrentRoomId = mAgoraCallInfoData.getRoom_id();
                    mPunishStreamUrl = mAgoraCallInfoData.getAgora_url();
                }
                break;
        }

        // For an outgoing call the room is still null here, so the field shows empty until
        // reqCallInfo's result fills it.
        mEtRoomId.setText(mCurrentRoomId);
        mEtLocalUserId.setText(mLocalUId);
        mEtRemoteUserId.setText(String.valueOf(mRemoteUId));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts capture after onStop; before the first OK tap there is no manager, so nothing
        // happens.
        startCapture();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!mFinished) {
            stopCapture();
        }
    }

    @Override
    public void finish() {
        super.finish();
        mFinished = true;
        stopCapture();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is unregistered before the channel is left and the shared engine is
        // destroyed, so later events no longer reach this screen.
        AgoraAppLike.getInstance().removeEventHandler(mRtcEventHandler);
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        AgoraAppLike.getInstance().destroyRtcEngine();
    }

    private void initializeEngine() {
        // The engine comes from the app-wide holder, and this screen gets events only through the
        // handler registered below.
        mRtcEngine = AgoraAppLike.getInstance().createRtcEngine();
        mRtcEventHandler = new MIRtcEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                toastMessage("加入频道");
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                createRemoteView(getApplicationContext(), uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                runOnUiThread(() -> {
                    // Clears and hides the large frame, whichever view it holds at that moment.
                    mLargePreviewLayout.removeAllViews();
                    mLargePreviewLayout.setVisibility(View.GONE);
                });
            }
        };
        // The engine takes its frames from RtcVideoConsumer instead of capturing the camera
        // itself.
        mRtcEngine.setVideoSource(new RtcVideoConsumer());

        AgoraAppLike.getInstance().registerEventHandler(mRtcEventHandler);
    }

    /**
     * 发起音视频通话申请
     */
    private void reqCallInfo() {
        // The loading view is hidden on both result paths, and a null result or any error closes
        // the page.
        showLoadingView();
        AgoraModuleApi.postVideoCall(mRemoteUId)
                .map(RxUtil.handleResponseEx())
                .subscribeWith(new CommObservableSubscriber<AgoraCallInfoData>(P2PVideoChatTestActivity.this) {
                    @Override
                    public void handleResult(AgoraCallInfoData mAgoraCallData) {
                        hideLoadingView();
                        if (mAgoraCallData == null) {
                            closeCurrPage();
                            return;
                        }
                        mAgoraCallInfoData = mAgoraCallData;
                        mCurrentRoomId = mAgoraCallInfoData.getRoom_id();
                        mPunishStreamUrl = mAgoraCallInfoData.getAgora_url();
                        // Only the room field is refreshed here; the user still has to tap OK to
                        // join.
                        mEtRoomId.setText(mCurrentRoomId);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        closeCurrPage();
                    }
                });
    }

    private void setLocalVideoView() {
        // Stops any earlier manager before replacing it, so repeated OK taps do not leave an old
        // capture running.
        stopCapture();
        mVideoManager = new CameraVideoManager(mContext, new PreprocessorSenseTime(mContext));
        mVideoManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {

            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                // On a capture error the manager is simply stopped; nothing retries the capture.
                if (mVideoManager != null) {
                    mVideoManager.stopCapture();
                }
            }
        });
        // Capture is set to 640x360 at 24 fps with facing 0, and the local preview is mirrored
        // (mode 1 from toMirrorMode).
        mVideoManager.setPictureSize(640, 360);
        mVideoManager.setFrameRate(24);
        mVideoManager.setFacing(0);
        mVideoManager.setLocalPreviewMirror(toMirrorMode(true));
        // Keeps the preprocessor the manager was built with, cast back to its concrete type.
        mSenseTime = (PreprocessorSenseTime) mVideoManager.getPreprocessor();

        mLocalVideoView = new SurfaceView(this);
        // Lets the local surface draw above the remote surface while it sits in the small frame.
        mLocalVideoView.setZOrderMediaOverlay(true);
        mSmallPreviewLayout.addView(mLocalVideoView);
        mVideoManager.setLocalPreview(mLocalVideoView);
        mVideoManager.startCapture();
    }

    final void createRemoteView(final Context context, final int peerUid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.tv_remote_user_id)).setText("当前加入频道的对方uid=" + peerUid);
                mRemoteVideoView = RtcEngine.CreateRendererView(context);
                // Binds the new view to the peer's uid in hidden mode, which fills the view and
                // crops whatever overflows.
                mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteVideoView, VideoCanvas.RENDER_MODE_HIDDEN, peerUid));
                mLargePreviewLayout.addView(mRemoteVideoView);
                mLargePreviewLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    //使用设置的通话房间号加入视频
    private void joinChannel(String currentRomId, int localUId) {
        // Joins as a broadcaster so the local stream is published; the token and the optional info
        // are passed as null.
        mRtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.joinChannel(null, currentRomId, null, localUId);
    }

    /**
     * Public and taking a View, which matches the signature an XML onClick attribute calls.
     */
    public void onCameraChange(View view) {
        if (mVideoManager != null) {
            mVideoManager.switchCamera();
        }
    }

    private void startCapture() {
        if (mVideoManager != null) {
            mVideoManager.startCapture();
        }
    }

    private void stopCapture() {
        if (mVideoManager != null) {
            mVideoManager.stopCapture();
        }
    }

    // 1 mirrors the local preview, 2 leaves it unmirrored
    private int toMirrorMode(boolean mirror) {
        return mirror
                ? 1
                : 2;
    }
}
