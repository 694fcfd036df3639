/*
 * Holder base that keeps the item view's Context, the owning adapter and the last bound item, with
 * shortcuts for string resources.
 */
package app.tool.core.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public Context context;
    public RecyclerView.Adapter adapter;
    public T data;

    public BaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.context = itemView.getContext();
        this.adapter = adapter;
    }

    /**
     * Subclasses that override this must call super to keep data current.
     */
    public void bindData(T item, int position) {
        this.data = item;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String formatString(int resId, Object... args) {
        // args fill the format specifiers in the string resource.
        return context.getString(resId, args);
    }
}
