/* Stand-in for the Baidu face detection SDK: its detection screen, which the app extends. A
 * stand-in that detects nothing: it opens the device's camera and takes the first preview frame as
 * the face, completing with FaceStatusEnum.OK and that frame (a JPEG of its grey levels, Base64)
 * under "bestImage0" through onDetectCompletion. With no camera or no frame before the detection
 * time is up it reports FaceStatusEnum.Error_DetectTimeout (no images). */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class FaceDetectActivity extends Activity {

    /** How long detection waits for a face before it times out. */
    private static final long DETECT_TIMEOUT_MILLIS = 10000;

    /** True once a detection has completed with a face (status OK). */
    protected boolean mIsCompletion = false;

    private Camera mCamera;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "未检测到人脸", new HashMap<String, String>());
        }
    };

    /** The first preview frame (NV21): its luminance plane becomes the face image. */
    private final Camera.PreviewCallback mFirstFrame = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int[] pixels = new int[size.width * size.height];
            for (int i = 0; i < pixels.length; i++) {
                int y = data[i] & 0xFF;
                pixels[i] = Color.rgb(y, y, y);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(pixels, size.width, size.height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            HashMap<String, String> images = new HashMap<String, String>();
            images.put("bestImage0", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
            onDetectCompletion(FaceStatusEnum.OK, "", images);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setText("请正对摄像头");
        setContentView(view);
        try {
            mCamera = Camera.open();
            mCamera.setOneShotPreviewCallback(mFirstFrame);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            // 没有可用的摄像头：等到超时
            closeCamera();
        }
        mHandler.postDelayed(mTimeout, DETECT_TIMEOUT_MILLIS);
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mHandler.removeCallbacks(mTimeout);
        closeCamera();
        mIsCompletion = status == FaceStatusEnum.OK;
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimeout);
        closeCamera();
        super.onDestroy();
    }
}
