// Stand-in for the app's content server (the real one can't be had here): an in-memory HTTP server on 127.0.0.1, fed by content-server.properties.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Predicate;

public class ContentServer {
    private static final String JSON = "application/json; charset=utf-8";

    /** One uploaded item. */
    public static class Item {
        public long id, time;
        public String userId, userName, icon, contentValue, description, reason = "";
        public int gender, publishStatus;
        public boolean unread;
        public List<Integer> categories = new ArrayList<>();
        public List<String> images = new ArrayList<>();
    }

    /** A request the server refuses, with its HTTP status (400 or 404). */
    static class HttpError extends IllegalArgumentException {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    /** What a handler answers. */
    static class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private final Properties props = new Properties();
    private final Map<Long, Item> items = new LinkedHashMap<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private long nextId = 1;
    private int nextPhoto = 1;
    private HttpServer server;

    public ContentServer() {
        try (InputStream in = ContentServer.class.getResourceAsStream("content-server.properties")) {
            if (in == null) throw new IllegalStateException("content-server.properties is not on the class path");
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on 127.0.0.1, optional argument = port (default: a free one), and prints the URL. */
    public static void main(String[] args) throws IOException {
        ContentServer s = new ContentServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Content server stand-in at " + s.getUrl());
    }

    public ContentServer start() throws IOException { return start(0); }

    public ContentServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String getUrl() {
        if (server == null) throw new IllegalStateException("server not started");
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void set(String key, String value) { props.setProperty(key, value); }

    // ---- the logic, shared by HTTP and Java callers ----

    public synchronized long upload(Map<String, String> form) {
        Item it = new Item();
        it.userId = required(form, "userId");
        it.contentValue = required(form, "contentValue");
        it.userName = opt(form, "userName");
        it.icon = opt(form, "icon");
        it.description = opt(form, "description");
        String gender = opt(form, "gender").trim();
        it.gender = gender.isEmpty() ? 0 : toInt(gender, "gender");
        if (it.gender < 0 || it.gender > 2) throw new HttpError(400, "gender must be 1 or 2");
        for (int c : ids(opt(form, "categories"))) {
            if (!props.containsKey("category." + c)) throw new HttpError(400, "unknown category " + c);
            it.categories.add(c);
        }
        for (String url : opt(form, "images").split(",")) if (!url.trim().isEmpty()) it.images.add(url.trim());
        it.id = nextId++;
        it.time = System.currentTimeMillis();
        items.put(it.id, it);
        return it.id;
    }

    public synchronized void review(long id, int status, String reason) {
        if (status < 0 || status > 3) throw new HttpError(400, "status must be 0..3");
        Item it = find(id);
        it.publishStatus = status;
        it.reason = reason == null ? "" : reason;
        if (status == 2 || status == 3) it.unread = true;
    }

    public synchronized byte[] packageBytes() { return prop("version.packageContent").getBytes(StandardCharsets.UTF_8); }

    private Item find(long id) {
        Item it = items.get(id);
        if (it == null) throw new HttpError(404, "no item " + id);
        return it;
    }

    /** Items matching the filter, newest first. */
    private JSONArray select(Predicate<Item> filter) throws JSONException {
        List<Item> found = new ArrayList<>();
        for (Item it : items.values()) if (filter.test(it)) found.add(it);
        Collections.sort(found, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
        JSONArray out = new JSONArray();
        for (Item it : found) out.put(toJson(it));
        return out;
    }

    private JSONArray list(Map<String, String> p) throws JSONException {
        String keyword = opt(p, "keyword").trim().toLowerCase(Locale.ROOT);
        String g = opt(p, "gender").trim();
        int gender = g.isEmpty() ? 0 : toInt(g, "gender");
        List<Integer> cats = ids(opt(p, "categories"));
        return select(it -> it.publishStatus == 1
                && (keyword.isEmpty() || contains(it.description, keyword) || contains(it.contentValue, keyword)
                        || contains(it.userName, keyword))
                && (gender == 0 || it.gender == gender)
                && (cats.isEmpty() || !Collections.disjoint(cats, it.categories)));
    }

    private JSONArray my(Map<String, String> p) throws JSONException {
        String userId = required(p, "userId");
        int status = toInt(required(p, "status"), "status");
        if (status != 0 && status != 1 && status != 99) throw new HttpError(400, "status must be 0, 1 or 99");
        return select(it -> it.userId.equals(userId) && (status == 99
                ? it.publishStatus == 2 || it.publishStatus == 3 : it.publishStatus == status));
    }

    private boolean unread(String userId) {
        for (Item it : items.values()) if (it.userId.equals(userId) && it.unread) return true;
        return false;
    }

    // ---- JSON ----

    private JSONObject toJson(Item it) throws JSONException {
        JSONArray tags = new JSONArray();
        for (int c : it.categories) tags.put(new JSONObject().put("id", c).put("categoryName", prop("category." + c)));
        JSONArray imgs = new JSONArray();
        for (String url : it.images) imgs.put(image(url));
        return new JSONObject().put("id", it.id).put("userId", it.userId).put("userName", it.userName)
                .put("icon", it.icon).put("time", it.time).put("gender", it.gender)
                .put("contentValue", it.contentValue).put("description", it.description)
                .put("publishStatus", it.publishStatus).put("reason", it.reason).put("tags", tags).put("imgList", imgs);
    }

    private static JSONObject image(String url) throws JSONException {
        return new JSONObject().put("imageUrl", url).put("thumbnailUrl", url);
    }

    private JSONObject config() throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[] {"appName", "summary", "staticIconUrl", "headerImageUrl", "bannerContent",
                "sharePrompt", "shareUrl", "appUrl"}) o.put(k, prop("config." + k));
        for (String k : new String[] {"maxCategoryCount", "maxPicCount", "maxDescLength"})
            o.put(k, Integer.parseInt(prop("config." + k).trim()));
        o.put("maxPicSize", Long.parseLong(prop("config.maxPicSize").trim()));
        JSONArray samples = new JSONArray();
        for (String url : prop("config.samplePhotos").split(",")) if (!url.trim().isEmpty()) samples.put(image(url.trim()));
        return o.put("samplePhotos", samples);
    }

    private JSONArray categories() throws JSONException {
        Map<Integer, String> sorted = new TreeMap<>();
        for (String k : props.stringPropertyNames())
            if (k.matches("category\\.\\d+")) sorted.put(Integer.parseInt(k.substring(9)), prop(k));
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, String> e : sorted.entrySet())
            out.put(new JSONObject().put("id", e.getKey()).put("categoryName", e.getValue()));
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String query = !method.equals("POST") ? ex.getRequestURI().getRawQuery()
                    : path.equals("/api/photo") ? null : new String(body, StandardCharsets.UTF_8);
            synchronized (this) { r = route(method, path, parse(query), body); }
        } catch (HttpError e) {
            r = error(e.code, e.getMessage());
        } catch (Exception e) {
            r = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(r.body); }
    }

    private Reply route(String method, String path, Map<String, String> p, byte[] body) throws Exception {
        switch (method + " " + path) {
            case "GET /api/config": return json(config());
            case "GET /api/categories": return json(categories());
            case "POST /api/photo":
                if (body.length == 0) throw new HttpError(400, "empty photo");
                photos.put(nextPhoto, body);
                return json(image(getUrl() + "/files/photo/" + nextPhoto++));
            case "POST /api/upload": return json(new JSONObject().put("id", upload(p)));
            case "GET /api/list": return json(list(p));
            case "GET /api/detail": return json(toJson(find(toLong(required(p, "id"), "id"))));
            case "GET /api/my": return json(my(p));
            case "POST /api/review":
                long id = toLong(required(p, "id"), "id");
                review(id, toInt(required(p, "status"), "status"), opt(p, "reason"));
                return json(new JSONObject().put("id", id).put("publishStatus", find(id).publishStatus));
            case "GET /api/notice": return json(new JSONObject().put("unread", unread(required(p, "userId"))));
            case "POST /api/notice/read":
                String userId = required(p, "userId");
                for (Item it : items.values()) if (it.userId.equals(userId)) it.unread = false;
                return json(new JSONObject().put("unread", false));
            case "GET /api/version":
                return json(new JSONObject().put("versionCode", Integer.parseInt(prop("version.versionCode").trim()))
                        .put("versionName", prop("version.versionName")).put("notes", prop("version.notes"))
                        .put("packageUrl", getUrl() + "/files/package.apk"));
            case "GET /files/package.apk": return new Reply(200, "application/vnd.android.package-archive", packageBytes());
        }
        if (method.equals("GET") && path.startsWith("/files/photo/")) {
            byte[] bytes = photos.get(toInt(path.substring(13), "photo"));
            if (bytes == null) throw new HttpError(404, "no photo " + path);
            boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            return new Reply(200, png ? "image/png" : "application/octet-stream", bytes);
        }
        if (method.equals("GET") && path.matches("/files/static/[\\w-]+\\.png")) {
            try (InputStream in = ContentServer.class.getResourceAsStream("static/" + path.substring(14))) {
                if (in != null) return new Reply(200, "image/png", readAll(in));
            }
        }
        throw new HttpError(404, "unknown path " + method + " " + path);
    }

    private static Reply json(Object o) { return new Reply(200, JSON, o.toString().getBytes(StandardCharsets.UTF_8)); }

    private static Reply error(int code, String message) {
        String body = "{\"error\":" + JSONObject.quote(message) + "}";
        return new Reply(code, JSON, body.getBytes(StandardCharsets.UTF_8));
    }

    // ---- small helpers ----

    private String prop(String key) {
        String v = props.getProperty(key, "");
        return server == null ? v : v.replace("${base}", getUrl());
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "bad form encoding: " + pair);
            }
        }
        return p;
    }

    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new HttpError(400, "missing " + key);
        return v;
    }

    private static long toLong(String s, String name) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "invalid " + name + ": " + s);
        }
    }

    private static int toInt(String s, String name) {
        long v = toLong(s, name);
        if (v != (int) v) throw new HttpError(400, "invalid " + name + ": " + s);
        return (int) v;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(toInt(s, "category id"));
        return out;
    }

    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
