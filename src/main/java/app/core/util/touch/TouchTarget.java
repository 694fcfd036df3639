/*
 * Lets TouchHelper ask a view whether drag handling is on and which item is current.
 */
package app.core.util.touch;

public interface TouchTarget {

    boolean isGestureEnabled();

    int getCurrentItem();

}
