/*
 * FrameLayout holding one center-cropped ImageView that fills it. setConfig loads the config's
 * header image URL into that view, and a null config is ignored, leaving whatever image was
 * already shown.
 */
package com.ralrivia.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.model.config.AppConfig;
import app.tool.core.image.ImageLoader;

/**
 * 首页头部大图
 */
public class GameHeaderLayout extends FrameLayout {

    /**
     * Created in code, so layouts using this widget need no child for the image.
     */
    private final ImageView headerView;

    public GameHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new ImageView(context);
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setConfig(AppConfig config) {
        if (config == null) {
            return;
        }
        // 显示配置下发的头图
        ImageLoader.load(config.headerImageUrl, headerView);
    }

}
