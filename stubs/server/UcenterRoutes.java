// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the Me tab's
// endpoints (do-not-disturb, other users' home pages, follow and block).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "follows" and "blacks", rows {@code {"user_id", "to_user_id"}} (who follows / blocks whom).
 */
final class UcenterRoutes {

    private UcenterRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/user/set_disturb", UcenterRoutes::setDisturb);
        s.route("/v4/homepage/main", UcenterRoutes::homepage);
        s.route("/v4/homepage/follow", req -> setRelation(req, "follows", true, "关注成功"));
        s.route("/v4/homepage/cancel_follow", req -> setRelation(req, "follows", false, "已取消关注"));
        s.route("/v4/user/black", req -> setRelation(req, "blacks", true, "拉黑成功"));
        s.route("/v4/user/cancel_black", req -> setRelation(req, "blacks", false, "已取消拉黑"));
    }

    /** disturb 1 = calls can reach the user, 2 = do not disturb. */
    private static Object setDisturb(Request req) {
        Map<String, Object> u = req.requireUser();
        int disturb = req.intParam("disturb", 0);
        if (disturb != 1 && disturb != 2) throw new ApiError(400, "参数错误");
        u.put("is_disturb", disturb);
        return Server.success("设置成功");
    }

    static int id(Map<String, Object> u) {
        return ((Number) u.get("user_id")).intValue();
    }

    static int intField(Map<String, Object> u, String key, int def) {
        Object v = u.get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    static boolean related(State st, String table, int from, int to) {
        for (Map<String, Object> r : st.table(table)) {
            if (intField(r, "user_id", 0) == from && intField(r, "to_user_id", 0) == to) return true;
        }
        return false;
    }

    static int countTo(State st, String table, int to) {
        int n = 0;
        for (Map<String, Object> r : st.table(table)) {
            if (intField(r, "to_user_id", 0) == to) n++;
        }
        return n;
    }

    static Map<String, Object> target(Request req, String param) {
        int to = req.intParam(param, 0);
        Map<String, Object> t = req.state().user(to);
        if (t == null) throw new ApiError(404, "用户不存在");
        return t;
    }

    /** Follows/unfollows or blocks/unblocks to_user_id for the caller; the row is added or removed. */
    private static Object setRelation(Request req, String table, boolean on, String msg) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "to_user_id");
        int from = id(me), to = id(t);
        if (from == to) throw new ApiError(400, "不能对自己操作");
        List<Map<String, Object>> rows = req.state().table(table);
        rows.removeIf(r -> intField(r, "user_id", 0) == from && intField(r, "to_user_id", 0) == to);
        if (on) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", from);
            row.put("to_user_id", to);
            rows.add(row);
        }
        return Server.success(msg);
    }

    /** user_id's home page as the caller sees it (UserHomepageData). */
    private static Object homepage(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        Server s = req.server();
        State st = req.state();
        Map<String, Object> m = new LinkedHashMap<>(UserRoutes.publicUser(s, t));
        m.put("my_id", id(me));
        m.put("my_gender", intField(me, "gender", 0));
        m.put("my_vip_level", intField(me, "vip_level", 1));
        m.put("my_roles", intField(me, "user_roles", 1));
        m.put("vip_level", intField(t, "vip_level", 1));
        m.put("follow_status", related(st, "follows", id(me), id(t)) ? 1 : 0);
        m.put("black_status", related(st, "blacks", id(me), id(t)) ? 1 : 0);
        m.put("gold_name", "金币");
        m.put("audio_price_text", intField(t, "audio_price", 0) + "金币/分钟");
        m.put("video_price_text", intField(t, "video_price", 0) + "金币/分钟");
        m.put("chat_price_text", intField(t, "chat_price", 0) + "金币/条");
        m.put("guard_num", "0");
        m.put("gift_num", "0");
        m.put("guard_lists", new ArrayList<>());
        m.put("gift_lists", new ArrayList<>());
        m.put("album_lists", new ArrayList<>());
        // contact details stay hidden until paid for
        m.remove("mobile");
        m.remove("wechat");
        m.remove("qq");
        return m;
    }
}
