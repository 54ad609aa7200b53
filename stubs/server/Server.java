// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs and the Retrofit
// services), on the JDK's com.sun.net.httpserver with in-memory state from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.uinfo.model.StubUserInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The backend stand-in. {@link #start(int)} binds 127.0.0.1 on the given port (0 = a free one).
 * Every answer is HTTP 200 with a JSON object at the root (errors as
 * {@code {"error_code", "error_msg"}}), except {@code GET /static/*}, which serves small
 * solid-colour PNGs. Endpoints live in per-area classes ({@link LoginRoutes}, {@link UserRoutes}),
 * each registering its paths in {@link #route(String, Handler)}; a new area adds a class and a line
 * in the constructor.
 */
public class Server {

    /** A non-JSON answer (e.g. an image). */
    public static class Raw {
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Gson GSON = new Gson();

    private final State state;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private Server(State state) {
        this.state = state;
        LoginRoutes.register(this);
        UserRoutes.register(this);
        // main screen
        MainRoutes.register(this);

        // home
        HomeRoutes.register(this);
        SkillRoutes.register(this);

        // square and private room
        DiscoverRoutes.register(this);

        // messages and IM
        ChatRoutes.register(this);

        // chat rooms
        ChatroomRoutes.register(this);

        // calls
        CallRoutes.register(this);

        // me: profiles and settings
        UcenterRoutes.register(this);

        // me: wallet and orders
        WalletRoutes.register(this);

        prefix("/static/", this::staticImage);
    }

    /** Starts the stand-in on 127.0.0.1:{@code port} (0 = a free port), seeded from the seed file. */
    public static Server start(int port) {
        Server s = new Server(State.fromSeedFile());
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot bind port " + port, e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        // the server registers each user's IM account with the IM cloud, by nickname and avatar
        StubCloud.setRegisteredAccounts(s::imAccount);
        log("listening on " + s.baseUrl());
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Server s = start(port);
        System.out.println(s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. {@code http://127.0.0.1:40123} (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    // ---- routing ----

    /** Registers (or replaces) the handler of an exact path, for any method. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a handler for every path that starts with {@code prefix}. */
    public void prefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : prefixRoutes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = find(path);
            Object out;
            int status = 200;
            try {
                Request req = new Request(this, ex);
                if (h == null) {
                    status = 404;
                    throw new ApiError(ApiError.NOT_FOUND, "no such endpoint: " + path);
                }
                synchronized (state) {
                    out = h.handle(req);
                }
            } catch (ApiError e) {
                out = error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = error(500, "server error: " + e);
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            byte[] bytes;
            String type;
            if (out instanceof Raw) {
                bytes = ((Raw) out).bytes;
                type = ((Raw) out).contentType;
            } else {
                bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    // ---- answers ----

    public static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("error_msg", msg);
        return m;
    }

    /** {@code {"success_msg": msg}}, to which a handler may add fields. */
    public static Map<String, Object> success(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success_msg", msg);
        return m;
    }

    /** A stored path such as {@code /static/a.png} made absolute on this server; other values unchanged. */
    public String url(Object pathOrUrl) {
        if (pathOrUrl == null) return "";
        String s = String.valueOf(pathOrUrl);
        return s.startsWith("/") ? baseUrl() + s : s;
    }

    /** The IM profile of the user whose IM account ({@code yunxin_accid}) this is, or null. */
    private StubUserInfo imAccount(String account) {
        Map<String, Object> u = state.userBy("yunxin_accid", account);
        if (u == null) return null;
        return new StubUserInfo(account, String.valueOf(u.get("nickname")), url(u.get("avatar")),
                Collections.singletonMap("user_id", ((Number) u.get("user_id")).intValue()));
    }

    public static void log(String msg) {
        System.out.println("[stub-server] " + msg);
    }

    // ---- /static/* ----

    private Object staticImage(Request req) {
        if (!req.path().endsWith(".png") && !req.path().endsWith(".jpg")) {
            throw new ApiError(ApiError.NOT_FOUND, "no such file: " + req.path());
        }
        return new Raw("image/png", images.computeIfAbsent(req.path(), Server::solidPng));
    }

    /** A 96x96 PNG of one colour picked from the path, so different files look different. */
    private static byte[] solidPng(String path) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        float hue = (path.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- state for tests ----

    /** The live state; synchronize on it for compound changes. */
    public State state() {
        return state;
    }

    /** The SMS code last sent to the number and not yet used, or null. */
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    /** The stored record (live map) of the user with this number, or null. */
    public Map<String, Object> userByMobile(String mobile) {
        return state.userByMobile(mobile);
    }

    /** The stored record (live map) of the user the session token belongs to, or null. */
    public Map<String, Object> userByToken(String token) {
        return state.userByToken(token);
    }

    public Map<String, Object> userById(int userId) {
        return state.user(userId);
    }

    public List<Map<String, Object>> users() {
        return state.users();
    }

    /** Adds a user (missing fields get defaults, a missing user_id the next id); returns the record. */
    public Map<String, Object> addUser(Map<String, Object> fields) {
        return state.addUser(fields);
    }

    /** A new session token for the user, as a login would issue. */
    public String loginAs(int userId) {
        Map<String, Object> u = state.user(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        return state.issueToken(u);
    }

    /** Sets a field of a stored user (e.g. a test's balance or VIP). */
    public void setUserField(int userId, String key, Object value) {
        synchronized (state) {
            Map<String, Object> u = state.user(userId);
            if (u == null) throw new IllegalArgumentException("no user " + userId);
            u.put(key, value);
        }
    }
}
