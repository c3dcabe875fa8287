package com.aldano.sdk.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Null or "" counts as empty; the text "null" does not.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
