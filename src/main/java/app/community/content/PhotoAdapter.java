/*
 * Shows a list of photos, one layout per row, each row built as a PhotoHolder. Loading happens in
 * two steps: the holder requests the image with a PhotoLoadListener, and once it arrives the row
 * is resized and the image is loaded into the view.
 */
package app.community.content;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.widget.icon.RecyclerImageView;
import com.tencent.letsgojygj.R;

import app.tool.core.callback.photo.PhotoListener;
import app.tool.core.ui.adapter.BaseAdapter;
import app.tool.core.ui.adapter.BaseViewHolder;
import app.tool.core.image.ImageLoader;

public class PhotoAdapter extends BaseAdapter<PhotoBean> {
    public PhotoListener listener;

    /**
     * Returns the adapter for chaining; it must be set before rows are created, since each holder
     * keeps its own copy.
     */
    public PhotoAdapter setListener(PhotoListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public BaseViewHolder<PhotoBean> createViewHolder(View rootView, int viewType) {
        PhotoHolder holder = new PhotoHolder(rootView, this);
        holder.setListener(listener);
        return holder;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.layout_detail_img;
    }

    public class PhotoHolder extends BaseViewHolder<PhotoBean> {
        public PhotoListener listener;

        public PhotoHolder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        public void bindData(PhotoBean item, int position) {
            super.bindData(item, position);
            RecyclerImageView imageView = itemView.findViewById(R.id.layout_detail_img);
            // No view is passed here; the listener carries the holder, view and item so the later
            // task can check the row still shows this photo.
            ImageLoader.loadWithListener(item.imageUrl, new PhotoLoadListener(this, imageView, item));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured at bind time.
                        listener.onPhotoClick(position);
                    }
                }
            });
        }

        public void setListener(PhotoListener listener) {
            this.listener = listener;
        }
    }
}
