// Stand-in for the NetEase AVChat SDK (avchat.model.AVChatVideoFrame): one captured video frame.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public byte[] data;
    public int width;
    public int height;
}
