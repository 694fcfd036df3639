/*
 * Tests search from the home entry. Blank input is refused with a toast. Each query reloads the
 * same result list with published matches only, or shows the empty view.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ralrivia.tool.activity.ContainerActivity;
import com.ralrivia.tool.activity.ShowIMActivity;
import com.tencent.letsgojygj.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeFragment;
import app.ui.content.ContentListFragment;
import app.ui.content.SearchFragment;

public class SearchTest extends AppTestBase {

    @Test
    public void searchesFromHomeEntry() throws Exception {
        item("1", "S1", "可爱的猫", 1, "1", 1);
        item("2", "S2", "帅气的狗", 1, "1", 1);
        item("3", "S3", "可爱的狗", 1, "1", 0);
        HomeFragment home = home(2);
        tap(home.getView(), R.id.fragment_home_search);
        ContainerActivity page = next(home.activity);
        assertEquals(ShowIMActivity.class, page.getClass());
        SearchFragment search = (SearchFragment) page.fragment;

        // Input of spaces only counts as blank: a toast appears and no result fragment is created.
        search.searchInput.setText("   ");
        tap(search.getView(), R.id.fragment_search_btn);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(search.resultFragment);

        search.searchInput.setText("可爱");
        // The keyboard search action submits like the button; S3 also matches but is still under
        // review, so only S1 appears.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ContentListFragment results = search.resultFragment;
        waitFor(() -> results.items.size() == 1 && results.items.get(0).getContentValue().equals("S1"));

        search.searchInput.setText("狗");
        tap(search.getView(), R.id.fragment_search_btn);
        // The same results fragment is reused for the new query.
        waitFor(() -> results.items.size() == 1 && results.items.get(0).getContentValue().equals("S2"));

        search.searchInput.setText("没有");
        tap(search.getView(), R.id.fragment_search_btn);
        waitFor(() -> results.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", results.emptyView.getText().toString());
    }
}
