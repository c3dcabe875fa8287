/*
 * Collects screen-metric conversions, a shared click throttle, link routing for SDK WebViews, and
 * an external-storage file writer. It also holds the SDK's key derivation and its AES and Base64
 * helpers. The key methods join the SDK instance's pubkey or seckey with a timestamp or id and the
 * device's Android id, then MD5 the result. aesEncrypt and aesDecrypt take keys like these;
 * encrypted output has every '+' replaced by "=jia=".
 */
package com.aldano.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CommonUtils {

    public static float px2dip(Context context, float pxValue) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        LogUtil.d("density=" + displayMetrics.density + ",densityDpi="
                + displayMetrics.densityDpi + ",scaledDensity="
                + displayMetrics.scaledDensity);
        // Divides by the density factor, so 300 px at density 2.0 gives 150 dip.
        return pxValue / displayMetrics.density;
    }


    /**
     * 获取设备的屏幕宽高
     *
     * @param context
     * @param widthOrHeight 1 宽 , 2 高
     */
    public static int getWindowWH(Context context, int widthOrHeight) {
        WindowManager manager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // 1 selects width and 2 selects height; any other value returns 0.
        if (widthOrHeight == 1) {
            return outMetrics.widthPixels;
        } else if (widthOrHeight == 2) {
            return outMetrics.heightPixels;
        }
        return 0;
    }

    // 是否快速点击
    private static long lastClickTime;

    /**
     * @param time 最小点击间隔
     * @return true:不可以点击; false:可以点击；
     */
    public static boolean isNotClickable(int time) {
        long currentTime = System.currentTimeMillis();
        long timeDValue = currentTime - lastClickTime;
        // lastClickTime is static and shared by every caller, and it moves only when a click is
        // allowed. With time 500 and a last click at 1000, a call at 1300 sees 300 and returns
        // true, leaving the value at 1000. A call at 1600 sees 600, stores 1600 and returns false.
        // A zero or negative difference is always allowed.
        if (0 < timeDValue && timeDValue < time) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * dip 2 pix
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        LogUtil.i("dip2px   scale =  " + scale);
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at 1.5 is 16.5, plus 0.5
        // gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void addUnderLine(TextView tv) {
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv.getPaint().setAntiAlias(true);// 抗锯齿
    }

    public static void removeUnderLine(TextView tv) {
        // setFlags(0) clears every paint flag, underline included, so anti-aliasing has to be set
        // again afterwards.
        tv.getPaint().setFlags(0);
        tv.getPaint().setAntiAlias(true);// 抗锯齿
    }

    /**
     * A link in an SDK page, whose WebView carries the "myFun" script bridge: a page of the same
     * host loads in that WebView, any other address goes to the app that handles it (the browser).
     */
    public static void loadLink(WebView view, String url, String pageUrl) {
        // Hosts are compared with TextUtils.equals, so two Uris that both lack a host count as the
        // same page.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                // If no activity can handle the Uri, the error is only logged and the call returns
                // normally.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogUtil.e("no app for url: " + url);
            }
        }
    }


    public static int getStatusBarHeight(Activity context) {
        int statusHeight = 0;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection; any
            // failure leaves the result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = (Integer) clazz.getField("status_bar_height").get(object);
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static float phoneDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void createFileWithByte(byte[] bytes, String filename) {
        // Writes into an AldaNoSDK folder at the external storage root; mkdir creates only that
        // single level.
        File folder = new File(Environment.getExternalStorageDirectory(), "AldaNoSDK/");
        if (!folder.exists()) {
            folder.mkdir();
        }
        File file = new File(folder, filename);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // An existing file of the same name is deleted first, so the bytes replace its
            // contents rather than being appended.
            if (file.exists())
                file.delete();
            file.createNewFile();

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bos != null)
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    public static String getInitDecryptKey(String id) {
        String strDecrypt = id  + AldaNoGameSDK.getInstance().getPubkey();
        // Takes characters 5 through 20 of id plus pubkey (16 characters) and hashes them; the
        // joined string must be at least 21 characters long.
        String key = strDecrypt.substring(5, 21);
        LogUtil.i("getInitDecryptKey" + "  key = " + key);
        return MD5.md5(key);
    }

    public static String getAuthKey(String timestamp) {
        // Order matters for the hash: timestamp, then seckey, then Android id. getInitEncryptKey
        // uses the same order with pubkey.
        String string = timestamp + AldaNoGameSDK.getInstance().getSecKey() + AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId();
        return MD5.md5(string);
    }

    public static String getParamsEncryptKey() {
        return AldaNoGameSDK.getInstance().getSecKey();
    }

    public static String getInitEncryptKey(String timestamp) {
        String string = timestamp + AldaNoGameSDK.getInstance().getPubkey() + AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId();
        return MD5.md5(string);
    }

    public static String aesDecrypt(String str, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            // key.getBytes() uses the default charset and must come to 16, 24 or 32 bytes for AES.
            // Any other length makes init throw, and null is returned.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            byte[] bResult = cipher.doFinal(Base64.decode(str));
            return new String(bResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure returns null: bad Base64, wrong key or padding.
        return null;
    }

    public static String aesEncrypt(String strDecrypt, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            byte[] bytesEncrypt = cipher.doFinal(strDecrypt.getBytes());
            String str = Base64.encode(bytesEncrypt);
            // The '+' replacement happens after Base64 encoding, and aesDecrypt does no reverse
            // replacement.
            return str.replace("+", "=jia=");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getToken(String aid, String imei, String mac, String secretkey, String pubkey) {
        // Double MD5: first over imei, mac, secretkey and aid joined in that order, then over that
        // hex digest joined with pubkey.
        return MD5.md5(MD5.md5(imei + mac + secretkey + aid) + pubkey);
    }


    public static byte[] bitmap2Bytes(Bitmap bm, boolean md5) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts with lossless PNG at quality 100; the loop below runs only if this exceeds 32 KB.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] srcByte = baos.toByteArray();
        // Each pass re-encodes as JPEG at quality 100, 90 and so on down to 20, stopping as soon
        // as the output is 32768 bytes or less. The loop ends before quality 10, so the result can
        // still be larger than 32 KB.
        for (int i = 100; srcByte.length > 32 * 1024 && i != 10; i -= 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, i, baos);
            srcByte = baos.toByteArray();
        }

        return srcByte;
    }


    /**
     * 获取支付结果Json
     *
     * @param orderNo
     * @param message
     * @return
     */
    public static String payResultJson(String orderNo, String message) {
        StringBuffer sb = new StringBuffer("");
        // JSONObject.quote escapes each value and wraps it in double quotes; the keys are
        // "order_no" and "mesage" exactly as written.
        sb.append("{\"order_no\":" + JSONObject.quote(orderNo) + ",\"mesage\":" + JSONObject.quote(message)
                + "}");
        return sb.toString();
    }
}
