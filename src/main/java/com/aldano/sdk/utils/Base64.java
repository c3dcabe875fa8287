package com.aldano.sdk.utils;

/**
 * 标准 Base64 编解码
 * Wraps android.util.Base64 (java.util.Base64 needs API 26, minSdk is 19).
 */
public class Base64 {

    /**
     * Line breaks and surrounding whitespace in str are skipped. Bad input throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }

    /**
     * Standard alphabet with "=" padding and no line breaks.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
