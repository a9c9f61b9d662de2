/*
 * Records a video in one or more sections with the Qiniu short-video recorder, shows a per-second
 * clock, and joins the sections into one mp4 file that the user can offer back to the caller.
 * onCreate builds the views and recorder settings, then prepares the recorder on the preview
 * surface. The start button toggles beginSection/endSection. The recorder's state callbacks start
 * and pause a Timer whose ticks reach the UI through MyHandler. Saving calls concatSections; on
 * success the file is registered with MediaStore, the sections are deleted, and a confirm dialog
 * returns the path with RESULT_OK. The fields isRecording, mSectionBegan and timeSecond are shared
 * by the click handlers, lifecycle methods, timer and handler.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.TimeUtil;
import com.hq88.EnterpriseUniversity.widget.FocusIndicator;
import com.hq88.EnterpriseUniversity.widget.SquareGLSurfaceView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 *录制视频
 */
@RuntimePermissions
public class VideoRecordActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "VideoRecordActivity";
    private GestureDetector mGestureDetector;

    /**
     * Camera preview surface handed to the recorder's prepare; its touch listener feeds
     * tap-to-focus.
     */
    SquareGLSurfaceView preview;
    LinearLayout llTitle;
    ImageView ivBackMain;
    ImageView btnCancel;
    ImageView btnCommit;
    ImageView btnStart;
    ImageView ivPushChangeCamera;//摄像头切换
    TextView tvPushTime;//直播用的时间时长 目前用性录制时的时长
    RelativeLayout rl_video_make_stast;
    TextView tv_make_save;
    protected Dialog dialog;
    FocusIndicator mFocusIndicator;
    /**
     * Top-left margins for the focus indicator, computed on a tap and applied only once the
     * recorder reports that manual focus started.
     */
    private int mFocusIndicatorX;
    private int mFocusIndicatorY;


    private String videoPath;
    /**
     * True between a successful beginSection and the matching endSection; the start button reads
     * it to decide whether a tap begins or ends a section.
     */
    private boolean mSectionBegan;
    private boolean isRecording;//是否是正在录制的状态
    private PLShortVideoRecorder mShortVideoRecorder;

    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLFaceBeautySetting mFaceBeautySetting;//美颜设置
    private PLVideoEncodeSetting mVideoEncodeSetting;//视频编码设置
    private PLAudioEncodeSetting mAudioEncodeSetting;//音频编码设置
    private PLRecordSetting mRecordSetting;//录制配置
    private MyPLVideoSaveListener plVideoSaveListener;

    private static final int MAX_TIME = 60;
    private MyHandler handlerTime;
    /**
     * Seconds counted in the current section: incremented on the Timer thread and read by
     * MyHandler. It is reset to 0 at each beginSection, so the clock restarts per section.
     */
    private int timeSecond = 0;
    /**
     * A cancelled Timer cannot be scheduled again, so pauseTime and stopTime null these and
     * startTime builds fresh ones.
     */
    private Timer timer;
    private TimerTask timerTask;
    protected Context mContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        mContext = VideoRecordActivity.this;
        // Keeps the screen on while this activity is open.
        TDevice.keepScreenLongLight(this,true);//保持开屏

        initView();

        // The recorder is built before initSetVideo because that method's tap listener calls
        // manualFocus on it.
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(new MyRecordStattLister());//录制状态监听
        mShortVideoRecorder.setFocusListener(new MyPLFocusListener());


        // Must run before prepare, which reads the settings objects this method fills in.
        initSetVideo();

        // If prepare throws either exception type, a message is shown and the activity closes.
        try {
            // Binds camera, microphone and encoders to the preview surface using the settings from
            // initSetVideo.
            mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting, mVideoEncodeSetting,
                    mAudioEncodeSetting, mFaceBeautySetting, mRecordSetting);
        } catch (IllegalArgumentException e) {
            AppContext.showToast("无法初始化录制");
            finish();
        } catch (IllegalStateException e) {
            AppContext.showToast("无法初始化录制");
            finish();
        }


    }

    /**
     * Looks up the views and routes all their clicks to onClick.
     */
    private void initView() {
        preview = (SquareGLSurfaceView) findViewById(R.id.preview);
        ivPushChangeCamera = (ImageView) findViewById(R.id.iv_push_change_camera);
        tvPushTime = (TextView) findViewById(R.id.tv_push_time);
        ivBackMain = (ImageView) findViewById(R.id.iv_back_main);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        btnStart = (ImageView) findViewById(R.id.btn_start);
        btnCommit = (ImageView) findViewById(R.id.btn_commit);

        mFocusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);
        rl_video_make_stast = (RelativeLayout) findViewById(R.id.rl_video_make_stast);
        tv_make_save = (TextView) findViewById(R.id.tv_make_save);

        //点击事件
        findViewById(R.id.iv_screen_rotation).setOnClickListener(this);//屏幕旋转
        ivPushChangeCamera.setOnClickListener(this);
        tvPushTime.setOnClickListener(this);
        ivBackMain.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        tv_make_save.setOnClickListener(this);

        tv_make_save.setOnClickListener(this);
        // Commit starts disabled because no section exists yet; updataStatrUi(false) enables it
        // after a section ends.
        btnCommit.setEnabled(false);
    }

    private void initSetVideo() {
        // Created here on the main thread, so timer messages posted from the Timer thread are
        // handled on the UI thread.
        handlerTime = new MyHandler();
        //1、录制摄像头设置
        mCameraSetting = new PLCameraSetting();
        // Front camera, 16:9 preview at the 720p level; the camera switch button can change the
        // facing later.
        mCameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);//前置
        mCameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        mCameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);

        //2、麦克风配置
        mMicrophoneSetting = new PLMicrophoneSetting();

        //3、视频编码设置
        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3);
        // 1536 * 1000 = 1,536,000 bits per second, encoded at 30 frames per second.
        mVideoEncodeSetting.setEncodingBitrate(1536 * 1000);//不和分辨率有关。与帧数帧率有关系。
        mVideoEncodeSetting.setEncodingFps(30);//30
        mVideoEncodeSetting.setHWCodecEnabled(true);//开启硬解使用硬编码 默认false 设置true

        //声音编码配置
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(true);//硬编码配置 默认false

        //美颜配置
        mFaceBeautySetting = new PLFaceBeautySetting(0.5f, 0.1f, 0.1f);//美白 红润 磨皮基础。三个都是 0->到1


        mRecordSetting = new PLRecordSetting();
        // 60 * 60 * 1000 ms is one hour, the same limit as the 3600-second check in MyHandler.
        mRecordSetting.setMaxRecordDuration(60 * 60 * 1000);////最大录制时间60 * 60 * 1000 毫秒
        mRecordSetting.setVideoCacheDir(AppConfig.VIDEO_STORAGE_DIR);
        //设置保存文件名称
        mRecordSetting.setVideoFilepath(AppConfig.VIDEO_STORAGE_DIR + getFileName() + ".mp4");

        // One listener instance is reused for every concatSections call.
        plVideoSaveListener = new MyPLVideoSaveListener();
        //点击聚焦 监听
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Centres the indicator on the tap: a tap at (300, 400) with a 100x100 indicator
                // gives margins (250, 350).
                mFocusIndicatorX = (int) e.getX() - mFocusIndicator.getWidth() / 2;
                mFocusIndicatorY = (int) e.getY() - mFocusIndicator.getHeight() / 2;
                mShortVideoRecorder.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                // Returning false leaves the gesture unconsumed; the touch listener below already
                // returns true.
                return false;
            }
        });

        // Returns true for every event, so the preview takes all touches and the detector sees the
        // whole gesture.
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

    }

    //录制视频保存的文件名称
    private String getFileName() {
        // Names the file with the current local time down to the second, so two saves in the same
        // second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }


    //重载方法
    protected void onResume() {
        super.onResume();
        // onCreate may finish before this runs, so the recorder is null-checked.
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.resume();
        }
        // Restarts the clock that onPause stopped, but only while a section is active.
        if(isRecording){
            startTime();
        }
    }

    //重载方法
    protected void onPause() {
        super.onPause();
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.pause();
        }
        // The Timer is cancelled on every pause; timeSecond keeps its value, so onResume resumes
        // counting from there.
        pauseTime();
    }

    //重载方法
    protected void onDestroy() {
        // Closes the loading dialog first, so its window does not outlive the activity.
        hidDialog();
        super.onDestroy();
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.destroy();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_screen_rotation://屏幕旋转
                //如果没开始拍摄

                if(!isRecording){
                    // A visible save button or an enabled commit button means recorded sections
                    // may be unsaved, so the user is asked before rotating.
                    if(tv_make_save.getVisibility() == View.VISIBLE || btnCommit.isEnabled()){
                        showScreenRotationDialog();
                    }else{
                        // Toggles the requested orientation: any value other than portrait,
                        // including the unspecified default, becomes portrait.
                        setRequestedOrientation(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }else{
                    AppContext.showToast("已经开始拍摄，无法旋转屏幕。");
                }
                break;
            case R.id.btn_cancel://取消
                deleteShowDialog();
                break;
            case R.id.btn_commit://提交
                rl_video_make_stast.setVisibility(View.GONE);
                tv_make_save.setVisibility(View.VISIBLE);
                //提交后 恢复开始录制按钮
                btnStart.setEnabled(true);
                // Full opacity marks the start button as usable again after a section was ended.
                btnStart.setAlpha(1.0f);
                break;
            case R.id.btn_start://开始 暂停
                // Debounces rapid taps so one press cannot begin and end a section.
                if (TDevice.isFastDoubleClick()) return;
                if (!mSectionBegan) {//没有片段 开始 mSectionBegan 当前是否开始录制片段了
                    // beginSection returns false when a section cannot start; the UI and flags
                    // change only on true.
                    if (mShortVideoRecorder.beginSection()) {
                        updataStatrUi(true);
                        mSectionBegan = true;
                        isRecording = true;
                        // The timer itself starts later, from onRecordStarted, not here.
                        timeSecond = 0;//重新归零-用来比较
                    } else {
                        AppContext.showToast("无法开始视频段录制");
                    }
                } else {//正在录制-摧毁段 切换到暂停
                    updataStatrUi(false);
                    // After a section ends, start stays disabled until commit or the discard
                    // dialog re-enables it.
                    btnStart.setEnabled(false);//禁止片段重新开始点击 tv_push_time计时重新计时
                    btnStart.setAlpha(NO_TUCH_AlPHA);
                    mSectionBegan = false;//当前是否开始录制片段了-false表示摧毁了
                    isRecording = false;
                    // Ending the section makes the recorder call onRecordStopped, which pauses the
                    // clock.
                    mShortVideoRecorder.endSection();
                }
                break;
            case R.id.iv_push_change_camera://切换摄像头
                // Switching is refused during a section; the indicator is cleared because its
                // position belonged to the previous camera.
                if(!isRecording){
                    mShortVideoRecorder.switchCamera();//切换录制摄像头 主要是android
                    mFocusIndicator.focusCancel();
                }else{
                    AppContext.showToast("正在拍摄中，无法切换摄像头！");
                }
                break;
            case R.id.tv_push_time://直播时长-视频时长
                break;
            case R.id.iv_back_main://退出
                //如果是正在录制的状态
                onBackPressed();
                break;
            case R.id.tv_make_save://保存 开始保存哦了。
                if (TDevice.isFastDoubleClick()) return;
                //检测相关组件是否为空
                if (mShortVideoRecorder != null) {
                    // Disabled until the save listener re-enables it on success or failure, which
                    // blocks a second concat meanwhile.
                    tv_make_save.setEnabled(false);
                    showLoadingDialog("保存中...");
                    // Builds a fresh timestamped path in the settings object before joining the
                    // sections.
                    mRecordSetting.setVideoFilepath(AppConfig.VIDEO_STORAGE_DIR + getFileName() + ".mp4");
                    // Joins all recorded sections; the result arrives asynchronously in
                    // MyPLVideoSaveListener.
                    mShortVideoRecorder.concatSections(plVideoSaveListener);//拼接所有片段
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While a section is active, leaving needs confirmation; otherwise the default back
        // behaviour closes the activity.
        if(isRecording){
            showFinshActivityDialog();
        }else{
            super.onBackPressed();
        }
    }

    //显示旋转屏幕提示
    private void showScreenRotationDialog(){
        // Confirm dialog for rotating while unsaved sections may exist; confirming uses the same
        // portrait/landscape toggle as onClick.
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不能取消窗体
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMessageText("旋转屏幕之后未保存的视频将会丢失，确定要旋转屏幕吗？");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                VideoRecordActivity.this.setRequestedOrientation(
                        getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        dialog.setCancelButtonText("取消去保存");
        dialog.setSureButtonText("确定旋转");
        dialog.show();
    }


    /**
     * Confirm dialog shown on back or the exit button during recording.
     */
    private void showFinshActivityDialog(){
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不能取消窗体
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMessageText("正在录制中，确定要退出吗？");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the active section before deleting, so no section is left open when the
                // activity finishes.
                mShortVideoRecorder.endSection();//结束一个片段
                mShortVideoRecorder.deleteAllSections();//删除所有片段
                finish();
            }
        });
        dialog.setCancelButtonText("继续录制");
        dialog.setSureButtonText("确定");
        dialog.show();
    }

    //放弃 提示
    private void deleteShowDialog() {
        // Confirm dialog that throws away all sections and returns the controls to the
        // not-yet-recorded state.
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不能取消窗体
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMessageText("确定要放弃本次录制吗？");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sections are deleted first; then the clock, commit and cancel are reset to match
                // the state after initView.
                if(mShortVideoRecorder != null){
                    mShortVideoRecorder.deleteAllSections();//删除所有片段
                }
                //tv_push_time置0
                tvPushTime.setText("00:00:00");
                timeSecond = 0;
                //时间归0，按钮不能点击
                btnCommit.setAlpha(NO_TUCH_AlPHA);
                btnCancel.setAlpha(NO_TUCH_AlPHA);
                btnCommit.setEnabled(false);
                btnCancel.setEnabled(false);
                //恢复开始录制按钮
                btnStart.setEnabled(true);
                btnStart.setAlpha(1.0f);
                dialog.dismiss();
            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        dialog.show();
    }

    /**
     * Asks whether to hand the saved file back to the caller; an empty path shows nothing.
     */
    private void showUploadDialog(final String filePath){
        if(StringUtils.isEmpty(filePath)){
            return;
        }
        // Shows only the file name, the text after the last slash: "dir/abc.mp4" gives "abc.mp4".
        // A path with no slash gives lastIndexOf -1, so the whole string is kept.
        String name =  filePath.substring(filePath.lastIndexOf("/")+1);
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不能取消窗体
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling brings back the commit/cancel row and hides the save button, so the
                // user can record again.
                rl_video_make_stast.setVisibility(View.VISIBLE);
                tv_make_save.setVisibility(View.GONE);

            }
        });
        dialog.setMessageText("是否确认上传\n" + name + "?"  );
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced so a double tap cannot finish the activity twice.
                if (!TDevice.isFastDoubleClick()){
                    dialog.dismiss();
                    // The caller receives the saved path under the "filePath" extra.
                    setResult(RESULT_OK,new Intent().putExtra("filePath",filePath));
                    finish();
                }

            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        // An exception from show is printed and the dialog is simply not shown.
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 暂停和摧毁状态下按钮的透明度（不可点击）
    private static final float NO_TUCH_AlPHA = 0.3f;

    //更新开始 到录制时的ui
    private void updataStatrUi(boolean bRecover) {
        //开始录制按钮的 ui 两种状态
        btnStart.setSelected(bRecover);
        // true means recording: the start button is selected, and commit and cancel are dimmed to
        // 0.3 and disabled. false restores them to full opacity and enables them.
        if (bRecover) {//更换选中
            btnCommit.setAlpha(NO_TUCH_AlPHA);
            btnCancel.setAlpha(NO_TUCH_AlPHA);
        } else {
            btnCommit.setAlpha(1.0f);
            btnCancel.setAlpha(1.0f);
        }
        btnCommit.setEnabled(!bRecover);
        btnCancel.setEnabled(!bRecover);

    }

    /*计算当前录制时间开始*/
    private void startTime() {
        // Reuses existing objects when present. Calling this twice without a pause in between
        // schedules the same TimerTask twice; Timer then throws IllegalStateException, which is
        // caught below.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread every second, starting at once, so the first
                    // message already carries 1.
                    timeSecond = timeSecond + 1;
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = timeSecond;
                    handlerTime.sendMessage(message);
                }
            };
        }
        if (timer != null && timerTask != null)
            try {
                timer.schedule(timerTask, 0, 1000);//一秒执行一次
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    //停止计算计算时间
    private void stopTime() {
        // Resets the count and sends message 1, which shows 00:00:00, then cancels the timer for
        // good.
        timeSecond = 0;
        Message message = new Message();
        message.what = 1;
        handlerTime.sendMessage(message);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //暂停计时
    private void pauseTime() {
        // Message 2 redraws the current count; unlike stopTime, timeSecond is kept so counting can
        // continue.
        Message message = new Message();
        message.what = 2;
        handlerTime.sendMessage(message);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Updates the clock on the main thread. It overrides dispatchMessage, so handleMessage is
     * never reached. It reads the timeSecond field, not msg.arg1.
     */
    private class MyHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // Messages may arrive before initView has set the clock view.
            if (null == tvPushTime) {
                return;
            }
            // At exactly 3600 seconds, one hour, the section is ended just as a manual stop would,
            // and the timer is cancelled directly.
            if (timeSecond == 3600) {//录制的时候 超过最大录制时长 3600s
                tvPushTime.setVisibility(View.VISIBLE);
                tvPushTime.setText(TimeUtil.secToTime(timeSecond));//00:00:00
                //直播停止
                AppContext.showToast("已达到拍摄总时长");
                //当前倒计时已经到达3600s 停止Time 停止推流
                mShortVideoRecorder.endSection();//当前录制结束
                updataStatrUi(false);
                btnStart.setEnabled(false);//禁止片段重新开始点击 tv_push_time计时重新计时
                btnStart.setAlpha(NO_TUCH_AlPHA);

                mSectionBegan = false;//当前是否开始录制片段了-false表示摧毁了
                isRecording = false;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                return;
            } else if (timeSecond > 3600) {
                return;
            }
            // what 0 is a tick, 1 a reset to 00:00:00, and 2 a pause that shows the frozen count.
            if (msg.what == 0) {
                tvPushTime.setVisibility(View.VISIBLE);
                tvPushTime.setText(TimeUtil.secToTime(timeSecond));//00:00:00
            } else if (msg.what == 1) {//停止 设置00:00:00
                tvPushTime.setText("00:00:00");
            } else if (msg.what == 2) {//暂停
                tvPushTime.setVisibility(View.VISIBLE);
                tvPushTime.setText(TimeUtil.secToTime(timeSecond));//00:00:00
            }

        }
    }


    //隐藏弹出框
    public void hidDialog() {
        // Dismisses the loading dialog, if any, and clears the field so it is not dismissed twice.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Inserts a row into the external video store so other apps can find the saved file.
     */
    public void updateVideo(String videoFileString) {
        File videoFile = new File(videoFileString);
        ContentResolver contentResolver = getContentResolver();
        ContentValues contentValues =  getVideoContentValues(this,videoFile, System.currentTimeMillis());
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Title and display name are both the file name. All three dates use the same millisecond
     * timestamp. A missing file gets size 0, because File.length returns 0 for it.
     */
    public static ContentValues getVideoContentValues(Context paramContext,File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME,paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(paramFile.length()));
        return localContentValues;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Does the same prepare as onCreate again, but a failure leaves the activity open instead
        // of finishing it.
        super.onConfigurationChanged(newConfig);
        // Prepares again with the same settings after an orientation change. A failure shows a
        // message; the screen stays open.
        try {
            //横竖屏切换后重新准备录制
            mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting, mVideoEncodeSetting,
                    mAudioEncodeSetting, mFaceBeautySetting, mRecordSetting);
        } catch (IllegalArgumentException e) {
            AppContext.showToast("无法初始化录制");
        } catch (IllegalStateException e) {
            AppContext.showToast("无法初始化录制");
        }
        // Only logs the new orientation.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://2
                LogUtils.i("横屏");
                break;
            case Configuration.ORIENTATION_PORTRAIT://1
                  LogUtils.i("竖屏");
                break;
        }
    }

    protected void showLoadingDialog(String meg) {
        // mContext is set in onCreate, so this shows nothing if called before it.
        if (mContext != null) {
            // A dialog still showing is closed first, so hidDialog always closes the one on screen.
            hidDialog();
            dialog = createLoadingDialog(mContext, meg);
            dialog.show();
        }
    }

    /**
     * Inflates the loading layout, starts its spinning animation and shows msg. The returned
     * dialog is not yet shown.
     */
    public Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progressdialog_no_deal, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.anim);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // The back key can close the loading dialog while a save is still running.
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }


    //开启预览 开启权限之后开启预览
    @NeedsPermission(value = {Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO})
    void startPreview(){

    }

    //录制状态监听
    private class MyRecordStattLister implements PLRecordStateListener{
        @Override
        public void onReady() {

        }

        @Override
        public void onDurationTooShort() {//时间太短
            // Recorder callbacks switch to the UI thread before touching toasts, the timer or
            // views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppContext.showToast("该视频段太短了！");
                }
            });
        }

        @Override
        public void onRecordStarted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The clock starts when the recorder confirms the section started, not when
                    // the button is tapped.
                    startTime();
                    AppContext.showToast("开始录制！");
                }
            });
        }

        @Override
        public void onRecordStopped() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pausing rather than stopping keeps timeSecond until the next beginSection
                    // resets it.
                    pauseTime();
                    AppContext.showToast("录制完成！");
                }
            });
        }

        @Override
        public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {

        }

        @Override
        public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {

        }

        @Override
        public void onRecordCompleted() {
        }

        @Override
        public void onError(int code) {

        }
    }

    /**
     * Receives the result of concatSections. Both outcomes run on the UI thread, close the loading
     * dialog and re-enable save.
     */
    private class MyPLVideoSaveListener implements PLVideoSaveListener{
        @Override
        public void onSaveVideoSuccess(final String filePath) {
            LogUtils.i("concat sections success filePath: " + filePath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hidDialog();
                    tv_make_save.setEnabled(true);
                    updataStatrUi(false);
                    AppContext.showToast("保存成功");
                    videoPath = filePath;//保存成功的路径
                    // The file is registered with MediaStore before the sections are deleted and
                    // the upload dialog is shown.
                    updateVideo(filePath);

                    if (mShortVideoRecorder != null) {
                        // Clears the recorded sections so the next recording starts empty.
                        mShortVideoRecorder.deleteAllSections();//删除所有片段
                    }
                    showUploadDialog(videoPath);
                }
            });
        }

        @Override
        public void onSaveVideoFailed(final int errorCode) {
            // 如果拼接的时候出错，只能重头再录制啦
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hidDialog();
                    tv_make_save.setEnabled(true);//重新设置可点击
                    updataStatrUi(false);
                    AppContext.showToast("保存失败");
                    // Nothing here deletes the sections, so save can be tapped again on the same
                    // sections.
                    videoPath = "";//重置
                }
            });
        }

        @Override
        public void onSaveVideoCanceled() {

        }

        @Override
        public void onProgressUpdate(float percentage) {

        }
    }

    private class MyPLFocusListener implements PLFocusListener{
        @Override
        public void onAutoFocusStart() {// ignore
        }

        @Override
        public void onAutoFocusStop() {// ignore
        }

        @Override
        public void onManualFocusStart(boolean success) {
            if (success) {
                LogUtils.i("manual focus begin success");
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
                params.leftMargin = mFocusIndicatorX;
                params.topMargin = mFocusIndicatorY;
                mFocusIndicator.setLayoutParams(params);
                mFocusIndicator.focus();
            } else {
                mFocusIndicator.focusCancel();
                LogUtils.i("manual focus not supported");
            }
        }

        @Override
        public void onManualFocusStop(boolean success) {
            LogUtils.i("manual focus end result: " + success);
            // Shows the success or failure state on the indicator once focusing finishes.
            if (success) {
                mFocusIndicator.focusSuccess();
            } else {
                mFocusIndicator.focusFail();
            }
        }

        @Override
        public void onManualFocusCancel() {
            LogUtils.i("manual focus canceled");
            mFocusIndicator.focusCancel();
        }
    }

}
