// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): one-to-one video
// and voice calls, gifts in a call, follow from a call, the beauty switch, goddess invitations.
package server;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.StubMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The /v4/avchat endpoints and the call-related ones of /v4/user and /v4/chat. A call is a row of
 * table "calls" ({room_id, caller_id, callee_id, type 1 video / 2 voice, status calling, talking,
 * ended or missed, price per minute, payer_id, duration, cost}). The payer is the party that is
 * not a goddess (user_roles 3); the price is the goddess's video_price / audio_price (no goddess:
 * free). The backend tells the other side of a call through the IM cloud's custom notifications
 * (types as the app's CustomerNotificationMsgType: 100 invite, 101 answered, 102 hung up, 103
 * settlement) and sends gift messages (custom IM messages of type 13, requests 12), through the
 * in-process IM cloud that runs beside it.
 */
public final class CallRoutes {

    static final int VIDEO = 1;
    static final int VOICE = 2;
    static final int GODDESS_ROLE = 3;
    static final String GOLD_NAME = "金币";
    static final int ERROR_NO_MONEY = 1002;
    static final int ERROR_BUSY = 1003;

    private static final Gson GSON = new Gson();

    private CallRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/avchat/video_call", req -> call(req, VIDEO));
        s.route("/v4/avchat/voice_call", req -> call(req, VOICE));
        s.route("/v4/avchat/answer", CallRoutes::answer);
        s.route("/v4/avchat/hang_up", CallRoutes::hangUp);
        s.route("/v4/avchat/un_call", CallRoutes::unCall);
        s.route("/v4/avchat/follow", req -> follow(req, true));
        s.route("/v4/avchat/cancel_follow", req -> follow(req, false));
        s.route("/v4/avchat/gift_lists", CallRoutes::giftLists);
        s.route("/v4/avchat/gift_info", CallRoutes::giftInfo);
        s.route("/v4/avchat/send_gift", CallRoutes::sendGift);
        s.route("/v4/avchat/request_gift", CallRoutes::requestGift);
        s.route("/v4/user/set_beauty_status", CallRoutes::setBeautyStatus);
        s.route("/v4/chat/to_invite_info", CallRoutes::toInviteInfo);
        s.route("/v4/chat/call_info", CallRoutes::callInfoCheck);
        s.route("/v4/chat/un_call_ring_off", CallRoutes::ringOff);
        s.route("/v4/chat/to_call_off", CallRoutes::toCallOff);
    }

    // ---- calls ----

    private static Object call(Request req, int type) {
        Map<String, Object> caller = req.requireUser();
        Map<String, Object> callee = req.state().user(req.intParam("to_user_id", -1));
        if (callee == null || callee == caller) {
            throw ApiError.bad("用户不存在");
        }
        if (activeCall(req.state(), id(callee)) != null || activeCall(req.state(), id(caller)) != null) {
            throw new ApiError(ERROR_BUSY, "对方正在通话中，请稍后再拨");
        }
        Map<String, Object> goddess = isGoddess(callee) ? callee : isGoddess(caller) ? caller : null;
        int price = goddess == null ? 0 : num(goddess.get(type == VIDEO ? "video_price" : "audio_price"));
        Map<String, Object> payer = goddess == callee ? caller : callee;
        if (payer == caller && num(caller.get("balance")) < price) {
            throw new ApiError(ERROR_NO_MONEY, "您的余额不足，请先充值");
        }
        String roomId = "room" + req.state().randomHex(6);
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("room_id", roomId);
        call.put("caller_id", id(caller));
        call.put("callee_id", id(callee));
        call.put("type", type);
        call.put("status", "calling");
        call.put("price", price);
        call.put("payer_id", id(payer));
        call.put("duration", 0);
        call.put("cost", 0);
        req.state().table("calls").add(call);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("caller", 1);
        data.put("data", GSON.toJson(callInfo(req, call, caller, callee)));
        notify(caller, callee, 100, data);
        return callInfo(req, call, callee, caller);
    }

    /** What one side sees of the other ("other") in a call. */
    private static Map<String, Object> callInfo(Request req, Map<String, Object> call, Map<String, Object> other,
                                                Map<String, Object> viewer) {
        Server s = req.server();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", id(other));
        m.put("yunxin_accid", other.get("yunxin_accid"));
        m.put("room_id", call.get("room_id"));
        m.put("agora_url", "rtmp://127.0.0.1/live/" + call.get("room_id"));
        m.put("avatar", s.url(other.get("avatar")));
        m.put("nickname", other.get("nickname"));
        m.put("fans", "粉丝 " + fansOf(req.state(), id(other)));
        m.put("follow_status", follows(req.state(), id(viewer), id(other)) ? 1 : 2);
        m.put("price_text", call.get("price") + GOLD_NAME + "/分钟");
        Object bg = other.get("call_bg_status");
        m.put("call_bg_status", bg == null ? 1 : bg);
        m.put("call_images", other.get("call_image") == null ? "" : s.url(other.get("call_image")));
        m.put("call_video", other.get("call_video") == null ? "" : s.url(other.get("call_video")));
        return m;
    }

    private static Object answer(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> call = partyCall(req, u);
        if (!"calling".equals(call.get("status"))) {
            throw ApiError.bad("通话已结束");
        }
        call.put("status", "talking");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_id", call.get("room_id"));
        notify(u, other(req.state(), call, u), 101, data);
        return Server.success("已接通");
    }

    private static Object hangUp(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> call = partyCall(req, u);
        if (!"talking".equals(call.get("status"))) {
            return Server.success("通话已结束");
        }
        int duration = Math.max(0, req.intParam("duration", 0));
        int minutes = (duration + 59) / 60;
        Map<String, Object> payer = req.state().user(num(call.get("payer_id")));
        int cost = Math.min(num(payer.get("balance")), minutes * num(call.get("price")));
        payer.put("balance", num(payer.get("balance")) - cost);
        Map<String, Object> earner = other(req.state(), call, payer);
        earner.put("income", String.valueOf(num(earner.get("income")) + cost));
        call.put("status", "ended");
        call.put("duration", duration);
        call.put("cost", cost);

        Map<String, Object> caller = req.state().user(num(call.get("caller_id")));
        Map<String, Object> callee = req.state().user(num(call.get("callee_id")));
        settle(call, caller, callee, 1, duration, cost);
        settle(call, callee, caller, 0, duration, cost);
        WalletRoutes.recordCall(req.state(), call, true);
        return Server.success("已挂断");
    }

    /** The settlement notification (103) to "to", with its summary of the call with "other". */
    private static void settle(Map<String, Object> call, Map<String, Object> to, Map<String, Object> other,
                               int isCaller, int duration, int cost) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("nickname", other.get("nickname"));
        summary.put("avatar", other.get("avatar"));
        summary.put("duration", String.format("通话时长 %02d:%02d", duration / 60, duration % 60));
        summary.put("gold", String.valueOf(cost));
        summary.put("gold_name", GOLD_NAME);
        summary.put("text_a", num(call.get("payer_id")) == id(to) ? "本次通话消费" : "本次通话收益");
        summary.put("hang_up", 0);
        summary.put("hang_up_tags", "");
        summary.put("vip_level", other.get("vip_level"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_id", call.get("room_id"));
        data.put("caller", isCaller);
        data.put("data", GSON.toJson(summary));
        notify(other, to, 103, data);
    }

    private static Object unCall(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> call = partyCall(req, u);
        if ("calling".equals(call.get("status"))) {
            call.put("status", "missed");
            WalletRoutes.recordCall(req.state(), call, false);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("room_id", call.get("room_id"));
            notify(u, other(req.state(), call, u), 102, data);
        }
        return Server.success("已挂断");
    }

    /** The call of the room the user takes part in. */
    private static Map<String, Object> partyCall(Request req, Map<String, Object> u) {
        String roomId = req.param("room_id", "");
        for (Map<String, Object> call : req.state().table("calls")) {
            if (roomId.equals(call.get("room_id"))
                    && (num(call.get("caller_id")) == id(u) || num(call.get("callee_id")) == id(u))) {
                return call;
            }
        }
        throw ApiError.bad("通话不存在");
    }

    /** The user's call that is ringing or under way, or null. */
    static Map<String, Object> activeCall(State state, int userId) {
        for (Map<String, Object> call : state.table("calls")) {
            Object st = call.get("status");
            if (("calling".equals(st) || "talking".equals(st))
                    && (num(call.get("caller_id")) == userId || num(call.get("callee_id")) == userId)) {
                return call;
            }
        }
        return null;
    }

    private static Map<String, Object> other(State state, Map<String, Object> call, Map<String, Object> u) {
        int otherId = num(call.get("caller_id")) == id(u) ? num(call.get("callee_id")) : num(call.get("caller_id"));
        return state.user(otherId);
    }

    // ---- follow ----

    private static Object follow(Request req, boolean follow) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> target = req.state().user(req.intParam("follow_userid", -1));
        if (target == null || target == u) {
            throw ApiError.bad("用户不存在");
        }
        List<Map<String, Object>> follows = req.state().table("follows");
        follows.removeIf(f -> num(f.get("user_id")) == id(u) && num(f.get("to_user_id")) == id(target));
        if (follow) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user_id", id(u));
            f.put("to_user_id", id(target));
            follows.add(f);
        }
        return Server.success(follow ? "关注成功" : "已取消关注");
    }

    static boolean follows(State state, int userId, int targetId) {
        for (Map<String, Object> f : state.table("follows")) {
            if (num(f.get("user_id")) == userId && num(f.get("to_user_id")) == targetId) return true;
        }
        return false;
    }

    private static int fansOf(State state, int userId) {
        int n = 0;
        for (Map<String, Object> f : state.table("follows")) {
            if (num(f.get("to_user_id")) == userId) n++;
        }
        return n;
    }

    // ---- gifts ----

    private static Object giftLists(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Object> gifts = new ArrayList<>();
        for (Map<String, Object> g : req.state().table("gifts")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gift_id", g.get("gift_id"));
            m.put("name", g.get("name"));
            m.put("images", req.server().url(g.get("images")));
            m.put("price_text", g.get("price") + GOLD_NAME);
            m.put("quantities", g.get("quantities"));
            gifts.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance_text", "余额：" + num(u.get("balance")) + GOLD_NAME);
        m.put("gift_lists", gifts);
        return m;
    }

    private static Map<String, Object> gift(Request req) {
        int giftId = req.intParam("gift_id", -1);
        for (Map<String, Object> g : req.state().table("gifts")) {
            if (num(g.get("gift_id")) == giftId) return g;
        }
        throw ApiError.bad("请选择礼物");
    }

    private static int giftNum(Request req) {
        int n = req.intParam("gift_num", 0);
        if (n <= 0) throw ApiError.bad("礼物数量有误");
        return n;
    }

    private static Object giftInfo(Request req) {
        req.requireUser();
        Map<String, Object> g = gift(req);
        int n = giftNum(req);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gift_id", g.get("gift_id"));
        m.put("gift_price", num(g.get("price")) * n);
        m.put("gold_name", GOLD_NAME);
        m.put("gift_images", req.server().url(g.get("images")));
        m.put("gift_num", String.valueOf(n));
        return m;
    }

    private static Object sendGift(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> g = gift(req);
        int n = giftNum(req);
        Map<String, Object> to = req.state().userBy("yunxin_accid", req.param("to_yunxin_accid"));
        if (to == null || to == u) throw ApiError.bad("用户不存在");
        int total = num(g.get("price")) * n;
        if (num(u.get("balance")) < total) {
            throw new ApiError(ERROR_NO_MONEY, "您的余额不足，请先充值");
        }
        u.put("balance", num(u.get("balance")) - total);
        to.put("income", String.valueOf(num(to.get("income")) + total));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("user_id", id(u));
        record.put("to_user_id", id(to));
        record.put("gift_id", g.get("gift_id"));
        record.put("gift_num", n);
        record.put("total", total);
        req.state().table("call_gift_records").add(record);

        giftMessage(req, u, to, g, n, total);
        return Server.success("赠送成功");
    }

    /** The gift message (custom IM message of type 13) for n of the gift g, worth total, from u to the user to. */
    static void giftMessage(Request req, Map<String, Object> u, Map<String, Object> to, Map<String, Object> g, int n, int total) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gift_animation", g.get("animation"));
        data.put("gift_images", req.server().url(g.get("images")));
        data.put("gift_price_text", String.valueOf(total));
        data.put("to_nickname", to.get("nickname"));
        data.put("gift_num", n);
        data.put("gift_name", g.get("name"));
        message(u, to, 13, GSON.toJson(data));
    }

    private static Object requestGift(Request req) {
        Map<String, Object> u = req.requireUser();
        if (!isGoddess(u)) throw ApiError.bad("只有女神可以求礼物");
        Map<String, Object> g = gift(req);
        int n = giftNum(req);
        Map<String, Object> to = req.state().userBy("yunxin_accid", req.param("to_yunxin_accid"));
        if (to == null || to == u) throw ApiError.bad("用户不存在");
        askForGift(req, u, to, g, n);
        return Server.success("已向对方求礼物");
    }

    /**
     * A reward request for n of the gift g, from u to the user to: recorded (nothing is paid) and
     * sent as a custom IM message of type 12.
     */
    static void askForGift(Request req, Map<String, Object> u, Map<String, Object> to, Map<String, Object> g, int n) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(u));
        row.put("to_user_id", id(to));
        row.put("gift_id", g.get("gift_id"));
        row.put("gift_num", n);
        req.state().table("gift_requests").add(row);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gift_id", g.get("gift_id"));
        data.put("gift_num", n);
        data.put("gift_name", g.get("name"));
        data.put("gift_images", req.server().url(g.get("images")));
        message(u, to, 12, data);
    }

    // ---- beauty ----

    private static Object setBeautyStatus(Request req) {
        Map<String, Object> u = req.requireUser();
        int status = req.intParam("status", 0);
        if (status != 1 && status != 2) throw ApiError.bad("参数错误");
        u.put("beauty_status", status);
        return Server.success(status == 1 ? "美颜已开启" : "美颜已关闭");
    }

    // ---- goddess invitations ----

    private static Map<String, Object> byAccid(Request req, String key) {
        Map<String, Object> u = req.state().userBy("yunxin_accid", req.param(key));
        if (u == null) throw ApiError.bad("用户不存在");
        return u;
    }

    private static int priceOf(Map<String, Object> goddess, int type) {
        return num(goddess.get(type == VIDEO ? "video_price" : "audio_price"));
    }

    /** Who invites the user to a call (type 1 video, 2 voice), for the invitation screen. */
    private static Object toInviteInfo(Request req) {
        req.requireUser();
        Map<String, Object> from = byAccid(req, "from_yunxin_accid");
        int type = req.intParam("type", VIDEO);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("invite_avatar", req.server().url(from.get("avatar")));
        m.put("invite_nickname", from.get("nickname"));
        m.put("system_tips", "接听后按" + priceOf(from, type) + GOLD_NAME + "/分钟计费");
        Object bg = from.get("call_bg_status");
        m.put("call_bg_status", bg == null ? 1 : bg);
        m.put("call_images", from.get("call_image") == null ? "" : req.server().url(from.get("call_image")));
        m.put("call_video", from.get("call_video") == null ? "" : req.server().url(from.get("call_video")));
        return m;
    }

    /**
     * Whether the user may call the goddess who invited: balance_tips when the balance does not
     * cover a minute, answer_status 2 when she is in a call (with other goddesses to try), else
     * chat_status 1 and her user id.
     */
    private static Object callInfoCheck(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> goddess = byAccid(req, "to_yunxin_accid");
        int type = req.intParam("type", VIDEO);
        int price = priceOf(goddess, type);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", id(goddess));
        m.put("type", type);
        m.put("answer_user_id", id(goddess));
        m.put("answer_nickname", goddess.get("nickname"));
        m.put("answer_avatar", req.server().url(goddess.get("avatar")));
        m.put("price_text", price + GOLD_NAME + "/分钟");
        m.put("follow_status", follows(req.state(), id(u), id(goddess)) ? 1 : 2);
        if (num(u.get("balance")) < price) {
            m.put("balance_tips", "您的余额不足" + price + GOLD_NAME + "，请先充值");
        }
        boolean busy = activeCall(req.state(), id(goddess)) != null;
        m.put("answer_status", busy ? 2 : 1);
        m.put("answer_status_tips", busy ? "女神正在通话中，看看其他女神吧" : "");
        m.put("chat_status", busy ? 2 : 1);
        List<Object> others = new ArrayList<>();
        if (busy) {
            for (Map<String, Object> other : req.state().users()) {
                if (isGoddess(other) && other != goddess && activeCall(req.state(), id(other)) == null) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("user_id", id(other));
                    g.put("nickname", other.get("nickname"));
                    g.put("avatar", req.server().url(other.get("avatar")));
                    others.add(g);
                }
            }
        }
        m.put("goddess_list", others);
        return m;
    }

    /** The invited user turns the invitation down (hang_up 3) or lets it ring off; kept in "invitation_ring_offs". */
    private static Object ringOff(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> from = byAccid(req, "from_yunxin_accid");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(u));
        row.put("from_user_id", id(from));
        row.put("type", req.intParam("type", VIDEO));
        row.put("hang_up", req.param("hang_up", ""));
        req.state().table("invitation_ring_offs").add(row);
        return Server.success("已拒绝");
    }

    /**
     * A call (type) from_yunxin_accid (the caller) could not pay for, given up: kept as a missed
     * call, so to_yunxin_accid finds it among the missed calls.
     */
    private static Object toCallOff(Request req) {
        Map<String, Object> u = req.requireUser();
        if (!String.valueOf(u.get("yunxin_accid")).equals(req.param("from_yunxin_accid"))) {
            throw ApiError.bad("参数错误");
        }
        Map<String, Object> to = byAccid(req, "to_yunxin_accid");
        if (to == u) throw ApiError.bad("用户不存在");
        int type = req.intParam("type", VIDEO);
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("room_id", "room" + req.state().randomHex(6));
        call.put("caller_id", id(u));
        call.put("callee_id", id(to));
        call.put("type", type);
        call.put("status", "missed");
        call.put("price", priceOf(to, type));
        call.put("payer_id", id(u));
        call.put("duration", 0);
        call.put("cost", 0);
        req.state().table("calls").add(call);
        WalletRoutes.recordCall(req.state(), call, false);
        return Server.success("已挂断");
    }

    // ---- helpers ----

    static boolean isGoddess(Map<String, Object> u) {
        return num(u.get("user_roles")) == GODDESS_ROLE;
    }

    static int id(Map<String, Object> u) {
        return num(u.get("user_id"));
    }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JSON {"type": type, "data": data} of a custom notification or message. */
    private static String envelope(int type, Object data) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", type);
        content.put("data", data);
        return GSON.toJson(content);
    }

    /** A custom notification {"type": type, "data": data} from one user to the other. */
    static void notify(Map<String, Object> from, Map<String, Object> to, int type, Map<String, Object> data) {
        String json = envelope(type, data);
        Server.log("IM notification " + from.get("yunxin_accid") + " -> " + to.get("yunxin_accid") + ": " + json);
        CustomNotification n = new CustomNotification();
        n.setSessionId(String.valueOf(to.get("yunxin_accid")));
        n.setSessionType(SessionTypeEnum.P2P);
        n.setContent(json);
        StubCloud.get().deliverNotification(String.valueOf(from.get("yunxin_accid")), n);
    }

    /** A custom IM message {"type": type, "data": data} sent in from's name; both copies hold what the app's parser makes of it, and from's own client hears its copy too. */
    static void message(Map<String, Object> from, Map<String, Object> to, int type, Object data) {
        String attachJson = envelope(type, data);
        Server.log("IM message " + from.get("yunxin_accid") + " -> " + to.get("yunxin_accid") + ": " + attachJson);
        StubMessage msg = (StubMessage) MessageBuilder.createCustomMessage(String.valueOf(to.get("yunxin_accid")),
                SessionTypeEnum.P2P, send -> attachJson);
        StubCloud.get().deliverOnBehalf(String.valueOf(from.get("yunxin_accid")), msg);
    }

    /** A custom chat-room message {"type": type, "data": data} sent into the room in from's name. */
    static void roomMessage(Map<String, Object> from, Object roomId, int type, Object data) {
        String json = envelope(type, data);
        Server.log("IM room message " + from.get("yunxin_accid") + " -> " + roomId + ": " + json);
        StubCloud.get().sendChatRoomMessageOnBehalf(String.valueOf(from.get("yunxin_accid")),
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), send -> json));
    }
}
