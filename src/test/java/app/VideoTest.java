/*
 * Checks which URI VideoPlayerPlus hands to its video view when given an mp4 and an m3u8 URL. A
 * loopback HttpServer counts requests and answers 200 only for /live.m3u8, so the test expects the
 * m3u8 when it is reachable and the mp4 when it is not. It also expects that a probe finishing
 * after a newer playUrls call does not replace the newer URI.
 */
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
import java.util.concurrent.atomic.AtomicInteger;

public class VideoTest extends AppTestBase {

    /**
     * Reads the private mUri field of player.videoView by reflection, so the assertions see the
     * URI the view actually received; a null field comes back as the text "null".
     */
    private static String uri(VideoPlayerPlus player) {
        return String.valueOf(ReflectionHelpers.<Object>getField(player.videoView, "mUri"));
    }

    @Test
    public void playsM3u8WhenReachableElseMp4() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back into base below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A length of -1 sends no body. Every path except /live.m3u8, including /gone.m3u8,
            // gets 404.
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
            // The m3u8 here answers 404, so the mp4 is expected. Its space should become %20,
            // while the existing %21 and the query stay as written. A null header map is passed as
            // well.
            player.playUrls(base + "/my clip%21.mp4?t=1&s=2", base + "/gone.m3u8", null);
            waitFor(() -> (base + "/my%20clip%21.mp4?t=1&s=2").equals(uri(player)));
            // 较早一次的检查晚到时，不再覆盖后一次的播放
            player.playUrls(base + "/a.mp4", base + "/live.m3u8", null);
            player.playUrls("file:///sdcard/my clip.mp4", "", null);
            // Waiting for three requests lets the third call's slow probe reach the server before
            // the check.
            waitFor(() -> hits.get() == 3);
            // The sleep and idle give that probe's result time to arrive, so the assertion shows
            // it did not overwrite the file URI. The file URI is expected to keep its space
            // unencoded.
            Thread.sleep(100);
            idle();
            assertEquals("file:///sdcard/my clip.mp4", uri(player));
        } finally {
            http.stop(0);
        }
    }
}
