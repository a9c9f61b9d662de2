/* Stand-in for the Alibaba IM (OpenIM) SDK: its channel, which holds the application (for its
 * resources) and the auto-login callback. A stand-in: there is no server; an account stored by an
 * earlier successful login counts as logged in again when the auto-login callback is set. */
package com.alibaba.mobileim;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

public class YWChannel {

    private static Application sApplication;
    private static IWxCallback sAutoLoginCallback;
    private static Handler sMainHandler;

    static void setApplication(Application application) {
        if (application != null) {
            sApplication = application;
        }
    }

    /** The application given to YWAPI.init, else the process's current application. */
    public static Application getApplication() {
        if (sApplication == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                sApplication = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                // 取不到时返回 null
            }
        }
        return sApplication;
    }

    public static Resources getResources() {
        Application application = getApplication();
        return application != null ? application.getResources() : Resources.getSystem();
    }

    public static void setAutoLoginCallBack(IWxCallback callback) {
        sAutoLoginCallback = callback;
        final String userId = IMAutoLoginInfoStoreUtil.getLoginUserId();
        if (callback != null && !TextUtils.isEmpty(userId)) {
            final IWxCallback cb = callback;
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(userId);
                }
            });
        }
    }

    /** Callbacks of the stand-in IM are delivered on the main thread. */
    static synchronized void post(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
