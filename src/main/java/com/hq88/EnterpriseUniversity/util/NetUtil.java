/*
 * Maps the active network to one of the three codes below.
 */
package com.hq88.EnterpriseUniversity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /** 没有网络 */
    public static final int NETWORK_NONE = -1;
    /** Wi-Fi */
    public static final int NETWORK_WIFI = 0;
    /** 移动数据 */
    public static final int NETWORK_MOBILE = 1;

    /**
     * 当前网络：0 Wi-Fi，1 移动数据，-1 没有网络
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not connected all give
        // NETWORK_NONE.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }
}
