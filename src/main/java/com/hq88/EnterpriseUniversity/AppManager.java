/*
 * Keeps a static stack of registered screens so the app can finish one of them or all of them at
 * once. Screens register with addActivity and unregister with removeActivity, and finishActivity
 * both unregisters and finishes. The stack and the singleton are both created lazily without
 * locking.
 */
package com.hq88.EnterpriseUniversity;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * Created on the first addActivity, so remove and finish calls made before that find nothing
     * to act on.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从堆栈中移除Activity（不结束它）
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定的Activity并从堆栈中移除
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
            // Skipping screens that are already finishing avoids a second finish() call on the
            // same screen.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // 先复制一份：finish 会引起 onDestroy 里的 removeActivity
        Activity[] activities = activityStack.toArray(new Activity[activityStack.size()]);
        // The stack is cleared before the loop, so it is already empty when the screens' own
        // removals arrive.
        activityStack.clear();
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序：结束所有已登记的Activity。
     * 调用方在此前后会打开登录页，所以这里不结束进程。
     */
    public void AppExit() {
        finishAllActivity();
    }
}
