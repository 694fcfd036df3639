/*
 * One permission request, built by chaining: addStoragePermission adds an item and extends the
 * tag, setCallback attaches the result listener, and request opens the permission page with this
 * bean. When parceled, the tag, the item list as one Serializable and the listener's Binder are
 * written in that order, and CREATOR reads them back in the same order. Only the Binder travels
 * for the callback; the reading side rebuilds a listener from it through the stub's asInterface.
 */
package com.ralrivia.tool.bean.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.letsgojygj.R;

import app.core.OnCheckPermissionResultListener;
import app.permission.PermissionFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 一次权限申请：要申请的各项和结果回调。回调以 Binder 形式随 Intent 传给权限页。
 */
public class PermissionBean implements Parcelable {
    public String tag = "";
    public ArrayList<PermissionItemBean> items = new ArrayList<>();
    public OnCheckPermissionResultListener callback;

    public PermissionBean() {
    }

    public PermissionBean addStoragePermission() {
        // The tag lists the added groups joined by commas: one call gives "storage", a second call
        // gives "storage,storage".
        tag = tag.isEmpty() ? "storage" : tag + ",storage";
        // Required item covering both reading and writing external storage.
        items.add(new PermissionItemBean(R.string.text_permission_storage, true,
                new ArrayList<>(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))));
        return this;
    }

    public PermissionBean setCallback(OnCheckPermissionResultListener callback) {
        this.callback = callback;
        return this;
    }

    public void request(Activity activity) {
        PermissionFragment.startPermissionPage(activity, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        // ArrayList and PermissionItemBean are both Serializable, so the whole list goes as one
        // object.
        dest.writeSerializable(items);
        // A missing callback is written as a null binder.
        dest.writeStrongBinder(callback == null ? null : callback.asBinder());
    }

    public static final Creator<PermissionBean> CREATOR = new Creator<PermissionBean>() {
        @Override
        @SuppressWarnings("unchecked")
        public PermissionBean createFromParcel(Parcel source) {
            PermissionBean bean = new PermissionBean();
            bean.tag = source.readString();
            bean.items = (ArrayList<PermissionItemBean>) source.readSerializable();
            // Reads tag, items and binder in the order writeToParcel wrote them.
            bean.callback = OnCheckPermissionResultListener.OnCheckPermissionResultListenerStub.asInterface(source.readStrongBinder());
            return bean;
        }

        @Override
        public PermissionBean[] newArray(int size) {
            return new PermissionBean[size];
        }
    };
}
