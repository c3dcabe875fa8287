package com.aldano.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * All output is suppressed until isDebug is set to true; it defaults to false.
 */
public class LogUtil {

    /**
     * 估算的最大可输出log长度
     */
    private static final int LOG_MAX_LENGTH = 3500;

    /**
     * 全局调试开关
     */
    public static boolean isDebug;

    /**
     * 自定义Log Tag前缀
     */
    public static String customTagPrefix = "aldano_log";

    /**
     * 生成tag, 公共前缀+'调用的类的简单类名'+'.调用的方法名'+'(L:行号)'
     *
     * 堆栈数组中 0 是 generateTag，1 是 LogUtil 的输出方法，2 才是调用log的类
     */
    private static String generateTag() {
        // Index 2 holds only while generateTag is called directly from a public LogUtil method
        // that the caller invoked. Another wrapper layer shifts the frame. Example tag:
        // "aldano_log:ComponentFactory.init(L:42)".
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        String tag = String.format("%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
        return tag;
    }

    /**
     * 区分字符串,防止出现输出log估算字数不够,日志截取,部分数据丢失问题
     * 
     * @param log
     *            要输出的log字符串
     * @return
     */
    private static ArrayList<String> strSplit(String log) {
        ArrayList<String> strs = new ArrayList<>();
        // Null, or fewer than 3500 chars, is returned as a single element. Exactly 3500 chars
        // takes the split path and still yields one chunk.
        if (StringUtil.isEmpty(log) || log.length() < LOG_MAX_LENGTH) {
            strs.add(log);
            return strs;
        }

        // 字符串预估个数 防止扩容
        int num = log.length() / LOG_MAX_LENGTH;
        // Ceiling division: 7001 chars gives 3 chunks of 3500, 3500 and 1.
        num = num * LOG_MAX_LENGTH < log.length() ? num + 1 : num;

        for (int i = 0; i < num; i++) {
            int start = i * LOG_MAX_LENGTH;
            int end = ((i + 1) * LOG_MAX_LENGTH) > log.length() ? (log.length()) : ((i + 1) * LOG_MAX_LENGTH);
            String info = log.substring(start, end);
            strs.add(info);
        }
        return strs;
    }

    /**
     * 输出DEBUG级别的log
     * 
     * @param msg
     *            log信息
     */
    public static void d(String msg) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        // Only the single-argument d, e and i split long messages. The other methods log the
        // message whole.
        ArrayList<String> strs = strSplit(msg);
        for (String str : strs) {
            Log.d(tag, str);
        }

    }

    /**
     * 输出DEBUG级别的log
     * 
     * @param msg
     *            log信息
     * @param tr
     *            要记录的异常
     */
    public static void d(String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.d(tag, msg, tr);

    }

    /**
     * 输出ERROR级别的log
     * 
     * @param msg
     *            log信息
     */
    public static void e(String msg) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        ArrayList<String> strs = strSplit(msg);
        for (String str : strs) {
            Log.e(tag, str);
        }

    }

    /**
     * 输出ERROR级别的log
     * 
     * @param msg
     *            log信息
     * @param tr
     *            要记录的异常
     */
    public static void e(String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.e(tag, msg, tr);

    }

    /**
     * 输出INFO级别的log
     * 
     * @param msg
     *            log信息
     */
    public static void i(String msg) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        ArrayList<String> strs = strSplit(msg);
        for (String str : strs) {
            Log.i(tag, str);
        }

    }

    /**
     * 输出INFO级别的log
     * 
     * @param msg
     *            log信息
     * @param tr
     *            要记录的异常
     */
    public static void i(String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.i(tag, msg, tr);

    }

    /**
     * 输出VERBOSE级别的log
     * 
     * @param msg
     *            log信息
     */
    public static void v(String msg) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();
        Log.v(tag, msg);
    }

    /**
     * 输出VERBOSE级别的log
     * 
     * @param msg
     *            log信息
     * @param tr
     *            要记录的异常
     */
    public static void v(String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();
        Log.v(tag, msg, tr);
    }

    /**
     * 输出WARNING级别的log
     * 
     * @param msg
     *            log信息
     */
    public static void w(String msg) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.w(tag, msg);

    }

    /**
     * 输出WARNING级别的log
     * 
     * @param msg
     *            log信息
     * @param tr
     *            要记录的异常
     */
    public static void w(String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.w(tag, msg, tr);

    }

    /**
     * 输出WARNING级别的log
     * 
     * @param tr
     *            要记录的异常
     */
    public static void w(Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.w(tag, tr);
    }

    /**
     * 输出ASSERT级别的log
     * 
     * @param msg
     *            log信息
     */
    public static void wtf(String msg) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.wtf(tag, msg);
    }

    /**
     * 输出ASSERT级别的log
     * 
     * @param msg
     *            log信息
     * @param tr
     *            要记录的异常
     */
    public static void wtf(String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.wtf(tag, msg, tr);
    }

    /**
     * 输出ASSERT级别的log
     * 
     * @param tr
     *            要记录的异常
     */
    public static void wtf(Throwable tr) {
        if (!isDebug) {
            return;
        }

        String tag = generateTag();

        Log.wtf(tag, tr);
    }
}
