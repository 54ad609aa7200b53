// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the current
// user's profile and account settings (feedback, password, gender, WeChat unbinding, call
// background).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The /v4/user endpoints of the profile and the account settings. Table: feedbacks (user_id,
 * content, time).
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/user/info", UserRoutes::info);
        s.route("/v4/user/feedback", UserRoutes::feedback);
        s.route("/v4/user/modify_password", UserRoutes::modifyPassword);
        s.route("/v4/user/modify_profile", UserRoutes::modifyProfile);
        s.route("/v4/user/wechat_remove_bind", UserRoutes::wechatRemoveBind);
        s.route("/v4/user/modify_call_bg_info", UserRoutes::callBgInfo);
        s.route("/v4/user/modify_call_bg_type", UserRoutes::callBgType);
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

    /** content: the caller's feedback, kept for the service staff. */
    private static Object feedback(Request req) {
        Map<String, Object> u = req.requireUser();
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw ApiError.bad("提交内容不能为空！");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("user_id", u.get("user_id"));
        f.put("content", content);
        f.put("time", DiscoverRoutes.now());
        req.state().table("feedbacks").add(f);
        return Server.success("提交成功，感谢您的反馈");
    }

    /** old_password (the stored one), password and confirm_password (the same): sets the password. */
    private static Object modifyPassword(Request req) {
        Map<String, Object> u = req.requireUser();
        String password = req.param("password", "");
        if (password.isEmpty()) throw ApiError.bad("密码不能为空");
        if (!password.equals(req.param("confirm_password"))) throw ApiError.bad("两次输入的密码不一致");
        if (u.get("password") == null || !u.get("password").equals(req.param("old_password"))) {
            throw ApiError.bad("原密码错误");
        }
        u.put("password", password);
        return Server.success("密码修改成功");
    }

    /** type gender, field 1 (man) or 2 (woman). */
    private static Object modifyProfile(Request req) {
        Map<String, Object> u = req.requireUser();
        if (!"gender".equals(req.param("type"))) throw ApiError.bad("参数错误");
        int gender = req.intParam("field", 0);
        if (gender != 1 && gender != 2) throw ApiError.bad("请选择性别");
        u.put("gender", gender);
        return Server.success("修改成功");
    }

    /**
     * Unbinds the caller's WeChat (the identity its WeChat login stored); a number must stay to log
     * in with.
     */
    private static Object wechatRemoveBind(Request req) {
        Map<String, Object> u = req.requireUser();
        if (u.get("wechat_id") == null) throw ApiError.bad("未绑定微信");
        if (u.get("mobile") == null || String.valueOf(u.get("mobile")).isEmpty()) {
            throw ApiError.bad("请先绑定手机号");
        }
        u.remove("wechat_id");
        return Server.success("解绑成功");
    }

    /**
     * The caller's uploaded call image and video (as the call_images / call_video uploads store
     * them) and which one callers see: call_bg_type 1 image, 2 video (call_bg_status 2 / 3).
     */
    private static Object callBgInfo(Request req) {
        Map<String, Object> u = req.requireUser();
        Server s = req.server();
        Object image = u.get("call_image");
        Object video = u.get("call_video");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tips", image == null && video == null ? "请先上传通话背景图片或视频" : "");
        m.put("auth_call_images", image == null ? "" : s.url(image));
        m.put("auth_call_video", video == null ? "" : s.url(video));
        m.put("call_bg_type", Integer.valueOf(3).equals(u.get("call_bg_status")) ? 2 : 1);
        return m;
    }

    /** type 1: callers see the uploaded call image, 2: the uploaded call video. */
    private static Object callBgType(Request req) {
        Map<String, Object> u = req.requireUser();
        int type = req.intParam("type", 0);
        if (type != 1 && type != 2) throw ApiError.bad("参数错误");
        if (u.get(type == 1 ? "call_image" : "call_video") == null) {
            throw ApiError.bad(type == 1 ? "请先上传图片" : "请先上传视频");
        }
        u.put("call_bg_status", type + 1);
        return Server.success("设置成功");
    }
}
