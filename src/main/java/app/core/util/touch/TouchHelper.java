/*
 * Keeps a parent from taking over a horizontal drag that starts on the attached view, once the
 * view says gestures are enabled.
 */
package app.core.util.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchHelper {
    public TouchTarget target;
    public float downX;
    public float downY;

    public TouchHelper attach(TouchTarget target) {
        this.target = target;
        return this;
    }

    public void handle(MotionEvent ev) {
        // The target must itself be a View, or this cast fails.
        View view = (View) target;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && target.isGestureEnabled() && view.getParent() != null) {
            float dx = Math.abs(ev.getX() - downX);
            // Example with a touch slop of 24 px: moving 30 px right and 10 px down claims the
            // gesture, while 30 right and 40 down leaves it to the parent.
            if (dx > ViewConfiguration.get(view.getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - downY)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
