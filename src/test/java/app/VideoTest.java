package app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralrivia.tool.widget.video.VideoPlayerPlus;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.Collections;

public class VideoTest extends AppTestBase {

    private static String uri(VideoPlayerPlus player) {
        return String.valueOf(ReflectionHelpers.<Object>getField(player.videoView, "mUri"));
    }

    @Test
    public void playsM3u8WhenReachableElseMp4() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/live.m3u8") ? 200 : 404, -1);
            exchange.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerPlus player = new VideoPlayerPlus(page);
        page.setContentView(player);
        try {
            player.playUrls(base + "/a.mp4", base + "/live.m3u8", Collections.<String, String>emptyMap());
            waitFor(() -> (base + "/live.m3u8").equals(uri(player)));
            player.playUrls(base + "/my clip.mp4", base + "/gone.m3u8", null);
            waitFor(() -> (base + "/my%20clip.mp4").equals(uri(player)));
            player.playUrls("file:///sdcard/my clip.mp4", "", null);
            assertEquals("file:///sdcard/my clip.mp4", uri(player));
        } finally {
            http.stop(0);
        }
    }
}
