/* Stand-in for the Umeng analytics SDK: page and session statistics. A stand-in: every call is a
 * no-op; nothing is kept or sent. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
