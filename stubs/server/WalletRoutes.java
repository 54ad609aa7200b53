// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the wallet
// (balance, logs, coupons), recharge, VIP / super VIP / MiZu orders (created, never paid), buyer
// and provider skill orders, the provider's order settings, call records and customer service.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The /v4/wallet, /v4/user_wallet, /v4/user_order, /v4/okami_order and /v4/okami endpoints. */
final class WalletRoutes {

    static final int PAGE_SIZE = 10;
    static final String GOLD_NAME = "金币";

    /** Buyer order states (the app's OrderItemAdapter and okamiorders.OrderItemAdapter). */
    static final int FINISHED = 1;
    static final int WAITING = 2;
    static final int CANCELLED = 3;
    static final int IN_SERVICE = 5;
    static final int REFUNDED = 6;
    static final int REFUND_ASKED = 7;
    static final int REFUND_REFUSED = 8;
    static final int APPEALING = 9;

    private WalletRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/wallet/main", WalletRoutes::walletMain);
        s.route("/v4/wallet/new_recharge_info", WalletRoutes::rechargeInfo);
        s.route("/v4/wallet/recharge", WalletRoutes::recharge);
        s.route("/v4/wallet/recharge_log", req -> log(req, "recharge"));
        s.route("/v4/wallet/obtain_log", req -> log(req, "obtain"));
        s.route("/v4/wallet/consume_log", req -> log(req, "consume"));
        s.route("/v4/wallet/income_log", req -> log(req, "income_" + req.param("type", "chat")));
        s.route("/v4/wallet/withdraw_log", req -> log(req, "withdraw"));
        s.route("/v4/user_wallet/voucher_lists", WalletRoutes::vouchers);
        s.route("/v4/wallet/vip_info", req -> vipInfo(req, "vip_plans"));
        s.route("/v4/wallet/svip_info", req -> vipInfo(req, "svip_plans"));
        s.route("/v4/wallet/open_vip", WalletRoutes::openVip);
        s.route("/v4/wallet/rice_info", WalletRoutes::riceInfo);
        s.route("/v4/wallet/open_rice", WalletRoutes::openRice);

        s.route("/v4/user_order/lists", WalletRoutes::buyerOrders);
        s.route("/v4/user_order/info", WalletRoutes::buyerOrderInfo);
        s.route("/v4/user_order/cancel", req -> buyerMove(req, WAITING, CANCELLED, "订单已取消"));
        s.route("/v4/user_order/confirm", req -> buyerMove(req, IN_SERVICE, FINISHED, "订单已完成"));
        s.route("/v4/user_order/appeal", req -> buyerMove(req, REFUND_REFUSED, APPEALING, "申诉已提交"));
        s.route("/v4/user_order/refund", WalletRoutes::refund);
        s.route("/v4/user_order/evaluate_info", WalletRoutes::evaluateInfo);
        s.route("/v4/user_order/evaluate", WalletRoutes::evaluate);

        s.route("/v4/okami_order/lists", WalletRoutes::providerOrders);
        s.route("/v4/okami_order/info", WalletRoutes::providerOrderInfo);
        s.route("/v4/okami_order/receipt", req -> providerMove(req, WAITING, IN_SERVICE, "接单成功"));
        s.route("/v4/okami_order/refuse_refund", req -> providerMove(req, REFUND_ASKED, REFUND_REFUSED, "已拒绝退款"));
        s.route("/v4/okami_order/agree_refund", req -> providerMove(req, REFUND_ASKED, REFUNDED, "已同意退款"));

        s.route("/v4/okami/receipt_set_info", WalletRoutes::receiptSetInfo);
        s.route("/v4/okami/modify_receipt_status", req -> setFlag(req, "receipt_status"));
        s.route("/v4/okami/modify_robbing_status", req -> setFlag(req, "robbing_status"));
        s.route("/v4/okami/skill_price_info", WalletRoutes::skillPriceInfo);
        s.route("/v4/okami/modify_skill_price", WalletRoutes::modifySkillPrice);
        s.route("/v4/okami/skill_tag_info", WalletRoutes::skillTagInfo);
        s.route("/v4/okami/modify_skill_tag", WalletRoutes::modifySkillTag);

        s.route("/v4/user_wallet/okami_income", req -> income(req, "okami"));
        s.route("/v4/user_wallet/goddess_income", req -> income(req, "goddess"));
        s.route("/v4/user_wallet/okami_withdraw_log", WalletRoutes::withdrawLog);
        s.route("/v4/user_wallet/goddess_withdraw_log", WalletRoutes::withdrawLog);
        s.route("/v4/wallet/bind_withdraw_account", WalletRoutes::bindAccount);
        s.route("/v4/wallet/withdraw_info", WalletRoutes::withdrawInfo);
        s.route("/v4/wallet/withdraw_rate_info", WalletRoutes::withdrawRateInfo);
        s.route("/v4/wallet/withdraw", WalletRoutes::withdraw);

        s.route("/v4//user/call_lists", req -> calls(req, 1, "call_lists"));
        s.route("/v4//user/un_call_lists", req -> calls(req, 0, "un_call_lists"));
        s.route("/v4/user/del_call", WalletRoutes::deleteCall);
        s.route("/v4/user/del_un_call", WalletRoutes::deleteUnCall);

        s.route("/v4/user/online_service_info", req -> new LinkedHashMap<>(req.state().table("wallet_service").get(0)));
    }

    // ---- helpers ----

    static int id(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
    }

    static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, Object> row(Request req, String table, String key, int value) {
        for (Map<String, Object> r : req.state().table(table)) {
            if (id(r, key) == value) return r;
        }
        return null;
    }

    static List<Map<String, Object>> page(Request req, List<Map<String, Object>> all) {
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static int nextId(List<Map<String, Object>> rows, String key, int first) {
        int next = first;
        for (Map<String, Object> r : rows) next = Math.max(next, id(r, key) + 1);
        return next;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** The payment channels as the recharge, VIP and MiZu screens read them, icons made absolute. */
    static List<Map<String, Object>> payments(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : req.state().table("payments")) {
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.put("icon", req.server().url("/static/pay_" + p.get("ident") + ".png"));
            m.put("icon_gray", req.server().url("/static/pay_" + p.get("ident") + "_gray.png"));
            m.put("h5_url", req.server().url(p.get("h5_url")));
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> payment(Request req) {
        Map<String, Object> p = row(req, "payments", "payment_id", req.intParam("payment_id", 0));
        if (p == null) throw ApiError.bad("请选择支付方式");
        return p;
    }

    /**
     * Stores an unpaid order and answers what the app hands to the pay SDK for the channel. The
     * stand-in has no payment provider: no order it creates is ever marked paid.
     */
    static Map<String, Object> createOrder(Request req, String kind, Map<String, Object> user, Object amount, Map<String, Object> p) {
        List<Map<String, Object>> orders = req.state().table("pay_orders");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("pay_order_id", nextId(orders, "pay_order_id", 9001));
        o.put("kind", kind);
        o.put("user_id", user.get("user_id"));
        o.put("amount", amount);
        o.put("payment_type", p.get("payment_type"));
        o.put("origin", req.param("origin", "0"));
        o.put("origin_id", req.param("origin_id", "0"));
        o.put("status", "unpaid");
        o.put("params", new LinkedHashMap<>(req.params()));
        orders.add(o);
        Server.log("unpaid " + kind + " order " + o.get("pay_order_id") + " of user " + user.get("user_id"));

        Map<String, Object> d = new LinkedHashMap<>();
        String type = text(p.get("payment_type"));
        d.put("pay_type", type);
        d.put("appid", "wx_stub_app");
        d.put("partnerid", "stub_partner");
        d.put("prepayid", "prepay_" + o.get("pay_order_id"));
        d.put("noncestr", req.state().randomHex(8));
        d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("package", "Sign=WXPay");
        d.put("packageValue", "Sign=WXPay");
        d.put("sign", req.state().randomHex(16));
        d.put("pay_info", "wechat_h5".equals(type) ? req.server().baseUrl() + "/pay/h5.html?order=" + o.get("pay_order_id")
                : "out_trade_no=" + o.get("pay_order_id") + "&total_amount=" + amount);
        d.put("referrer", req.server().baseUrl());
        d.put("userName", "gh_stub_mini");
        d.put("path", "pages/pay/index?order=" + o.get("pay_order_id"));
        return d;
    }

    /** {"code":200,"message":..., "data":{...}} as RechargeActivity and BeMiZuVipActivity read it. */
    static Map<String, Object> coded(Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "下单成功");
        m.put("data", data);
        return m;
    }

    // ---- wallet ----

    private static Object walletMain(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        int roles = id(u, "user_roles");
        m.put("user_roles", roles);
        m.put("vip_level", u.get("vip_level"));
        m.put("vip_text", id(u, "is_vip") == 1 ? "VIP会员" : "普通用户");
        m.put("mibi", Map.of("gold_name", GOLD_NAME, "balance", text(u.get("balance"))));
        m.put("mili", Map.of("gold_name", "米力", "balance", text(u.get("income"))));
        m.put("balance", Map.of("title", "我的" + GOLD_NAME, "balance", text(u.get("balance"))));
        m.put("okami_income", Map.of("title", "接单收益", "status", roles == 2 ? 1 : 0, "okami_income", text(u.get("income"))));
        m.put("goddess_income", Map.of("title", "女神收益", "status", roles == CallRoutes.GODDESS_ROLE ? 1 : 0, "goddess_income", text(u.get("income"))));
        int vouchers = 0;
        for (Map<String, Object> v : req.state().table("vouchers")) {
            if (id(v, "user_id") == id(u, "user_id") && id(v, "used") == 0) vouchers++;
        }
        m.put("voucher", Map.of("title", "优惠券", "number", String.valueOf(vouchers)));
        return m;
    }

    private static Object rechargeInfo(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> amounts = new ArrayList<>();
        for (Map<String, Object> a : req.state().table("recharge_amounts")) {
            Map<String, Object> m = new LinkedHashMap<>(a);
            m.put("flag_text", id(a, "is_recommend") == 1 ? "推荐" : "");
            m.put("flag_icon", "");
            amounts.add(m);
        }
        List<Map<String, Object>> channels = new ArrayList<>();
        for (Map<String, Object> p : payments(req)) {
            p.put("recharge_amount_lists", amounts);
            channels.add(p);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", text(u.get("balance")));
        m.put("gold_name", GOLD_NAME);
        m.put("recharge_offer_flag_text", "");
        m.put("recharge_offer_pay_type", "");
        m.put("default_pay_type", "0");
        m.put("payment_lists", channels);
        return m;
    }

    private static Object recharge(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> a = row(req, "recharge_amounts", "recharge_id", req.intParam("recharge_id", 0));
        if (a == null) throw ApiError.bad("请选择充值金额");
        return coded(createOrder(req, "recharge", u, a.get("pay_amount"), payment(req)));
    }

    /** Lists of the user's money movements; the stand-in records none, since nothing is paid. */
    private static Object log(Request req, String kind) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : req.state().table("wallet_logs")) {
            if (id(r, "user_id") == id(u, "user_id") && kind.equals(r.get("kind"))) rows.add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gold_name", GOLD_NAME);
        m.put("lists", page(req, rows));
        return m;
    }

    /** type 1 = usable coupons, 2 = used or expired ones. */
    private static Object vouchers(Request req) {
        Map<String, Object> u = req.requireUser();
        int used = req.intParam("type", 1) == 2 ? 1 : 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : req.state().table("vouchers")) {
            if (id(v, "user_id") != id(u, "user_id") || id(v, "used") != used) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", v.get("name"));
            m.put("remarks", v.get("range"));
            m.put("expiry_time", "有效期至" + v.get("deadline"));
            m.put("text_a", v.get("condition"));
            m.put("text_b", v.get("money"));
            rows.add(m);
        }
        return Map.of("voucher_lists", page(req, rows));
    }

    // ---- income and withdrawal ----

    /** withdraw_alipay_bind_status: 1 = an Alipay account is bound, 2 = none yet. */
    static int bindStatus(Map<String, Object> u) {
        return u.get("withdraw_alipay_account") == null ? 2 : 1;
    }

    private static List<Map<String, Object>> rowsOf(Request req, String table, Map<String, Object> u, String kind) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : req.state().table(table)) {
            if (id(r, "user_id") == id(u, "user_id") && (kind == null || kind.equals(r.get("kind")))) rows.add(r);
        }
        return rows;
    }

    private static Object income(Request req, String kind) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("withdraw_alipay_bind_status", bindStatus(u));
        m.put(kind + "_income", text(u.get("income")));
        m.put("price_unit", "元");
        m.put("income_lists", page(req, rowsOf(req, "wallet_logs", u, "income_" + kind)));
        return m;
    }

    private static Object withdrawLog(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price_unit", "元");
        m.put("withdraw_lists", page(req, rowsOf(req, "withdrawals", u, null)));
        return m;
    }

    private static Object bindAccount(Request req) {
        Map<String, Object> u = req.requireUser();
        String name = req.param("alipay_name", "").trim();
        String account = req.param("alipay_account", "").trim();
        if (name.isEmpty() || account.isEmpty()) throw ApiError.bad("数据不能为空");
        u.put("withdraw_alipay_name", name);
        u.put("withdraw_alipay_account", account);
        return Server.success("绑定成功");
    }

    private static Object withdrawInfo(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("withdraw_alipay_bind_status", bindStatus(u));
        m.put("can_withdraw_balance", text(u.get("income")));
        m.put("withdraw_alipay_name", text(u.get("withdraw_alipay_name")));
        m.put("withdraw_alipay_account", text(u.get("withdraw_alipay_account")));
        m.put("withdraw_info", "提现将在1-3个工作日内到账");
        return m;
    }

    private static Object withdrawRateInfo(Request req) {
        req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rate", "90%");
        m.put("score", "一级");
        m.put("rate_lists", List.of(Map.of("name", "一级", "rate", "90%"), Map.of("name", "二级", "rate", "95%")));
        return m;
    }

    /**
     * Needs an amount, a bound Alipay account (else success_msg with withdraw_alipay_bind_status,
     * which the app turns into the binding prompt) and a passed ID check (else realname_status);
     * then moves the amount out of the income into a withdrawal record.
     */
    private static Object withdraw(Request req) {
        Map<String, Object> u = req.requireUser();
        String amount = req.param("withdraw_amount", "").trim();
        if (amount.isEmpty()) throw ApiError.bad("金额不能为空");
        if (bindStatus(u) == 2) {
            Map<String, Object> m = Server.success("请先绑定支付宝账号");
            m.put("withdraw_alipay_bind_status", 2);
            return m;
        }
        if (!Integer.valueOf(1).equals(u.get("realname_status"))) {
            Map<String, Object> m = Server.success("请先完成实名认证");
            m.put("realname_status", 0);
            return m;
        }
        double want;
        try {
            want = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            throw ApiError.bad("金额格式错误");
        }
        double have = Double.parseDouble(text(u.get("income")).isEmpty() ? "0" : text(u.get("income")));
        if (want <= 0 || want > have) throw ApiError.bad("可提现余额不足");
        u.put("income", String.valueOf(have - want));
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("user_id", u.get("user_id"));
        w.put("content", "提现到支付宝 " + u.get("withdraw_alipay_account"));
        w.put("amount", amount);
        w.put("withdraw_time", now());
        req.state().table("withdrawals").add(w);
        return Server.success("提现申请已提交");
    }

    // ---- call records ----

    /**
     * Keeps the record of a call that has ended (CallRoutes): an answered call in both sides'
     * records, a missed one in the callee's. Each side deletes its own record.
     */
    static void recordCall(State state, Map<String, Object> call, boolean answered) {
        int caller = id(call, "caller_id");
        int callee = id(call, "callee_id");
        if (answered) addCallRecord(state, call, caller, callee, 1);
        addCallRecord(state, call, callee, caller, answered ? 1 : 0);
    }

    private static void addCallRecord(State state, Map<String, Object> call, int user, int peer, int answered) {
        List<Map<String, Object>> records = state.table("call_records");
        int duration = id(call, "duration");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("call_id", nextId(records, "call_id", 701));
        r.put("user_id", user);
        r.put("peer_id", peer);
        r.put("type", call.get("type"));
        r.put("duration_text", String.format("%02d:%02d", duration / 60, duration % 60));
        r.put("time", now());
        r.put("answered", answered);
        records.add(r);
    }

    /** The user's answered (1) or missed (0) calls, newest first, with the other side's profile. */
    private static Object calls(Request req, int answered, String key) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : req.state().table("call_records")) {
            if (id(c, "user_id") != id(u, "user_id") || id(c, "answered") != answered) continue;
            Map<String, Object> peer = req.state().user(id(c, "peer_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("call_id", c.get("call_id"));
            m.put("user_id", c.get("peer_id"));
            m.put("type", c.get("type"));
            m.put("nickname", peer == null ? "" : peer.get("nickname"));
            m.put("avatar", peer == null ? "" : req.server().url(peer.get("avatar")));
            m.put("rice_level", peer == null ? 0 : peer.get("rice_level"));
            m.put("duration", c.get("duration_text"));
            m.put("call_date", c.get("time"));
            rows.add(0, m);
        }
        return Map.of(key, page(req, rows));
    }

    private static Object deleteCall(Request req) {
        Map<String, Object> u = req.requireUser();
        int callId = req.intParam("call_id", 0);
        boolean removed = req.state().table("call_records")
                .removeIf(c -> id(c, "call_id") == callId && id(c, "user_id") == id(u, "user_id"));
        if (!removed) throw ApiError.bad("记录不存在");
        return Server.success("删除成功");
    }

    /** Deletes the missed calls from that user. */
    private static Object deleteUnCall(Request req) {
        Map<String, Object> u = req.requireUser();
        int from = req.intParam("from_user_id", 0);
        req.state().table("call_records").removeIf(c -> id(c, "user_id") == id(u, "user_id")
                && id(c, "peer_id") == from && id(c, "answered") == 0);
        return Server.success("删除成功");
    }

    // ---- VIP, super VIP, MiZu ----

    private static Object vipInfo(Request req, String table) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.get("user_id"));
        m.put("vip_level", u.get("vip_level"));
        m.put("nickname", u.get("nickname"));
        m.put("avatar", req.server().url(u.get("avatar")));
        m.put("expire_time_text", text(u.get("vip_expire_time")));
        m.put("text_a", "");
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map<String, Object> p : req.state().table(table)) {
            Map<String, Object> x = new LinkedHashMap<>(p);
            x.put("flag_icon", "");
            plans.add(x);
        }
        m.put("vip_lists", plans);
        List<Map<String, Object>> privileges = new ArrayList<>();
        for (String name : new String[]{"专属标识", "免费私信", "视频折扣"}) {
            privileges.add(Map.of("name", name, "icon", req.server().url("/static/privilege_" + privileges.size() + ".png")));
        }
        m.put("vip_privilege_lists", privileges);
        m.put("payment_lists", payments(req));
        return m;
    }

    private static Object openVip(Request req) {
        Map<String, Object> u = req.requireUser();
        int vipId = req.intParam("vip_id", 0);
        Map<String, Object> plan = row(req, "vip_plans", "vip_id", vipId);
        if (plan == null) plan = row(req, "svip_plans", "vip_id", vipId);
        if (plan == null) throw ApiError.bad("请选择会员套餐");
        Map<String, Object> p = payment(req);
        return createOrder(req, "vip", u, plan.get("price"), p);
    }

    private static Object riceInfo(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", text(u.get("user_id")));
        m.put("nickname", u.get("nickname"));
        m.put("avatar", req.server().url(u.get("avatar")));
        m.put("rice_level", u.get("rice_level"));
        m.put("rice_end_time_text", text(u.get("rice_end_time_text")));
        m.put("rice_lists", req.state().table("rice_plans"));
        m.put("payment_lists", payments(req));
        return m;
    }

    private static Object openRice(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> plan = row(req, "rice_plans", "rice_id", req.intParam("recharge_id", 0));
        if (plan == null) throw ApiError.bad("请选择米族等级");
        return coded(createOrder(req, "rice", u, plan.get("price"), payment(req)));
    }

    // ---- buyer orders ----

    static String statusText(int status) {
        switch (status) {
            case FINISHED: return "已完成";
            case WAITING: return "待接单";
            case CANCELLED: return "已取消";
            case IN_SERVICE: return "服务中";
            case REFUNDED: return "已退款";
            case REFUND_ASKED: return "退款中";
            case REFUND_REFUSED: return "退款被拒";
            case APPEALING: return "申诉中";
            default: return "";
        }
    }

    static boolean isRefundState(int status) {
        return status == REFUNDED || status == REFUND_ASKED || status == REFUND_REFUSED || status == APPEALING;
    }

    private static Map<String, Object> order(Request req, String userKey, Map<String, Object> u) {
        Map<String, Object> o = row(req, "user_orders", "order_id", req.intParam("order_id", 0));
        if (o == null || id(o, userKey) != id(u, "user_id")) throw ApiError.bad("订单不存在");
        return o;
    }

    private static Map<String, Object> orderRow(Request req, Map<String, Object> o, boolean buyerSide) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        int status = id(o, "status");
        m.put("status_text", statusText(status));
        m.put("duration_text", o.get("duration") + "小时");
        m.put("amount", o.get("actual_amount"));
        Map<String, Object> peer = req.state().user(id(o, buyerSide ? "okami_user_id" : "user_id"));
        String prefix = buyerSide ? "okami_" : "user_";
        m.put(prefix + "nickname", peer == null ? "" : peer.get("nickname"));
        m.put(prefix + "avatar", peer == null ? "" : req.server().url(peer.get("avatar")));
        m.put(prefix + "yunxin_accid", peer == null ? "" : peer.get("yunxin_accid"));
        m.put("appeal_popup_text", "确定提交申诉吗？");
        m.put("appeal_qqgroup_text", "交易群：");
        m.put("appeal_qqgroup", "800012345");
        m.put("status_describe", statusText(status));
        m.put("cancel_count_down", status == WAITING ? 600 : 0);
        m.put("discount_status", 0);
        m.put("discount_amount", "0");
        m.put("order_sn", "SN" + o.get("order_id"));
        return m;
    }

    /** type 1 = all the buyer's orders, 2 = those in a refund state. */
    private static Object buyerOrders(Request req) {
        Map<String, Object> u = req.requireUser();
        boolean refunds = req.intParam("type", 1) == 2;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : req.state().table("user_orders")) {
            if (id(o, "user_id") == id(u, "user_id") && (!refunds || isRefundState(id(o, "status")))) {
                rows.add(orderRow(req, o, true));
            }
        }
        return Map.of("order_lists", page(req, rows));
    }

    private static Object buyerOrderInfo(Request req) {
        return orderRow(req, order(req, "user_id", req.requireUser()), true);
    }

    private static Map<String, Object> moved(Map<String, Object> o, int to, String msg) {
        o.put("status", to);
        Map<String, Object> m = Server.success(msg);
        m.put("status", to);
        m.put("status_text", statusText(to));
        return m;
    }

    private static Object buyerMove(Request req, int from, int to, String msg) {
        Map<String, Object> o = order(req, "user_id", req.requireUser());
        if (id(o, "status") != from) throw ApiError.bad("当前订单状态不能进行此操作");
        return moved(o, to, msg);
    }

    private static Object refund(Request req) {
        Map<String, Object> o = order(req, "user_id", req.requireUser());
        String reason = req.param("refund_reason", "").trim();
        if (reason.isEmpty()) throw ApiError.bad("请填写退款原因");
        if (id(o, "status") != IN_SERVICE) throw ApiError.bad("当前订单状态不能进行此操作");
        o.put("refund_reason", reason);
        return moved(o, REFUND_ASKED, "退款申请已提交");
    }

    private static Object evaluateInfo(Request req) {
        Map<String, Object> o = order(req, "user_id", req.requireUser());
        Map<String, Object> okami = req.state().user(id(o, "okami_user_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("evaluate_status", o.get("evaluate_status"));
        m.put("score", o.containsKey("score") ? o.get("score") : 0);
        m.put("content", text(o.get("comment")));
        m.put("okami_user_id", o.get("okami_user_id"));
        m.put("okami_nickname", okami == null ? "" : okami.get("nickname"));
        m.put("okami_avatar", okami == null ? "" : req.server().url(okami.get("avatar")));
        return m;
    }

    private static Object evaluate(Request req) {
        Map<String, Object> o = order(req, "user_id", req.requireUser());
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw ApiError.bad("内容不能为空");
        if (id(o, "status") != FINISHED) throw ApiError.bad("订单完成后才能评价");
        if (id(o, "evaluate_status") == 1) throw ApiError.bad("该订单已评价");
        o.put("evaluate_status", 1);
        o.put("score", req.intParam("score", 0));
        o.put("comment", content);
        return Server.success("评价成功");
    }

    // ---- provider orders ----

    /** type 1 = all orders for the provider, 2 = those in a refund state. */
    private static Object providerOrders(Request req) {
        Map<String, Object> u = req.requireUser();
        boolean refunds = req.intParam("type", 1) == 2;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : req.state().table("user_orders")) {
            if (id(o, "okami_user_id") == id(u, "user_id") && (!refunds || isRefundState(id(o, "status")))) {
                rows.add(orderRow(req, o, false));
            }
        }
        return Map.of("order_lists", page(req, rows));
    }

    private static Object providerOrderInfo(Request req) {
        return orderRow(req, order(req, "okami_user_id", req.requireUser()), false);
    }

    private static Object providerMove(Request req, int from, int to, String msg) {
        Map<String, Object> o = order(req, "okami_user_id", req.requireUser());
        if (id(o, "status") != from) throw ApiError.bad("当前订单状态不能进行此操作");
        return moved(o, to, msg);
    }

    // ---- provider order settings ----

    private static Map<String, Object> settings(Request req, Map<String, Object> u) {
        for (Map<String, Object> r : req.state().table("okami_settings")) {
            if (id(r, "user_id") == id(u, "user_id")) return r;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("user_id", u.get("user_id"));
        r.put("receipt_status", 1);
        r.put("robbing_status", 2);
        req.state().table("okami_settings").add(r);
        return r;
    }

    private static Map<String, Object> skill(Request req, Map<String, Object> u) {
        Map<String, Object> s = row(req, "okami_skills", "okami_skill_id", req.intParam("okami_skill_id", 0));
        if (s == null || id(s, "user_id") != id(u, "user_id")) throw ApiError.bad("技能不存在");
        return s;
    }

    private static Object receiptSetInfo(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> set = settings(req, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("receipt_status", set.get("receipt_status"));
        m.put("robbing_status", set.get("robbing_status"));
        m.put("receipt_text", "繁忙中，暂不接受新订单");
        List<Map<String, Object>> skills = new ArrayList<>();
        for (Map<String, Object> s : req.state().table("okami_skills")) {
            if (id(s, "user_id") == id(u, "user_id")) skills.add(s);
        }
        m.put("okami_skill_arr", skills);
        return m;
    }

    /** receipt_status 1 = free, 2 = busy; robbing_status 1 = on, 2 = off. */
    private static Object setFlag(Request req, String key) {
        Map<String, Object> u = req.requireUser();
        int v = req.intParam(key, 0);
        if (v != 1 && v != 2) throw ApiError.bad("参数错误");
        settings(req, u).put(key, v);
        return Server.success("设置成功");
    }

    /** The price steps; a step whose min_receipts the skill hasn't reached has status 2 (locked). */
    private static List<Map<String, Object>> priceSteps(Request req, Map<String, Object> skill) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : req.state().table("skill_prices")) {
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.put("status", id(skill, "receipts") >= id(p, "min_receipts") ? 1 : 2);
            out.add(m);
        }
        return out;
    }

    private static Object skillPriceInfo(Request req) {
        Map<String, Object> s = skill(req, req.requireUser());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("okami_skill_id", s.get("okami_skill_id"));
        m.put("skill_name", s.get("skill_name"));
        m.put("price", s.get("price"));
        m.put("price_type", s.get("price_type"));
        m.put("price_lists", priceSteps(req, s));
        return m;
    }

    private static Object modifySkillPrice(Request req) {
        Map<String, Object> s = skill(req, req.requireUser());
        String price = req.param("price", "");
        for (Map<String, Object> step : priceSteps(req, s)) {
            if (text(step.get("price")).equals(price)) {
                if (id(step, "status") == 2) throw ApiError.bad("接单次数需达到" + step.get("min_receipts") + "次");
                s.put("price", price);
                return Server.success("修改成功");
            }
        }
        throw ApiError.bad("价格不存在");
    }

    private static Object skillTagInfo(Request req) {
        Map<String, Object> s = skill(req, req.requireUser());
        List<String> chosen = List.of(text(s.get("tags")).split(","));
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Map<String, Object> t : req.state().table("skill_tags")) {
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.put("status", chosen.contains(text(t.get("name"))) ? 1 : 0);
            tags.add(m);
        }
        return Map.of("tag_arr", tags);
    }

    private static Object modifySkillTag(Request req) {
        Map<String, Object> s = skill(req, req.requireUser());
        List<String> names = new ArrayList<>();
        for (String n : req.param("tags", "").split(",")) {
            if (n.trim().isEmpty()) continue;
            boolean known = false;
            for (Map<String, Object> t : req.state().table("skill_tags")) known |= text(t.get("name")).equals(n.trim());
            if (!known) throw ApiError.bad("标签不存在");
            names.add(n.trim());
        }
        if (names.size() > 3) throw ApiError.bad("最多选择3个标签");
        s.put("tags", String.join(",", names));
        return Server.success("修改成功");
    }
}
