package com.aldano.sdk.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Null, "" and the text "null" (DataFormatUtil.formatString's String.valueOf(null)) count as empty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }
}
