/*
 * Hosts several child fragments behind a tab widget. The subclass's initTabs must fill tabs
 * through addTab and also set tabTitlesRes, because titles are read from that resource right after
 * initTabs returns. A tab click switches the shown child with setCurrentTab and moves the widget's
 * indicator. Each child is added to layout_frame the first time it is shown and is only hidden or
 * shown after that, so it is created once and keeps its state.
 */
package app.ui.base;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.tool.widget.tabwidget.ItemMeasureWidget;
import com.tencent.letsgojygj.R;

import app.core.ui.tab.BaseTabWidget;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragment<P extends BasePresenter> extends BaseFragment<P> {
    public int tabTitlesRes;
    public List<Fragment> tabs = new ArrayList<>();
    public ItemMeasureWidget tabWidget;
    /**
     * -1 means no tab is shown yet, so the first setCurrentTab(0) is not skipped as a repeat.
     */
    public int currentTab = -1;

    public abstract void initTabs();

    public void addTab(Fragment fragment) {
        tabs.add(fragment);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        // Runs before the titles are read because it is what sets tabTitlesRes.
        initTabs();
        tabWidget = view.findViewById(R.id.layout_tab_widget);
        tabWidget.setTitles(getResources().getStringArray(tabTitlesRes));
        tabWidget.setOnTabClickListener(new BaseTabWidget.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                setCurrentTab(index);
                updateTabIndicator(index);
            }
        });
    }

    /**
     * 显示并进入第 index 个标签的页面，其余隐藏。
     */
    public void setCurrentTab(int index) {
        // Out-of-range or already-current indexes do nothing; with 3 tabs, index 3 or -1 is
        // ignored.
        if (index < 0 || index >= tabs.size() || index == currentTab) {
            return;
        }
        currentTab = index;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hides every added tab, the target too; the target is shown again below in the same
        // transaction.
        for (Fragment tab : tabs) {
            if (tab.isAdded()) {
                transaction.hide(tab);
            }
        }
        Fragment fragment = tabs.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
            // A tab that was added earlier is shown again and told through onEnter that it is
            // visible once more.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment<?>) fragment).onEnter();
            }
        } else {
            // On a tab's first showing, prepare runs before the add, the same order
            // ContainerActivity uses for its page.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment<?>) fragment).prepare();
            }
            transaction.add(R.id.layout_frame, fragment);
        }
        // Commits even after the state has been saved; a switch made then may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void updateTabIndicator(int index) {
        tabWidget.setCurrentItem(index);
    }
}
