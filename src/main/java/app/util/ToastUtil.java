/*
 * Shows short toasts using the application context from App.getInstance, so callers need no
 * Context; App.onCreate must have run first, because that is where the instance is set.
 */
package app.util;

import android.widget.Toast;

import com.ralrivia.tool.app.App;

public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(int resId) {
        showToastText(App.getInstance().getString(resId));
    }

    public void showToastText(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
