/*
 * Wraps one MediaPlayer in a small state machine (idle, preparing, playing, paused) held in state.
 * play resets the player and prepares the source asynchronously. The prepared callback starts
 * playback, which begins a 300 ms main-thread loop that publishes the position until a pause,
 * stop, completion or new play removes it. Starts, pauses, stops and completions update
 * MediaSessionManager, and starts, pauses and completions also notify the listeners. init must
 * come first; without it, play returns at once.
 */
package com.hq88.EnterpriseUniversity.ui.audioplay;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.hq88.EnterpriseUniversity.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放器（单例，基于 android.media.MediaPlayer）：播放本地文件或网络地址，
 * 状态和进度通过 OnPlayerEventListener 通知。
 */
public class Player {

    /**
     * state holds one of these four values; isIdle, isPreparing, isPlaying and isPausing test
     * them.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * Interval in milliseconds between position updates while playing.
     */
    private static final long TIME_UPDATE = 300L;

    private MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper, so the progress loop and its listener calls run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerEventListener> listeners = new ArrayList<OnPlayerEventListener>();
    private int state = STATE_IDLE;
    /** 最近一次播放的地址，停止后 playPause 从头再播 */
    private String currentPath;

    private static class SingletonHolder {
        private static final Player instance = new Player();
    }

    public static Player get() {
        return SingletonHolder.instance;
    }

    private Player() {
    }

    public void init(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If stopPlayer ran during preparation, state is already idle and a late
                    // prepared callback starts nothing.
                    if (state == STATE_PREPARING) {
                        for (OnPlayerEventListener listener : copyListeners()) {
                            listener.onStartPlayer();
                        }
                        startPlayer();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The progress loop stops before going idle; playPause afterwards replays
                    // currentPath from the start.
                    handler.removeCallbacks(mPublishRunnable);
                    state = STATE_IDLE;
                    MediaSessionManager.get().updatePlaybackState();
                    for (OnPlayerEventListener listener : copyListeners()) {
                        listener.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    for (OnPlayerEventListener listener : copyListeners()) {
                        listener.onBufferingUpdate(percent);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e("播放出错 what=" + what + " extra=" + extra + " " + currentPath);
                    // stopPlayer resets the player and goes idle; returning true marks the error
                    // handled, so MediaPlayer does not also call the completion listener.
                    stopPlayer();
                    return true;
                }
            });
        }
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Adding the same listener twice is ignored, so it is never called twice for one event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    private List<OnPlayerEventListener> copyListeners() {
        // Listeners are called on a copy, so a listener may add or remove itself during a callback
        // without disturbing the loop.
        return new ArrayList<OnPlayerEventListener>(listeners);
    }

    /**
     * 播放本地文件路径或网络地址
     */
    public void play(String path) {
        if (mediaPlayer == null || path == null) {
            return;
        }
        currentPath = path;
        try {
            handler.removeCallbacks(mPublishRunnable);
            // reset returns MediaPlayer to its idle state, so a new data source can be set
            // whatever it was doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // State becomes preparing only after setDataSource and prepareAsync return; if either
            // throws, the catch sets idle.
            state = STATE_PREPARING;
            MediaSessionManager.get().updatePlaybackState();
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_IDLE;
        }
    }

    /**
     * 播放中则暂停，暂停中则继续，准备中则取消，停止后从头再播
     */
    public void playPause() {
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            // From idle, the last path is replayed; before any play currentPath is null, and play
            // returns at once.
            play(currentPath);
        }
    }

    private void startPlayer() {
        // Starts only from preparing (first start) or paused (resume), so a second call while
        // playing changes nothing.
        if (!isPreparing() && !isPausing()) {
            return;
        }
        mediaPlayer.start();
        state = STATE_PLAYING;
        handler.post(mPublishRunnable);
        MediaSessionManager.get().updatePlaybackState();
        for (OnPlayerEventListener listener : copyListeners()) {
            listener.onPlayerStart();
        }
    }

    public void pausePlayer() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(mPublishRunnable);
        MediaSessionManager.get().updatePlaybackState();
        for (OnPlayerEventListener listener : copyListeners()) {
            listener.onPlayerPause();
        }
    }

    public void stopPlayer() {
        if (isIdle()) {
            return;
        }
        // Pausing first sends onPlayerPause to the listeners if it was playing; from preparing or
        // paused it does nothing.
        pausePlayer();
        mediaPlayer.reset();
        state = STATE_IDLE;
        handler.removeCallbacks(mPublishRunnable);
        MediaSessionManager.get().updatePlaybackState();
    }

    /**
     * 跳到 msec 毫秒处（播放中或暂停中）
     */
    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            // Listeners get the target position at once instead of at the next 300 ms tick, which
            // matters while paused, when no ticks run.
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : copyListeners()) {
                listener.onPublish(msec);
            }
        }
    }

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                for (OnPlayerEventListener listener : copyListeners()) {
                    listener.onPublish(position);
                }
            }
            // The runnable reposts itself every time; only removeCallbacks in pause, stop,
            // completion or play ends the loop.
            handler.postDelayed(this, TIME_UPDATE);
        }
    };

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 当前音频的时长（毫秒），未准备好时为 0
     */
    public int getDuration() {
        // MediaPlayer has a duration only once prepared, so preparing and idle report 0.
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    private boolean isIdle() {
        return state == STATE_IDLE;
    }
}
