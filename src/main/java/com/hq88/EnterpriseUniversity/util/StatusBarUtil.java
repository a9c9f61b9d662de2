package com.hq88.EnterpriseUniversity.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 设置状态栏为亮色模式（深色文字图标）。Android 6.0 起用系统标志，
     * 更早的系统只有小米（MIUI）和魅族（Flyme）支持。
     *
     * @return 1 MIUI，2 Flyme，3 Android 6.0+，0 不支持
     */
    public static int StatusBarLightMode(Activity activity) {
        // The MIUI, Flyme and system methods are tried in that order, and the first to succeed
        // decides the returned code. On older systems, if no vendor method succeeds, 0 stays.
        // Below API 19 nothing is tried.
        int result = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            if (MIUISetStatusBarLightMode(activity.getWindow(), true)) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= 23) {
                // This replaces any visibility flags already set on the decor view.
                // LAYOUT_FULLSCREEN also lets content lay out behind the status bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    /**
     * MIUI 的亮色状态栏（window 的 extraFlags）
     */
    private static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            // This class exists only on MIUI builds. Elsewhere the lookup throws and the method
            // returns false, so the next option is tried.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. The mask limits the change to the dark-mode
            // bit: true sets that bit, and false clears it.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flyme 的亮色状态栏（WindowManager.LayoutParams 的 meizuFlags）
     */
    private static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // These fields exist only in Flyme's LayoutParams. On other systems
            // NoSuchFieldException returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the dark-icon bit is set or cleared; the other Meizu flags are kept.
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // The modified params take effect only after being handed back to the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
