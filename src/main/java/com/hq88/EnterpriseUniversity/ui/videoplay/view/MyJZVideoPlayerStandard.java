/*
 * Customised video player view that adds a speed-cycling button, an audio-switch icon and
 * double-tap pause/resume to the standard player. setUp takes the state listener from its extra
 * objects, loads the saved speed and shows or hides controls for the current screen mode. The
 * state callbacks (playing, pause, auto-complete) forward to that listener after the base class
 * handles them. The speed button saves the next speed step to preferences, posts a SpeedEvent and
 * re-prepares at the current position. Touches on the video surface are partly consumed here,
 * depending on whether seeking is allowed by AppConfig.
 */
package com.hq88.EnterpriseUniversity.ui.videoplay.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.videoplay.JCVidePlayerMp3SwitchLinster;
import com.hq88.EnterpriseUniversity.ui.videoplay.JCVidePlayerOnStattLinster;
import com.hq88.EnterpriseUniversity.ui.videoplay.MyJzMediaManager;
import com.hq88.EnterpriseUniversity.ui.videoplay.event.SpeedEvent;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {
    private Context mContext;
    /**
     * Time of the last tap that was not counted as a double tap; isFastDoubleClick compares each
     * tap against it.
     */
    private long lastClickTime;
    /**
     * Current speed multiplier, loaded from the "videoSpeed" preference with a default of "1", and
     * advanced one step per speed-button click.
     */
    float mFloat = 1.0f;

    TextView video_speed;
    TextView audio;
    public ImageView iv_mp3;
    /**
     * Receives replay, start, pause and completion callbacks; filled from objects[1] in setUp and
     * may stay null.
     */
    protected JCVidePlayerOnStattLinster jcVidePlayerOnStattLinster;
    /**
     * Set only through setJcVidePlayerMp3SwitchLinster; this class calls only its
     * onStartPlayerMp3, from the iv_mp3 click.
     */
    private JCVidePlayerMp3SwitchLinster jcVidePlayerMp3SwitchLinster;

    private SeekBar seek_progress;
    private FrameLayout surface_container;

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_cxy_jiaozi_player_video;
    }

    @Override
    public void init(Context context) {
        // super.init must run first so the views of the layout from getLayoutId exist before they
        // are looked up and given listeners here.
        super.init(context);
        video_speed = (TextView) findViewById(R.id.video_speed);
        startButton = (ImageView) findViewById(R.id.start);
        backButton = (ImageView) findViewById(R.id.back);
        mRetryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        thumbImageView = (ImageView) findViewById(R.id.thumb);

        clarity = (TextView) findViewById(R.id.clarity);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);

        batteryTimeLayout = (LinearLayout) findViewById(R.id.battery_time_layout);
        batteryLevel = (ImageView) findViewById(R.id.battery_level);
        videoCurrentTime = (TextView) findViewById(R.id.video_current_time);

        audio = (TextView) findViewById(R.id.audio);
        iv_mp3 = (ImageView) findViewById(R.id.iv_mp3);

        video_speed.setOnClickListener(this);
        startButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        clarity.setOnClickListener(this);
        iv_mp3.setOnClickListener(this);

        startButton.setVisibility(INVISIBLE);
        backButton.setVisibility(VISIBLE);
        mRetryLayout.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        batteryTimeLayout.setVisibility(View.GONE);
        batteryLevel.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        // The bottom progress bar is tinted with the primary colour and then hidden.
        bottomProgressBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        bottomProgressBar.setVisibility(View.GONE);

        seek_progress = (SeekBar) findViewById(R.id.bottom_seek_progress);
        surface_container = (FrameLayout) findViewById(R.id.surface_container);

    }

    /**
     * Toggles clickable, enabled and focusable together, so a disabled bar neither takes taps nor
     * keyboard focus.
     */
    public void setSeekBarClickable(boolean isClickable) {
        if (isClickable) {
            seek_progress.setClickable(true);
            seek_progress.setEnabled(true);
            seek_progress.setFocusable(true);
        } else {
            seek_progress.setClickable(false);
            seek_progress.setEnabled(false);
            seek_progress.setFocusable(false);
        }
    }

    /**
     * Same three-flag toggle as setSeekBarClickable, but on the inherited progressBar; setUp uses
     * it in fullscreen to follow AppConfig's seek setting.
     */
    public void setProgressBarClickable(boolean isClickable) {
        if (isClickable) {
            progressBar.setClickable(true);
            progressBar.setEnabled(true);
            progressBar.setFocusable(true);
        } else {
            progressBar.setClickable(false);
            progressBar.setEnabled(false);
            progressBar.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            LogUtils.w("currentState -- " + currentState);
            // Tapping start after playback finished also notifies the listener of a replay; the
            // base class still handles the click afterwards.
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                if (jcVidePlayerOnStattLinster != null) {
                    jcVidePlayerOnStattLinster.onComoletionReplay();
                }
            }

        }
        if (i == R.id.video_speed) {
            // The stored string is parsed fresh on each click, so the step starts from the last
            // saved speed, not from mFloat in memory.
            mFloat = Float.parseFloat(PreferenceHelper.readString(getContext(), "qiyedaxue", "videoSpeed", "1"));
            video_speed.setText(resolveTypeUI(mFloat) + "X");
            // One step of the cycle. Example: stored "1.5" shows "2.0X", saves "2.0" and posts
            // 2.0; the next click parses 2.0 and wraps to 1.0.
            mFloat = resolveTypeUI(mFloat);
            PreferenceHelper.write(getContext(), "qiyedaxue", "videoSpeed", String.valueOf(mFloat));
            EventBus.getDefault().post(new SpeedEvent(mFloat));
            // Re-prepares URL index 0 from the current position so playback resumes where it was
            // after the speed change.
            onStatePreparingChangingUrl(0, getCurrentPositionWhenPlaying());
        } else if (i == R.id.iv_mp3) {
            if (jcVidePlayerMp3SwitchLinster != null) {
                jcVidePlayerMp3SwitchLinster.onStartPlayerMp3(v);
            }
        } else if (i == R.id.fullscreen) {
            LogUtils.i("onClick fullscreen [" + this.hashCode() + "] ");
            // After completion the fullscreen tap returns here, so super.onClick never sees it.
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) return;
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                MyJZVideoPlayerStandard.setVideoImageDisplayType(MyJZVideoPlayerStandard.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            } else {
                MyJZVideoPlayerStandard.setVideoImageDisplayType(MyJZVideoPlayerStandard.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            }
        } else if (i == R.id.back) {
            MyJZVideoPlayerStandard.setVideoImageDisplayType(MyJZVideoPlayerStandard.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        }
        // Every click, including the ones handled above, reaches the base handler unless the
        // fullscreen branch returned early.
        super.onClick(v);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
    }

    /**
     * 开始播放视频
     */
    @Override
    public void startVideo() {
        // Stops every other player first, so only this instance plays.
        JZVideoPlayerManager.completeAll();
        LogUtils.d("startVideo [" + this.hashCode() + "] ");
        initTextureView();
        addTextureView();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests transient audio focus on the music stream; focus changes go to the inherited
        // onAudioFocusChangeListener.
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Keeps the screen on while the video plays.
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With no data source set, the texture view is added and audio focus is taken, but no
        // source is handed over and the state does not move to preparing.
        if (dataSourceObjects != null) {
            MyJzMediaManager.setDataSource(dataSourceObjects);
            MyJzMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            MyJzMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        }
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        // If objects has fewer than two elements or objects[1] is not the listener type, the
        // exception is printed and the listener keeps its previous value.
        try {
            jcVidePlayerOnStattLinster = (JCVidePlayerOnStattLinster) objects[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loaded again on each setUp, so a speed changed in another player instance shows up here.
        mFloat = Float.parseFloat(PreferenceHelper.readString(getContext(), "qiyedaxue", "videoSpeed", "1"));

        LogUtils.e(dataSourceObjects.length + "");
        // Control visibility depends on the screen mode chosen in super.setUp; the back button is
        // shown in all three modes.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            // The speed button is shown only on API 23 and above, with text like "1.25X"; on older
            // versions it stays hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                video_speed.setVisibility(View.VISIBLE);
                video_speed.setText(mFloat + "X");
            } else {
                video_speed.setVisibility(View.GONE);
            }
            batteryTimeLayout.setVisibility(View.VISIBLE);
            videoCurrentTime.setVisibility(View.VISIBLE);
            batteryLevel.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);

            // In fullscreen the inherited progress bar accepts input only when AppConfig allows
            // seeking.
            setProgressBarClickable(AppConfig.isIsSeekProgress());
        } else if (currentScreen == SCREEN_WINDOW_NORMAL) {
            video_speed.setVisibility(View.GONE);
            batteryTimeLayout.setVisibility(View.GONE);
            videoCurrentTime.setVisibility(View.GONE);
            batteryLevel.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else if (currentScreen == SCREEN_WINDOW_TINY) {
            video_speed.setVisibility(View.GONE);
            batteryTimeLayout.setVisibility(View.GONE);
            videoCurrentTime.setVisibility(View.GONE);
            batteryLevel.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only touches on the video surface are intercepted; all other views go straight to the
        // base handler.
        if (v.getId() == R.id.surface_container) {
            if (AppConfig.isIsSeekProgress()) {// 可拖动
                // A quick second tap toggles pause and resume on the current player from
                // JZVideoPlayerManager and consumes the event; any other tap falls through to
                // super.
                if (event.getAction() == MotionEvent.ACTION_UP && isFastDoubleClick()) {
                    if (JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        goOnPlayOnPause();
                        AppContext.showToast("已暂停", 0, 0);
                    } else if (JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                        goOnPlayOnResume();
                    }
                    return true;
                }
            } else {
                // Without seeking, the same double-tap toggle applies, and in addition move events
                // are consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (isFastDoubleClick()) {
                            if (JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                                goOnPlayOnPause();
                                AppContext.showToast("已暂停", 0, 0);
                            } else if (JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                                goOnPlayOnResume();
                            }
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move events are consumed here, so the base class never receives them for
                        // drag handling while seeking is disabled.
                        return true;
                }

            }

        }
        // Taps that are not double taps, and every action other than a move when seeking is off,
        // go to the base touch handling.
        return super.onTouch(v, event);
    }


    /**
     * Restores the navigation and status bars, but only when the decor view currently has the
     * immersive-sticky flag set; otherwise it changes nothing.
     */
    public static void showNavigationBar(Activity activity) {
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Or-ing the flag into uiOptions leaves it unchanged exactly when the flag bit is already
        // set.
        boolean isImmersiveSticky = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;
        if (isImmersiveSticky) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            // The cleared flags take effect only once the value is written back to the decor view.
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Resets the static display type to the adapter mode before telling the listener that
        // playback completed.
        setVideoImageDisplayType(MyJZVideoPlayerStandard.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        if (jcVidePlayerOnStattLinster != null) {
            jcVidePlayerOnStattLinster.onCompletion();
        }
    }

    @Override
    public void onStatePlaying() {
        // Listener calls come after the base state change, so the listener sees the updated state.
        super.onStatePlaying();
        if (jcVidePlayerOnStattLinster != null) {
            jcVidePlayerOnStattLinster.onStartPlayer();
        }

    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (jcVidePlayerOnStattLinster != null) {
            jcVidePlayerOnStattLinster.onPausePlayer();
        }

    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();

    }

    /**
     * Counts a tap as a double tap if it comes within 300 ms of the last recorded tap. Example:
     * taps at 1000 and 1200 ms give false then true; lastClickTime stays 1000, so a third tap at
     * 1250 ms is also true.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative gap, such as two taps in the same millisecond or a clock moved back,
        // never counts as a double tap.
        if (0 < timeD && timeD < 300) {
            return true;
        }
        // Only non-double taps are recorded, so a burst of quick taps is measured from its first
        // tap.
        lastClickTime = time;
        return false;
    }

    public void setJcVidePlayerMp3SwitchLinster(JCVidePlayerMp3SwitchLinster jcVidePlayerMp3SwitchLinster) {
        this.jcVidePlayerMp3SwitchLinster = jcVidePlayerMp3SwitchLinster;
    }

    /**
     * iv_mp3 is assigned in init, so this check skips calls made before init has run.
     */
    public void setIvMp3Visibility(int visibility) {
        if (iv_mp3 != null) {
            iv_mp3.setVisibility(visibility);
        }
    }

    /**
     * Steps through the speeds 1 → 1.25 → 1.5 → 2 → 1; any other value, such as 0.75, is returned
     * unchanged. The exact float comparisons work because these four values are represented
     * exactly.
     */
    public static float resolveTypeUI(float type) {
        if (type == 1) {
            type = 1.25f;
        } else if (type == 1.25f) {
            type = 1.5f;
        } else if (type == 1.5f) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        }
        return type;
    }
}
