/*
 * Static helpers that read app-level data: the launcher label, manifest meta-data values, screen
 * orientation, asset files as raw text or as properties, and a channel marker stored in the
 * installed package archive. The channel and flag getters share three static caches, and both go
 * through getLogicChannelFlag, which scans the archive and keeps the split marker for later calls.
 * Most lookups catch their failures, log them and fall back to null, -1 or whatever text was read.
 */
package com.aldano.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    public static String getAppName(Context context){
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(pm).toString();
    }

    /**
     * Reads the application-level meta-data bundle, not the activity's own, and turns the value
     * into text so numbers and booleans come back as strings. A missing key gives null; a missing
     * bundle throws inside the try and is also logged and turned into null.
     */
    public static String getMetaData(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            if(info.metaData.containsKey(key)){
                return ""+info.metaData.get(key);
            }
        } catch (Exception e) {
            LogUtil.i("",e);
        }
        return null;
    }

    public static String getMetaData(Application application, String key) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            if(info.metaData != null && info.metaData.containsKey(key)){
                return ""+info.metaData.get(key);
            }
        } catch (Exception e) {
            LogUtil.i("",e);
        }
        return null;
    }

    /**
     * Returns -1 both when the key is absent and when the lookup fails, so a stored -1 looks the
     * same as a missing entry.
     */
    public static int getMetaDataInt(Application application, String key) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            if(info.metaData.containsKey(key)){
                return info.metaData.getInt(key);
            }
        } catch (Exception e) {
            LogUtil.i("",e);
        }
        return -1;
    }

    /** 是否横屏*/
    public static boolean isLandscape(Activity context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取 Config 中的参数
     * @param context mContext
     */
    public static String getAssetConfigs(Context context,String fName) {
        // Stays empty if the asset cannot be opened; if reading fails partway, the text read so
        // far is returned.
        String result = "";
        InputStreamReader reader = null;
        BufferedReader br = null;

        try {
            reader = new InputStreamReader(context.getAssets().open(fName));
            br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, so an asset holding "a" and "b" on two
                // lines yields "ab".
                result += line;
            }
        }catch (IOException e) {
            LogUtil.i("",e);
        } finally {
            try {
                if(br != null) br.close();
                if(reader != null)reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Map<String, String> getAssetPropConfig(Context context,String fname){
        Map<String, String> map = null;
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(fname);
            properties.load(in);
            // Copies the loaded properties into a plain map; map stays null when the asset cannot
            // be opened or parsed, so callers must check for null.
            map = new HashMap<>((Map) properties);
        } catch (IOException e) {
            LogUtil.i("",e);
        } finally {
            IOUtil.closeQuietly(in);
        }
        return map;
    }

    /**
     * Process-wide caches shared by both channel getters and never cleared; the archive is scanned
     * again on each call only while no marker has been found.
     */
    private static String njChannel = null;
    private static String njFlag = null;
    private static String[] njChannelFlag = null;

    /**
     * 获取包中渠道包标识
     * @param context
     */
    public static String getLogicChannel(Context context) {
        // The channel is the first underscore-separated part of the marker, and it stays null when
        // the archive has no marker entry.
        if (njChannel != null) return njChannel;
        if (njChannelFlag == null || njChannelFlag.length == 0) {
            njChannelFlag=getLogicChannelFlag(context);
        }
        if (njChannelFlag != null && njChannelFlag.length > 0) {
            njChannel =njChannelFlag[0];
        }
        return njChannel;
    }
    /**
     * 获取包中渠道包标识
     * @param context
     */
    public static String getLogicFlag(Context context) {
        if (njFlag != null) return njFlag;
        if (njChannelFlag == null || njChannelFlag.length == 0) {
            njChannelFlag=getLogicChannelFlag(context);
        }
        // Needs at least two parts, so a marker with no underscore after the prefix gives a
        // channel but a null flag.
        if (njChannelFlag != null && njChannelFlag.length > 1) {
            njFlag =njChannelFlag[1];
        }
        return njFlag;
    }
    /**
     * 获取包中标识字符串
     * @param context
     */
    private static String[] getLogicChannelFlag(Context context) {
        if (njChannelFlag != null) return njChannelFlag;
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        String METAINF = "META-INF/";
        String NJ_CHANNEL_KEY = "njchannel_";
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Takes the first entry whose path contains the prefix: for example,
                // META-INF/njchannel_abc_xyz is stripped to abc_xyz and split into channel abc and
                // flag xyz. Any later matching entry is skipped because of the break.
                if (entryName.contains(METAINF + NJ_CHANNEL_KEY)) {
                    String channelName = entryName.replace(METAINF + NJ_CHANNEL_KEY, "");
                    njChannelFlag = channelName.split("_");
                    break;
                }
            }
        } catch (IOException e) {
            LogUtil.i("",e);
        } finally {
            try {
                // Closes the archive on both the success and the failure path.
                if (zipFile != null) zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return njChannelFlag;
    }

}
