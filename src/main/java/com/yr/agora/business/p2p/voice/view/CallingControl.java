/*
 * Builds the in-call panel of a one-to-one voice chat and keeps it in step with the call. The
 * constructor inflates the layout without attaching it. show and hide then add it to or remove it
 * from a parent that it shares with the waiting panel. Clicks on the gift, hang-up, speaker,
 * microphone and follow controls become calls on the contract view or presenter. The selected
 * state of the toggle icons changes only through the package-private setters, so each icon shows
 * what the activity reports rather than the click itself.
 */
package com.yr.agora.business.p2p.voice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.agora.R;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.business.p2p.voice.P2PVoiceChatContract;
import com.yr.tool.YRGlideUtil;

public class CallingControl implements View.OnClickListener {
    ImageView civ_portrait;
    TextView tv_name;
    TextView tv_fun_num;
    ImageView iv_switch_fun;
    TextView tv_calling_duration;
    ImageView iv_gift;
    View iv_hang_up;
    ImageView iv_switch_sound;
    ImageView iv_switch_mic;

    private View mRootView;
    private ViewGroup mViewParent;
    private Context mContext;
    private P2PVoiceChatContract.View mView;
    private P2PVoiceChatContract.Presenter mPresenter;

    public CallingControl(ViewGroup viewParent, P2PVoiceChatContract.View view, P2PVoiceChatContract.Presenter presenter) {
        mViewParent = viewParent;
        mContext = viewParent.getContext();
        mView = view;
        mPresenter = presenter;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false, so the parent's layout params apply but the panel
        // stays off screen until show adds it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.agora_acitvity_p2p_voice_chat_calling_layout, mViewParent, false);
        civ_portrait = mRootView.findViewById(R.id.civ_portrait);
        tv_name = mRootView.findViewById(R.id.tv_name);
        tv_fun_num = mRootView.findViewById(R.id.tv_fun_num);
        iv_switch_fun = mRootView.findViewById(R.id.iv_switch_fun);
        tv_calling_duration = mRootView.findViewById(R.id.tv_calling_duration);
        iv_gift = mRootView.findViewById(R.id.iv_gift);
        iv_hang_up = mRootView.findViewById(R.id.iv_hang_up);
        iv_switch_sound = mRootView.findViewById(R.id.iv_switch_sound);
        iv_switch_mic = mRootView.findViewById(R.id.iv_switch_mic);

        iv_gift.setOnClickListener(this);
        iv_hang_up.setOnClickListener(this);
        iv_switch_sound.setOnClickListener(this);
        iv_switch_mic.setOnClickListener(this);
        iv_switch_fun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_gift == id) {
            mView.showSendOrRequestGiftDialog();
        } else if (R.id.iv_hang_up == id) {
            mPresenter.leaveChatRoom();
        } else if (R.id.iv_switch_sound == id) {
            // Selected means remote audio is closed, so the request asks for the opposite state:
            // an unselected icon sends true to close it. The icon is not flipped here and keeps
            // its state until setRemoteAudioIsClose is called.
            boolean selected = iv_switch_sound.isSelected();
            mPresenter.setCloseRemoteAudio(!selected);
        } else if (R.id.iv_switch_mic == id) {
            boolean selected = iv_switch_mic.isSelected();
            mPresenter.setCloseLocalAudio(!selected);
        } else if (R.id.iv_switch_fun == id) {
            // Selected means the remote user is already followed, so the click cancels the follow;
            // otherwise it makes one.
            if (iv_switch_fun.isSelected()) {
                mPresenter.followCancel();
            } else {
                mPresenter.followMake();
            }
        }
    }

    public void show() {
        if (mViewParent != null) {
            // indexOfChild returns -1 when the panel is not a child, so repeated show calls add it
            // only once. hide uses the same check the other way round.
            if (-1 == mViewParent.indexOfChild(mRootView)) {
                mViewParent.addView(mRootView);
            }
        }
    }

    public void hide() {
        if (mViewParent != null) {
            if (-1 != mViewParent.indexOfChild(mRootView)) {
                mViewParent.removeView(mRootView);
            }
        }
    }

    public void showUserDate(AgoraCallInfoData agoraCallInfoData) {
        // Returns without change on null. A follow status of 1 selects the follow icon; every
        // other value, including the 2 that the activity writes for not followed, clears it.
        if (agoraCallInfoData == null) {
            return;
        }
        tv_name.setText(agoraCallInfoData.getNickname());
        tv_fun_num.setText(agoraCallInfoData.getFans());

        YRGlideUtil.displayImage(mContext, agoraCallInfoData.getAvatar(), civ_portrait);

        int follow_status = agoraCallInfoData.getFollow_status();
        if (follow_status == 1) {//已经被关注 则显示取消
            iv_switch_fun.setSelected(true);
        } else {
            iv_switch_fun.setSelected(false);
        }
    }

    public void showCallingCallUI() {
        // Outgoing calls and answered incoming calls use different gift icons, set before the
        // panel is shown.
        iv_gift.setImageResource(R.mipmap.agora_ic_video_gift_ds);
    }

    public void showCallingAcceptUI() {
        iv_gift.setImageResource(R.mipmap.agora_ic_video_gift_qs);
    }

    void setRemoteAudioIsClose(boolean isClose) {
        iv_switch_sound.setSelected(isClose);
    }

    void setLocalAudioIsClose(boolean isClose) {
        iv_switch_mic.setSelected(isClose);
    }

    void setSelectFollowStatus(boolean isFollow) {
        iv_switch_fun.setSelected(isFollow);
    }

    /**
     * Receives an already formatted string and shows it as is.
     */
    public void updateTotalTime(String totalTime) {
        tv_calling_duration.setText(totalTime);
    }
}
