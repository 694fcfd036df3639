/*
 * A no-argument click callback that ActionSpan uses to report taps.
 */
package app.tool.core.text;

public interface ClickCallback {

    void onClick();

}
