/*
 * Filters out rapid repeat clicks for each listener instance before passing a click on to
 * onSafeClick.
 */
package app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：距上次点击不足 MIN_INTERVAL 毫秒的点击被忽略。
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500;
    public long lastClickTime = 0;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks do not move lastClickTime, so of clicks at 1000, 1300 and 1600 ms, the
        // first and third run.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }
}
