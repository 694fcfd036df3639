/*
 * FrameLayout that reports it can scroll vertically when it or any visible descendant can, so a
 * parent asking canScrollVertically sees the state of a list nested deep inside.
 */
package com.ralrivia.tool.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 首页根布局：内部可见的列表还能滚动时，告知外层下拉刷新不要开始
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // direction follows View.canScrollVertically: negative asks about scrolling up, positive
        // about scrolling down.
        return super.canScrollVertically(direction) || childCanScroll(this, direction);
    }

    // 递归查找可见且能在该方向滚动的子控件
    private static boolean childCanScroll(ViewGroup group, int direction) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // INVISIBLE and GONE children are skipped together with everything inside them.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            // Depth-first search that stops at the first scrollable descendant.
            if (child instanceof ViewGroup && childCanScroll((ViewGroup) child, direction)) {
                return true;
            }
        }
        return false;
    }

}
