/*
 * Horizontal photo pager with no loading step: start puts the photos and a start index into the
 * intent, and onViewCreated feeds those arguments straight into the list. A PagerSnapHelper makes
 * the list stop on one photo at a time. The title reads as position out of total and is updated
 * whenever scrolling comes to rest.
 */
package app.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.community.PhotoBean;
import com.tencent.letsgojygj.R;

import app.community.content.PhotoAdapter;
import app.navigation.Navigator;
import app.presenter.BasePresenter;
import app.ui.base.BaseListFragment;
import app.widget.recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewFragment extends BaseListFragment<BasePresenter, PhotoBean> {
    /**
     * Kept so the scroll listener can ask which photo is fully in view.
     */
    public LinearLayoutManager layoutManager;

    public static void start(Context context, List<PhotoBean> photos, int index) {
        Intent intent = new Intent();
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
        intent.putParcelableArrayListExtra("data", new ArrayList<>(photos));
        intent.putExtra("index", index);
        Navigator.startFragment(context, PhotoViewFragment.class, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public BaseRecyclerAdapter<PhotoBean> createAdapter() {
        return new PhotoAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        return layoutManager;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // Goes through onItemsLoaded, so the adapter refresh, hideLoading and the empty-view
        // update all happen as they would after a load.
        onItemsLoaded(getArguments().<PhotoBean>getParcelableArrayList("data"));
        // Sets the title for the start photo directly instead of waiting for a scroll to end.
        showPage(getArguments().getInt("index"));
        recyclerView.scrollToPosition(getArguments().getInt("index"));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // -1 comes back when no photo is fully visible, and showPage ignores it.
                    showPage(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    public void showPage(int index) {
        // Example: index 0 with 5 photos formats the title with (1, 5).
        if (index >= 0) {
            activity.setTitle(getString(R.string.text_photo_index, index + 1, items.size()));
        }
    }

    @Override
    public String getPageName() {
        return "PhotoViewFragment";
    }
}
