/*
 * A clickable text span that forwards clicks to an optional ClickCallback and draws in one fixed
 * color with no underline.
 */
package app.tool.core.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ActionSpan extends ClickableSpan {

    private final ClickCallback callback;

    public ActionSpan(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link color and underline.
        ds.setColor(0xFF1E88E5);
        ds.setUnderlineText(false);
    }

}
