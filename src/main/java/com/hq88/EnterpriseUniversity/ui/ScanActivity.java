/*
 * Camera screen that scans a code and checks the user in to the plan named by the scanned text.
 * The scan-line animation is built, and scanning started, only once the window first gains focus.
 * After that, onResume restarts scanning and onPause stops it. A decoded result stops the scan and
 * is sent with the stored uuid and ticket in a GET request. The server's answer opens a result
 * screen, then this one closes.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.EcodeCheckInBean;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.zxing.android.EcodeCheckinResultActivity;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class ScanActivity extends BaseActivity {

    /**
     * 预览控件。
     */
    private CameraPreview mPreviewView;

    /**
     * 扫描的裁剪区域。
     */
    private RelativeLayout mScanCropView;

    /**
     * 扫描线。
     */
    private ImageView mScanLine;

    /**
     * 解析码的id
     */
    private String signinPlanUuid;

    /**
     * 扫描线属性动画。
     */
    private ValueAnimator mScanAnimator;
    //返回的结果
    private EcodeCheckInBean info;

    @Override
    protected int getLayoutId() {
        // Keeps the screen on while this window shows the camera.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_qr_scan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.scan));

        mPreviewView = (CameraPreview) findViewById(R.id.capture_preview);
        mScanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        mScanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // Decoded results go to resultCallback, which ends scanning and starts the sign-in
        // request.
        mPreviewView.setScanCallback(resultCallback);

        // Lets the user start scanning again, for example after a failed request leaves the camera
        // stopped.
        findViewById(R.id.capture_restart_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanWithPermission();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animator exists only after the first focus change, so on first launch scanning
        // starts from there instead; later resumes restart it here.
        if (mScanAnimator != null) startScanWithPermission();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    private void signPlan() {

        // Sends the session uuid and ticket saved at login (empty strings when absent), along with
        // the scanned text as signinPlanUuid.
        OkHttpUtils
                .get()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.ecodeSign))
                .addParams("uuid", PreferenceHelper.readString(this.mContext, "qiyedaxue", "uuid", ""))
                .addParams("ticket", PreferenceHelper.readString(this.mContext, "qiyedaxue", "ticket", ""))
                .addParams("signinPlanUuid", signinPlanUuid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network error the dialog closes, but the activity stays open with
                        // scanning stopped.
                        hidDialog();
                        AppContext.showToast(getString(R.string.server_failed));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hidDialog();
                        try {
                            if (response != null) {
                                info = JsonUtil.parseObjectInfo(response, EcodeCheckInBean.class);
                                showResultView(info.getCode(), info.getMessage(), info.getStartTime(), info.getEndTime());
                            } else {
                                AppContext.showToast(getString(R.string.server_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppContext.showToast(getString(R.string.server_failed));
                        }
                        // The activity closes after any response, including one that failed to
                        // parse, so the result screen or toast is the final step.
                        finish();
                    }
                });
    }

    /**
     * 开始扫描并回调结果。
     */
    private void startScanWithPermission() {
        // start() reports whether the camera could be started. If it could not, the dialog cannot
        // be cancelled, and its button closes the activity.
        if (mPreviewView.start()) {
            mScanAnimator.start();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.camera_failure)
                    .setMessage(R.string.camera_hint)
                    .setCancelable(false)
                    .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }

    }

    /**
     * 停止扫描decoding。
     */
    private void stopScan() {
        // Stops the line animation and the camera together, so neither runs while the activity is
        // paused or a result is being sent.
        mScanAnimator.cancel();
        mPreviewView.stop();
    }

    @Override
    public void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mScanAnimator == null) {
            // Built on first focus because the crop view's measured height is known only after
            // layout. The line travels that height minus 25 px: a 500 px view gives a sweep from 0
            // to 475.
            int cropHeight = mScanCropView.getMeasuredHeight() - 25;
            mScanAnimator = ObjectAnimator.ofFloat(mScanLine, "translationY", 0, cropHeight).setDuration(3000);
            mScanAnimator.setInterpolator(new LinearInterpolator());
            // Repeats without end and reverses direction, so the line sweeps down for 3 seconds,
            // then back up for 3.
            mScanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mScanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            startScanWithPermission();
        }
    }

    /**
     * 扫描回调。
     */
    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            // Scanning stops first so that one code produces only one request.
            stopScan();
            // The raw decoded text is shown as a toast before it is used as the plan id.
            AppContext.showToast(result);

            showLoadingDialog(getString(R.string.loading));
            signinPlanUuid = result;
            signPlan();
        }
    };

    /**
     * 展示签到结果
     */
    private void showResultView(int resultCode, String message, String startTime, String endTime) {
        // Passes the server's result code, message, and the plan's start and end times to the
        // result screen.
        Intent intent = new Intent(mContext, EcodeCheckinResultActivity.class);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("message", message);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }
}
