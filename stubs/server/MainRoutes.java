// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): the main screen's
// settings, its pop-ups (update check, goddess authentication, hello to goddesses, recommended
// videos), the app package download, youth mode and plain web pages.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The main screen's endpoints. */
final class MainRoutes {

    private MainRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/init/index", MainRoutes::initIndex);
        s.route("/v4/simple_position/home_floating_window", MainRoutes::floatingWindow);
        s.route("/v4/version_update/android", MainRoutes::versionUpdate);
        s.prefix("/download/", MainRoutes::download);
        s.route("/v4/user/goddess_auth_res", MainRoutes::goddessAuthResult);
        s.route("/v4/user/goddess_auth_res_report", MainRoutes::goddessAuthReport);
        s.route("/v4/home/get_hello_goddess", MainRoutes::helloGoddessList);
        s.route("/v4/home/say_hello_goddess", MainRoutes::sayHelloGoddess);
        s.route("/v4/movie/focus_lists", MainRoutes::movieFocusLists);
        s.route("/v4/youngsters/password", MainRoutes::youngPassword);
        s.route("/v4/youngsters/set_password", MainRoutes::youngSetPassword);
        s.route("/v4/youngsters/change_password", MainRoutes::youngChangePassword);
        s.route("/v4/youngsters/set_status", MainRoutes::youngSetStatus);
        s.route("/v4/youngsters/video_lists", MainRoutes::youngVideoList);
        s.prefix("/h5/", MainRoutes::page);
        s.prefix("/glf/", MainRoutes::page);
        s.prefix("/pay/", MainRoutes::page);
    }

    private static Map<String, Object> firstRow(Request req, String table) {
        List<Map<String, Object>> rows = req.state().table(table);
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    /** The bottom tabs and each tab bar's settings (MainIndexBottomTabSettingBean). */
    private static Object initIndex(Request req) {
        req.requireUser();
        return new LinkedHashMap<>(firstRow(req, "main_index"));
    }

    /** Whether the private room tab shows the floating image (status 1), and the image. */
    private static Object floatingWindow(Request req) {
        req.requireUser();
        Map<String, Object> row = firstRow(req, "main_floating");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", row.getOrDefault("status", 0));
        m.put("image", req.server().url(row.get("image")));
        return m;
    }

    // ---- app update ----

    /** The package of a version: fixed bytes made from the version, so its md5 is known. */
    static byte[] apkBytes(String version) {
        byte[] unit = ("MYLIVE-APK-" + version + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[64 * 1024];
        for (int i = 0; i < out.length; i++) out[i] = unit[i % unit.length];
        return out;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 1 when a is a newer dotted version than b (missing parts count as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p > q ? 1 : -1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Compares the app's version with the newest one (table app_versions): update "Yes" with the
     * package's address and md5 when the newest is newer, else "No".
     */
    private static Object versionUpdate(Request req) {
        Map<String, Object> newest = firstRow(req, "app_versions");
        String latest = String.valueOf(newest.getOrDefault("new_version", "1.0"));
        String current = req.param("version", "0");
        Map<String, Object> m = new LinkedHashMap<>();
        if (compareVersions(latest, current) <= 0) {
            m.put("update", "No");
            return m;
        }
        m.put("update", "Yes");
        m.put("new_version", latest);
        m.put("update_log", newest.getOrDefault("update_log", ""));
        m.put("constraint", Boolean.TRUE.equals(newest.get("constraint")));
        m.put("up_mode", newest.getOrDefault("up_mode", 1));
        byte[] apk = apkBytes(latest);
        m.put("target_size", String.valueOf(apk.length));
        m.put("apk_file_url", req.server().baseUrl() + "/download/mylive_" + latest + ".apk");
        m.put("md5_code", md5(apk));
        return m;
    }

    /** /download/mylive_VERSION.apk */
    private static Object download(Request req) {
        String name = req.path().substring("/download/".length());
        if (!name.startsWith("mylive_") || !name.endsWith(".apk")) {
            throw new ApiError(ApiError.NOT_FOUND, "no such file: " + req.path());
        }
        String version = name.substring("mylive_".length(), name.length() - ".apk".length());
        return new Server.Raw("application/vnd.android.package-archive", apkBytes(version));
    }

    // ---- goddess authentication ----

    private static Map<String, Object> authRecord(Request req, Map<String, Object> u) {
        for (Map<String, Object> r : req.state().table("goddess_auth")) {
            if (String.valueOf(u.get("user_id")).equals(String.valueOf(r.get("user_id")))) return r;
        }
        return null;
    }

    /**
     * The caller's goddess authentication: status (0 waiting, 1 passed, 2 refused) and is_report
     * (2 = the result dialog has not been shown yet); error 400 when she never applied.
     */
    private static Object goddessAuthResult(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> r = authRecord(req, u);
        if (r == null) throw ApiError.bad("没有认证记录");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goddess_status", r.getOrDefault("goddess_status", 0));
        m.put("is_report", r.getOrDefault("is_report", 2));
        m.put("remark", r.getOrDefault("remark", ""));
        m.put("service_qq", "800800800");
        return m;
    }

    /** The result dialog was shown: is_report becomes 1 (the app reads the answer as a plain string). */
    private static Object goddessAuthReport(Request req) {
        Map<String, Object> u = req.requireUser();
        Map<String, Object> r = authRecord(req, u);
        if (r == null) throw ApiError.bad("没有认证记录");
        r.put("is_report", 1);
        return "ok";
    }

    // ---- hello to goddesses ----

    private static boolean greeted(Request req, Object from, Object to) {
        for (Map<String, Object> g : req.state().table("hello_goddess")) {
            if (String.valueOf(from).equals(String.valueOf(g.get("from_user_id")))
                    && String.valueOf(to).equals(String.valueOf(g.get("to_user_id")))) return true;
        }
        return false;
    }

    /** Up to six goddesses (user_roles 3) the caller has not greeted yet. */
    private static Object helloGoddessList(Request req) {
        Map<String, Object> u = req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : req.state().users()) {
            if (list.size() >= 6) break;
            if (!CallRoutes.isGoddess(g) || g.get("user_id").equals(u.get("user_id"))) continue;
            if (greeted(req, u.get("user_id"), g.get("user_id"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.get("user_id"));
            m.put("nickname", g.get("nickname"));
            m.put("avator", req.server().url(g.get("avatar")));
            m.put("online_status", g.getOrDefault("online_status", 1));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hello_goddess", list);
        return m;
    }

    /** goddess = "id,id,...": a greeting from the caller to each of them. */
    private static Object sayHelloGoddess(Request req) {
        Map<String, Object> u = req.requireUser();
        String ids = req.param("goddess", "");
        if (ids.isEmpty()) throw ApiError.bad("请选择要打招呼的女神");
        int n = 0;
        for (String id : ids.split(",")) {
            Map<String, Object> g;
            try {
                g = req.state().user(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                g = null;
            }
            if (g == null || !CallRoutes.isGoddess(g)) continue;
            if (greeted(req, u.get("user_id"), g.get("user_id"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("from_user_id", u.get("user_id"));
            row.put("to_user_id", g.get("user_id"));
            req.state().table("hello_goddess").add(row);
            n++;
        }
        if (n == 0) throw ApiError.bad("打招呼失败");
        return Server.success("打招呼成功");
    }

    // ---- recommended videos ----

    /** The private room's recommended videos (table movies, rows with focus 1). */
    private static Object movieFocusLists(Request req) {
        req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> mv : req.state().table("movies")) {
            if (!Integer.valueOf(1).equals(mv.getOrDefault("focus", 1))) continue;
            Map<String, Object> m = new LinkedHashMap<>(mv);
            m.put("movie_id", mv.getOrDefault("movie_id", mv.get("id")));
            m.put("images", req.server().url(mv.get("images")));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lists", list);
        return m;
    }

    // ---- youth mode ----

    private static String fourDigits(Request req, String name) {
        String v = req.param(name, "");
        if (!v.matches("\\d{4}")) throw ApiError.bad("密码必须为4位数字");
        return v;
    }

    /** The caller's youth mode password; without one, only a success_msg saying so. */
    private static Object youngPassword(Request req) {
        Map<String, Object> u = req.requireUser();
        Object password = u.get("youngsters_password");
        if (password == null) return Server.success("未设置密码");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("password", password);
        return m;
    }

    private static Object youngSetPassword(Request req) {
        Map<String, Object> u = req.requireUser();
        u.put("youngsters_password", fourDigits(req, "password"));
        return Server.success("设置成功");
    }

    /** Changes the password when the old one is right; a success answers without success_msg. */
    private static Object youngChangePassword(Request req) {
        Map<String, Object> u = req.requireUser();
        String old = req.param("old_password", "");
        if (u.get("youngsters_password") == null || !u.get("youngsters_password").equals(old)) {
            throw ApiError.bad("原密码错误");
        }
        u.put("youngsters_password", fourDigits(req, "new_password"));
        return new LinkedHashMap<String, Object>();
    }

    /** status 1 turns youth mode on, 2 off. */
    private static Object youngSetStatus(Request req) {
        Map<String, Object> u = req.requireUser();
        String status = req.param("status", "");
        if (!status.equals("1") && !status.equals("2")) throw ApiError.bad("状态错误");
        if (status.equals("1") && u.get("youngsters_password") == null) throw ApiError.bad("请先设置密码");
        u.put("youngsters_status", status.equals("1") ? 1 : 0);
        return Server.success(status.equals("1") ? "青少年模式已开启" : "青少年模式已关闭");
    }

    private static Object youngVideoList(Request req) {
        req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : req.state().table("youngsters_videos")) {
            Map<String, Object> m = new LinkedHashMap<>(v);
            m.put("pic_url", req.server().url(v.get("pic_url")));
            m.put("video_url", req.server().url(v.get("video_url")));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", list);
        return m;
    }

    // ---- web pages ----

    /** /h5/NAME.html (and the /glf/ and /pay/ pages): a plain page titled NAME whose buttons call the app's JS bridge. */
    private static Object page(Request req) {
        String name = req.path().substring(req.path().lastIndexOf('/') + 1).replace(".html", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<h3>" + name + "</h3>"
                + "<button onclick=\"android.chat('" + req.param("chat", "") + "')\">聊天</button>"
                + "<button onclick=\"android.closeWebView('')\">关闭</button>"
                + "</body></html>";
        return new Server.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
