/*
 * Video and audio playback engine for the JZ player, built on android.media.MediaPlayer. Each
 * prepare call builds a new MediaPlayer, takes the looping flag and request headers from
 * dataSourceObjects, registers this object as every listener, and starts asynchronous preparation.
 * Each MediaPlayer callback is forwarded to the current JZVideoPlayer through the main-thread
 * handler of JZMediaManager. The speed field links setSpeeding and onPrepared: a speed chosen
 * before or between sources is applied once preparation finishes, while a speed chosen during
 * playback is applied at once. Speed changes only work on API 23 and above.
 */
package com.hq88.EnterpriseUniversity.ui.videoplay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.hq88.EnterpriseUniversity.AppContext;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import java.util.Map;

/**
 * 饺子播放器的播放内核（android.media.MediaPlayer），支持倍速播放（Android 6.0 及以上）。
 * 倍速由 setSpeeding 设置，在下一次准备完成时生效；正在播放时立即生效。
 */
public class MyJZMediaSystem extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Replaced by every prepare call. start, pause, isPlaying, setSurface and setVolume use it
     * without a null check, so they need prepare to have run first.
     */
    public MediaPlayer mediaPlayer;
    /**
     * A value of 1.0 means normal speed. The field is kept across prepare calls, so a new source
     * starts at the last chosen speed.
     */
    private float speed = 1.0f;

    /**
     * 设置播放倍速
     */
    public void setSpeeding(float speed) {
        // The speed is stored even when nothing is playing, so the next onPrepared can apply it.
        this.speed = speed;
        if (mediaPlayer != null) {
            try {
                // Only a playing player gets the new speed right away. isPlaying throws
                // IllegalStateException when the player is uninitialized or released, so that case
                // is caught.
                if (mediaPlayer.isPlaying()) {
                    applySpeed();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PlaybackParams exists from API 23, so on older systems this does nothing. It reads the
     * current params and changes only the speed, so other settings such as pitch stay as they are.
     * Unsupported values or player states throw, and those exceptions are swallowed.
     */
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void prepare() {
        try {
            // A fresh player is created for every source, so the old player's listeners and state
            // do not carry over.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // dataSourceObjects：[地址表, 是否循环, 请求头]
            if (dataSourceObjects.length > 1) {
                // A second element that is not a Boolean throws ClassCastException here. The catch
                // below reports it as a player error.
                mediaPlayer.setLooping((Boolean) dataSourceObjects[1]);
            }
            // All listeners are registered before prepareAsync, so the onPrepared or onError
            // callback cannot be missed.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            String source = currentDataSource.toString();
            // Headers are used only when a third element exists and is a Map. Only the
            // Context-plus-Uri overload of setDataSource accepts headers.
            if (dataSourceObjects.length > 2 && dataSourceObjects[2] instanceof Map) {
                mediaPlayer.setDataSource(AppContext.getInstance(), Uri.parse(source),
                        (Map<String, String>) dataSourceObjects[2]);
            } else {
                mediaPlayer.setDataSource(source);
            }
            // The call returns at once. The result arrives later in onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures go through the same path as runtime player errors, with what set to
            // MEDIA_ERROR_UNKNOWN and extra set to 0, so the view shows its error state.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            // MediaPlayer takes int milliseconds. The view is told the seek is done through
            // onSeekComplete.
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Before the first prepare these getters return 0 instead of throwing.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The speed is applied before start, so playback begins at the chosen rate. When the speed
        // is 1.0, the call is skipped.
        if (speed != 1.0f) {
            applySpeed();
        }
        mediaPlayer.start();
        // 纯音频没有画面开始渲染的通知，准备好就告诉播放器
        String source = currentDataSource.toString().toLowerCase();
        // The match is a substring test on the lower-cased source, so a URL ending in ".mp3"
        // qualifies, and so does any URL that contains "mp3" elsewhere. Video sources are reported
        // as prepared from onInfo instead, when rendering starts.
        if (source.contains("mp3") || source.contains("wav")) {
            // The handler runs the call on the main thread. Each posted runnable looks up the
            // current player again, because by then it may have changed or been cleared.
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, final int percent) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onError(what, extra);
                }
            }
        });
        // Returning true marks the error as handled. Because of this, MediaPlayer does not also
        // call onCompletion after the error.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    // Rendering start counts as prepared only while the view is still preparing. A
                    // later rendering-start event does not call onPrepared again.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (jzvd.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING
                                || jzvd.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING_CHANGING_URL) {
                            jzvd.onPrepared();
                        }
                    } else {
                        jzvd.onInfo(what, extra);
                    }
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The size is written into the shared manager before the post, so the view can read it
        // when onVideoSizeChanged runs.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
                }
            }
        });
    }
}
