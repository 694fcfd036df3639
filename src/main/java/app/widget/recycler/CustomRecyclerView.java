/*
 * RecyclerView with a built-in item decoration for side margins and horizontal dividers. The
 * divider and margin sizes are held in dp and turned into pixels each time offsets are measured or
 * dividers drawn. Each setter invalidates the decorations so a new value takes effect. Space below
 * each item is reserved only while a divider drawable is set, and onDraw paints the drawable there
 * across the width inside the padding. addHeaderView passes the view to the adapter, which must be
 * a BaseRecyclerAdapter.
 */
package app.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public Drawable horizontalDrawable;
    /**
     * Divider thickness in dp, 1 by default.
     */
    public float dividerHeight = 1;
    /**
     * Left and right margin of every item in dp; 0 means none.
     */
    public float dividerWidth = 0;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int side = dp(dividerWidth);
                // Example: at density 2 with width 8 and height 1, each item gets 16 px on both
                // sides and 2 px below, but only while a drawable is set.
                outRect.set(side, 0, side, horizontalDrawable == null ? 0 : dp(dividerHeight));
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                if (horizontalDrawable == null) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // Fills the gap reserved below each visible child, running from the left
                    // padding edge to the right padding edge.
                    horizontalDrawable.setBounds(parent.getPaddingLeft(), child.getBottom(),
                            parent.getWidth() - parent.getPaddingRight(), child.getBottom() + dp(dividerHeight));
                    horizontalDrawable.draw(c);
                }
            }
        });
    }

    private int dp(float value) {
        // Example: 1.5 dp at density 3 is 4.5, rounded to 5 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setHorizontalDrawable(Drawable drawable) {
        horizontalDrawable = drawable;
        invalidateItemDecorations();
    }

    public void setDividerHeight(float height) {
        dividerHeight = height;
        invalidateItemDecorations();
    }

    public void setDividerWidth(float width) {
        dividerWidth = width;
        invalidateItemDecorations();
    }

    /**
     * The cast needs an adapter to be set already, and it must be a BaseRecyclerAdapter.
     */
    public void addHeaderView(View view) {
        ((BaseRecyclerAdapter<?>) getAdapter()).addHeaderView(view);
    }
}
