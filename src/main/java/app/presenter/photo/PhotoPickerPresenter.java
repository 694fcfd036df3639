/*
 * Backs the photo picker. It loads every image in external MediaStore, newest first, and keeps the
 * picked list, which starts from the "data" argument, along with the "max_count" and "single"
 * settings.
 */
package app.presenter.photo;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.presenter.BasePresenter;
import app.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerPresenter extends BasePresenter<BaseListView<PhotoBean>> {
    public ArrayList<PhotoBean> picked;

    public ArrayList<PhotoBean> getPicked() {
        if (picked == null) {
            ArrayList<PhotoBean> initial = arguments.getParcelableArrayList("data");
            // The list is built once as a copy, so changes to picked never touch the list stored
            // in arguments; later calls return the same list.
            picked = initial == null ? new ArrayList<PhotoBean>() : new ArrayList<>(initial);
        }
        return picked;
    }

    public int getMaxCount() {
        return arguments.getInt("max_count");
    }

    public boolean isSingle() {
        return arguments.getBoolean("single");
    }

    @Override
    public void loadData() {
        request(new Task<List<PhotoBean>>() {
            @Override
            public List<PhotoBean> load() {
                List<PhotoBean> list = new ArrayList<>();
                Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = App.getInstance().getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                // A null cursor gives an empty list instead of failing.
                while (cursor != null && cursor.moveToNext()) {
                    // The row id is appended to the collection URI, so id 42 gives that URI
                    // followed by "/42". The same string fills both PhotoBean fields.
                    String uri = ContentUris.withAppendedId(images, cursor.getLong(0)).toString();
                    list.add(new PhotoBean(uri, uri));
                }
                if (cursor != null) {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void onResult(List<PhotoBean> list) {
                view.onItemsLoaded(list);
            }
        });
    }
}
