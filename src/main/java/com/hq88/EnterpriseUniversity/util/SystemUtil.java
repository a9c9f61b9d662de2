/*
 * Looks through ActivityManager's task list and PackageManager's installed-package list to see
 * whether a package has running tasks or whether a given app is installed.
 */
package com.hq88.EnterpriseUniversity.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hq88.EnterpriseUniversity.AppContext;

import java.util.List;

/**
 * 系统相关：应用是否在运行、其它应用是否已安装
 */
public class SystemUtil {

    /**
     * 包名为 packageName 的应用是否有任务在运行（是否已打开过界面）
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // At most 100 tasks are scanned. A task matches when the package of its base (first)
        // activity equals packageName.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Tasks without a base activity are skipped. A null packageName throws
            // NullPointerException here.
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible() {
        return isInstalled("com.tencent.mm");
    }

    /**
     * 是否安装了钉钉
     */
    public static boolean isDDAvilible() {
        return isInstalled("com.alibaba.android.rimet");
    }

    private static boolean isInstalled(String packageName) {
        // The application context is used, so no Context parameter is needed.
        PackageManager pm = AppContext.getInstance().getPackageManager();
        // With flags 0, only basic package info is loaded. The list is then searched linearly for
        // an exact package-name match.
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
