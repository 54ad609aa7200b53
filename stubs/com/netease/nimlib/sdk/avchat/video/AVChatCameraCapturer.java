// Stand-in for the NetEase AVChat SDK (avchat.video.AVChatCameraCapturer): the camera source (plain).
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer {
    private boolean front;

    AVChatCameraCapturer(boolean front) {
        this.front = front;
    }

    /** Switches between front and back camera; returns 0 (done). */
    public int switchCamera() {
        front = !front;
        return 0;
    }
}
