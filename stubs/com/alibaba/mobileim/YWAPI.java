/* Stand-in for the Alibaba IM (OpenIM) SDK: its entry point. A stand-in: init keeps the
 * application and app key, getIMKitInstance hands out one local kit per account. */
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    private static String sAppKey;
    private static final Map<String, YWIMKit> sKits = new HashMap<String, YWIMKit>();

    public static void init(Application application, String appKey) {
        YWChannel.setApplication(application);
        sAppKey = appKey;
    }

    public static void aliInit(Application application, String appKey, String prefix) {
        YWChannel.setApplication(application);
        sAppKey = appKey;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "\n" + appKey;
        YWIMKit kit = sKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sKits.put(key, kit);
        }
        return kit;
    }
}
