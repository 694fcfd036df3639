package app.tool.core.text;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * 让 TextView 中的 ClickableSpan 可以响应点击
 */
public class MovementHelper {

    public static MovementMethod getMovementMethod() {
        return LinkMovementMethod.getInstance();
    }

}
