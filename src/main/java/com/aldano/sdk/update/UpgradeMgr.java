/*
 * Runs the in-game upgrade prompt. showForciblyUpdateUI sets up and shows the shared
 * DownloadDialog. Once the storage write permission is granted, a forced update downloads inside
 * that dialog; otherwise the dialog is dismissed and the job goes to Updater through an
 * UpdateCheckSetting. The in-dialog path goes through downloadTaskExecute, whose progress listener
 * moves the bar and labels, checks the finished file with validTargetFile and then installs it on
 * a background thread. The view fields are filled by initUI only on the forced path, and
 * strFileSize and isPreExecute carry state across progress callbacks.
 */
package com.aldano.sdk.update;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.AldaNoSharedPUtils;
import com.aldano.sdk.utils.permission.CheckPermissionAdapter;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 升级管理器
 */

public class UpgradeMgr {
    public static final String APK_SUFFIX = ".apk";
    /**
     * Caller callback; its onCancel runs from the dialog's onDismiss.
     */
    private IButtonClick buttonClick;
    /**
     * Set to the dialog handed to onPositive once permission is granted; initUI and abort depend
     * on it.
     */
    private Dialog dlViewParent;
    private TextView tvTextViewDesc;
    private RelativeLayout rlLayoutMiddleArea;
    private LinearLayout llLayoutBottomArea;
    private TextView tvTextViewProcess;
    private TextView tvTextViewPercent;
    private ProgressBar pbProgressBar;
    /**
     * Cached total-size label, computed from contentLength on the first formatProcessByte call;
     * bytes2kb never returns an empty string, so it is never recomputed.
     */
    private String strFileSize = "";
    /**
     * False until the first progress update, so the bar's maximum is set only once.
     */
    private boolean isPreExecute = false;
    // 更新详情
    private SDKSetting sdkSetting;
    /**
     * True only when the server's force_update equals 1; it decides cancellability, the negative
     * button and which download path runs.
     */
    private boolean bForciblyUpdate = false;
    /**
     * Divides by 1 MiB, rounding up to two decimals, and uses MB only when the result exceeds 1.
     * For example, 1572864 gives "1.5MB", while exactly 1048576 gives 1.0, fails the test and
     * returns "1024.0KB".
     */
    private String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1) {
            return (returnValue + "MB");
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        return (returnValue + "KB");
    }

    // 检测下载的apk是否存在且名字是否有apk
    private boolean checkApk(File apkFile) {
        // The file must both exist and end in ".apk"; a missing file fails here even if its name
        // is right.
        return apkFile.exists() && apkFile.getName().endsWith(APK_SUFFIX);
    }

    /**
     * Starts the download of the update's URL; every later UI change for the forced path comes
     * through this listener.
     */
    private void downloadTaskExecute() {
        DownloadTask.getInstance().execute(sdkSetting.getUpdate_info().getDownload_url(),
                new ProgressDownloadBody.ProgressListener() {

                    @Override
                    public void abort() {
                        // A cancellable (non-forced) dialog is simply closed; a forced one falls
                        // back to showing the buttons and description so the user can retry.
                        if (DownloadDialog.getInstance().isCancel()) {
                            if (dlViewParent != null) {
                                dlViewParent.dismiss();
                            }
                        } else {
                            resetUIStatus();
                        }
                    }

                    @Override
                    public void onPreExecute(final long contentLength) {
                        // Shows the progress area and hides the bottom button area.
                        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvTextViewDesc.setVisibility(View.VISIBLE);
                                llLayoutBottomArea.setVisibility(View.GONE);
                                rlLayoutMiddleArea.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void update(final long contentLength, final long bytesRead, boolean isDone) {
                        // Sets the bar's maximum in KiB on the first callback only; progress is
                        // also in KiB so the two scales match.
                        if (!isPreExecute) {
                            pbProgressBar.setMax((int) contentLength / 1024);
                        }
                        pbProgressBar.setProgress((int) bytesRead / 1024);
                        isPreExecute = true;
                        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Example: 524288 of 2097152 bytes shows "0.5MB/2.0MB" and "25%".
                                tvTextViewProcess.setText(formatProcessByte(contentLength, bytesRead));
                                tvTextViewPercent.setText(formatPercent(contentLength, bytesRead));
                            }
                        });
                        if (isDone) {

                            // A bad file triggers cleanup and a toast inside validTargetFile, and
                            // installation is skipped.
                            if (!validTargetFile()) {
                                return;
                            }
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // Pauses half a second on a worker thread before marking
                                        // the target path as downloaded in shared preferences and
                                        // launching the installer. An interrupt skips both steps.
                                        Thread.sleep(500);
                                        // 下载完成
                                        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), DownloadTask.getInstance().getTargetPath(), true);
                                        DefaultPackageInstaller.installApk(AldaNoGameSDK.getInstance().getApplication(), DownloadTask.getInstance().getTargetPath());
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }

                    }
                });
    }

    // 格式化百分比
    private String formatPercent(final long contentLength, final long bytesRead) {
        // Formats with no fraction digits in the default locale, so 1/3 of the file reads "33%".
        NumberFormat num = NumberFormat.getInstance();
        num.setMaximumFractionDigits(0);
        String percent = num.format((float) bytesRead / contentLength * 100) + "%";
        return percent;
    }

    // 格式化数量
    private String formatProcessByte(final long contentLength, final long bytesRead) {
        // The total only needs computing once; each call after that formats just bytesRead.
        if ("".equals(strFileSize)) {
            strFileSize = bytes2kb(contentLength);
        }
        return String.format("%s/%s", bytes2kb(bytesRead), strFileSize);
    }

    // 初始化UI
    private void initUI() {
        // Every view is looked up by resource name from the dialog captured in dlViewParent, so
        // that field must be set before this runs.
        tvTextViewDesc = (TextView) dlViewParent.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_download_view_desc"));
        rlLayoutMiddleArea = (RelativeLayout) dlViewParent.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_download_layer_middle"));
        tvTextViewProcess = (TextView) dlViewParent.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_download_file_size"));
        tvTextViewPercent = (TextView) dlViewParent.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_download_percent"));
        pbProgressBar = (ProgressBar) dlViewParent.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_download_view_progressbar"));
        llLayoutBottomArea = (LinearLayout) dlViewParent.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_download_layer_bottom"));
    }
    // 重置UI
    private void resetUIStatus() {
        // Hides the progress area, shows the buttons again, and restores the dialog's description
        // text.
        rlLayoutMiddleArea.setVisibility(View.GONE);
        llLayoutBottomArea.setVisibility(View.VISIBLE);
        tvTextViewDesc.setVisibility(View.VISIBLE);
        tvTextViewDesc.setText(DownloadDialog.getInstance().getDescription());
    }

    private boolean validTargetFile() {
        // Returns false at once; deleting the file, resetting the UI, clearing the stored flag and
        // showing the error toast run later on the UI thread.
        final File apkFile = new File(DownloadTask.getInstance().getTargetPath());
        if (!checkApk(apkFile)) {
            AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 文件错误
                    if (apkFile != null && apkFile.exists())
                        apkFile.delete();
                    resetUIStatus();
                    AldaNoSharedPUtils.remove(AldaNoGameSDK.getInstance().getApplication(), DownloadTask.getInstance().getTargetPath());
                    Toast.makeText(AldaNoGameSDK.getInstance().getApplication(), AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_download_file_error"), Toast.LENGTH_LONG).show();
                }
            });
            return false;

        }
        return true;
    }

    /**
     * The dialog's description falls back to a built-in prompt when update_desc is an empty
     * string.
     */
    public void showForciblyUpdateUI(SDKSetting sdkSetting, IButtonClick buttonClick) {
        this.sdkSetting = sdkSetting;
        this.buttonClick = buttonClick;
        bForciblyUpdate = sdkSetting.getUpdate_info().getForce_update() == 1;
        DownloadDialog.getInstance().setContext(AldaNoGameSDK.getInstance().getContext()).setCancel(!bForciblyUpdate)
                .setTargetPath(sdkSetting.getUpdate_info().getDownload_url()).setDescription("".equals(sdkSetting.getUpdate_info().getUpdate_desc()) ? "发现新版本,请下载更新" : sdkSetting.getUpdate_info().getUpdate_desc())
                .setShowNegativeBtn(!bForciblyUpdate).setButtonClick(new DownloadDialog.IButtonClick() {

            @Override
            public void onPositive(final Dialog dialog) {

                // Both update paths start only after WRITE_EXTERNAL_STORAGE is granted; a refusal
                // leaves the dialog as it is.
                SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckPermissionAdapter() {

                    @Override
                    public void onPermissionOk(Permission permission) {
                        dlViewParent = dialog;
                        if (bForciblyUpdate) {
                            // Keeps the dialog open and switches it to progress mode before
                            // downloading, so a forced update cannot be dismissed.
                            initUI();
                            rlLayoutMiddleArea.setVisibility(View.VISIBLE);
                            llLayoutBottomArea.setVisibility(View.GONE);
                            downloadTaskExecute();
                        } else {
                            dialog.dismiss();
                            // Builds a CheckUpdate from the version code and URL and lets Updater
                            // decide, through the UpdateCheckSetting callbacks below, how to
                            // update.
                            CheckUpdate checkUpdate = new CheckUpdate(bForciblyUpdate, UpgradeMgr.this.sdkSetting.getUpdate_info().getVersion_code(),
                                    "", UpgradeMgr.this.sdkSetting.getUpdate_info().getDownload_url());
                            Updater.getInstance().init(AldaNoGameSDK.getInstance().getApplication(), new UpdateCheckSetting(checkUpdate));
                            Updater.getInstance().update(bForciblyUpdate);
                        }
                    }
                });
            }

            @Override
            public void onNegative(Dialog dialog) {
                dialog.dismiss();
            }

            // 取消
            @Override
            public void onDismiss() {
                // Runs on any dismissal of the dialog, so the caller's onCancel fires whatever
                // button closed it.
                UpgradeMgr.this.buttonClick.onCancel();
            }

        }).show();

    }

    /**
     * Maps Updater's decision callbacks onto Updater's own update calls.
     */
    private class UpdateCheckSetting extends UpdateSetting {

        public UpdateCheckSetting(ICheckUpdate checkUpdate) {
            super(checkUpdate);
        }

        // 强制更新
        @Override
        public void forciblyUpdate() {
            // Only this path is posted to the UI thread; update and silentUpdate call Updater on
            // whatever thread invokes them.
            AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Updater.getInstance().updateOwn();
                }
            });

        }

        // 静默更新
        @Override
        public void silentUpdate() {
            Updater.getInstance().updateOwnSilent();
        }

        // 普通更新
        @Override
        public void update() {
            Updater.getInstance().updateOwn();

        }

        /**
         * Nothing is done when no update is needed.
         */
        @Override
        public void noUpdate() {
        }

    }

    /**
     * Lets the caller learn when the upgrade dialog has closed.
     */
    public interface IButtonClick {

        void onCancel();

    }

}
