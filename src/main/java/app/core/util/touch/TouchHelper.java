package app.core.util.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import app.core.log.Logger;

/**
 * 横向拖动超过滑动阈值后，禁止父容器拦截事件
 */
public class TouchHelper {

    private TouchTarget target;
    private float downX;
    private float downY;
    private boolean dragging;

    public TouchHelper attach(TouchTarget target) {
        this.target = target;
        return this;
    }

    public void handle(MotionEvent ev) {
        if (target == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下位置
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && target.isGestureEnabled() && target instanceof View) {
                    View view = (View) target;
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // 横向移动超过阈值，开始拖动
                    if (dx > slop && dx > dy) {
                        dragging = true;
                        Logger.i("TouchHelper", "drag start, current item: " + target.getCurrentItem());
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
    }

}
