/*
 * Checks input against the mobile-number pattern. Pattern.matches needs the whole input to match,
 * so an 11-digit number starting with 13 passes, and one starting with 12 fails.
 */
package com.hq88.EnterpriseUniversity.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /** 大陆手机号：1 开头的 11 位数字，第二位 3-9 */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";

    /**
     * 是否是手机号（精确校验）
     */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }
}
