/*
 * Shared Robolectric setup for the app tests. Before each test it starts a ContentServer, resets
 * the cached app config and saves the server's URL as the app's server setting; after each test it
 * stops the server. Helpers add reviewed items to the server, hand a login result to LoginManager,
 * and pump the main looper until a condition holds. Others build the launcher home page or the
 * activity started last, and read rows and texts from views.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.activity.ContainerActivity;
import com.ralrivia.tool.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.util.NetUtils;
import app.home.HomeFragment;
import app.manager.config.AppInfoHolder;
import app.model.config.AppConfig;
import app.home.MainActivity;
import app.manager.login.LoginManager;
import contentserver.ContentServer;

/** Starts the content server stand-in on a free loopback port and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer().start();
        // 每个测试如同新启动的进程
        AppInfoHolder.getInstance().setConfig(new AppConfig());
        // commit() writes synchronously, so the URL is saved before any test code reads the
        // setting.
        App.getInstance().getSharedPreferences(NetUtils.SETTINGS, 0).edit().putString(NetUtils.KEY_SERVER_URL, server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Uploads an item as the given user, then reviews it with the given status. Status 1 gets an
     * empty reason; any other status gets "原因" followed by the id, which the my-upload tests read
     * back. With no images the images field is the empty string. Returns the server's id.
     */
    protected long item(String user, String value, String desc, int gender, String categories, int status, String... images) {
        Map<String, String> form = new HashMap<>();
        form.put("userId", user);
        form.put("userName", "玩家" + user);
        form.put("gender", "" + gender);
        form.put("contentValue", value);
        form.put("description", desc);
        form.put("categories", categories);
        form.put("images", String.join(",", images));
        long id = server.upload(form);
        server.review(id, status, status == 1 ? "" : "原因" + id);
        return id;
    }

    protected static void login(String user) {
        Bundle result = new Bundle();
        result.putString("user_id", user);
        LoginManager.getInstance().handleLoginResult(result);
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // idle() always returns true, so each pass first advances the main looper by 600 ms and
        // only then checks the condition; the loop fails after 5 seconds of real time.
        while (idle() && !condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    // 时钟前进 600 ms，越过防重复点击
    protected static boolean idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return true;
    }

    protected static HomeFragment home(int rows) throws Exception {
        // Builds and sets up the launcher activity, then waits until its list fragment has loaded
        // exactly that many rows.
        HomeFragment home = (HomeFragment) Robolectric.buildActivity(MainActivity.class).setup().get().fragment;
        waitFor(() -> home.listFragment != null && home.listFragment.items.size() == rows);
        return home;
    }

    @SuppressWarnings("unchecked")
    protected static ContainerActivity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes the intent the source activity started last and builds that class from it, so the
        // page gets the same extras; if nothing was started, intent is null and this throws.
        Class<ContainerActivity> type = (Class<ContainerActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static View row(RecyclerView list, int position) {
        // Throws when the position has no laid-out holder, as for a row that is off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returns null for a view that is GONE or INVISIBLE, so tests can assert a hidden field
        // with assertNull.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }
}
