/*
 * Logs through four public entry points that all go through log. log joins the arguments into one
 * text, and getTag finds the caller on the stack. getTag counts on exactly two frames (log and the
 * public method) between itself and the caller, so calling log or getTag from anywhere else picks
 * the wrong class for the tag.
 */
package com.hq88.EnterpriseUniversity.util;

import android.util.Log;

/**
 * 日志工具：d/i/w/e 写到 android.util.Log，tag 为调用方的类名。
 * 参数可以是任意个对象，用空格连接后输出；最后一个参数是 Throwable 时附带它的堆栈。
 */
public class LogUtils {

    private static final String TAG_PREFIX = "qiyedaxue";

    public static void d(Object... msgs) {
        log(Log.DEBUG, msgs);
    }

    public static void i(Object... msgs) {
        log(Log.INFO, msgs);
    }

    public static void w(Object... msgs) {
        log(Log.WARN, msgs);
    }

    public static void e(Object... msgs) {
        log(Log.ERROR, msgs);
    }

    private static void log(int priority, Object... msgs) {
        Throwable tr = null;
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (int i = 0; i < msgs.length; i++) {
                Object msg = msgs[i];
                // Only the last argument is treated as a Throwable. A Throwable anywhere else is
                // printed with its toString. Example: d("x", 3, e) logs "x 3", then a newline,
                // then e's stack trace.
                if (i == msgs.length - 1 && msg instanceof Throwable) {
                    tr = (Throwable) msg;
                    continue;
                }
                // Items are joined by a single space, with no leading space.
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(String.valueOf(msg));
            }
        } else {
            // A null array, as in d((Object[]) null), logs the text "null".
            sb.append("null");
        }
        if (tr != null) {
            sb.append('\n').append(Log.getStackTraceString(tr));
        }
        Log.println(priority, getTag(), sb.toString());
    }

    /**
     * 调用方的类名，例如 "qiyedaxue:LoginActivity"
     */
    private static String getTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // 0: getTag  1: log  2: d/i/w/e  3: 调用方
        if (trace.length > 3) {
            // Index 3 is the caller of d/i/w/e, as the comment above shows.
            String className = trace[3].getClassName();
            int dot = className.lastIndexOf('.');
            if (dot >= 0) {
                // Example: "com.x.LoginActivity$1" becomes "LoginActivity$1" here and
                // "LoginActivity" below. Anonymous and inner classes are therefore tagged with
                // their outer class.
                className = className.substring(dot + 1);
            }
            int inner = className.indexOf('$');
            if (inner > 0) {
                className = className.substring(0, inner);
            }
            return TAG_PREFIX + ":" + className;
        }
        return TAG_PREFIX;
    }
}
