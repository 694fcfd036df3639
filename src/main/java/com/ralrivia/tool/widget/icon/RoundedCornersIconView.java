/*
 * Draws the image clipped to a rounded rectangle that covers the whole view. The clip shape is
 * rebuilt on every draw, so it always matches the current size.
 */
package com.ralrivia.tool.widget.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图标
 */
public class RoundedCornersIconView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundedCornersIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels converted to screen pixels; at density 2.0 the corner
        // radius is 12 px.
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按圆角裁剪后再绘制图片
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the rounded clip, so later drawing on the same
        // canvas is not cut.
        canvas.restoreToCount(save);
    }

}
