/*
 * Static helpers for generated account credentials and view screenshots. The username and password
 * are built from clock digits and random numbers. snapshoot asks for external-storage write
 * permission, then builds the view's drawing cache and waits 100 ms. It writes the cache as a JPEG
 * into a folder on external storage, inserts it into the media store and broadcasts a media scan
 * for the file.
 */
package com.aldano.sdk.p.view.control;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.aldano.sdk.utils.permission.CheckPermissionAdapter;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 *  @CLASS: NJSdkImpCommonUtils
 *  @DESCRIPTION：实现工具类
 *
 */

public class NJSdkImpCommonUtils {
    /**
     * 自动生成用户名
     *
     * @return
     */

    public static String getAutoCreateUserName() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Keeps the last seven digits of the millisecond clock, for example "1234567890123" gives
        // "7890123". These digits repeat every 10,000,000 ms, about 2.8 hours.
        String timeCode = timestamp.substring(timestamp.length() - 7, timestamp.length());
        Random random = new Random();
        //nj+时间戳+2位随机数组成用户名
        String username = "nj" + timeCode + (random.nextInt(90) + 10);
        return username;
    }

    /**
     * 自动生成密码
     *
     * @return
     */
    public static String getRandomPassword() {
        Random random = new SecureRandom();
        //取六位随机数作为密码
        String password = random.nextInt(900000) + 100000 + "";
        return password;
    }

    /**
     * @param activity
     * @param parentView 对哪个View（长）截屏
     * @param strName    截屏文件的名字
     * @description:对View截屏
     */
    public static void snapshoot(final Activity activity, final View parentView, final String strName) {

        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckPermissionAdapter() {

            @Override
            public void onPermissionOk(Permission permission) {
                // The cache has to be enabled and built before getDrawingCache can return a
                // bitmap, and it is read only after the 100 ms delay.
                parentView.setDrawingCacheEnabled(true);
                parentView.buildDrawingCache();
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        Bitmap bmp = parentView.getDrawingCache();
                        // When the cache is null, nothing is written, inserted or broadcast.
                        if (null != bmp) {
                            String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/" + "nextjoysdk";
                            // 文件夹路径
                            File folder = new File(tempPath);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // 文件保存路径
                            File myCaptureFile = new File(folder, strName);// 创建文件
                            try {
                                // An existing file with the same name is overwritten, because
                                // FileOutputStream truncates by default.
                                if (!myCaptureFile.exists()) {// 判断文件是否存在
                                    myCaptureFile.createNewFile();
                                }
                                BufferedOutputStream bos = new BufferedOutputStream(
                                        new FileOutputStream(myCaptureFile));
                                // JPEG at quality 90. The stream is closed even when writing fails.
                                try {
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);

                                    bos.flush();
                                } finally {
                                    bos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The cache is released even when writing failed, because the
                            // IOException is caught above.
                            parentView.destroyDrawingCache();

                            try {
                                // insertImage adds a copy of the saved file to the media store,
                                // with strName as its title.
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                        myCaptureFile.getAbsolutePath(), strName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Asks the media scanner to index the saved file by its file URI.
                            activity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile)));
                        }

                    }
                }, 100);//延时100毫秒后读取绘图缓存


            }
        });

    }
}
