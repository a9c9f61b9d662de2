/*
 * Adapts the JZ video player for course making, with its own layout, a playback-speed button, an
 * mp3 icon and a back button that finishes the hosting activity. init looks up the layout's views,
 * sends their clicks to onClick and sets the starting visibility. setUp hides the speed and
 * fullscreen buttons and shows or hides the battery and time views by screen mode. A speed tap
 * steps through 1, 1.25, 1.5 and 2 via resolveTypeUI, stores the new value in preferences and
 * posts it on EventBus. startVideo hands the data source to MyJzMediaManager, and a quick double
 * tap on the video surface toggles pause.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.ui.videoplay.MyJzMediaManager;
import com.hq88.EnterpriseUniversity.ui.videoplay.event.SpeedEvent;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class CourseMakeJZVideoPlayerStandard extends JZVideoPlayerStandard {

    /**
     * Public so callers can reach it. setIvMp3Visibility skips the change while it is still null.
     */
    public ImageView iv_mp3;
    TextView audio;
    TextView video_speed;

    /**
     * onClick casts this to BaseActivity for the back button. The one-argument constructor sets
     * it; the two-argument constructor leaves it for setContext.
     */
    private Context mContext;
    /**
     * Current speed multiplier. onClick reloads it from preferences before each step, so the
     * stored value, not this field, decides the next speed.
     */
    float mFloat = 1.0f;

    public CourseMakeJZVideoPlayerStandard(Context context) {
        super(context);
        mContext = context;
    }

    public CourseMakeJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context context) {
        mContext = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.my_cxy_jiaozi_player_video;
    }

    @Override
    public void init(Context context) {
        // super.init builds the player from getLayoutId's layout, so the lookups below find views
        // in that layout and reassign the parent's view fields to them.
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

        // Each of these views sends its clicks to this player's onClick, which passes every click
        // to the parent first.
        video_speed.setOnClickListener(this);
        startButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        clarity.setOnClickListener(this);
        iv_mp3.setOnClickListener(this);

        startButton.setVisibility(INVISIBLE);
        backButton.setVisibility(VISIBLE);
        mRetryLayout.setVisibility(GONE);
        startButton.setVisibility(VISIBLE);
        batteryTimeLayout.setVisibility(GONE);
        batteryLevel.setVisibility(GONE);
        clarity.setVisibility(GONE);

        // The bottom progress bar is given the primary color but starts hidden.
        bottomProgressBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bottomProgressBar.setVisibility(GONE);

    }

    @Override
    public void onClick(View v) {
        // The parent handles every click first, so the branches below add behavior rather than
        // replace it. For the start button, a new playback begins only after auto-complete.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.start) {
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                startVideo();
            }
        } else if (i == R.id.video_speed) {
            // 切换到下一档倍速并保存
            String strSpeed = PreferenceHelper.readString(getContext(), "qiyedaxue", "videoSpeed", "1");
            mFloat = Float.parseFloat(strSpeed);
            // The label shows the next speed, not the stored one. A stored 1.25 gives 1.5X, and a
            // stored 2.0 wraps back to 1.0X.
            video_speed.setText(resolveTypeUI(mFloat) + "X");
            mFloat = resolveTypeUI(mFloat);
            PreferenceHelper.write(getContext(), "qiyedaxue", "videoSpeed", String.valueOf(mFloat));
            // SpeedEvent listeners get the new multiplier. Preparation then restarts at url index
            // 0 from the current playback position.
            EventBus.getDefault().post(new SpeedEvent(mFloat));
            onStatePreparingChangingUrl(0, getCurrentPositionWhenPlaying());

        } else if (i == R.id.fullscreen) {
            LogUtils.i("onClick fullscreen [" + this.hashCode() + "] ");
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) return;
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            } else {
                setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            }
        } else if (i == R.id.back) {
            ((BaseActivity) mContext).finish();
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
    }

    @Override
    public void startVideo() {
        // completeAll ends any other active player first. The texture view is then rebuilt before
        // playback is prepared.
        JZVideoPlayerManager.completeAll();
        LogUtils.d("startVideo [" + this.hashCode() + "] ");
        initTextureView();
        addTextureView();
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests transient audio focus on the music stream and keeps the screen on while the
        // hosting activity's window is shown.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With no data source nothing is prepared. Otherwise MyJzMediaManager gets the source
        // list, the entry at currentUrlMapIndex and the list position, and only then does
        // preparing start and this player register as the first floor.
        if (dataSourceObjects != null) {
            MyJzMediaManager.setDataSource(dataSourceObjects);
            MyJzMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            MyJzMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        }
    }

    @Override
    public void setUp(Object[] dataSourceObjects,
                      int currentUrlMapIndex,
                      int screen,
                      Object... objects) {
        super.setUp(dataSourceObjects, currentUrlMapIndex, screen, objects);
        LogUtils.e(dataSourceObjects.length + "");
        // Every screen mode hides the speed button and keeps the back button visible. Only
        // fullscreen shows the battery and clock views.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            video_speed.setVisibility(GONE);
            batteryTimeLayout.setVisibility(VISIBLE);
            videoCurrentTime.setVisibility(VISIBLE);
            batteryLevel.setVisibility(VISIBLE);
            backButton.setVisibility(VISIBLE);
        } else if (currentScreen == SCREEN_WINDOW_NORMAL) {
            video_speed.setVisibility(GONE);
            batteryTimeLayout.setVisibility(GONE);
            videoCurrentTime.setVisibility(GONE);
            batteryLevel.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
        } else if (currentScreen == SCREEN_WINDOW_TINY) {
            video_speed.setVisibility(GONE);
            batteryTimeLayout.setVisibility(GONE);
            videoCurrentTime.setVisibility(GONE);
            batteryLevel.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
        }
        // This runs after the mode checks, so the fullscreen button is hidden in every screen
        // mode, including ones not listed above.
        fullscreenButton.setVisibility(GONE);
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
        setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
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


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up events on the surface are checked. A quick second tap toggles the current
        // player between playing and paused and consumes the event. Single taps, and double taps
        // in other states, fall through to the parent's touch handling.
        if ((v.getId() == R.id.surface_container)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isFastDoubleClick()) {//快速双击
                    if (JZVideoPlayerManager.getCurrentJzvd().currentState == CURRENT_STATE_PLAYING) {
                        goOnPlayOnPause();
                        AppContext.showToast("已暂停", 0, 0);
                    } else if (JZVideoPlayerManager.getCurrentJzvd().currentState == CURRENT_STATE_PAUSE) {
                        goOnPlayOnResume();
                    }
                    return true;
                }
            }
        }
        return super.onTouch(v, event);
    }


    public static void showNavigationBar(Activity activity) {
        int systemVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

        // OR-ing in the flag leaves the value unchanged only if immersive sticky is already set.
        // Only then are hide-navigation, fullscreen and immersive sticky cleared, each behind its
        // own SDK check, and written back.
        if ((systemVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == systemVisibility) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) systemVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) systemVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) systemVisibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemVisibility);
        }
    }


    /**
     * Time of the last tap that did not count as a double tap. It starts at 0, so the first tap
     * never counts.
     */
    private long lastClickTime;

    /**
     * A tap counts as a double tap when it comes 1 to 299 ms after the recorded tap, and a counted
     * tap leaves the record unchanged. For example, taps at 1000, 1200 and 1400 ms give false,
     * true, false, because the middle tap keeps 1000 as the reference.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Does nothing while iv_mp3 is null, which is the case before init has run.
     */
    public void setIvMp3Visibility(int i) {
        if (iv_mp3 != null)
            iv_mp3.setVisibility(i);
    }

    /**
     * Returns the next speed in the cycle 1, 1.25, 1.5, 2, then back to 1. Exact float comparison
     * works because these values are exact in binary. Any other value, such as 0.75, is returned
     * unchanged.
     */
    public static float resolveTypeUI(float mFloat1) {
        if (mFloat1 == 1.0f) {
            mFloat1 = 1.25f;
        } else if (mFloat1 == 1.25f) {
            mFloat1 = 1.5f;
        } else if (mFloat1 == 1.5f) {
            mFloat1 = 2.0f;
        } else if (mFloat1 == 2.0f) {
            mFloat1 = 1.0f;
        }
        return mFloat1;

    }
}
