/*
 * Runs on the row's view queue after a photo has loaded, sizes the image view to the loaded
 * picture and then loads the full URL into it.
 */
package app.community.content;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.tool.core.image.ImageLoader;

public class ImageSizeTask implements Runnable {
    public final PhotoLoadListener listener;
    public final Object resource;

    public ImageSizeTask(PhotoLoadListener listener, Object resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void run() {
        // The row was bound to another photo while this one loaded.
        if (listener.holder.data != listener.bean) {
            return;
        }
        // A resource that is neither a Drawable nor a Bitmap leaves both at 0, so the view is
        // sized 0 by 0.
        int width = 0;
        int height = 0;
        if (resource instanceof Drawable) {
            Drawable drawable = (Drawable) resource;
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        } else if (resource instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) resource;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        //按图片尺寸设置控件大小后再显示图片
        listener.imageView.setImageSize(width, height);
        listener.imageView.setVisibility(View.VISIBLE);
        // Up to here the view was only sized; this second load puts the image into it.
        ImageLoader.load(listener.bean.imageUrl, listener.imageView);
    }
}
