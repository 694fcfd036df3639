/*
 * Receives the outcome of a photo load started by PhotoHolder, holding the row, its image view and
 * the photo it was for, so the follow-up work can tell whether the row has moved on.
 */
package app.community.content;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.widget.icon.RecyclerImageView;

import app.community.content.PhotoAdapter.PhotoHolder;

public class PhotoLoadListener implements RequestListener {
    public final PhotoHolder holder;
    public final RecyclerImageView imageView;
    public final PhotoBean bean;

    public PhotoLoadListener(PhotoHolder holder, RecyclerImageView imageView, PhotoBean bean) {
        this.holder = holder;
        this.imageView = imageView;
        this.bean = bean;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Posts the sizing work to the row's view rather than running it here; returning false
        // lets Glide continue as usual.
        holder.itemView.post(new ImageSizeTask(this, resource));
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
