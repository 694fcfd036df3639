/*
 * An entry holding a string-resource name, a required flag and system permission names; it is
 * Serializable so PermissionBean can write a whole list of them into a Parcel.
 */
package com.ralrivia.tool.bean.permission;

import java.io.Serializable;
import java.util.List;

/**
 * 一项权限：显示名称（字符串资源）、是否必需和对应的系统权限。
 */
public class PermissionItemBean implements Serializable {
    public int nameRes;
    public boolean required;
    public List<String> permissions;

    public PermissionItemBean(int nameRes, boolean required, List<String> permissions) {
        this.nameRes = nameRes;
        this.required = required;
        this.permissions = permissions;
    }
}
