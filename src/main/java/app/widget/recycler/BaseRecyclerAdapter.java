/*
 * RecyclerView adapter that puts any number of fixed header views before its data rows. Headers
 * take positions 0 to h-1 and each gets its own negative view type. Data rows get type 0 and have
 * their position shifted back by the header count. Subclasses therefore only create and bind data
 * rows through onCreateItemHolder and onBindItem and never see header positions.
 */
package app.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The header at position p gets type TYPE_HEADER - p, so a subclass that overrides
     * getItemViewType should keep its own types above -1000 or they will be taken for headers.
     */
    private static final int TYPE_HEADER = -1000;
    public List<T> items = new ArrayList<>();
    public List<View> headerViews = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 headers, positions 0 and 1 give -1000 and -1001, and position 2 gives 0.
        return position < headerViews.size() ? TYPE_HEADER - position : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the type back into a header index: -1001 gives 1.
        if (viewType <= TYPE_HEADER && TYPE_HEADER - viewType < headerViews.size()) {
            View header = headerViews.get(TYPE_HEADER - viewType);
            // Gives the header full-width, wrap-height layout params before it is handed to the
            // holder.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are not bound; with 2 headers, position 2 binds items.get(0) at index 0.
        if (position >= headerViews.size()) {
            int index = position - headerViews.size();
            onBindItem(holder, items.get(index), index);
        }
    }
}
