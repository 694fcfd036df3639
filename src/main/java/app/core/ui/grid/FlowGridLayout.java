/*
 * Lays children out left to right in rows, wrapping when the next child would pass the content
 * width, with equal gaps between cells and between rows. onMeasure and onLayout both run the same
 * pass, arrange: it only sizes on the first call and places children on the second, so both agree
 * on the row breaks. Subclasses pick one id for every added child.
 */
package app.core.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class FlowGridLayout extends ViewGroup {
    /**
     * 8 dp in pixels, used both between cells in a row and between rows.
     */
    public int spacing;

    public FlowGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * 非0时作为添加的子控件的id，0则保留子控件自己的id
     */
    public abstract int getChildId();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildId() != 0) {
            child.setId(getChildId());
        }
        super.addView(child, index, params);
    }

    /**
     * 依次排列子控件，layout 为 true 时摆放；返回占用的高度
     */
    private int arrange(int width, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example with width 100, spacing 8 and three children 40 wide and 20 high. They land
            // at x 0 and 48; the third would end at 136, so it moves to y 28, and the height
            // returned is 48. The x > 0 test stops a child wider than the row from leaving an
            // empty row above it.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return y + rowHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = arrange(width - getPaddingLeft() - getPaddingRight(), false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }
}
