/*
 * Photo picker page built on the list base class: it shows the presenter's photos in a
 * three-column grid and keeps the selection in the presenter's picked list. start packs the
 * options into intent extras and opens the page for a result. Tapping a cell calls toggle, which
 * in single mode picks and finishes at once, and otherwise adds or removes the photo within the
 * maximum, then redraws the cells and the done counter. The done button, or the single pick,
 * returns the picked list through finishWithResult.
 */
package app.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.community.PhotoBean;
import com.tencent.letsgojygj.R;

import app.navigation.Navigator;
import app.presenter.photo.PhotoPickerPresenter;
import app.tool.core.image.ImageLoader;
import app.tool.core.ui.adapter.BaseAdapter;
import app.tool.core.ui.adapter.BaseViewHolder;
import app.ui.base.BaseListFragment;
import app.util.ToastUtil;
import app.widget.recycler.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 选图：列出设备上的图片，最多选 max 张，完成后把已选列表作为结果返回给打开它的页面。
 */
public class PhotoPickerFragment extends BaseListFragment<PhotoPickerPresenter, PhotoBean> {
    /**
     * The same key carries the already-picked list in and the result list out.
     */
    public static final String EXTRA_PICKED = "data";
    public TextView doneView;

    /**
     * context is cast to Activity, and the caller gets the result in its onActivityResult under
     * requestCode.
     */
    public static void start(Context context, boolean single, int requestCode, int max, ArrayList<PhotoBean> picked) {
        Intent intent = new Intent();
        intent.putExtra("has_title", true);
        // 0 keeps the window background; ContainerActivity makes it transparent only for 1.
        intent.putExtra("f_translucent", 0);
        intent.putExtra("single", single);
        intent.putExtra("max_count", max);
        intent.putParcelableArrayListExtra(EXTRA_PICKED, picked);
        ((Activity) context).startActivityForResult(Navigator.buildIntent(context, PhotoPickerFragment.class, intent), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_picker;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_upload_content_pick_pic);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Three photos per row.
        return new GridLayoutManager(activity, 3);
    }

    @Override
    public BaseRecyclerAdapter<PhotoBean> createAdapter() {
        return new BaseAdapter<PhotoBean>() {
            @Override
            public int getLayoutId(Context context, int viewType) {
                return R.layout.layout_photo_pick_item;
            }

            @Override
            public BaseViewHolder<PhotoBean> createViewHolder(View rootView, int viewType) {
                return new BaseViewHolder<PhotoBean>(rootView, this) {
                    @Override
                    public void bindData(final PhotoBean item, int position) {
                        super.bindData(item, position);
                        ImageLoader.load(item.thumbnailUrl, (ImageView) itemView.findViewById(R.id.layout_photo_pick_img));
                        TextView checkView = itemView.findViewById(R.id.layout_photo_pick_check);
                        // contains relies on PhotoBean.equals, which compares imageUrl only, so a
                        // photo counts as picked if any picked bean has the same full URL.
                        boolean checked = presenter.getPicked().contains(item);
                        checkView.setSelected(checked);
                        checkView.setText(checked ? R.string.text_photo_picked : R.string.text_photo_pick);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // item is captured final so each bound cell toggles its own photo.
                                toggle(item);
                            }
                        });
                    }
                };
            }
        };
    }

    /**
     * Changes the selection for one tapped photo and then refreshes the grid and the done counter.
     */
    public void toggle(PhotoBean item) {
        ArrayList<PhotoBean> picked = presenter.getPicked();
        // Single mode swaps the whole selection for this photo and finishes at once, so the
        // counter is not updated.
        if (presenter.isSingle()) {
            picked.clear();
            picked.add(item);
            finishWithResult();
            return;
        }
        // Removing is allowed even when the limit is reached.
        if (picked.contains(item)) {
            picked.remove(item);
        } else if (picked.size() >= presenter.getMaxCount()) {
            ToastUtil.getInstance().showToastText(getString(R.string.toast_photo_pick_limit, presenter.getMaxCount()));
            return;
        } else {
            picked.add(item);
        }
        // Redraws every cell because each cell's checked mark is read from the picked list while
        // it binds.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // Example: 3 picked out of a maximum of 9 formats the text with (3, 9).
        doneView.setText(getString(R.string.text_photo_pick_done, presenter.getPicked().size(), presenter.getMaxCount()));
    }

    public void finishWithResult() {
        Intent data = new Intent();
        // Puts the presenter's current list, which the caller reads back under EXTRA_PICKED.
        data.putParcelableArrayListExtra(EXTRA_PICKED, presenter.getPicked());
        activity.setResult(Activity.RESULT_OK, data);
        finishPage();
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        // updateDone needs doneView, which exists only from this point.
        doneView = view.findViewById(R.id.fragment_photo_picker_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Shows the starting count, which includes any photos passed in already picked.
        updateDone();
    }

    @Override
    public String getPageName() {
        return "PhotoPickerFragment";
    }
}
