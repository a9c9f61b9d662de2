package com.hq88.EnterpriseUniversity.util;

import android.content.Context;

/**
 * 通用工具
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 密码只能由数字和字母组成，并且两种都要有
     */
    public static boolean checkInputPassword(String password) {
        return password != null && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$");
    }

    /**
     * 应用内部文件目录 /data/data/包名/files
     */
    public static String getAppFilesDirByData(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
