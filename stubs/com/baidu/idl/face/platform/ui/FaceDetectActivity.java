/* Stand-in for the Baidu face detection SDK: its detection screen, which the app extends. A
 * stand-in with no camera: it says so on screen, detects no face, and when the detection time is
 * up it reports FaceStatusEnum.Error_DetectTimeout (no images) through onDetectCompletion. */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {

    /** How long detection waits for a face before it times out. */
    private static final long DETECT_TIMEOUT_MILLIS = 10000;

    /** True once a detection has completed with a face (status OK). */
    protected boolean mIsCompletion = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "未检测到人脸", new HashMap<String, String>());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setText("本机没有可用的摄像头，无法检测人脸");
        setContentView(view);
        mHandler.postDelayed(mTimeout, DETECT_TIMEOUT_MILLIS);
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mHandler.removeCallbacks(mTimeout);
        mIsCompletion = status == FaceStatusEnum.OK;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimeout);
        super.onDestroy();
    }
}
