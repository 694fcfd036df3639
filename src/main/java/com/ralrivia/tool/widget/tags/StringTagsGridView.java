/*
 * Fills a flow grid with one text tag per list item, in list order, using a layout chosen by the
 * caller whose root must be a TextView. The callback supplies each label and receives the item
 * when its tag is tapped.
 */
package com.ralrivia.tool.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ui.grid.FlowGridLayout;

import java.util.List;

public class StringTagsGridView extends FlowGridLayout {

    @Override
    public int getChildId() {
        return 0;
    }

    public interface TagCallback<T> {

        String getLabel(T t);

        void onTagClick(T t);

    }

    public StringTagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes earlier tags first; callback must not be null here, since getLabel is called for
     * every item.
     */
    public <T> void setTags(List<T> entityBeans, int layoutId, TagCallback<T> callback) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        removeAllViews();
        for (int i = 0; i < entityBeans.size(); ++i) {
            // Each click listener captures its own item, so a tap reports the item the tag was
            // built from.
            final T item = entityBeans.get(i);
            TextView textView = (TextView) inflater.inflate(layoutId, null);
            textView.setText(callback.getLabel(item));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTagClick(item);
                    }
                }
            });
            addView(textView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

}
