/*
 * Joins the event and label with a space and writes them as one info log line under the Analytics
 * tag.
 */
package app.util.analytics;

import app.core.log.Logger;

/**
 * Stand-in for the analytics service (not rebuilt here): each event is only logged.
 */
public class Analytics {

    public static void track(String event, String label) {
        Logger.i("Analytics", event + " " + label);
    }
}
