/*
 * Builds a titleless dialog from a fixed layout with an optional title, message, free content area
 * and two buttons. Each button shows only once its text is set. Both buttons use ButtonClick,
 * which runs the matching listener and then dismisses unless dismissOnClick is cleared. Subclasses
 * inflate their own views into contentLayout and set texts and listeners in their constructors.
 */
package app.dialog;

import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrivia.tool.app.App;
import com.tencent.letsgojygj.R;

/**
 * 通用确认框：标题、内容和两个按钮；没有设置文字的按钮不显示。点击按钮先执行监听再关闭。
 */
public class ConfirmDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public FrameLayout contentLayout;
    public TextView positiveView;
    public TextView negativeView;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    /**
     * Subclasses that must stay open after a button press set this to false and dismiss the dialog
     * themselves.
     */
    public boolean dismissOnClick = true;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.dialog_confirm_title);
        messageView = findViewById(R.id.dialog_confirm_message);
        contentLayout = findViewById(R.id.dialog_confirm_content);
        positiveView = findViewById(R.id.dialog_confirm_positive);
        negativeView = findViewById(R.id.dialog_confirm_negative);
        positiveView.setOnClickListener(new ButtonClick(true));
        negativeView.setOnClickListener(new ButtonClick(false));
    }

    private class ButtonClick implements View.OnClickListener {
        private final boolean positive;

        ButtonClick(boolean positive) {
            this.positive = positive;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so setters called after construction still take
            // effect. With no listener, a press only dismisses, and only when dismissOnClick is
            // set.
            View.OnClickListener listener = positive ? positiveListener : negativeListener;
            if (listener != null) {
                listener.onClick(v);
            }
            if (dismissOnClick) {
                dismiss();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // The link movement method makes links in the text clickable. It also lets the text scroll
        // once setContentScrollable caps its height.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setPositiveText(int textId) {
        positiveView.setText(textId);
        positiveView.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(int textId) {
        negativeView.setText(textId);
        negativeView.setVisibility(View.VISIBLE);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    /**
     * 内容较长时限制在半屏高度内滚动。
     */
    public void setContentScrollable(boolean scrollable) {
        // Example: on a 1920 px tall screen the message is capped at 960 px; passing false removes
        // the cap.
        messageView.setMaxHeight(scrollable ? App.getInstance().getScreenHeight() / 2 : Integer.MAX_VALUE);
        messageView.setVerticalScrollBarEnabled(scrollable);
    }
}
