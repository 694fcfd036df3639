/*
 * Static helpers over Glide. They load a URL into an ImageView, optionally with RequestOptions and
 * a listener, preload an image without a view, and build options with placeholders, rounded
 * corners and an optional border. Radius and border width are given in dp and converted with the
 * system display density.
 */
package app.tool.core.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralrivia.tool.app.App;

import java.security.MessageDigest;

public class ImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void display(String url, ImageView view, RequestOptions options) {
        Glide.with(view).load(url).apply(options).into(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadWithOptions(String url, ImageView view, RequestOptions options, RequestListener<Object> listener) {
        // The raw cast lets a listener typed for Object be attached to the Drawable request.
        Glide.with(view).load(url).apply(options).listener((RequestListener) listener).into(view);
    }

    /**
     * 只加载不显示，由监听器拿到图片后处理
     */
    @SuppressWarnings("unchecked")
    public static void loadWithListener(String url, RequestListener listener) {
        // The request is tied to the application rather than a view, so no view's lifecycle
        // cancels it; only the listener receives the result.
        Glide.with(App.getInstance()).load(url).listener(listener).preload();
    }

    public static RequestOptions placeholderOptions(int resId, int radius, boolean centerCrop) {
        // The same resource serves as both the placeholder and the error image.
        RequestOptions options = new RequestOptions().placeholder(resId).error(resId);
        // With centerCrop, the bitmap is first cropped to the target size and only then given
        // rounded corners.
        return centerCrop ? options.transform(new CenterCrop(), new RoundedCorners(dp2px(radius))) : options.transform(new RoundedCorners(dp2px(radius)));
    }

    public static RequestOptions createOptions(int resId, final int radius, final int borderWidth, final int borderColor) {
        return new RequestOptions().placeholder(resId).error(resId).transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
                // 居中裁剪后画圆角图片，再描边
                Bitmap cropped = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);
                // The output bitmap is taken from Glide's pool at the cropped size.
                Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Painting a rounded rect with a shader built from the cropped bitmap clips the
                // image to the rounded shape.
                paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(0, 0, cropped.getWidth(), cropped.getHeight());
                canvas.drawRoundRect(rect, dp2px(radius), dp2px(radius), paint);
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(dp2px(borderWidth));
                border.setColor(borderColor);
                // A stroke is centered on its path, so insetting by half its width keeps the whole
                // border inside the bitmap. A 2 dp border at density 2 is 4 px wide, giving a 2 px
                // inset.
                rect.inset(dp2px(borderWidth) / 2f, dp2px(borderWidth) / 2f);
                canvas.drawRoundRect(rect, dp2px(radius), dp2px(radius), border);
                return result;
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest digest) {
                // The key includes every parameter, so images with a different radius, width or
                // color are cached separately.
                digest.update(("border" + radius + "," + borderWidth + "," + borderColor).getBytes());
            }
        });
    }

    private static int dp2px(int dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, and adding 0.5 gives 8 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
