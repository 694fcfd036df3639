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
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralrivia.tool.app.App;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void display(String url, ImageView view, RequestOptions options) {
        if (options == null) {
            load(url, view);
            return;
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadWithOptions(String url, ImageView view, RequestOptions options, RequestListener<Object> listener) {
        if (options == null) {
            options = new RequestOptions();
        }
        // 监听器泛型为 Object，经原始类型转换后挂到 Drawable 请求上
        Glide.with(view).load(url).apply(options).listener((RequestListener) listener).into(view);
    }

    /**
     * 只预加载图片（不显示），由监听器拿到资源后自行处理
     */
    @SuppressWarnings("unchecked")
    public static void loadWithListener(String url, RequestListener listener) {
        Glide.with(App.getInstance()).load(url).listener(listener).preload();
    }

    public static RequestOptions placeholderOptions(int resId, int radius, boolean centerCrop) {
        RequestOptions options = new RequestOptions().placeholder(resId).error(resId);
        int radiusPx = dp2px(radius);
        if (centerCrop && radiusPx > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(radiusPx));
        } else if (centerCrop) {
            options = options.transform(new CenterCrop());
        } else if (radiusPx > 0) {
            options = options.transform(new RoundedCorners(radiusPx));
        }
        return options;
    }

    public static RequestOptions createOptions(int resId, int radius, int borderWidth, int borderColor) {
        return new RequestOptions().placeholder(resId).error(resId)
                .transform(new BorderRoundedTransformation(dp2px(radius), dp2px(borderWidth), borderColor));
    }

    private static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 居中裁剪 + 圆角 + 描边
     */
    private static class BorderRoundedTransformation extends BitmapTransformation {

        private static final String ID = "app.tool.core.image.ImageLoader.BorderRoundedTransformation";
        private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

        private final int radius;
        private final int borderWidth;
        private final int borderColor;

        BorderRoundedTransformation(int radius, int borderWidth, int borderColor) {
            this.radius = radius;
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);

            Canvas canvas = new Canvas(result);
            // 圆角填充图片
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rect, radius, radius, paint);

            // 描边
            if (borderWidth > 0) {
                Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(borderColor);
                float half = borderWidth / 2f;
                rect.inset(half, half);
                float r = Math.max(0, radius - half);
                canvas.drawRoundRect(rect, r, r, borderPaint);
            }
            canvas.setBitmap(null);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof BorderRoundedTransformation) {
                BorderRoundedTransformation other = (BorderRoundedTransformation) o;
                return radius == other.radius && borderWidth == other.borderWidth
                        && borderColor == other.borderColor;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = ID.hashCode();
            result = 31 * result + radius;
            result = 31 * result + borderWidth;
            result = 31 * result + borderColor;
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            messageDigest.update(ByteBuffer.allocate(12).putInt(radius).putInt(borderWidth).putInt(borderColor).array());
        }
    }

}
