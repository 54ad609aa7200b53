/*
 * Shows the waiting screen of a voice call before it connects, for both an outgoing and an
 * incoming call. The layout is inflated detached; showWailCallUI or showWaitAcceptUI attaches it
 * and sets which buttons and texts appear, and hide detaches it. showUserDate fills in the caller
 * and picks the background: a default image, a custom image or a looping video played into a frame
 * of the layout. The left button always refuses the call, while the right button is wired to
 * accept only in the incoming mode. Resume, pause and destroy reach the video player, which exists
 * only after a video background was chosen.
 */
package com.yr.agora.business.p2p.voice.view;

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
import com.yr.agora.business.p2p.voice.P2PVoiceChatContract;
import com.yr.player.manage.SuperPlayerManager;
import com.yr.tool.YRGlideUtil;

/**
 * 等待界面UI交互
 */
public class WaitUIControl {
    private View mRootView;
    private ViewGroup mViewParent;
    private Context mContext;
    private P2PVoiceChatContract.View mView;
    private P2PVoiceChatContract.Presenter mPresenter;
    ImageView iv_wait_bg;
    private FrameLayout mFlVideoWait;
    TextView tv_title;

    TextView tv_wait_name;
    ImageView siv_portrait;
    TextView tv_video_price;

    View ll_bottom_left;
    ImageView iv_btn_left;
    TextView tv_tip_left;

    View ll_bottom_right;
    ImageView iv_btn_right;
    TextView tv_tip_right;

    private SuperPlayerManager mVideoPlayerManager;

    public WaitUIControl(ViewGroup viewParent, P2PVoiceChatContract.View view, P2PVoiceChatContract.Presenter presenter) {
        mViewParent = viewParent;
        mContext = viewParent.getContext();
        mView = view;
        mPresenter = presenter;
        initView();
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.agora_activity_p2p_voice_chat_wait_layout, mViewParent, false);
        iv_wait_bg = mRootView.findViewById(R.id.iv_wait_bg);
        // The default background is loaded at once, so the screen is not blank before showUserDate
        // runs, or when the status matches no case.
        Glide.with(mContext).load(R.mipmap.agora_bg_wait_bg).into(iv_wait_bg);

        mFlVideoWait = mRootView.findViewById(R.id.fl_wait_video);
        tv_title = mRootView.findViewById(R.id.tv_title);
        siv_portrait = mRootView.findViewById(R.id.siv_portrait);
        tv_wait_name = mRootView.findViewById(R.id.tv_wait_name);
        tv_video_price = mRootView.findViewById(R.id.tv_video_price);

        ll_bottom_left = mRootView.findViewById(R.id.ll_bottom_left);
        ll_bottom_right = mRootView.findViewById(R.id.ll_bottom_right);
        iv_btn_left = mRootView.findViewById(R.id.iv_btn_left);
        iv_btn_right = mRootView.findViewById(R.id.iv_btn_right);
        tv_tip_left = mRootView.findViewById(R.id.tv_tip_left);
        tv_tip_right = mRootView.findViewById(R.id.tv_tip_right);

        // Wired here for both modes, since the left button is visible on both the outgoing and the
        // incoming waiting screen.
        iv_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //挂断电话
                mPresenter.refuseAVChat();
            }
        });
    }

    public void stopVideoPlayer() {
        // Releases the player but keeps the field. The null checks here and in onResume and
        // onPause only cover the case where no video background was set.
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
    /**
     * Unlike CallingControl.show there is no child check, so the root must be detached when this
     * runs: addView throws for a view that already has a parent.
     */
    private void show() {
        mViewParent.addView(mRootView);
    }

    public void hide() {
        if (mViewParent != null) {
            // The player is stopped before the view is removed. Any exception from either step is
            // printed and swallowed, so hiding never fails the caller.
            try {
                stopVideoPlayer();
                mViewParent.removeView(mRootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showUserDate(AgoraCallInfoData agoraCallInfoData) {
        if (agoraCallInfoData == null) {
            return;
        }
        // The price is written only while its view is visible. It is therefore filled only if
        // showWaitAcceptUI ran first, or if the layout shows it by default.
        if (tv_video_price.getVisibility() == View.VISIBLE) {
            tv_video_price.setText(agoraCallInfoData.getPrice_text());
        }
        tv_wait_name.setText(agoraCallInfoData.getNickname());
        YRGlideUtil.displayImage(mContext, agoraCallInfoData.getAvatar(), siv_portrait);
        int call_bg_status = agoraCallInfoData.getCall_bg_status();
        // Status 1 uses the bundled background. Status 2 loads getCall_images, with the bundled
        // background passed for both extra image arguments. Status 3 plays getCall_video on a
        // loop. Any other value keeps the background set in initView.
        switch (call_bg_status) {
            case 1:
                YRGlideUtil.displayImage(mContext, R.mipmap.agora_bg_wait_bg, iv_wait_bg);
                break;
            case 2:
                YRGlideUtil.displayImage(mContext, agoraCallInfoData.getCall_images(), iv_wait_bg,R.mipmap.agora_bg_wait_bg, R.mipmap.agora_bg_wait_bg);
                break;
            case 3:
                String call_video = agoraCallInfoData.getCall_video();
                // An empty video URL keeps the bundled background and creates no player, so the
                // lifecycle calls stay no-ops.
                if (TextUtils.isEmpty(call_video)) {
                    return;
                }
                mVideoPlayerManager = new SuperPlayerManager(mContext);
                mVideoPlayerManager.play(mFlVideoWait, call_video);
                mVideoPlayerManager.getVodPlayer().setLoop(true);
                break;
        }
    }

    /**
     * 等待接听
     */
    public void showWailCallUI() {
        show();
        // Outgoing: the right (answer) button and the price are hidden, leaving only the left
        // hang-up button.
        ll_bottom_right.setVisibility(View.GONE);
        tv_video_price.setVisibility(View.GONE);
    }

    /**
     * 来电等待接听
     */
    public void showWaitAcceptUI() {
        show();

        // Incoming: the price is shown and both tips are hidden. The answer listener is attached
        // only here.
        tv_video_price.setVisibility(View.VISIBLE);
        tv_tip_left.setVisibility(View.GONE);
        tv_tip_right.setVisibility(View.GONE);

        iv_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接听
                mPresenter.acceptAVChat();
            }
        });
    }

}
