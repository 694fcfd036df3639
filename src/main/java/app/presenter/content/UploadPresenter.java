/*
 * Holds the photos chosen for an upload and submits them. A picker result replaces the photo list
 * and refreshes the view. submit uploads each photo's bytes one at a time, then posts the form
 * with the user's login data, the joined image URLs and the category ids, and shows a toast for
 * the outcome.
 */
package app.presenter.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.tencent.letsgojygj.R;

import app.contract.content.UploadView;
import app.core.util.NetUtils;
import app.manager.login.LoginManager;
import app.model.persona.PersonaCategory;
import app.presenter.BasePresenter;
import app.ui.photo.PhotoPickerFragment;
import app.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UploadPresenter extends BasePresenter<UploadView> {
    public ArrayList<PhotoBean> photos = new ArrayList<>();

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }

    public boolean removePhoto(int position) {
        // An out-of-range position is refused with false instead of throwing.
        if (position < 0 || position >= photos.size()) {
            return false;
        }
        photos.remove(position);
        return true;
    }

    public boolean isPhotoListEmpty() {
        return photos.isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any OK result carrying the picked extra replaces the whole
        // list.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(PhotoPickerFragment.EXTRA_PICKED)) {
            ArrayList<PhotoBean> picked = data.getParcelableArrayListExtra(PhotoPickerFragment.EXTRA_PICKED);
            photos.clear();
            photos.addAll(picked);
            view.updatePics(photos);
        }
    }

    public void submit(final String sexType, final String value, final String desc, final List<PersonaCategory> categories) {
        // The list is copied, so changes to photos while the background upload runs do not change
        // what is sent.
        final List<PhotoBean> toUpload = new ArrayList<>(photos);
        request(new Task<Long>() {
            @Override
            public Long load() throws Exception {
                StringBuilder images = new StringBuilder();
                for (PhotoBean photo : toUpload) {
                    // Each imageUrl is parsed as a URI and read through the app's ContentResolver,
                    // and its bytes are posted as octet-stream.
                    byte[] bytes = NetUtils.readAll(App.getInstance().getContentResolver().openInputStream(Uri.parse(photo.imageUrl)));
                    JSONObject uploaded = new JSONObject(NetUtils.postBytes("/api/photo", bytes, "application/octet-stream"));
                    // The returned URLs are joined with commas, so photos answered with a and b
                    // give "a,b". A photo that fails throws and aborts the whole submit.
                    images.append(images.length() == 0 ? "" : ",").append(uploaded.getString("imageUrl"));
                }
                LoginManager login = LoginManager.getInstance();
                return new JSONObject(NetUtils.post("/api/upload", "userId", login.getUserId(), "userName", login.getUserName(),
                        "icon", login.getUserIcon(), "gender", sexType, "contentValue", value, "description", desc,
                        "categories", PersonaCategory.joinIds(categories), "images", images)).getLong("id");
            }

            @Override
            public void onResult(Long id) {
                ToastUtil.getInstance().showToast(R.string.toast_upload_success);
                view.finishPage();
            }

            @Override
            public void onFail(Exception e) {
                // This replaces the default onFail, so a failed submit shows only this toast and
                // the page stays open.
                ToastUtil.getInstance().showToast(R.string.toast_upload_fail);
            }
        });
    }
}
