/*
 * Static helpers that turn values into display text: timestamps in seconds into formatted dates,
 * loose objects into numbers or booleans with fixed fallbacks, cent amounts into two-decimal
 * strings, and millisecond durations into clock or short text. The number parsers all go through
 * formatString. getUpdateTime builds relative-time text by comparing against local midnights from
 * getZeroHourOfDay.
 */
package com.aldano.sdk.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DataFormatUtil {


    /**
     * Takes seconds, not milliseconds; multiplying by 1000 gives the epoch millis that
     * SimpleDateFormat formats in the default time zone.
     */
    public static String convertTime2Date(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(timestamp * 1000);
    }


    public static String convertTime2Date(long timestamp, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(timestamp * 1000);
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case, so "1" gives false, as main
     * prints, and so do null and any other text.
     */
    public static Boolean formatBoolean(Object o) {
        Boolean result = false;
        try {
            result = Boolean.valueOf(formatString(o));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Parsing then reformatting normalises the text to the pattern, e.g. "9:5" with "HH:mm"
     * becomes "09:05"; unparseable text returns null.
     */
    public static String formatDate(String date, String format) {
        // 规范日期格式
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        String sdate = null;

        try {
            sdate = fmt.format(fmt.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdate;
    }

    /**
     * Returns -1 for text that does not parse, null included; formatFloat and formatLong also fall
     * back to -1, but formatInt falls back to 0.
     */
    public static Double formatDouble(Object o) {
        try {
            return Double.valueOf(formatString(o));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return -1d;
    }

    public static Float formatFloat(Object o) {
        try {
            return Float.valueOf(formatString(o));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return -1f;
    }

    public static Integer formatInt(Object o) {
        try {
            return Integer.valueOf(formatString(o));
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return 0;
    }

    public static Long formatLong(Object o) {
        Long result = -1l;
        try {
            result = Long.valueOf(formatString(o));
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 方式一 格式化金额，单位为分，保留两位小数（多余位数舍去）
     *
     * @param moneyCent
     * @return
     */
    public static String formatMoneyYuan(double moneyCent) {
        // movePointLeft(2) turns cents into yuan and ROUND_DOWN truncates toward zero: 12345.9
        // becomes 123.459, then "123.45".
        BigDecimal b = BigDecimal.valueOf(moneyCent).movePointLeft(2);
        return b.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * 方式二 格式化金额，保留两位小数
     *
     * @param moneyCent
     * @return
     */
    public static String formatMoneyYuanStr(double moneyCent) {
        // Formats the value as given, without dividing by 100: 12345 gives "12345.00", and the #
        // pattern drops a leading zero, so 0.5 gives ".50"; rounding is DecimalFormat's default
        // half-even.
        DecimalFormat d = new DecimalFormat("#.00");
        return d.format(moneyCent);
    }

    /**
     * String.valueOf never returns null; a null argument becomes the text "null".
     */
    public static String formatString(Object o) {
        String result = String.valueOf(o);
        if (StringUtil.isEmpty(result))
            return "";
        return result;
    }

    public static String generateTime(long time) {
        // Truncates to whole minutes, so 125000 ms gives 2.
        int totalSeconds = (int) (time / 1000);
        int minutes = (totalSeconds / 60);
        return "定时：" + minutes + "'";
    }

    public static long getAfterTomorrowZeroHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        return getZeroHourOfDay(calendar);
    }

    public static long getBeforeYesterdayZeroHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        return getZeroHourOfDay(calendar);
    }

    public static long getTodayZeroHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        return getZeroHourOfDay(calendar);
    }

    public static long getTomorrowZeroHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getZeroHourOfDay(calendar);
    }

    /**
     * Takes seconds. A time before the midnight two days back shows only the date; before
     * yesterday's midnight it shows 前天 with the time; before today's midnight, 昨天 with the time;
     * otherwise elapsed hours, minutes or seconds, truncated, so 5400000 ms ago gives 1小时前. A
     * future time gives a negative difference and lands in the seconds branch.
     */
    public static CharSequence getUpdateTime(long updateTime) {
        updateTime = updateTime * 1000;
        // convertTime2Date 接收的是秒
        if (getBeforeYesterdayZeroHourOfDay() - updateTime > 0) {
            return convertTime2Date(updateTime / 1000, "yyyy-MM-dd");
        } else if (getYesterdayZeroHourOfDay() - updateTime > 0) {
            return "前天" + convertTime2Date(updateTime / 1000, "HH:mm");
        } else if (getTodayZeroHourOfDay() - updateTime > 0) {
            return "昨天" + convertTime2Date(updateTime / 1000, "HH:mm");
        } else if (System.currentTimeMillis() - updateTime > 3600 * 1000) {
            return (int) (System.currentTimeMillis() - updateTime) / (3600 * 1000) + "小时前";
        } else if (System.currentTimeMillis() - updateTime > 60 * 1000) {
            return (int) (System.currentTimeMillis() - updateTime) / (60 * 1000) + "分钟前";
        } else {
            return (int) (System.currentTimeMillis() - updateTime) / (1000) + "秒前";
        }
    }

    public static long getYesterdayZeroHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getZeroHourOfDay(calendar);
    }

    /**
     * Mutates the passed calendar. setTimeInMillis(0) first clears the millisecond field, which
     * set(...) leaves untouched, so the result is exact local midnight of that calendar's day.
     */
    public static long getZeroHourOfDay(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static void main(String[] args) {
        System.out.print(formatBoolean("1"));
    }

    /**
     * 格式化 时长
     *
     * @param millis
     * @return
     */
    public static String millisToString(long millis) {
        return millisToString(millis, false);
    }

    /**
     * 转换 时长 to string
     *
     * @param millis
     * @param text
     * @return
     */
    private static String millisToString(long millis, boolean text) {
        // Example: 3725000 ms becomes 3725 s, so sec is 5 and 62 minutes remain, giving min 2 and
        // hours 1, shown as "1:02:05", or "1h02min" as text; 65000 ms gives "1:05" or "1min". The
        // sign is removed first and prefixed again, so -65000 gives "-1:05".
        StringBuilder sb = new StringBuilder();
        boolean negative = millis < 0;
        millis = Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        // Locale.US keeps ASCII digits, and pattern 00 pads minutes and seconds to two digits.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("00");

        // After the divisions millis holds the hour count, so millis > 0 means at least one hour;
        // the text form shows seconds only when minutes and hours are both zero.
        if (text) {
            if (millis > 0) {
                sb.append(negative ? "-" : "").append(hours).append("h").append(df.format(min)).append("min");
            } else if (min > 0) {
                sb.append(negative ? "-" : "").append(min).append("min");
            } else {
                sb.append(negative ? "-" : "").append(sec).append("s");
            }
        } else {
            if (millis > 0) {
                sb.append(negative ? "-" : "").append(hours).append(":").append(df.format(min)).append(":")
                        .append(df.format(sec));
            } else {
                sb.append(negative ? "-" : "").append(min).append(":").append(df.format(sec));
            }
        }

        return sb.toString();
    }

    /**
     * 格式化 时长
     *
     * @param millis
     * @return
     */
    public static String millisToText(long millis) {
        return millisToString(millis, true);
    }

}
