/*
 * Opens the back-facing camera, shows its preview through a SurfaceHolder and hands single preview
 * frames to a caller's Handler. openDriver must run before startPreview, and requestPreviewFrame
 * has an effect only while previewing. Each request yields at most one frame: the one-shot
 * callback clears the stored handler when it fires. When the camera offers plain auto focus but
 * not continuous focus, focusTask and autoFocusCallback form a loop on the main looper that
 * refocuses every two seconds until stopPreview cancels it. The methods and callbacks share their
 * state under the instance lock.
 */
package com.hq88.EnterpriseUniversity.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头：打开后置摄像头、把预览画到 SurfaceView 上，
 * 按需取一帧预览数据（NV21）交给解码线程。
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    /** 预览尺寸的上限（像素数），太大解码慢 */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;
    /** 不支持连续对焦时，每隔多久对焦一次 */
    private static final long AUTO_FOCUS_INTERVAL = 2000;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private boolean useAutoFocus;
    /** 预览帧的宽高（摄像头方向，通常是横的） */
    private Point previewSize;

    private Handler previewHandler;
    private int previewMessage;

    private final Handler focusHandler = new Handler(Looper.getMainLooper());

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera theCamera) {
            Handler handler;
            int what;
            Point size;
            // Takes and clears the request under the lock, so a racing stopPreview or a new
            // request can't have the same handler used twice. The message is then sent outside the
            // lock.
            synchronized (CameraManager.this) {
                handler = previewHandler;
                what = previewMessage;
                size = previewSize;
                previewHandler = null;
            }
            if (handler != null && size != null) {
                handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera theCamera) {
            // Ignores success: the next focus is scheduled 2000 ms later either way, and focusTask
            // ends the loop once preview stops or the camera closes.
            focusHandler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL);
        }
    };

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            synchronized (CameraManager.this) {
                // Checked again because the posted task can still run after stopPreview or
                // closeDriver.
                if (camera != null && previewing && useAutoFocus) {
                    try {
                        camera.autoFocus(autoFocusCallback);
                    } catch (RuntimeException e) {
                        // 对焦失败不影响扫码
                    }
                }
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开摄像头并把预览输出到 holder。
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // A second call reuses the open camera and only rebinds the holder and reapplies the
        // parameters.
        if (theCamera == null) {
            theCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (theCamera == null) {
                throw new IOException("没有可用的后置摄像头");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        configure(theCamera);
    }

    private void configure(Camera theCamera) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        boolean portrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size best = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus needs no loop, so useAutoFocus stays false; only FOCUS_MODE_AUTO turns
        // on the timed loop.
        useAutoFocus = false;
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                useAutoFocus = true;
            }
        }
        try {
            theCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 个别机型不接受设置，用摄像头的默认参数
        }
        // Reads back the size the camera really uses: the chosen one, or the default if
        // setParameters failed. Frames sent to the handler carry this width and height.
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
        // 竖屏时预览画面转 90 度（后置摄像头横向安装）
        theCamera.setDisplayOrientation(portrait ? 90 : 0);
    }

    /** 挑像素数不超过上限的最大尺寸 */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // Example: 1920x1080 is 2073600 pixels and just fits, while 2560x1440 is skipped.
            // Among the rest the largest pixel count wins, and the first of equal sizes stays
            // because the comparison is strict. An empty list also gives null, which keeps the
            // camera's own size.
            int pixels = size.width * size.height;
            if (pixels > MAX_PREVIEW_PIXELS) {
                continue;
            }
            if (best == null || pixels > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }

    /**
     * 关闭摄像头。
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping before release also cancels the focus loop and any pending frame request.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 开始预览。
     */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            if (useAutoFocus) {
                focusHandler.post(focusTask);
            }
        }
    }

    /**
     * 停止预览（扫到结果后不再取帧）。
     */
    public synchronized void stopPreview() {
        // Runs even when not previewing, so a queued focus task or a stored handler never outlives
        // this call.
        focusHandler.removeCallbacks(focusTask);
        previewHandler = null;
        if (camera != null && previewing) {
            if (useAutoFocus) {
                try {
                    camera.cancelAutoFocus();
                } catch (RuntimeException e) {
                    // 忽略
                }
            }
            // Clearing the one-shot callback drops a frame that was requested but not yet
            // delivered.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览：到达后向 handler 发送 message，arg1、arg2 为帧的宽高，obj 为 NV21 数据。
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // Ignored while closed or not previewing; a new request replaces an earlier one that
        // hasn't been delivered.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
