/*
 * Opens the launcher home page with two published items. It prints the header title and subtitle,
 * then each row's name, date, number and content.
 */
package app;

import com.tencent.letsgojygj.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.home.HomeFragment;

/** The start (README): the launcher activity against the content server stand-in, printing what the home page shows. */
@Config(qualifiers = "w400dp-h1200dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        item("1", "Hero42", "会魔法的可爱角色", 2, "1,3", 1, server.getUrl() + "/files/static/sample1.png");
        item("2", "Tank07", "帅气的守护者", 1, "2", 1);
        HomeFragment home = home(2);
        System.out.println(text(home.getView(), R.id.fragment_home_app_title) + " | " + text(home.getView(), R.id.fragment_home_app_subtitle));
        // The tall-screen qualifier lets both rows be laid out, which row() needs; hidden fields
        // print as null.
        for (int i = 0; i < 2; i++) {
            int[] ids = {R.id.fragment_content_item_name, R.id.fragment_content_item_date, R.id.fragment_content_item_number, R.id.fragment_content_item_content};
            StringBuilder line = new StringBuilder();
            for (int id : ids) {
                line.append(text(row(home.listFragment.recyclerView, i), id)).append(" | ");
            }
            System.out.println(line);
        }
    }
}
