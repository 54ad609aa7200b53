/*
 * Gives every AVChatStateObserver callback a default, so a subclass overrides only the events it
 * handles. All void callbacks have empty bodies, and the two filters return true without reading
 * their arguments. Nothing here keeps state or calls out, so an override needs no call to super,
 * and the order in which the engine fires these events does not matter to this class.
 */
package com.renbevo.mylive.avchatkit.module;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

/**
 * An AVChatStateObserver that does nothing; a screen overrides the callbacks it needs. The frame
 * filters pass every frame on.
 */
public class SimpleAVChatStateObserver implements AVChatStateObserver {
    /**
     * Empty, as are all the void callbacks below, so any event a subclass ignores is simply
     * dropped.
     */
    @Override
    public void onCallEstablished() {
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
    }

    @Override
    public void onUserJoined(String account) {
    }

    @Override
    public void onUserLeave(String account, int event) {
    }

    @Override
    public void onLeaveChannel() {
    }

    @Override
    public void onProtocolIncompatible(int status) {
    }

    @Override
    public void onDisconnectServer(int code) {
    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
    }

    @Override
    public void onLiveEvent(int event) {
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
    }

    @Override
    public void onVideoFpsReported(String account, int fps) {
    }

    @Override
    public void onFirstVideoFrameRendered(String account) {
    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
    }

    @Override
    public void onAudioMixingEvent(int event) {
    }

    @Override
    public void onAudioDeviceChanged(int device) {
    }

    @Override
    public void onConnectionTypeChanged(int netType) {
    }

    /**
     * The result goes back to the engine for each audio frame; this default gives the same answer
     * every time without inspecting the frame.
     */
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return true;
    }

    /**
     * Likewise ignores both the frame and maybeDualInput; a subclass that overrides it decides for
     * each video frame.
     */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return true;
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    @Override
    public void onAudioMixingProgressUpdated(long progressMs, long durationMs) {
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
    }
}
