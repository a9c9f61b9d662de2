/* Stand-in for the Alibaba IM (OpenIM) SDK: the store of the account of the last successful login
 * (kept in the SharedPreferences file "ywim_standin"). A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.YWChannel;

public class IMAutoLoginInfoStoreUtil {

    private static final String PREFS = "ywim_standin";

    private static SharedPreferences prefs() {
        Application application = YWChannel.getApplication();
        return application == null ? null : application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored user id, "" when none. */
    public static String getLoginUserId() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString("userId", "");
    }

    /** The stored app key, "" when none. */
    public static String getAppkey() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString("appKey", "");
    }

    /** Called by the stand-in kit: a successful login stores its account, a logout (nulls) clears it. */
    public static void saveLoginInfo(String userId, String appKey) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        if (userId == null) {
            sp.edit().remove("userId").remove("appKey").apply();
        } else {
            sp.edit().putString("userId", userId).putString("appKey", appKey == null ? "" : appKey).apply();
        }
    }
}
