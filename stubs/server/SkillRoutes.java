// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): a provider's skill
// registration and its changes.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Skill registration. A registered skill is a row of {@code okami_skills} (the providers'
 * offerings the home lists and the order settings show), of a skill type of {@code skills}
 * matched by name, holding the application's image, aptitude, audio, audio_duration, remarks and
 * skill_grade_id. The stand-in has no reviewer: an application is authenticated as it is stored,
 * at the entry price (the {@code skill_prices} step open from 0 receipts) and its type's
 * price_type.
 */
final class SkillRoutes {

    private SkillRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/skill/auth_lists", SkillRoutes::authLists);
        s.route("/v4/skill/info", SkillRoutes::info);
        s.route("/v4/skill/my_info", SkillRoutes::myInfo);
        s.route("/v4/skill/auth", SkillRoutes::auth);
        s.route("/v4/skill/modify", SkillRoutes::modify);
        s.route("/v4/upload/audio", SkillRoutes::uploadAudio);
        s.route("/v4/upload/images", SkillRoutes::uploadImages);
    }

    /** The skill type of this name, or null. */
    static Map<String, Object> typeNamed(Request req, Object name) {
        for (Map<String, Object> t : req.state().table("skills")) {
            if (t.get("name").equals(name)) return t;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> grades(Map<String, Object> type) {
        Object g = type == null ? null : type.get("grades");
        return g instanceof List ? (List<Map<String, Object>>) g : new ArrayList<>();
    }

    /** The name of the skill's grade, or "0" when it has none. */
    static String gradeName(Request req, Map<String, Object> sk) {
        for (Map<String, Object> g : grades(typeNamed(req, sk.get("skill_name")))) {
            if (WalletRoutes.id(g, "skill_grade_id") == HomeRoutes.intField(sk, "skill_grade_id", 0)) return WalletRoutes.text(g.get("name"));
        }
        return "0";
    }

    private static List<Map<String, Object>> mine(Request req, Map<String, Object> me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sk : req.state().table("okami_skills")) {
            if (WalletRoutes.id(sk, "user_id") == HomeRoutes.id(me.get("user_id"))) out.add(sk);
        }
        return out;
    }

    /** The caller's skills (open to change) and the skill types they have not registered. */
    private static Object authLists(Request req) {
        Map<String, Object> me = req.requireUser();
        List<Object> names = new ArrayList<>();
        List<Map<String, Object>> okami = new ArrayList<>();
        for (Map<String, Object> sk : mine(req, me)) {
            Map<String, Object> type = typeNamed(req, sk.get("skill_name"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", sk.get("okami_skill_id"));
            m.put("name", sk.get("skill_name"));
            m.put("icon", type == null ? "" : req.server().url(type.get("icon")));
            m.put("temp_status", 1);
            m.put("temp_status_text", "已认证");
            m.put("temp_status_desc", "");
            okami.add(m);
            names.add(sk.get("skill_name"));
        }
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> t : req.state().table("skills")) {
            if (names.contains(t.get("name"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.get("skill_id"));
            m.put("name", t.get("name"));
            m.put("icon", req.server().url(t.get("icon")));
            m.put("auth_status", 0);
            m.put("auth_status_text", "未认证");
            m.put("auth_status_desc", "");
            open.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("okami_skill_lists", okami);
        m.put("skill_lists", open);
        return m;
    }

    /** What a type's application asks for; grade_status 1 offers its grades ({id, text}). */
    private static Map<String, Object> form(Request req, Map<String, Object> type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", type.get("name"));
        m.put("image_remarks", "上传一张" + type.get("name") + "的技能封面");
        m.put("aptitude_remarks", "上传" + type.get("name") + "的段位截图");
        m.put("audio_remarks", "录一段语音介绍自己");
        m.put("aptitude_example", req.server().url("/static/skill_example_" + type.get("skill_id") + ".png"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> g : grades(type)) items.add(Map.of("id", g.get("skill_grade_id"), "text", g.get("name")));
        m.put("grade_status", items.isEmpty() ? 0 : 1);
        m.put("skill_grade", items);
        return m;
    }

    private static Object info(Request req) {
        req.requireUser();
        return form(req, HomeRoutes.skillType(req));
    }

    private static Map<String, Object> mySkill(Request req, Map<String, Object> me) {
        Map<String, Object> sk = WalletRoutes.row(req, "okami_skills", "okami_skill_id", req.intParam("okami_skill_id", 0));
        if (sk == null || WalletRoutes.id(sk, "user_id") != HomeRoutes.id(me.get("user_id"))) throw ApiError.bad("技能不存在");
        return sk;
    }

    /** The caller's skill as stored; the grade is offered when the skill holds one of its type's. */
    private static Object myInfo(Request req) {
        Map<String, Object> sk = mySkill(req, req.requireUser());
        Map<String, Object> m = form(req, typeNamed(req, sk.get("skill_name")));
        if ("0".equals(gradeName(req, sk))) m.put("grade_status", 0);
        m.put("image", req.server().url(sk.get("image")));
        m.put("aptitude", req.server().url(sk.get("aptitude")));
        m.put("audio", req.server().url(sk.get("audio")));
        m.put("audio_duration", HomeRoutes.intField(sk, "audio_duration", 0));
        m.put("remarks", WalletRoutes.text(sk.get("remarks")));
        m.put("skill_grade_id", HomeRoutes.intField(sk, "skill_grade_id", 0));
        return m;
    }

    /** The sent skill_grade_id when it is one of the type's grades; refused otherwise. */
    private static int grade(Request req, Map<String, Object> type) {
        int id = req.intParam("skill_grade_id", 0);
        for (Map<String, Object> g : grades(type)) {
            if (WalletRoutes.id(g, "skill_grade_id") == id) return id;
        }
        if (grades(type).isEmpty()) return 0;
        throw ApiError.bad("请选择段位");
    }

    private static String entryPrice(Request req) {
        for (Map<String, Object> p : req.state().table("skill_prices")) {
            if (WalletRoutes.id(p, "min_receipts") == 0) return WalletRoutes.text(p.get("price"));
        }
        throw ApiError.bad("暂未开放定价");
    }

    /** Registers a skill type for the caller: image, aptitude, audio and remarks are required. */
    private static Object auth(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> type = HomeRoutes.skillType(req);
        for (Map<String, Object> sk : mine(req, me)) {
            if (type.get("name").equals(sk.get("skill_name"))) throw ApiError.bad("该技能已认证");
        }
        String image = req.param("image", "");
        String aptitude = req.param("aptitude", "");
        String audio = req.param("audio", "");
        String remarks = req.param("remarks", "").trim();
        if (image.isEmpty() || aptitude.isEmpty() || audio.isEmpty() || remarks.isEmpty()) throw ApiError.bad("数据不完整");
        List<Map<String, Object>> skills = req.state().table("okami_skills");
        String priceType = type.get("price_type") == null ? "小时" : WalletRoutes.text(type.get("price_type"));
        Map<String, Object> sk = new LinkedHashMap<>();
        sk.put("okami_skill_id", WalletRoutes.nextId(skills, "okami_skill_id", 301));
        sk.put("user_id", me.get("user_id"));
        sk.put("skill_name", type.get("name"));
        sk.put("price", entryPrice(req));
        sk.put("price_type", priceType);
        sk.put("price_unit", "元/" + priceType);
        sk.put("receipts", 0);
        sk.put("tags", "");
        sk.put("skill_grade_id", grade(req, type));
        sk.put("image", image);
        sk.put("aptitude", aptitude);
        sk.put("audio", audio);
        sk.put("audio_duration", Math.max(0, req.intParam("audio_duration", 0)));
        sk.put("remarks", remarks);
        skills.add(sk);
        return Server.success("提交成功");
    }

    /** Changes the caller's skill: remarks always, the files and the grade when sent. */
    private static Object modify(Request req) {
        Map<String, Object> sk = mySkill(req, req.requireUser());
        String remarks = req.param("remarks", "").trim();
        if (remarks.isEmpty()) throw ApiError.bad("请填写技能介绍");
        if (req.param("skill_grade_id") != null) sk.put("skill_grade_id", grade(req, typeNamed(req, sk.get("skill_name"))));
        for (String key : new String[]{"image", "aptitude", "audio"}) {
            if (!req.param(key, "").isEmpty()) sk.put(key, req.param(key));
        }
        if (!req.param("audio", "").isEmpty()) sk.put("audio_duration", Math.max(0, req.intParam("audio_duration", 0)));
        sk.put("remarks", remarks);
        return Server.success("修改成功");
    }

    /** A voice clip (field audio); answers its stored path as {@code audio}. */
    private static Object uploadAudio(Request req) {
        Request.FilePart part = req.file("audio");
        if (part == null) throw ApiError.bad("请选择文件");
        Map<String, Object> m = Server.success("上传成功");
        m.put("audio", DiscoverRoutes.storedFile(req, part, "skill_audio", ".aac"));
        return m;
    }

    /** A skill's image (type image) or aptitude picture (type aptitude), field images. */
    private static Object uploadImages(Request req) {
        req.requireUser();
        String type = req.param("type", "");
        if (!type.equals("image") && !type.equals("aptitude")) throw ApiError.bad("参数错误");
        return UcenterRoutes.upload(req, "images", "skill_" + type);
    }
}
