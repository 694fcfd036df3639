/*
 * A scrolling list of Persona entries, loaded through ContentListPresenter, which also holds the
 * search keyword and the gender and category filter. The fragment adds up vertical scroll deltas
 * and reports to an optional ScrollListener whether that total has passed half the screen height.
 * It reports after every scroll event and after every data load. A keyword change empties the
 * list, resets the scroll total and runs onEnter again; reload also resets the total.
 */
package app.ui.content;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.app.App;
import com.tencent.letsgojygj.R;

import app.community.content.ContentItemAdapter;
import app.contract.content.ContentListView;
import app.model.Gender;
import app.model.persona.Persona;
import app.model.persona.PersonaCategory;
import app.presenter.content.ContentListPresenter;
import app.ui.base.BaseListFragment;
import app.widget.recycler.BaseRecyclerAdapter;

import java.util.List;

public class ContentListFragment extends BaseListFragment<ContentListPresenter,Persona> implements ContentListView {
    /**
     * Running sum of every dy passed to onScrolled. It approximates the distance from the top only
     * because it is set back to 0 whenever the list is emptied or reloaded.
     */
    public int scrollDistance;
    public void updateKeyword(String keyword) {
        // TextUtils.equals also treats two nulls as equal, so repeating the same keyword leaves
        // the list and scroll position untouched.
        if (TextUtils.equals(keyword, presenter.getKeyword())) {
            return;
        }
        // The presenter gets the new keyword before onEnter runs again, so the next load sees it.
        // Rows are cleared and the adapter notified first, so old results do not stay visible
        // meanwhile.
        presenter.setKeyword(keyword);
        items.clear();
        scrollDistance = 0;
        adapter.notifyDataSetChanged();
        onEnter();
    }

    @Override
    public void reload() {
        scrollDistance = 0;
        super.reload();
    }

    /**
     * Receives the half-screen flag on every scroll event and after every load, not only when the
     * flag flips, so implementations should tolerate repeated values.
     */
    public static interface ScrollListener {
        void onScrollChanged(boolean pastHalfScreen);
    }

    public ScrollListener listener;

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseRecyclerAdapter<Persona> createAdapter() {
        ContentItemAdapter adapter = new ContentItemAdapter();
        // Both flags are read from the presenter once, when the adapter is built; later presenter
        // changes are not pushed to this adapter.
        adapter.setShowTags(presenter.isShowTags());
        adapter.setShowReason(presenter.isShowReason());
        return adapter;
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.data_none);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);

        Drawable drawable = App.getInstance().getResources().getDrawable(R.color.color_EEEEEE);
        recyclerView.setHorizontalDrawable(drawable);
    }

    @Override
    public void onEnter() {
        super.onEnter();

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: with a screen height of 1920 the threshold is 960; scrolling by 600 and then
        // 400 gives 1000, so the listener receives true.
        scrollDistance += dy;
        if (this.listener != null) {
            this.listener.onScrollChanged(isPastHalfScreen());
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Reported after a load as well, so the listener sees the state after a reset even before
        // any scrolling happens.
        if (this.listener != null) {
            this.listener.onScrollChanged(isPastHalfScreen());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    /**
     * Only updates the presenter's filter; unlike updateKeyword, it does not clear the rows or
     * reset the scroll total here.
     */
    public void updateItems(Gender gender, List<PersonaCategory> categories) {
        presenter.updateFilter(gender, categories);
    }

    public List<PersonaCategory> getItems() {
        return presenter.getCategories();
    }

    public Gender getFilter() {
        return presenter.getGender();
    }

    public boolean isPastHalfScreen() {
        // Uses integer division and a strict comparison, so exactly half the height still counts
        // as not past.
        return scrollDistance > (App.getInstance().getScreenHeight() / 2);
    }

    @Override
    public String getPageName() {
        return "ContentListFragment";
    }
}
