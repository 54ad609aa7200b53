package com.yr.agora.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The RTC engine's callbacks as the app's screens take them (through AgoraAppLike); each screen
 * overrides the ones it needs.
 */
public abstract class MIRtcEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }
}
