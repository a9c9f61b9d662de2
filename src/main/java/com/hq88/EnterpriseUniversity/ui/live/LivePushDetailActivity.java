/*
 * Runs the host side of a live broadcast: a camera preview, a stream pushed to a URL from the
 * server, an on-screen broadcast clock and an optional group chat panel. initView builds the push
 * config and the pusher, registers the surface callback and listeners, and opens the chat if a
 * group is given; initData then fetches the push URL and the viewer count. When the surface first
 * appears, preview starts behind a camera and audio permission check. The start button fetches the
 * current live status, and checkStatusPushLive decides whether to push. The stop, error and
 * lifecycle paths share the flags isStartPushLive, isRecording and isPause, the timer fields and
 * the start button icon, and each path resets these together.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.TribeUICustomSample;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.LiveDetailBean;
import com.hq88.EnterpriseUniversity.bean.LiveHostGetIntoLive;
import com.hq88.EnterpriseUniversity.bean.LivePeopleNumInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.TimeUtil;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.utils.PreferenceHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Pairs this class with LivePushDetailActivityPermissionsDispatcher. The code calls that
 * dispatcher so startPreview runs only once camera and audio are granted, and it routes the
 * outcome to the annotated methods below.
 */
@RuntimePermissions
public class LivePushDetailActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.camera_surface)
    SurfaceView cameraSurface;
    @Bind(R.id.iv_push_change_camera)
    ImageView ivPushChangeCamera;
    @Bind(R.id.tv_push_time)
    TextView tvPushTime;
    @Bind(R.id.iv_push_start)
    ImageView ivPushStart;
    /**
     * Visible only while no push is running. onPushStarted hides it, and onPushStoped and the stop
     * routines show it again.
     */
    @Bind(R.id.tv_push_stop)
    ImageView ivPushStop;
    /**
     * Holds the reply of the host-entry request. Its push URL is copied into pushUrl, and its
     * number fills the viewer label.
     */
    private LiveHostGetIntoLive liveHostGetIntoLive;
    /**
     * Read from the launching Intent and sent with every server request below. It stays null if
     * the Intent lacks the extra.
     */
    private String liveVideoUuid;
    /**
     * 直播推流SDK
     */
    private AlivcLivePusher mAlivcLivePusher = null;

    /**
     * Surface的状态
     */
    private SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;

    /**
     * 6.0权限申请
     */
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,};
    private static final int PERMISSION_REQUEST_CODE = 1;
    private final int PERMISSION_DELAY = 100;
    private boolean mHasPermission = false;
    /**
     * 聊天窗口
     */
    @Bind(R.id.live_chat_people_number_tv)
    TextView live_chat_people_number_tv;//直播间人数
    @Bind(R.id.container_ll)
    LinearLayout container_ll;//聊天布局
    private Animation anima_in, anima_out;
    /**
     * Chat group id from the Intent. It is parsed with Long.parseLong when the chat is built and
     * again on every member join or quit event, so a non-empty value must be numeric.
     */
    private String groupId;
    /**
     * Kept so that onDestroy can remove the exact listener object that initView added. It is null
     * when no chat was set up.
     */
    private IYWTribeChangeListener mTribeChangeListener;
    /**
     * 直播推流预览宽度
     */
    private int mPreviewWidth = 0;
    /**
     * 直播推流预览高度
     */
    private int mPreviewHeight = 0;
    private Surface mPreviewSurface;
    /**
     * Built and filled in initView before the pusher's init call receives it. Changing it after
     * init has no effect in the shown code.
     */
    private AlivcLivePushConfig mAlivcLivePushConfig;

    /**
     * Empty until the host-entry request succeeds. startPush in checkStatusPushLive uses whatever
     * value it holds at that moment, so pressing start before that reply arrives pushes to an
     * empty URL.
     */
    private String pushUrl = "";
    /**
     * Makes the start button a toggle. While false, startPushLive goes down the fetch-and-start
     * path; once true, the same button stops the push through peuseLive. It is set to true only
     * after startPush returns without throwing.
     */
    private boolean isStartPushLive = false;
    /**
     * finisPushActivity refuses to leave the screen while this is true. Only peuseLive and
     * doErrorStopLive clear it.
     */
    private boolean isRecording = false;//是否在直播（录制视频）
    private static final int cameraFrontFacing = 0;  ///前置摄像头 0 ；后置摄像头1
    private int resolution = 1;

    /**
     * Bitrate values passed to the push config in initView. MAX_BITTATE is the target and
     * BEST_BITTATE the initial rate. The minimum passed is MIN_BITTATE minus 200.
     */
    private static final int MIN_BITTATE = 600;// 最低视频码率
    private static final int MAX_BITTATE = 1200;// 最高视频码率
    private static final int BEST_BITTATE = 900;// 视频码率
    private static final int FRAME_RATE = 20; // 帧率
    private static final boolean SCREENORIENTATION = true;// 横竖屏切换
    /**
     * Action code sent by AsyncLiveUpdateLiveStatusTask. onClick sets 1 before starting and the
     * stop dialog sets 2, and onPostExecute acts only when it is 2.
     */
    private int status;

    //点击屏幕对焦相关
    private GestureDetector mDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * The timer and its task are created together in startTime. stopTime and pauseTime cancel and
     * null both, because a cancelled java.util.Timer cannot schedule again.
     */
    Timer timer;
    /**
     * Elapsed seconds. It is incremented on the Timer thread and read on the main thread by
     * MyHandler. stopTime resets it to 0, while pauseTime keeps it so that counting continues
     * after resume.
     */
    int timeSecond = 0;
    TimerTask timerTask;
    /**
     * Set by onPause only when a push was actually running. This way onResume resumes the pusher
     * only in that case.
     */
    private boolean isPause = false;
    /**
     * Created at the start of initView. stopTime and pauseTime post to it without a null check, so
     * they depend on initView having got that far.
     */
    private MyHandler handlerTime;


    private Map<String, Object> mConfigure = new HashMap<String, Object>();
    /*
     * 屏幕Surface回调
     */
    SurfaceHolder.Callback _CameraSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Preview starts only on the first creation. A surface recreated after being destroyed
            // just records RECREATED, and preview is not restarted here.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                // The pusher is null if an error path destroyed it. In that case no preview is
                // requested.
                if (mAlivcLivePusher != null) {
                    LivePushDetailActivityPermissionsDispatcher.startPreviewWithCheck(LivePushDetailActivity.this);
                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Every size or format change overwrites the state with CHANGED. A later destroy still
            // sets DESTROYED, so the recreate check above keeps working.
            mSurfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both detectors see every event. Returning true keeps the surface receiving the rest
            // of each gesture, which the detectors need in order to recognise taps and pinches.
            mDetector.onTouchEvent(event);
            mScaleDetector.onTouchEvent(event);

            return true;
        }
    };
    private float scaleFactor = 1.0f;

    /**
     * 放大和缩放
     */
    private ScaleGestureDetector.OnScaleGestureListener mScaleGestureDetector = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each scale event steps the zoom by a fixed amount instead of following the finger:
            // plus 0.5 while spreading and minus 2.0 while pinching, never below 1. For example,
            // three spreads take 1.0 to 1.5, 2.0 and 2.5, and one pinch event then gives 0.5,
            // which is clamped back to 1.0.
            if (detector.getScaleFactor() > 1) {
                scaleFactor += 0.5;
            } else {
                scaleFactor -= 2.0f;
            }
            if (scaleFactor <= 1.0f) {
                scaleFactor = 1.0f;
            }

            try {
                // The value is clamped to the pusher's maximum zoom and then truncated to int, so
                // a factor of 2.5 sets zoom 2. IllegalStateException from the pusher is swallowed,
                // so zooming simply does nothing in that case.
                if (scaleFactor >= mAlivcLivePusher.getMaxZoom()) {
                    scaleFactor = mAlivcLivePusher.getMaxZoom();
                }
                mAlivcLivePusher.setZoom((int) scaleFactor);
            } catch (IllegalStateException e) {
            }

            // Returning false marks the event as not handled. The detector then keeps measuring
            // getScaleFactor from the start of the gesture, so the sign test above reflects the
            // overall spread or pinch.
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    /**
     * 点击屏幕对焦
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;

    private GestureDetector.OnGestureListener mGestureDetector = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The tap is normalised to the 0..1 range of the surface. For example, a tap at (480,
            // 270) on a 960x540 surface focuses at (0.5, 0.5). A surface with zero size is skipped
            // to avoid dividing by zero.
            int width = cameraSurface.getWidth();
            int height = cameraSurface.getHeight();
            if (width > 0 && height > 0) {
                float x = e.getX() / width;
                float y = e.getY() / height;
                try {
                    mAlivcLivePusher.focusCameraAtAdjustedPoint(x, y, true);
                } catch (IllegalStateException e1) {
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 != null && e2 != null) {
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                }
            }
            return false;
        }
    };
    private OnRecordStatusListener mRecordStatusListener = new OnRecordStatusListener() {
        @Override
        public void onDeviceAttach() {

        }

        @Override
        public void onDeviceDetach() {
        }

        @Override
        public void onDeviceAttachFailed(int erroCode) {
        }

        @Override
        public void onSessionAttach() {
        }

        @Override
        public void onSessionDetach() {
        }

        @Override
        public void onIllegalOutputResolution() {
            AppContext.showToast("选择输出分辨率过大");
        }
    };
    private OnNetworkStatusListener mOnNetworkStatusListener = new OnNetworkStatusListener() {
        @Override
        public void onNetworkFree() {

        }

        @Override
        public void onNetworkBusy() {
            LogUtils.d("==== on network busy ====");
            AppContext.showToast("当前网络状态极差，已无法正常流畅直播，确认要继续直播吗？");

        }

        @Override
        public boolean onNetworkReconnectFailed() {
            AppContext.showToast("长时间重连失败，已不适合直播，请退出");
            return false;
        }

        @Override
        public void onConnectionStatusChange(int status) {
        }

    };

    private OnLiveRecordErrorListener mOnErrorListener = new OnLiveRecordErrorListener() {
        @Override
        public void onError(int errorCode) {
            switch (errorCode) {
                case -101:
                case -104:
                case -110:
                    stopTime();
                    stopTime();
                    showIllegalArgumentDialog("直播内部错误，请关闭后重试！");
                    break;
                case -22:
                case -12:
                case -5:
                    stopTime();
                    stopTime();
                    showIllegalArgumentDialog("直播内部错误，请关闭后重试！");
                    break;
                case -32:
                    stopTime();
                    showIllegalArgumentDialog("您已经在其他设备开启直播，请退出！");
                    break;
            }
        }

    };
    /**
     * Registered on the pusher in initView. The callbacks that show toasts or change views do that
     * work inside runOnUiThread.
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {

        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppContext.showToast("开始预览");
                }
            });
            LogUtils.d("onPreviewStarted");

        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            LogUtils.d("onPreviewStoped");
        }

        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            LogUtils.d("onPushStarted");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //推流开始
                    AppContext.showToast("直播开始");
                    // The stop button is hidden while pushing. onPushStoped shows it again.
                    ivPushStop.setVisibility(View.GONE);
                    //开始计时
                    startTime();

                }
            });
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            LogUtils.d("onPushPauesed");

        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            LogUtils.d("onPushResumed");


        }

        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    LogUtils.d("onPushStoped");
                    //推流已停止
                    ivPushStop.setVisibility(View.VISIBLE);

                    // Besides cancelling the timer, stopTime resets the elapsed seconds to zero
                    // and sets the label to 00:00:00.
                    stopTime();
                }
            });


        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {


        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {


        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr) {

        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps) {

        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {

        }
    };


    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {

        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
            if (error == null) {
                return;
            }
            Log.i("wh_fd", "错误code：" + error.getCode() + " 错误信息" + error.getMsg());
            LogUtils.d(error.getCode() + "");
            //摄像头打开失败
            if (error.getCode() == 268455939) {
                // For this one error code, only the exit-only dialog is shown. The pusher is not
                // stopped or destroyed on this path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showIllegalArgumentDialog("摄像头打开失败，请确认是否开启权限！");
                    }
                });
            } else {
                // Any other SDK error stops the clock, stops and destroys the pusher, and shows
                // the exit-only dialog. If stopPush throws, destroy and the null assignment are
                // skipped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopTime();
                        if (mAlivcLivePusher != null) {
                            try {
                                mAlivcLivePusher.stopPush();
                                //销毁推流器
                                mAlivcLivePusher.destroy();
                                // With the field nulled, onDestroy, onPause, onResume and the
                                // surface callback all skip the destroyed pusher.
                                mAlivcLivePusher = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showIllegalArgumentDialog("直播内部错误，请关闭后重试！");
                    }
                });
            }
        }
    };
    AlivcLivePushNetworkListener mPushNetworkListener = new AlivcLivePushNetworkListener() {

        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {

        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {

        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {

        }

        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {

        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {

        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {

        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {

        }
    };


    /**
     * Keeps the screen on while this Activity runs. It also reads liveVideoUuid and groupId from
     * the Intent, and both stay null when the extras are absent. The returned layout holds every
     * view the binder looks up.
     */
    @Override
    protected int getLayoutId() {
        //保持屏幕常亮
        TDevice.keepScreenLongLight(this, true);
        if (getIntent() != null) {
            liveVideoUuid = getIntent().getStringExtra("liveVideoUuid");
            groupId = getIntent().getStringExtra("groupId");

        }
        return R.layout.activity_live_push_detail;
    }

    /**
     * One handler serves the six clickable views wired by the view binder. It dispatches on the
     * view id.
     */
    @Override
    @OnClick({R.id.iv_push_change_camera, R.id.iv_push_start, R.id.tv_push_stop, R.id.iv_back_main, R.id.icon_live_chat_img, R.id.chat_close_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_main:
                finisPushActivity();
                break;
            case R.id.iv_push_change_camera:
                try {
                    if (mAlivcLivePusher != null) {
                        mAlivcLivePusher.switchCamera();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("切换摄像头出错！");

                }
                break;
            case R.id.iv_push_start:
                //提升体验 防止暴力连点
                if (TDevice.isFastDoubleClick()) {
                    // A second press right after the first is dropped. This check sits on top of
                    // the binder's own debounce.
                    return;
                }
                status = 1;
                // startPushLive either begins the fetch-and-start sequence or, when a push is
                // already running, stops it. The same button therefore toggles the broadcast.
                startPushLive();
                break;
            case R.id.tv_push_stop:
                //确认结束直播
                showStopLiveDialog();
                break;
            //直播聊天
            case R.id.icon_live_chat_img:
                // setAnimation attaches the slide-in animation, which plays as the chat panel
                // becomes visible. The close branch does the same with the slide-out animation
                // before hiding the panel.
                anima_in = AnimationUtils.loadAnimation(LivePushDetailActivity.this, R.anim.push_left_in);
                container_ll.setAnimation(anima_in);
                container_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.chat_close_img:
                anima_out = AnimationUtils.loadAnimation(LivePushDetailActivity.this, R.anim.push_right_out);
                container_ll.setAnimation(anima_out);
                container_ll.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * 暂停直播
     */
    private void peuseLive() {
        // Stops the push, then resets everything the start path relies on: the clock, both flags
        // and the start icon. The next press then begins a fresh start sequence. A failure in
        // stopPush is only logged and the reset still happens. With a null pusher, nothing is
        // reset and no toast appears.
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.stopPush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivPushStop.setVisibility(View.VISIBLE);

            AppContext.showToast("直播停止");
            stopTime();
            isStartPushLive = false;
            isRecording = false;
            ivPushStart.setImageResource(R.drawable.btn_push_start);
        }
    }

    /**
     * 出错时停止推流并重置状态
     */
    private void doErrorStopLive() {
        // Same reset as peuseLive but without the toast, so an error stop is not announced as a
        // normal stop.
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.stopPush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivPushStop.setVisibility(View.VISIBLE);

            stopTime();
            isStartPushLive = false;
            isRecording = false;
            ivPushStart.setImageResource(R.drawable.btn_push_start);
        }
    }

    /**
     * 完成退出直播间动作
     */
    private void finisPushActivity() {
        // Once the exit-only error dialog is up, back presses and the back button do nothing.
        // Leaving then goes through that dialog's exit button.
        if (isShowIllegalArgumentDialog) {
            return;
        }
        // While recording, leaving is refused with a toast, so the push has to be stopped with the
        // start button first. Otherwise the Activity finishes.
        if (isRecording) {
            showPesueLiveToast();
            return;
        } else {
            finish();
        }
    }

    /**
     * 停止直播
     */
    private void showStopLiveDialog() {
        // Confirming sets status to 2 and sends it to the server through stopLive. The screen
        // finishes only after the server accepts, inside AsyncLiveUpdateLiveStatusTask. Cancelling
        // just closes the dialog.
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 2;
                stopLive();

                // The three boolean preference flags are written as soon as the user confirms,
                // before the server replies.
                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushLiveList", true);
                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushBackList", true);
                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushMineLiveList", true);

                dialog.dismiss();
            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        dialog.show();
    }

    /**
     * 再点击退出按钮提示直播停止
     */
    private void showPesueLiveToast() {
        AppContext.showToast("请先暂停直播！");
    }

    /**
     * 暂停直播
     */
    private void showPesueLiveDialog() {
        // Unlike the stop dialog, confirming here stops the push locally through peuseLive and
        // finishes at once, without sending status 2.
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText("正在直播中，确定要退出吗？");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 2;
                dialog.dismiss();

                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushLiveList", true);
                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushBackList", true);
                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushMineLiveList", true);

                peuseLive();
                finish();

            }
        });
        dialog.setCancelButtonText("继续直播");
        dialog.setSureButtonText("退出");
        dialog.show();
    }

    /**
     * 停止直播
     */
    private void stopLive() {
        // The loading dialog is kept in the inherited dialog field, which hidDialog later closes.
        // The task reads status when it runs, so status must be set before this call.
        dialog = createLoadingDialog(mContext, getString(R.string.loading));
        dialog.show();
        new AsyncLiveUpdateLiveStatusTask().execute();
    }

    @Override
    public void initView() {
        Log.i("wh_fd", "initView==11111");
        //注意：内部逻辑都需要放在try-catch里

        try {
            // handlerTime has to exist before any timer message is posted. Its Handler binds to
            // the looper of the thread running initView.
            handlerTime = new MyHandler();
            // Registering the surface callback is what later triggers preview, through
            // surfaceCreated.
            cameraSurface.getHolder().addCallback(_CameraSurfaceCallback);
            cameraSurface.setOnTouchListener(mOnTouchListener);
            mDetector = new GestureDetector(cameraSurface.getContext(), mGestureDetector);
            mScaleDetector = new ScaleGestureDetector(cameraSurface.getContext(), mScaleGestureDetector);
            //初始化配置信息，所有参数在此配置
            mAlivcLivePushConfig = new AlivcLivePushConfig();
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
            mAlivcLivePushConfig.setTargetVideoBitrate(MAX_BITTATE);
            // The minimum bitrate is 600 minus 200, which is 400. The target is 1200 and the
            // initial rate 900.
            mAlivcLivePushConfig.setMinVideoBitrate(MIN_BITTATE - 200);
            mAlivcLivePushConfig.setInitialVideoBitrate(BEST_BITTATE);
            mAlivcLivePushConfig.setBeautyOn(true);
            mAlivcLivePushConfig.setBeautyWhite(10);//美白 0---100
            mAlivcLivePushConfig.setBeautyBuffing(10);//磨皮 0---100
            mAlivcLivePushConfig.setBeautyBrightness(10);//亮度 0--100
            mAlivcLivePushConfig.setBeautyRuddy(5);//红润 0--100
            mAlivcLivePushConfig.setBeautySaturation(20);//饱和度0--100
            mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);//横屏home右边
            mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
            Log.i("wh_fd", "initView==2222");
            //推流器实例化
            mAlivcLivePusher = new AlivcLivePusher();
            Log.i("wh_fd", "initView==2222==============================22222");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wh_fd", "Exception==111=" + e.getMessage());
        }
        Log.i("wh_fd", "initView==3333=====================33333");
        try {
            // init runs after the config is complete and before the listeners are set. It receives
            // the application context rather than the Activity.
            mAlivcLivePusher.init(getApplicationContext(), mAlivcLivePushConfig);
            Log.i("wh_fd", "initView==3333=====================4444444444 groupId = " + groupId);

            mAlivcLivePusher.setLivePushInfoListener(mPushInfoListener);
            mAlivcLivePusher.setLivePushErrorListener(mPushErrorListener);
            mAlivcLivePusher.setLivePushNetworkListener(mPushNetworkListener);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wh_fd", "Exception==222=" + e.getMessage());
            LogUtils.d(e.toString());
        }
        Log.i("wh_fd", "initView==3333");
        //横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //初始化聊天窗口
        if (!StringUtils.isEmpty(groupId)
                && PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isAlLogined")) {
            //自定义fragment片段，可根据会话页面内不同的参数类型来自定义Fragment
            // TribeUICustomSample为自定义的fragment示例类
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
                    TribeUICustomSample.class);
            // The chat opens only for a non-empty groupId and when the stored login flag is true.
            // The group chat fragment is added into container_fl.
            Fragment conversationFragment = LoginSampleHelper.getInstance().getIMKit().getTribeChattingFragment(Long.parseLong(groupId));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fl, conversationFragment)
                    .commit();
            // Refreshes the viewer count whenever a member joins or quits. Events from other
            // groups are filtered out by comparing tribe ids.
            LoginSampleHelper.getInstance().getIMKit().getTribeService().addTribeListener(mTribeChangeListener = new IYWTribeChangeListener() {

                @Override
                public void onTribeInfoUpdated(YWTribe ywTribe) {

                }

                @Override
                public void onTribeManagerChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {

                }

                @Override
                public void onInvite(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                    LogUtils.w("onInvite---- ");
                }

                @Override
                public void onUserRemoved(YWTribe ywTribe, YWTribeMember ywTribeMember) {

                }

                @Override
                public void onUserJoin(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                    LogUtils.w("有用户加入 --- ");
                    if (ywTribe.getTribeId() == Long.parseLong(groupId)) {
                        //群用户修改
                        new AsyncupdateNumberAndEndTimeTask().execute();
                    }
                }

                @Override
                public void onUserQuit(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                    LogUtils.w("有用户退出 --- ");
                    if (ywTribe.getTribeId() == Long.parseLong(groupId)) {
                        //群用户修改
                        new AsyncupdateNumberAndEndTimeTask().execute();
                    }
                }

                @Override
                public void onTribeRoleChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {

                }

                @Override
                public void onTribeDestroyed(YWTribe ywTribe) {

                }

            });
        }
        Log.i("wh_fd", "initView==4444");

    }

    @Override
    public void initData() {

        // The host-entry request sets pushUrl and the viewer label. The count request sets the
        // label again. Both run as AsyncTasks with results delivered on the main thread.
        Log.i("wh_fd", "initData==1111");
        //主播进入直播间接口
        new AsyncHostGetILiveInfoTask().execute();
        new AsyncupdateNumberAndEndTimeTask().execute();
        Log.i("wh_fd", "initData==2222");

    }

    /**
     * Resumes only a push that onPause paused. It unmutes and restarts the clock from the kept
     * timeSecond.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAlivcLivePusher != null) {
            try {
                if (isPause) {
                    isPause = false;
                    mAlivcLivePusher.resume();//后台推流转上屏供编码压缩推流
                    mAlivcLivePusher.setMute(false);
                    startTime();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only an active push is muted and paused. The clock pauses without resetting its seconds, and
     * isPause records this for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mAlivcLivePusher != null) {
            try {
                if (mAlivcLivePusher.isPushing()) {
                    mAlivcLivePusher.setMute(true);
                    mAlivcLivePusher.pause();
                    pauseTime();//停止计时
                    isPause = true;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    //开始直播,更新直播状态。要初始化直播参数，监听网络等待状态
    private void startPushLive() {
        // The start button is disabled and a loading dialog is shown while AsyncLiveInfoTask
        // fetches the live status. Its onPostExecute re-enables the button and hands the status to
        // checkStatusPushLive.
        if (!isStartPushLive) {
            ivPushStart.setEnabled(false);
            dialog = createLoadingDialog(mContext, "正在开始直播...");
            //首先获取直播详情！
            dialog.show();
            new AsyncLiveInfoTask().execute();

        } else {
            peuseLive();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches the request code and calls startPreview, onCameraDenied or
        // onCameraNeverAskAgain according to the grant results.
        LivePushDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 开始预览
     */
    @NeedsPermission({
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,})
    void startPreview() {
        // Runs only once both permissions are granted. It attaches the preview to cameraSurface
        // and turns on auto focus. Argument and state exceptions are logged, so a failed preview
        // leaves the screen open with no picture.
        try {
            //开始预览view surfaceView
            mAlivcLivePusher.startPreview(cameraSurface);
            //开启自动对焦
            mAlivcLivePusher.setAutoFocus(true);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @OnShowRationale({
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,})
    void showRationaleForCamera(PermissionRequest request) {
        // The rationale dialog must end in proceed or cancel on the request. Here, refusing also
        // closes the screen.
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }


    @OnPermissionDenied({
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,})
    void onCameraDenied() {
        // Without camera and audio the screen has nothing to push, so a denial closes it.
        AppContext.showToast(R.string.permission_camera_denied);
        finish();
    }


    @OnNeverAskAgain({
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,})
    void onCameraNeverAskAgain() {
        AppContext.showToast(R.string.permission_camera_never_askagain);
        finish();
    }

    /**
     * The dialog is not cancelable, so the user has to pick one of the two buttons and the request
     * always gets an answer.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                        finish();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * Set when the exit-only dialog appears and never cleared. From then on, finisPushActivity
     * ignores every back press.
     */
    private boolean isShowIllegalArgumentDialog = false;

    /**
     * 显示错误提示，只能退出直播间
     *
     * @param message
     */
    public void showIllegalArgumentDialog(String message) {
        // The confirm button is hidden, leaving only the exit button. That button stops any push,
        // writes the three preference flags and finishes.
        isShowIllegalArgumentDialog = true;
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText(message);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // peuseLive does nothing when an error path has already nulled the pusher.
                peuseLive();

                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushLiveList", true);
                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushBackList", true);
                PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushMineLiveList", true);
                finish();
            }
        });
        dialog.setbtnSureVisibility(View.GONE);
        dialog.setCancelButtonText("退出");
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The chat listener is removed from the IM tribe service so that it stops calling into
        // this finished Activity. The pusher is destroyed only if no error path already did so.
        super.onDestroy();
        if (mTribeChangeListener != null) {
            LoginSampleHelper.getInstance().getIMKit().getTribeService().removeTribeListener(mTribeChangeListener);
            mTribeChangeListener = null;
        }

        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.destroy();
            mAlivcLivePusher = null;
        }

    }

    @Override
    public void onBackPressed() {
        /**
         * 没有结束直播时，结束当前页面！
         *
         */
        finisPushActivity();
    }


    /**
     * 开始直播
     */
    private final class AsyncLiveInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Posts uuid and ticket, taken from the base activity, together with liveVideoUuid as
            // form pairs to the live-detail endpoint. Any exception leaves result null.
            String result = null;
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("uuid", uuid);
                paramMap.put("ticket", ticket);
                paramMap.put("liveVideoUuid", liveVideoUuid);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (!paramMap.isEmpty()) {
                    Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_liveDetail), nameValuePairs);
                LogUtils.d("直播详情:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The button is re-enabled before parsing, so it works again even if the reply
                // cannot be parsed.
                ivPushStart.setEnabled(true);

                LiveDetailBean liveDetailBean = JsonUtil.parseBean(result, LiveDetailBean.class);
                Log.i("wh_fd", "开始直播时先获取直播状态==" + liveDetailBean.getGroupId());

                // Code 1000 counts as success, and the returned live status chooses the branch in
                // checkStatusPushLive. Otherwise the server message is shown and the loading
                // dialog closes after 500 ms.
                if (liveDetailBean != null && liveDetailBean.getCode() == 1000) {
                    int rtnStatus = liveDetailBean.getLiveVideoStatus();
                    checkStatusPushLive(rtnStatus);
                } else {
                    AppContext.showToast(liveDetailBean.getMessage());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hidDialog();
                        }
                    }, 500);
                }

            } catch (Exception e) {
                // A null or unparsable reply ends up here. It shows a server-failed toast and
                // closes the dialog after 500 ms.
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.showToast(R.string.server_failed);
                        hidDialog();
                    }
                }, 500);
            }
        }
    }

    /**
     * Creates the timer and task only if they are absent, then ticks once a second starting now.
     * Each tick increments timeSecond on the Timer thread and posts message 0 to refresh the
     * label. If the task is already scheduled, schedule throws and the catch only logs it.
     */
    private void startTime() {

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    timeSecond++;
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = timeSecond;
                    handlerTime.sendMessage(message);

                }
            };
        }
        if (timer != null && timerTask != null) {
            try {
                timer.schedule(timerTask, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the seconds to 0 and posts message 1 so the label shows 00:00:00. It then cancels
     * both timer and task, so the next startTime builds new ones.
     */
    private void stopTime() {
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

    /**
     * Like stopTime but keeps timeSecond. The label freezes at the current time, and startTime
     * later continues counting from it.
     */
    private void pauseTime() {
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
     * Message codes: 0 is a tick, 1 a reset and 2 a pause. dispatchMessage is overridden directly,
     * so every message takes this path. A null label after unbind makes it return early.
     */
    private class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            if (tvPushTime == null) {
                return;
            }
            if (msg.what == 0) {
                tvPushTime.setVisibility(View.VISIBLE);
                // The label is formatted from the field timeSecond, not from msg.arg1.
                tvPushTime.setText(TimeUtil.secToTime(timeSecond));
            } else if (msg.what == 1) {
                tvPushTime.setText("00:00:00");
            } else if (msg.what == 2) {
                tvPushTime.setVisibility(View.VISIBLE);
                tvPushTime.setText(TimeUtil.secToTime(timeSecond));
            }
        }
    }

    /**
     * 获取直播已经开始 未到结束时间 并且是初次进入 开始推流
     */
    private void checkStatusPushLive(int rtnStatus) {
        //判断当前直播状态 0未开始 1直播中 2已结束（手动结束或者到时间了）
        switch (rtnStatus) {
            // Statuses 0 and 3 start pushing to pushUrl. If startPush throws, the dialog closes, a
            // toast appears and no flag changes.
            case 0:
            case 3:
                //开启推流
                try {
                    mAlivcLivePusher.startPush(pushUrl);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    hidDialog();
                    AppContext.showToast(R.string.server_failed);
                    return;
                }
                // Both flags turn true only after startPush succeeds, so the next press of the
                // start button stops the push.
                isStartPushLive = true;
                isRecording = true;
                // The dialog close and the switch to the pause icon are delayed by 1000 ms after
                // startPush returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidDialog();
                        ivPushStart.setImageResource(R.drawable.btn_push_pasu);
                        ivPushStart.setEnabled(true);

                    }
                }, 1000);
                return;
            // Status 1 tears down locally. The clock stops, the pusher is stopped, destroyed and
            // nulled, and the exit-only dialog reports a live session on another device.
            case 1:
                hidDialog();
                stopTime();


                if (mAlivcLivePusher != null) {
                    mAlivcLivePusher.stopPush();
                    mAlivcLivePusher.destroy();
                    mAlivcLivePusher = null;
                }
                showIllegalArgumentDialog("您已经在其他设备开启直播，请退出！");

                return;
            // Status 2 tears down the same way, with a message that the broadcast has ended.
            case 2:
                hidDialog();
                stopTime();

                if (mAlivcLivePusher != null) {
                    mAlivcLivePusher.stopPush();
                    mAlivcLivePusher.destroy();
                    mAlivcLivePusher = null;

                }
                showIllegalArgumentDialog("该直播已结束，请退出！");
                return;
            // Any other status only closes the loading dialog and leaves the flags as they were.
            default:
                hidDialog();
                return;

        }
    }


    /**
     * 停止/开始直播
     */
    private final class AsyncLiveUpdateLiveStatusTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("uuid", uuid);
                paramMap.put("ticket", ticket);
                paramMap.put("liveVideoUuid", liveVideoUuid);
                // status is read when the task runs. For the stop path it is 2, which the dialog
                // set before calling stopLive.
                paramMap.put("status", status + "");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (!paramMap.isEmpty()) {
                    Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_updateLiveStatus), nameValuePairs);
                LogUtils.d("开始/结束直播:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Entity entity = JsonUtil.parseBean(result, Entity.class);
                if (entity != null && entity.getCode() == 1000) {

                    /**
                     * 更新直播状态
                     * 直播状态：(0-未开始，1-直播中，2-已结束)
                     */

                    /**
                     * 1、开始直播 ；2、结束直播
                     */
                    if (status == 1) {
                    } else if (status == 2) {
                        // On success with status 2, the clock and push stop and the screen
                        // finishes. A success for status 1 does nothing here.
                        hidDialog();
                        stopTime();

                        if (mAlivcLivePusher != null) {
                            try {
                                mAlivcLivePusher.stopPush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        finish();
                    }

                } else {
                    // On failure, the server message or a generic text is shown and the dialog
                    // closes after 500 ms. The push keeps running and the screen stays open.
                    AppContext.showToast(entity != null ? entity.getMessage() : getString(R.string.server_failed));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hidDialog();
                        }
                    }, 500);
                }

            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidDialog();
                    }
                }, 500);
            }
        }
    }

    /**
     * 主播进入直播间获取直播详情
     */
    private final class AsyncHostGetILiveInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Same form pairs as the live-detail request, sent to the host-entry endpoint.
            String result = null;
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("uuid", uuid);
                paramMap.put("ticket", ticket);
                paramMap.put("liveVideoUuid", liveVideoUuid);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (!paramMap.isEmpty()) {
                    Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_hostGetIntoLive), nameValuePairs);
                LogUtils.d("主持人直播详情:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.i("wh_fd", "主播进入直播间获取直播详情==1111");
                liveHostGetIntoLive = JsonUtil.parseBean(result, LiveHostGetIntoLive.class);

                // Success stores the push URL and shows the viewer count. A non-1000 code, or a
                // null reply that fails below, closes the screen after 500 ms.
                if (liveHostGetIntoLive != null && liveHostGetIntoLive.getCode() == 1000) {
                    pushUrl = liveHostGetIntoLive.getPushStreamUrl();
                    live_chat_people_number_tv.setText(liveHostGetIntoLive.getNumber());
                    Log.i("wh_fd", "主播进入直播间获取直播详情==1000");

                } else {
                    AppContext.showToast(liveHostGetIntoLive.getMessage());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("wh_fd", "Exception==333=");
                            hidDialog();
                            finish();
                        }
                    }, 500);
                }

            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("wh_fd", "Exception==444=");
                        hidDialog();
                        finish();
                    }
                }, 500);
            }
        }
    }


    /**
     * 获取人数
     */
    private final class AsyncupdateNumberAndEndTimeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("uuid", uuid);
                paramMap.put("ticket", ticket);
                paramMap.put("liveVideoUuid", liveVideoUuid);
                // Besides the usual three fields, the count request sends isUpdateOnlineTime set
                // to 1.
                paramMap.put("isUpdateOnlineTime", "1");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (!paramMap.isEmpty()) {
                    Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_refreshOnlineNumber), nameValuePairs);
                LogUtils.w("获取观看人数请求：" + liveVideoUuid);
                LogUtils.d("获取观看人数:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.i("wh_fd", "AsyncupdateNumberAndEndTimeTask==11111");
                LivePeopleNumInfo liveNumber = JsonUtil.parseBean(result, LivePeopleNumInfo.class);
                // A failed or unparsable reply leaves the label unchanged. This task may run on
                // every join or quit event.
                if (liveNumber == null || liveNumber.getCode() != 1000) {
                    Log.i("wh_fd", "Exception==666=");
                    return;
                }
                live_chat_people_number_tv.setText(liveNumber.getNumber());
                Log.i("wh_fd", "AsyncupdateNumberAndEndTimeTask==2222");
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("wh_fd", "Exception==555=");
            }
        }
    }

}
