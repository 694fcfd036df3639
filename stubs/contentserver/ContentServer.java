// Stand-in for the app's content server (the real one can't be had here): an in-memory HTTP server on 127.0.0.1,
// its config, categories and newest version read from content-server.properties.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

public class ContentServer {
    private final Properties props = new Properties();
    /** Uploaded items as served, oldest first; publishStatus 0 under review, 1 published, 2 failed, 3 deleted. */
    private final List<JSONObject> items = new ArrayList<>();
    private final List<byte[]> photos = new ArrayList<>();
    private HttpServer server;

    public ContentServer() throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("content-server.properties")) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    public ContentServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void set(String key, String value) {
        props.setProperty(key, value);
    }

    /** form: userId, userName, icon, gender, contentValue, description, categories and images (comma-separated). */
    public synchronized long upload(Map<String, String> form) {
        try {
            JSONObject item = new JSONObject().put("id", items.size() + 1).put("time", System.currentTimeMillis())
                    .put("publishStatus", 0).put("reason", "").put("unread", false).put("tags", new JSONArray()).put("imgList", new JSONArray());
            for (String key : new String[]{"userId", "userName", "icon", "contentValue", "description"}) {
                item.put(key, form.getOrDefault(key, ""));
            }
            item.put("gender", Integer.parseInt(form.getOrDefault("gender", "").isEmpty() ? "0" : form.get("gender")));
            for (String id : split(form.getOrDefault("categories", ""))) {
                item.getJSONArray("tags").put(new JSONObject().put("id", Integer.parseInt(id)).put("categoryName", prop("category." + id)));
            }
            for (String url : split(form.getOrDefault("images", ""))) {
                item.getJSONArray("imgList").put(image(url));
            }
            items.add(item);
            return items.size();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The moderator's side: sets the status and reason; a failed or deleted item is a review result to read. */
    public synchronized void review(long id, int status, String reason) {
        try {
            JSONObject item = items.get((int) id - 1);
            item.put("publishStatus", status).put("reason", reason).put("unread", item.getBoolean("unread") || status == 2 || status == 3);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public byte[] packageBytes() {
        return prop("version.packageContent").getBytes(StandardCharsets.UTF_8);
    }

    /** The matching items, newest first. */
    private JSONArray select(Predicate<JSONObject> filter) {
        JSONArray out = new JSONArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (filter.test(items.get(i))) {
                out.put(items.get(i));
            }
        }
        return out;
    }

    private static JSONObject image(String url) throws Exception {
        return new JSONObject().put("imageUrl", url).put("thumbnailUrl", url);
    }

    private Object route(String request, Map<String, String> p, byte[] body) throws Exception {
        String userId = p.getOrDefault("userId", "");
        switch (request) {
            case "GET /api/config":
                JSONObject config = new JSONObject();
                for (String key : props.stringPropertyNames()) {
                    if (key.startsWith("config.")) {
                        String value = prop(key);
                        config.put(key.substring(7), value.matches("\\d+") ? (Object) Long.parseLong(value) : value);
                    }
                }
                JSONArray samples = new JSONArray();
                for (String url : split(prop("config.samplePhotos"))) {
                    samples.put(image(url));
                }
                return config.put("samplePhotos", samples);
            case "GET /api/categories":
                JSONArray categories = new JSONArray();
                for (int id = 1; props.containsKey("category." + id); id++) {
                    categories.put(new JSONObject().put("id", id).put("categoryName", prop("category." + id)));
                }
                return categories;
            case "POST /api/photo":
                photos.add(body);
                return image(getUrl() + "/files/photo/" + (photos.size() - 1));
            case "POST /api/upload":
                return new JSONObject().put("id", upload(p));
            case "GET /api/list":
                String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
                int gender = Integer.parseInt(p.get("gender"));
                List<String> wanted = split(p.getOrDefault("categories", ""));
                return select(it -> {
                    boolean category = wanted.isEmpty();
                    JSONArray tags = it.optJSONArray("tags");
                    for (int i = 0; i < tags.length(); i++) {
                        category |= wanted.contains(String.valueOf(tags.optJSONObject(i).optInt("id")));
                    }
                    return it.optInt("publishStatus") == 1 && (gender == 0 || it.optInt("gender") == gender) && category
                            && (it.optString("description") + "\n" + it.optString("contentValue") + "\n" + it.optString("userName")).toLowerCase().contains(keyword);
                });
            case "GET /api/detail":
                int index = Integer.parseInt(p.get("id")) - 1;
                return index >= 0 && index < items.size() ? items.get(index) : null;
            case "GET /api/my":
                int status = Integer.parseInt(p.get("status"));
                return select(it -> it.optString("userId").equals(userId) && (status == 99
                        ? it.optInt("publishStatus") >= 2 : it.optInt("publishStatus") == status));
            case "POST /api/notice/read":
                for (JSONObject it : items) {
                    it.put("unread", it.optBoolean("unread") && !it.optString("userId").equals(userId));
                }
                // 标记后照常回答是否还有未读
            case "GET /api/notice":
                return new JSONObject().put("unread", select(it -> it.optBoolean("unread") && it.optString("userId").equals(userId)).length() > 0);
            case "GET /api/version":
                return new JSONObject().put("versionCode", Integer.parseInt(prop("version.versionCode")))
                        .put("versionName", prop("version.versionName")).put("notes", prop("version.notes"))
                        .put("packageUrl", getUrl() + "/files/package.apk");
            case "GET /files/package.apk":
                return packageBytes();
        }
        if (request.startsWith("GET /files/photo/")) {
            return photos.get(Integer.parseInt(request.substring(17)));
        }
        if (request.startsWith("GET /files/static/")) {
            return ContentServer.class.getResourceAsStream("static/" + request.substring(18)).readAllBytes();
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String query = request.startsWith("GET") ? exchange.getRequestURI().getRawQuery() : new String(body, StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null || request.equals("POST /api/photo") ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Object answer;
        int code;
        try {
            synchronized (this) {
                answer = route(request, params, body);
            }
            code = answer == null ? 404 : 200;
        } catch (Exception e) {
            answer = e;
            code = 400;
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private String prop(String key) {
        return props.getProperty(key, "").replace("${base}", getUrl());
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
