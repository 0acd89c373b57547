/*
 * Formats millisecond timestamps with SimpleDateFormat in the default time zone and locale, and
 * turns yyyy-MM-dd HH:mm:ss strings into relative labels. A new formatter is built on each call.
 */
package cn.alrino.oggs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具，时间戳均为毫秒
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";
    private static final long MINUTE_MS = 60 * 1000L, HOUR_MS = 60 * MINUTE_MS, DAY_MS = 24 * HOUR_MS;

    public static String toTime(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** 格式为 yyyy-MM-dd HH:mm:ss，可交给 FormatBBSTime */
    public static String toTime(long time) {
        return toTime(time, FULL);
    }

    public static String format(long time, String pattern) {
        return toTime(time, pattern);
    }

    public static String format(long time) {
        return toTime(time);
    }

    public static String formatDate(long time, String pattern) {
        return toTime(time, pattern);
    }

    /** 今天，yyyy-MM-dd */
    public static String ShortNowDate() {
        return toTime(System.currentTimeMillis(), DAY);
    }

    /** 当前时间，可作文件名 */
    public static String getNowDate() {
        return toTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /** 两个 yyyy-MM-dd 日期相差的天数（end - begin），无法解析时为 -1 */
    public static long getDaySub(String begin, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DAY);
            // Dividing by one day and rounding absorbs a one-hour clock shift. Consecutive days
            // give 1, and an end before the begin gives a negative count.
            return Math.round((f.parse(end).getTime() - f.parse(begin).getTime()) / (double) DAY_MS);
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * 论坛式时间：一分钟内"刚刚"，一小时内"N分钟前"，一天内"N小时前"，昨天"昨天 HH:mm"，更早显示日期
     */
    public static String FormatBBSTime(String time) {
        try {
            long diff = System.currentTimeMillis() - new SimpleDateFormat(FULL).parse(time).getTime();
            // Each relative branch requires diff >= 0, so a future time skips them and falls
            // through to the yesterday and date checks.
            if (diff >= 0 && diff < MINUTE_MS) return "刚刚";
            // Integer division truncates: a diff of 150000 ms gives 2分钟前.
            if (diff >= 0 && diff < HOUR_MS) return diff / MINUTE_MS + "分钟前";
            if (diff >= 0 && diff < DAY_MS) return diff / HOUR_MS + "小时前";
            // Reached only when the time is at least a day old. Characters 10 to 16 are " HH:mm"
            // with its leading space, which gives labels like 昨天 09:05.
            if (getDaySub(time.substring(0, 10), ShortNowDate()) == 1) return "昨天" + time.substring(10, 16);
            return time.substring(0, 10);
        } catch (ParseException e) {
            return time;
        }
    }
}
