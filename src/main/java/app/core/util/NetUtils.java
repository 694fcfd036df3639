/*
 * Sends HTTP requests to the content server and reads whole responses into memory. get, post and
 * postBytes prefix the path with the server address and go through read. read opens the
 * connection, writes an optional body, rejects any status other than 200 and hands the stream to
 * readAll. download does the same for a full URL and saves the bytes to a file. Response text is
 * always decoded as UTF-8.
 */
package app.core.util;

import com.ralrivia.tool.app.App;
import com.tencent.letsgojygj.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求。内容服务器地址是设置项 server_url，未设置时取 R.string.server_url。
 */
public class NetUtils {
    public static final String SETTINGS = "settings";
    public static final String KEY_SERVER_URL = "server_url";

    /**
     * Read from preferences on every call, so a changed setting applies to the next request.
     */
    public static String getServerUrl() {
        return App.getInstance().getSharedPreferences(SETTINGS, 0).getString(KEY_SERVER_URL, App.getInstance().getString(R.string.server_url));
    }

    /**
     * 地址的 HTTP 状态码，不跟随重定向；无法访问时为 -1。
     */
    public static int checkUrlHttpCode(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Without following redirects, a 301 or 302 is returned as is rather than the status
            // of the target.
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * GET 内容服务器的 path，params 依次为参数名和值。
     */
    public static String get(String path, Object... params) throws IOException {
        // Example: get("/list", "page", 1, "size", 20) requests the server address plus
        // /list?page=1&size=20. With no params the URL ends in a bare ?.
        return new String(read(getServerUrl() + path + "?" + encode(params), null, null), "UTF-8");
    }

    /**
     * 以表单 POST 到内容服务器的 path。
     */
    public static String post(String path, Object... params) throws IOException {
        return postBytes(path, encode(params).getBytes("UTF-8"), "application/x-www-form-urlencoded");
    }

    public static String postBytes(String path, byte[] body, String contentType) throws IOException {
        return new String(read(getServerUrl() + path, body, contentType), "UTF-8");
    }

    public static void download(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The whole file is held in memory before anything is written.
        out.write(read(url, null, null));
        out.close();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static byte[] read(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            connection.getOutputStream().write(body);
        }
        // Any status other than 200, including other 2xx codes, becomes an IOException carrying
        // the code and the URL.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
        }
        return readAll(connection.getInputStream());
    }

    private static String encode(Object... params) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Walks name and value pairs and URL-encodes only the values. A trailing name with no
        // value is dropped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        return builder.toString();
    }
}
