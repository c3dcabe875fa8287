/*
 * Shows the update prompt as a single shared dialog configured by chained setters. A caller sets
 * the activity, text, cancelability, button visibility and click handler, then calls show, which
 * builds the dialog on the UI thread from the values set at that moment. While a dialog is up,
 * further show calls are ignored, and every click and dismissal goes to the IButtonClick that was
 * set.
 */
package com.aldano.sdk.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.LogUtil;

/**
 * 更新弹框：更新说明、下载进度(中间层)和按钮(底部层)
 */
public class DownloadDialog {
    /**
     * Shared across callers, so a setter changes the values for whoever calls show next, and
     * settings from an earlier prompt stay unless they are overwritten.
     */
    private static DownloadDialog _INSTANCE;
    private Activity context;
    // 是否可取消(非强制更新)
    private boolean cancel;
    private String targetPath;
    private String description;
    /**
     * False by default, which hides the cancel button.
     */
    private boolean showNegativeBtn;
    private IButtonClick buttonClick;
    private Dialog njCustomDialog;

    public static synchronized DownloadDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new DownloadDialog();
        }
        return _INSTANCE;
    }

    public DownloadDialog setContext(Activity context) {
        this.context = context;
        return this;
    }

    public DownloadDialog setCancel(boolean cancel) {
        this.cancel = cancel;
        return this;
    }

    public boolean isCancel() {
        return cancel;
    }

    public DownloadDialog setTargetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    public DownloadDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public DownloadDialog setShowNegativeBtn(boolean showNegativeBtn) {
        this.showNegativeBtn = showNegativeBtn;
        return this;
    }

    public DownloadDialog setButtonClick(IButtonClick buttonClick) {
        this.buttonClick = buttonClick;
        return this;
    }

    public void show() {
        // setContext must have been called first, because show posts through that activity.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 已在显示时不再重复弹出
                if (njCustomDialog != null && njCustomDialog.isShowing()) {
                    LogUtil.e("download dialog is showing");
                    return;
                }
                // A new Dialog is built each time instead of reusing the old one, so changed
                // setter values take effect.
                njCustomDialog = generateDialogRegisterEvents(context, buttonClick);
                njCustomDialog.show();
            }
        });
    }

    private Dialog generateDialogRegisterEvents(Activity context, final IButtonClick buttonClick) {
        final Dialog dialog = AldaNoDialogUtil.getCustomDialog(context, AldaNoResourceUtil.getLayout(context, "nj_dialog_download_view"));
        TextView tvDesc = (TextView) dialog.findViewById(AldaNoResourceUtil.getId(context, "nj_dialog_download_view_desc"));
        Button negBtn = (Button) dialog.findViewById(AldaNoResourceUtil.getId(context, "nj_dialog_download_btn_cancel"));
        Button posBtn = (Button) dialog.findViewById(AldaNoResourceUtil.getId(context, "nj_dialog_download_btn_confirm"));
        tvDesc.setText(description);
        negBtn.setVisibility(showNegativeBtn ? View.VISIBLE : View.GONE);
        // With cancel false the back key cannot close the dialog, so in a forced update only the
        // handlers can dismiss it.
        dialog.setCancelable(cancel);
        posBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do not dismiss the dialog; the handler receives it and decides.
                buttonClick.onPositive(dialog);
            }
        });
        negBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonClick.onNegative(dialog);
            }
        });
        // Runs on every dismissal, so onDismiss also follows onPositive or onNegative whenever
        // they dismiss the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface d) {
                buttonClick.onDismiss();
            }
        });
        return dialog;
    }

    public interface IButtonClick {

        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);

        void onDismiss();
    }
}
