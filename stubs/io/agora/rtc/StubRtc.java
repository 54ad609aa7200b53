// Stand-in-only helper of the Agora RTC stand-in (not part of the real SDK): the in-process channel
// registry. Engines that join a channel and remote ends played by tests (Peer) see each other:
// each member hears onUserJoined of the others and onUserOffline when one leaves. Callbacks are
// posted to the main looper; idle it to deliver them.
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubRtc {
    private static final Map<String, LinkedHashMap<Integer, Object>> channels = new LinkedHashMap<>();
    private static int nextUid = 900000;

    private StubRtc() {
    }

    /** A remote end of a call, in a channel as uid; it records whom it saw join and leave. */
    public static final class Peer {
        public final String channel;
        public final int uid;
        private final List<Integer> joined = new ArrayList<>();
        private final List<Integer> offline = new ArrayList<>();
        private boolean inChannel = true;

        Peer(String channel, int uid) {
            this.channel = channel;
            this.uid = uid;
        }

        /** Leaves the channel: the others hear onUserOffline. */
        public void leave() {
            if (inChannel) {
                inChannel = false;
                StubRtc.leave(channel, uid);
            }
        }

        /** Tells the others that this end's camera changed (state, reason as the SDK gives them). */
        public void changeVideoState(final int state, final int reason) {
            for (Object m : others(channel, uid)) {
                if (m instanceof RtcEngine) {
                    final RtcEngine e = (RtcEngine) m;
                    e.post(new Runnable() {
                        @Override
                        public void run() {
                            e.handler.onRemoteVideoStateChanged(uid, state, reason, 0);
                        }
                    });
                }
            }
        }

        public synchronized List<Integer> joinedUids() {
            return new ArrayList<>(joined);
        }

        public synchronized List<Integer> offlineUids() {
            return new ArrayList<>(offline);
        }

        public boolean isInChannel() {
            return inChannel;
        }
    }

    /** Joins the channel as a remote end played by the test. */
    public static Peer joinAs(String channel, int uid) {
        Peer p = new Peer(channel, uid);
        join(channel, uid, p);
        return p;
    }

    /** The uids in the channel, in join order. */
    public static synchronized List<Integer> members(String channel) {
        LinkedHashMap<Integer, Object> c = channels.get(channel);
        return c == null ? new ArrayList<Integer>() : new ArrayList<>(c.keySet());
    }

    /** The app's engine, or null when none is created. */
    public static RtcEngine engine() {
        return RtcEngine.current();
    }

    /** The channel the app's engine is in, or null. */
    public static String engineChannel() {
        RtcEngine e = RtcEngine.current();
        return e == null ? null : e.channel;
    }

    public static boolean isLocalAudioEnabled() {
        RtcEngine e = RtcEngine.current();
        return e != null && e.localAudioEnabled;
    }

    public static boolean isRemoteAudioMuted() {
        RtcEngine e = RtcEngine.current();
        return e != null && e.allRemoteAudioMuted;
    }

    public static boolean isLocalVideoEnabled() {
        RtcEngine e = RtcEngine.current();
        return e != null && e.localVideoEnabled;
    }

    /** Forgets every channel and the engine. */
    public static synchronized void reset() {
        channels.clear();
        RtcEngine.destroy();
    }

    static synchronized int join(String channel, int uid, Object member) {
        LinkedHashMap<Integer, Object> c = channels.get(channel);
        if (c == null) {
            c = new LinkedHashMap<>();
            channels.put(channel, c);
        }
        if (uid == 0) {
            uid = nextUid++;
        }
        for (Map.Entry<Integer, Object> e : c.entrySet()) {
            tellJoined(e.getValue(), uid);
            tellJoined(member, e.getKey());
        }
        c.put(uid, member);
        return uid;
    }

    static synchronized void leave(String channel, int uid) {
        LinkedHashMap<Integer, Object> c = channels.get(channel);
        if (c == null || c.remove(uid) == null) {
            return;
        }
        for (Object m : c.values()) {
            tellOffline(m, uid);
        }
        if (c.isEmpty()) {
            channels.remove(channel);
        }
    }

    private static synchronized List<Object> others(String channel, int uid) {
        List<Object> result = new ArrayList<>();
        LinkedHashMap<Integer, Object> c = channels.get(channel);
        if (c != null) {
            for (Map.Entry<Integer, Object> e : c.entrySet()) {
                if (e.getKey() != uid) {
                    result.add(e.getValue());
                }
            }
        }
        return result;
    }

    private static void tellJoined(Object member, final int uid) {
        if (member instanceof RtcEngine) {
            final RtcEngine e = (RtcEngine) member;
            e.post(new Runnable() {
                @Override
                public void run() {
                    e.handler.onUserJoined(uid, 0);
                }
            });
        } else {
            final Peer p = (Peer) member;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (p) {
                        p.joined.add(uid);
                    }
                }
            });
        }
    }

    private static void tellOffline(Object member, final int uid) {
        if (member instanceof RtcEngine) {
            final RtcEngine e = (RtcEngine) member;
            e.post(new Runnable() {
                @Override
                public void run() {
                    e.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
                }
            });
        } else {
            final Peer p = (Peer) member;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (p) {
                        p.offline.add(uid);
                    }
                }
            });
        }
    }
}
