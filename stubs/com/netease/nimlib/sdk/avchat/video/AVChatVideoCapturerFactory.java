// Stand-in for the NetEase AVChat SDK (avchat.video.AVChatVideoCapturerFactory): makes camera sources.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatVideoCapturerFactory {
    public static AVChatCameraCapturer createCameraPolicyCapturer(boolean front) {
        return new AVChatCameraCapturer(front);
    }
}
