/*
 * Plays a live stream in a 16:9 video area above a tab pager, and follows the broadcast's status.
 * initData starts AsyncLiveVedioTask, which fetches the stream address into url and calls
 * startConnUrl to prepare and play it. When the player completes or reports an error,
 * AsyncCheckLiveStatusTask fetches the status, and one of the two checkStatusPushLive methods
 * updates the overlays and the detail fragment and, unless the broadcast has ended, schedules
 * another replay. The shared flags liveStopped and isNoTosat decide whether those replays happen
 * and whether toasts appear. Taps on the video toggle the control layer, which hideThread hides
 * through mHandler 3 s later; in landscape a vertical drag on the right half changes the music
 * volume.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer.MediaPlayerBufferingUpdateListener;
import com.alivc.player.MediaPlayer.MediaPlayerCompletedListener;
import com.alivc.player.MediaPlayer.MediaPlayerErrorListener;
import com.alivc.player.MediaPlayer.MediaPlayerFrameInfoListener;
import com.alivc.player.MediaPlayer.MediaPlayerPreparedListener;
import com.alivc.player.MediaPlayer.MediaPlayerSeekCompleteListener;
import com.alivc.player.MediaPlayer.MediaPlayerStopedListener;
import com.alivc.player.MediaPlayer.MediaType;
import com.alivc.player.MediaPlayer.VideoScalingMode;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.TribeUICustomSample;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.LiveDetailBean;
import com.hq88.EnterpriseUniversity.util.CleanLeakUtils;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWatchdog;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Implements InterLiveDetailInfo through setMainImage and setliveStauts, so those two can be
 * called from outside to show the cover image or a status banner.
 */
public class LiveDetailActivity extends BaseActivity implements InterLiveDetailInfo {
    private static final String TAG = "LiveDetailActivity";
    /**
     * These fields are package-private because LiveDetailActivity$$ViewBinder assigns them
     * directly; making them private would stop that binder from compiling.
     */
    @Bind(R.id.sv_Video) SurfaceView mSurfaceView;
    @Bind(R.id.myprogress) ProgressBar myprogress;
    @Bind(R.id.rl_progress_before_play) RelativeLayout rlProgressBeforePlay;
    @Bind(R.id.fl_video) FrameLayout flVideo;
    @Bind(R.id.iv_back_playing_p) ImageView ivBackPlayingP;
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.tv_video_title) TextView tvVideoTitle;
    @Bind(R.id.rl_title) RelativeLayout rlTitle;
    @Bind(R.id.bt_lock) ImageButton btLock;
    @Bind(R.id.rl_center) RelativeLayout rlCenter;
    @Bind(R.id.bt_play_portrait) ImageButton btPlayPortrait;
    @Bind(R.id.sb_video) SeekBar sbVideo;
    @Bind(R.id.tv_video_total) TextView tvVideoTotal;
    @Bind(R.id.tv_video_time) TextView tvVideoTime;
    @Bind(R.id.bt_screen) ImageButton btScreen;
    @Bind(R.id.ll_bottom) LinearLayout llBottom;
    @Bind(R.id.rl_video) RelativeLayout rlVideo;
    @Bind(R.id.fl_content) LinearLayout flContent;
    @Bind(R.id.rl_root) RelativeLayout rlRoot;
    @Bind(R.id.rl_video_bein) RelativeLayout rl_video_bein;
    @Bind(R.id.rl_control_p) RelativeLayout rl_control_p;
    @Bind(R.id.rl_state_change) RelativeLayout rl_state_change;
    @Bind(R.id.bt_lock_1) ImageButton bt_lock_1;
    @Bind(R.id.rl_prepare) RelativeLayout rl_prepare;
    @Bind(R.id.iv_prepare_paly) ImageView iv_prepare_paly;
    @Bind(R.id.ll_volume_change) LinearLayout ll_volume_change;
    @Bind(R.id.tv_volume_change) TextView tv_volume_change;
    @Bind(R.id.ll_brightness_change) LinearLayout ll_brightness_change;
    @Bind(R.id.tv_brightness_change) TextView tv_brightness_change;
    @Bind(R.id.iv_video_img) ImageView iv_video_img;
    @Bind(R.id.tabs) PagerSlidingTabStrip tabs;
    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.rl_live_stauts) RelativeLayout rl_live_stauts;
    @Bind(R.id.tv_live_stauts) TextView tv_live_stauts;
    private int currentTabIndex;
    /**
     * Holds the window attributes taken in initView. updateBrightness edits this object and
     * reapplies it, and onScroll reads its screenBrightness, so initView must run before either of
     * them.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Set only in onConfigurationChanged, so it follows the orientation the system has applied,
     * not the one requested in onClick. The back handling, the completion listener and the volume
     * gesture all read it.
     */
    private boolean landscape = false;// 横竖屏
    private AliVcMediaPlayer mPlayer;//阿里云播放器
    private boolean isSilent = false;
    private boolean isFullScreen = false;
    /**
     * Chooses the handler AsyncCheckLiveStatusTask calls. True selects the silent
     * checkStatusPushLiveNoTosat, which the error retry uses; false selects checkStatusPushLive
     * with toasts, which the completion listener uses.
     */
    boolean isNoTosat = true;//是否提示直播状态
    /**
     * While true, taps only toggle bt_lock_1 and drags are ignored. changeControlLayer resets it
     * whenever the layout is portrait.
     */
    private boolean lock;
    private int liveVideoStatus;
    /**
     * Becomes true when a status check reports 2 (ended). The error retry and the delayed replays
     * test it, so no reconnect follows an ended broadcast. Only the play button on the prepare
     * overlay sets it back to false.
     */
    private boolean liveStopped = false;
    private NetWatchdog netWatchdog;
    /**
     * Refreshed by getScreenSize at start and on each configuration change. screenHeight sets the
     * size of a volume step, and pixels_X splits the screen into halves for the gesture.
     */
    private int screenHeight, screenWidth, pixels_X;
    private AudioManager mAudioManager;
    private int controlTime;
    private boolean isControlTime = false;
    private GestureDetector gestureDetector;
    /**
     * Stream address filled in by AsyncLiveVedioTask. It stays empty until that request succeeds,
     * and start hands the player whatever it holds at that moment.
     */
    private String url = "";
    private LiveDetailBean liveDetailUrl;
    private MyPagerAdapter adapter;
    private String liveVideoUuid;
    private String groupId;
    private boolean mMute = false;
    /**
     * Tab titles. The second (chat) entry is added only when a groupId is present and the stored
     * logged-in flag is set, and MyPagerAdapter takes its page count from this array.
     */
    private String[] itemList;
    private IYWTribeService mTribeService;
    /**
     * Read only by the hide message in mHandler, where it must be true for the control layer to be
     * hidden.
     */
    private boolean flag_pop = true;//是否显示弹出框
    /**
     * Assigned by MyPagerAdapter.getItem when page 0 is created. It stays null until the pager
     * builds that page, which is why every use below checks it first.
     */
    LiveDetailInfoFragment liveDetailInfoFragment;
    @Override
    @OnClick({R.id.bt_lock, R.id.bt_lock_1, R.id.iv_back_playing_p, R.id.iv_back, R.id.iv_prepare_paly, R.id.iv_prepare_back, R.id.bt_screen, R.id.bt_play_portrait})
    public void onClick(View view) {
        // Single handler for the eight bound clickable views, chosen by view id.
        switch (view.getId()) {
            case R.id.bt_screen://横竖屏切换
                LogUtils.e("screen:" + getRequestedOrientation());
                // This only requests an orientation; landscape and the rlVideo size change later,
                // in onConfigurationChanged, not here.
                if (!landscape) {//竖屏到横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {//横屏到竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_back://返回
            case R.id.iv_back_playing_p:
            case R.id.iv_prepare_back:
                // In landscape every back control first returns to portrait and keeps the screen
                // open; only a press in portrait finishes it.
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//横屏到竖屏
                    return;
                }
                finish();
                break;
            case R.id.bt_lock://播放按钮锁住
                // Locking hides the control layer and leaves bt_lock_1 as the only visible control
                // until it is tapped.
                lock = true;
                bt_lock_1.setVisibility(View.VISIBLE);
                rl_control_p.setVisibility(View.GONE);
                break;
            case R.id.bt_lock_1:
                lock = false;
                bt_lock_1.setVisibility(View.GONE);
                rl_control_p.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_play_portrait:
                doPlayPorrtait();
                break;
            case R.id.iv_prepare_paly://播放
                // Clearing liveStopped before replay lets the error retry and the status-driven
                // replays run again after an ended status had stopped them.
                rl_prepare.setVisibility(View.GONE);
                rl_control_p.setVisibility(View.VISIBLE);
                liveStopped = false;
                setMaxBufferDuration();
                replay();
                if(mMute){
                    mPlayer.setMuteMode(mMute);
                }
                // The loading spinner stays visible until onPrepared hides it or a buffering
                // update of 95 or more does.
                rlProgressBeforePlay.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout id, this reads liveVideoUuid and groupId from the launching
        // intent. Both stay null when the extras are missing, and a null groupId leaves the chat
        // tab out.
        TDevice.keepScreenLongLight(this, true);
        if (getIntent() != null) {
            liveVideoUuid = getIntent().getStringExtra("liveVideoUuid");
            groupId = getIntent().getStringExtra("groupId");
        }
        setTag(TAG);
        return R.layout.activity_live_detail;
    }

    @Override
    public void initView() {
        // lp and mAudioManager are taken first because the gesture code created next reads both.
        // initFragment uses the groupId read in getLayoutId.
        lp = getWindow().getAttributes();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        initFragment();
        initmMerticsLayout();
        initVodPlayer();
        initListen();
    }

    @Override
    public void initData() {
        // This only fetches the stream address; playback starts from that task's onPostExecute.
        new AsyncLiveVedioTask().execute();
    }

    private void initFragment() {
        currentTabIndex = 0;
        // The chat tab needs both a non-empty group id and the stored logged-in flag; otherwise
        // the pager shows the detail tab alone.
        if (StringUtils.isEmpty(groupId) || !PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isAlLogined")) {
            itemList = new String[]{"直播详情"};
        } else {
            itemList = new String[]{"直播详情", "互动聊天"};
        }
        adapter = new MyPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), itemList);
        pager.setAdapter(adapter);
        // 4 dp converted to pixels at the current density, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
    }

    private void initListen() {
        // Touches on the video area go to MyGestureDetector. Returning its result lets onDown,
        // which returns true, claim the gesture so the scroll events that follow are delivered.
        rlVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Toggles on isPlaying: a playing stream is stopped and the icon swapped, otherwise the icon
     * is swapped and replay reconnects. Any player exception is printed, and the hide timer is
     * still reset below. removeCallbacks clears the post made inside the try, so only one hide
     * stays queued.
     */
    private void doPlayPorrtait() {
        try {
            if(mPlayer.isPlaying()){
                btPlayPortrait.setImageResource(R.drawable.play_pause_p);
                mPlayer.stop();
            }else{
                btPlayPortrait.setImageResource(R.drawable.live_start_p);
                LogUtils.d("=================replay+===============================");
                replay();
            }
            mHandler.postDelayed(hideThread, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacks(hideThread);
        mHandler.postDelayed(hideThread, 3000);
    }

    //最大缓存时间设置
    private void setMaxBufferDuration() {
        // Parses the fixed text "8000" and passes it to the player. A parse failure would leave 0,
        // which is still applied; a negative value or a null player skips the call.
        int maxBufferDuration = 0;
        //最大缓存时间
        try {
            maxBufferDuration = Integer.valueOf("8000");
        } catch (Exception e) {
        }
        if (maxBufferDuration < 0) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.setMaxBufferDuration(maxBufferDuration);
        }
    }

    /**
     * Sizes the video area to the full screen width at 16:9 with integer division, e.g. a width of
     * 1080 px gives 1080 * 9 / 16 = 607 px of height.
     */
    private void initmMerticsLayout() {
        getScreenSize();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
        params.width = screenWidth;
        params.height = params.width * 9 / 16;
        rlVideo.setLayoutParams(params);
        // Flips the control layer's starting state. Only the branch that shows it schedules
        // hideThread, since a hidden layer has nothing to hide.
        if (rl_control_p.getVisibility() == View.VISIBLE) {
            rl_control_p.setVisibility(View.INVISIBLE);
        } else {
            rl_control_p.setVisibility(View.VISIBLE);
            mHandler.postDelayed(hideThread, 3000);
        }
        // The prepare overlay stays up until onPrepared or a status handler changes it.
        rl_prepare.setVisibility(View.VISIBLE);
        rlVideo.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pixels_X = dm.widthPixels;
    }

    private void initVodPlayer() {
        // The callback is registered before the player exists. The null checks skip any surface
        // event that arrives before creation or after a failed creation.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                LogUtils.e("surfaceCreated ");
                if (mPlayer != null) {
                    // A recreated surface, for example after the screen comes back to the
                    // foreground, is handed to the player again.
                    mPlayer.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                LogUtils.e("surfaceChanged ");
                if (mPlayer != null) {
                    mPlayer.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtils.e("surfaceDestroyed ");
            }
        });
        // Catching Throwable also covers Errors such as a failed native library load. In that case
        // the screen shows a toast, finishes and returns with mPlayer still null, which the null
        // checks in start, stop, resume and destroy_2 handle.
        try {
            mPlayer = new AliVcMediaPlayer(this, mSurfaceView);
        } catch (Throwable e) {
            AppContext.showToast("您的手机暂时不支持直播！");
            finish();
            return;
        }
        // Every listener below is attached once here and lives as long as this player instance.
        mPlayer.setMediaType(MediaType.Live);
        mPlayer.setVideoScalingMode(VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        //准备成功监听
        mPlayer.setPreparedListener(new MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback has begun: the spinner and the prepare overlay go away, the controls
                // appear, and the detail fragment's label is updated only if page 0 already
                // exists.
                AppContext.showToast(R.string.toast_prepare_success);
                rlProgressBeforePlay.setVisibility(View.GONE);
                rl_prepare.setVisibility(View.GONE);
                rl_control_p.setVisibility(View.VISIBLE);
                //更新直播状态为正在直播
                if(liveDetailInfoFragment != null){
                    liveDetailInfoFragment.setTvType("正在直播");
                }
            }
        });
        mPlayer.setFrameInfoListener(new MediaPlayerFrameInfoListener() {
            @Override
            public void onFrameInfoListener() {
                // Reads timing entries from the player's debug map; a missing key leaves its value
                // at 0. create_player is parsed as a double and truncated, e.g. "1234.9" becomes
                // 1234. Text that is not a number throws NumberFormatException out of this
                // callback.
                Map<String, String> debugInfo = mPlayer.getAllDebugInfo();
                long createPts = 0;
                double openUrl = 0;
                if (debugInfo.get("create_player") != null) {
                    String createPts_s = (String) debugInfo.get("create_player");
                    createPts = (long) Double.parseDouble(createPts_s);

                }
                String openUrl_s;
                if (debugInfo.get("open-url") != null) {
                    openUrl_s = (String) debugInfo.get("open-url");
                    openUrl = Double.parseDouble(openUrl_s);
                }
                double findStream = 0;
                if (debugInfo.get("find-stream") != null) {
                    String findStream_s = (String) debugInfo.get("find-stream");
                    LogUtils.d("find-Stream time =" + findStream_s + " , createpts = " + createPts);
                    findStream = Double.parseDouble(findStream_s);
                }
                double openStream = 0;
                if (debugInfo.get("open-stream") != null) {
                    String openStream_s = (String) debugInfo.get("open-stream");
                    LogUtils.d("open-Stream time =" + openStream_s + " , createpts = " + createPts);
                    openStream = Double.parseDouble(openStream_s);
                }
            }
        });
        mPlayer.setErrorListener(new MediaPlayerErrorListener() {
            @Override
            public void onError(int arg0, String info) {
                // Retries 3 s after any error, then re-checks the status silently. A finishing
                // screen, or one whose last status check found the broadcast ended, is left alone.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(!isFinishing() && !liveStopped){
                            replay();
                            // isNoTosat is set before the task starts because its onPostExecute
                            // reads the flag to pick the silent handler.
                            isNoTosat = true;
                            new AsyncCheckLiveStatusTask().execute();
                        }
                    }
                }, 3000);
            }
        });
        mPlayer.setCompletedListener(new MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                LogUtils.d("onCompleted--- ");
                // On completion the screen is first returned to portrait, then the status is
                // checked with the toast handler (isNoTosat false), so the viewer sees a message
                // for the new status.
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//横屏到竖屏
                }
                isNoTosat = false;
                new AsyncCheckLiveStatusTask().execute();
            }
        });
        mPlayer.setSeekCompleteListener(new MediaPlayerSeekCompleteListener() {

            @Override
            public void onSeekCompleted() {
            }
        });
        mPlayer.setStopedListener(new MediaPlayerStopedListener() {
            @Override
            public void onStopped() {
            }
        });
        mPlayer.setBufferingUpdateListener(new MediaPlayerBufferingUpdateListener() {
            @Override
            public void onBufferingUpdateListener(int percent) {
                // The spinner hides at 95 or more and reappears only at exactly 0, so values from
                // 1 to 94 leave it as it is; e.g. an update of 50 after one of 96 keeps it hidden.
                if (percent >= 95) {
                    rlProgressBeforePlay.setVisibility(View.GONE);
                } else if (percent == 0) {
                    rlProgressBeforePlay.setVisibility(View.VISIBLE);
                }
            }
        });
        mPlayer.disableNativeLog();
    }

    private void start() {
        // Prepares and plays the current url. Exceptions are printed and swallowed, so a failed
        // start leaves the player idle, and nothing here retries it.
        if (mPlayer != null) {
            try {
                mPlayer.prepareAndPlay(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停播放，调用后可以调用resume重新开始播放
     */
    private void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Continues with play() and, unlike start, does not prepare the url again.
     */
    private void resume() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    /**
     * 如果播放器不再使用，可以主动调用此接口释放播放器
     */
    private void destroy_2() {
        // stop runs before destroy. onDestroy also calls stop beforehand, so stop runs twice on
        // the way out.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }
    }

    /**
     * Every reconnect path goes through here: the two play buttons, the status handlers, the error
     * retry and startConnUrl. Each one stops the player and then runs a fresh prepareAndPlay of
     * url instead of resuming.
     */
    private void replay() {
        stop();
        start();
    }

    /**
     * Bound to the thread that constructs the activity. Message 0, sent only by hideThread, hides
     * the control layer, the unlock button and the volume overlay, and resets the control
     * counters.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtils.e("lock:" + lock + ",flag_pop:" + flag_pop);
                    // Skipped while finishing, so a timer that fires late leaves the views of a
                    // closing screen alone.
                    if (flag_pop && !isFinishing()) {
                        rl_control_p.setVisibility(View.INVISIBLE);
                        bt_lock_1.setVisibility(View.GONE);
                        isControlTime = false;
                        controlTime = 0;
                        if (rl_state_change.getVisibility() == View.VISIBLE) {
                            rl_state_change.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size is read again first because both branches size rlVideo from it.
        // Landscape fills the whole display, and portrait returns to width * 9 / 16.
        getScreenSize();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏
            landscape = true;
            changeControlLayer();
            // Fullscreen is set only in landscape and cleared again in the portrait branch, so the
            // status bar shows only in portrait.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            rlVideo.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 切换为竖屏
            landscape = false;
            // -1 hands brightness back to the system setting when leaving landscape.
            updateBrightness(-1f);
            changeControlLayer();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
            params.width = screenWidth;
            params.height = params.width * 9 / 16;
            rlVideo.setLayoutParams(params);
            isFullScreen = !isFullScreen;
        }
    }

    /**
     * 修改控制界面
     */
    private void changeControlLayer() {
        // Landscape shows the title bar and lock button and hides the portrait back icon. Portrait
        // only hides the lock button and clears lock, so leaving landscape always unlocks.
        if (landscape) {
            rlTitle.setVisibility(View.VISIBLE);
            ivBackPlayingP.setVisibility(View.GONE);
            btLock.setVisibility(View.VISIBLE);
        } else {
            btLock.setVisibility(View.GONE);
            lock = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and destroyed before the chat group is left and the leave-time
        // request starts. That request runs on after the activity is gone, and its reply is
        // ignored.
        stop();
        destroy_2();
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        exitTribe();
        new AsyncupdateNumberAndEndTimeTask().execute();
        super.onDestroy();
    }

    /**
     * The same placeholder drawable is used for an empty uri and for a failed load. RGB_565 stores
     * 2 bytes per pixel and IN_SAMPLE_INT scales down by whole factors, which keeps the decoded
     * cover smaller in memory.
     */
    @Override
    public void setMainImage(String mainImage) {
        //图片显示配置
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.backguound_course_play_prepare)//URI为空
                .showImageOnFail(R.drawable.backguound_course_play_prepare)//加载失败
                .cacheInMemory(true)//是否缓存到内存
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        myImageLoader.displayImage(mainImage, iv_video_img, options);
    }

    @Override
    public void setliveStauts(int liveStauts) {
        // Handles only 0 (not ready) and 3 (paused) by showing the status banner; other values
        // leave the screen unchanged. Unlike the checkStatus handlers, it touches neither the
        // overlays nor playback.
        switch (liveStauts) {
            case 0://直播还未准备完成
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText(getString(R.string.live_no_readly));
                break;
            case 3:
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText(getString(R.string.live_pause));
                break;
        }
    }

    /**
     * 修改屏幕亮度，0-1f
     *
     */
    private void updateBrightness(float brightness) {
        // Values from 0 to 1 set a fixed brightness and -1 returns to the system setting. The
        // change applies only once lp is passed back to setAttributes.
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    /**
     * 调整声音
     *
     */
    private void updateVolume(int volume) {
        // When isSilent is set, the music stream goes to 0 whatever volume is passed. Flags 0
        // means no system volume panel appears.
        if (mAudioManager != null) {
            if (isSilent) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }
    }

    /**
     * 修改调节亮度时界面
     */
    private void changeStateChangeLayer() {
        // Resets the overlay to a blank state and hides the controls. The caller then shows the
        // one indicator it needs, and hideThread later hides rl_state_change.
        rl_control_p.setVisibility(View.GONE);
        rl_state_change.setVisibility(View.VISIBLE);
        ll_volume_change.setVisibility(View.GONE);
        ll_brightness_change.setVisibility(View.GONE);
    }

    /**
     * flag_ marks the start of a gesture. onDown sets it, and the first onScroll takes a snapshot
     * of volume and brightness, so every later step of the same drag is measured from the values
     * at touch-down and does not add up step by step.
     */
    private class MyGestureDetector implements GestureDetector.OnGestureListener {
        private boolean flag_ = true;
        int _progress;
        int _currentVolume;
        float _currentBrightness;

        @Override
        public boolean onDown(MotionEvent e) {
            // changeControlLayer runs on every touch to match the lock button and title to the
            // current orientation; in portrait it also clears lock, so only the unlocked branch
            // can run there.
            changeControlLayer();
            flag_ = true;
            if (!lock) {
                if (rl_control_p.getVisibility() == View.VISIBLE) {
                    rl_control_p.setVisibility(View.GONE);
                } else {
                    rl_control_p.setVisibility(View.VISIBLE);
                }
                if (landscape) {
                }
            } else {
                if (bt_lock_1.getVisibility() == View.VISIBLE) {
                    bt_lock_1.setVisibility(View.GONE);
                } else {
                    bt_lock_1.setVisibility(View.VISIBLE);
                }
            }
            // Either branch restarts the 3 s hide timer. Returning true is what makes
            // GestureDetector deliver the rest of the gesture.
            mHandler.removeCallbacks(hideThread);
            mHandler.postDelayed(hideThread, 3000);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The timer restarts again here, so a tap keeps the layer up for a full 3 s after the
            // finger lifts.
            mHandler.removeCallbacks(hideThread);
            mHandler.postDelayed(hideThread, 3000);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // A locked screen consumes drags without acting on them.
            if (lock) {
                return true;
            }
            // Offsets are measured from the gesture's first event e1, not from the previous scroll
            // event, so they grow over the course of one drag.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float x = e2.getX();
            float y = e2.getY();
            float rightXLength = x - mOldX;
            float leftYLength = y - mOldY;
            // 记录手势开始时的音量和亮度
            if (flag_) {
                _currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // A screenBrightness of -1, meaning the system default, is read as 0.23.
                _currentBrightness = lp.screenBrightness == -1 ? 0.23f
                        : lp.screenBrightness;
                flag_ = false;
            }
            int mScreenHeight = screenHeight;
            // 横屏时在右半屏滑动调节声音
            if (landscape) {
                // Only drags that start on the right half in landscape adjust the volume. Drags on
                // the left half and all drags in portrait are consumed with no effect.
                if (!(mOldX <= pixels_X / 2)) {
                    // Drag length per volume unit: three fifths of the screen height split into 15
                    // steps, e.g. a height of 1080 gives 1080 * 3 / 5 / 15 = 43 px.
                    int STEP = mScreenHeight * 3 / 5 / 15;
                    // 纵向移动大于10且横向偏移小于30时判断为用户想要调节声音
                    if (leftYLength > 10 && Math.abs(rightXLength) < 30) {
                        int distant = (int) leftYLength / STEP;// 移动距离
                        int NEW_VOLUME = (_currentVolume - distant) < 0 ? 0
                                : (_currentVolume - distant);
                        updateVolume(NEW_VOLUME);
                        changeStateChangeLayer();
                        ll_volume_change.setVisibility(View.VISIBLE);
                        // The percentage treats 15 as full volume, e.g. 8 gives 8 * 100 / 15 = 53
                        // %.
                        tv_volume_change.setText((NEW_VOLUME * 100 / 15) + "%");
                    } else if (leftYLength < -10 && Math.abs(rightXLength) < 30) {
                        // 声音增大
                        int distant = (int) -leftYLength / STEP;// 移动距离
                        // An upward drag raises the volume by the same step rule, clamped at 15.
                        int NEW_VOLUME = (_currentVolume + distant) > 15 ? 15 : (_currentVolume + distant);
                        updateVolume(NEW_VOLUME);
                        changeStateChangeLayer();
                        ll_volume_change.setVisibility(View.VISIBLE);
                        tv_volume_change.setText((NEW_VOLUME * 100 / 15) + "%");
                    }
                    return true;
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Returns false, so flings are not handled here.
            return false;
        }
    }

    /**
     * 隐藏界面响应
     *
     */
    private Runnable hideThread = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with no repeat returns to portrait while in landscape and consumes the key.
        // In portrait it calls finish and still passes the event on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//横屏到竖屏
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    ///////////////////////////////////////阿里云直播/////////////////////////////////////////////
    private void startConnUrl() {
        // Applies the buffer limit, then starts playback of url through replay; it runs once the
        // stream address has arrived.
        setMaxBufferDuration();
        replay();
        if(mMute){
            mPlayer.setMuteMode(mMute);
        }
    }
    /**
     * Silent status handler. Codes 0, 2 and 3 hide the spinner and controls and show the prepare
     * overlay and status banner; code 1 changes only the fragment label. Code 2 also writes three
     * boolean preferences in the qiyedaxue file. An unknown code passes an empty label and
     * background 0 to the fragment.
     */
    private void checkStatusPushLiveNoTosat(int liveStatus) {
        String txt = "";
        int bgId = 0;
        switch (liveStatus) {
            case 0://直播还未准备完成
                rlProgressBeforePlay.setVisibility(View.GONE);
                rl_prepare.setVisibility(View.VISIBLE);
                rl_control_p.setVisibility(View.GONE);
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText(R.string.live_no_readly);
                txt = "未开始";
                bgId = R.drawable.shape_live_list_type_gray;
                break;
            case 1://直播进行中
                //正在直播
                txt = "正在直播";
                bgId = R.drawable.shape_live_list_type_red;
                break;
            case 2://直播结束
                rlProgressBeforePlay.setVisibility(View.GONE);
                rl_prepare.setVisibility(View.VISIBLE);
                rl_control_p.setVisibility(View.GONE);
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText("直播已结束");
                txt = "直播已结束";
                bgId = R.drawable.shape_live_list_type_gray;
                PreferenceHelper.write(mContext,"qiyedaxue", "isNeedRefushLiveList", true);
                PreferenceHelper.write(mContext,"qiyedaxue", "isNeedRefushBackList", true);
                PreferenceHelper.write(mContext,"qiyedaxue", "isNeedRefushMineLiveList", true);
                break;
            case 3://暂停
                rlProgressBeforePlay.setVisibility(View.GONE);
                rl_prepare.setVisibility(View.VISIBLE);
                rl_control_p.setVisibility(View.GONE);
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText(R.string.live_pause);
                txt = "直播暂停";
                bgId = R.drawable.shape_live_list_type_ol;
                break;
            default:
                break;
        }
        if(liveDetailInfoFragment != null){
            liveDetailInfoFragment.setTvType(txt);
            liveDetailInfoFragment.setTvBG(bgId);
        }
        // Every status except ended schedules a replay 1 s later unless the screen is finishing;
        // a not-started or paused broadcast keeps retrying until the host pushes.
        liveStopped = liveStatus == 2;
        // liveStopped is checked when the runnable fires, so a later status of 2 or a finishing
        // screen cancels a replay that is already queued.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(!isFinishing() && !liveStopped){
                    replay();
                }
            }
        }, 1000);
    }
    /**
     * Same mapping as the silent handler, but codes 0, 2 and 3 each also show a toast, code 0 puts
     * literal text in the banner, and code 2 writes no preferences. The replay scheduling below is
     * identical.
     */
    private void checkStatusPushLive(int liveStatus) {
        String txt = "";
        int bgId = 0;
        switch (liveStatus) {
            case 0://直播还未准备完成
                AppContext.showToast("直播还未开始");
                txt = "未开始";
                rlProgressBeforePlay.setVisibility(View.GONE);
                rl_prepare.setVisibility(View.VISIBLE);
                rl_control_p.setVisibility(View.GONE);
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText("直播还未开始");
                bgId = R.drawable.shape_live_list_type_gray;
                break;
            case 1://直播进行中
                txt = "正在直播";
                bgId = R.drawable.shape_live_list_type_red;
                break;
            case 2://直播结束
                AppContext.showToast("直播已结束");
                txt = "直播已结束";
                rlProgressBeforePlay.setVisibility(View.GONE);
                rl_prepare.setVisibility(View.VISIBLE);
                rl_control_p.setVisibility(View.GONE);
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText("直播已结束");
                bgId = R.drawable.shape_live_list_type_gray;
                break;
            case 3://暂停
                txt = "直播暂停";
                bgId = R.drawable.shape_live_list_type_ol;
                AppContext.showToast(R.string.live_pause);
                rlProgressBeforePlay.setVisibility(View.GONE);
                rl_prepare.setVisibility(View.VISIBLE);
                rl_control_p.setVisibility(View.GONE);
                rl_live_stauts.setVisibility(View.VISIBLE);
                tv_live_stauts.setText(R.string.live_pause);
                break;
            default:
                break;
        }
        if(liveDetailInfoFragment != null){
            liveDetailInfoFragment.setTvType(txt);
            liveDetailInfoFragment.setTvBG(bgId);
        }
        // Only status 2 stops the 1 s replay loop here as well.
        liveStopped = liveStatus == 2;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(!isFinishing() && !liveStopped){
                    replay();
                }
            }
        }, 1000);
    }
    /**
     * 加入到群组
     */
    private void joinGroupId() {
        // Runs on a new thread and does nothing unless getIMKit returns non-null. groupId is
        // parsed as a long, so a missing or non-numeric value throws inside the try and is only
        // printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LoginSampleHelper.getInstance().getIMKit() != null) {
                        mTribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
                        mTribeService.joinTribe(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... arg0) {
                                LogUtils.w("加入群组成功 --- " + arg0.toString());
                            }

                            @Override
                            public void onProgress(int arg0) {
                            }

                            @Override
                            public void onError(int arg0, String errorMsg) {
                                LogUtils.w("加入群组失败 --- " + errorMsg);
                            }
                        }, Long.parseLong(groupId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 退出群组
     */
    private void exitTribe() {
        // Called from onDestroy, with the same thread and parsing pattern as joining. Without a
        // numeric groupId the exit is skipped with a printed stack trace, and the result only
        // reaches the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LoginSampleHelper.getInstance().getIMKit() != null) {
                        mTribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
                        mTribeService.exitFromTribe(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... arg0) {
                                LogUtils.w("退出群组成功 --- " + arg0.toString());
                            }

                            @Override
                            public void onProgress(int arg0) {
                            }

                            @Override
                            public void onError(int arg0, String errorMsg) {
                                LogUtils.w("退出群组失败 --- " + errorMsg);
                            }
                        }, Long.parseLong(groupId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void emcLogin() {
        if(PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isHuanxinLogined")){
            return;
        }
        String userName = "hq88_qydx_" + PreferenceHelper.readString(mContext, "qiyedaxue", "username"); // 环信账号
        String password = FileUtil.getMD5Str(userName); // 环信密码
        LogUtils.d("环信用户名：" + userName);
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
    }
    /**
     * Takes its page count and titles from the array it receives. Page 0 is the detail fragment;
     * any other page is the group chat fragment for groupId.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] list;

        public MyPagerAdapter(FragmentManager fm, String[] list) {
            super(fm);
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list[position];
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            super.destroyItem(collection, position, view);

        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, so liveDetailInfoFragment is assigned when page 0 is first built.
            Bundle bundle = new Bundle();
            bundle.putString("liveVideoUuid", liveVideoUuid);
            if (position == 0) {
                liveDetailInfoFragment = new LiveDetailInfoFragment();
                liveDetailInfoFragment.setArguments(bundle);//数据设置
                return liveDetailInfoFragment;
            }else{
                try {
                    // Chat UI customisation is bound before the chat fragment is created. A null
                    // kit or a non-numeric groupId throws, the exception is printed, and getItem
                    // returns null.
                    AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, TribeUICustomSample.class);
                    return LoginSampleHelper.getInstance().getIMKit().getTribeChattingFragment(Long.parseLong(groupId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
    /****************************************************************************************************/
    /*******************************************获取直播详情***********************************************/
    /****************************************************************************************************/
    private final class AsyncCheckLiveStatusTask extends AsyncTask<Void, Void, String> {
        /**
         * Runs on a background thread and posts the inherited uuid, a second inherited value and
         * liveVideoUuid to the live-detail endpoint. Any exception leaves body null.
         */
        @Override
        protected String doInBackground(Void... params) {
            String body = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("liveVideoUuid", liveVideoUuid);
                //封装参数
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    // Pair order follows HashMap iteration, so the parameters are not sent in
                    // insertion order.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                body = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_liveDetail), pairs);
                LogUtils.d("直播详情:" + body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return body;
        }
        @Override
        protected void onPostExecute(String body) {
            // Code 1000 counts as success, and the status goes to the silent or the toast handler
            // according to isNoTosat. Another code shows the server message and finishes 500 ms
            // later. A null body or bean ends in the catch, which shows the failure toast and
            // finishes 500 ms later.
            try {
                LiveDetailBean bean = JsonUtil.parseBean(body, LiveDetailBean.class);
                if (bean != null && bean.getCode() == 1000) {
                    int liveVideoStatus = bean.getLiveVideoStatus();
                    if(isNoTosat){
                        checkStatusPushLiveNoTosat(liveVideoStatus);
                    }else{
                        checkStatusPushLive(liveVideoStatus);
                    }
                } else {
                    AppContext.showToast(bean.getMessage());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppContext.showToast(R.string.server_failed);
                        finish();
                    }
                }, 500);
            }
        }
    }

    /****************************************************************************************************/
    /*******************************************获取直播流地址***********************************************/
    /****************************************************************************************************/
    private final class AsyncLiveVedioTask extends AsyncTask<Void, Void, String> {
        /**
         * Same request shape as the status check, but sent to the stream-address endpoint; this is
         * the task that initData starts.
         */
        @Override
        protected String doInBackground(Void... params) {
            String body = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("liveVideoUuid", liveVideoUuid);
                //封装参数
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                body = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_liveDetailRtmpUrl), pairs);
                LogUtils.d("直播详情连接:" + body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return body;
        }
        @Override
        protected void onPostExecute(String body) {
            // On code 1000 it stores the watch stream address in url, starts playback through
            // startConnUrl and dismisses the dialog. Any other code toasts the server message, and
            // that result or a parse failure dismisses the dialog and finishes 500 ms later.
            try {
                liveDetailUrl = JsonUtil.parseBean(body, LiveDetailBean.class);
                if (liveDetailUrl != null && liveDetailUrl.getCode() == 1000) {
                    url = liveDetailUrl.getWatchStreamRtmpUrl();
                    startConnUrl();
                    hidDialog();
                } else {
                    AppContext.showToast(liveDetailUrl.getMessage());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            hidDialog();
                            finish();
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hidDialog();
                        finish();
                    }
                }, 500);
            }
        }
    }

    /****************************************************************************************************/
    /*******************************************更新在线人数，修改离开直播时间***********************************************/
    /****************************************************************************************************/
    private final class AsyncupdateNumberAndEndTimeTask extends AsyncTask<Void, Void, String> {
        /**
         * Started from onDestroy. It sends the same three values plus isUpdateOnlineTime=1 to the
         * online-number endpoint, and the reply is only logged.
         */
        @Override
        protected String doInBackground(Void... params) {
            String body = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("liveVideoUuid", liveVideoUuid);
                map.put("isUpdateOnlineTime", "1");
                //封装参数
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                body = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_refreshOnlineNumber), pairs);
                LogUtils.d("更新在线时间:" + body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return body;
        }
        @Override
        protected void onPostExecute(String body) {

        }
    }
}
