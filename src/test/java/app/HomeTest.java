/*
 * Tests the home page. It covers the header texts and published rows, with the trimmed
 * description, photo count, tags and row taps. It also covers the filter dialog and pull to
 * refresh, the go-to-top button, and the usage, share and download buttons. The last test checks
 * that the page stays usable when the first load fails.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ralrivia.tool.bean.community.PhotoBean;
import com.tencent.letsgojygj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ConfirmDialog;
import app.dialog.FilterDialog;
import app.home.HomeFragment;
import app.home.MainActivity;
import app.manager.config.AppInfoHolder;
import app.model.Gender;
import app.ui.content.ContentListFragment;

public class HomeTest extends AppTestBase {

    @Test
    public void startShowsHeaderAndPublishedRows() throws Exception {
        // 120 copies of one character; the row shows the first 100 followed by the "...查看全部"
        // suffix.
        String longText = new String(new char[120]).replace('\0', '长');
        long id = item("1", "AAA111", longText, 1, "1,2", 1, "p1", "p2", "p3", "p4", "p5");
        // Status 0 is still under review and is not listed on home, hence home(1).
        item("2", "BBB222", "审核中", 2, "2", 0);
        HomeFragment home = home(1);
        assertEquals("角色分享", text(home.getView(), R.id.fragment_home_app_title));
        View row = row(home.listFragment.recyclerView, 0);
        assertEquals("玩家1", text(row, R.id.fragment_content_item_name));
        assertEquals("编号：AAA111", text(row, R.id.fragment_content_item_number));
        assertEquals(longText.substring(0, 100) + "...查看全部", text(row, R.id.fragment_content_item_content));
        assertEquals("共5张", text(row, R.id.fragment_content_item_pic_total));
        // Categories "1,2" produce two tag views.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.fragment_content_item_tag)).getChildCount());
        assertNull(text(row, R.id.fragment_content_item_reason));
        assertEquals(View.VISIBLE, row.findViewById(R.id.fragment_content_item_user_layout).getVisibility());

        row.performClick();
        assertEquals("" + id, shadowOf(home.activity).getNextStartedActivity().getStringExtra("map_id"));
        ((ViewGroup) row.findViewById(R.id.fragment_content_item_pic_layout)).getChildAt(2).performClick();
        // Tapping the third thumbnail started the photo viewer with all five photos and index 2.
        Intent photos = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(5, photos.<PhotoBean>getParcelableArrayListExtra("data").size());
        assertEquals(2, photos.getIntExtra("index", -1));
    }

    @Test
    public void filterReloadsAndPullToRefreshResetsIt() throws Exception {
        item("1", "M1", "男角色", 1, "1", 1);
        item("1", "F1", "女角色可爱", 2, "1", 1);
        item("1", "F2", "女角色帅气", 2, "2", 1);
        // Four items that differ by gender and category; female with the first two categories
        // should leave only F1 and F2.
        item("1", "F3", "女角色搞笑", 2, "3", 1);
        HomeFragment home = home(4);
        tap(home.getView(), R.id.fragment_home_filter);
        FilterDialog dialog = (FilterDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.layout_filter_all)).isChecked());
        tap(dialog.genderGroup, R.id.layout_filter_female);
        dialog.categoryGrid.getChildAt(0).performClick();
        dialog.categoryGrid.getChildAt(1).performClick();
        dialog.positiveView.performClick();
        ContentListFragment list = home.listFragment;
        // Rows come newest first: F2 was uploaded after F1, so F1 is the second row.
        waitFor(() -> list.items.size() == 2 && list.items.get(1).getContentValue().equals("F1"));

        // 再次打开时带着当前筛选
        tap(home.getView(), R.id.fragment_home_filter);
        dialog = (FilterDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.layout_filter_female)).isChecked());
        assertTrue(dialog.categoryGrid.getChildAt(0).isSelected());

        home.swipeRefreshLayout.setRefreshing(true);
        // onEnter while refreshing acts as pull to refresh. It resets the gender filter to ALL,
        // getItems() then returns null, and all four rows reload.
        home.onEnter();
        waitFor(() -> list.items.size() == 4 && !home.swipeRefreshLayout.isRefreshing());
        assertEquals(Gender.ALL, list.getFilter());
        assertNull(list.getItems());
    }

    @Test
    public void gotoTopShowsPastHalfScreenAndScrollsBack() throws Exception {
        for (int i = 0; i < 20; i++) {
            item("1", "V" + i, "角色" + i, 1, "1", 1);
        }
        HomeFragment home = home(20);
        View gotoTop = home.gotoTopView;
        assertEquals(View.INVISIBLE, gotoTop.getVisibility());
        // Scrolling 2000 px down the 20 rows shows the button; tapping it scrolls back until the
        // list cannot scroll up, and the button hides again.
        home.listFragment.recyclerView.scrollBy(0, 2000);
        assertEquals(View.VISIBLE, gotoTop.getVisibility());
        gotoTop.performClick();
        waitFor(() -> !home.listFragment.recyclerView.canScrollVertically(-1));
        assertEquals(View.INVISIBLE, gotoTop.getVisibility());
    }

    @Test
    public void howToUseShareAndDownload() throws Exception {
        HomeFragment home = home(0);
        tap(home.getView(), R.id.fragment_home_how_to_use);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用说明", dialog.titleView.getText().toString());
        assertTrue(dialog.messageView.getText().toString().startsWith("如何分享角色"));

        tap(home.getView(), R.id.fragment_home_share);
        // The started intent wraps, in EXTRA_INTENT, a text intent whose message ends with the
        // server's share link.
        Intent share = shadowOf(home.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("把你的角色分享给好友吧！\n" + server.getUrl() + "/share", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(home.getView(), R.id.fragment_home_app_download);
        // Download opens the configured app URL; once appUrl is empty, a second tap starts
        // nothing.
        assertEquals(server.getUrl() + "/files/package.apk", shadowOf(home.activity).getNextStartedActivity().getDataString());
        AppInfoHolder.getInstance().getConfig().appUrl = "";
        // Advances 600 ms so the second tap is not swallowed by the repeat-click guard.
        idle();
        tap(home.getView(), R.id.fragment_home_app_download);
        assertNull(shadowOf(home.activity).getNextStartedActivity());
    }

    @Test
    public void failedLoadToastsAndPageStaysUsable() throws Exception {
        // The server is stopped before the activity starts, so its first requests fail.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // 没有配置时显示自带的名称和简介
        assertEquals("角色共享", text(activity.fragment.getView(), R.id.fragment_home_app_title));
        assertEquals("下载游戏，和大家分享你的角色", text(activity.fragment.getView(), R.id.fragment_home_app_subtitle));
        tap(activity.fragment.getView(), R.id.fragment_home_how_to_use);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
