/*
 * Turns server time strings into list labels and reformatted dates, and turns seconds into
 * clock-style durations. Every method builds a new SimpleDateFormat per call. formatTime and
 * formatDate go through parse and fall back to the input text, while parseDate falls back to the
 * current time.
 */
package com.galvovex.product.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：列表中的相对时间（刚刚、n分钟前…）、日期、时长
 */
public class DateUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** 按常见格式解析，失败返回null */
    private static Date parse(String time) {
        if (StringUtils2.isBlank(time)) {
            return null;
        }
        // The longest pattern is tried first, and parse accepts a leading match, so a full
        // timestamp keeps its hours and seconds while a date-only string fails the first two
        // patterns and matches the last.
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * 列表显示的发布时间：1分钟内“刚刚”，1小时内“n分钟前”，1天内“n小时前”，3天内“n天前”，
     * 今年“MM-dd”，更早“yyyy-MM-dd”；无法解析时原样返回
     */
    public static String formatTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // Elapsed seconds; a time in the future gives a negative value and so shows as "刚刚".
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            // Integer division rounds down, so 5400 seconds shows as 1 hour.
            return diff / 3600 + "小时前";
        } else if (diff < 3 * 86400) {
            return diff / 86400 + "天前";
        }
        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        // After three days, items from the current year drop the year.
        String pattern = new SimpleDateFormat("yyyy", Locale.CHINA).format(date).equals(year) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 日期部分 yyyy-MM-dd */
    public static String formatDate(String time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    /** 按pattern重新格式化；无法解析时原样返回 */
    public static String formatDate(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 按pattern解析，失败时返回当前时间 */
    public static Date parseDate(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (Exception e) {
            // Any failure, including a null time or a bad pattern, yields the current time rather
            // than null.
            return new Date();
        }
    }

    /** 时长（秒）显示为 mm:ss 或 h:mm:ss */
    public static String formatDuration(int seconds) {
        // 3725 seconds gives h=1, m=2, s=5, shown as "1:02:05"; 125 seconds gives "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
