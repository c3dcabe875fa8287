/*
 * Resolves which model class backs each numeric module type and builds instances of it by
 * reflection, and assembles the channel parameters that configure the SDK. init reads the
 * plugin_config.xml asset into supportComponents, or puts in two built-in user and pay classes
 * when that asset is empty. initComponent then looks a type up in that map, so init must run first
 * or every lookup yields null. getSDKChannelConfigData merges developer settings with exactly one
 * channel source: the HumeSDK channel string, an encrypted file inside the installed APK, or a
 * channel asset. The class is used as a lazily created singleton.
 */
package com.aldano.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.bytedance.hume.readapk.HumeSDK;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.AldaNoSDKParams;
import com.aldano.sdk.model.IBaseModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ComponentFactory {
    private static ComponentFactory instance;
    /**
     * Maps a module type number to the fully qualified class name to instantiate; filled only by
     * loadComponentInfo or loadDefaultComponentInfo, and a repeated type keeps the last name put.
     */
    private Map<Integer, String> supportComponents = new HashMap<>();

    /**
     * AES key that getChannelFromApk uses to decrypt each line of the APK channel file; its bytes
     * must number 16, 24 or 32, or cipher init fails and aesDecrypt returns null.
     */
    private static String pri_key = "YOUR_AES_KEY_16B";


    /**
     * Decodes content with this package's Base64 helper, then decrypts with AES/ECB/PKCS5Padding
     * and builds the text with the platform default charset; any failure, such as bad padding or a
     * wrong key length, is printed and yields null, which the caller skips like an empty line.
     */
    public static String aesDecrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            byte[] decodeBase64 = Base64.decode(content);
            LogUtil.e(" Base64 :" + decodeBase64.length);

            return new String(cipher.doFinal(decodeBase64));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Scans the installed APK, opened as a zip at sourceDir, for the first entry whose name starts
     * with META-INF/channel_config.properties, and turns its decrypted lines into pairs. Example:
     * a line decrypting to "a=1;b=2;c" yields a=1 and b=2, while "c" and any "x=y=z" piece are
     * dropped because the split does not give exactly two parts. Errors are printed and the pairs
     * collected so far are returned, never null.
     */
    private static Map<String, String> getChannelFromApk(Context context) {
        Map<String, String> returnMap = new HashMap<>();
        String sourceDir = context.getApplicationInfo().sourceDir;
        // 遍历所有的文件名
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                // 遍历zipFile中所有的文件/文件夹，找出渠道配置文件
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/channel_config.properties")) {
                    LogUtil.e("channel_config.properties 文件存在");
                    // getSize returns -1 when the size is unknown, so such an entry is skipped
                    // just like an empty one.
                    if (entry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
                        String line;
                        // 每一行都是加密的 key=value;key=value 形式的参数
                        while ((line = br.readLine()) != null) {
                            LogUtil.e("channel_config.properties   : " + line);
                            String srcString = aesDecrypt(line, pri_key);
                            if (!TextUtils.isEmpty(srcString)) {
                                String[] data = srcString.split(";");
                                for (String value : data) {
                                    LogUtil.e("channel_config.properties   参数 : " + value);
                                    String[] keyValue = value.split("=");
                                    if (keyValue.length == 2) {
                                        returnMap.put(keyValue[0], keyValue[1]);
                                    }
                                }
                            }

                        }
                        br.close();
                    }
                    // Stops after the first matching entry whether or not it was read, so later
                    // matches are ignored.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnMap;
    }


    private ComponentFactory() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; its map stays
     * empty until init runs.
     */
    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init(Context context) {
        loadComponentInfo(context);
    }


    /**
     * 加载插件配置信息
     *
     * @param context
     */
    private void loadComponentInfo(Context context) {
        // An empty or null asset string selects the two built-in defaults instead of parsing.
        String xmlStr = SDKTools.getAssetConfigs(context, "plugin_config.xml");
        LogUtil.e("加载插件模块  The plugin Str:" + xmlStr);
        if (TextUtils.isEmpty(xmlStr)) {
            loadDefaultComponentInfo();
            return;
        }
        //解析plugin_config的内容
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int evtType = xmlParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        if ("plugin".equals(tag)) {
                            // Attributes are read by position, not by name: the first must be the
                            // class name and the second the numeric type, so <plugin name="a.B"
                            // type="1"/> maps 1 to a.B. A non-numeric type throws
                            // NumberFormatException, which the catch clauses below do not handle,
                            // so it propagates out of init.
                            String componentName = xmlParser.getAttributeValue(0);
                            int type = Integer.parseInt(xmlParser.getAttributeValue(1));
                            supportComponents.put(type, componentName);
                        }
                        break;
                    default:
                        break;
                }
                evtType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtil.e("", e);
        } catch (IOException e) {
            LogUtil.e("", e);
        }
    }


    private void loadDefaultComponentInfo() {
        supportComponents.put(AldaNoGameSDK.TYPE_USER, "com.aldano.sdk.p.DefaultUserModel");
        supportComponents.put(AldaNoGameSDK.TYPE_PAY, "com.aldano.sdk.p.DefaultPayModel");
    }

    /**
     * Loads the mapped class and calls its constructor that takes one Activity, passing the SDK
     * context. An unknown id is only logged; its null name makes Class.forName throw, and that,
     * like a missing or failing constructor, is caught so the method returns null.
     */
    public IBaseModel initComponent(int moduleId) {

        try {
            if (!isSupportComponent(moduleId)) {
                LogUtil.e("The config of the AldaNoSDK is not support plugin type:"
                        + moduleId);
            }

            String componentName = getComponentName(moduleId);

            LogUtil.i(" initComponent ComponentName:" + componentName);

            return (IBaseModel) Class
                    .forName(componentName)
                    .getDeclaredConstructor(Activity.class)
                    .newInstance(AldaNoGameSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("", e);

        }

        return null;
    }

    private boolean isSupportComponent(int moduleId) {
        return supportComponents.containsKey(moduleId);
    }

    private String getComponentName(int moduleId) {
        if (supportComponents.containsKey(moduleId))
            return supportComponents.get(moduleId);

        return null;
    }


    /**
     * 获取渠道包配置的参数信息
     * @param context
     * @return
     */
    public AldaNoSDKParams getSDKChannelConfigData(Context context) {
        // Later puts win: developer settings go in first, then one channel map whose keys may
        // override same-named developer keys.
        Map<String, String> data = new HashMap<String, String>();
        Map<String, String> developerConfMap = SDKTools.getAssetPropConfig(context, "developer_config.properties");
        Map<String, String> channelConfMap = SDKTools.getAssetPropConfig(context, "channel_config.properties");
        Map<String, String> apkChannelMap = getChannelFromApk(context);
        Map<String, String> thirdChannelMap = new HashMap<>();
        String channelStr = HumeSDK.getChannel(context);
        LogUtil.i("头条分包SDK获取的渠道channelStr = " + channelStr);
        if (!TextUtils.isEmpty(channelStr)) {
            // A channel string such as "123_45" splits into exactly two parts, giving
            // nj_channel_id=123 and nj_subchannel=45; "123" or "1_2_3" adds nothing.
            String[] channel = channelStr.split("_");
            if ((channel != null) && (channel.length == 2)) {
                thirdChannelMap.put("nj_channel_id", channel[0]);
                thirdChannelMap.put("nj_subchannel", channel[1]);
            }
        }

        if (developerConfMap != null) {
            data.putAll(developerConfMap);

        }

        // Priority is the split channel string, else the APK map only when it holds exactly four
        // entries, else the channel asset; a three-entry APK map falls through to the asset.
        if (thirdChannelMap.size() == 2) {
            data.putAll(thirdChannelMap);

        } else if (apkChannelMap != null && apkChannelMap.size() == 4) {
            data.putAll(apkChannelMap);

        } else if (channelConfMap != null) {
            data.putAll(channelConfMap);
        }


        return new AldaNoSDKParams(data);
    }

}
