// Stand-in for the SoulPermission library's Permission bean: one permission name and whether the
// app holds it, with the short Chinese label the SDK puts in its "go to settings" dialog.
package com.qw.soul.permission.bean;

import android.Manifest;
import android.content.pm.PackageManager;

public class Permission {

    private final String permissionName;

    private final int grantResult;

    public Permission(String permissionName, int grantResult) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限的中文名，用于提示 "xx异常，请前往设置－>权限管理，打开xx。"
     */
    public String getPermissionNameDesc() {
        // Only two permissions get a label here; the library also names others, such as camera and
        // location.
        if (Manifest.permission.READ_PHONE_STATE.equals(permissionName)) {
            return "电话";
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName)) {
            return "存储";
        }
        return permissionName;
    }
}
