// Stand-in for the NetEase AVChat SDK (avchat.model.AVChatAudioFrame): engine report type (the stand-in reports none).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
