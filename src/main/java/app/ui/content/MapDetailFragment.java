/*
 * Detail page for one map entry. A header shows the description, serial number, author icon and
 * name, date, category tags and a copy button, and a vertical list of photos sits below it. The
 * header is inflated and its views looked up in onViewCreated, then filled by bindData when a
 * PersonaItem is delivered, so bindData depends on onViewCreated having run. Tapping a photo opens
 * the photo viewer over the loaded photo list at that index. launch packs the entry id and display
 * flags into Intent extras and opens the page through Navigator.
 */
package app.ui.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.widget.icon.RoundedCornersIconView;
import com.ralrivia.tool.widget.tags.StringTagsGridView;
import com.tencent.letsgojygj.R;

import app.community.content.PhotoAdapter;
import app.contract.content.MapDetailView;
import app.manager.config.AppInfoHolder;
import app.model.persona.PersonaCategory;
import app.model.persona.PersonaItem;
import app.navigation.Navigator;
import app.presenter.content.MapDetailPresenter;
import app.ui.base.BaseListFragment;
import app.ui.photo.PhotoViewFragment;
import app.tool.core.image.ImageLoader;
import app.tool.core.time.DateUtils;
import app.util.analytics.Analytics;
import app.widget.recycler.BaseRecyclerAdapter;

public class MapDetailFragment extends BaseListFragment<MapDetailPresenter,PhotoBean> implements MapDetailView {
    /**
     * These header views are assigned only in initViews and stay null until onViewCreated has
     * inflated the header.
     */
    public TextView contentTextView;
    public TextView copyContentTextView;
    public TextView dateTextView;
    public TextView numberTextView;
    public RoundedCornersIconView iconImageView;
    public StringTagsGridView tagView;
    public TextView userName;

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);
        // The header is inflated with no parent and handed to the recycler view as a header, so
        // its child views must be looked up from it directly, not from rootView.
        View headerView = layoutInflater.inflate(R.layout.layout_content_detail_header, null);
        initViews(headerView);
        recyclerView.addHeaderView(headerView);

        // A transparent divider of 10 by 7 separates the photo rows with empty space and draws no
        // visible line.
        Drawable drawable = getResources().getDrawable(R.color.color_transparent);
        recyclerView.setHorizontalDrawable(drawable);
        recyclerView.setDividerHeight(10f);
        recyclerView.setDividerWidth(7f);

        Analytics.track("gachaclub_detail", "详情页");
    }

    @Override
    public void refresh() {
        // A refresh request from the contract is answered with a full reload of the photo list.
        reload();
    }

    @Override
    public void onPhotoClick(int position) {
        // The adapter's position is passed on unchanged as the index into items, the photo list
        // this fragment loaded.
        PhotoViewFragment.start(activity, items, position);
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_Map_detail_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content_detail;
    }

    @Override
    public String getPageName() {
        return "MapDetailFragment";
    }

    private void initViews(View view) {
        copyContentTextView = view.findViewById(R.id.fragment_content_detail_copy);
        contentTextView = view.findViewById(R.id.fragment_content_detail_content);
        numberTextView = view.findViewById(R.id.fragment_content_detail_number);
        copyContentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text to copy is fetched from the presenter at click time, not when the
                // header was bound.
                AppInfoHolder.getInstance().copyContent(activity, presenter.getCopyContent());
            }
        });
        dateTextView = view.findViewById(R.id.fragment_content_detail_date);
        tagView = view.findViewById(R.id.fragment_content_detail_tag);
        iconImageView = view.findViewById(R.id.fragment_content_detail_icon);
        userName = view.findViewById(R.id.fragment_content_detail_name);
    }

    @Override
    public void bindData(PersonaItem item) {
        contentTextView.setText(item.description);
        // The copy button appears only when the item allows its content value to be copied; both
        // branches set visibility because bindData may run again for another item.
        if (item.canCopyContentValue()) {
            copyContentTextView.setVisibility(View.VISIBLE);
        }else {
            copyContentTextView.setVisibility(View.GONE);
        }

        // The serial number resource is used as a format pattern and the item's content value is
        // filled into it.
        numberTextView.setText(String.format(getString(R.string.text_serial_number), item.getContentValue()));

        ImageLoader.load(item.icon, iconImageView);
        // The item's time is formatted through DateUtils; the date pattern is decided there.
        dateTextView.setText(DateUtils.formatDate(item.time));
        userName.setText(item.userName);
        // The tag grid is shown only when the item has tags; each tag is labelled with its
        // categoryName, and tag clicks do nothing.
        if (item.hasTag()) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setTags(item.tags, R.layout.layout_tag, new StringTagsGridView.TagCallback<PersonaCategory>() {
                @Override
                public String getLabel(PersonaCategory value) {
                    return value.categoryName;
                }

                @Override
                public void onTagClick(PersonaCategory value) {
                    
                }
            });
        }else {
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
    }

    @Override
    public BaseRecyclerAdapter<PhotoBean> createAdapter() {
        PhotoAdapter photoAdapter = new PhotoAdapter();
        // The fragment registers itself as the adapter's listener, which is how photo taps reach
        // onPhotoClick.
        photoAdapter.setListener(this);
        return photoAdapter;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public void onPageChanged(int selectPage) {
    }

    /**
     * "has_title" is always true and "f_translucent" always 0; only the id and the two flags vary
     * between callers.
     */
    public static void launch(Context context, String id, boolean hasDetail, boolean hasUser) {
        Intent i = new Intent();
        i.putExtra("map_id", id);
        i.putExtra("has_title", true);
        i.putExtra("has_user", hasUser);
        i.putExtra("f_translucent", 0);
        i.putExtra("has_detail", hasDetail);
        Navigator.startFragment(context, MapDetailFragment.class, i);
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }
}
