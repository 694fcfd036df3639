package app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tencent.letsgojygj.R;

import org.junit.Test;

import app.home.HomeFragment;
import app.home.MainActivity;

public class HomeTest extends AppTestBase {

    @Test
    public void startShowsHeaderAndPublishedItems() throws Exception {
        item("u1", "AAA111", "第一个角色", 1, "1", 1);
        item("u1", "BBB222", "审核中的角色", 2, "2", 0);
        MainActivity activity = startHome();
        HomeFragment home = (HomeFragment) activity.fragment;
        waitFor(() -> home.listFragment != null && home.listFragment.items.size() == 1);
        assertEquals("角色共享", ((TextView) activity.findViewById(R.id.fragment_home_app_title)).getText().toString());
    }
}
