/*
 * Converts between epoch milliseconds, Date objects and date strings in fixed or caller-given
 * patterns. Every method goes through the private format and parse helpers. They build a new
 * SimpleDateFormat with Locale.CHINA on each call and use the device's default time zone. The
 * parse helpers return null for empty or unparsable input. The public parse methods then swap null
 * for a fallback: the current time, an empty string or 0.
 */
package info.jalnoria.aries.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串、毫秒之间的转换
 */
public class DateFormatUtils {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDHM = "yyyy-MM-dd HH:mm";

    private DateFormatUtils() {
    }

    private static String format(Date date, String pattern) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. A
        // null date throws.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String str, String pattern) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // parse(String) reads from the beginning and ignores trailing text. Example:
            // "2020-01-02 10:30xyz" parses as 10:30 on that day.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 毫秒 -> yyyy-MM-dd */
    public static String getDate(long time) {
        return format(new Date(time), YMD);
    }

    /** yyyy-MM-dd HH:mm -> Date（解析失败时为当前时间） */
    public static Date getDate(String str) {
        Date date = parse(str, YMDHM);
        // Bad or empty input yields the current time, so callers cannot tell a failed parse from
        // "now".
        return date == null ? new Date() : date;
    }

    /** 毫秒 -> yyyy-MM-dd HH:mm */
    public static String getTime(long time) {
        return format(new Date(time), YMDHM);
    }

    public static String getTimeString(Date date) {
        return format(date, YMDHM);
    }

    public static String getYearMonthDayHourMinute(Date date) {
        return format(date, YMDHM);
    }

    public static String getTargetStrForDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static Date getTargetDate(String str, String pattern) {
        return parse(str, pattern);
    }

    /** 按 fromPattern 解析后再按 toPattern 输出，解析失败返回 "" */
    public static String getNormalTimeString(String str, String fromPattern, String toPattern) {
        Date date = parse(str, fromPattern);
        // Example: "2020-01-02" with fromPattern yyyy-MM-dd and toPattern MM/dd gives "01/02".
        // Unparsable input gives "".
        return date == null ? "" : format(date, toPattern);
    }

    /** yyyy年MM月dd日HH时mm分 -> 毫秒 */
    public static long getLongMillsForymhmHanzi(String str) {
        Date date = parse(str, "yyyy年MM月dd日HH时mm分");
        // Failure returns 0, which is the epoch, not an error marker.
        return date == null ? 0 : date.getTime();
    }

    /** yyyyMMddHHmm -> 毫秒 */
    public static long getLongMillsForyyyyMMddHHmm(String str) {
        Date date = parse(str, "yyyyMMddHHmm");
        return date == null ? 0 : date.getTime();
    }
}
