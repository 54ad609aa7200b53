// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): its in-memory data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The stand-in's data, seeded from the seed file and changed by the endpoints. Users are plain
 * maps of their fields (snake_case, as the app reads them); identity keys (mobile, qq_openid,
 * wechat_id, imei, one_key_token) sit in the same map. Handlers run one at a time while holding
 * this object's lock; tests that touch the state from outside go through the synchronized
 * methods, or synchronize on this object.
 */
public class State {

    /** Fields of a user record that are never sent to the app. */
    public static final java.util.Set<String> PRIVATE_FIELDS = java.util.Set.of(
            "password", "qq_openid", "wechat_id", "imei", "one_key_token", "channel", "channel_op");

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Other areas keep their tables here by name (e.g. "dynamics"), seeded from the same file. */
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private int nextUserId = 10001;

    /** Reads the seed file named by the system property {@code stub.seed} (default {@code stubs/server/seed.json}). */
    /**
     * Seeds from seed.json and then from each area's seed-*.json beside it (their tables add to
     * the same state).
     */
    public static State fromSeedFile() {
        Path p = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
        State s = new State();
        s.seedFrom(p);
        try (java.util.stream.Stream<Path> areas = Files.list(p.toAbsolutePath().getParent())) {
            areas.filter(a -> a.getFileName().toString().matches("seed-.+\\.json")).sorted().forEach(s::seedFrom);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot list " + p.toAbsolutePath().getParent(), e);
        }
        return s;
    }

    private void seedFrom(Path p) {
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            seed(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read seed file " + p.toAbsolutePath()
                    + " (set -Dstub.seed=PATH or run from the project root)", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void seed(JsonObject root) {
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("users")) {
                for (JsonElement u : e.getValue().getAsJsonArray()) {
                    addUser((Map<String, Object>) plain(u));
                }
            } else if (e.getValue().isJsonArray()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add((Map<String, Object>) plain(row));
                tables.put(e.getKey(), rows);
            }
        }
    }

    /** Turns parsed JSON into maps, lists, strings, booleans and Integer/Long/Double numbers. */
    public static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) m.put(f.getKey(), plain(f.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(plain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal d = p.getAsBigDecimal();
        try {
            long l = d.longValueExact();
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) return (int) l;
            return l;
        } catch (ArithmeticException notIntegral) {
            return d.doubleValue();
        }
    }

    // ---- users ----

    /**
     * Adds a user record (the map is kept and filled with defaults for missing fields). A missing
     * {@code user_id} gets the next free id. Returns the stored record.
     */
    public synchronized Map<String, Object> addUser(Map<String, Object> fields) {
        Map<String, Object> u = new LinkedHashMap<>(defaultsFor(fields.get("user_id") instanceof Number
                ? ((Number) fields.get("user_id")).intValue() : nextUserId));
        u.putAll(fields);
        int id = ((Number) u.get("user_id")).intValue();
        u.put("user_id", id);
        if (!fields.containsKey("nickname")) u.put("nickname", "用户" + id);
        if (!fields.containsKey("yunxin_accid")) u.put("yunxin_accid", "yx" + id);
        if (!fields.containsKey("yunxin_token")) u.put("yunxin_token", randomHex(16));
        users.put(id, u);
        if (id >= nextUserId) nextUserId = id + 1;
        return u;
    }

    /** A new user with only defaults plus the given fields (e.g. an identity key). */
    public synchronized Map<String, Object> newUser(Map<String, Object> fields) {
        Map<String, Object> f = new LinkedHashMap<>(fields);
        f.remove("user_id");
        return addUser(f);
    }

    private static Map<String, Object> defaultsFor(int id) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", id);
        u.put("avatar", "/static/avatar_" + id + ".png");
        u.put("gender", 0);
        u.put("user_roles", 1);
        u.put("perfect_info_status", 2);
        u.put("balance", 0);
        u.put("income", "0");
        u.put("today_income", 0);
        u.put("is_vip", 0);
        u.put("is_vip_recharge", 0);
        u.put("is_recharge", 0);
        // vip_level 1 is what the app draws as "not yet a member"
        u.put("vip_level", 1);
        u.put("vip_expire_time", "");
        u.put("rice_level", 0);
        u.put("rice_end_time_text", "");
        return u;
    }

    public synchronized Map<String, Object> user(int userId) {
        return users.get(userId);
    }

    public synchronized List<Map<String, Object>> users() {
        return new ArrayList<>(users.values());
    }

    /** The first user whose field {@code key} equals {@code value} (compared as text), or null. */
    public synchronized Map<String, Object> userBy(String key, Object value) {
        if (value == null) return null;
        String v = String.valueOf(value);
        for (Map<String, Object> u : users.values()) {
            Object f = u.get(key);
            if (f != null && Objects.equals(String.valueOf(f), v)) return u;
        }
        return null;
    }

    public synchronized Map<String, Object> userByMobile(String mobile) {
        return userBy("mobile", mobile);
    }

    public synchronized Map<String, Object> userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Issues a new session token for the user (earlier tokens stay valid). */
    public synchronized String issueToken(Map<String, Object> user) {
        String t = randomHex(16);
        tokens.put(t, ((Number) user.get("user_id")).intValue());
        return t;
    }

    /** Drops a session token. */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    // ---- SMS codes ----

    /** Makes, stores and returns a new 6-digit code for the number (replacing an earlier one). */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The code last sent to the number and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True and uses up the code when {@code code} is the one last sent to the number. */
    public synchronized boolean takeSmsCode(String mobile, String code) {
        String c = smsCodes.get(mobile);
        if (c == null || code == null || !c.equals(code.trim())) return false;
        smsCodes.remove(mobile);
        return true;
    }

    // ---- other areas' tables ----

    /** A named table (created empty when missing); its rows are plain maps. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Map<String, List<Map<String, Object>>> tables() {
        return Collections.unmodifiableMap(tables);
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
