/*
 * Applies a span that does not grow when text is inserted at either of its ends.
 */
package app.tool.core.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanUtils {

    public static void setSpan(SpannableStringBuilder builder, Object span, int start, int end) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
