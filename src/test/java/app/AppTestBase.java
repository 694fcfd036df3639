package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.activity.ContainerActivity;
import com.ralrivia.tool.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.util.NetUtils;
import app.home.MainActivity;
import contentserver.ContentServer;

/** Starts the content server stand-in on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer().start();
        App.getInstance().getSharedPreferences(NetUtils.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(NetUtils.KEY_SERVER_URL, server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Uploads an item as userId and reviews it to status; returns its id. */
    protected long item(String userId, String value, String desc, int gender, String categories, int status, String... images) {
        Map<String, String> form = new HashMap<>();
        form.put("userId", userId);
        form.put("userName", "玩家" + userId);
        form.put("gender", String.valueOf(gender));
        form.put("contentValue", value);
        form.put("description", desc);
        form.put("categories", categories);
        form.put("images", String.join(",", images));
        long id = server.upload(form);
        if (status != 0) {
            server.review(id, status, status == 1 ? "" : "原因" + id);
        }
        return id;
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected MainActivity startHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the page the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected ContainerActivity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<ContainerActivity> type = (Class<ContainerActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
