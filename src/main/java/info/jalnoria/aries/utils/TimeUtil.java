/*
 * Formats epoch milliseconds as a full date-time text and checks whether a time falls in the last
 * ten minutes.
 */
package info.jalnoria.aries.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示与时效判断
 */
public class TimeUtil {

    private static final long TEN_MINUTES = 10 * 60 * 1000;

    private TimeUtil() {
    }

    /** 毫秒 -> yyyy-MM-dd HH:mm:ss */
    public static String getTimeWithLong(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** time 距现在是否在十分钟之内 */
    public static boolean isTenMinutesIn(long time) {
        long gap = System.currentTimeMillis() - time;
        // A time in the future gives a negative gap, which returns false. Example: a time 9 min 59
        // s ago returns true, and exactly 10 minutes ago returns false.
        return gap >= 0 && gap < TEN_MINUTES;
    }
}
