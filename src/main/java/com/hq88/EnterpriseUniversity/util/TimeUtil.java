package com.hq88.EnterpriseUniversity.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

    /** 服务器时间可能带秒、只到分钟或只有日期 */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 服务器时间的显示格式：带时间的显示到分钟（yyyy-MM-dd HH:mm），只有日期的显示日期；
     * 空串返回空串，不认识的格式原样返回。
     */
    public static String isDateFormat(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String value = date.trim();
        for (String pattern : PATTERNS) {
            Date d = parse(value, pattern);
            if (d != null) {
                String out = pattern.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
                return new SimpleDateFormat(out, Locale.CHINA).format(d);
            }
        }
        return date;
    }

    /**
     * 秒数转为 时:分:秒，例如 3725 -> 01:02:05
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * 帐号是否还在有效期内：true 表示到期时间还没到（未过期），false 表示已过期或到期时间无法识别。
     * expiredTime 是服务器给的 userExpiredTime（yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd）；
     * 只有日期时，帐号可以用到那一天结束。
     */
    public static boolean isDateExpired(String expiredTime) {
        if (TextUtils.isEmpty(expiredTime)) {
            return false;
        }
        String value = expiredTime.trim();
        for (String pattern : PATTERNS) {
            Date d = parse(value, pattern);
            if (d != null) {
                long end = d.getTime();
                if (pattern.length() == 10) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    end = c.getTimeInMillis();
                }
                return System.currentTimeMillis() < end;
            }
        }
        return false;
    }

    /**
     * 整串按 pattern 解析，不匹配时为 null
     */
    private static Date parse(String value, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = format.parse(value, pos);
        if (d == null || pos.getIndex() != value.length()) {
            return null;
        }
        return d;
    }
}
