package app.core.util.touch;

/**
 * 可由 TouchHelper 处理横向拖动的控件
 */
public interface TouchTarget {

    boolean isGestureEnabled();

    int getCurrentItem();

}
