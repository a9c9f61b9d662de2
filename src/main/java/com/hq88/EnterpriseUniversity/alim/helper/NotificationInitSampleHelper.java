/*
 * A one-time IM notification setup guarded by a static flag; it keeps the default settings and
 * only writes a log line.
 */
package com.hq88.EnterpriseUniversity.alim.helper;

import com.hq88.EnterpriseUniversity.util.LogUtils;

/**
 * 阿里百川IM的消息提醒设置。登录IM前调用 init()，一个进程里只设置一次。
 */
public class NotificationInitSampleHelper {

    private static boolean inited;

    public static void init() {
        if (inited) {
            return;
        }
        inited = true;
        LogUtils.d("IM消息提醒：使用默认设置");
    }
}
