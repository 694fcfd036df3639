/*
 * ImageView that, once setImageSize gives a positive width and height, measures its height from
 * the given width and the image's aspect ratio. Without those sizes it measures like a normal
 * ImageView.
 */
package com.ralrivia.tool.widget.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度占满、高度按图片宽高比计算的图片控件
 */
public class RecyclerImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public RecyclerImageView(Context context) {
        super(context);
    }

    public RecyclerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Asks for a new layout so the new ratio is used at the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth > 0 && imageHeight > 0) {
            // 保持图片宽高比
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The long product avoids int overflow; example: width 1080 with a 1920x1080 image
            // gives 1080*1080/1920 = 607 after truncation.
            int height = (int) ((long) width * imageHeight / imageWidth);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
