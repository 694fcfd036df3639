package app.core.util;

import android.content.Context;

import com.ralrivia.tool.app.App;
import com.tencent.letsgojygj.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求。内容服务器地址是设置项 server_url（settings），未设置时取 R.string.server_url。
 */
public class NetUtils {
    public static final String SETTINGS = "settings";
    public static final String KEY_SERVER_URL = "server_url";
    public static final int TIMEOUT = 10000;

    public static String getServerUrl() {
        Context context = App.getInstance();
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, context.getString(R.string.server_url));
    }

    /**
     * 返回地址的 HTTP 状态码，不跟随重定向；无法访问时返回 -1。
     */
    public static int checkUrlHttpCode(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setInstanceFollowRedirects(false);
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GET 内容服务器的 path，params 依次为参数名和值。
     */
    public static String get(String path, Object... params) throws IOException {
        return new String(read(open(getServerUrl() + path + "?" + encode(params))), "UTF-8");
    }

    /**
     * 以表单 POST 到内容服务器的 path。
     */
    public static String post(String path, Object... params) throws IOException {
        return postBytes(path, encode(params).getBytes("UTF-8"), "application/x-www-form-urlencoded");
    }

    public static String postBytes(String path, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = open(getServerUrl() + path);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        return new String(read(connection), "UTF-8");
    }

    public static void download(String url, File file) throws IOException {
        byte[] bytes = read(open(url));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + connection.getURL());
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Object... params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : String.valueOf(params[i + 1]), "UTF-8"));
        }
        return builder.toString();
    }
}
