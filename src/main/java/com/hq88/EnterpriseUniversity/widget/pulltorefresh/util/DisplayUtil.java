/*
 * Converts density-independent pixels to physical pixels using the current display density.
 */
package com.hq88.EnterpriseUniversity.widget.pulltorefresh.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * density + 0.5f);
    }
}
