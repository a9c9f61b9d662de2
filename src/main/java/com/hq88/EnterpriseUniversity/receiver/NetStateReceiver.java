/*
 * Listens for connectivity broadcasts and records the network type together with the second at
 * which each type was last entered. It tells the listener only when the device switches to mobile
 * data. The timestamps and the last type are static, so every instance shares them.
 */
package com.hq88.EnterpriseUniversity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetReceiver";

    /**
     * Each field holds the getTime value of the last switch to that type, and a broadcast in the
     * same second as any of them is dropped.
     */
    private static long WIFI_TIME ;
    private static long MOBILE_TIME ;
    private static long NONE_TIME;
    /**
     * A type is recorded only when it differs from this value, so repeated broadcasts for the same
     * type change nothing.
     */
    private static int LAST_TYPE = -3;

    private NetStateChangeLinstener netStateChangeLinstener;

    public NetStateReceiver(NetStateChangeLinstener netStateChangeLinstener) {
        this.netStateChangeLinstener = netStateChangeLinstener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            long time = getTime() ;
            // Skip duplicate broadcasts within the same second
            if (time == WIFI_TIME || time == MOBILE_TIME || time == NONE_TIME) {
                return;
            }
            int netWorkState = NetUtil.getNetWorkState(context);
            // 0: wifi, 1: mobile data, -1: no network
            if (netWorkState == NetUtil.NETWORK_WIFI && NetUtil.NETWORK_WIFI != LAST_TYPE) {
                WIFI_TIME = time ;
                LAST_TYPE = netWorkState ;
                LogUtils.i("wifi" + time);
            } else if (netWorkState == NetUtil.NETWORK_MOBILE && NetUtil.NETWORK_MOBILE != LAST_TYPE) {
                MOBILE_TIME = time ;
                LAST_TYPE = netWorkState ;
                LogUtils.i("数据网络" + time);

                // Only a switch to mobile data notifies, and only when a listener was given; Wi-Fi
                // and no-network changes are recorded but not reported.
                if(netStateChangeLinstener != null)
                netStateChangeLinstener.onNetStateChange(netWorkState);

            } else if (netWorkState == NetUtil.NETWORK_NONE && NetUtil.NETWORK_NONE != LAST_TYPE) {
                NONE_TIME = time ;
                LAST_TYPE = netWorkState ;
                LogUtils.i("无网络" + time);

            }
        }
    }

    public long getTime(){
        // The digits of yyyyMMddhhmmss parsed as a long give one value per second; hh is the
        // 12-hour hour, so 14:05:09 and 02:05:09 both end in 020509.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        return Long.valueOf(sdf.format(new Date()));
    }
}
