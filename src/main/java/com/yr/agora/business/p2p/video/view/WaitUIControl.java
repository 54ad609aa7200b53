/*
 * Builds the pre-connection screen shown while a call rings. It is inflated once in the
 * constructor, attached to the shared parent only by showWailCallUI or showWaitAcceptUI, and
 * removed by hide. showUserData fills in the remote user's name, avatar, price and background,
 * where the background may be a default image, a picture URL or a looping video played through
 * SuperPlayerManager. The left button always refuses the call, and the right button either toggles
 * the camera or answers, depending on the mode. The activity's resume, pause and destroy events
 * are forwarded to the player.
 */
package com.yr.agora.business.p2p.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yr.agora.R;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.business.p2p.video.P2PVideoChatContract;
import com.yr.player.manage.SuperPlayerManager;
import com.yr.tool.YRGlideUtil;

public class WaitUIControl {

	private Context mContext;
	private ViewGroup mViewParent;
	private View mRootView;

	private FrameLayout mFlVideoWait;
	private ImageView iv_wait_bg;
	private TextView tv_title;
	private ImageView siv_portrait;
	private TextView tv_wait_name;
	private TextView tv_video_price;
	private View ll_bottom_right;
	private ImageView iv_btn_left;
	private ImageView iv_btn_right;
	private TextView tv_tip_left;
	private TextView tv_tip_right;

	private P2PVideoChatContract.Presenter mPresenter;
	private P2PVideoChatContract.View mView;


	public WaitUIControl(ViewGroup viewParent, P2PVideoChatContract.View view, P2PVideoChatContract.Presenter presenter) {
		this.mViewParent = viewParent;
		this.mContext = viewParent.getContext();
		this.mView = view;
		this.mPresenter = presenter;
		initView();
	}

	private void initView() {
		// Inflated without attaching, so the view joins the parent only when show is called.
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.agora_activity_p2p_video_chat_wait_layout, mViewParent, false);

		iv_wait_bg = mRootView.findViewById(R.id.iv_wait_bg);

		mFlVideoWait = mRootView.findViewById(R.id.fl_wait_video);

		//加载默认背景
		Glide.with(mRootView)
				.load(R.mipmap.agora_bg_wait_bg)
				.into(iv_wait_bg);

		tv_title = mRootView.findViewById(R.id.tv_title);

		siv_portrait = mRootView.findViewById(R.id.siv_portrait);

		tv_wait_name = mRootView.findViewById(R.id.tv_wait_name);

		tv_video_price = mRootView.findViewById(R.id.tv_video_price);

		ll_bottom_right = mRootView.findViewById(R.id.ll_bottom_right);

		iv_btn_left = mRootView.findViewById(R.id.iv_btn_left);
		iv_btn_right = mRootView.findViewById(R.id.iv_btn_right);

		tv_tip_left = mRootView.findViewById(R.id.tv_tip_left);
		tv_tip_right = mRootView.findViewById(R.id.tv_tip_right);


		//取消或者拒绝响应
		iv_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.refuseAVChat();
			}
		});
	}

	private void show() {
		mViewParent.addView(mRootView);
	}

	public void hide() {
		if (mViewParent != null) {
			// The player is stopped before the view is detached; any exception during removal is
			// caught and printed.
			try {
				stopVideoPlayer();
				mViewParent.removeView(mRootView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止视频播放
	 */
	public void stopVideoPlayer() {
		// The player exists only after a video background has started in showUserData.
		if (mVideoPlayerManager != null) {
			mVideoPlayerManager.onDestroy();
		}
	}

	public void onResume() {
		if (mVideoPlayerManager != null) {
			mVideoPlayerManager.onResume();
		}
	}

	public void onPause() {
		if (mVideoPlayerManager != null) {
			mVideoPlayerManager.onPause();
		}
	}

	public void onDestroy() {
		stopVideoPlayer();
	}

	//展示对方用户数据
	public void showUserData(AgoraCallInfoData mAgoraCallInfoData) {
		if (mAgoraCallInfoData == null) {
			return;
		}
		if (mContext == null || mView == null) {
			return;
		}
		// The price is written only if its view is visible at this moment; showWaitAcceptUI makes
		// it visible and showWailCallUI hides it.
		if (tv_video_price.getVisibility() == View.VISIBLE) {
			tv_video_price.setText(mAgoraCallInfoData.getPrice_text());
		}
		tv_wait_name.setText(mAgoraCallInfoData.getNickname());
		//设置头像
		YRGlideUtil.displayImage(mContext, mAgoraCallInfoData.getAvatar(), siv_portrait);
		//设置等待界面背景
		int call_bg_status = mAgoraCallInfoData.getCall_bg_status();
		// Status 1 gives the default image, 2 a picture URL with the default as fallback, and 3 a
		// looping video. Any other value keeps the default loaded in initView.
		switch (call_bg_status) {

			case 1:
				//加载默认背景
				YRGlideUtil.displayImage(mContext, R.mipmap.agora_bg_wait_bg, iv_wait_bg);
				break;

			case 2:
				YRGlideUtil.displayImage(mContext, mAgoraCallInfoData.getCall_images(), iv_wait_bg, R.mipmap.agora_bg_wait_bg, R.mipmap.agora_bg_wait_bg);
				break;

			case 3:
				//视频播放
				String call_video = mAgoraCallInfoData.getCall_video();

				// An empty video URL leaves the current background unchanged.
				if (TextUtils.isEmpty(call_video)) {
					return;
				}

				// A new player is created on each call and replaces the previous reference.
				mVideoPlayerManager = new SuperPlayerManager(mContext);
				mVideoPlayerManager.play(mFlVideoWait, call_video);
				mVideoPlayerManager.getVodPlayer().setLoop(true);
				break;
		}
	}

	private SuperPlayerManager mVideoPlayerManager;

	/**
	 * 呼叫阶段UI
	 */
	public void showWailCallUI(boolean isOnlyAudio) {
		//展示
		show();

		// The caller does not see the price.
		tv_video_price.setVisibility(View.GONE);

		//语音聊天隐藏摄像头按钮
		if (isOnlyAudio) {
			ll_bottom_right.setVisibility(View.GONE);
		} else {

			iv_btn_right.setSelected(true);
			tv_tip_right.setText("打开摄像头");
			iv_btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Selected means the camera is closed, so a click asks for the opposite state:
					// selected true leads to setCloseLocalVideo(false), which opens the camera.
					boolean isCloseLocalVideo = iv_btn_right.isSelected();
					//操作时候的反向
					mPresenter.setCloseLocalVideo(!isCloseLocalVideo, "您已关闭摄像头");
				}
			});
		}
	}

	/**
	 * 接听阶段UI
	 */
	public void showWaitAcceptUI(boolean isOnlyAay) {

		//展示
		show();

		//视频聊天时摄像头按钮初始为关闭状态
		if (!isOnlyAay) {

			iv_btn_right.setSelected(true);
			tv_tip_right.setText("打开摄像头");
			iv_btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					boolean isCloseLocalVideo = iv_btn_right.isSelected();
					//操作时候的反向
					mPresenter.setCloseLocalVideo(!isCloseLocalVideo, "您已关闭摄像头");
				}
			});
		}

		tv_video_price.setVisibility(View.VISIBLE);
		tv_tip_left.setVisibility(View.GONE);
		tv_tip_right.setVisibility(View.GONE);

		//接听电话按钮
		iv_btn_right.setImageResource(R.mipmap.agora_ic_pick_up);
		iv_btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.acceptAVChat();
			}
		});
	}

	/**
	 * 更新摄像头按钮状态
	 *
	 * @param isCloseLocalVideo 关闭状态
	 */
	void setLocalVideoCloseViewVisible(boolean isCloseLocalVideo) {

		// The selected state records that the camera is closed, and the camera click listener
		// reads it.
		if(isCloseLocalVideo){
			iv_btn_right.setSelected(true);
			tv_tip_right.setText("打开摄像头");
		}else {
			iv_btn_right.setSelected(false);
			tv_tip_right.setText("关闭摄像头");
		}

	}
}
