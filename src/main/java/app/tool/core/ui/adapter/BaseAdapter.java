/*
 * Adapter base in which subclasses name a layout and a holder for each view type. Rows are
 * inflated from that layout and bound through BaseViewHolder.bindData, so createViewHolder must
 * return a BaseViewHolder.
 */
package app.tool.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.recycler.BaseRecyclerAdapter;

public abstract class BaseAdapter<T> extends BaseRecyclerAdapter<T> {

    public abstract int getLayoutId(Context context, int viewType);

    public abstract BaseViewHolder<T> createViewHolder(View rootView, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against the parent without attaching it, so the parent's layout
        // params apply and RecyclerView adds the view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(parent.getContext(), viewType), parent, false);
        return createViewHolder(rootView, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindItem(RecyclerView.ViewHolder holder, T item, int position) {
        ((BaseViewHolder<T>) holder).bindData(item, position);
    }
}
