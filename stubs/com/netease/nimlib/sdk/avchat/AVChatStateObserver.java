// Stand-in for the NetEase AVChat SDK (avchat.AVChatStateObserver): engine events. The stand-in
// engine reports onUserJoined and onUserLeave of the meeting room the app is in, and none else.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

public interface AVChatStateObserver {
    void onCallEstablished();

    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onLeaveChannel();

    void onProtocolIncompatible(int status);

    void onDisconnectServer(int code);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);

    void onSessionStats(AVChatSessionStats sessionStats);

    void onLowStorageSpaceWarning(long availableSize);

    void onAVRecordingCompletion(String account, String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onLiveEvent(int event);

    void onFirstVideoFrameAvailable(String account);

    void onVideoFpsReported(String account, int fps);

    void onFirstVideoFrameRendered(String account);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onAudioMixingEvent(int event);

    void onAudioDeviceChanged(int device);

    void onConnectionTypeChanged(int netType);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onAudioMixingProgressUpdated(long progressMs, long durationMs);

    void onDeviceEvent(int code, String desc);
}
