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
        s.route("/v4/home/search", HomeRoutes::search);
        s.route("/v4/home/do_match", HomeRoutes::doMatch);
        s.route("/v4/okami_skill/info", HomeRoutes::okamiSkillInfo);
        s.route("/v4/okami_skill/evaluate_lists", HomeRoutes::evaluateLists);
        s.route("/v4/order/store", HomeRoutes::orderStore);
        s.route("/v4/order/voucher_lists", HomeRoutes::orderVouchers);
        s.route("/v4/order/pay", HomeRoutes::orderPay);
        s.route("/v4/seek_chat/cancel_seek", HomeRoutes::cancelSeek);
        s.route("/v4/skill/more_skill_lists", HomeRoutes::moreSkillLists);
        s.route("/v4/okami_skill/map", HomeRoutes::okamiSkillMap);
        s.route("/v4/okami_skill/lists", HomeRoutes::okamiSkillLists);
        s.route("/v4/share/android_h5_okami_skill", HomeRoutes::shareOkamiSkill);
        s.route("/v4/quick_order/store", HomeRoutes::quickOrderStore);
        s.route("/v4/quick_order/pay", HomeRoutes::quickOrderPay);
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
        return intField(u, "user_roles", 1) == CallRoutes.GODDESS_ROLE;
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

    /** Users whose nickname holds the keyword, or whose id is the keyword; the caller is left out. */
    private static Object search(Request req) {
        Map<String, Object> me = req.requireUser();
        String name = req.param("name", "").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : req.state().users()) {
            if (u.get("user_id").equals(me.get("user_id")) || name.isEmpty()) continue;
            if (String.valueOf(u.get("nickname")).contains(name) || String.valueOf(u.get("user_id")).equals(name)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", u.get("user_id"));
                m.put("gender", u.get("gender"));
                m.put("age", intField(u, "age", 0));
                m.put("nickname", u.get("nickname"));
                m.put("avatar", req.server().url(u.get("avatar")));
                m.put("per_sign", u.get("sign") == null ? "" : u.get("sign"));
                m.put("profession_tags", u.get("profession_tags") == null ? "" : u.get("profession_tags"));
                found.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("search_lists", page(found, req.intParam("page", 1)));
        return m;
    }

    static final int MATCH_TIMES = 5;

    /**
     * Matches the caller with the next goddess (user_roles 3) who is not in do-not-disturb, in
     * turn after the last one matched. A user has {@value #MATCH_TIMES} matches; with none left the
     * answer is error_code 0 (no retry), with no goddess free it is error_code 1 (retry offered).
     */
    private static Object doMatch(Request req) {
        Map<String, Object> me = req.requireUser();
        int used = intField(me, "match_times_used", 0);
        if (used >= MATCH_TIMES) throw new ApiError(0, "今日匹配次数已用完，明天再来吧");
        List<Map<String, Object>> free = new ArrayList<>();
        for (Map<String, Object> u : req.state().users()) {
            if (isGoddess(u) && !u.get("user_id").equals(me.get("user_id")) && intField(u, "is_disturb", 1) != 2) free.add(u);
        }
        if (free.isEmpty()) throw new ApiError(1, "暂时没有空闲的女神，请稍后再试");
        free.sort((a, b) -> id(a.get("user_id")) - id(b.get("user_id")));
        int last = intField(me, "last_match_id", 0);
        Map<String, Object> g = free.get(0);
        for (Map<String, Object> u : free) {
            if (id(u.get("user_id")) > last) {
                g = u;
                break;
            }
        }
        me.put("match_times_used", used + 1);
        me.put("last_match_id", g.get("user_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.get("user_id"));
        m.put("nickname", g.get("nickname"));
        m.put("avatar", req.server().url(g.get("avatar")));
        m.put("age", g.get("age") == null ? "" : String.valueOf(g.get("age")));
        m.put("profession_tags", g.get("profession_tags") == null ? "" : g.get("profession_tags"));
        m.put("province", g.get("province") == null ? "" : g.get("province"));
        m.put("city", g.get("city") == null ? "" : g.get("city"));
        m.put("yunxin_accid", g.get("yunxin_accid"));
        m.put("times", MATCH_TIMES - used - 1);
        m.put("success_msg", "匹配成功");
        List<String> tags = new ArrayList<>();
        if (g.get("tags") instanceof List) for (Object t : (List<?>) g.get("tags")) tags.add(String.valueOf(t));
        m.put("tags", tags);
        return m;
    }

    // ---- a provider's skill page and its orders (orders go into the wallet's user_orders) ----

    static Map<String, Object> skill(Request req) {
        Map<String, Object> sk = WalletRoutes.row(req, "okami_skills", "okami_skill_id", req.intParam("okami_skill_id", 0));
        if (sk == null) throw ApiError.bad("技能不存在");
        return sk;
    }

    /** receipt_status of the provider's order settings (wallet's okami_settings): 1 free, 2 busy. */
    static int receiptStatus(Request req, int okamiId) {
        for (Map<String, Object> r : req.state().table("okami_settings")) {
            if (WalletRoutes.id(r, "user_id") == okamiId) return WalletRoutes.id(r, "receipt_status");
        }
        return 1;
    }

    private static Object okamiSkillInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> sk = skill(req);
        int okamiId = WalletRoutes.id(sk, "user_id");
        Map<String, Object> okami = req.state().user(okamiId);
        int myId = id(me.get("user_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("okami_skill_id", sk.get("okami_skill_id"));
        m.put("okami_user_id", okamiId);
        m.put("yunxin_accid", okami.get("yunxin_accid"));
        m.put("gender", okami.get("gender"));
        m.put("me_status", okamiId == myId ? 1 : 2);
        m.put("follow_status", followed(req.state(), myId).contains(okamiId) ? 1 : 2);
        m.put("age", intField(okami, "age", 0));
        m.put("avatar", req.server().url(okami.get("avatar")));
        m.put("nickname", okami.get("nickname"));
        m.put("tags", WalletRoutes.text(sk.get("tags")));
        m.put("receipts_text", "接单" + sk.get("receipts") + "次");
        m.put("price", sk.get("price"));
        m.put("price_unit", "金币");
        m.put("price_type", sk.get("price_type"));
        m.put("evaluates", evaluations(req, sk).size());
        m.put("audio_duration", intField(sk, "audio_duration", 0));
        m.put("audio", req.server().url(sk.get("audio")));
        m.put("praise", "好评率100%");
        m.put("remarks", WalletRoutes.text(sk.get("remarks")));
        m.put("skill_name", sk.get("skill_name"));
        m.put("skill_grade", SkillRoutes.gradeName(req, sk));
        m.put("user_grade", Map.of("color", "#FF9800", "grade", "LV" + intField(okami, "vip_level", 1)));
        boolean busy = receiptStatus(req, okamiId) == 2;
        Map<String, Object> rs = new LinkedHashMap<>();
        rs.put("status", busy ? 2 : 1);
        rs.put("color", busy ? "#999999" : "#4CAF50");
        rs.put("text", busy ? "忙碌中" : "可接单");
        rs.put("describe", busy ? "对方正忙，暂不接受新订单" : "");
        m.put("receipt_status_group", rs);
        List<String> focus = new ArrayList<>();
        focus.add(req.server().url(okami.get("avatar")));
        m.put("focus", focus);
        return m;
    }

    /** The finished, evaluated orders of a skill (matched by provider and skill name), newest first. */
    static List<Map<String, Object>> evaluations(Request req, Map<String, Object> sk) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : req.state().table("user_orders")) {
            if (WalletRoutes.id(o, "okami_user_id") == WalletRoutes.id(sk, "user_id") && sk.get("skill_name").equals(o.get("skill_name"))
                    && intField(o, "evaluate_status", 0) == 1) {
                Map<String, Object> buyer = req.state().user(WalletRoutes.id(o, "user_id"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", o.get("user_id"));
                m.put("nickname", buyer == null ? "" : buyer.get("nickname"));
                m.put("avatar", buyer == null ? "" : req.server().url(buyer.get("avatar")));
                m.put("content", WalletRoutes.text(o.get("comment")));
                m.put("evaluate_time", WalletRoutes.text(o.get("order_time")));
                m.put("score", intField(o, "score", 0));
                out.add(0, m);
            }
        }
        return out;
    }

    private static Object evaluateLists(Request req) {
        req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("evaluate_lists", page(evaluations(req, skill(req)), req.intParam("page", 1)));
        return m;
    }

    static final int[] DURATIONS = {1, 2, 3};

    /** What an order of the skill would be: provider, price, the durations and the buyer's balance. */
    private static Object orderStore(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> sk = skill(req);
        Map<String, Object> okami = req.state().user(WalletRoutes.id(sk, "user_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("okami_user_id", okami.get("user_id"));
        m.put("okami_user_nickname", okami.get("nickname"));
        m.put("okami_user_avatar", req.server().url(okami.get("avatar")));
        m.put("skill_name", sk.get("skill_name"));
        m.put("price", Float.parseFloat(String.valueOf(sk.get("price"))));
        m.put("price_unit", "金币/" + sk.get("price_type"));
        m.put("balance", String.valueOf(intField(me, "balance", 0)));
        List<Map<String, Object>> durations = new ArrayList<>();
        for (int d : DURATIONS) durations.add(Map.of("duration", d, "name", d + sk.get("price_type").toString()));
        m.put("duration_lists", durations);
        return m;
    }

    /** The buyer's unused, unexpired wallet vouchers whose condition ("满N可用") the order meets. */
    static List<Map<String, Object>> usableVouchers(Request req, Map<String, Object> me, int amount) {
        List<Map<String, Object>> out = new ArrayList<>();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (Map<String, Object> v : req.state().table("vouchers")) {
            if (WalletRoutes.id(v, "user_id") != id(me.get("user_id")) || intField(v, "used", 0) == 1) continue;
            if (WalletRoutes.text(v.get("deadline")).compareTo(today) < 0) continue;
            String cond = WalletRoutes.text(v.get("condition")).replaceAll("[^0-9]", "");
            if (!cond.isEmpty() && amount < Integer.parseInt(cond)) continue;
            out.add(v);
        }
        return out;
    }

    static int amount(Map<String, Object> sk, int duration) {
        return Integer.parseInt(String.valueOf(sk.get("price"))) * duration;
    }

    private static Object orderVouchers(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> sk = skill(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : usableVouchers(req, me, amount(sk, req.intParam("duration", 1)))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("voucher_id", v.get("voucher_id"));
            m.put("type", 1);
            m.put("calc_number", Float.parseFloat(WalletRoutes.text(v.get("money"))));
            m.put("name", v.get("name"));
            m.put("remarks", v.get("range"));
            m.put("expiry_time", v.get("deadline"));
            m.put("text", v.get("money"));
            m.put("text_a", v.get("condition"));
            m.put("text_b", v.get("range"));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("voucher_lists", out);
        return m;
    }

    /**
     * Places an order in the wallet's user_orders (waiting for the provider). type balance: the
     * amount less the voucher is debited from the coin balance, refused when it falls short;
     * type wechat: the order waits unpaid (pay_status 0) with a WeChat request that never completes.
     * A busy provider (receipt_status 2) takes no orders.
     */
    private static Object orderPay(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> sk = skill(req);
        int okamiId = WalletRoutes.id(sk, "user_id");
        if (okamiId == id(me.get("user_id"))) throw ApiError.bad("不能给自己下单");
        if (receiptStatus(req, okamiId) == 2) throw ApiError.bad("对方正忙，暂不接受新订单");
        int duration = req.intParam("duration", 1);
        int amount = amount(sk, duration);
        Map<String, Object> voucher = null;
        String vid = req.param("user_voucher_id", "");
        if (!vid.isEmpty()) {
            for (Map<String, Object> v : usableVouchers(req, me, amount)) {
                if (String.valueOf(v.get("voucher_id")).equals(vid)) voucher = v;
            }
            if (voucher == null) throw ApiError.bad("优惠券不可用");
            amount = Math.max(0, amount - Integer.parseInt(WalletRoutes.text(voucher.get("money"))));
        }
        String type = req.param("type", "balance");
        boolean wechat = "wechat".equals(type);
        if (!wechat && intField(me, "balance", 0) < amount) throw ApiError.bad("余额不足，请先充值");
        List<Map<String, Object>> orders = req.state().table("user_orders");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", WalletRoutes.nextId(orders, "order_id", 501));
        o.put("user_id", me.get("user_id"));
        o.put("okami_user_id", okamiId);
        o.put("skill_name", sk.get("skill_name"));
        o.put("price", sk.get("price"));
        o.put("duration", String.valueOf(duration));
        o.put("actual_amount", String.valueOf(amount));
        o.put("status", WalletRoutes.WAITING);
        o.put("evaluate_status", 0);
        o.put("order_time", WalletRoutes.now());
        o.put("pay_status", wechat ? 0 : 1);
        orders.add(o);
        Map<String, Object> m;
        if (wechat) {
            m = weChatPrepay(o.get("order_id"));
        } else {
            me.put("balance", intField(me, "balance", 0) - amount);
            if (voucher != null) voucher.put("used", 1);
            m = Server.success("下单成功");
            m.put("pay_status", 1);
        }
        m.put("order_id", o.get("order_id"));
        return m;
    }

    /** Cancels the caller's open seek (table seek_chats: user_id, status 1 seeking, 3 cancelled). */
    private static Object cancelSeek(Request req) {
        Map<String, Object> me = req.requireUser();
        for (Map<String, Object> seek : req.state().table("seek_chats")) {
            if (id(seek.get("user_id")) == id(me.get("user_id")) && intField(seek, "status", 0) == 1) {
                seek.put("status", 3);
                return Server.success("已取消求撩");
            }
        }
        throw ApiError.bad("当前没有进行中的求撩");
    }

    // ---- skill types (table skills: skill_id, name, icon, grades [{skill_grade_id, name}]) ----

    private static Object moreSkillLists(Request req) {
        req.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sk : req.state().table("skills")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("skill_id", sk.get("skill_id"));
            m.put("name", sk.get("name"));
            m.put("icon", req.server().url(sk.get("icon")));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("skill_lists", out);
        return m;
    }

    static Map<String, Object> skillType(Request req) {
        Map<String, Object> sk = WalletRoutes.row(req, "skills", "skill_id", req.intParam("skill_id", 0));
        if (sk == null) throw ApiError.bad("技能不存在");
        return sk;
    }

    /** The filter choices of a skill type: the genders and the type's grades. */
    private static Object okamiSkillMap(Request req) {
        req.requireUser();
        Map<String, Object> sk = skillType(req);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gender", List.of(Map.of("gender", 1, "name", "男"), Map.of("gender", 2, "name", "女")));
        m.put("skill_grade", sk.get("grades") == null ? new ArrayList<>() : sk.get("grades"));
        return m;
    }

    /**
     * The providers' offerings (okami_skills) of a skill type, matched by skill name; gender (the
     * provider's) and skill_grade_id filter when not 0.
     */
    private static Object okamiSkillLists(Request req) {
        req.requireUser();
        Map<String, Object> type = skillType(req);
        int gender = req.intParam("gender", 0);
        int grade = req.intParam("skill_grade_id", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sk : req.state().table("okami_skills")) {
            Map<String, Object> okami = req.state().user(WalletRoutes.id(sk, "user_id"));
            if (okami == null || !type.get("name").equals(sk.get("skill_name"))) continue;
            if (gender != 0 && intField(okami, "gender", 0) != gender) continue;
            if (grade != 0 && intField(sk, "skill_grade_id", 0) != grade) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("okami_skill_id", sk.get("okami_skill_id"));
            m.put("nickname", okami.get("nickname"));
            m.put("image", req.server().url(okami.get("avatar")));
            m.put("price", intField(sk, "price", 0));
            m.put("price_unit", "金币");
            m.put("price_type", sk.get("price_type"));
            m.put("receipts_text", "接单" + sk.get("receipts") + "次");
            m.put("audio", req.server().url(sk.get("audio")));
            m.put("audio_duration", intField(sk, "audio_duration", 0));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("okami_skill_lists", page(out, req.intParam("page", 1)));
        return m;
    }

    /** What a shared skill page shows: title, text, the page's link and the provider's avatar. */
    private static Object shareOkamiSkill(Request req) {
        req.requireUser();
        Map<String, Object> sk = skill(req);
        Map<String, Object> okami = req.state().user(WalletRoutes.id(sk, "user_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", okami.get("nickname") + "的" + sk.get("skill_name"));
        m.put("describe", sk.get("price") + "金币/" + sk.get("price_type") + "，快来下单吧");
        m.put("h5", req.server().url("/h5/okami_skill/" + sk.get("okami_skill_id")));
        m.put("avatar", req.server().url(okami.get("avatar")));
        return m;
    }

    // ---- quick orders: the caller's order request grabbed by a provider (im's robbing_orders) ----

    /** The leading number of a text such as "20金币/小时" or "1小时". */
    static int lead(Object text) {
        String digits = WalletRoutes.text(text).replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The caller's grabbed order request; refused when it is not theirs or nobody has grabbed it. */
    static Map<String, Object> grabbed(Request req, Map<String, Object> me) {
        Map<String, Object> r = WalletRoutes.row(req, "robbing_orders", "robbing_order_id", req.intParam("robbing_order_id", 0));
        if (r == null || WalletRoutes.id(r, "user_id") != id(me.get("user_id"))) throw ApiError.bad("订单不存在");
        if (r.get("robber_id") == null) throw ApiError.bad("还没有人接单");
        return r;
    }

    private static Object quickOrderStore(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> r = grabbed(req, me);
        Map<String, Object> okami = req.state().user(WalletRoutes.id(r, "robber_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", okami.get("nickname"));
        m.put("avatar", req.server().url(okami.get("avatar")));
        m.put("skill_name", r.get("skill_name"));
        m.put("duration", r.get("duration"));
        m.put("actual_price", lead(r.get("price_text")) * lead(r.get("duration")) + "金币");
        m.put("balance", String.valueOf(intField(me, "balance", 0)));
        return m;
    }

    /**
     * Pays a grabbed order request: an order for the provider goes into the wallet's user_orders.
     * type balance debits price times duration, refused when the balance falls short; type wechat
     * leaves the order unpaid (pay_status 0) with a WeChat request that never completes. An
     * order request is paid once.
     */
    private static Object quickOrderPay(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> r = grabbed(req, me);
        if (r.get("paid_order_id") != null) throw ApiError.bad("订单已支付");
        int amount = lead(r.get("price_text")) * lead(r.get("duration"));
        boolean wechat = "wechat".equals(req.param("type", "balance"));
        if (!wechat && intField(me, "balance", 0) < amount) throw ApiError.bad("余额不足，请先充值");
        List<Map<String, Object>> orders = req.state().table("user_orders");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", WalletRoutes.nextId(orders, "order_id", 501));
        o.put("user_id", me.get("user_id"));
        o.put("okami_user_id", r.get("robber_id"));
        o.put("skill_name", r.get("skill_name"));
        o.put("price", String.valueOf(lead(r.get("price_text"))));
        o.put("duration", String.valueOf(lead(r.get("duration"))));
        o.put("actual_amount", String.valueOf(amount));
        o.put("status", WalletRoutes.WAITING);
        o.put("evaluate_status", 0);
        o.put("order_time", WalletRoutes.now());
        o.put("pay_status", wechat ? 0 : 1);
        orders.add(o);
        Map<String, Object> m;
        if (wechat) {
            m = weChatPrepay(o.get("order_id"));
        } else {
            me.put("balance", intField(me, "balance", 0) - amount);
            r.put("paid_order_id", o.get("order_id"));
            m = Server.success("支付成功");
            m.put("pay_status", 1);
        }
        m.put("order_id", o.get("order_id"));
        return m;
    }

    /** The unpaid order's WeChat prepay answer: the app hands it to WeChat, which never pays here. */
    private static Map<String, Object> weChatPrepay(Object orderId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pay_status", 0);
        m.put("appid", "wx_stand_in");
        m.put("partnerid", "0");
        m.put("prepayid", "prepay_" + orderId);
        m.put("noncestr", "n" + orderId);
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("package", "Sign=WXPay");
        m.put("sign", "unsigned");
        return m;
    }
}
