/*
 * Returns the shared LinkMovementMethod, which a TextView needs before its clickable spans receive
 * taps.
 */
package app.tool.core.text;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public class MovementHelper {

    public static MovementMethod getMovementMethod() {
        return LinkMovementMethod.getInstance();
    }

}
