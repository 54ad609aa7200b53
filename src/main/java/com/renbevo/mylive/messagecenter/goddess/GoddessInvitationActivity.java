/*
 * Full-screen page for an incoming video or voice invitation. It reads the call type and the
 * inviter's account id from the intent or saved state, starts ringing, and asks the presenter for
 * the inviter's profile and background, which showToInviteInfo displays. Refuse stops the ring and
 * sends a refusal; accept stops the ring and lets the presenter's checkInfo decide whether the
 * call opens. A 45 second CountDownTimer refuses on expiry; like the ring, it restarts on every
 * resume and stops on pause.
 */
package com.renbevo.mylive.messagecenter.goddess;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.yr.base.interfaces.IAllowCallVideoChat;
import com.yr.base.interfaces.IAllowShowNotification;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.player.manage.SuperPlayerManager;

import java.util.HashMap;

/*--------------------------------------------------------------
    女神接收视频/语音邀请界面
    ------------------
--------------------------------------------------------------*/

public class GoddessInvitationActivity extends YRBaseActivity<GoddessInvitationWaitContract.Presenter>
        implements GoddessInvitationWaitContract.View , IAllowCallVideoChat, IAllowShowNotification {

    //邀请类型  1是视频 2是语音
    private int mType;
    //发送方图像
    private ImageView mIvBackground;
    //发送方头像
    private ImageView mIvHeader;
    //发送方昵称
    private TextView mTvName;
    //邀请描述
    private TextView mTvInvitationDesc;
    //邀请内容
    private TextView mTvInvitationContent;
    //拒绝邀请
    private ImageView mIvRefuse;
    //接受邀请
    private ImageView mIvAccept;

    /**
     * Account id of the inviter, sent as the from id to refuseInvite and checkInfo, with the
     * current user's AVChatKit account as the other party.
     */
    private String mYunXinAccId;

    public static final String EXTRA_KEY_YUNXIN_ACC_ID = "yunxin_accid";

    public static final String EXTRA_KEY_TYPE = "type";

    private FrameLayout mVideoViewParent;
    //腾讯视频播放器
    private SuperPlayerManager mVideoPlayerManager;
    //超时控制 45秒没有接听则拒绝邀请并关闭页面
    CountDownTimer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.goddess_activity_invitation;
    }
    @Override
    protected GoddessInvitationWaitContract.Presenter initPresenter() {
        return new GoddessInvitationPresenter(this,this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // A missing type extra falls back to 1, a video invitation.
        mType = intent.getIntExtra(EXTRA_KEY_TYPE, 1);
        mYunXinAccId = intent.getStringExtra(EXTRA_KEY_YUNXIN_ACC_ID);
        // Saved state takes precedence over the intent, so after recreation the values written in
        // onSaveInstanceState are used.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(EXTRA_KEY_TYPE);
            mYunXinAccId = savedInstanceState.getString(EXTRA_KEY_YUNXIN_ACC_ID);
        }

        mIvBackground = (ImageView) findViewById(R.id.iv_background);
        // The bundled call_bg drawable stays as the background unless the fetched info asks for an
        // image or a video.
        Glide.with(this).load(R.drawable.call_bg).into(mIvBackground);

        mVideoViewParent = findViewById(R.id.video_view_parent);

        mIvHeader = (ImageView) findViewById(R.id.iv_header);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvInvitationDesc = (TextView) findViewById(R.id.tv_invitation_desc);
        mTvInvitationContent = (TextView) findViewById(R.id.tv_invitation_content);
        mIvRefuse = (ImageView) findViewById(R.id.iv_refuse);
        mIvAccept = (ImageView) findViewById(R.id.iv_accept);

        mIvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.停止响铃
                AVChatSoundPlayer.instance().stop();
                //2.通知服务器
                mPresenter.refuseInvite(mType,mYunXinAccId, AVChatKit.getAccount());
                finish();
            }
        });

        mIvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止播放铃声
                AVChatSoundPlayer.instance().stop();
                // Accepting does not open the call directly: checkInfo first checks balance and
                // availability and may show a dialog instead.
                mPresenter.checkInfo(mType,AVChatKit.getAccount(),mYunXinAccId);
            }
        });

        // 呼叫时播放声音
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        // Name, avatar, description and background are filled in once this request returns.
        mPresenter.getToInviteInfo(mType,mYunXinAccId);

        //大于45秒没有接听,则通知服务器
        mTimer = new CountDownTimer(45000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On expiry the invitation is refused with the same arguments the refuse button
                // uses.
                mPresenter.refuseInvite(mType, mYunXinAccId, AVChatKit.getAccount());
                finish();
            }
        };
        mTimer.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new invitation delivered to this page replaces the type and inviter, restarts the ring
        // from the start and fetches the new inviter's info; the presenter drops any request still
        // in flight.
        mType = intent.getIntExtra(EXTRA_KEY_TYPE, 1);
        mYunXinAccId = intent.getStringExtra(EXTRA_KEY_YUNXIN_ACC_ID);
        // 呼叫时播放声音
        AVChatSoundPlayer.instance().stop();
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        mPresenter.getToInviteInfo(mType,mYunXinAccId);
    }
    /**
     * super is not called, so Back never closes the page; it ends through the buttons or the
     * timeout.
     */
    @Override
    public void onBackPressed() {
        //do nothing , 必须处理 消息
    }

    @Override
    protected void onDestroy() {
        // Releases the background video player if one was created, and cancels the timer so it
        // cannot refuse after the page is gone.
        super.onDestroy();
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onDestroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onResume();
        }
        // Ring and timer restart on each resume. Calling cancel before start makes the countdown
        // begin again from the full 45 seconds, so a page paused with 30 seconds left gets 45
        // again.
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayerManager != null ) {
            mVideoPlayerManager.onPause();
        }
        // Ring and countdown stop while paused, so a backgrounded page neither rings nor times
        // out.
        AVChatSoundPlayer.instance().stop();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored under the same keys as the intent extras, matching the restore in
        // initEventAndData.
        outState.putInt(EXTRA_KEY_TYPE, mType);
        outState.putString(EXTRA_KEY_YUNXIN_ACC_ID, mYunXinAccId);
    }

    @Override
    public void showToInviteInfo(GetToInviteInfoRespBean to_invite_info_bean) {

        String invite_avatar = to_invite_info_bean.getInvite_avatar();

        String invite_desc;

        int type = to_invite_info_bean.getType();

        // Only type 1 reads as video; 2 and any other value read as voice.
        if (type == 1) {
            invite_desc = "邀请你进行视频通话";
        }else{
            invite_desc = "邀请你进行语音通话";
        }

        String system_tips = to_invite_info_bean.getSystem_tips();

        Glide.with(this).load(GlideUtil.getGlideUrlByUrl(invite_avatar)).into(mIvHeader);
        mTvInvitationDesc.setText(invite_desc);
        mTvName.setText(to_invite_info_bean.getInvite_nickname());
        mTvInvitationContent.setText(system_tips);

        int call_bg_status = to_invite_info_bean.getCall_bg_status();
        // Status 1 keeps the default background, 2 loads the configured image over it, and 3 plays
        // the configured video on loop; any other value changes nothing.
        switch (call_bg_status) {
            case 1:
                //使用默认背景
                break;
            case 2:
                //使用设置的图片
                String call_images = to_invite_info_bean.getCall_images();
                Glide.with(this).load(GlideUtil.getGlideUrlByUrl(call_images)).into(mIvBackground);
                break;
            case 3:
                //使用设置的视频
                String call_video = to_invite_info_bean.getCall_video();
                if (!TextUtils.isEmpty(call_video)) {
                    // An earlier player is destroyed first, so a second info response, such as one
                    // after onNewIntent, leaves only one video playing. An empty video URL leaves
                    // the current background as it is.
                    if (mVideoPlayerManager != null) {
                        mVideoPlayerManager.onDestroy();
                    }
                    mVideoPlayerManager = new SuperPlayerManager(this);
                    mVideoPlayerManager.play(mVideoViewParent,call_video);
                    mVideoPlayerManager.getVodPlayer().setLoop(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both interface checks answer false for any feature map, whatever its contents.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> feature) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> feature) {
        return false;
    }
}
