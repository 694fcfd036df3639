/*
 * Base for list pages. onViewCreated finds the list and empty-text views, builds the adapter with
 * createAdapter and hands it the items list itself. After that, onItemsLoaded and reload change
 * that one list in place with clear and addAll, so the adapter sees each change once
 * notifyDataSetChanged runs. The empty view is shown only while the list is empty and getEmptyText
 * returns non-empty text, so a subclass that keeps the default text never shows it. Subclasses
 * must supply createAdapter and may override createLayoutManager, getEmptyText and onScrolled.
 */
package app.ui.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.letsgojygj.R;

import app.presenter.BasePresenter;
import app.view.BaseListView;
import app.widget.recycler.BaseRecyclerAdapter;
import app.widget.recycler.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页基类：进入时加载，Presenter 通过 onItemsLoaded 交回数据；没有数据时显示 getEmptyText。
 */
public abstract class BaseListFragment<P extends BasePresenter, T> extends BaseFragment<P> implements BaseListView<T> {
    public CustomRecyclerView recyclerView;
    public TextView emptyView;
    /**
     * The adapter holds this same object, so reassigning the field instead of changing its
     * contents would leave the adapter on the old list.
     */
    public List<T> items = new ArrayList<>();
    public BaseRecyclerAdapter<T> adapter;

    public abstract BaseRecyclerAdapter<T> createAdapter();

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public CharSequence getEmptyText() {
        return "";
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        recyclerView = view.findViewById(R.id.layout_list);
        emptyView = view.findViewById(R.id.layout_list_empty);
        adapter = createAdapter();
        // Passes this very list, not a copy, which is why the in-place updates below reach the
        // adapter.
        adapter.setItems(items);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        // Forwards every scroll to the overridable onScrolled hook, which does nothing by default.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BaseListFragment.this.onScrolled(recyclerView, dx, dy);
            }
        });
        // There is usually no data yet at this point, so a page with non-empty empty text shows it
        // right away until items arrive.
        updateEmptyView();
    }

    /**
     * Stale rows are cleared and redrawn before loadData starts; adapter is still null if this
     * runs before onViewCreated, so the refresh is skipped then.
     */
    public void reload() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    @Override
    public void onItemsLoaded(List<T> list) {
        items.clear();
        items.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // onDataLoaded runs last and is what updates the empty view, so an override of it must
        // call super to keep that behaviour.
        hideLoading();
        onDataLoaded();
    }

    public void onDataLoaded() {
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // Example: no items with the default "" text gives GONE; no items with non-empty text
            // gives VISIBLE; any item gives GONE.
            boolean empty = items.isEmpty() && !TextUtils.isEmpty(getEmptyText());
            emptyView.setText(getEmptyText());
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
