package com.yr.agora.business.p2p.video;

import android.view.SurfaceView;

import com.yr.agora.business.p2p.BaseAVChatContract;
import com.yr.agora.dict.P2PAVChatType;

/**
 * 视频通话契约接口
 */
public interface P2PVideoChatContract  {

    /**
        presenter
     */
    interface Presenter extends BaseAVChatContract.Presenter {
        /**
         * 初始化
         * @param p2PAVChatType
         * @param withUid
         * @param withIMAccId
         * @param chatRoomId
         * @param pushStreamUrl
         */
        void init(P2PAVChatType p2PAVChatType, int withUid, String withIMAccId, String chatRoomId, String pushStreamUrl);

        /**
         * 切换前后摄像头
         */
        void switchFrontAndBackCamera();

        /**
         * 刷新本地视频播放器数据
         */
        void refreshLocalVideoView();

    }


    /**
        View view
     */
    interface View extends BaseAVChatContract.View {

        /**
         * 设置本地视频播放器
         * @param localVideoView
         */
        void setLocalVideoView(SurfaceView localVideoView);

        /**
         * 设置是否显示本地视频关闭的信息View
         * @param visible
         * @param tips
         */
        void setLocalVideoCloseViewVisible(boolean visible,String tips);

        /**
         * 设置是否显示远程视频关闭的信息View
         * @param visible
         * @param tips
         */
        void setRemoteVideoCloseViewVisible(boolean visible,String tips);

        /**
         * 设置远程视频播放器
         * @param remoteVideoView
         */
        void setRemoteVideoView(SurfaceView remoteVideoView);

        /**
         * 设置打开摄像头按钮是否显示
         * @param visible
         */
        void setOpenCameraBtnVisible(boolean visible);

        /**
         * 显示美颜参数调节对话框
         */
        void showBeautyOptionDialog();

    }
}
