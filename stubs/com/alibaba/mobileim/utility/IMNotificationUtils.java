/* Stand-in for the Alibaba IM (OpenIM) SDK: its toast helper, shown with android.widget.Toast. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.widget.Toast;

public class IMNotificationUtils {

    private static final IMNotificationUtils sInstance = new IMNotificationUtils();

    public static IMNotificationUtils getInstance() {
        return sInstance;
    }

    public void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
