/* Stand-in for the Alibaba IM (OpenIM) SDK: tells the channel's environment. A stand-in: there is
 * no server, and it always answers ONLINE, the environment of a released app. */
package com.alibaba.tcms.env;

import android.content.Context;

public class EnvManager {

    private static final EnvManager sInstance = new EnvManager();

    public static EnvManager getInstance() {
        return sInstance;
    }

    public TcmsEnvType getCurrentEnvType(Context context) {
        return TcmsEnvType.ONLINE;
    }
}
