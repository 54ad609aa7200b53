// Stand-in for the Agora RTC SDK (io.agora.rtc.live.LiveTranscoding): the layout of a pushed
// (CDN) stream: its size and rates and where each user's picture sits.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public boolean lowLatency;
    public int videoGop;
    public int userCount;
    private final List<TranscodingUser> users = new ArrayList<>();

    /** Adds the user, replacing an earlier entry with the same uid. */
    public int addUser(TranscodingUser user) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == user.uid) {
                users.set(i, user);
                return 0;
            }
        }
        users.add(user);
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return new ArrayList<>(users);
    }
}
