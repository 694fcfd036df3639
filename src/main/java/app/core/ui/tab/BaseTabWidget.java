package app.core.ui.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：默认把宽度平均分给各项，子类可重写 layoutItems 改变排列
 */
public class BaseTabWidget extends View {

    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF212121;

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public List<TabItems.Item> items = new ArrayList<>();
    public float itemPadding;
    public boolean itemsLaidOut;
    public float startOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final float defaultHeight;
    private final float indicatorWidth;
    private final float indicatorHeight;
    private int currentItem;
    private OnTabClickListener listener;

    public BaseTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemPadding = dp(24);
        defaultHeight = dp(44);
        indicatorWidth = dp(16);
        indicatorHeight = dp(3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
    }

    public void addItemWidth(float width) {
    }

    public void layoutItems() {
        // 平均分配宽度
        int count = items.size();
        float slot = count == 0 ? 0 : getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            TabItems.Item item = items.get(i);
            item.bounds.set(i * slot, 0, (i + 1) * slot, getHeight());
            item.centerDistance = slot;
        }
        startOffset = 0;
    }

    public void resetItems() {
        items.clear();
        itemsLaidOut = false;
        startOffset = 0;
    }

    public void setTitles(String[] titles) {
        resetItems();
        if (titles != null) {
            for (String title : titles) {
                String text = title == null ? "" : title;
                float width = paint.measureText(text);
                items.add(new TabItems.Item(text, width));
                addItemWidth(width);
            }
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemsLaidOut = false;
        layoutItems();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        itemsLaidOut = false;
        layoutItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutItems();
        paint.getFontMetrics(fontMetrics);
        for (int i = 0; i < items.size(); i++) {
            TabItems.Item item = items.get(i);
            boolean selected = i == currentItem;
            paint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            float centerX = item.bounds.centerX();
            // 文字在区域内垂直居中
            float baseline = item.bounds.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2;
            canvas.drawText(item.title, centerX, baseline, paint);
            if (selected) {
                // 选中项下方的指示线
                float bottom = item.bounds.bottom - indicatorHeight;
                canvas.drawRect(centerX - indicatorWidth / 2, bottom - indicatorHeight,
                        centerX + indicatorWidth / 2, bottom, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).bounds.contains(x, y)) {
                    performClick();
                    if (listener != null) {
                        listener.onTabClick(i);
                    }
                    break;
                }
            }
        }
        // 消费按下及后续事件
        return true;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

}
