package com.ralrivia.tool.bean.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一项权限：显示名称（字符串资源）、是否必需和对应的系统权限。
 */
public class PermissionItemBean implements Parcelable {
    public int nameRes;
    public boolean required;
    public List<String> permissions = new ArrayList<>();

    public PermissionItemBean(int nameRes, boolean required, List<String> permissions) {
        this.nameRes = nameRes;
        this.required = required;
        this.permissions = permissions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nameRes);
        dest.writeInt(required ? 1 : 0);
        dest.writeStringList(permissions);
    }

    public static final Creator<PermissionItemBean> CREATOR = new Creator<PermissionItemBean>() {
        @Override
        public PermissionItemBean createFromParcel(Parcel source) {
            int nameRes = source.readInt();
            boolean required = source.readInt() == 1;
            return new PermissionItemBean(nameRes, required, source.createStringArrayList());
        }

        @Override
        public PermissionItemBean[] newArray(int size) {
            return new PermissionItemBean[size];
        }
    };
}
