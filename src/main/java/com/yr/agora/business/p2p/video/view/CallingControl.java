/*
 * Builds and drives the in-call screen of a one-to-one video call: it inflates a layout holding a
 * large and a small video container with their "camera closed" overlays, the call buttons and the
 * caller's profile, and routes clicks either to the contract View (dialogs) or to the Presenter
 * (camera, audio, follow, hang-up). Two flags record whether the local and the remote camera are
 * closed, and a third records whether the local feed sits in the large slot. The setters that show
 * or hide a closed-camera overlay use that third flag to pick the large or small overlay, so the
 * surfaces must be set through setLocalVideoView and setRemoteVideoView before the user swaps
 * slots.
 */
package com.yr.agora.business.p2p.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yr.agora.R;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.business.p2p.video.P2PVideoChatContract;
import com.yr.tool.ViewConcurrencyUtil;
import com.yr.tool.YRGlideUtil;

/**
 * 通话中的UI样式
 */
public class CallingControl implements View.OnClickListener {
    /**
     * 大视频布局
     */
    private RelativeLayout rl_large_video;
    /**
     * 小视频布局
     */
    private RelativeLayout rl_small_video;
    /**
     * 小视频布局Tips信息
     */
    private TextView tv_small_camera_tips;
    /**
     * 小视频摄像头关闭提示布局
     */
    private View ll_small_illegal_camera;
    /**
     * 切换前后摄像头按钮
     */
    private ImageView iv_front_back_camera;
    /**
     * 切换摄像头按钮
     */
    private ImageView iv_switch_camera;
    /**
     * 个人头像
     */
    private ImageView civ_portrait;
    /**
     * 名称
     */
    private TextView tv_name;
    /**
     * 大视频布局TIps信息
     */
    private TextView tv_large_camera_tips;
    /**
     * 粉丝关注数目
     */
    private TextView tv_fun_num;
    /**
     * 关注或者取消按钮
     */
    private ImageView iv_switch_fun;
    /**
     * 大视频摄像头关闭提示布局
     */
    private View ll_large_illegal_camera;
    /**
     * 美颜
     */
    private ImageView iv_switch_beauty;
    /**
     * 通话时长
     */
    private TextView tv_calling_duration;
    /**
     * 礼物
     */
    private ImageView iv_gift;
    /**
     * 挂断按钮
     */
    private View iv_hang_up;
    /**
     * 扬声器按钮
     */
    private ImageView iv_switch_sound;
    /**
     * 静音按钮
     */
    private ImageView iv_switch_mic;

    private Context mContext;
    private ViewGroup mViewParent;
    private View mRootView;
    private P2PVideoChatContract.View mView;
    private P2PVideoChatContract.Presenter mPresenter;

    /**
     * Kept so that a slot swap can redraw the local closed-camera overlay in the local feed's new
     * slot.
     */
    private boolean mLocalCameraIsClose;        // 本地摄像决定否关闭
    private boolean mRemoteCameraIsClose;        // 对方摄像头是否关闭

    /**
     * Starts false, matching setLocalVideoView placing the local surface in the small container
     * and setRemoteVideoView placing the remote one in the large container.
     */
    private boolean mLocalCameraIsInLargePosition;//本地摄像头是否在大的视频播放器位置
    private SurfaceView mLocalVideoView;

    private SurfaceView mRemoteVideoView;


    /**
     * Only inflates and binds the layout; nothing is attached to viewParent until show() is
     * called.
     */
    public CallingControl(ViewGroup viewParent, P2PVideoChatContract.View view, P2PVideoChatContract.Presenter presenter)
    {
        this.mViewParent = viewParent;
        this.mContext = viewParent.getContext();
        this.mView = view;
        this.mPresenter = presenter;
        //初始化UI
        initView();

    }

    /**
     *  初始化UI
     */
    private void initView() {
        // attachToRoot is false, so the parent only supplies layout params here and show() adds
        // the view later.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.agora_activity_p2p_video_chat_calling_layout, mViewParent, false);
        rl_large_video = mRootView.findViewById(R.id.rl_large_video);
        rl_small_video = mRootView.findViewById(R.id.rl_small_video);
        tv_small_camera_tips = mRootView.findViewById(R.id.tv_small_camera_tips);
        ll_small_illegal_camera = mRootView.findViewById(R.id.ll_small_illegal_camera);
        iv_front_back_camera = mRootView.findViewById(R.id.iv_front_back_camera);
        iv_switch_camera = mRootView.findViewById(R.id.iv_switch_camera);
        civ_portrait = mRootView.findViewById(R.id.civ_portrait);
        tv_name = mRootView.findViewById(R.id.tv_name);
        tv_large_camera_tips = mRootView.findViewById(R.id.tv_large_camera_tips);
        tv_fun_num = mRootView.findViewById(R.id.tv_fun_num);
        iv_switch_fun = mRootView.findViewById(R.id.iv_switch_fun);
        ll_large_illegal_camera = mRootView.findViewById(R.id.ll_large_illegal_camera);
        iv_switch_beauty = mRootView.findViewById(R.id.iv_switch_beauty);
        tv_calling_duration = mRootView.findViewById(R.id.tv_calling_duration);
        iv_gift = mRootView.findViewById(R.id.iv_gift);
        iv_hang_up = mRootView.findViewById(R.id.iv_hang_up);
        iv_switch_sound = mRootView.findViewById(R.id.iv_switch_sound);
        iv_switch_mic = mRootView.findViewById(R.id.iv_switch_mic);


        iv_switch_beauty.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        ll_small_illegal_camera.setOnClickListener(this);
        rl_small_video.setOnClickListener(this);
        iv_front_back_camera.setOnClickListener(this);
        iv_hang_up.setOnClickListener(this);
        iv_switch_sound.setOnClickListener(this);
        iv_switch_camera.setOnClickListener(this);
        iv_switch_mic.setOnClickListener(this);
        iv_switch_fun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every registered view shares this listener, so the handler branches on the clicked
        // view's id.
        int i = v.getId();
        //美颜
        if (R.id.iv_switch_beauty == i) {
            mView.showBeautyOptionDialog();
        }
        //礼物
        else if (R.id.iv_gift == i) {
            mView.showSendOrRequestGiftDialog();
        }
        //切换大小视频
        else if (R.id.ll_small_illegal_camera == i || R.id.rl_small_video == i) {
            switchSmallAndLargeVideoViewPosition();
        }
        //切换前后摄像头
        else if (R.id.iv_front_back_camera == i) {
            // Throttled on its own view with a 1000 ms window, like the camera on/off button
            // below.
            if (ViewConcurrencyUtil.isFastClick(iv_front_back_camera, 1000)) {
                return;
            }

            mPresenter.switchFrontAndBackCamera();
        }
        //挂断
        else if (R.id.iv_hang_up == i) {
            mPresenter.leaveChatRoom();
        }
        //切换扬声器
        else if (R.id.iv_switch_sound == i) {
            // A selected button means that side is currently closed, so the negation asks the
            // presenter for the opposite state; the click does not change the selection itself,
            // which changes only through setRemoteAudioIsClose.
            boolean isSelected = iv_switch_sound.isSelected();
            mPresenter.setCloseRemoteAudio(!isSelected);
        }
        //切换摄像头
        else if (R.id.iv_switch_camera == i) {
            // Uses the same 1000 ms per-view click throttle as the front/back camera button.
            if (ViewConcurrencyUtil.isFastClick(iv_switch_camera, 1000)) {
                return;
            }

            boolean isSelected = iv_switch_camera.isSelected();
            // The tip text is passed along with the new state so that it can come back through
            // setLocalVideoCloseViewVisible and be shown in the local feed's overlay.
            mPresenter.setCloseLocalVideo(!isSelected,"您已关闭摄像头");
        }
        //切换静音
        else if (R.id.iv_switch_mic == i) {
            // Follows the same pattern as the speaker button; the selection changes only through
            // setLocalAudioIsClose.
            boolean isSelected = iv_switch_mic.isSelected();
            mPresenter.setCloseLocalAudio(!isSelected);
        }
        //关注
        else if (R.id.iv_switch_fun == i) {
            // The selected state mirrors the follow status set by showUserData or
            // setSelectFollowStatus, so a selected button means the user already follows and a
            // click unfollows.
            boolean isSelected = iv_switch_fun.isSelected();
            if(isSelected)
            {
                //取消
                mPresenter.followCancel();
            }
            else
            {
                mPresenter.followMake();
            }
        }
    }

    // 显示视图
    public void show() {
        // indexOfChild returns -1 when the root is not a child, so repeated calls add it only
        // once; adding a view that already has a parent would throw.
        if (mViewParent != null && -1 == mViewParent.indexOfChild(mRootView))
        {
            mViewParent.addView(mRootView);
        }
    }
    //隐藏视图
    public void hide() {
        // Removes the root only if it is attached, so calling hide twice does nothing.
        if(mViewParent != null && -1 != mViewParent.indexOfChild(mRootView))
            mViewParent.removeView(mRootView);
    }

    /**
     *  更新UI
     * @param isLargeCameraIsClose
     */
    public void showCallingCallUI(boolean isLargeCameraIsClose ) {
        // Assumes the default layout, with remote in the large slot: true shows the remote closed
        // tip in the large overlay and hides the small one, while false shows the local closed tip
        // in the small overlay. Neither branch updates the camera-closed flags.
        if (isLargeCameraIsClose) {
            //待切换图片
            iv_gift.setImageResource(R.mipmap.agora_ic_video_gift_qs);
            iv_switch_camera.setSelected(false);
            showSmallCamera(false, "");
            showLargeCamera(true, "对方已关闭摄像头");
        } else {
            //待切换图片
            iv_gift.setImageResource(R.mipmap.agora_ic_video_gift_ds);
            iv_switch_camera.setSelected(true);
            showSmallCamera(true, "您已关闭摄像头");
            showLargeCamera(false, "");
        }
    }
    /**
     *  更新UI
     * @param isLargeCameraIsClose
     */
    void showCallingAcceptUI(boolean isLargeCameraIsClose ) {
        // Same branches as showCallingCallUI, without public access.
        if (isLargeCameraIsClose) {
            //待切换图片
            iv_gift.setImageResource(R.mipmap.agora_ic_video_gift_qs);
            iv_switch_camera.setSelected(false);
            showSmallCamera(false, "");
            showLargeCamera(true, "对方已关闭摄像头");
        } else {
            //待切换图片
            iv_gift.setImageResource(R.mipmap.agora_ic_video_gift_ds);
            iv_switch_camera.setSelected(true);
            showSmallCamera(true, "您已关闭摄像头");
            showLargeCamera(false, "");
        }
    }

    /**
     * 设置关注或取消
     * @param status
     */
    void setSelectFollowStatus(boolean status) {
        iv_switch_fun.setSelected(status);
    }

    /**
     *  显示用户数据
     * @param userAgoraCallInfoData
     */
    void showUserData(AgoraCallInfoData userAgoraCallInfoData) {
        // A null info object leaves the previous profile on screen.
        if (userAgoraCallInfoData == null) {
            return;
        }

        if (mContext != null && mView != null) {
            tv_name.setText(userAgoraCallInfoData.getNickname());
            tv_fun_num.setText(userAgoraCallInfoData.getFans());
            YRGlideUtil.displayImage(mContext, userAgoraCallInfoData.getAvatar(), civ_portrait);
            // Only a follow_status of 1 counts as followed; any other value leaves the button
            // unselected.
            if (userAgoraCallInfoData.getFollow_status() == 1) {
                iv_switch_fun.setSelected(true);
            } else {
                iv_switch_fun.setSelected(false);
            }

        }
    }
    /**
     * 设置对方声音是否关闭(扬声器按钮)
     * @param isClose
     */
    void setRemoteAudioIsClose(boolean isClose){
        iv_switch_sound.setSelected(isClose);
    }
    /**
     * 设置自己是否关闭麦克风
     * @param isClose
     */
    void setLocalAudioIsClose(boolean isClose){
        iv_switch_mic.setSelected(isClose);
    }

    /**
     * 设置是否显示开摄像机按钮
     * @param visible
     */
    void setOpenCameraBtnVisible(boolean visible){
        // GONE also drops the button from the layout, not just from view.
        iv_switch_camera.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 控制本地视频View是否可见
     * @param closeCamera
     * @param tips
     */
    void setLocalVideoCloseViewVisible(boolean closeCamera,String tips) {
        // The local surface is hidden with INVISIBLE rather than GONE, so it keeps its place in
        // the container.
        iv_switch_camera.setSelected(closeCamera);
        mLocalCameraIsClose = closeCamera;
        if (mLocalVideoView != null) {
            mLocalVideoView.setVisibility(mLocalCameraIsClose ? View.INVISIBLE : View.VISIBLE);
        }
        // The local flag picks the overlay: if the local feed is in the small slot, closing the
        // camera with tips shows the small overlay with those tips and hides the local surface.
        if (closeCamera) {
            if (mLocalCameraIsInLargePosition) {
                showLargeCamera(true, tips);
            } else {
                showSmallCamera(true, tips);
            }
        } else {
            if (mLocalCameraIsInLargePosition) {
                showLargeCamera(false, "");
            } else {
                showSmallCamera(false, "");
            }
        }
    }
    /**
     * 控制远程视频View是否可见
     * @param closeCamera
     * @param tips
     */
    void setRemoteVideoCloseViewVisible(boolean closeCamera,String tips){

        // Mirrors the local case: the remote feed occupies whichever slot the local one does not,
        // so the branches pick the opposite overlay.
        mRemoteCameraIsClose = closeCamera;
        if (mRemoteVideoView != null) {
            mRemoteVideoView.setVisibility(mRemoteCameraIsClose ? View.INVISIBLE : View.VISIBLE);
        }
        if (closeCamera) {
            if (mLocalCameraIsInLargePosition) {
                showSmallCamera(true, tips);
            } else {
                showLargeCamera(true, tips);
            }
        } else {
            if (mLocalCameraIsInLargePosition) {
                showSmallCamera(false, "");
            } else {
                showLargeCamera(false, "");
            }
        }
    }

    /**
     * Hiding passes an empty string, which also clears the old tip text.
     */
    private void showLargeCamera(boolean visible, String tips) {
        ll_large_illegal_camera.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv_large_camera_tips.setText(tips);
    }

    private void showSmallCamera(boolean visible, String tips) {
        ll_small_illegal_camera.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv_small_camera_tips.setText(tips);
    }

    /**
     * 设置本地视频播放器
     * @param localVideoView
     */
    void setLocalVideoView(SurfaceView localVideoView)
    {
        // Clears the small container so that repeated calls never stack surfaces; the local
        // surface always goes into the small slot here, whatever the current swap flag.
        rl_small_video.removeAllViews();
        this.mLocalVideoView = localVideoView;
        rl_small_video.addView(mLocalVideoView);
    }

    /**
     * 设置远程视频播放器
     * @param remoteVideoView
     */
    void setRemoteVideoView(SurfaceView remoteVideoView)
    {
        rl_large_video.removeAllViews();
        this.mRemoteVideoView = remoteVideoView;
        // The remote surface is given explicit MATCH_PARENT params so it fills the large
        // container; the local surface in the small slot is added without explicit params.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl_large_video.addView(mRemoteVideoView,lp);
    }

    /**
     * 切换小视频与大视频布局
     */
    private void switchSmallAndLargeVideoViewPosition() {
        // Both containers are emptied first because a surface cannot be added while it still has a
        // parent.
        rl_small_video.removeAllViews();
        rl_large_video.removeAllViews();
        String largeCameraTips,smallTips;
        // Reads the tips before the flag flips, so largeCameraTips always ends up holding the
        // local feed's overlay text and smallTips the remote feed's, whichever slot each was in.
        if (mLocalCameraIsInLargePosition) {
            largeCameraTips = tv_large_camera_tips.getText().toString();
            smallTips = tv_small_camera_tips.getText().toString();
        } else {
            largeCameraTips = tv_small_camera_tips.getText().toString();
            smallTips = tv_large_camera_tips.getText().toString();
        }
        // Both surfaces must already be set at this point; a null surface would throw when its
        // z-order is set.
        mLocalCameraIsInLargePosition = !mLocalCameraIsInLargePosition;
        if (mLocalCameraIsInLargePosition) {
            // The surface moving into the small slot is set on top and the one moving into the
            // large slot is set as a media overlay, so the small feed is drawn above the large
            // one.
            mLocalVideoView.setZOrderMediaOverlay(true);
            mRemoteVideoView.setZOrderOnTop(true);
            rl_small_video.addView(mRemoteVideoView);
            rl_large_video.addView(mLocalVideoView);
        } else {
            mRemoteVideoView.setZOrderMediaOverlay(true);
            mLocalVideoView.setZOrderOnTop(true);
            rl_small_video.addView(mLocalVideoView);
            rl_large_video.addView(mRemoteVideoView);
        }
        // Asks the presenter to refresh the local video once the local surface has a new parent.
        mPresenter.refreshLocalVideoView();
        // With the flag flipped, these two calls rewrite both overlays and the surface
        // visibilities for the new layout. Example: local closed in the small slot; after the swap
        // the local tip appears in the large overlay.
        setLocalVideoCloseViewVisible(mLocalCameraIsClose,largeCameraTips);
        setRemoteVideoCloseViewVisible(mRemoteCameraIsClose,smallTips);
    }

    /**
     * 更新通话时间
     * @param timeStr
     */
    public void updateTotalTime(String timeStr)
    {
        // The text is shown exactly as passed; any formatting of the duration happens in the
        // caller.
        tv_calling_duration.setText(timeStr);
    }

}
