/*
 * Fills one list row for a Persona: avatar, name, formatted date, optional tags, serial number
 * with a copy button, shortened description, an optional status reason and up to three screenshot
 * thumbnails. The adapter sets the two flags right after construction, and bindData reads them to
 * decide whether the reason line and the user block show. It also passes them on to the detail
 * screen opened from the row or from the description's link. Every view is looked up again on each
 * bind and its visibility is set in every branch, so a recycled row does not keep the previous
 * item's layout.
 */
package app.community.content;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.widget.icon.RoundedCornersIconView;
import com.ralrivia.tool.widget.tags.StringTagsGridView;

import app.tool.core.image.ImageLoader;
import app.tool.core.text.ActionSpan;
import app.tool.core.text.ClickCallback;
import app.tool.core.text.MovementHelper;
import app.tool.core.time.DateUtils;
import app.tool.core.ui.adapter.BaseViewHolder;
import app.tool.core.util.SpanUtils;
import app.manager.config.AppInfoHolder;
import app.model.persona.Persona;
import app.model.persona.PersonaCategory;
import app.ui.content.MapDetailFragment;
import app.ui.photo.PhotoViewFragment;

import com.tencent.letsgojygj.R;

public class ContentItemHolder extends BaseViewHolder<Persona> {
    public View rootView;
    /**
     * Read at bind time and again when a click opens the detail screen, so it affects both display
     * and navigation.
     */
    public boolean showTags = false;
    public boolean showReason = false;

    public ContentItemHolder(View rootView, RecyclerView.Adapter adapter) {
        super(rootView, adapter);
        this.rootView = rootView;
    }

    @Override
    public void bindData(Persona item, int position) {
        super.bindData(item, position);
        RoundedCornersIconView ivHead = rootView.findViewById(R.id.fragment_content_item_icon);
        ImageLoader.load(item.icon, ivHead);

        TextView tvName = rootView.findViewById(R.id.fragment_content_item_name);
        tvName.setText(item.userName);

        //创建时间
        TextView tvDate = rootView.findViewById(R.id.fragment_content_item_date);
        tvDate.setText(DateUtils.formatDate(item.time));

        //标签
        StringTagsGridView tagsLayout = rootView.findViewById(R.id.fragment_content_item_tag);
        // Tags show only when the item reports having any; each label is the category name.
        if (item.hasTag()) {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.setTags(item.tags, R.layout.layout_tag, new StringTagsGridView.TagCallback<PersonaCategory>() {
                @Override
                public void onTagClick(PersonaCategory personaCategory) {

                }

                @Override
                public String getLabel(PersonaCategory personaCategory) {
                    return personaCategory.categoryName;
                }
            });
        } else {
            tagsLayout.setVisibility(View.GONE);
        }

        TextView tvNumber = rootView.findViewById(R.id.fragment_content_item_number);
        // The serial number string is a format pattern filled with the item's content value.
        tvNumber.setText(String.format(getString(R.string.text_serial_number), item.getContentValue()));

        //复制
        TextView tvCopy = rootView.findViewById(R.id.fragment_map_item_copy);
        tvCopy.setVisibility(View.VISIBLE);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data when tapped, so the copied value belongs to whatever item the row
                // holds at that moment.
                AppInfoHolder.getInstance().copyContent(context, data.getContentValue());
            }
        });

        //情况介绍
        TextView tvContent = rootView.findViewById(R.id.fragment_content_item_content);
        bindDescription(tvContent, data);

        TextView tvReason = rootView.findViewById(R.id.fragment_content_item_reason);
        // Publish status picks the line: 1 hides it, 2 shows the failure reason, 3 shows the
        // deletion reason, and any other value hides it; with the flag off it is always hidden.
        if (showReason) {
            if (data.publishStatus == 1) {
                tvReason.setVisibility(View.GONE);
            } else if (data.publishStatus == 2) {
                tvReason.setText(formatString(R.string.text_content_status_fail_reason, data.reason));
                tvReason.setVisibility(View.VISIBLE);
            } else if (data.publishStatus == 3) {
                tvReason.setText(formatString(R.string.text_content_status_delete_reason, data.reason));
                tvReason.setVisibility(View.VISIBLE);
            } else {
                tvReason.setVisibility(View.GONE);
            }
        } else {
            tvReason.setVisibility(View.GONE);
        }

        //截图
        ViewGroup picLayout = rootView.findViewById(R.id.fragment_content_item_pic_layout);
        TextView tvTotal = rootView.findViewById(R.id.fragment_content_item_pic_total);
        if (data.imgList != null && !data.imgList.isEmpty()) {
            picLayout.setVisibility(View.VISIBLE);
            // At most three thumbnails. With 5 images, count stays 3 and the total line shows 5;
            // with 2 images, count becomes 2 and the total line is made invisible but keeps its
            // space.
            int count = 3;
            if (data.imgList.size() > 3) {
                tvTotal.setVisibility(View.VISIBLE);
                tvTotal.setText(formatString(R.string.text_image_count, data.imgList.size()));
            } else {
                count = data.imgList.size();
                tvTotal.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < count; i++) {
                // Relies on the layout holding at least three ImageView children, in display
                // order.
                ImageView imageView = (ImageView) picLayout.getChildAt(i);
                imageView.setVisibility(View.VISIBLE);
                PhotoBean photoBean = data.imgList.get(i);
                final int photoIndex = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer on the full image list at the tapped index, not only on
                        // the three shown.
                        PhotoViewFragment.start(context, data.imgList, photoIndex);
                    }
                });
                // Both callbacks return false, so Glide goes on with its normal handling of the
                // result or the failure.
                ImageLoader.loadWithOptions(photoBean.thumbnailUrl, imageView, ImageLoader.placeholderOptions(R.drawable.icon_default, 7, true), new RequestListener<Object>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
            }
            // Hides leftover slots, which a recycled row may still show; INVISIBLE keeps the
            // three-slot spacing, so with 2 images only slot 2 is hidden.
            for (int i = count; i < 3; i++) {
                ImageView imageView = (ImageView) picLayout.getChildAt(i);
                imageView.setVisibility(View.INVISIBLE);
            }
        } else {
            picLayout.setVisibility(View.GONE);
            tvTotal.setVisibility(View.GONE);
        }

        //点击
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapDetailFragment.launch(context, String.valueOf(data.id), showTags, showReason);
            }
        });

        // The author block is dropped when reasons are shown, and shown otherwise.
        rootView.findViewById(R.id.fragment_content_item_user_layout).setVisibility(showReason ? View.GONE : View.VISIBLE);
    }

    /**
     * 描述
     */
    private void bindDescription(TextView tvContent, Persona item) {
        if (TextUtils.isEmpty(item.description)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            String content = item.description;
            int length = content == null ? 0 : content.length();
            // Longer than 100 characters: 150 characters become the first 100 plus "...", so start
            // is 103 and the clickable label runs from 103 to 103 plus its length. Tapping it
            // opens the same detail screen as the row.
            if (100 < length) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(String.format("%s...", item.description.substring(0, 100)));
                int start = builder.length();
                builder.append(getString(R.string.text_detail_all));
                int end = builder.length();
                SpanUtils.setSpan(builder, new ActionSpan(new ClickCallback() {
                    @Override
                    public void onClick() {
                        MapDetailFragment.launch(context, String.valueOf(item.id), showTags, showReason);
                    }
                }), start, end);
                // Set only on the truncated path, where the text carries the action span that
                // needs touch handling.
                tvContent.setMovementMethod(MovementHelper.getMovementMethod());
                tvContent.setText(builder);
            } else {
                tvContent.setText(item.description);
            }
        }
    }

    /**
     * Called by the adapter right after construction, before any bind.
     */
    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    public void setShowReason(boolean showReason) {
        this.showReason = showReason;
    }
}
