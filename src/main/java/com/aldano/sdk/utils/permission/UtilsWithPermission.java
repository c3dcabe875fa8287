/*
 * Checks one permission; a null or empty name counts as not granted, and the permission library is
 * not queried.
 */
package com.aldano.sdk.utils.permission;

import android.text.TextUtils;

import com.qw.soul.permission.SoulPermission;

public class UtilsWithPermission {
    /**
     * 检查权限
     * @param strPermission 权限
     */
    public static boolean isPermissionGranted(String strPermission) {
        if (TextUtils.isEmpty(strPermission)) {
            return false;
        }
        return SoulPermission.getInstance().checkSinglePermission(strPermission).isGranted();
    }
}
