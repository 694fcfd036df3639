package app.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.community.PhotoBean;
import com.tencent.letsgojygj.R;

import app.navigation.Navigator;
import app.presenter.BasePresenter;
import app.tool.core.image.ImageLoader;
import app.tool.core.ui.adapter.BaseAdapter;
import app.tool.core.ui.adapter.BaseViewHolder;
import app.ui.base.BaseListFragment;
import app.widget.recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图：左右翻页，标题显示“当前/总数”。
 */
public class PhotoViewFragment extends BaseListFragment<BasePresenter, PhotoBean> {
    public LinearLayoutManager layoutManager;
    public int current;

    public static void start(Context context, List<PhotoBean> photos, int index) {
        Intent intent = new Intent();
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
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
        return new BaseAdapter<PhotoBean>() {
            @Override
            public int getLayoutId(Context context, int viewType) {
                return R.layout.layout_photo_view_item;
            }

            @Override
            public BaseViewHolder<PhotoBean> createViewHolder(View rootView, int viewType) {
                return new BaseViewHolder<PhotoBean>(rootView, this) {
                    @Override
                    public void bindData(PhotoBean item, int position) {
                        super.bindData(item, position);
                        ImageLoader.load(item.imageUrl, (ImageView) itemView);
                    }
                };
            }
        };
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
        items.addAll(getArguments().<PhotoBean>getParcelableArrayList("data"));
        adapter.notifyDataSetChanged();
        showPage(getArguments().getInt("index"));
        recyclerView.scrollToPosition(current);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showPage(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    public void showPage(int index) {
        if (index >= 0) {
            current = index;
            activity.setTitle(getString(R.string.text_photo_index, index + 1, items.size()));
        }
    }

    @Override
    public String getPageName() {
        return "PhotoViewFragment";
    }
}
