/*
 * onCreate stores the application Context and a main-thread Handler in static fields, and every
 * static helper here relies on them. get and set read and write boolean switches in one private
 * preferences file, and set writes synchronously with commit. All toast helpers go through one
 * method that drops empty messages and moves calls made off the main thread onto it.
 */
package com.hq88.EnterpriseUniversity.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 应用基类：保存全局 Context，提供应用级的开关设置（"qiyedaxue" 偏好文件）和 Toast 提示。
 * AppContext 继承本类，所以 AppContext.showToast / AppContext.set 与这里是同一套方法。
 */
public class BaseApplication extends Application {

    /** 偏好文件名，与 PreferenceHelper 的调用方使用同一个文件 */
    private static final String PREF_NAME = "qiyedaxue";

    /**
     * Null until onCreate runs; showToast checks for that case, but the preference helpers do not.
     */
    private static Context _context;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
        // Bound to the main looper so showToast can hand its work to the UI thread from any
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static SharedPreferences getPreferences() {
        return _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取应用级的开关，未保存过时返回 defValue。
     */
    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * 保存应用级的开关。
     */
    public static void set(String key, boolean value) {
        // commit blocks until the write is stored and returns whether it succeeded; that result is
        // ignored here.
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static void showToast(int message) {
        showToast(_context.getString(message), Toast.LENGTH_LONG, 0);
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_LONG, 0);
    }

    public static void showToastShort(int message) {
        showToast(_context.getString(message), Toast.LENGTH_SHORT, 0);
    }

    public static void showToastShort(String message) {
        showToast(message, Toast.LENGTH_SHORT, 0);
    }

    /**
     * 显示提示。duration 为 Toast.LENGTH_SHORT / LENGTH_LONG；icon 不显示（调用处都传 0）。
     * 在非主线程调用时转到主线程显示。
     */
    public static void showToast(final String message, final int duration, final int icon) {
        if (_context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Example: a call from a network thread posts a Runnable that calls this method again on
        // the main thread, where this check passes and the toast is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(message, duration, icon);
                }
            });
            return;
        }
        Toast.makeText(_context, message, duration).show();
    }
}
