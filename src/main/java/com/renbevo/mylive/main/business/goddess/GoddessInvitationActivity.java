/*
 * Shows a full-screen incoming call invitation that rings until the user accepts or refuses it.
 * The call type and caller account come from one of two places: a stored IM message (model 1),
 * which setM_imMessage must supply before launch, or intent extras (model 2). Once they are read,
 * the screen starts the ring and asks the presenter for the inviter's details. The presenter
 * answers through showToInviteInfo, which fills in the avatar, name, texts and an image or looping
 * video background. Either button stops the ring, reports the choice to the presenter and closes
 * the screen, while onNewIntent reloads everything for a new invitation.
 */
package com.renbevo.mylive.main.business.goddess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.controll.AVChatSoundPlayer;
import com.renbevo.mylive.main.bean.GetToInviteInfoRespBean;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.notify.demo.session.extension.GirlInvitationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.player.manage.SuperPlayerManager;

public class GoddessInvitationActivity extends YRBaseActivity<GoddessInvitationWaitContract.Presenter>
        implements GoddessInvitationWaitContract.View {

    /**
     * These extra keys also serve as keys in the saved instance state bundle.
     */
    public static final String EXTRA_KEY_TYPE = "type";
    public static final String EXTRA_KEY_YUNXIN_ACC_ID = "yunxin_accid";
    public static final String EXTRA_KEY_MODEL = "model";
    /**
     * Every presenter call gets this value unchanged; it comes from the attachment, the intent
     * extra (default 1) or the saved state.
     */
    private int mType;
    private String mYunXinAccId;
    // 1.来自IM消息体，2.来自Intent参数
    private int model;
    /**
     * The static field is shared by all instances and is read only when model is 1; onDestroy does
     * not clear it.
     */
    private static IMMessage m_imMessage;

    /**
     * This public flag is true from initEventAndData until onDestroy.
     */
    public static boolean isInvitationWaitShow = false;

    private ImageView mIvBackground, mIvHeader, mIvRefuse, mIvAccept;
    private TextView mTvInvitationDesc, mTvName, mTvInvitationContent;

    /**
     * The player exists only when background status 3 comes with a non-empty video, and is null
     * otherwise, hence the null checks.
     */
    private SuperPlayerManager mVideoPlayerManager;
    private FrameLayout mVideoViewParent;

    @Override
    protected int getLayoutId() {
        return R.layout.goddess_activity_invitation;
    }

    @Override
    protected GoddessInvitationWaitContract.Presenter initPresenter() {
        return new GoddessInvitationPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle saveInstanceState) {
        Intent intent = getIntent();
        isInvitationWaitShow = true;
        // Any model other than 1 or 2, including the default 0, leaves mType at 0 and mYunXinAccId
        // null unless saved state restores them.
        model = intent.getIntExtra(EXTRA_KEY_MODEL, 0);
        if(model == 1) {
            mType = ((GirlInvitationAttachment)m_imMessage.getAttachment()).getAvchat_type();
            mYunXinAccId = m_imMessage.getFromAccount();
        }else if(model == 2) {
            mType = intent.getIntExtra(EXTRA_KEY_TYPE, 1);
            mYunXinAccId = intent.getStringExtra(EXTRA_KEY_YUNXIN_ACC_ID);
        }
        // Saved state is applied last, so after recreation it overrides the message or intent
        // values.
        if (saveInstanceState != null) {
            mType = saveInstanceState.getInt(EXTRA_KEY_TYPE);
            mYunXinAccId = saveInstanceState.getString(EXTRA_KEY_YUNXIN_ACC_ID);
        }

        mIvBackground = findViewById(R.id.iv_background);
        mVideoViewParent = findViewById(R.id.video_view_parent);
        mIvHeader = findViewById(R.id.iv_header);
        mTvName = findViewById(R.id.tv_name);
        mTvInvitationDesc = findViewById(R.id.tv_invitation_desc);
        mTvInvitationContent = findViewById(R.id.tv_invitation_content);
        mIvRefuse = findViewById(R.id.iv_refuse);
        mIvAccept = findViewById(R.id.iv_accept);

        mIvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ring is stopped before finish() so it does not keep sounding after the
                // screen closes.
                AVChatSoundPlayer.instance().stop();
                mPresenter.refuseInvite(mType, mYunXinAccId, AVChatKit.getAccount());
                finish();
            }
        });
        mIvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVChatSoundPlayer.instance().stop();
                mPresenter.acceptInvite(mType, mYunXinAccId, AVChatKit.getAccount());
                finish();
            }
        });
        // The ring runs until a button stops it, and onNewIntent restarts it.
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        mPresenter.getToInviteInfo(mType, mYunXinAccId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only model, type and account are refreshed here. The listeners read the fields at click
        // time, so they act on the new invitation.
        model = intent.getIntExtra(EXTRA_KEY_MODEL, 0);
        if(model == 1) {
            mType = ((GirlInvitationAttachment)m_imMessage.getAttachment()).getAvchat_type();
            mYunXinAccId = m_imMessage.getFromAccount();
        }else if(model == 2) {
            mType = intent.getIntExtra(EXTRA_KEY_TYPE, 1);
            mYunXinAccId = intent.getStringExtra(EXTRA_KEY_YUNXIN_ACC_ID);
        }

        // Stopping before playing restarts the ring for the new invitation.
        AVChatSoundPlayer.instance().stop();
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        mPresenter.getToInviteInfo(mType, mYunXinAccId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isInvitationWaitShow = false;
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // model is not saved; initEventAndData re-reads it from the intent and then replaces these
        // two values with the saved ones.
        outState.putInt(EXTRA_KEY_TYPE, mType);
        outState.putString(EXTRA_KEY_YUNXIN_ACC_ID, mYunXinAccId);
    }

    @Override
    public void showToInviteInfo(GetToInviteInfoRespBean respBean) {
        String avatar = respBean.getInvite_avatar();
        String styleDesc;
        // Any other type, for example 2, gets the voice-call text.
        if (respBean.getType() == 1) {
            styleDesc = "邀请你进行视频通话";
        } else {
            styleDesc = "邀请你进行语音通话";
        }
        String content = respBean.getSystem_tips();
        Glide.with(this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(mIvHeader);

        mTvInvitationDesc.setText(styleDesc);
        mTvName.setText(respBean.getInvite_nickname());
        mTvInvitationContent.setText(content);

        // Status 2 loads a still image and status 3 plays a looping video; any other value keeps
        // the layout's default background.
        switch (respBean.getCall_bg_status()) {
            case 2:
                String imagePath = respBean.getCall_images();
                Glide.with(this).load(GlideUtil.getGlideUrlByUrl(imagePath)).into(mIvBackground);
                break;
            case 3:
                String videoPath = respBean.getCall_video();
                if (!TextUtils.isEmpty(videoPath)) {
                    // A repeated response, such as one after onNewIntent, releases the old player
                    // before a new one is created.
                    if (mVideoPlayerManager != null) {
                        mVideoPlayerManager.onDestroy();
                    }
                    mVideoPlayerManager = new SuperPlayerManager(this);
                    mVideoPlayerManager.play(mVideoViewParent, videoPath);
                    mVideoPlayerManager.getVodPlayer().setLoop(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Accept and refuse are the only ways this code closes the screen.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    public static IMMessage getM_imMessage() {
        return m_imMessage;
    }

    public static void setM_imMessage(IMMessage message) {
        m_imMessage = message;
    }
}
