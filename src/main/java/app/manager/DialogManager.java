/*
 * Shows a dialog only while its activity is alive, since showing one on a null or finishing
 * activity can fail with a window error.
 */
package app.manager;

import android.app.Activity;
import android.app.Dialog;

public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
