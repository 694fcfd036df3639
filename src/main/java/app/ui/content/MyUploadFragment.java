/*
 * A tabbed page of the user's own uploads. It holds three ContentListFragment tabs that differ
 * only in the "status" argument (0, 99 and 1), with tab titles taken from a string array. start
 * opens the first tab; startWithTab sends a tab index as "data_selected". After the view is
 * created, the presenter's selected tab is applied to both the visible tab and the indicator.
 */
package app.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.letsgojygj.R;

import app.navigation.Navigator;
import app.presenter.content.MyUploadPresenter;
import app.ui.base.BaseTabFragment;

public class MyUploadFragment extends BaseTabFragment<MyUploadPresenter> {

    public static void start(Context context) {
        startWithTab(context, 0);
    }

    /**
     * The tab index is zero-based in the order initTabs adds tabs: 0 gives status 0, 1 gives
     * status 99, 2 gives status 1.
     */
    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent();
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        intent.putExtra("data_selected", tab);
        Navigator.startFragment(context, MyUploadFragment.class, intent);
    }

    @Override
    public void initTabs() {
        // Each tab gets a new fragment and its own Bundle, so the arguments of one tab never leak
        // into another.
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putBoolean("has_title", false);
        args.putBoolean("has_user", true);
        args.putInt("status", 0);
        fragment.setArguments(args);
        addTab(fragment);

        fragment = new ContentListFragment();
        args = new Bundle();
        args.putBoolean("has_title", false);
        args.putBoolean("has_user", true);
        args.putInt("status", 99);
        fragment.setArguments(args);
        addTab(fragment);

        fragment = new ContentListFragment();
        args = new Bundle();
        args.putBoolean("has_title", false);
        args.putBoolean("has_user", true);
        args.putInt("status", 1);
        fragment.setArguments(args);
        addTab(fragment);

        // The titles array is matched to tabs by position, so its order must follow the addTab
        // order above.
        tabTitlesRes = R.array.text_my_upload_tab;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);
        // The same index drives both the page and the indicator, so the two stay in step when the
        // page opens.
        setCurrentTab(presenter.getSelectedTab());
        updateTabIndicator(presenter.getSelectedTab());
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_my_upload_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_upload;
    }

    @Override
    public String getPageName() {
        return "MyUploadFragment";
    }
}
