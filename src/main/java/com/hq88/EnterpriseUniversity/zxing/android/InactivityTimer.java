/*
 * Closes the given activity after five minutes on the main looper with no call to onActivity.
 * onResume clears the paused flag and arms the delayed finish. Each onActivity cancels the pending
 * finish and posts it again unless paused. onPause and shutdown cancel it, so it never fires while
 * paused.
 */
package com.hq88.EnterpriseUniversity.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面闲置太久（5分钟没有扫到东西）就自动关闭，免得摄像头一直开着耗电。
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private boolean paused = true;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    /** 有动静（扫到码），重新计时 */
    public synchronized void onActivity() {
        // Removing the task first keeps at most one finish pending, so repeated calls restart the
        // five minutes instead of stacking.
        handler.removeCallbacks(finishTask);
        if (!paused) {
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    public synchronized void onPause() {
        paused = true;
        handler.removeCallbacks(finishTask);
    }

    public synchronized void onResume() {
        paused = false;
        onActivity();
    }

    public synchronized void shutdown() {
        paused = true;
        handler.removeCallbacks(finishTask);
    }
}
