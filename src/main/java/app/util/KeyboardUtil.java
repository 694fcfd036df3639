/*
 * Hides the soft keyboard of an activity's focused view, called as
 * KeyboardUtil.Companion.hideKeyboard(activity) through the single static Companion instance.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public void hideKeyboard(Activity activity) {
            View focus = activity.getCurrentFocus();
            // With no focused view there is no window token to pass, so nothing is done.
            if (focus != null) {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
