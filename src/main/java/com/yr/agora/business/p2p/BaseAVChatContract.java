package com.yr.agora.business.p2p;

import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.been.GiftAnimationParamBean;
import com.yr.base.mvp.YRBaseContract;

/**
 * 描述：p2p音视频通话
 */
public class BaseAVChatContract {
    /**
     * Calls made from the p2p call screen's helpers into the call logic. P2PAVChatRegisterHelper
     * drives the connect, fail and camera calls from IM notifications.
     */
    public interface Presenter extends YRBaseContract.BasePresenter {
        void onStart();

        void onStop();

        void leaveChatRoom();

        void reqCallInfo();

        void connectAVChatSuccess();

        /**
         * The helper passes tip "已挂断" with isRefuse true when the other side refuses. It passes
         * an empty tip with isRefuse false on an API hang-up or settlement.
         */
        void connectAVChatFailed(String tip, String roomId, boolean isRefuse);

        void startAndClearCloseTiming(boolean isStart);

        void reportPickUp();

        void reportHangup();

        void acceptAVChat();

        void refuseAVChat();

        void updateTotalTime(int totalTime);

        void connectRefuse();

        void setCloseLocalAudio(boolean isClose);

        /**
         * Used with isClose true and a message when the camera is shut by a warning notification.
         */
        void setCloseLocalVideo(boolean isClose, String tip);

        void setOpenCameraBtnVisible(boolean show);

        void setCloseRemoteAudio(boolean isClose);

        void setCloseRemoteVideo(boolean isClose, String tip);

        void followCancel();

        void followMake();

        void reporUnCalltHangup();
    }

    /**
     * UI actions that the presenter and helpers ask the call screen to perform.
     */
    public interface View extends YRBaseContract.BaseView {

        void showWailCallUI(boolean isOnlyAudio);

        void showCallUI();

        void showWaitAcceptUI(boolean isOnlyAudio);

        void updateTotalTime(String time);

        void hideWaitUI();

        void showGiftAnim(String imid, GiftAnimationParamBean bean);

        void showReceiveRequestInfoDialog(String account, int id, int number);

        void showBalanceDialog(String msg);

        void setSelectFollowStatus(boolean isFollow);

        void showSendOrRequestGiftDialog();

        void showUserData(AgoraCallInfoData agoraCallInfoData);

        void setLocalAudioIsClose(boolean close);

        void setRemoteAudioIsClose(boolean close);
    }
}
