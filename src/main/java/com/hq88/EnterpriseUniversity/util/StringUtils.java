/*
 * Checks for blank strings and converts date strings in the server's minute-precision format to
 * milliseconds, using Locale.CHINA and the device's default time zone.
 */
package com.hq88.EnterpriseUniversity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串和日期字符串的工具类
 */
public class StringUtils {

    /** 服务器返回的时间格式，例如 2019-03-01 09:30 */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * null、空串或只有空白字符时为 true
     */
    public static boolean isEmpty(CharSequence input) {
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only space, tab, CR and LF count as blank. Other whitespace, such as a full-width
            // space, makes the input non-empty.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 按 format 格式化的当前时间，例如 getDataTime("yyyy-MM-dd HH:mm")
     */
    public static String getDataTime(String format) {
        // A new formatter per call means calls never share a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm" 格式的时间转为毫秒数；不能解析时为 0
     */
    public static long getDateLong(String date) {
        if (isEmpty(date)) {
            return 0;
        }
        try {
            // parse reads from the start and may stop before the end, so trailing text after the
            // minutes, such as seconds, is ignored and does not cause a failure.
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm" 时间之差（date1 - date2，毫秒）：
     * 小于 0 表示 date1 在 date2 之前，等于 0 表示同一分钟，大于 0 表示在之后。
     */
    public static long calDateDifferent(String date1, String date2) {
        // An empty or unparsable date counts as 0, so the result is then the other date's full
        // millisecond value, negated when date1 is the bad one.
        return getDateLong(date1) - getDateLong(date2);
    }
}
