/*
 * Makes a tab widget size itself from its items rather than from its parent. Each addItemWidth
 * call adds the item width plus itemPadding to totalWidth, and resetItems sets the sum back to
 * zero. onMeasure uses that sum as the width unless the parent already gave an exact width.
 * layoutItems places the items itself only when the sum is wider than the parent, and defers to
 * the base class otherwise.
 */
package com.ralrivia.tool.widget.tabwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.ui.tab.BaseTabWidget;
import app.core.ui.tab.TabItems;

/**
 * <p>描述: 按各项宽度之和测量自身宽度，总宽度超出父容器宽度时居中排列各项</p>
 */
public class ItemMeasureWidget extends BaseTabWidget {

    /**
     * Sum of all item widths with one itemPadding per item, e.g. three items of 80 with padding 10
     * give 270.
     */
    public float totalWidth;

    public ItemMeasureWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addItemWidth(float width) {
        // 计算当前真实跨度
        totalWidth += width + itemPadding;
    }

    @Override
    public void layoutItems() {
        // 手动设置items样式
        int parentWidth = getParentWidth();
        // getParentWidth returns 0 when there is no parent yet, so then any positive total takes
        // this branch.
        if (totalWidth > parentWidth) {
            // 如果宽度大于父容器宽度时修改跨度为中心跨度
            int measuredWidth = getWidth();
            // Places items only after the view has a width and only while itemsLaidOut is false,
            // so the bounds are set once.
            if (measuredWidth > 0 && !itemsLaidOut && !items.isEmpty()) {
                itemsLaidOut = true;
                // Centers the row: measured width 300 and total 400 give left -50, so 50 pixels
                // spill past each side; when onMeasure forced the width to the total, left is 0.
                float left = (getMeasuredWidth() - totalWidth) / 2;
                float measuredHeight = getHeight();
                startOffset = left;
                for (int i = 0; i < items.size(); i++) {
                    TabItems.Item item = items.get(i);
                    // Each item's bounds include its padding, so the items sit edge to edge.
                    float right = left + itemPadding + item.width;
                    item.bounds.set(left, 0, right, measuredHeight);
                    left = right;
                }
            }
            // Recomputed on every call: pairs of neighbours get the distance between their
            // centers, and the last item keeps its old value.
            for (int i = 0; i < items.size() - 1; i++) {
                TabItems.Item pre = items.get(i);
                TabItems.Item now = items.get(i + 1);
                pre.centerDistance = pre.bounds.width() / 2 + now.bounds.width() / 2;
            }
        } else {
            super.layoutItems();
        }
    }

    @Override
    public void resetItems() {
        super.resetItems();
        totalWidth = 0;
    }

    private int getParentWidth() {
        int width = 0;
        // The cast assumes the parent is a View.
        View parent = (View) getParent();
        if (parent != null) {
            width = parent.getWidth();
        }
        return width;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            // The cast drops fractions, e.g. a total of 250.7 gives an exact width of 250.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) totalWidth, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
