// Stand-in for ByteDance's Hume SDK HumeSDK: reads the channel mark written into the APK. This
// build carries none, so getChannel answers "" and ComponentFactory falls back to the APK entry
// or assets/channel_config.properties.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
