// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the Home tab's
// lists, search and quick match.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home endpoints. Lists page by {@code page} (from 1, {@value #PAGE_SIZE} a page). Tables:
 * {@code follows} ({@code user_id} follows {@code to_user_id}), {@code home_banners} (the
 * recommend banners) and {@code home_append_tabs} (extra tabs: {@code id}, {@code title},
 * {@code show_style}, {@code user_ids}). A user is recommended when {@code user_roles} is 3
 * (a goddess).
 */
final class HomeRoutes {
    static final int PAGE_SIZE = 10;

    private HomeRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/index/focus_lists", HomeRoutes::focusLists);
        s.route("/v4/index/recommend_lists", HomeRoutes::recommendLists);
        s.route("/v4/index/new_lists", HomeRoutes::newLists);
        s.route("/v4/index/banner_lists", HomeRoutes::bannerLists);
        s.route("/v4/index/append_lists", HomeRoutes::appendLists);
        s.route("/v4/rice/day_gift", HomeRoutes::riceDayGift);
    }

    static int id(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    static int intField(Map<String, Object> m, String key, int def) {
        Object v = m.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String && !((String) v).isEmpty()) return Integer.parseInt((String) v);
        return def;
    }

    static boolean isGoddess(Map<String, Object> u) {
        return intField(u, "user_roles", 1) == 3;
    }

    /** The ids the user follows, in the order followed. */
    static List<Integer> followed(State st, int userId) {
        List<Integer> ids = new ArrayList<>();
        for (Map<String, Object> f : st.table("follows")) {
            if (id(f.get("user_id")) == userId) ids.add(id(f.get("to_user_id")));
        }
        return ids;
    }

    /** The page'th slice (from 1) of the list. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** A user as a home list row (HomeUserBean). */
    static Map<String, Object> row(Server s, Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.get("user_id"));
        m.put("nickname", u.get("nickname"));
        m.put("sign", u.get("sign") == null ? "" : u.get("sign"));
        m.put("avatar", s.url(u.get("avatar")));
        m.put("background_image", s.url(u.get("background_image") == null ? u.get("avatar") : u.get("background_image")));
        m.put("video_url", u.get("video_url") == null ? "" : s.url(u.get("video_url")));
        int videoPrice = intField(u, "video_price", 0);
        m.put("video_price_text", videoPrice > 0 ? videoPrice + "金币/分钟" : "");
        int ricePrice = intField(u, "rice_price", 0);
        m.put("rice_price", ricePrice > 0 ? String.valueOf(ricePrice) : "");
        m.put("rice_price_text", ricePrice > 0 ? ricePrice + "金币/小时" : "");
        m.put("live_status", intField(u, "live_status", 2));
        return m;
    }

    static List<Map<String, Object>> rows(Server s, List<Map<String, Object>> users) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : users) out.add(row(s, u));
        return out;
    }

    private static Object focusLists(Request req) {
        Map<String, Object> me = req.requireUser();
        State st = req.state();
        List<Map<String, Object>> users = new ArrayList<>();
        for (int id : followed(st, id(me.get("user_id")))) {
            Map<String, Object> u = st.user(id);
            if (u != null) users.add(u);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_lists", rows(req.server(), page(users, req.intParam("page", 1))));
        return m;
    }

    private static Object recommendLists(Request req) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> u : req.state().users()) {
            if (isGoddess(u) && !u.get("user_id").equals(me.get("user_id"))) users.add(u);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lists", rows(req.server(), page(users, req.intParam("page", 1))));
        return m;
    }

    /** Everyone but the caller, newest first. */
    private static Object newLists(Request req) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> u : req.state().users()) {
            if (!u.get("user_id").equals(me.get("user_id"))) users.add(u);
        }
        users.sort((a, b) -> id(b.get("user_id")) - id(a.get("user_id")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lists", rows(req.server(), page(users, req.intParam("page", 1))));
        return m;
    }

    private static Object bannerLists(Request req) {
        req.requireUser();
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Map<String, Object> b : req.state().table("home_banners")) {
            Map<String, Object> m = new LinkedHashMap<>(b);
            m.put("images", req.server().url(b.get("images")));
            banners.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("focus_lists", banners);
        return m;
    }

    private static Object appendLists(Request req) {
        req.requireUser();
        String pid = req.param("pid", "");
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> tab : req.state().table("home_append_tabs")) {
            if (!pid.equals(String.valueOf(tab.get("id")))) continue;
            for (Object uid : (List<?>) tab.get("user_ids")) {
                Map<String, Object> u = req.state().user(id(uid));
                if (u != null) users.add(u);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lists", rows(req.server(), page(users, req.intParam("page", 1))));
        return m;
    }

    /** A MiZu VIP (rice_level above 0) takes the day's gift once. */
    private static Object riceDayGift(Request req) {
        Map<String, Object> me = req.requireUser();
        if (intField(me, "rice_level", 0) <= 0) throw ApiError.bad("开通蜜租会员后才能领取");
        if (intField(me, "rice_day_gift", 0) == 1) throw ApiError.bad("今日礼包已领取");
        me.put("rice_day_gift", 1);
        return Server.success("领取成功");
    }
}
