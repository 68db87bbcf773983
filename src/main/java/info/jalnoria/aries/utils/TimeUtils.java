/*
 * Counts calendar days between two dates by rounding the gap between their local midnights.
 */
package info.jalnoria.aries.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期间隔计算
 */
public class TimeUtils {

    /** date1 与 date2 相差的天数（按日历日计算，date1 晚于 date2 时为正） */
    public long getDifferentDays(Date date1, Date date2) {
        // Rounding absorbs days that are not 24 hours long: a 23-hour day gives 0.958, which
        // rounds to 1. Time of day is ignored, so 23:59 and 00:01 the next day differ by 1.
        return Math.round((startOfDay(date1) - startOfDay(date2)) / (24d * 60 * 60 * 1000));
    }

    private long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
