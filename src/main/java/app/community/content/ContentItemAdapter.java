/*
 * Feeds a list of Persona items into rows that all use one layout, giving each row a
 * ContentItemHolder. The tag and reason flags are copied into each holder as it is created.
 */
package app.community.content;

import android.content.Context;
import android.view.View;

import app.tool.core.ui.adapter.BaseAdapter;
import app.tool.core.ui.adapter.BaseViewHolder;
import app.model.persona.Persona;

import com.tencent.letsgojygj.R;

public class ContentItemAdapter extends BaseAdapter<Persona> {
    public boolean showTags = false;
    public boolean showReason = false;

    @Override
    public BaseViewHolder<Persona> createViewHolder(View rootView, int viewType) {
        ContentItemHolder holder = new ContentItemHolder(rootView, this);
        holder.setShowTags(showTags);
        holder.setShowReason(showReason);
        return holder;
    }

    /**
     * Only holders created after this call pick up the new value; rows already built keep the old
     * one.
     */
    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    public void setShowReason(boolean showReason) {
        this.showReason = showReason;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.fragment_content_item;
    }
}
