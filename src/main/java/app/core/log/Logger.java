/*
 * Thin wrapper that sends info-level messages to the Android log.
 */
package app.core.log;

import android.util.Log;

public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

}
