// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): SMS codes, the
// login paths (phone code, guest, QQ, WeChat, one-key), register, password reset, WeChat phone
// binding and the first profile step.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The /v4/sms and /v4/passport endpoints. */
final class LoginRoutes {

    /** The app's own phone check (ResistActivity.isMobile): 11 digits, 1 then 1-9 then nine digits. */
    static final String MOBILE_REGEX = "[1][123456789]\\d{9}";

    private LoginRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/sms/send_code", LoginRoutes::sendCode);
        s.route("/v4/passport/mobile_login", LoginRoutes::mobileLogin);
        s.route("/v4/passport/imei_login", LoginRoutes::imeiLogin);
        s.route("/v4/passport/qq_login", LoginRoutes::qqLogin);
        s.route("/v4/passport/wechat_login", LoginRoutes::wechatLogin);
        s.route("/v4/passport/one_mobile_login", LoginRoutes::oneMobileLogin);
        s.route("/v4/passport/mobile_register", LoginRoutes::mobileRegister);
        s.route("/v4/passport/forgot_password", LoginRoutes::forgotPassword);
        s.route("/v4/passport/wechat_bind_mobile", LoginRoutes::wechatBindMobile);
        s.route("/v4/passport/perfect_info", LoginRoutes::perfectInfo);
    }

    /**
     * What every login answers (LoginSuccessInfoRespBean): a new session token and the user's
     * flags. perfect_info_status 1 = sex chosen, 2 = not chosen yet.
     */
    static Map<String, Object> loginInfo(Request req, Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", req.state().issueToken(u));
        m.put("user_id", u.get("user_id"));
        m.put("is_vip", u.get("is_vip"));
        m.put("is_vip_recharge", u.get("is_vip_recharge"));
        m.put("is_recharge", u.get("is_recharge"));
        m.put("perfect_info_status", u.get("perfect_info_status"));
        m.put("gender", u.get("gender"));
        m.put("user_roles", u.get("user_roles"));
        m.put("yunxin_accid", u.get("yunxin_accid"));
        m.put("yunxin_token", u.get("yunxin_token"));
        m.put("nickname", u.get("nickname"));
        m.put("avatar", req.server().url(u.get("avatar")));
        if (u.get("mobile") != null) m.put("mobile", u.get("mobile"));
        return m;
    }

    private static String mobile(Request req) {
        String mobile = req.param("mobile", "").trim();
        if (!mobile.matches(MOBILE_REGEX)) throw ApiError.bad("手机号码格式错误");
        return mobile;
    }

    private static void checkCode(Request req, String mobile) {
        String code = req.param("code", "");
        if (code.isEmpty()) throw ApiError.bad("验证码不能为空");
        if (!req.state().takeSmsCode(mobile, code)) throw ApiError.bad("验证码错误或已失效");
    }

    /** The user with this identity key, created (as a new user, sex not chosen) when none has it. */
    private static Map<String, Object> userFor(Request req, String key, String value, String nickPrefix) {
        Map<String, Object> u = req.state().userBy(key, value);
        if (u == null) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put(key, value);
            u = req.state().newUser(f);
            if (nickPrefix != null) u.put("nickname", nickPrefix + u.get("user_id"));
            Server.log("new user " + u.get("user_id") + " for " + key + "=" + value);
        }
        return u;
    }

    // ---- endpoints ----

    /** mobile, type (login / register / forgot_password / wechat_mobile_bind / mobile_bind ...). */
    private static Object sendCode(Request req) {
        String mobile = mobile(req);
        String code = req.state().newSmsCode(mobile);
        Server.log("sms code for " + mobile + ": " + code + " (type " + req.param("type", "").trim() + ")");
        return Server.success("验证码已发送");
    }

    /** mobile, code: logs in the number's user, creating it when new. */
    private static Object mobileLogin(Request req) {
        String mobile = mobile(req);
        checkCode(req, mobile);
        return loginInfo(req, userFor(req, "mobile", mobile, null));
    }

    /** imei (guest login by device): the device's guest user; no imei makes a new guest. */
    private static Object imeiLogin(Request req) {
        String imei = req.param("imei", req.param("IMEI", ""));
        Map<String, Object> u = imei.isEmpty()
                ? req.state().newUser(new LinkedHashMap<>())
                : userFor(req, "imei", imei, "游客");
        if (imei.isEmpty()) u.put("nickname", "游客" + u.get("user_id"));
        return loginInfo(req, u);
    }

    /** openid, access_token (QQ's): the QQ identity's user. */
    private static Object qqLogin(Request req) {
        String openid = req.param("openid", "");
        if (openid.isEmpty()) throw ApiError.bad("QQ授权失败");
        return loginInfo(req, userFor(req, "qq_openid", openid, "QQ用户"));
    }

    /** code (WeChat's authorization code, standing for the WeChat identity). */
    private static Object wechatLogin(Request req) {
        String code = req.param("code", "");
        if (code.isEmpty()) throw ApiError.bad("微信授权失败");
        return loginInfo(req, userFor(req, "wechat_id", code, "微信用户"));
    }

    /** token, accessToken (the one-key login service's answer). */
    private static Object oneMobileLogin(Request req) {
        String token = req.param("token", "");
        if (token.isEmpty()) throw ApiError.bad("一键登录失败");
        return loginInfo(req, userFor(req, "one_key_token", token, null));
    }

    /** mobile, code, password, channel, channel_op. */
    private static Object mobileRegister(Request req) {
        String mobile = mobile(req);
        if (req.state().userByMobile(mobile) != null) throw ApiError.bad("该手机号已注册");
        checkCode(req, mobile);
        String password = req.param("password", "");
        if (password.isEmpty()) throw ApiError.bad("密码不能为空");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("mobile", mobile);
        f.put("password", password);
        f.put("channel", req.param("channel", ""));
        f.put("channel_op", req.param("channel_op", ""));
        Map<String, Object> u = req.state().newUser(f);
        Map<String, Object> out = loginInfo(req, u);
        out.put("success_msg", "注册成功");
        return out;
    }

    /** mobile, code, password: sets the number's user's password. */
    private static Object forgotPassword(Request req) {
        String mobile = mobile(req);
        Map<String, Object> u = req.state().userByMobile(mobile);
        if (u == null) throw ApiError.bad("该手机号未注册");
        checkCode(req, mobile);
        String password = req.param("password", "");
        if (password.isEmpty()) throw ApiError.bad("密码不能为空");
        u.put("password", password);
        return Server.success("密码已重置，请重新登录");
    }

    /**
     * mobile, wehcat_user_token (a session token of the WeChat-logged-in user, or the WeChat
     * identity itself), code, password: binds the number and password to that user.
     */
    private static Object wechatBindMobile(Request req) {
        String mobile = mobile(req);
        String wx = req.param("wehcat_user_token", "");
        Map<String, Object> u = wx.isEmpty() ? null : req.state().userByToken(wx);
        if (u == null && !wx.isEmpty()) u = req.state().userBy("wechat_id", wx);
        if (u == null) throw ApiError.bad("微信授权已失效，请重新登录");
        Map<String, Object> owner = req.state().userByMobile(mobile);
        if (owner != null && owner != u) throw ApiError.bad("该手机号已绑定其他账号");
        checkCode(req, mobile);
        String password = req.param("password", "");
        if (password.isEmpty()) throw ApiError.bad("密码不能为空");
        u.put("mobile", mobile);
        u.put("password", password);
        Map<String, Object> out = loginInfo(req, u);
        out.put("success_msg", "绑定成功");
        return out;
    }

    /** gender (1 male, 2 female), optional avatar and nickname: the first profile step. */
    private static Object perfectInfo(Request req) {
        Map<String, Object> u = req.requireUser();
        int gender = req.intParam("gender", req.intParam("sex", 0));
        if (gender != 1 && gender != 2) throw ApiError.bad("请选择性别");
        u.put("gender", gender);
        String avatar = req.param("avatar", "");
        if (!avatar.isEmpty()) u.put("avatar", avatar);
        String nickname = req.param("nickname", "");
        if (!nickname.isEmpty()) u.put("nickname", nickname);
        u.put("perfect_info_status", 1);
        Map<String, Object> out = Server.success("资料已保存");
        out.put("user_id", u.get("user_id"));
        out.put("perfect_info_status", 1);
        out.put("gender", gender);
        out.put("nickname", u.get("nickname"));
        out.put("avatar", req.server().url(u.get("avatar")));
        return out;
    }
}
