/*
 * Stand-in for KJFrame's PreferenceHelper (org.kymjs.kjframe.utils), written from the app's
 * callers: static reads and writes of a named SharedPreferences file (the app uses "qiyedaxue").
 * A missing key reads as null (String), false (boolean) or 0 (int) unless a default is passed.
 */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, String v) {
        prefs(context, fileName).edit().putString(k, v).commit();
    }

    public static void write(Context context, String fileName, String k, int v) {
        prefs(context, fileName).edit().putInt(k, v).commit();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        prefs(context, fileName).edit().putBoolean(k, v).commit();
    }

    public static String readString(Context context, String fileName, String k) {
        return prefs(context, fileName).getString(k, null);
    }

    public static String readString(Context context, String fileName, String k, String defv) {
        return prefs(context, fileName).getString(k, defv);
    }

    public static int readInt(Context context, String fileName, String k) {
        return prefs(context, fileName).getInt(k, 0);
    }

    public static int readInt(Context context, String fileName, String k, int defv) {
        return prefs(context, fileName).getInt(k, defv);
    }

    public static boolean readBoolean(Context context, String fileName, String k) {
        return prefs(context, fileName).getBoolean(k, false);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defv) {
        return prefs(context, fileName).getBoolean(k, defv);
    }

    public static void remove(Context context, String fileName, String k) {
        prefs(context, fileName).edit().remove(k).commit();
    }
}
