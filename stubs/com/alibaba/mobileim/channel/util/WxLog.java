/* Stand-in for the Alibaba IM (OpenIM) SDK log helper: writes to android.util.Log. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
