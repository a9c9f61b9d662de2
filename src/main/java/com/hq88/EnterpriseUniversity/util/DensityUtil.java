/*
 * Stateless conversions from dp to pixels, plus screen and navigation-bar sizes read from the
 * context's resources and the default display.
 */
package com.hq88.EnterpriseUniversity.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. Example: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int GetScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework resource does not exist, and that case is
        // reported as no navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * 屏幕的实际高度（包括导航栏，像素）
     */
    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes areas taken by system decorations such as the navigation bar,
        // unlike getMetrics.
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 导航栏高度（像素），没有时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // The same 0-id check applies, so a system without this dimen reports 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
