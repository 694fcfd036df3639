/*
 * Draws a row of text tabs that split the view width equally. It highlights the current tab with a
 * colour and an underline and reports the tab under a finger lift to OnTabClickListener. setTitles
 * measures each title into a TabItems.Item, onLayout gives every item its bounds, and onDraw and
 * onTouchEvent read those bounds. A click does not change the current tab; the listener must call
 * setCurrentItem.
 */
package app.core.ui.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaseTabWidget extends View {
    public List<TabItems.Item> items = new ArrayList<>();
    public float itemPadding;
    public boolean itemsLaidOut;
    public float startOffset;
    public int currentItem;
    public OnTabClickListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public BaseTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemPadding = 24 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * density);
    }

    /**
     * Empty hook that setTitles calls with each measured title width; subclasses can override it
     * to collect widths.
     */
    public void addItemWidth(float width) {
    }

    public void layoutItems() {
        // Each tab gets an equal slot: a 300 px view with 3 titles gives 100 px slots, with tab 1
        // spanning 100 to 200. The empty check avoids dividing by zero.
        float slot = items.isEmpty() ? 0 : getWidth() / (float) items.size();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).bounds.set(i * slot, 0, (i + 1) * slot, getHeight());
            items.get(i).centerDistance = slot;
        }
        startOffset = 0;
    }

    public void resetItems() {
        items.clear();
        itemsLaidOut = false;
        startOffset = 0;
    }

    public void setTitles(String[] titles) {
        // Clears the old items first, so repeated calls replace the tabs rather than append to
        // them.
        resetItems();
        for (String title : titles) {
            float width = paint.measureText(title);
            items.add(new TabItems.Item(title, width));
            addItemWidth(width);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        itemsLaidOut = false;
        layoutItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            TabItems.Item item = items.get(i);
            // 选中项高亮并在下方画指示线
            paint.setColor(i == currentItem ? 0xFF1E88E5 : 0xFF212121);
            // drawText takes a baseline, so adding a third of the text size to the centre y
            // roughly centres the glyphs.
            canvas.drawText(item.title, item.bounds.centerX(), item.bounds.centerY() + paint.getTextSize() / 3, paint);
            if (i == currentItem) {
                // The underline is 40 by 6 raw pixels, not scaled by density, and reuses the
                // highlight colour just set.
                canvas.drawRect(item.bounds.centerX() - 20, item.bounds.bottom - 6, item.bounds.centerX() + 20, item.bounds.bottom, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).bounds.contains(event.getX(), event.getY()) && listener != null) {
                    listener.onTabClick(i);
                }
            }
        }
        // Returning true for every event keeps the gesture coming to this view, which is what lets
        // ACTION_UP arrive.
        return true;
    }
}
