// Stand-in for the Agora RTC SDK (io.agora.rtc.IRtcEngineEventHandler): the engine's callbacks.
// The stand-in engine calls them on the main thread.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of the current call; totalDuration counts seconds since the join. */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }
}
