// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs and
// DiscoverModuleService): the square's small videos and dynamics, their uploads, likes, comments
// and follows, and the private room's paid movies and albums.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The /v4/small_video, /v4/dynamic_new, /v4/user_dynamic, /v4/upload (dynamic and small-video
 * files), /v4/homepage and /v4/user_follow follow, /v4/movie and /v4/album endpoints.
 * Tables: small_videos, small_video_buys, dynamics, dynamic_likes, dynamic_comments, follows,
 * uploads, small_video_prices, movies, albums.
 */
final class DiscoverRoutes {

    static final int PAGE_SIZE = 10;

    private DiscoverRoutes() {
    }

    static void register(Server s) {
        s.route("/v4/small_video/lists", DiscoverRoutes::smallVideoLists);
        s.route("/v4/small_video/my_lists", DiscoverRoutes::mySmallVideoLists);
        s.route("/v4/small_video/del", DiscoverRoutes::smallVideoDel);
        s.route("/v4/small_video/pay", DiscoverRoutes::smallVideoPay);
        s.route("/v4/small_video/price_lists", DiscoverRoutes::smallVideoPrices);
        s.route("/v4/small_video/publish", DiscoverRoutes::smallVideoPublish);
        s.route("/v4/upload/small_video", req -> uploadVideo(req, "small_video"));
        s.route("/v4/upload/dynamic_video", req -> uploadVideo(req, "dynamic_video"));
        s.route("/v4/upload/dynamic_imgaes", DiscoverRoutes::uploadDynamicImage);
        s.route("/v4/dynamic_new/publish", DiscoverRoutes::dynamicPublish);
        s.route("/v4/dynamic_new/publish_images", DiscoverRoutes::dynamicPublishImages);
        s.route("/v4/dynamic_new/publish_video", DiscoverRoutes::dynamicPublishVideo);
        s.route("/v4/dynamic_new/all_lists", req -> dynamicLists(req, false));
        s.route("/v4/dynamic_new/lists", req -> dynamicLists(req, false));
        s.route("/v4/dynamic_new/my_lists", req -> dynamicLists(req, true));
        s.route("/v4/dynamic_new/del", DiscoverRoutes::dynamicDel);
        s.route("/v4/user_dynamic/details", DiscoverRoutes::dynamicDetails);
        s.route("/v4/user_dynamic/like", req -> dynamicLike(req, true));
        s.route("/v4/user_dynamic/cancel_like", req -> dynamicLike(req, false));
        s.route("/v4/user_dynamic/like_lists", DiscoverRoutes::dynamicLikeLists);
        s.route("/v4/user_dynamic/comment", DiscoverRoutes::dynamicComment);
        s.route("/v4/user_dynamic/comment_lists", DiscoverRoutes::dynamicCommentLists);
        s.route("/v4/homepage/follow", req -> follow(req, "to_user_id", true));
        s.route("/v4/homepage/cancel_follow", req -> follow(req, "to_user_id", false));
        s.route("/v4/user_follow/follow", req -> follow(req, "follow_user_id", true));
        s.route("/v4/user_follow/cancel_follow", req -> follow(req, "follow_user_id", false));
        // /v4/movie/focus_lists is MainRoutes'
        s.route("/v4/movie/lists", DiscoverRoutes::movieLists);
        s.route("/v4/movie/info", DiscoverRoutes::movieInfo);
        s.route("/v4/album/lists", DiscoverRoutes::albumLists);
        s.route("/v4/album/info", DiscoverRoutes::albumInfo);
    }

    // ---- helpers ----

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static int nextId(List<Map<String, Object>> table, String key) {
        int max = 0;
        for (Map<String, Object> r : table) max = Math.max(max, num(r.get(key)));
        return max + 1;
    }

    static Map<String, Object> row(List<Map<String, Object>> table, String key, int id) {
        for (Map<String, Object> r : table) {
            if (num(r.get(key)) == id) return r;
        }
        return null;
    }

    /** Rows of the given 1-based page (newest first when the table is kept newest first). */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static Map<String, Object> lists(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lists", rows);
        return m;
    }

    static boolean following(State st, int userId, int toUserId) {
        for (Map<String, Object> f : st.table("follows")) {
            if (num(f.get("user_id")) == userId && num(f.get("to_user_id")) == toUserId) return true;
        }
        return false;
    }

    static Map<String, Object> author(Request req, int userId) {
        Map<String, Object> u = req.state().user(userId);
        if (u == null) throw ApiError.bad("用户不存在");
        return u;
    }

    /** The id parameter as an int; answers an error when it is missing. */
    static int idParam(Request req, String name) {
        int id = req.intParam(name, 0);
        if (id <= 0) throw ApiError.bad("参数错误");
        return id;
    }

    static String storedFile(Request req, Request.FilePart part, String kind, String ext) {
        Map<String, Object> u = req.requireUser();
        String name = "/static/" + kind + "_" + req.state().randomHex(6) + ext;
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("name", name);
        f.put("user_id", u.get("user_id"));
        f.put("kind", kind);
        f.put("filename", part.filename);
        f.put("size", part.bytes.length);
        req.state().table("uploads").add(f);
        return name;
    }

    // ---- follows ----

    /** Follows (or unfollows) the user named by {@code key}. */
    private static Object follow(Request req, String key, boolean on) {
        Map<String, Object> u = req.requireUser();
        int me = num(u.get("user_id"));
        int to = idParam(req, key);
        author(req, to);
        if (me == to) throw ApiError.bad("不能关注自己");
        List<Map<String, Object>> follows = req.state().table("follows");
        if (on) {
            if (following(req.state(), me, to)) throw ApiError.bad("已经关注过了");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user_id", me);
            f.put("to_user_id", to);
            follows.add(f);
            return Server.success("关注成功");
        }
        if (!follows.removeIf(f -> num(f.get("user_id")) == me && num(f.get("to_user_id")) == to)) {
            throw ApiError.bad("还没有关注");
        }
        return Server.success("已取消关注");
    }

    // ---- small videos ----

    private static boolean bought(State st, int userId, int videoId) {
        for (Map<String, Object> b : st.table("small_video_buys")) {
            if (num(b.get("user_id")) == userId && num(b.get("video_id")) == videoId) return true;
        }
        return false;
    }

    /** A small video as RecommendVideo reads it, for the caller. */
    static Map<String, Object> videoFor(Request req, Map<String, Object> me, Map<String, Object> v) {
        Server s = req.server();
        int myId = num(me.get("user_id"));
        int ownerId = num(v.get("user_id"));
        Map<String, Object> owner = author(req, ownerId);
        int price = num(v.get("price"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("video_id", v.get("video_id"));
        m.put("user_id", ownerId);
        m.put("my_id", myId);
        m.put("my_gender", me.get("gender"));
        m.put("title", v.get("title"));
        m.put("video", s.url(v.get("video")));
        m.put("images", s.url(v.get("images")));
        m.put("price_name", String.valueOf(price));
        m.put("pay_status", price == 0 || ownerId == myId || bought(req.state(), myId, num(v.get("video_id"))) ? 1 : 2);
        m.put("nickname", owner.get("nickname"));
        m.put("avatar", s.url(owner.get("avatar")));
        m.put("yunxin_accid", owner.get("yunxin_accid"));
        m.put("per_sign", owner.getOrDefault("per_sign", ""));
        m.put("online_status", owner.getOrDefault("online_status", 2));
        m.put("follow_status", following(req.state(), myId, ownerId) ? 1 : 2);
        int videoPrice = owner.get("video_price") == null ? 0 : num(owner.get("video_price"));
        int audioPrice = owner.get("audio_price") == null ? 0 : num(owner.get("audio_price"));
        m.put("video_status", videoPrice > 0 ? 1 : 2);
        m.put("audio_status", audioPrice > 0 ? 1 : 2);
        m.put("video_price", String.valueOf(videoPrice));
        m.put("video_price_text", videoPrice + "米币/分钟");
        m.put("audio_price_text", audioPrice + "米币/分钟");
        m.put("rice_video_price_text", videoPrice + "米币/分钟");
        m.put("rice_audio_price_text", audioPrice + "米币/分钟");
        m.put("chat_price_text", owner.getOrDefault("chat_price", 0) + "米币/条");
        return m;
    }

    /** page: everyone's small videos, newest first. */
    private static Object smallVideoLists(Request req) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : page(req.state().table("small_videos"), req.intParam("page", 1))) {
            out.add(videoFor(req, me, v));
        }
        return lists(out);
    }

    /** page: the caller's own small videos (MyVideoData). */
    private static Object mySmallVideoLists(Request req) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> v : req.state().table("small_videos")) {
            if (num(v.get("user_id")) == num(me.get("user_id"))) mine.add(v);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : page(mine, req.intParam("page", 1))) {
            out.add(videoFor(req, me, v));
        }
        return lists(out);
    }

    /** video_id: deletes one of the caller's small videos. */
    private static Object smallVideoDel(Request req) {
        Map<String, Object> me = req.requireUser();
        int id = idParam(req, "video_id");
        Map<String, Object> v = row(req.state().table("small_videos"), "video_id", id);
        if (v == null) throw ApiError.bad("视频不存在");
        if (num(v.get("user_id")) != num(me.get("user_id"))) throw ApiError.bad("只能删除自己的视频");
        req.state().table("small_videos").remove(v);
        return Server.success("删除成功");
    }

    /** video_id: unlocks a small video for the caller, paid from the balance. */
    private static Object smallVideoPay(Request req) {
        Map<String, Object> me = req.requireUser();
        int id = idParam(req, "video_id");
        Map<String, Object> v = row(req.state().table("small_videos"), "video_id", id);
        if (v == null) throw ApiError.bad("视频不存在");
        int myId = num(me.get("user_id"));
        if (num(v.get("user_id")) == myId || bought(req.state(), myId, id)) throw ApiError.bad("已经解锁过了");
        int price = num(v.get("price"));
        int balance = num(me.get("balance"));
        if (balance < price) throw ApiError.bad("余额不足，请先充值");
        me.put("balance", balance - price);
        Map<String, Object> owner = author(req, num(v.get("user_id")));
        owner.put("balance", num(owner.get("balance")) + price);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("user_id", myId);
        b.put("video_id", id);
        req.state().table("small_video_buys").add(b);
        Map<String, Object> out = Server.success("解锁成功");
        out.put("video", req.server().url(v.get("video")));
        out.put("balance", me.get("balance"));
        return out;
    }

    private static Object smallVideoPrices(Request req) {
        req.requireUser();
        return lists(req.state().table("small_video_prices"));
    }

    /** title, video (an uploaded name), price: publishes a small video of the caller. */
    private static Object smallVideoPublish(Request req) {
        Map<String, Object> me = req.requireUser();
        String video = req.param("video", "");
        if (video.isEmpty()) throw ApiError.bad("请先上传视频");
        if (uploaded(req, video) == null) throw ApiError.bad("视频不存在，请重新上传");
        String price = req.param("price", "0");
        boolean known = false;
        for (Map<String, Object> p : req.state().table("small_video_prices")) {
            if (String.valueOf(p.get("price")).equals(price)) known = true;
        }
        if (!known) throw ApiError.bad("价格不正确");
        List<Map<String, Object>> videos = req.state().table("small_videos");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("video_id", nextId(videos, "video_id"));
        v.put("user_id", me.get("user_id"));
        v.put("title", req.param("title", ""));
        v.put("video", video);
        v.put("images", video.replaceAll("\\.[a-z0-9]+$", ".png"));
        v.put("price", Integer.parseInt(price));
        v.put("synchro", req.intParam("synchro", 1));
        v.put("pub_time", now());
        videos.add(0, v);
        Map<String, Object> out = Server.success("发布成功");
        out.put("video_id", v.get("video_id"));
        return out;
    }

    private static Map<String, Object> uploaded(Request req, String name) {
        for (Map<String, Object> f : req.state().table("uploads")) {
            if (name.equals(f.get("name"))) return f;
        }
        return null;
    }

    /** A video file (field "video"): stored, answered with its name. */
    private static Object uploadVideo(Request req, String kind) {
        Request.FilePart part = req.file("video");
        if (part == null || part.bytes.length == 0) throw ApiError.bad("请选择视频");
        if (part.bytes.length > 50 * 1024 * 1024) throw ApiError.bad("视频大小不能超过50M");
        Map<String, Object> out = Server.success("上传成功");
        out.put("video", storedFile(req, part, kind, ".mp4"));
        return out;
    }

    // ---- dynamics ----

    /** An image file (field "images"): stored, answered with its name. */
    private static Object uploadDynamicImage(Request req) {
        Request.FilePart part = req.file("images");
        if (part == null || part.bytes.length == 0) throw ApiError.bad("请选择图片");
        Map<String, Object> out = Server.success("上传成功");
        out.put("images", storedFile(req, part, "dynamic", ".png"));
        return out;
    }

    private static Map<String, Object> newDynamic(Request req, String describe, List<String> images, String video) {
        Map<String, Object> me = req.requireUser();
        if (describe.isEmpty() && images.isEmpty() && video.isEmpty()) throw ApiError.bad("内容不能为空");
        List<Map<String, Object>> dynamics = req.state().table("dynamics");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("dynamic_id", nextId(dynamics, "dynamic_id"));
        d.put("user_id", me.get("user_id"));
        d.put("describe", describe);
        d.put("images", images);
        d.put("video", video);
        d.put("detail_type", !video.isEmpty() ? 1 : !images.isEmpty() ? 2 : 0);
        d.put("synchro", req.intParam("synchro", 1));
        d.put("pub_time", now());
        dynamics.add(0, d);
        return Server.success("发布成功");
    }

    /** describe, media (an uploaded image name), synchro. */
    private static Object dynamicPublish(Request req) {
        List<String> images = new ArrayList<>();
        String media = req.param("media", "");
        if (!media.isEmpty()) {
            if (uploaded(req, media) == null) throw ApiError.bad("图片不存在，请重新上传");
            images.add(media);
        }
        return newDynamic(req, req.param("describe", ""), images, "");
    }

    /** Multipart: describe, synchro and the image files as media[]. */
    private static Object dynamicPublishImages(Request req) {
        List<String> images = new ArrayList<>();
        for (Request.FilePart part : req.fileList("media[]")) {
            images.add(storedFile(req, part, "dynamic", ".png"));
        }
        return newDynamic(req, req.param("describe", ""), images, "");
    }

    /** media (an uploaded video name), describe, synchro. */
    private static Object dynamicPublishVideo(Request req) {
        String media = req.param("media", "");
        if (media.isEmpty() || uploaded(req, media) == null) throw ApiError.bad("请先上传视频");
        return newDynamic(req, req.param("describe", ""), new ArrayList<>(), media);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> dynamicFor(Request req, Map<String, Object> me, Map<String, Object> d) {
        Server s = req.server();
        Map<String, Object> owner = author(req, num(d.get("user_id")));
        List<String> images = new ArrayList<>();
        for (Object i : (List<Object>) d.get("images")) images.add(s.url(i));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dynamic_id", d.get("dynamic_id"));
        m.put("user_id", owner.get("user_id"));
        m.put("nickname", owner.get("nickname"));
        m.put("avatar", s.url(owner.get("avatar")));
        m.put("gender", owner.get("gender"));
        m.put("age", owner.getOrDefault("age", 18));
        m.put("follow_status", following(req.state(), num(me.get("user_id")), num(owner.get("user_id"))) ? 1 : 2);
        m.put("describe", d.get("describe"));
        m.put("images", images.isEmpty() ? "" : images.get(0));
        m.put("images_all", images);
        m.put("video", s.url(d.get("video")));
        m.put("pub_time", d.get("pub_time"));
        m.put("detail_type", d.get("detail_type"));
        return m;
    }

    /** page: everyone's dynamics, or (mine) the caller's, newest first. */
    private static Object dynamicLists(Request req, boolean mine) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : req.state().table("dynamics")) {
            if (!mine || num(d.get("user_id")) == num(me.get("user_id"))) rows.add(d);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : page(rows, req.intParam("page", 1))) out.add(dynamicFor(req, me, d));
        return lists(out);
    }

    private static Map<String, Object> dynamic(Request req) {
        Map<String, Object> d = row(req.state().table("dynamics"), "dynamic_id", idParam(req, "dynamic_id"));
        if (d == null) throw ApiError.bad("动态不存在或已删除");
        return d;
    }

    /** dynamic_id: deletes one of the caller's dynamics with its likes and comments. */
    private static Object dynamicDel(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> d = dynamic(req);
        if (num(d.get("user_id")) != num(me.get("user_id"))) throw ApiError.bad("只能删除自己的动态");
        int id = num(d.get("dynamic_id"));
        req.state().table("dynamics").remove(d);
        req.state().table("dynamic_likes").removeIf(l -> num(l.get("dynamic_id")) == id);
        req.state().table("dynamic_comments").removeIf(c -> num(c.get("dynamic_id")) == id);
        return Server.success("删除成功");
    }

    private static List<Map<String, Object>> likesOf(State st, int dynamicId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : st.table("dynamic_likes")) {
            if (num(l.get("dynamic_id")) == dynamicId) out.add(l);
        }
        return out;
    }

    /** dynamic_id: the dynamic as DynamicDetailData reads it. */
    private static Object dynamicDetails(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> d = dynamic(req);
        Map<String, Object> m = dynamicFor(req, me, d);
        int myId = num(me.get("user_id"));
        int id = num(d.get("dynamic_id"));
        m.put("content", d.get("describe"));
        m.put("publish_time", d.get("pub_time"));
        m.put("images_lists", m.get("images_all"));
        m.put("likes", likesOf(req.state(), id).size());
        boolean liked = false;
        for (Map<String, Object> l : likesOf(req.state(), id)) liked |= num(l.get("user_id")) == myId;
        m.put("like_status", liked ? 1 : 2);
        m.put("me_status", num(d.get("user_id")) == myId ? 1 : 2);
        Map<String, Object> grade = new LinkedHashMap<>();
        grade.put("grade", "LV" + author(req, num(d.get("user_id"))).getOrDefault("rice_level", 0));
        grade.put("color", "#FFB03D");
        m.put("user_grade", grade);
        return m;
    }

    /** dynamic_id: likes (or takes back the like of) a dynamic. */
    private static Object dynamicLike(Request req, boolean on) {
        Map<String, Object> me = req.requireUser();
        int myId = num(me.get("user_id"));
        int id = num(dynamic(req).get("dynamic_id"));
        boolean liked = false;
        for (Map<String, Object> l : likesOf(req.state(), id)) liked |= num(l.get("user_id")) == myId;
        if (on) {
            if (liked) throw ApiError.bad("已经赞过了");
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("dynamic_id", id);
            l.put("user_id", myId);
            l.put("like_time", now());
            req.state().table("dynamic_likes").add(0, l);
            return Server.success("点赞成功");
        }
        if (!liked) throw ApiError.bad("还没有点赞");
        req.state().table("dynamic_likes").removeIf(l -> num(l.get("dynamic_id")) == id && num(l.get("user_id")) == myId);
        return Server.success("已取消点赞");
    }

    private static Map<String, Object> person(Request req, int userId, String timeKey, Object time) {
        Map<String, Object> u = author(req, userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", userId);
        m.put("nickname", u.get("nickname"));
        m.put("avatar", req.server().url(u.get("avatar")));
        m.put("gender", u.get("gender"));
        m.put(timeKey, time);
        return m;
    }

    /** dynamic_id, page: who liked the dynamic, newest first. */
    private static Object dynamicLikeLists(Request req) {
        req.requireUser();
        int id = num(dynamic(req).get("dynamic_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : page(likesOf(req.state(), id), req.intParam("page", 1))) {
            out.add(person(req, num(l.get("user_id")), "like_time", l.get("like_time")));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("like_lists", out);
        return m;
    }

    /** dynamic_id, content: comments on a dynamic. */
    private static Object dynamicComment(Request req) {
        Map<String, Object> me = req.requireUser();
        int id = num(dynamic(req).get("dynamic_id"));
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw ApiError.bad("评论内容不能为空");
        List<Map<String, Object>> comments = req.state().table("dynamic_comments");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", nextId(comments, "comment_id"));
        c.put("dynamic_id", id);
        c.put("user_id", me.get("user_id"));
        c.put("content", content);
        c.put("comment_time", now());
        comments.add(0, c);
        return Server.success("评论成功");
    }

    /** dynamic_id, page: the dynamic's comments, newest first. */
    private static Object dynamicCommentLists(Request req) {
        req.requireUser();
        int id = num(dynamic(req).get("dynamic_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : req.state().table("dynamic_comments")) {
            if (num(c.get("dynamic_id")) == id) rows.add(c);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(rows, req.intParam("page", 1))) {
            Map<String, Object> m = person(req, num(c.get("user_id")), "comment_time", c.get("comment_time"));
            m.put("content", c.get("content"));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment_lists", out);
        return m;
    }

    // ---- the private room: paid movies and picture albums ----

    /** A VIP sees every movie whole and every album (play_status 1); anyone else 2. */
    private static int playStatus(Map<String, Object> me) {
        return me.get("is_vip") != null && num(me.get("is_vip")) == 1 ? 1 : 2;
    }

    /** A movie or album row as the lists read it, with its author. */
    private static Map<String, Object> roomItem(Request req, Map<String, Object> r, String idKey) {
        Map<String, Object> author = author(req, num(r.get("user_id")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, r.get(idKey));
        m.put("title", r.get("title"));
        m.put("cover", req.server().url(r.get("cover")));
        m.put("user_avatar", req.server().url(author.get("avatar")));
        m.put("user_nickname", author.get("nickname"));
        m.put("is_hot", r.getOrDefault("is_hot", 0));
        m.put("has_try", r.getOrDefault("has_try", 0));
        m.put("is_recommend", r.getOrDefault("is_recommend", 0));
        m.put("view_num", String.valueOf(r.getOrDefault("view_num", 0)));
        return m;
    }

    /** Up to four goddesses (user_roles 3) other than the caller, for the leaving pop. */
    private static List<Map<String, Object>> goddesses(Request req, int myId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : req.state().users()) {
            if (out.size() == 4) break;
            if (num(u.get("user_id")) == myId || num(u.getOrDefault("user_roles", 1)) != CallRoutes.GODDESS_ROLE) continue;
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("user_id", u.get("user_id"));
            g.put("nickname", u.get("nickname"));
            g.put("avatar", req.server().url(u.get("avatar")));
            g.put("call_images", req.server().url(u.get("avatar")));
            g.put("per_sign", u.getOrDefault("per_sign", ""));
            out.add(g);
        }
        return out;
    }

    private static Object movieLists(Request req) {
        req.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : page(req.state().table("movies"), req.intParam("page", 1))) {
            out.add(roomItem(req, r, "movie_id"));
        }
        return lists(out);
    }

    /**
     * A movie for the caller: its address only when it may be played (a trial movie, or a VIP
     * caller); counts a view. lists holds the other movies; ad the movie's ad (images, type 2 not
     * clickable, jump_type 1 web url .. 6 home, jump_id the album or movie it opens), if it has one.
     */
    private static Object movieInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        int id = idParam(req, "movie_id");
        Map<String, Object> mv = row(req.state().table("movies"), "movie_id", id);
        if (mv == null) throw ApiError.bad("视频不存在");
        mv.put("view_num", num(mv.getOrDefault("view_num", 0)) + 1);
        Map<String, Object> author = author(req, num(mv.get("user_id")));
        int hasTry = num(mv.getOrDefault("has_try", 0));
        int playStatus = playStatus(me);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", mv.get("title"));
        m.put("avatar", req.server().url(author.get("avatar")));
        m.put("nickname", author.get("nickname"));
        m.put("has_try", hasTry);
        m.put("play_status", playStatus);
        m.put("play_url", hasTry == 1 || playStatus == 1 ? req.server().url(mv.get("video")) : "");
        List<Map<String, Object>> related = new ArrayList<>();
        for (Map<String, Object> r : req.state().table("movies")) {
            if (num(r.get("movie_id")) != id && related.size() < PAGE_SIZE) related.add(roomItem(req, r, "movie_id"));
        }
        m.put("lists", related);
        m.put("goddess_lists", goddesses(req, num(me.get("user_id"))));
        @SuppressWarnings("unchecked")
        Map<String, Object> ad = (Map<String, Object>) mv.get("ad");
        if (ad != null) {
            Map<String, Object> a = new LinkedHashMap<>(ad);
            a.put("images", req.server().url(ad.get("images")));
            m.put("ad", a);
        }
        return m;
    }

    private static Object albumLists(Request req) {
        req.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : page(req.state().table("albums"), req.intParam("page", 1))) {
            Map<String, Object> m = roomItem(req, r, "album_id");
            m.put("image_num", String.valueOf(((List<?>) r.get("images")).size()));
            out.add(m);
        }
        return lists(out);
    }

    /** An album's images with its author; counts a view. */
    private static Object albumInfo(Request req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> al = row(req.state().table("albums"), "album_id", idParam(req, "album_id"));
        if (al == null) throw ApiError.bad("图集不存在");
        al.put("view_num", num(al.getOrDefault("view_num", 0)) + 1);
        Map<String, Object> author = author(req, num(al.get("user_id")));
        List<String> images = new ArrayList<>();
        for (Object i : (List<?>) al.get("images")) images.add(req.server().url(i));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_avatar", req.server().url(author.get("avatar")));
        m.put("user_nickname", author.get("nickname"));
        m.put("image_num", String.valueOf(images.size()));
        m.put("images", images);
        m.put("play_status", playStatus(me));
        m.put("goddess_lists", goddesses(req, num(me.get("user_id"))));
        return m;
    }
}
