/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA, building a new formatter on
 * every call so no instance is shared between threads. String input is parsed with one pattern and
 * reformatted with another. Parse failures turn into a fallback value instead of an exception.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化与解析
 */
public class DateFormateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 常用的日期格式
     */
    public enum DateFormater {
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss"),
        WITHOUT_YEAR("MM-dd");

        private final String value;

        DateFormater(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 按 pattern 格式化毫秒时间
     */
    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按 pattern 格式化日期，null 返回空串
     */
    public static String formatDate(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的时间改为 pattern 格式，解析不了时原样返回
     */
    public static String formatDate(String pattern, String time) {
        return convertDateFormat(time, DateFormater.SS.getValue(), pattern);
    }

    /**
     * 毫秒时间的日期，如 2015-10-30
     */
    public static String formatDay(long millis) {
        return formatDate(DateFormater.DD.getValue(), millis);
    }

    /**
     * 按 pattern 解析时间为毫秒，null 或解析不了时返回 0
     */
    public static long parseToMillis(String pattern, String time) {
        if (time == null) {
            return 0;
        }
        try {
            // The text is read in the device's default time zone, so the same string can give
            // different millis in different zones.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * yyyy-MM-dd 格式的日期当天零点的毫秒时间
     */
    public static long toDayMillis(String day) {
        return parseToMillis(DateFormater.DD.getValue(), day);
    }

    /**
     * 从 start 到 end 相隔的整天数
     */
    public static long daysBetweenMillis(long start, long end) {
        // Integer division truncates toward zero: 36 hours apart gives 1, and an end 36 hours
        // before the start gives -1.
        return (end - start) / DAY_MILLIS;
    }

    /**
     * 把 fromPattern 格式的文本改为 toPattern 格式，解析不了时原样返回
     */
    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        if (text == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(text);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            // On failure the input text is returned unchanged rather than null.
            return text;
        }
    }

    /**
     * 用时的秒数显示为“x分y秒”，不足一分钟时为“y秒”
     */
    public static String a(int seconds) {
        // 125 gives "2分5秒", 59 gives "59秒" and 60 gives "1分0秒".
        int minutes = seconds / 60;
        int rest = seconds % 60;
        if (minutes == 0) {
            return rest + "秒";
        }
        return minutes + "分" + rest + "秒";
    }
}
