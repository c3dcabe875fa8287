/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's whole contents and renders them as
 * 32 lowercase hex characters through toHexString. A missing algorithm or charset is rethrown
 * unchecked, while file I/O errors reach the caller.
 */
package com.aldano.sdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要算法工具
 */
public final class MD5 {
    
    /**
     * <p>计算指定数据的MD5摘要.</p>
     * 
     * @param data
     *      被摘要算法的数据源
     * @return
     *      MD5摘要
     */
    public static String md5(String data) {
        byte[] bytes;
        try {
            bytes = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        return toHexString(bytes);
    }

    /**
     * <p>计算文件的MD5摘要.</p>
     *
     * @throws IOException
     *      发生读写异常
     */
    public static String md5(File file) throws IOException {
        FileChannel inChannel = null;
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            inChannel = in.getChannel();
            // Maps the whole file read-only into one buffer, so no read loop is needed; the stream
            // and its channel are both closed in finally.
            MappedByteBuffer buffer = inChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(buffer);
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(inChannel);
        }
    }

    /**
     * 把摘要算法产生的字符数组转换成16进制字符表示.
     * 
     * @param data
     *      摘要数据
     * @return
     *      摘要字符串
     */
    public static String toHexString(byte[] data) {
        // A null array yields an empty string rather than throwing.
        if(data == null) return "";
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0x0F after the shift keeps the index within 0 to 15 for negative bytes,
            // so byte -1 (0xff) gives "ff".
            builder.append(hexDigits[(b >> 4) & 0x0F]);
            builder.append(hexDigits[b & 0x0F]);
        }

        return builder.toString();
    }
    /**
     * 16进制字符表示字符表. 0H-FH.
     */
    private static final char[] hexDigits = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private MD5() {
    }
}
