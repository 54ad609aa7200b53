// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the current
// user's profile.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The /v4/user endpoints. */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/user/info", UserRoutes::info);
    }

    /** The user's fields the app may see (no password or login identities), with absolute avatar URLs. */
    static Map<String, Object> publicUser(Server s, Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : u.entrySet()) {
            if (State.PRIVATE_FIELDS.contains(e.getKey()) || e.getValue() == null) continue;
            m.put(e.getKey(), e.getKey().endsWith("avatar") ? s.url(e.getValue()) : e.getValue());
        }
        return m;
    }

    /** The caller's profile in the shape of MyUserData (UcenterFragment). */
    private static Object info(Request req) {
        Map<String, Object> u = req.requireUser();
        Server s = req.server();
        Map<String, Object> m = new LinkedHashMap<>();
        // what a user has not set yet
        m.put("gold_name", "金币");
        m.put("audio_status", 1);
        m.put("video_status", 1);
        m.put("chat_status", 1);
        m.put("chat_price", 0);
        m.put("video_price", 0);
        m.put("audio_price", 0);
        m.put("realname_status", 0);
        m.put("realname_text", "未认证");
        m.put("goddess_status", Integer.valueOf(3).equals(u.get("user_roles")) ? 1 : 0);
        m.put("goddess_text", Integer.valueOf(3).equals(u.get("user_roles")) ? "已认证" : "未认证");
        m.put("beauty_status", 0);
        m.put("spread_h5", s.baseUrl() + "/glf/tuiguang.html");
        m.put("audio_switch_on_text", "语音接听已开启");
        m.put("audio_switch_off_text", "语音接听已关闭");
        m.put("video_switch_on_text", "视频接听已开启");
        m.put("video_switch_off_text", "视频接听已关闭");
        m.put("chat_switch_on_text", "私信已开启");
        m.put("chat_switch_off_text", "私信已关闭");
        m.put("youngsters_status", 0);
        m.put("rice_day_gift", 0);
        m.put("speaker_status", "0");
        m.put("is_disturb", 1);
        m.put("follow_number_text", "0");
        m.put("fans_number_text", "0");
        m.put("foot_number_text", "0");
        m.put("visit_number_text", "0");
        m.putAll(publicUser(s, u));
        return m;
    }
}
