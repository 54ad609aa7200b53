// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): chat rooms
// — room info, mic seats, favourites, user cards and follows, room editing, order dispatch, gifts.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The /v4/chat_room endpoints and the follow endpoints the room's user card calls. Tables (seeded
 * from seed-chatroom.json): {@code chatrooms} (room_id, user_id owner, name, announcement,
 * welcome_speech, yunxin_room_id, meeting_name, rtmp_pull_url, push_url, compere_ids, compere,
 * boss, positions), {@code chatroom_favs} (user_id, room_id), {@code follows} (user_id,
 * to_user_id: who follows whom), {@code chatroom_gifts} (gift_id, name, img, price, type, svgtype), {@code chatroom_gift_nums}
 * (num, name), {@code chatroom_skills} (skill_id, name, icon), {@code chatroom_orders} and
 * {@code chatroom_gift_records} (written here). A seat holds a user id (0 = empty); positions are
 * the 8 okami seats.
 */
final class ChatroomRoutes {
    static final int SEATS = 8;

    private ChatroomRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/chat_room/info", ChatroomRoutes::info);
        s.route("/v4/chat_room/position_info", ChatroomRoutes::positionInfo);
        s.route("/v4/chat_room/upper_position", ChatroomRoutes::upperPosition);
        s.route("/v4/chat_room/lower_position", ChatroomRoutes::lowerPosition);
        s.route("/v4/chat_room/user_card_info", ChatroomRoutes::userCardInfo);
        s.route("/v4/chat_room/fav", req -> fav(req, true));
        s.route("/v4/chat_room/cancel_fav", req -> fav(req, false));
        s.route("/v4/user_follow/follow", req -> follow(req, true));
        s.route("/v4/user_follow/cancel_follow", req -> follow(req, false));
        s.route("/v4/chat_room/edit_info", ChatroomRoutes::editInfo);
        s.route("/v4/chat_room/modify_name", req -> modify(req, "room_name", "name", "请输入房间名称"));
        s.route("/v4/chat_room/modify_announcement", req -> modify(req, "announcement", "announcement", "请输入房间公告"));
        s.route("/v4/chat_room/modify_welcome_speech", req -> modify(req, "welcome_speech", "welcome_speech", "请输入欢迎语"));
        s.route("/v4/chat_room/send_order_map", ChatroomRoutes::sendOrderMap);
        s.route("/v4/chat_room/send_order", ChatroomRoutes::sendOrder);
        s.route("/v4/chat_room/gift", ChatroomRoutes::gift);
        s.route("/v4/chat_room/give_gift", ChatroomRoutes::giveGift);
    }

    // ---- helpers ----

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : o == null ? 0 : Integer.parseInt(String.valueOf(o));
    }

    static Map<String, Object> room(Request req) {
        int id = req.intParam("room_id", 0);
        for (Map<String, Object> r : req.state().table("chatrooms")) {
            if (num(r.get("room_id")) == id) return r;
        }
        throw new ApiError(ApiError.BAD_REQUEST, "房间不存在");
    }

    @SuppressWarnings("unchecked")
    static List<Object> positions(Map<String, Object> room) {
        List<Object> p = (List<Object>) room.get("positions");
        if (p == null) {
            p = new ArrayList<>();
            room.put("positions", p);
        }
        while (p.size() < SEATS) p.add(0);
        return p;
    }

    /** The seat as the app reads it: empty seats carry no account, nickname or avatar. */
    private static Map<String, Object> seat(Server s, Object userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> u = s.state().user(num(userId));
        if (u == null) {
            m.put("user_id", 0);
            return m;
        }
        m.put("user_id", u.get("user_id"));
        m.put("yunxin_accid", u.get("yunxin_accid"));
        m.put("nickname", u.get("nickname"));
        m.put("avatar", s.url(u.get("avatar")));
        return m;
    }

    private static boolean owns(Map<String, Object> u, Map<String, Object> room) {
        return num(room.get("user_id")) == num(u.get("user_id"));
    }

    @SuppressWarnings("unchecked")
    private static boolean mayHost(Map<String, Object> u, Map<String, Object> room) {
        List<Object> ids = (List<Object>) room.get("compere_ids");
        if (owns(u, room)) return true;
        if (ids == null) return false;
        for (Object id : ids) if (num(id) == num(u.get("user_id"))) return true;
        return false;
    }

    private static boolean has(List<Map<String, Object>> table, String k1, Object v1, String k2, Object v2) {
        for (Map<String, Object> r : table) {
            if (num(r.get(k1)) == num(v1) && num(r.get(k2)) == num(v2)) return true;
        }
        return false;
    }

    // ---- room and seats ----

    /** The room with the caller's own details (LiveRoomInfoData). */
    private static Object info(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> room = room(req);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.get("user_id"));
        m.put("yunxin_accid", u.get("yunxin_accid"));
        m.put("nickname", u.get("nickname"));
        m.put("avatar", req.server().url(u.get("avatar")));
        m.put("gender", u.get("gender"));
        m.put("age", u.getOrDefault("age", 18));
        m.put("fav_status", has(req.state().table("chatroom_favs"), "user_id", u.get("user_id"), "room_id", room.get("room_id")) ? 1 : 2);
        m.put("okami_status", num(u.get("okami_status")) == 1 ? 1 : 0);
        m.put("compere_status", mayHost(u, room) ? 1 : 0);
        for (String k : new String[]{"name", "announcement", "welcome_speech", "yunxin_room_id", "rtmp_pull_url", "push_url", "meeting_name"}) {
            m.put(k, room.get(k));
        }
        return m;
    }

    /** The host seat, the boss seat and the 8 okami seats (MettingRoomUserData). */
    private static Object positionInfo(Request req) {
        req.requireUser();
        return seating(req.server(), room(req));
    }

    private static Map<String, Object> seating(Server s, Map<String, Object> room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("compere", seat(s, room.get("compere")));
        m.put("boss", seat(s, room.get("boss")));
        List<Object> seats = new ArrayList<>();
        int taken = 0;
        List<Object> p = positions(room);
        for (int i = 0; i < SEATS; i++) {
            Map<String, Object> seat = seat(s, p.get(i));
            seat.put("position", i);
            if (num(p.get(i)) != 0) taken++;
            seats.add(seat);
        }
        m.put("position", seats);
        m.put("position_num", taken);
        return m;
    }

    private static void clearSeats(Map<String, Object> room, int userId) {
        if (num(room.get("compere")) == userId) room.put("compere", 0);
        if (num(room.get("boss")) == userId) room.put("boss", 0);
        List<Object> p = positions(room);
        for (int i = 0; i < SEATS; i++) if (num(p.get(i)) == userId) p.set(i, 0);
    }

    /** Seats the account: type 1 host (host right needed), 2 boss, 3 the first free okami seat. */
    private static Object upperPosition(Request req) {
        req.requireUser();
        Map<String, Object> room = room(req);
        Map<String, Object> u = req.state().userBy("yunxin_accid", req.param("yunxin_accid"));
        if (u == null) throw new ApiError(ApiError.BAD_REQUEST, "用户不存在");
        int uid = num(u.get("user_id"));
        int type = req.intParam("type", 0);
        if (type == 1) {
            if (!mayHost(u, room)) throw new ApiError(ApiError.BAD_REQUEST, "没有主持人权限");
            if (num(room.get("compere")) != 0 && num(room.get("compere")) != uid) throw new ApiError(ApiError.BAD_REQUEST, "主持位已有人");
            clearSeats(room, uid);
            room.put("compere", uid);
        } else if (type == 2) {
            if (num(room.get("boss")) != 0 && num(room.get("boss")) != uid) throw new ApiError(ApiError.BAD_REQUEST, "老板位已满");
            clearSeats(room, uid);
            room.put("boss", uid);
        } else if (type == 3) {
            List<Object> p = positions(room);
            if (!p.contains(uid)) {
                int free = p.indexOf(0);
                if (free < 0) throw new ApiError(ApiError.BAD_REQUEST, "大神位已满");
                clearSeats(room, uid);
                p.set(free, uid);
            }
        } else {
            throw new ApiError(ApiError.BAD_REQUEST, "麦位类型错误");
        }
        seatsChanged(req, u, room);
        return Server.success("上麦成功");
    }

    private static Object lowerPosition(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> room = room(req);
        Map<String, Object> u = req.state().userBy("yunxin_accid", req.param("yunxin_accid"));
        if (u != null) {
            clearSeats(room, num(u.get("user_id")));
            seatsChanged(req, me, room);
        }
        return Server.success("下麦成功");
    }

    /** Tells the room who sits where now (a type 11 message with the seats as position_info answers them). */
    private static void seatsChanged(Request req, Map<String, Object> by, Map<String, Object> room) {
        CallRoutes.roomMessage(by, room.get("yunxin_room_id"), 11, seating(req.server(), room));
    }

    // ---- user card, favourites, follows ----

    private static Object userCardInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> u = req.state().user(req.intParam("user_id", 0));
        if (u == null) throw new ApiError(ApiError.BAD_REQUEST, "用户不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"user_id", "gender", "nickname", "yunxin_accid"}) m.put(k, u.get(k));
        m.put("age", u.getOrDefault("age", 18));
        m.put("avatar", req.server().url(u.get("avatar")));
        m.put("follow_status", has(req.state().table("follows"), "user_id", me.get("user_id"), "to_user_id", u.get("user_id")) ? 1 : 2);
        Object skills = u.get("okami_skill_lists");
        m.put("okami_skill_lists", skills == null ? new ArrayList<>() : skills);
        return m;
    }

    private static Object fav(Request req, boolean add) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> room = room(req);
        List<Map<String, Object>> favs = req.state().table("chatroom_favs");
        boolean had = has(favs, "user_id", u.get("user_id"), "room_id", room.get("room_id"));
        if (add) {
            if (had) throw new ApiError(ApiError.BAD_REQUEST, "已经收藏过了");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user_id", u.get("user_id"));
            f.put("room_id", room.get("room_id"));
            favs.add(f);
            return Server.success("收藏成功");
        }
        if (!had) throw new ApiError(ApiError.BAD_REQUEST, "还没有收藏");
        favs.removeIf(f -> num(f.get("user_id")) == num(u.get("user_id")) && num(f.get("room_id")) == num(room.get("room_id")));
        return Server.success("取消收藏成功");
    }

    private static Object follow(Request req, boolean add) {
        Map<String, Object> u = req.requireUser();
        int target = req.intParam("follow_user_id", 0);
        if (req.state().user(target) == null) throw new ApiError(ApiError.BAD_REQUEST, "用户不存在");
        if (target == num(u.get("user_id"))) throw new ApiError(ApiError.BAD_REQUEST, "不能关注自己");
        List<Map<String, Object>> follows = req.state().table("follows");
        boolean had = has(follows, "user_id", u.get("user_id"), "to_user_id", target);
        if (add) {
            if (!had) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("user_id", u.get("user_id"));
                f.put("to_user_id", target);
                follows.add(f);
            }
            return Server.success("关注成功");
        }
        follows.removeIf(f -> num(f.get("user_id")) == num(u.get("user_id")) && num(f.get("to_user_id")) == target);
        return Server.success("取消关注成功");
    }

    // ---- room editing ----

    private static String cut(Object text) {
        String s = text == null ? "" : String.valueOf(text);
        return s.length() > 12 ? s.substring(0, 12) + "..." : s;
    }

    private static Map<String, Object> ownRoom(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> room = room(req);
        if (!mayHost(u, room)) throw new ApiError(ApiError.BAD_REQUEST, "没有权限编辑该房间");
        return room;
    }

    private static Object editInfo(Request req) {
        Map<String, Object> room = ownRoom(req);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"yunxin_room_id", "name", "announcement", "welcome_speech"}) m.put(k, room.get(k));
        m.put("announcement_cut", cut(room.get("announcement")));
        m.put("welcome_speech_cut", cut(room.get("welcome_speech")));
        return m;
    }

    private static Object modify(Request req, String param, String field, String emptyMsg) {
        Map<String, Object> room = ownRoom(req);
        String v = req.param(param);
        if (v == null || v.trim().isEmpty()) throw new ApiError(ApiError.BAD_REQUEST, emptyMsg);
        room.put(field, v);
        return Server.success("修改成功");
    }

    // ---- order dispatch ----

    private static Object sendOrderMap(Request req) {
        req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("remarks_tips", "请输入备注，如段位、要求");
        List<Object> skills = new ArrayList<>();
        for (Map<String, Object> sk : req.state().table("chatroom_skills")) {
            Map<String, Object> x = new LinkedHashMap<>(sk);
            x.put("icon", req.server().url(sk.get("icon")));
            skills.add(x);
        }
        m.put("skill_lists", skills);
        return m;
    }

    private static Object sendOrder(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> room = ownRoom(req);
        int skillId = req.intParam("skill_id", 0);
        boolean known = false;
        for (Map<String, Object> sk : req.state().table("chatroom_skills")) if (num(sk.get("skill_id")) == skillId) known = true;
        if (!known) throw new ApiError(ApiError.BAD_REQUEST, "请选择游戏类型");
        if (num(room.get("boss")) == 0) throw new ApiError(ApiError.BAD_REQUEST, "请等待老板上麦");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("room_id", room.get("room_id"));
        o.put("user_id", u.get("user_id"));
        o.put("boss_id", room.get("boss"));
        o.put("skill_id", skillId);
        o.put("gender", req.intParam("gender", 0));
        o.put("remarks", req.param("remarks", ""));
        o.put("status", "dispatching");
        req.state().table("chatroom_orders").add(o);
        return Server.success("派单成功");
    }

    // ---- gifts ----

    private static Object gift(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        List<Object> gifts = new ArrayList<>();
        for (Map<String, Object> g : req.state().table("chatroom_gifts")) {
            Map<String, Object> x = new LinkedHashMap<>(g);
            x.put("img", req.server().url(g.get("img")));
            x.put("price", String.valueOf(g.get("price")));
            gifts.add(x);
        }
        m.put("gift_lists", gifts);
        m.put("num_lists", req.state().table("chatroom_gift_nums"));
        m.put("balance", String.valueOf(num(u.get("balance"))));
        return m;
    }

    /**
     * Debits price x num for each receiver (user_id: one id or a comma list) from the caller's balance
     * and tells the room of each (a type 7 message: a banner for a gift of type 1, else its svgtype's animation).
     */
    private static Object giveGift(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> room = room(req);
        Map<String, Object> gift = null;
        for (Map<String, Object> g : req.state().table("chatroom_gifts")) {
            if (num(g.get("gift_id")) == req.intParam("gift_id", 0)) gift = g;
        }
        if (gift == null) throw new ApiError(ApiError.BAD_REQUEST, "礼物不存在");
        int count = req.intParam("num", 0);
        if (count <= 0) throw new ApiError(ApiError.BAD_REQUEST, "赠送数量错误");
        List<Integer> receivers = new ArrayList<>();
        for (String id : req.param("user_id", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            int rid = Integer.parseInt(id.trim());
            if (rid == num(u.get("user_id"))) throw new ApiError(ApiError.BAD_REQUEST, "不能送给自己");
            if (req.state().user(rid) == null) throw new ApiError(ApiError.BAD_REQUEST, "用户不存在");
            receivers.add(rid);
        }
        if (receivers.isEmpty()) throw new ApiError(ApiError.BAD_REQUEST, "当前麦位还没有人");
        int total = num(gift.get("price")) * count * receivers.size();
        int balance = num(u.get("balance"));
        if (balance < total) throw new ApiError(ApiError.BAD_REQUEST, "余额不足，请先充值");
        u.put("balance", balance - total);
        for (int rid : receivers) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("room_id", room.get("room_id"));
            r.put("from_user_id", u.get("user_id"));
            r.put("to_user_id", rid);
            r.put("gift_id", gift.get("gift_id"));
            r.put("num", count);
            r.put("gold", num(gift.get("price")) * count);
            req.state().table("chatroom_gift_records").add(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", u.get("nickname"));
            data.put("toname", req.state().user(rid).get("nickname"));
            data.put("num", count);
            data.put("avatar", req.server().url(u.get("avatar")));
            data.put("smallurl", req.server().url(gift.get("img")));
            data.put("type", gift.get("type"));
            data.put("svgtype", gift.get("svgtype"));
            CallRoutes.roomMessage(u, room.get("yunxin_room_id"), 7, data);
        }
        return Server.success("赠送成功");
    }
}
