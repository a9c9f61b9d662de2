/* Stand-in for the Alibaba IM (OpenIM) SDK: tells the IM kit's environment. A stand-in: there is
 * no server, and it always answers ONLINE, the environment of a released app. */
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {

    public static YWEnvType getEnv(Context context) {
        return YWEnvType.ONLINE;
    }
}
