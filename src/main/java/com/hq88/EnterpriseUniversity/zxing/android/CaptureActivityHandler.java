/*
 * Runs the scan loop. The main-thread handler starts the preview and asks the camera manager for
 * one frame, delivered to a handler on a dedicated decode thread, which runs zxing on it. Each
 * attempt posts success or failure back. While running, a failure requests the next frame; the
 * first success clears running and hands the result to the activity. quitSynchronously ends the
 * preview and the thread.
 */
package com.hq88.EnterpriseUniversity.zxing.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hq88.EnterpriseUniversity.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码界面的消息处理：创建时开始预览，并在后台线程逐帧解码；
 * 一帧里没找到码就再取下一帧，找到后在主线程调用 {@link CaptureActivity#handleDecode}。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * decode reads the frame bytes from obj and width and height from arg1 and arg2; the other two
     * codes come back to this handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Cleared on first success or on quit; after that, incoming success or failure messages do
     * nothing.
     */
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        // Bound to the main looper, so results reach the activity on the UI thread whichever
        // thread builds this.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // Null or empty formats default to QR codes only; this set replaces any POSSIBLE_FORMATS
        // in baseHints because it is put after putAll.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        running = true;
        cameraManager.startPreview();
        requestNextFrame();
    }

    /** 解码线程里：整帧的亮度数据交给 zxing */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // Rejects frames too small for a width×height luminance plane, e.g. 640×480 needs at least
        // 307200 bytes. They count as a failed attempt, so another frame is requested.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            return;
        } finally {
            // Runs after every attempt, success or failure, so no state carries into the next
            // frame.
            reader.reset();
        }
        // 扫到码的那一帧缩成一半大小的灰度图，随结果一起交出去
        int thumbWidth = source.getThumbnailWidth();
        int thumbHeight = source.getThumbnailHeight();
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), 0, thumbWidth, thumbWidth, thumbHeight,
                Bitmap.Config.ARGB_8888);
        // For a 640-wide frame with a half-size 320-wide thumbnail, this gives 0.5.
        float scaleFactor = (float) thumbWidth / width;
        obtainMessage(MSG_DECODE_SUCCEEDED, new Object[]{result, barcode, scaleFactor}).sendToTarget();
    }

    private void requestNextFrame() {
        // The next frame is requested only after a failure arrives, so this handler keeps at most
        // one decode attempt outstanding.
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DECODE_SUCCEEDED:
                // Only the first success counts; clearing running stops further retries and
                // ignores any later success.
                if (running) {
                    running = false;
                    Object[] decoded = (Object[]) message.obj;
                    activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1], (Float) decoded[2]);
                }
                break;
            case MSG_DECODE_FAILED:
                if (running) {
                    requestNextFrame();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览和解码线程，等解码线程结束（最多半秒）。
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms; on interrupt or timeout, quitting carries on anyway.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Drops results the decode thread posted before stopping, so the activity gets no late
        // decode after quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
