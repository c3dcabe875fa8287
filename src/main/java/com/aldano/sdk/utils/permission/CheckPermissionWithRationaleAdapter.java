package com.aldano.sdk.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;

/**
 * CheckPermissionWithRationaleAdapter
 * 权限被拒绝时向用户说明用途
 *
 */
public abstract class CheckPermissionWithRationaleAdapter extends CheckPermissionAdapter {

    private final String rationaleMessage;
    private final Runnable afterRationale;

    /**
     * @param rationaleMessage 权限用途说明
     * @param afterRationale   用户确认说明后执行
     */
    public CheckPermissionWithRationaleAdapter(String rationaleMessage, Runnable afterRationale) {
        this.rationaleMessage = rationaleMessage;
        this.afterRationale = afterRationale;
    }

    /**
     * Shows the rationale instead of the settings prompt of CheckPermissionAdapter. The dialog
     * cannot be cancelled, so the Runnable runs once the user confirms it.
     */
    @Override
    public void onPermissionDenied(Permission permission) {
        final Activity top = SoulPermission.getInstance().getTopActivity();
        // As in CheckPermissionAdapter, with no foreground activity nothing is shown and the
        // Runnable does not run.
        if (top == null) {
            return;
        }
        new AlertDialog.Builder(top)
                .setTitle("提示")
                .setMessage(rationaleMessage)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        afterRationale.run();
                    }
                })
                .create()
                .show();
    }
}
