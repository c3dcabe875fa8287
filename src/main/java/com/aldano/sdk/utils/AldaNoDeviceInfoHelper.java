/*
 * Gathers details about the device, network, mobile carrier and host app package into one
 * NJDeviceInfo record for the game SDK. Every lookup goes through the application held by
 * AldaNoGameSDK, so that application must be set before any method here runs. initDeviceInfo
 * creates the record and fills it by calling the private getters and setAppInfo in turn;
 * sDeviceInfo stays null until then. The other state lives outside the record: the lazily created
 * singleton, and the identifier getMid keeps in AldaNoSharedPUtils so later runs reuse it.
 */
package com.aldano.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.aldano.sdk.AldaNoGameSDK;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * IMEI的读取方式
 * Android 9.0及之前通过getDeviceId()函数读取
 * 之后通过反射调用getImei()读取
 */
public class AldaNoDeviceInfoHelper {
    /**
     * This is a preference key, not the Settings.Secure name; getMid stores the identifier it
     * settles on under this key.
     */
    public static final String ANDROID_ID = "NJ_ANDROID_ID";
    /**
     * Each call to initDeviceInfo replaces this with a new record, so the values are a snapshot
     * taken at that moment.
     */
    public NJDeviceInfo sDeviceInfo;
    private static AldaNoDeviceInfoHelper sDeviceInfoHelper;


    /**
     * Private, so instances come only from getInstance.
     */
    private AldaNoDeviceInfoHelper() {
    }

    private String getAndroidId() {
        LogUtil.i("getAndroidId");
        // May return null or an empty string; getMid covers both by falling back to a random UUID.
        return Settings.Secure.getString(AldaNoGameSDK.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Calls a method that takes an int slot index, looked up by name on the manager object, so
     * methods missing from the public API can be tried. Any lookup or invocation failure
     * propagates, and getIMEI uses that to move on to the next method name. A null result becomes
     * "".
     */
    private static String getDoubleImei(TelephonyManager telephone, String predictedMethodName, int slotID)
            throws Exception {

        String imei = "";

        // Resolves the runtime class, which may be a subclass of TelephonyManager; getMethod then
        // finds public methods declared there or inherited.
        Class<?> telephoneClass = Class.forName(telephone.getClass().getName());

        Method method = telephoneClass.getMethod(predictedMethodName, int.class);

        Object ob_phone = method.invoke(telephone, slotID);

        if (ob_phone != null) {
            imei = ob_phone.toString();
        }

        LogUtil.e("打印获取IMEI：" + imei);

        return imei;

    }

    /**
     * 获取 IMEI
     * 双卡手机
     *
     * @return
     */
    public static String getIMEI() {
        // The SDK application must already be set, because every lookup here goes through
        // AldaNoGameSDK.getInstance().getApplication().
        Context context = AldaNoGameSDK.getInstance().getApplication();
        String imei = "";
        String imeiOne = "";
        String imeiTwo = "";
        android.telephony.TelephonyManager tm = null;
        // Up to API 28, slot-indexed reflection is tried first, then the plain getDeviceId(); on
        // later versions only getImei(0) is tried, through reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // If either Gemini call throws, the catch retries both slots with
                // getDeviceId(int); a first-slot value already read is kept only if that retry
                // also fails on slot 0.
                imeiOne = getDoubleImei(tm, "getDeviceIdGemini", 0);
                imeiTwo = getDoubleImei(tm, "getDeviceIdGemini", 1);
            } catch (Exception e) {
                try {
                    imeiOne = getDoubleImei(tm, "getDeviceId", 0);
                    imeiTwo = getDoubleImei(tm, "getDeviceId", 1);
                } catch (Exception ex) {
                    LogUtil.e("get device id fail: " + e.toString());
                }
            }
            // The test reduces to "slot one when non-empty, else slot two, else fall through". For
            // example, imeiOne="" and imeiTwo="X" gives "X".
            if (!TextUtils.isEmpty(imeiOne) && !TextUtils.isEmpty(imeiTwo)
                    || (!TextUtils.isEmpty(imeiOne))) {
                imei = imeiOne;
            } else if (!TextUtils.isEmpty(imeiTwo)) {
                imei = imeiTwo;
            } else if (tm != null) {
                try {
                    // Without READ_PHONE_STATE the method returns "" at once, before the final log
                    // line.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    // A failure here is swallowed, and imei stays "".
                    imei = tm.getDeviceId();
                } catch (Exception e) {
                }
            }
        } else {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Whatever getImei(0) returns is cast to String and may be null; a reflection or
                // call failure is logged and imei stays "".
                imei = (String) tm.getClass().getMethod("getImei", int.class).invoke(tm, 0);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        LogUtil.e(" getIMEI: " + imei);
        return imei;
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static AldaNoDeviceInfoHelper getInstance() {
        if (sDeviceInfoHelper == null) {
            sDeviceInfoHelper = new AldaNoDeviceInfoHelper();
        }
        return sDeviceInfoHelper;
    }

    /**
     * Lookup order: stored value, then the system Android id, then a random UUID. Only a freshly
     * resolved value is written back, so if the first run falls back to a UUID, that UUID is
     * returned on every later run.
     */
    private String getMid() {
        String mid = AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getApplication(), ANDROID_ID, "");
        LogUtil.e(" getMid: " + mid);
        if (!TextUtils.isEmpty(mid)) {
            return mid;
        }
        if (TextUtils.isEmpty(mid)) {
            mid = getAndroidId();
            LogUtil.e(" getMid: " + mid);
        }
        if (TextUtils.isEmpty(mid)) {
            mid = UUID.randomUUID().toString();
            LogUtil.e(" getMid: " + mid);
        }
        AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), ANDROID_ID, mid);
        return mid;
    }

    private String getOperatorType() {
        TelephonyManager telephonyManager = ((TelephonyManager) AldaNoGameSDK.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // The network operator string is compared against the fixed codes listed below to pick a
        // carrier label; any other value, including an empty one, gives the last fallback label.
        String operator = telephonyManager.getNetworkOperator();

        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return "中国联通CUCC";
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
            return "中国移动CMCC";
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return "中国电信CTCC";
        } else if ("46020".equals(operator)) {
            return "中国铁通";
        }
        return "暂无服务";
    }

    private String getScreenPx() {
        DisplayMetrics dm = AldaNoGameSDK.getInstance().getApplication().getResources().getDisplayMetrics();
        // Width comes first, for example "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Fills the app name, package name, version name and version code. The fields are assigned
     * only after every read has succeeded, so a failure anywhere leaves the record's defaults:
     * empty strings and 0.
     */
    private void setAppInfo(NJDeviceInfo deviceInfo) {
        String appName = "";
        String versionName = "";
        int versionCode = 0;

        PackageManager pm = AldaNoGameSDK.getInstance().getApplication().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(AldaNoGameSDK.getInstance().getApplication().getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            String packageName = packageInfo.packageName;
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            deviceInfo.appName = appName;
            deviceInfo.packageName = packageName;
            deviceInfo.versionName = versionName;
            deviceInfo.versionCode = versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "wifi", "2G", "3G", "4G", the raw subtype name for other mobile links, or "none"
     * when no active network is connected or the network is neither Wi-Fi nor mobile.
     */
    public String getNetWorkState() {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) AldaNoGameSDK.getInstance()
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
                return "wifi";
            } else if (activeNetworkInfo.getType() == (ConnectivityManager.TYPE_MOBILE)) {
                String subTypeName = activeNetworkInfo.getSubtypeName();
                // Subtypes are grouped into generations; LTE is the only subtype mapped to "4G".
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    default:
                        // An unlisted subtype counts as 3G only if its name matches one of these
                        // three, ignoring case; otherwise its name is returned unchanged.
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        }
                        return subTypeName;
                }
            }
        }
        return "none";
    }

    /**
     * getMid runs before getIMEI, so the stored identifier is settled even if the IMEI lookup
     * returns early. oaid is never set here.
     */
    public void initDeviceInfo() {
        sDeviceInfo = new NJDeviceInfo();
        sDeviceInfo.deviceName = getDeviceName();
        sDeviceInfo.deviceOsVer = "Android " + Build.VERSION.RELEASE;
        sDeviceInfo.androidId = getMid();
        sDeviceInfo.imei = getIMEI();
        sDeviceInfo.screenpx = getScreenPx();
        sDeviceInfo.nettype = getNetWorkState();
        sDeviceInfo.net_market = getOperatorType();
        // app信息
        setAppInfo(sDeviceInfo);
    }

    /**
     * An inner class, not a static one, so each record holds a reference to its helper. The helper
     * writes the private fields directly, which Java allows between an outer class and its inner
     * class.
     */
    public class NJDeviceInfo {
        private String deviceName = "";
        private String deviceOsVer = "";
        private String androidId = "";
        private String imei = "";
        /**
         * No code in this class fills oaid; it stays "" unless setOaid is called.
         */
        private String oaid = "";
        private String screenpx = "";
        /**
         * nettype and net_market have no initializer, so they are null until initDeviceInfo
         * assigns them, unlike the other string fields.
         */
        private String nettype;  //wifi/2G/3G/4G
        private String net_market;
        private String appName = "";
        private String packageName = "";
        private String versionName = "";
        /**
         * Stays 0 unless setAppInfo succeeds.
         */
        private int versionCode;

        public String getAndroidId() {
            return androidId;
        }

        public String getAppName() {
            return appName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceOsVer() {
            return deviceOsVer;
        }

        public String getImei() {
            return imei;
        }

        public String getNet_market() {
            return net_market;
        }

        public String getNettype() {
            return nettype;
        }

        public String getOaid() {
            return oaid;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getScreenpx() {
            return screenpx;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceOsVer(String deviceOsVer) {
            this.deviceOsVer = deviceOsVer;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setNet_market(String net_market) {
            this.net_market = net_market;
        }

        public void setNettype(String nettype) {
            this.nettype = nettype;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setScreenpx(String screenpx) {
            this.screenpx = screenpx;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
