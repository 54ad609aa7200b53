// Stand-in for the NetEase AVChat SDK (avchat.model.AVChatLiveCompositingLayout): live stream layout setting.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveCompositingLayout {
    private final int mode;
    private final String custom;

    public AVChatLiveCompositingLayout(int mode, String custom) {
        this.mode = mode;
        this.custom = custom;
    }
}
