// Stand-in for the NetEase AVChat SDK (avchat.model.AVChatChannelInfo): a created room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
    private final String channelName;

    public AVChatChannelInfo(String channelName) {
        this.channelName = channelName;
    }
}
