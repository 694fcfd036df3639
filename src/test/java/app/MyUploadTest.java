/*
 * Tests the my-upload page and its tab widget. Each tab lists the logged-in user's items for one
 * review state. The not-passed notice on home opens the second tab once and then stays hidden. The
 * widget either gives titles equal slots or lays them side by side from their measured widths.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.ralrivia.tool.widget.tabwidget.ItemMeasureWidget;
import com.tencent.letsgojygj.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.core.ui.tab.TabItems;
import app.core.util.NetUtils;
import app.home.HomeFragment;
import app.ui.content.ContentListFragment;
import app.ui.content.MyUploadFragment;

public class MyUploadTest extends AppTestBase {

    private static ContentListFragment tab(MyUploadFragment page, int index, int rows) throws Exception {
        ContentListFragment list = (ContentListFragment) page.tabs.get(index);
        // Waits until the tab's list fragment is shown and has loaded the expected number of rows.
        waitFor(() -> list.isVisible() && list.items.size() == rows);
        return list;
    }

    private static void touch(View view, TabItems.Item item) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the centre of the item's bounds, with the same timestamps, count as
        // a tap on that tab.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, item.bounds.centerX(), item.bounds.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, item.bounds.centerX(), item.bounds.centerY(), 0));
    }

    @Test
    public void tabsListOwnItemsByReviewStatus() throws Exception {
        login("9");
        item("9", "R0", "审核中", 1, "1", 0);
        long failed = item("9", "R2", "未通过", 1, "1", 2);
        item("9", "R3", "已删除", 1, "1", 3);
        item("9", "R1", "已发布", 1, "1", 1);
        // User 8's item must never show, and only the published R1 reaches home.
        item("8", "X0", "别人的", 1, "1", 0);
        HomeFragment home = home(1);
        tap(home.getView(), R.id.fragment_home_my_upload);
        MyUploadFragment page = (MyUploadFragment) next(home.activity).fragment;
        // Tab 0 lists only status 0.
        assertEquals("R0", tab(page, 0, 1).items.get(0).getContentValue());

        touch(page.tabWidget, page.tabWidget.items.get(1));
        ContentListFragment notPassed = tab(page, 1, 2);
        assertEquals(1, page.tabWidget.getCurrentItem());
        View row = row(notPassed.recyclerView, 0);
        // Tab 1 holds statuses 2 and 3, newest first. The deleted item (id failed + 1) comes first
        // with the deletion label, and the failed one second with the not-passed label; both
        // reasons come from item().
        assertEquals("删除原因：原因" + (failed + 1), text(row, R.id.fragment_content_item_reason));
        assertEquals(View.GONE, row.findViewById(R.id.fragment_content_item_user_layout).getVisibility());
        assertEquals("未通过原因：原因" + failed, text(row(notPassed.recyclerView, 1), R.id.fragment_content_item_reason));

        touch(page.tabWidget, page.tabWidget.items.get(2));
        // Tab 2 lists the published item, which has no reason line.
        assertNull(text(row(tab(page, 2, 1).recyclerView, 0), R.id.fragment_content_item_reason));
    }

    @Test
    public void noticeOpensNotPassedTabOnce() throws Exception {
        login("9");
        item("9", "R2", "未通过", 1, "1", 2);
        HomeFragment home = home(0);
        waitFor(() -> home.noticeView.getVisibility() == View.VISIBLE);
        home.noticeView.performClick();
        assertEquals(View.GONE, home.noticeView.getVisibility());
        // peek leaves the intent queued so next() below can still build the page; data_selected 1
        // selects the not-passed tab.
        assertEquals(1, shadowOf(home.activity).peekNextStartedActivity().getIntExtra("data_selected", -1));
        tab((MyUploadFragment) next(home.activity).fragment, 1, 1);

        // Polls the notice API until the server reports nothing unread; after that, a fresh home
        // page keeps the notice hidden.
        waitFor(() -> !new JSONObject(NetUtils.get("/api/notice", "userId", "9")).getBoolean("unread"));
        assertEquals(View.GONE, home(0).noticeView.getVisibility());
    }

    @Test
    public void tabWidgetCentersWideTitlesElseUsesEqualSlots() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ItemMeasureWidget widget = new ItemMeasureWidget(parent.getContext(), null);
        parent.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 100));
        widget.setTitles(new String[]{"一", "二"});
        parent.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 100);
        // Two short titles in a 1000 px parent: the wrap-content widget is as wide as its total
        // title width, and the second slot starts at half of it, so the slots are equal.
        assertEquals(widget.totalWidth, widget.getWidth(), 1);
        assertEquals(widget.getWidth() / 2f, widget.items.get(1).bounds.left, 0.01);

        widget.setTitles(new String[]{"很长很长很长很长的标题一", "很长很长很长很长的标题二", "很长很长很长很长的标题三"});
        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 100);
        TabItems.Item first = widget.items.get(0);
        // Three long titles in 200 px: the first item's left edge is half the gap between measured
        // and total width. Each item is its text width plus itemPadding, and the items abut.
        assertEquals((widget.getMeasuredWidth() - widget.totalWidth) / 2, first.bounds.left, 0.01);
        assertEquals(first.width + widget.itemPadding, first.bounds.width(), 0.01);
        assertEquals(first.bounds.right, widget.items.get(1).bounds.left, 0.01);
    }
}
