/*
 * Starts the app-wide Agora module. getInstance gives one shared object; onCreate stores the
 * application context, which createRtcEngine needs, so onCreate must run first. The engine is
 * created with a single internal IRtcEngineEventHandler, which passes join, leave, user, stats and
 * remote video events on to every registered MIRtcEventHandler.
 */
package com.yr.agora;

import android.content.Context;

import com.yr.agora.rtc.MIRtcEventHandler;
import com.yr.base.BaseAppLike;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The Agora module's start: holds the one RTC engine of the app and hands its callbacks to the
 * registered MIRtcEventHandlers (the call screens register theirs while they are open).
 */
public class AgoraAppLike implements BaseAppLike {
    /**
     * Created on first getInstance call; the synchronized method keeps two threads from making two
     * instances.
     */
    private static AgoraAppLike sInstance;

    private Context mContext;
    /**
     * Copy-on-write: each dispatch loop goes over a snapshot, so a handler can register or remove
     * itself during a callback without breaking the loop.
     */
    private final List<MIRtcEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();

    public static synchronized AgoraAppLike getInstance() {
        if (sInstance == null) {
            sInstance = new AgoraAppLike();
        }
        return sInstance;
    }

    @Override
    public void onCreate(Context context) {
        // The application context is kept rather than the one passed in, so no activity is held
        // for the life of the app.
        mContext = context.getApplicationContext();
    }

    /** The engine (the same one until it is destroyed). */
    public RtcEngine createRtcEngine() {
        // Always registers mEngineEventHandler, so the engine's events reach the handlers
        // registered here.
        return RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEngineEventHandler);
    }

    public void destroyRtcEngine() {
        // Destroys the shared engine; a later createRtcEngine call builds a new one.
        RtcEngine.destroy();
    }

    public void registerEventHandler(MIRtcEventHandler handler) {
        // Null and duplicates are ignored, so each handler gets each event once however often it
        // registers.
        if (handler != null && !mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler);
        }
    }

    public void removeEventHandler(MIRtcEventHandler handler) {
        // Removing a handler that is not registered changes nothing.
        mEventHandlers.remove(handler);
    }

    /**
     * Each callback forwards its arguments unchanged to every registered handler, in order of
     * registration.
     */
    private final IRtcEngineEventHandler mEngineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (MIRtcEventHandler handler : mEventHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (MIRtcEventHandler handler : mEventHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (MIRtcEventHandler handler : mEventHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        // Forwarded as often as the engine reports stats, to every handler the same way as the
        // other events.
        @Override
        public void onRtcStats(RtcStats stats) {
            for (MIRtcEventHandler handler : mEventHandlers) {
                handler.onRtcStats(stats);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            for (MIRtcEventHandler handler : mEventHandlers) {
                handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (MIRtcEventHandler handler : mEventHandlers) {
                handler.onLeaveChannel(stats);
            }
        }
    };
}
