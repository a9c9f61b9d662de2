/*
 * Stand-in for hongyang's okhttputils (com.zhy.http.okhttp), written from the app's callers.
 * OkHttpUtils.get()/post() start a request builder; the request itself is made by the served
 * okhttp3 client on its own background threads, and every callback is delivered on the Android
 * main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient sClient;
    private static Handler sDelivery;

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The one client every request goes through. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** Posts a callback to the main thread. */
    public static void runOnMain(Runnable runnable) {
        synchronized (OkHttpUtils.class) {
            if (sDelivery == null) {
                sDelivery = new Handler(Looper.getMainLooper());
            }
        }
        sDelivery.post(runnable);
    }
}
