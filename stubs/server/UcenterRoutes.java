// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the Me tab's
// endpoints (do-not-disturb, other users' home pages with their tabs, follow, block, report, guard,
// gifts, call invites).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "follows" and "blacks", rows {@code {"user_id", "to_user_id"}} (who follows / blocks whom);
 * "reports" (user_id, to_user_id, system_reason_ids, other_reason, images), "report_reasons" (id, name),
 * "guards" (user_id, to_user_id, num), "ucenter_gifts" (to_user_id, name, gift, num), "call_comments"
 * (to_user_id, title), "user_albums" (album_id, user_id, source_url), "call_invites", "contact_views"
 * (user_id, to_user_id, type: 1 mobile, 2 wechat, 3 qq; a contact the caller has paid to see).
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
        s.route("/v4/homepage/report_info", UcenterRoutes::reportInfo);
        s.route("/v4/homepage/report", UcenterRoutes::report);
        s.route("/v4/upload/report", req -> upload(req, "images", "report"));
        s.route("/v4/homepage/guard_lists", UcenterRoutes::guardLists);
        s.route("/v4/homepage/guard", UcenterRoutes::guard);
        s.route("/v4/homepage/see_contact", UcenterRoutes::seeContact);
        s.route("/v4/homepage/gift_lists", UcenterRoutes::giftLists);
        s.route("/v4/homepage/call_comment", UcenterRoutes::callComments);
        s.route("/v4/homepage/dynamic", UcenterRoutes::userDynamics);
        s.route("/v4/homepage/small_video", UcenterRoutes::userVideos);
        s.route("/v4/homepage/user_album", UcenterRoutes::userAlbum);
        s.route("/v4/chat/invite_call", UcenterRoutes::inviteCall);
        // settings
        s.route("/v4/user/system_set_info", UcenterRoutes::systemSetInfo);
        s.route("/v4/user/contact_status_set", UcenterRoutes::contactStatusSet);
        s.route("/v4/user/black_lists", UcenterRoutes::blackLists);
        s.route("/v4/rice/rice_notice_info", UcenterRoutes::riceNoticeInfo);
        s.route("/v4/rice/set_rice_notice", UcenterRoutes::setRiceNotice);
        s.route("/v4/user/modify_wechat", req -> setField(req, "wechat", "微信号不能为空", "修改成功"));
        s.route("/v4/user/modify_qq", req -> setField(req, "qq", "QQ号不能为空", "修改成功"));
        s.route("/v4/user/about", UcenterRoutes::about);
        s.route("/v4/user/mobile_bind", UcenterRoutes::mobileBind);
        // my data
        s.route("/v4/user/modify_info", UcenterRoutes::modifyInfo);
        s.route("/v4/user/modify_age", UcenterRoutes::modifyAge);
        s.route("/v4/user/modify_height", req -> setField(req, "height", "身高不能为空", "修改成功"));
        s.route("/v4/user/modify_weight", req -> setField(req, "weight", "体重不能为空", "修改成功"));
        s.route("/v4/user/modify_nickname", req -> setField(req, "nickname", "昵称不能为空", "修改成功"));
        s.route("/v4/user/modify_per_sign", req -> setField(req, "per_sign", "签名不能为空", "修改成功"));
        s.route("/v4/upload/avatar", UcenterRoutes::uploadAvatar);
        s.route("/v4/user/tag_list", UcenterRoutes::tagList);
        s.route("/v4/user/set_tag", UcenterRoutes::setTag);
        s.route("/v4/user/album_info", UcenterRoutes::albumInfo);
        s.route("/v4/upload/album", UcenterRoutes::uploadAlbum);
        // friends: follows, fans, visitors, footprints
        s.route("/v4/user/follow_lists", req -> friendLists(req, "follows", false, false));
        s.route("/v4/user/fans_lists", req -> friendLists(req, "follows", true, false));
        s.route("/v4/user/visit_lists", req -> friendLists(req, "visits", true, true));
        s.route("/v4/user/foot_lists", req -> friendLists(req, "visits", false, false));
        s.route("/v4/user_follow/follow_lists", req -> friendRows(req, "follows", false, "follow_lists"));
        s.route("/v4/user_follow/fans_lists", req -> friendRows(req, "follows", true, "fans_lists"));
        s.route("/v4/user_visit/come_lists", req -> friendRows(req, "visits", true, "come_lists"));
        s.route("/v4/user_visit/visit_lists", req -> friendRows(req, "visits", false, "visit_lists"));
        s.route("/v4/homepage/main_video", UcenterRoutes::videoHomepage);
        // goddess authentication
        s.route("/v4/user/goddess_auth_info", UcenterRoutes::goddessAuthInfo);
        s.route("/v4/user/realname_auth_res", UcenterRoutes::realnameResult);
        s.route("/v4/upload/hand_ident_photo", req -> upload(req, "images", "ident"));
        s.route("/v4/user/realname_auth", UcenterRoutes::realnameAuth);
        s.route("/v4/user/join_union", UcenterRoutes::joinUnion);
        s.route("/v4/upload/call_images", req -> authUpload(req, "images", "call_image_status", "call_image", 10));
        s.route("/v4/upload/call_video", req -> authUpload(req, "video", "call_video_status", "call_video", 50));
        s.route("/v4/user/publish_video", req -> authMedia(req, "goddess_auth_video_status", 2, 2));
        s.route("/v4/user/publish_images", req -> authMedia(req, "goddess_auth_image_status", 3, 6));
        s.route("/v4/user/goddess_auth", UcenterRoutes::goddessAuth);
        s.route("/v4/upload/human_avatar", req -> identifyUpload(req, "images", "human_avatar", 10));
        s.route("/v4/upload/goddess_auth_video", req -> identifyUpload(req, "video", "identify_video", 50));
    }

    static final int GUARD_PRICE = 100;
    static final int SEE_CONTACT_PRICE = 50;
    private static final String[] CONTACT_KEYS = {null, "mobile", "wechat", "qq"};
    static final int MAX_TAGS = 3;
    static final int MAX_ALBUM = 4;

    /** disturb 1 = calls can reach the user, 2 = do not disturb. */
    private static Object setDisturb(Request req) {
        Map<String, Object> u = req.requireUser();
        int disturb = req.intParam("disturb", 0);
        if (disturb != 1 && disturb != 2) throw ApiError.bad("参数错误");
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
        if (t == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        return t;
    }

    /** Follows/unfollows or blocks/unblocks to_user_id for the caller; the row is added or removed. */
    private static Object setRelation(Request req, String table, boolean on, String msg) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "to_user_id");
        int from = id(me), to = id(t);
        if (from == to) throw ApiError.bad("不能对自己操作");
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
        if (id(me) != id(t)) visit(st, id(me), id(t));
        m.put("black_status", related(st, "blacks", id(me), id(t)) ? 1 : 0);
        m.put("gold_name", "金币");
        m.put("audio_price_text", intField(t, "audio_price", 0) + "金币/分钟");
        m.put("video_price_text", intField(t, "video_price", 0) + "金币/分钟");
        m.put("chat_price_text", intField(t, "chat_price", 0) + "金币/条");
        m.put("guard_price", GUARD_PRICE);
        m.put("see_contact_price", SEE_CONTACT_PRICE);
        List<String> guards = new ArrayList<>();
        for (Map<String, Object> g : guardsOf(st, id(t))) guards.add(s.url(st.user(intField(g, "user_id", 0)).get("avatar")));
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Map<String, Object> g : rowsTo(st, "ucenter_gifts", "to_user_id", id(t))) {
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("gift", s.url(g.get("gift")));
            gift.put("num", String.valueOf(g.get("num")));
            gifts.add(gift);
        }
        List<String> album = new ArrayList<>();
        for (Map<String, Object> a : rowsTo(st, "user_albums", "user_id", id(t))) album.add(s.url(a.get("source_url")));
        m.put("guard_num", String.valueOf(guards.size()));
        m.put("gift_num", String.valueOf(gifts.size()));
        m.put("guard_lists", guards);
        m.put("gift_lists", gifts);
        m.put("album_lists", album);
        m.put("say_hello_text", t.getOrDefault("say_hello_text", ""));
        m.put("score", score(st, id(t)));
        m.put("connection_rate", connectionRate(st, id(t)));
        // contact details stay hidden until paid for
        for (int type = 1; type < CONTACT_KEYS.length; type++) {
            String value = contactOf(t, type);
            if (value != null && seen(st, id(me), id(t), type)) m.put(CONTACT_KEYS[type], value);
            else m.remove(CONTACT_KEYS[type]);
        }
        return m;
    }

    /** The user's contact of the given type, or null when not filled in or not public (contact_status 2). */
    private static String contactOf(Map<String, Object> u, int type) {
        Object v = u.get(CONTACT_KEYS[type]);
        if (intField(u, "contact_status", 1) == 2 || v == null || String.valueOf(v).isEmpty()) return null;
        return String.valueOf(v);
    }

    private static boolean seen(State st, int from, int to, int type) {
        for (Map<String, Object> r : st.table("contact_views")) {
            if (intField(r, "user_id", 0) == from && intField(r, "to_user_id", 0) == to && intField(r, "type", 0) == type) return true;
        }
        return false;
    }

    /**
     * Shows to_user_id's contact of the given type (1 mobile, 2 wechat, 3 qq) to the caller for
     * SEE_CONTACT_PRICE coins, once; nothing is charged when it is not filled in or not public.
     * Without the coins answers balance_status.
     */
    private static Object seeContact(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "to_user_id");
        int type = req.intParam("type", 0);
        if (type < 1 || type >= CONTACT_KEYS.length) throw ApiError.bad("参数错误");
        if (id(me) == id(t)) throw ApiError.bad("不能查看自己的联系方式");
        if (contactOf(t, type) == null) throw ApiError.bad("对方未填写或不公开");
        if (seen(req.state(), id(me), id(t), type)) return Server.success("已查看过");
        Map<String, Object> shortOfCoins = charge(me, SEE_CONTACT_PRICE);
        if (shortOfCoins != null) return shortOfCoins;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(me));
        row.put("to_user_id", id(t));
        row.put("type", type);
        req.state().table("contact_views").add(row);
        return Server.success("查看成功");
    }

    /** The average score of the provider's evaluated orders, e.g. "4.5", or "暂无". */
    private static String score(State st, int userId) {
        int sum = 0, n = 0;
        for (Map<String, Object> o : rowsTo(st, "user_orders", "okami_user_id", userId)) {
            if (intField(o, "evaluate_status", 0) == 1) {
                sum += intField(o, "score", 0);
                n++;
            }
        }
        return n == 0 ? "暂无" : String.format("%.1f", sum / (double) n);
    }

    /** The share of calls to the user that she answered, e.g. "50%", or "暂无". */
    private static String connectionRate(State st, int userId) {
        int answered = 0, n = 0;
        for (Map<String, Object> call : rowsTo(st, "calls", "callee_id", userId)) {
            if ("calling".equals(call.get("status"))) continue;
            n++;
            if (!"missed".equals(call.get("status"))) answered++;
        }
        return n == 0 ? "暂无" : (answered * 100 / n) + "%";
    }

    static List<Map<String, Object>> rowsTo(State st, String table, String key, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : st.table(table)) {
            if (intField(r, key, 0) == userId) out.add(r);
        }
        return out;
    }

    /** A file in the multipart field {@code field}, stored; answers its path under "images". */
    static Object upload(Request req, String field, String kind) {
        Request.FilePart part = req.file(field);
        if (part == null) throw ApiError.bad("请选择文件");
        String name = DiscoverRoutes.storedFile(req, part, kind, ".png");
        Map<String, Object> m = Server.success("上传成功");
        m.put(field, name);
        return m;
    }

    private static Object reportInfo(Request req) {
        req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("replenish_info", "请补充举报内容（选填）");
        m.put("system_reason_lists", req.state().table("report_reasons"));
        return m;
    }

    /** to_user_id with system_reason_ids and/or other_reason (one of them required), images. */
    private static Object report(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "to_user_id");
        String reasons = req.param("system_reason_ids", "");
        String other = req.param("other_reason", "");
        if (reasons.isEmpty() && other.isEmpty()) throw ApiError.bad("请填写举报内容");
        if (id(me) == id(t)) throw ApiError.bad("不能举报自己");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(me));
        row.put("to_user_id", id(t));
        row.put("system_reason_ids", reasons);
        row.put("other_reason", other);
        row.put("images", req.param("images", ""));
        req.state().table("reports").add(row);
        return Server.success("举报成功，我们会尽快处理");
    }

    static List<Map<String, Object>> guardsOf(State st, int to) {
        List<Map<String, Object>> rows = rowsTo(st, "guards", "to_user_id", to);
        rows.sort((a, b) -> intField(b, "num", 0) - intField(a, "num", 0));
        return rows;
    }

    /** user_id's guards, biggest first, as KnightActivity reads them. */
    private static Object guardLists(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        Server s = req.server();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : guardsOf(req.state(), id(t))) {
            Map<String, Object> u = req.state().user(intField(g, "user_id", 0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", u.get("user_id"));
            m.put("age", intField(u, "age", 18));
            m.put("gender", u.get("gender"));
            m.put("num", g.get("num"));
            m.put("nickname", u.get("nickname"));
            m.put("avatar", s.url(u.get("avatar")));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("my_roles", intField(me, "user_roles", 1));
        m.put("user_roles", intField(t, "user_roles", 1));
        m.put("my_vip_level", intField(me, "vip_level", 1));
        m.put("guard_price", GUARD_PRICE);
        m.put("avatar", s.url(me.get("avatar")));
        m.put("guard_num", list.size());
        m.put("guard_lists", list);
        return m;
    }

    /** Takes price coins from the user, or answers balance_status 2 (the app's recharge prompt) without them. */
    private static Map<String, Object> charge(Map<String, Object> me, int price) {
        int balance = intField(me, "balance", 0);
        if (balance >= price) {
            me.put("balance", balance - price);
            return null;
        }
        Map<String, Object> m = Server.success("金币不足，请先充值");
        m.put("balance_status", 2);
        return m;
    }

    /** Guards to_user_id (a goddess) for GUARD_PRICE coins; without the coins answers balance_status. */
    private static Object guard(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "to_user_id");
        if (id(me) == id(t)) throw ApiError.bad("不能守护自己");
        if (intField(t, "user_roles", 1) != CallRoutes.GODDESS_ROLE) throw ApiError.bad("只能守护女神");
        Map<String, Object> shortOfCoins = charge(me, GUARD_PRICE);
        if (shortOfCoins != null) return shortOfCoins;
        Map<String, Object> row = null;
        for (Map<String, Object> g : req.state().table("guards")) {
            if (intField(g, "user_id", 0) == id(me) && intField(g, "to_user_id", 0) == id(t)) row = g;
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("user_id", id(me));
            row.put("to_user_id", id(t));
            row.put("num", 0);
            req.state().table("guards").add(row);
        }
        row.put("num", intField(row, "num", 0) + GUARD_PRICE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("from_user_id", id(me));
        data.put("to_user_id", id(t));
        CallRoutes.message(me, t, 15, data);
        return Server.success("守护成功");
    }

    private static Object giftLists(Request req) {
        req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : rowsTo(req.state(), "ucenter_gifts", "to_user_id", id(t))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", g.get("name"));
            m.put("gift", req.server().url(g.get("gift")));
            m.put("num", String.valueOf(g.get("num")));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gift_lists", list);
        return m;
    }

    /** The comment tags callers left for user_id, counted per title. */
    private static Object callComments(Request req) {
        req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> c : rowsTo(req.state(), "call_comments", "to_user_id", id(t))) {
            counts.merge(String.valueOf(c.get("title")), 1, Integer::sum);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", e.getKey());
            m.put("num", e.getValue());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment_tag_list", list);
        return m;
    }

    private static Object userDynamics(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : DiscoverRoutes.page(rowsTo(req.state(), "dynamics", "user_id", id(t)), req.intParam("page", 1))) {
            out.add(DiscoverRoutes.dynamicFor(req, me, d));
        }
        return DiscoverRoutes.lists(out);
    }

    private static Object userVideos(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : DiscoverRoutes.page(rowsTo(req.state(), "small_videos", "user_id", id(t)), req.intParam("page", 1))) {
            out.add(DiscoverRoutes.videoFor(req, me, v));
        }
        return DiscoverRoutes.lists(out);
    }

    private static Object userAlbum(Request req) {
        req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : DiscoverRoutes.page(rowsTo(req.state(), "user_albums", "user_id", id(t)), req.intParam("page", 1))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("album_id", a.get("album_id"));
            m.put("source_url", req.server().url(a.get("source_url")));
            out.add(m);
        }
        return DiscoverRoutes.lists(out);
    }

    /** A goddess invites to_yunxin_accid to call her (type 1 video, 2 voice). */
    private static Object inviteCall(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = req.state().userBy("yunxin_accid", req.param("to_yunxin_accid", ""));
        if (t == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(me));
        row.put("to_user_id", id(t));
        row.put("type", req.intParam("type", 1));
        req.state().table("call_invites").add(row);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", row.get("type"));
        data.put("invite_status", 1);
        CallRoutes.message(me, t, 14, data);
        return Server.success("邀请已发送");
    }

    // ---- settings ----

    private static Object systemSetInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gender", intField(me, "gender", 0));
        m.put("contact_status", intField(me, "contact_status", 1));
        m.put("mobile", me.getOrDefault("mobile", ""));
        m.put("wechat", me.getOrDefault("wechat", ""));
        m.put("qq", me.getOrDefault("qq", ""));
        m.put("wechat_bind_status", me.get("wechat_id") == null ? 2 : 1);
        return m;
    }

    /** status 1 shows the caller's contact details on her page, 2 hides them. */
    private static Object contactStatusSet(Request req) {
        Map<String, Object> me = req.requireUser();
        int status = req.intParam("status", 0);
        if (status != 1 && status != 2) throw ApiError.bad("参数错误");
        me.put("contact_status", status);
        return Server.success(status == 1 ? "联系方式已公开" : "联系方式已隐藏");
    }

    private static Object blackLists(Request req) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : DiscoverRoutes.page(rowsTo(req.state(), "blacks", "user_id", id(me)), req.intParam("page", 1))) {
            Map<String, Object> u = req.state().user(intField(b, "to_user_id", 0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", u.get("user_id"));
            m.put("nickname", u.get("nickname"));
            m.put("avatar", req.server().url(u.get("avatar")));
            m.put("gender", intField(u, "gender", 0));
            m.put("age", intField(u, "age", 18));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("black_lists", out);
        return m;
    }

    /** A MiZu VIP's notices: 1 shown, 2 hidden (online, gift, recharge). */
    private static Object riceNoticeInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("online_notice", intField(me, "online_notice", 1));
        m.put("gift_notice", intField(me, "gift_notice", 1));
        m.put("recharge_notice", intField(me, "recharge_notice", 1));
        return m;
    }

    /** type 1 online, 2 gift, 3 recharge; status 1 shown, 2 hidden. MiZu VIPs only. */
    private static Object setRiceNotice(Request req) {
        Map<String, Object> me = req.requireUser();
        if (intField(me, "rice_level", 0) <= 0) throw ApiError.bad("开通蜜族后才能设置");
        int type = req.intParam("type", 0);
        int status = req.intParam("status", 0);
        String[] keys = {null, "online_notice", "gift_notice", "recharge_notice"};
        if (type < 1 || type > 3 || (status != 1 && status != 2)) throw ApiError.bad("参数错误");
        me.put(keys[type], status);
        return Server.success("设置成功");
    }

    /** Stores the caller's {@code key} from the parameter of the same name; empty refused. */
    static Object setField(Request req, String key, String emptyMsg, String msg) {
        Map<String, Object> me = req.requireUser();
        String value = req.param(key, "").trim();
        if (value.isEmpty()) throw ApiError.bad(emptyMsg);
        me.put(key, value);
        return Server.success(msg);
    }

    private static Object about(Request req) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("copyright_info", "Copyright © 蜜约");
        m.put("about_logo", req.server().url("/static/about_logo.png"));
        m.put("user_protocol_link", req.server().baseUrl() + "/glf/user_protocol.html");
        return m;
    }

    /** mobile and the SMS code sent for it: binds the number to the caller. */
    private static Object mobileBind(Request req) {
        Map<String, Object> me = req.requireUser();
        String mobile = req.param("mobile", "");
        if (!mobile.matches("1[1-9]\\d{9}")) throw ApiError.bad("手机号码格式错误");
        Map<String, Object> other = req.state().userByMobile(mobile);
        if (other != null && other != me) throw ApiError.bad("该手机号已被绑定");
        if (!req.state().takeSmsCode(mobile, req.param("code", ""))) throw ApiError.bad("验证码错误或已失效");
        me.put("mobile", mobile);
        return Server.success("绑定成功");
    }

    // ---- my data ----

    @SuppressWarnings("unchecked")
    static List<String> myTags(Map<String, Object> me) {
        Object t = me.get("my_tags");
        return t instanceof List ? (List<String>) t : new ArrayList<>();
    }

    private static List<Map<String, Object>> albumOf(Request req, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : rowsTo(req.state(), "user_albums", "user_id", userId)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.get("album_id"));
            m.put("images", req.server().url(a.get("source_url")));
            m.put("images2", a.get("source_url"));
            out.add(m);
        }
        return out;
    }

    /**
     * The caller's editable profile (EditMyDataActivity's UserData). modify_status 2 (set while a
     * goddess review runs) locks avatar and birthday, with the reason in tips.
     */
    private static Object modifyInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", id(me));
        m.put("avatar", req.server().url(me.get("avatar")));
        for (String k : new String[]{"nickname", "per_sign", "birthday", "height", "weight", "wechat", "qq", "profession_tags"}) {
            m.put(k, me.getOrDefault(k, ""));
        }
        m.put("gender", intField(me, "gender", 0));
        m.put("age", intField(me, "age", 0));
        int status = intField(me, "modify_status", 1);
        m.put("modify_status", status);
        m.put("tips", status == 2 ? "资料审核中，头像和生日暂不能修改" : "");
        m.put("my_tags", myTags(me));
        m.put("album", albumOf(req, id(me)));
        // the call cover and call video uploaded for the goddess application
        m.put("auth_call_images", req.server().url(me.get("call_image")));
        m.put("auth_call_video", req.server().url(me.get("call_video")));
        return m;
    }

    private static void checkModifiable(Map<String, Object> me) {
        if (intField(me, "modify_status", 1) == 2) throw ApiError.bad("资料审核中，头像和生日暂不能修改");
    }

    /** birthday yyyy-MM-dd: stores it with the age it gives. */
    private static Object modifyAge(Request req) {
        Map<String, Object> me = req.requireUser();
        checkModifiable(me);
        String birthday = req.param("birthday", "");
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.parse(birthday);
        } catch (java.time.format.DateTimeParseException e) {
            throw ApiError.bad("生日格式错误");
        }
        int age = java.time.Period.between(date, java.time.LocalDate.now()).getYears();
        if (age < 18) throw ApiError.bad("未满18岁不能使用");
        me.put("birthday", birthday);
        me.put("age", age);
        return Server.success("修改成功");
    }

    private static Object uploadAvatar(Request req) {
        Map<String, Object> me = req.requireUser();
        checkModifiable(me);
        Request.FilePart part = req.file("images");
        if (part == null) throw ApiError.bad("请选择图片");
        me.put("avatar", DiscoverRoutes.storedFile(req, part, "avatar", ".png"));
        return Server.success("头像上传成功");
    }

    /** type 1 profession tags, 2 personal tags: a JSON array of {id, title}. */
    private static Object tagList(Request req) {
        req.requireUser();
        int type = req.intParam("type", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : req.state().table("ucenter_tags")) {
            if (intField(t, "type", 0) != type) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.get("id"));
            m.put("title", t.get("title"));
            out.add(m);
        }
        return out;
    }

    /** type 1: tag_array[0] becomes the profession; type 2: tag_array[0..] (at most MAX_TAGS) my tags. */
    private static Object setTag(Request req) {
        Map<String, Object> me = req.requireUser();
        int type = req.intParam("type", 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; req.param("tag_array[" + i + "]") != null; i++) {
            int tagId = req.intParam("tag_array[" + i + "]", 0);
            Map<String, Object> tag = null;
            for (Map<String, Object> t : req.state().table("ucenter_tags")) {
                if (intField(t, "id", 0) == tagId && intField(t, "type", 0) == type) tag = t;
            }
            if (tag == null) throw ApiError.bad("标签不存在");
            titles.add(String.valueOf(tag.get("title")));
        }
        if (titles.isEmpty()) throw ApiError.bad("请选择标签");
        if (type == 1) {
            me.put("profession_tags", titles.get(0));
        } else if (type == 2) {
            if (titles.size() > MAX_TAGS) throw ApiError.bad("最多可选择" + MAX_TAGS + "个");
            me.put("my_tags", titles);
        } else {
            throw ApiError.bad("参数错误");
        }
        return Server.success("保存成功");
    }

    private static Object albumInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("album", albumOf(req, id(me)));
        return m;
    }

    /**
     * album_ids: the caller's photos to keep (the others are removed); images[]: new photos. The
     * album holds MAX_ALBUM photos at most and may not end up empty.
     */
    private static Object uploadAlbum(Request req) {
        Map<String, Object> me = req.requireUser();
        List<Integer> keep = new ArrayList<>();
        for (String k : req.param("album_ids", "").split(",")) {
            if (!k.trim().isEmpty()) keep.add(Integer.parseInt(k.trim()));
        }
        List<Request.FilePart> added = req.fileList("images[]");
        List<Map<String, Object>> mine = rowsTo(req.state(), "user_albums", "user_id", id(me));
        int kept = 0;
        for (Map<String, Object> a : mine) if (keep.contains(intField(a, "album_id", 0))) kept++;
        if (kept + added.size() == 0) throw ApiError.bad("上传数量不能为空");
        if (kept + added.size() > MAX_ALBUM) throw ApiError.bad("相册最多" + MAX_ALBUM + "张");
        List<Map<String, Object>> table = req.state().table("user_albums");
        table.removeIf(a -> intField(a, "user_id", 0) == id(me) && !keep.contains(intField(a, "album_id", 0)));
        for (Request.FilePart part : added) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("album_id", DiscoverRoutes.nextId(table, "album_id"));
            row.put("user_id", id(me));
            row.put("source_url", DiscoverRoutes.storedFile(req, part, "album", ".png"));
            table.add(row);
        }
        return Server.success("相册已更新");
    }

    // ---- friends ----

    /** The caller's visit of to's page: one row per pair with its count, moved to the front with the new time. */
    static void visit(State st, int from, int to) {
        List<Map<String, Object>> visits = st.table("visits");
        int times = 0;
        for (Map<String, Object> v : rowsTo(st, "visits", "to_user_id", to)) {
            if (intField(v, "user_id", 0) == from) times = intField(v, "visits", 1);
        }
        visits.removeIf(v -> intField(v, "user_id", 0) == from && intField(v, "to_user_id", 0) == to);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", from);
        row.put("to_user_id", to);
        row.put("time", DiscoverRoutes.now());
        row.put("visits", times + 1);
        visits.add(0, row);
    }

    /**
     * page: the users in {@code table} related to the caller, as CheckFriendActivity reads them;
     * {@code toMe} lists those who point at the caller (fans, visitors) rather than the reverse.
     * With {@code vipOnly} a caller without VIP gets the first page blurred (vague_status 1).
     */
    private static Object friendLists(Request req, String table, boolean toMe, boolean vipOnly) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> rows = rowsTo(req.state(), table, toMe ? "to_user_id" : "user_id", id(me));
        boolean vague = vipOnly && intField(me, "vip_level", 1) <= 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : DiscoverRoutes.page(rows, vague ? 1 : req.intParam("page", 1))) {
            Map<String, Object> u = req.state().user(intField(r, toMe ? "user_id" : "to_user_id", 0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", u.get("user_id"));
            m.put("avatar", req.server().url(u.get("avatar")));
            m.put("nickname", u.get("nickname"));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vague_status", vague ? 1 : 2);
        m.put("avatar", req.server().url(me.get("avatar")));
        m.put("number", rows.size());
        m.put("user_lists", out);
        return m;
    }

    // ---- goddess authentication ----
    // Statuses as AuthenticationActivity reads them: realname 2 to do, 1 passed; join_status -1
    // none, 1 joined; call image / call video -1 none, 1 done; talent video / images -1 none,
    // 0 done. goddess_status 2 while applying (the steps open, 提交审核 shows), 3 while the
    // application is reviewed (审核中), 1 goddess (authentication finished), 4 refused.

    private static Object goddessAuthInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goddess_status", intField(me, "user_roles", 1) == CallRoutes.GODDESS_ROLE ? 1 : intField(me, "goddess_status", 2));
        m.put("realname_status", intField(me, "realname_status", 2));
        m.put("call_image_status", intField(me, "call_image_status", -1));
        m.put("call_video_status", intField(me, "call_video_status", -1));
        m.put("goddess_auth_video_status", intField(me, "goddess_auth_video_status", -1));
        m.put("goddess_auth_image_status", intField(me, "goddess_auth_image_status", -1));
        m.put("join_status", intField(me, "join_status", -1));
        for (String k : new String[]{"call_image_remark", "goddess_auth_video_remark", "goddess_auth_image_remark", "call_video_remark"}) {
            m.put(k, "");
        }
        return m;
    }

    private static Object realnameResult(Request req) {
        Map<String, Object> me = req.requireUser();
        if (me.get("realname") == null) throw new ApiError(10404, "未提交实名认证");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", me.get("realname"));
        m.put("ident_number", me.get("ident_number"));
        m.put("realname_status", intField(me, "realname_status", 2));
        return m;
    }

    /** name, ident_number (18 characters) and the three uploaded ID photos, all required. */
    private static Object realnameAuth(Request req) {
        Map<String, Object> me = req.requireUser();
        for (String k : new String[]{"name", "ident_number", "front_ident_photo", "back_ident_photo", "hand_ident_photo"}) {
            if (req.param(k, "").trim().isEmpty()) throw ApiError.bad("数据不能为空");
        }
        if (!req.param("ident_number").matches("\\d{17}[\\dXx]")) throw ApiError.bad("身份证号码格式错误");
        me.put("realname", req.param("name").trim());
        me.put("ident_number", req.param("ident_number"));
        me.put("realname_status", 1);
        return Server.success("实名认证已通过");
    }

    /** anchor_type 1 on one's own, 2 with a union (union_id required). */
    private static Object joinUnion(Request req) {
        Map<String, Object> me = req.requireUser();
        int type = req.intParam("anchor_type", 0);
        if (type != 1 && type != 2) throw ApiError.bad("请选择入驻方式");
        if (type == 2 && req.param("union_id", "").trim().isEmpty()) throw ApiError.bad("请填写公会ID");
        me.put("anchor_type", type);
        me.put("union_id", req.param("union_id", ""));
        me.put("join_status", 1);
        return Server.success("提交成功");
    }

    /** The call cover image or call video in {@code field}; larger than maxMb refused. */
    private static Object authUpload(Request req, String field, String statusKey, String kind, int maxMb) {
        Map<String, Object> me = req.requireUser();
        Request.FilePart part = req.file(field);
        if (part == null) throw ApiError.bad("请选择文件");
        if (part.bytes.length > maxMb * 1024L * 1024L) throw ApiError.bad("文件不能超过" + maxMb + "M");
        me.put(kind, DiscoverRoutes.storedFile(req, part, kind, kind.endsWith("video") ? ".mp4" : ".png"));
        me.put(statusKey, 1);
        return Server.success("上传成功");
    }

    /** Talent videos (media[0], media[1] as uploaded paths) or 3-6 images (media[] files). */
    private static Object authMedia(Request req, String statusKey, int min, int max) {
        Map<String, Object> me = req.requireUser();
        List<String> media = new ArrayList<>();
        for (Request.FilePart part : req.fileList("media[]")) media.add(DiscoverRoutes.storedFile(req, part, "goddess_auth", ".png"));
        for (int i = 0; req.param("media[" + i + "]") != null; i++) {
            if (!req.param("media[" + i + "]").isEmpty()) media.add(req.param("media[" + i + "]"));
        }
        if (media.size() < min || media.size() > max) throw ApiError.bad("请上传" + min + (min == max ? "" : "-" + max) + "个");
        me.put(statusKey.replace("_status", "_media"), media);
        me.put(statusKey, 0);
        return Server.success("提交成功");
    }

    /** Sends the goddess application once every step is done; it then waits for review (goddess_status 3). */
    private static Object goddessAuth(Request req) {
        Map<String, Object> me = req.requireUser();
        if (intField(me, "realname_status", 2) != 1 || intField(me, "call_image_status", -1) != 1
                || intField(me, "goddess_auth_video_status", -1) != 0 || intField(me, "goddess_auth_image_status", -1) != 0
                || intField(me, "join_status", -1) <= 0) {
            throw ApiError.bad("请先完成全部认证");
        }
        me.put("goddess_status", 3);
        return Server.success("提交成功");
    }

    // ---- friends: the four tabs of MyFriendsActivity ----

    /**
     * page: the users in {@code table} related to the caller, under {@code key}, as FriendItemData /
     * VistItemData read them; {@code toMe} lists those who point at the caller (fans, visitors).
     * follow_status 1 when the two follow each other, else 2; visit rows add their count and time.
     */
    private static Object friendRows(Request req, String table, boolean toMe, String key) {
        Map<String, Object> me = req.requireUser();
        State st = req.state();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : DiscoverRoutes.page(rowsTo(st, table, toMe ? "to_user_id" : "user_id", id(me)), req.intParam("page", 1))) {
            Map<String, Object> u = st.user(intField(r, toMe ? "user_id" : "to_user_id", 0));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", id(u));
            m.put("nickname", u.get("nickname"));
            m.put("avatar", req.server().url(u.get("avatar")));
            m.put("gender", intField(u, "gender", 0));
            m.put("per_sign", u.getOrDefault("per_sign", ""));
            m.put("age", intField(u, "age", 18));
            m.put("user_grade", Map.of("color", "#FF9800", "grade", "LV" + intField(u, "vip_level", 1)));
            if (table.equals("follows")) {
                m.put("follow_status", related(st, "follows", id(me), id(u)) && related(st, "follows", id(u), id(me)) ? 1 : 2);
            } else {
                m.put("visits", intField(r, "visits", 1));
                m.put("last_visit_time", r.get("time"));
            }
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, out);
        return m;
    }

    /** user_id's video page as the caller sees it (VideoHomepageData); a visit, as the home page is. */
    private static Object videoHomepage(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> t = target(req, "user_id");
        State st = req.state();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", id(t));
        m.put("user_roles", intField(t, "user_roles", 1));
        m.put("gender", intField(t, "gender", 0));
        m.put("vip_level", intField(t, "vip_level", 1));
        m.put("age", intField(t, "age", 18));
        m.put("nickname", t.get("nickname"));
        m.put("avatar", req.server().url(t.get("avatar")));
        m.put("per_sign", t.getOrDefault("per_sign", ""));
        m.put("city", t.getOrDefault("city", ""));
        m.put("yunxin_accid", t.get("yunxin_accid"));
        m.put("online_status", intField(t, "online_status", 2));
        m.put("video_price_text", intField(t, "video_price", 0) + "金币/分钟");
        m.put("call_video", req.server().url(t.get("call_video")));
        m.put("follow_status", related(st, "follows", id(me), id(t)) ? 1 : 0);
        if (id(me) != id(t)) visit(st, id(me), id(t));
        m.put("my_id", id(me));
        m.put("my_gender", intField(me, "gender", 0));
        m.put("my_roles", intField(me, "user_roles", 1));
        m.put("my_vip_level", intField(me, "vip_level", 1));
        // the caller's own number, which the goddess-application tip hands on
        m.put("mobile", me.getOrDefault("mobile", ""));
        return m;
    }

    /** The real-person photo or identification video in {@code field}: stored like the call media, its path answered. */
    @SuppressWarnings("unchecked")
    private static Object identifyUpload(Request req, String field, String kind, int maxMb) {
        Map<String, Object> m = (Map<String, Object>) authUpload(req, field, kind + "_status", kind, maxMb);
        m.put(field, req.requireUser().get(kind));
        return m;
    }
}
