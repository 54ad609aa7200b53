// Stand-in for the Agora RTC SDK (io.agora.rtc.RtcEngine): the audio/video engine. A plain
// stand-in: it keeps the switches it is given, and joining or leaving a channel goes through the
// in-process channel registry (StubRtc), which calls back join, user joined, offline and leave on
// the main thread, and reports the call's running time (onRtcStats) every two seconds.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final long STATS_INTERVAL_MS = 2000;
    private static RtcEngine sInstance;

    final Context context;
    final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    boolean videoEnabled = true;
    boolean dualStreamMode;
    boolean localAudioEnabled = true;
    boolean localVideoEnabled = true;
    boolean allRemoteAudioMuted;
    boolean allRemoteVideoMuted;
    int channelProfile;
    int clientRole;
    VideoEncoderConfiguration encoderConfiguration;
    IVideoSource videoSource;
    final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    final Map<Integer, Integer> remoteStreamTypes = new HashMap<>();
    LiveTranscoding liveTranscoding;
    final List<String> publishUrls = new ArrayList<>();

    String channel;
    int uid;
    private long joinedAt;

    private final Runnable statsTick = new Runnable() {
        @Override
        public void run() {
            if (channel == null) {
                return;
            }
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            handler.onRtcStats(stats);
            mainHandler.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** The one engine of the process (created on the first call). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (sInstance == null) {
            sInstance = new RtcEngine(context.getApplicationContext(), handler);
        }
        return sInstance;
    }

    /** Drops the engine; a channel it is still in is left without a callback. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leave(false);
            sInstance = null;
        }
    }

    static synchronized RtcEngine current() {
        return sInstance;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        dualStreamMode = enabled;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    /** Joins the channel as uid (0 = one picked by the registry); -17 when already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return -17;
        }
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        uid = StubRtc.join(channelName, optionalUid, this);
        joinedAt = SystemClock.elapsedRealtime();
        final int joinedUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                // elapsed is always 0 here, while the SDK passes the milliseconds between the
                // joinChannel call and this callback.
                handler.onJoinChannelSuccess(channelName, joinedUid, 0);
            }
        });
        mainHandler.postDelayed(statsTick, STATS_INTERVAL_MS);
        return 0;
    }

    public int leaveChannel() {
        return leave(true) ? 0 : -1;
    }

    private boolean leave(boolean callBack) {
        if (channel == null) {
            return false;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        String left = channel;
        channel = null;
        mainHandler.removeCallbacks(statsTick);
        StubRtc.leave(left, uid);
        if (callBack) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(stats);
                }
            });
        }
        return true;
    }

    /**
     * The source is only stored and never called, while the SDK drives a custom source through its
     * callbacks to get frames.
     */
    public int setVideoSource(IVideoSource source) {
        videoSource = source;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas != null) {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        remoteStreamTypes.put(uid, streamType);
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        allRemoteVideoMuted = muted;
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        liveTranscoding = transcoding;
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        publishUrls.add(url);
        return 0;
    }

    /** Runs r on the main thread while this engine still lives. */
    void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current() == RtcEngine.this) {
                    r.run();
                }
            }
        });
    }
}
