/*
 * Base permission listener that answers a denied request with a dialog sending the user to system
 * settings, leaving the other listener callbacks to subclasses.
 */
package com.aldano.sdk.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

/**
 * CheckPermissionAdapter
 * 权限被拒绝时提示前往设置
 *
 */
public abstract class CheckPermissionAdapter implements CheckRequestPermissionListener {

    @Override
    public void onPermissionDenied(Permission permission) {
        // The dialog needs the top activity as its host; if none is tracked, the denial is dropped
        // without any prompt.
        final Activity top = SoulPermission.getInstance().getTopActivity();
        if (top == null) {
            return;
        }
        String permissionName=permission.getPermissionNameDesc();
        new AlertDialog.Builder(top)
                .setTitle("提示")
                .setMessage(permissionName+"异常，请前往设置－>权限管理，打开"+permissionName+"。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoulPermission.getInstance().goPermissionSettings();
                    }
                })
                .create()
                .show();
    }
}
