/*
 * Runs the one-to-one video or voice call screen, started either to place a call through callPhone
 * or to answer one through receivePhone. At startup it reads the call type and remote user from
 * the intent, or from the saved-state bundle when the activity is recreated. It then builds the
 * wait, calling, gift and dialog controllers over the layout, checks the parameters and
 * permissions, and passes everything to the presenter's init. After that the presenter drives the
 * screen through the view-interface methods, which forward to the controllers. Activity lifecycle
 * events are relayed to the presenter and to the wait controller's video player.
 */
package com.yr.agora.business.p2p.video.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yr.agora.R;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.been.GiftAnimationParamBean;
import com.yr.agora.business.p2p.DialogUIControl;
import com.yr.agora.business.p2p.GiftAnimUIControl;
import com.yr.agora.business.p2p.video.P2PVideoChatContract;
import com.yr.agora.business.p2p.video.P2PVideoChatPresenter;
import com.yr.agora.dict.P2PAVChatType;
import com.yr.base.interfaces.IAllowCallVideoChat;
import com.yr.base.interfaces.IAllowShowNotification;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.tool.YRToastUtil;
import com.yr.usermanager.UserManager;

import java.util.HashMap;

public class P2PVideoChatActivity extends YRBaseActivity<P2PVideoChatContract.Presenter>
		implements P2PVideoChatContract.View, IAllowCallVideoChat, IAllowShowNotification {

	/**
	 * Left empty so the back key does not close the call screen.
	 */
	@Override
	public void onBackPressed() {
		//屏蔽返回按钮
	}

	/**
	 * 权限检查列表
	 */
	private static final String[] REQUESTED_PERMISSIONS = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * 标记是视频聊天类型
	 */
	public static final String EXTRA_KEY_TYPE = "type";

	/**
	 * 对方用户id
	 */
	public static final String EXTRA_REMOTE_UID = "remote_uid";

	/**
	 * 对方用户IM Id
	 */
	public static final String EXTRA_KEY_REMOTE_IM_ID = "remote_im_id";

	/**
	 * 接听时携带的呼叫信息
	 */
	public static final String EXTRA_ACCEPT_CALL_INFO_DATA = "accept_call_info_data";

	/**
	 * 标记视频聊天类型
	 */
	private P2PAVChatType mType;

	/**
	 * Set from the intent extra when answering, replaced each time showUserData runs, and written
	 * to the saved state so a recreated activity keeps it.
	 */
	public AgoraCallInfoData mAgoraCallInfoData;
	public String mRemoteIMId;
	/**
	 * Holds -1 when the extra is missing, which the CALL branch of initData rejects.
	 */
	private int mRemoteUId;

	/**
	 * Created in initView and null before it, which is why the lifecycle methods check for null
	 * first.
	 */
	private WaitUIControl mWaitUIControl;
	private CallingControl mCallingControl;
	private GiftAnimUIControl mGiftAnimUIControl;
	private DialogUIControl mDialogUIControl;

	/**
	 * 呼叫视频聊天
	 *
	 * @param context        上下文
	 * @param remoteImId 呼叫的用户imId
	 * @param remoteUid  呼叫的用户uid
	 */
	public static void callPhone(Context context, String remoteImId, int remoteUid) {
		// A placed call carries only the remote IM id and uid and no call info, so initData
		// validates those two values directly.
		Intent intent = new Intent();
		intent.setClass(context, P2PVideoChatActivity.class);
		intent.putExtra(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
		intent.putExtra(EXTRA_KEY_REMOTE_IM_ID, remoteImId);
		intent.putExtra(EXTRA_REMOTE_UID, remoteUid);
		context.startActivity(intent);
	}

	/**
	 * 接听视频聊天
	 *
	 * @param context 上下文
	 * @param agoraCallInfoData 呼叫时候携带的信息
	 */
	public static void receivePhone(Context context, AgoraCallInfoData agoraCallInfoData) {
		// An answered call carries only the call info; initData copies the remote ids, room and
		// URL out of it.
		Intent intent = new Intent();
		intent.setClass(context, P2PVideoChatActivity.class);
		intent.putExtra(EXTRA_KEY_TYPE, P2PAVChatType.ACCEPT.getType());
		intent.putExtra(EXTRA_ACCEPT_CALL_INFO_DATA, agoraCallInfoData);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.agora_activity_p2p_video_chat;
	}

	@Override
	protected P2PVideoChatContract.Presenter initPresenter() {
		return new P2PVideoChatPresenter(this, this);
	}

	@Override
	protected void initEventAndData(Bundle bundle) {
		Intent intent = getIntent();
		// A missing type falls back to CALL.
		int type = intent.getIntExtra(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
		mRemoteUId = intent.getIntExtra(EXTRA_REMOTE_UID, -1);
		mRemoteIMId = intent.getStringExtra(EXTRA_KEY_REMOTE_IM_ID);
		mAgoraCallInfoData = (AgoraCallInfoData) intent.getSerializableExtra(EXTRA_ACCEPT_CALL_INFO_DATA);

		// On recreation the saved bundle overrides the intent, restoring the ids that were current
		// when state was saved, including ones copied from the call info. Note the uid falls back
		// to 0 here, not -1.
		if (bundle != null) {
			type = bundle.getInt(EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType());
			mRemoteUId = bundle.getInt(EXTRA_REMOTE_UID);
			mRemoteIMId = bundle.getString(EXTRA_KEY_REMOTE_IM_ID);
			mAgoraCallInfoData = (AgoraCallInfoData) bundle.getSerializable(EXTRA_ACCEPT_CALL_INFO_DATA);
		}
		// initView must run before initData, because the ACCEPT branch calls showUserData, which
		// needs the controllers.
		initView();

		initData(type);
	}


	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// mType is assigned in initData, so the saved type reproduces the same mode when the
		// activity is recreated.
		outState.putInt(EXTRA_KEY_TYPE, mType.getType());
		outState.putInt(EXTRA_REMOTE_UID, mRemoteUId);
		outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
		outState.putSerializable(EXTRA_ACCEPT_CALL_INFO_DATA, mAgoraCallInfoData);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The presenter is started and stopped with the activity's visibility.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWaitUIControl != null) {
			mWaitUIControl.onDestroy();
		}
		if (mDialogUIControl != null) {
			mDialogUIControl.onDestroy();
		}
		if (mGiftAnimUIControl != null) {
			mGiftAnimUIControl.onDestroy();
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		FrameLayout flContent = (FrameLayout) findViewById(R.id.fl_p2p_video_chat_content);

		FrameLayout flGiftAnimation = (FrameLayout) findViewById(R.id.fl_gift_animation);

		// The wait and calling controls share flContent. The wait view is attached only when the
		// presenter asks to show it and detached by hideWaitUI.
		mWaitUIControl = new WaitUIControl(flContent, this, mPresenter);
		mCallingControl = new CallingControl(flContent, this, mPresenter);
		mGiftAnimUIControl = new GiftAnimUIControl(flGiftAnimation, this, mPresenter);
		mDialogUIControl = new DialogUIControl(this, mPresenter);
	}

	/**
	 * 初始化数据
	 *
	 * @param type 视频聊天类型
	 */
	private void initData(int type) {

		mType = P2PAVChatType.getInstance(type);

		// Both stay null for a placed call; only the ACCEPT branch fills them from the call info.
		String channelId = null;
		String agoraUrl = null;

		switch (mType) {
			case CALL:
				// For example, a call started without a uid extra gives -1, so a toast is shown
				// and the screen closes before the presenter is initialised.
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
				// Copying the remote ids here lets later checks such as mRemoteIMId.equals work
				// the same way in both modes.
				mRemoteUId = mAgoraCallInfoData.getUser_id();
				mRemoteIMId = mAgoraCallInfoData.getYunxin_accid();
				channelId = mAgoraCallInfoData.getRoom_id();
				agoraUrl = mAgoraCallInfoData.getAgora_url();
				//对于方先显示
				showUserData(mAgoraCallInfoData);
				break;
		}


		//判断权限
		if (!checkSelfPermission()) {
			// Permissions are checked only after the parameters, and a missing one closes the
			// screen without asking the user for it.
			YRToastUtil.showMessage(this, "请打开必要的权限");
			finish();
			return;
		}
		mPresenter.init(mType, mRemoteUId, mRemoteIMId, channelId, agoraUrl);
	}


	/**
	 * 判断是否有一些必要的权限
	 */
	private boolean checkSelfPermission() {

		// Each of the three permissions is checked in turn; the first one not granted returns
		// false.
		if (ContextCompat.checkSelfPermission(this, REQUESTED_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		if (ContextCompat.checkSelfPermission(this, REQUESTED_PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {

			return false;
		}

		if (ContextCompat.checkSelfPermission(this, REQUESTED_PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		return true;
	}


	@Override
	public void showWailCallUI(boolean isOnlyAudio) {
		// Caller side: shows the ringing screen and prepares the calling view for an outgoing
		// call.
		mWaitUIControl.showWailCallUI(isOnlyAudio);

		mCallingControl.showCallingCallUI(isOnlyAudio);
	}

	@Override
	public void showWaitAcceptUI(boolean isOnlyAudio) {
		mWaitUIControl.showWaitAcceptUI(isOnlyAudio);

		mCallingControl.showCallingAcceptUI(isOnlyAudio);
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
		// Keeps the latest call info so that setSelectFollowStatus and the saved state use it.
		mAgoraCallInfoData = agoraCallInfoData;
		mWaitUIControl.showUserData(agoraCallInfoData);
		mCallingControl.showUserData(agoraCallInfoData);
	}

	@Override
	public void setLocalVideoView(SurfaceView localVideoView) {
		mCallingControl.setLocalVideoView(localVideoView);
	}

	@Override
	public void setRemoteVideoView(SurfaceView remoteVideoView) {
		mCallingControl.setRemoteVideoView(remoteVideoView);
	}

	@Override
	public void setLocalVideoCloseViewVisible(boolean visible, String tipText) {
		mCallingControl.setLocalVideoCloseViewVisible(visible, tipText);
		// The closed-camera state is mirrored onto the wait screen's camera button.
		mWaitUIControl.setLocalVideoCloseViewVisible(visible);
	}

	@Override
	public void setRemoteVideoCloseViewVisible(boolean visible, String tipText) {
		mCallingControl.setRemoteVideoCloseViewVisible(visible, tipText);
	}

	@Override
	public void setOpenCameraBtnVisible(boolean visible) {
		mCallingControl.setOpenCameraBtnVisible(visible);
	}


	@Override
	public void setRemoteAudioIsClose(boolean isRemoteAudioIsClose) {
		mCallingControl.setRemoteAudioIsClose(isRemoteAudioIsClose);
	}

	@Override
	public void setLocalAudioIsClose(boolean isLocalAudioIsClose) {
		mCallingControl.setLocalAudioIsClose(isLocalAudioIsClose);
	}

	@Override
	public void showGiftAnim(String fromImId, GiftAnimationParamBean giftAnimationParamBean) {

		// Own IM id, used to recognise gifts sent by this user.
		String talkIMID = UserManager.getInstance(mContext).getUserInfo().getYunxinAccid();

		// A gift from the remote user is shown with its tip, a gift sent by this user is shown
		// with the tip cleared, and a gift from anyone else is ignored.
		if (mRemoteIMId.equals(fromImId)) {

			mGiftAnimUIControl.showGift(giftAnimationParamBean);

		} else if (talkIMID.equals(fromImId)) {
			//如果自己发的，则只显示动画
			giftAnimationParamBean.setTip("");
			mGiftAnimUIControl.showGift(giftAnimationParamBean);
		}

	}

	@Override
	public void showReceiveRequestInfoDialog(String imId, int giftId, int giftNum) {
		// Only requests coming from the current call partner open the dialog.
		if (mRemoteIMId.equals(imId)) {
			if (mDialogUIControl != null) {
				mDialogUIControl.showReceiveQuestGiftInfoDialog(mRemoteIMId, giftId, giftNum);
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
	public void showBeautyOptionDialog() {
		if (mDialogUIControl != null) {
			mDialogUIControl.showBeautyOptionDialog();
		}
	}

	@Override
	public void showBalanceDialog(String tipMessage) {
		if (mDialogUIControl != null) {
			mDialogUIControl.showBalanceDialog(tipMessage);
		}
	}

	@Override
	public void setSelectFollowStatus(boolean isSelectFollow) {
		// Maps the flag to the follow_status code: true gives 1 and false gives 2.
		int status = 2;
		if (isSelectFollow) {
			status = 1;
		}
		mAgoraCallInfoData.setFollow_status(status);
		mCallingControl.setSelectFollowStatus(isSelectFollow);
	}

	@Override
	public boolean isAllowShowMsgNotification(HashMap<String, String> extensionMap) {
		if (extensionMap == null) {
			return false;
		}
		// Suppresses notifications for messages from the current call partner; a null map also
		// returns false.
		String imSessionId = extensionMap.get("IM_SessionId");
		return !mRemoteIMId.equals(imSessionId);
	}

	@Override
	public boolean isAllowCallVideoChat(HashMap<String, String> extensionMap) {
		// Always false, so no other video call is allowed while this screen is open.
		return false;
	}
}
