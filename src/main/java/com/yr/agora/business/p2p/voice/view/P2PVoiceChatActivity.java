/*
 * Hosts a one-to-one voice call, either placed by this user or answered from an incoming
 * invitation. The two static starters put the call type into the intent, plus either the remote
 * ids or the received call data. initEventAndData reads them back, checks the audio permission,
 * builds the UI controls and passes the type, remote uid, IM id and, for answered calls, the room
 * id to the presenter. The presenter then drives the screen through the contract view methods,
 * which forward to the waiting panel, the in-call panel, the gift animation layer and the dialog
 * helper. Lifecycle callbacks go to the presenter and to the waiting panel's video player.
 */
package com.yr.agora.business.p2p.voice.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.yr.agora.R;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.been.GiftAnimationParamBean;
import com.yr.agora.business.p2p.DialogUIControl;
import com.yr.agora.business.p2p.GiftAnimUIControl;
import com.yr.agora.business.p2p.voice.P2PVoiceChatContract;
import com.yr.agora.business.p2p.voice.P2PVoiceChatPresenter;
import com.yr.agora.dict.P2PAVChatType;
import com.yr.base.interfaces.IAllowCallVideoChat;
import com.yr.base.interfaces.IAllowShowNotification;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.tool.YRToastUtil;
import com.yr.usermanager.UserManager;

import java.util.HashMap;

public class P2PVoiceChatActivity extends YRBaseActivity<P2PVoiceChatContract.Presenter>
        implements P2PVoiceChatContract.View , IAllowCallVideoChat,IAllowShowNotification {
    private WaitUIControl mWaitUIControl;
    private CallingControl mCallingControl;
    private GiftAnimUIControl mGiftAnimUIControl;
    private DialogUIControl mDialogUIControl;

    public P2PAVChatType mType;

    public static final String EXTRA_KEY_TYPE = "type";
    public static final String EXTRA_REMOTE_UID = "remote_uid";
    public static final String EXTRA_KEY_REMOTE_IM_ID = "remote_im_id";
    public static final String EXTRA_ACCEPT_CALL_INFO_DATA = "accept_call_info_data";

    public int mRemoteUId;
    public String mRemoteIMId;
    public AgoraCallInfoData mAgoraCallInfoData;

    /**
     * The back key is consumed without calling super, so it never finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 发起语音
     * {@link P2PVoiceChatActivity#EXTRA_REMOTE_UID}
     */
    public static void callPhone(Context context, String imId, int uId) {
        // Outgoing call: the remote uid and IM id are both required, and initData rejects a uid of
        // -1 or an empty IM id.
        Intent intent = new Intent();
        intent.setClass(context, P2PVoiceChatActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
        intent.putExtra(EXTRA_KEY_REMOTE_IM_ID, imId);
        intent.putExtra(EXTRA_REMOTE_UID, uId);
        context.startActivity(intent);
    }

    /**
     * 接听语音
     * {@link P2PVoiceChatActivity#EXTRA_ACCEPT_CALL_INFO_DATA}
     */
    public static void receivePhone(Context context, AgoraCallInfoData data) {
        // Incoming call: only the received call data is passed, and initData takes the uid, IM id
        // and room id from it.
        Intent intent = new Intent();
        intent.setClass(context, P2PVoiceChatActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, P2PAVChatType.ACCEPT.getType());
        intent.putExtra(EXTRA_ACCEPT_CALL_INFO_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_voice_chat;
    }

    @Override
    protected P2PVoiceChatContract.Presenter initPresenter() {
        return new P2PVoiceChatPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing type falls back to CALL, and a missing uid falls back to -1, which initData
        // treats as invalid.
        int intType = intent.getIntExtra(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
        mRemoteUId = intent.getIntExtra(EXTRA_REMOTE_UID, -1);
        mRemoteIMId = intent.getStringExtra(EXTRA_KEY_REMOTE_IM_ID);
        mAgoraCallInfoData = (AgoraCallInfoData) intent.getSerializableExtra(EXTRA_ACCEPT_CALL_INFO_DATA);

        // When saved state holds these keys, it replaces all four values read from the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_KEY_TYPE)) {
            intType = savedInstanceState.getInt(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
            mRemoteUId = savedInstanceState.getInt(EXTRA_REMOTE_UID);
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            mAgoraCallInfoData = (AgoraCallInfoData) savedInstanceState.getSerializable(EXTRA_ACCEPT_CALL_INFO_DATA);
        }

        // Finishing before initView leaves the controls null, which is why onResume, onPause and
        // onDestroy null-check them.
        if (!checkSelfPermission()) {
            YRToastUtil.showMessage(this, "请打开必要的权限");
            finish();
            return;
        }
        initView();

        initData(intType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWaitUIControl != null) {
            mWaitUIControl.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWaitUIControl != null) {
            mWaitUIControl.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    private void initView() {
        FrameLayout flContentView = findViewById(R.id.fl_p2p_voice_chat_content);
        FrameLayout flGiftContentView = findViewById(R.id.fl_gift_animation);
        // The waiting and in-call panels share one container and are swapped by adding and
        // removing their roots. Gift animations use a separate layer.
        mWaitUIControl = new WaitUIControl(flContentView, this, mPresenter);
        mCallingControl = new CallingControl(flContentView, this, mPresenter);
        mGiftAnimUIControl = new GiftAnimUIControl(flGiftContentView, this, mPresenter);
        mDialogUIControl = new DialogUIControl(this, mPresenter);
    }

    private void initData(int type) {
        mType = P2PAVChatType.getInstance(type);
        String channelName = null;
        switch (mType) {
            case CALL:
                // For a placed call channelName stays null; only an answered call supplies a room
                // id, taken from the call data.
                if (-1 == mRemoteUId || TextUtils.isEmpty(mRemoteIMId)) {
                    toastMessage("参数异常，请稍后重新尝试");
                    finish();
                    return;
                }
                break;
            case ACCEPT:
                if (mAgoraCallInfoData == null) {
                    toastMessage("参数异常，请稍后重新尝试");
                    finish();
                    return;
                }
                mRemoteUId = mAgoraCallInfoData.getUser_id();
                mRemoteIMId = mAgoraCallInfoData.getYunxin_accid();
                channelName = mAgoraCallInfoData.getRoom_id();
                // Answered calls already carry the caller's data, so both panels are filled before
                // the presenter is initialised.
                showUserData(mAgoraCallInfoData);
                break;
            // Any other type reaches the presenter with a null channel name.
            default:
                break;
        }

        if (!checkSelfPermission()) {
            YRToastUtil.showMessage(this, "请打开必要的权限");
            finish();
            return;
        }

        mPresenter.init(mType, mRemoteUId, mRemoteIMId, channelName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogUIControl != null) {
            mDialogUIControl.onDestroy();
        }

        if (mWaitUIControl != null) {
            mWaitUIControl.onDestroy();
        }
    }

    public boolean checkSelfPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showWailCallUI(boolean isVideo) {
        // The waiting panel is shown in its outgoing form, and the in-call gift icon is set for
        // the caller side.
        mWaitUIControl.showWailCallUI();

        mCallingControl.showCallingCallUI();
    }

    @Override
    public void showWaitAcceptUI(boolean isVideo) {
        mWaitUIControl.showWaitAcceptUI();

        mCallingControl.showCallingAcceptUI();
    }

    @Override
    public void hideWaitUI() {
        mWaitUIControl.hide();
    }

    @Override
    public void showCallUI() {
        mCallingControl.show();
    }

    @Override
    public void updateTotalTime(String totalTime) {
        mCallingControl.updateTotalTime(totalTime);
    }

    @Override
    public void showUserData(AgoraCallInfoData agoraCallInfoData) {
        // Kept so that setSelectFollowStatus can later update its follow status.
        this.mAgoraCallInfoData = agoraCallInfoData;
        mWaitUIControl.showUserDate(agoraCallInfoData);
        mCallingControl.showUserDate(agoraCallInfoData);
    }

    @Override
    public void setRemoteAudioIsClose(boolean isClose) {
        mCallingControl.setRemoteAudioIsClose(isClose);
    }

    @Override
    public void setLocalAudioIsClose(boolean isClose) {
        mCallingControl.setLocalAudioIsClose(isClose);
    }

    @Override
    public void showGiftAnim(String senderIMId, GiftAnimationParamBean giftBean) {
        // Only two senders produce an animation. The remote user's gift is shown unchanged, and
        // this user's own gift is shown with an empty tip. Gifts from any other IM id are ignored.
        String selfIMId = UserManager.getInstance(mContext).getUserInfo().getYunxinAccid();
        if (mRemoteIMId.equals(senderIMId)) {
            if (mGiftAnimUIControl != null) {
                mGiftAnimUIControl.showGift(giftBean);
            }
        } else {
            if (selfIMId.equals(senderIMId)) {
                if (mGiftAnimUIControl != null) {
                    giftBean.setTip("");
                    mGiftAnimUIControl.showGift(giftBean);
                }
            }
        }
    }

    @Override
    public void showReceiveRequestInfoDialog(String senderIMId, int giftId, int totalNum) {
        // Requests from anyone but the current remote user are dropped.
        if (mRemoteIMId.equals(senderIMId)) {
            if (mDialogUIControl != null) {
                mDialogUIControl.showReceiveQuestGiftInfoDialog(mRemoteIMId, giftId, totalNum);
            }
        }
    }

    @Override
    public void showSendOrRequestGiftDialog() {
        if (mDialogUIControl != null) {
            mDialogUIControl.showSendOrRequestGiftDialog(mRemoteIMId);
        }
    }

    @Override
    public void showBalanceDialog(String tip) {
        if (mDialogUIControl != null) {
            mDialogUIControl.showBalanceDialog(tip);
        }
    }

    @Override
    public void setSelectFollowStatus(boolean isFollow) {
        // Maps the flag to the codes CallingControl.showUserDate reads: true becomes 1 (followed)
        // and false becomes 2.
        int follow_status=1;
        if (isFollow) {
            follow_status=1;
        }else{
            follow_status=2;
        }
        mAgoraCallInfoData.setFollow_status(follow_status);
        mCallingControl.setSelectFollowStatus(isFollow);
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> dataMap) {
        // Null data blocks the notification. Otherwise a notification is blocked only when its
        // session id equals the remote user's IM id, so messages from the person in this call do
        // not pop up while other sessions still do.
        if (dataMap == null) {
            return false;
        }
        String msgSessionId = dataMap.get("IM_SessionId");

        return !mRemoteIMId.equals(msgSessionId);
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> dataMap) {
        // Returns false for every map, including null.
        return false;
    }
}
