// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the private chat's
// gifts (list, send with the balance debited, ask for a reward), the private photo prices and the
// check before a call from the chat screen.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The /v4/chat endpoints of the chat screen's actions. */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/chat/gift_lists", ChatRoutes::giftLists);
        s.route("/v4/chat/gift_reward", ChatRoutes::giftReward);
        s.route("/v4/chat/gift_seek_reward", ChatRoutes::giftSeekReward);
        s.route("/v4/chat/gift_seek_reward_info", ChatRoutes::giftSeekRewardInfo);
        s.route("/v4/chat/private_photo_price", ChatRoutes::privatePhotoPrice);
        s.route("/v4/chat/private_photo_pay", ChatRoutes::privatePay);
        s.route("/v4/chat/private_video_pay", ChatRoutes::privatePay);
        s.route("/v1/chat/verification", ChatRoutes::verification);
        s.route("/v4/chat/system_msg_lists", ChatRoutes::systemMsgLists);
        s.route("/v4/chat/clear_system_msg", ChatRoutes::clearSystemMsg);
        s.route("/v4/interact_msg/dynamic_lists", ChatRoutes::interactMsgLists);
        s.route("/v4/robbing_order/msg_lists", ChatRoutes::robbingLists);
        s.route("/v4/robbing_order/robbing", ChatRoutes::robbing);
        s.route("/v4/user/gentry", ChatRoutes::gentry);
    }

    private static int balance(Map<String, Object> u) {
        Object b = u.get("balance");
        return b == null ? 0 : ((Number) b).intValue();
    }

    /** The caller's balance and the gifts (ReceiveGiftAction: balance_text, gift_lists). */
    private static Object giftLists(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Map<String, Object> g : req.state().table("gifts")) {
            Map<String, Object> m = new LinkedHashMap<>(g);
            m.put("images", req.server().url(g.get("images")));
            m.put("price_text", g.get("price") + "金币");
            gifts.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance_text", "余额：" + balance(u) + "金币");
        m.put("gift_lists", gifts);
        return m;
    }

    private static Map<String, Object> gift(Request req) {
        int giftId = req.intParam("gift_id", 0);
        for (Map<String, Object> g : req.state().table("gifts")) {
            if (((Number) g.get("gift_id")).intValue() == giftId) return g;
        }
        throw ApiError.bad("礼物不存在");
    }

    private static Map<String, Object> receiver(Request req) {
        Map<String, Object> to = req.state().userBy("yunxin_accid", req.param("to_yunxin_accid", ""));
        if (to == null) throw ApiError.bad("用户不存在");
        return to;
    }

    /** Sends num of the gift to to_yunxin_accid, as a gift in a call: the price is taken from the sender's balance. */
    private static Object giftReward(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> g = gift(req);
        Map<String, Object> to = receiver(req);
        int num = Math.max(1, req.intParam("num", 1));
        int cost = ((Number) g.get("price")).intValue() * num;
        synchronized (req.state()) {
            if (balance(u) < cost) {
                Map<String, Object> m = Server.success("余额不足，请先充值");
                m.put("balance_status", 0);
                return m;
            }
            u.put("balance", balance(u) - cost);
            Object income = to.get("gift_income");
            to.put("gift_income", (income == null ? 0 : ((Number) income).intValue()) + cost);
        }
        CallRoutes.giftMessage(req, u, to, g, num, cost);
        return Server.success("赠送成功");
    }

    /** Asks to_yunxin_accid for num of the gift, as a request in a call does. */
    private static Object giftSeekReward(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> g = gift(req);
        Map<String, Object> to = receiver(req);
        CallRoutes.askForGift(req, u, to, g, req.intParam("num", 1));
        return Server.success("求赏已发送");
    }

    /**
     * What num of the gift asked for in a reward request costs the caller (MsgViewHolderReceiveGift's
     * GiftData), with the caller's balance.
     */
    private static Object giftSeekRewardInfo(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> g = gift(req);
        int num = Math.max(1, req.intParam("num", 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gift_id", g.get("gift_id"));
        m.put("gift_name", g.get("name"));
        m.put("gift_images", req.server().url(g.get("images")));
        m.put("gift_num", String.valueOf(num));
        m.put("gift_price", ((Number) g.get("price")).intValue() * num);
        m.put("gold_name", "金币");
        m.put("balance_text", "余额：" + balance(u) + "金币");
        return m;
    }

    /** The prices a private photo may carry (ImageAction: gold_name, text_a, price_lists). */
    private static Object privatePhotoPrice(Request req) {
        req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gold_name", "金币");
        m.put("text_a", "设置私密照价格，对方付费后查看");
        m.put("price_lists", req.state().table("private_photo_prices"));
        return m;
    }

    /**
     * Pays price for a private photo or video of to_yunxin_accid: taken from the viewer's balance and
     * credited to the sender's income; balance_status 0 when the balance falls short.
     */
    private static Object privatePay(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> to = receiver(req);
        int price = req.intParam("price", 0);
        if (price <= 0) throw ApiError.bad("价格错误");
        synchronized (req.state()) {
            if (balance(u) < price) {
                Map<String, Object> m = Server.success("余额不足，请先充值");
                m.put("balance_status", 0);
                return m;
            }
            u.put("balance", balance(u) - price);
            Object income = to.get("private_income");
            to.put("private_income", (income == null ? 0 : ((Number) income).intValue()) + price);
        }
        Server.log("private pay " + price + " from " + u.get("user_id") + " to " + to.get("user_id"));
        return Server.success("支付成功");
    }

    /**
     * Whether the caller may call toUid (callType 1 video, 2 voice), answered as {code, data}
     * (AVChatAction): balance_tips when the balance does not cover a minute of a goddess's price,
     * answer_status 2 when the callee is in a call, chat_status 2 when the callee set do-not-disturb.
     */
    private static Object verification(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> to = req.state().user(req.intParam("toUid", 0));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (to == null) {
            answer.put("code", 400);
            answer.put("message", "用户不存在");
            return answer;
        }
        int callType = req.intParam("callType", CallRoutes.VIDEO);
        int price = CallRoutes.isGoddess(to)
                ? CallRoutes.num(to.get(callType == CallRoutes.VIDEO ? "video_price" : "audio_price")) : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", to.get("user_id"));
        m.put("type", callType);
        if (balance(u) < price) {
            m.put("balance_tips", "您的余额不足" + price + "金币，请先充值");
        }
        boolean busy = CallRoutes.activeCall(req.state(), CallRoutes.id(to)) != null;
        m.put("answer_status", busy ? 2 : 1);
        m.put("answer_status_tips", busy ? "对方正在通话中，请稍后再试" : "");
        boolean disturb = CallRoutes.num(to.get("is_disturb")) == 2;
        m.put("chat_status", disturb ? 2 : 1);
        m.put("chat_status_tips", disturb ? "对方开启了免打扰" : "");
        answer.put("code", 200);
        answer.put("data", m);
        return answer;
    }

    private static int num(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    /** The user's rows of a table (its user_id column), one page of PAGE_SIZE. */
    private static List<Map<String, Object>> pageOf(Request req, String table, String userKey, Object userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (req.state()) {
            for (Map<String, Object> r : req.state().table(table)) {
                if (userKey == null || num(r.get(userKey)) == num(userId)) mine.add(r);
            }
        }
        return DiscoverRoutes.page(mine, req.intParam("page", 1));
    }

    /** The caller's system messages (content, send_time, url). */
    private static Object systemMsgLists(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : pageOf(req, "system_msgs", "user_id", u.get("user_id"))) {
            Map<String, Object> row = new LinkedHashMap<>(r);
            row.put("url", req.server().url(r.get("url")));
            rows.add(row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_lists", rows);
        return m;
    }

    private static Object clearSystemMsg(Request req) {
        Map<String, Object> u = req.requireUser();
        synchronized (req.state()) {
            req.state().table("system_msgs").removeIf(r -> num(r.get("user_id")) == num(u.get("user_id")));
        }
        return Server.success("已清空");
    }

    /** Likes and comments on the caller's dynamics (to_user_id), with who did it and the dynamic. */
    private static Object interactMsgLists(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : pageOf(req, "interact_msgs", "to_user_id", u.get("user_id"))) {
            Map<String, Object> m = new LinkedHashMap<>(r);
            Map<String, Object> from = req.state().user(num(r.get("user_id")));
            if (from != null) {
                m.put("nickname", from.get("nickname"));
                m.put("avatar", req.server().url(from.get("avatar")));
            }
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dynamic_lists", rows);
        return m;
    }

    /** Order requests open to grab (status 2) or already grabbed (3 by the caller, 4 by another). */
    private static Map<String, Object> robbingRow(Request req, Map<String, Object> r, Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        int robber = num(r.get("robber_id"));
        int status = robber == 0 ? 2 : robber == num(u.get("user_id")) ? 3 : 4;
        m.put("status", status);
        m.put("btn_text", status == 2 ? "抢单" : status == 3 ? "已抢单" : "已被抢");
        m.put("btn_color", status == 2 ? "#FF5A8C" : "#CCCCCC");
        Map<String, Object> from = req.state().user(num(r.get("user_id")));
        if (from != null) {
            m.put("nickname", from.get("nickname"));
            m.put("avatar", req.server().url(from.get("avatar")));
        }
        return m;
    }

    private static Object robbingLists(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : pageOf(req, "robbing_orders", null, null)) {
            rows.add(robbingRow(req, r, u));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("robbing_lists", rows);
        return m;
    }

    /** Grabs an open order request for the caller; one already grabbed is refused. */
    private static Object robbing(Request req) {
        Map<String, Object> u = req.requireUser();
        int id = req.intParam("robbing_order_id", 0);
        synchronized (req.state()) {
            for (Map<String, Object> r : req.state().table("robbing_orders")) {
                if (num(r.get("robbing_order_id")) != id) continue;
                if (r.get("robber_id") != null) throw ApiError.bad("该订单已被抢");
                r.put("robber_id", u.get("user_id"));
                Map<String, Object> m = robbingRow(req, r, u);
                Map<String, Object> answer = Server.success("抢单成功");
                answer.put("status", m.get("status"));
                answer.put("btn_text", m.get("btn_text"));
                answer.put("btn_color", m.get("btn_color"));
                return answer;
            }
        }
        throw ApiError.bad("订单不存在");
    }

    /** The gentry: users with a VIP level, other than the caller. */
    private static Object gentry(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : req.state().users()) {
            if (num(o.get("vip_level")) <= 0 || o == u) continue;
            Map<String, Object> g = new LinkedHashMap<>();
            for (String k : new String[]{"yunxin_accid", "user_id", "gender", "vip_level", "nickname", "per_sign", "rice_level"}) {
                g.put(k, o.get(k));
            }
            g.put("avatar", req.server().url(o.get("avatar")));
            g.put("online_status", 1);
            all.add(g);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gentry_lists", DiscoverRoutes.page(all, req.intParam("page", 1)));
        return m;
    }
}
