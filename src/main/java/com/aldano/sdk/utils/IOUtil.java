package com.aldano.sdk.utils;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 输入流/输出流相关的工具类.
 */
public class IOUtil {

    /**
     * 将指定的输入流数据复制到输出流中.
     * 
     * <p>该方法不会负责关闭这些流.</p>.
     * 
     * @param src
     *      输入流对象
     * @param dest
     *      输出流对象
     * @throws IOException
     *      读写数据发生异常
     */
    public static void copy(InputStream src, OutputStream dest) throws IOException {
        // Wrapped streams are flushed but never closed. The flush is needed, or bytes stay in the
        // wrapper's buffer.
        if (!(src instanceof BufferedInputStream)) {
            src = new BufferedInputStream(src);
        }
        if (!(dest instanceof BufferedOutputStream)) {
            dest = new BufferedOutputStream(dest);
        }

        byte[] buff = new byte[1024];
        int len;
        while ((len = src.read(buff)) != -1) {
            dest.write(buff, 0, len);
        }

        dest.flush();
    }

    /**
     * 关闭Closable对象.
     * 
     * <p>该方法会忽略所有异常.</p>.
     */
    public static void closeQuietly(Cursor closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (Throwable ignored) {
                // ignore
            }
        }
    }

    /**
     * 关闭Closable对象.
     * 
     * <p>该方法会忽略所有异常.</p>.
     */
    public static void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (Throwable ignored) {
                // ignore
            }
        }
    }

    /**
     * 删除文件夹,或文件.
     * 
     * @param file
     *            要删除的文件夹,或文件.
     * 
     * @return 若删除成功, 则返回true 否则 false.
     */
    public static boolean deleteFileOrDir(File file) {
        // 判断文件路径是否为null
        if (file == null || !file.exists()) {
            // A null or missing file counts as already deleted.
            return true;
        }

        // 删除文件
        if (file.isFile()) {
            return file.delete();
        }

        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child's result is ignored. A child that fails to delete leaves the
                // directory non-empty, so the final delete returns false. listFiles gives null for
                // an unreadable directory.
                deleteFileOrDir(child);
            }
        }

        return file.delete();
    }
    /**
     * 读取全部流数据为字节数组.
     * <p/>
     * <p/>
     * 该方法不会负责关闭输入流.
     * </p>.
     *
     * @param in 输入流对象
     * @return 流数据
     * @throws IOException 读写数据发生异常
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }

        ByteArrayOutputStream bs = null;
        try {
            bs = new ByteArrayOutputStream();

            byte[] buff = new byte[1024];
            int len;
            while ((len = in.read(buff)) != -1) {
                bs.write(buff, 0, len);
            }

            return bs.toByteArray();
        } finally {
            // Closing the byte buffer has no effect. The input stream stays open for the caller.
            closeQuietly(bs);
        }
    }

    /**
     * 按照指定的偏移,截取指定长度的字节数组
     * @param in
     * @param skipLen 跳过的位数
     * @param byteLen 要读取的字节长度
     * @return
     * @throws IOException
     */
    public static byte[] readBytes(InputStream in,long skipLen,long byteLen) throws IOException {
        ByteArrayOutputStream bs = null;
        try {
            // skip may skip fewer bytes than asked, so it loops until done or until no progress is
            // made.
            while (skipLen > 0){
                long skipped = in.skip(skipLen);
                skipLen -= skipped;
                if(skipped<=0){
                    break;
                }
            }
            bs = new ByteArrayOutputStream();
            // At most byteLen bytes are returned: fewer when the stream ends first.
            for (int i = 0;i<byteLen;i++){
                int b = in.read();
                if (b == -1) break;
                bs.write(b);
            }

            return bs.toByteArray();
        } finally {
            closeQuietly(bs);
        }
    }

    /**
     * 读取全部字符串内容,字符串编码默认为UTF-8.
     * <p>读取结束后会关闭传入的输入流.</p>
     * @param in
     *      输入流对象
     * @return
     *      字符串
     * @throws IOException
     *      读写数据发生异常
     */
    public static String readStr(InputStream in) throws IOException {
        return readStr(in, "UTF-8");
    }

    /**
     * 读取全部字符串内容.
     * <p>读取结束后会关闭传入的输入流.</p>
     * @param in
     *      输入流对象
     * @param charset
     *      字符集
     * @return
     *      字符串
     * @throws IOException
     *      读写数据发生异常
     */
    public static String readStr(InputStream in, String charset) throws IOException {
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }

        Reader rd = new InputStreamReader(in, charset);
        StringBuilder sbuff = new StringBuilder();
        char[] cbuff = new char[1024];
        int len;
        while((len = rd.read(cbuff)) >= 0) {
            sbuff.append(cbuff, 0, len);
        }

        // Closing the reader also closes the caller's stream.
        rd.close();
        // The result is trimmed, so leading and trailing whitespace is lost.
        return sbuff.toString().trim();
    }

    /**
     * 把字符串写入输出流.
     * <p>字符串编码将被设置为UTF-8. 该方法不会负责关闭传入的输出流.</p>
     * @param out
     *      输出流
     * @param str
     *      字符串数据
     * @throws IOException
     *      流读写异常
     */
    public static void writeStr(OutputStream out, String str) throws IOException {
        writeStr(out, str, "UTF-8");
    }

    /**
     * 把字符串写入输出流.
     * <p>字符串编码将被设置为charset, 为空时使用UTF-8. 该方法不会负责关闭传入的输出流.</p>
     * @param out
     *      输出流
     * @param str
     *      字符串数据
     * @param charset
     *      字符集
     * @throws IOException
     *      流读写异常
     */
    public static void writeStr(OutputStream out, String str, String charset) throws IOException {
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        Writer wt = new OutputStreamWriter(out, charset);
        wt.write(str);
        // The writer is flushed rather than closed, so out stays open.
        wt.flush();
    }

    private IOUtil() {
    }

}
