/*
 * Turns a list of PhotoBean items into thumbnail cells and reports taps back to the owner through
 * OnPicActionListener. A tap on the whole cell goes to onItemClick, and a tap on its remove button
 * goes to onRemove. The adapter keeps the caller's list by reference. The caller therefore changes
 * that list itself and must tell the adapter the data changed.
 */
package app.community.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrivia.tool.bean.community.PhotoBean;
import com.tencent.letsgojygj.R;

import app.tool.core.image.ImageLoader;

import java.util.List;

public class UploadPicAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Shared with the caller, and getCount and getItem read it live. A removal made by the caller
     * shows once the adapter is told the data changed.
     */
    public final List<PhotoBean> photos;
    /**
     * Called from both click handlers without a null check, so it must be non-null.
     */
    public final OnPicActionListener listener;

    public interface OnPicActionListener {
        void onItemClick(int position);

        void onRemove(int position);
    }

    public UploadPicAdapter(Context context, List<PhotoBean> photos, OnPicActionListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public PhotoBean getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.layout_upload_pic, parent, false);
        ImageLoader.load(getItem(position).thumbnailUrl, (ImageView) view.findViewById(R.id.layout_upload_pic_img));
        // A recycled cell still holds listeners bound to its old position. Both listeners are set
        // again on every call so they capture the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        view.findViewById(R.id.layout_upload_pic_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemove(position);
            }
        });
        return view;
    }
}
