/*
 * Formats millisecond timestamps with several fixed patterns and builds lists of day strings
 * relative to today through the shared days helper. Each public list method picks a pattern and a
 * range of day offsets. The two parse methods return "" when the text does not match, instead of
 * throwing.
 */
package com.brivetor.stv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。EPG 的时间是毫秒时间戳字符串；日期列表的格式：
 * 查询用 "yyyy-MM-dd"，星期列表用 "yyyyMM-dd"（星期适配器按第一个 "-" 拆出月和日）
 */
public class DateUtil {
    private static final String DAY_DASHED = "yyyy-MM-dd";
    private static final String DAY_WEEK_LIST = "yyyyMM-dd";

    /**
     * A new SimpleDateFormat is made on every call, so no formatter instance is ever shared
     * between threads. The pattern is applied in the device's default time zone and locale.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 今天起第 from 天到第 to 天（负数为以前）的日期 */
    private static ArrayList<String> days(String pattern, int from, int to) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // A fresh Calendar on each pass means every offset counts from now and does not build
            // on the previous step. The loop is inclusive of both ends, so the range -7..7 gives
            // 15 entries.
            Calendar calendar = Calendar.getInstance();
            // Adding days rolls the month and year over, so one day after 31 January formats as 1
            // February.
            calendar.add(Calendar.DAY_OF_MONTH, i);
            list.add(format(pattern, calendar.getTimeInMillis()));
        }
        return list;
    }

    /** 当前时间戳（毫秒） */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** 如 2024年01月15日 08:30:00，用于日志 */
    public static String formatChineseDateTime(long millis) {
        return format("yyyy年MM月dd日 HH:mm:ss", millis);
    }

    /** 如 2024-01-15 08:30 */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** 秒数转为 HH:mm:ss */
    public static String formatDuration(int seconds) {
        // Worked example: 3725 seconds gives 3725/3600 = 1 hour, 3725/60%60 = 2 minutes and
        // 3725%60 = 5 seconds, so "01:02:05". Hours are not wrapped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** 时间戳的 HH:mm */
    public static String formatHourMinute(long millis) {
        return format("HH:mm", millis);
    }

    /** 预约提醒的 HH:mm */
    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    /** "yyyy-MM-dd" 当天 0 点的时间戳字符串，格式不对时返回 "" */
    public static String getMillisecondsOfDate(String date) {
        try {
            // The parsed day is midnight in the default time zone, so the same date string can
            // give different millisecond values on devices set to different zones.
            return String.valueOf(new SimpleDateFormat(DAY_DASHED, Locale.getDefault()).parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 今天起 4 天：true 为查询格式 yyyy-MM-dd，false 为显示格式 MM/dd */
    public static ArrayList<String> getNext4Days(boolean query) {
        // Offsets 0 to 3 give today plus the next three days.
        return days(query ? DAY_DASHED : "MM/dd", 0, 3);
    }

    /** 今天起 7 天（yyyyMM-dd） */
    public static ArrayList<String> getNext7Days() {
        return days(DAY_WEEK_LIST, 0, 6);
    }

    /** 当前日期时间，如 2024-01-15 08:30:00 */
    public static String getNowDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** 前 7 天、今天、后 7 天共 15 天，今天在第 7 位（yyyyMM-dd） */
    public static ArrayList<String> getPast7AndNext7Days() {
        // The list runs from offset -7 to 7, so today always sits at index 7.
        return days(DAY_WEEK_LIST, -7, 7);
    }

    /** 同 getPast7AndNext7Days，格式为 yyyy-MM-dd */
    public static ArrayList<String> getPast7AndNext7DaysDashed() {
        return days(DAY_DASHED, -7, 7);
    }

    /** 今天，如 20240115 */
    public static String getTodayCompact() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /** "yyyyMM-dd" 日期的星期名，格式不对时返回 "" */
    public static String getWeekdayName(String date) {
        try {
            Date day = new SimpleDateFormat(DAY_WEEK_LIST, Locale.getDefault()).parse(date);
            // "EEEE" gives the full weekday name in the default locale, so the text depends on the
            // device language.
            return new SimpleDateFormat("EEEE", Locale.getDefault()).format(day);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
