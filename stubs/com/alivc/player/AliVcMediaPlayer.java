/* Stand-in for the Alibaba player SDK: the player. A stand-in with no network and no decoder: it
 * keeps what it is given; prepareAndPlay reports prepared and a full buffer through the listeners
 * the app set (on the main thread) and draws nothing. A live stream then stays "playing" until
 * stop(), which reports stopped; any other media reports completed at once, having no content.
 * An empty URL throws IllegalArgumentException. */
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class AliVcMediaPlayer implements MediaPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private SurfaceView mSurfaceView;
    private Surface mSurface;
    private MediaType mMediaType = MediaType.Vod;
    private VideoScalingMode mScalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private int mMaxBufferDuration;
    private boolean mMute;
    private String mUrl;
    private boolean mPlaying;

    private MediaPlayerPreparedListener mPreparedListener;
    private MediaPlayerCompletedListener mCompletedListener;
    private MediaPlayerErrorListener mErrorListener;
    private MediaPlayerFrameInfoListener mFrameInfoListener;
    private MediaPlayerSeekCompleteListener mSeekCompleteListener;
    private MediaPlayerStopedListener mStopedListener;
    private MediaPlayerBufferingUpdateListener mBufferingUpdateListener;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        mContext = context;
        mSurfaceView = surfaceView;
    }

    public void setMediaType(MediaType mediaType) {
        mMediaType = mediaType;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        mScalingMode = mode;
    }

    public void setMaxBufferDuration(int maxBufferDuration) {
        mMaxBufferDuration = maxBufferDuration;
    }

    /**
     * The flag is only stored and nothing here reads it, whereas the SDK player mutes its audio
     * output when it is set.
     */
    public void setMuteMode(boolean mute) {
        mMute = mute;
    }

    public void setVideoSurface(Surface surface) {
        mSurface = surface;
    }

    public void setSurfaceChanged() {
    }

    public void disableNativeLog() {
    }

    /** Nothing is decoded here, so there are no timings to tell. */
    public Map<String, String> getAllDebugInfo() {
        return new HashMap<String, String>();
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        mCompletedListener = listener;
    }

    /**
     * The error listener is stored but never called in this stub, while the SDK player reports
     * load and playback failures through it.
     */
    public void setErrorListener(MediaPlayerErrorListener listener) {
        mErrorListener = listener;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
        mFrameInfoListener = listener;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    public void setStopedListener(MediaPlayerStopedListener listener) {
        mStopedListener = listener;
    }

    public void setBufferingUpdateListener(MediaPlayerBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    /**
     * Unlike the SDK player, which opens the URL over the network and decodes it onto the surface,
     * this posts one prepared report and one 100% buffering report to the main thread and draws
     * nothing.
     */
    public void prepareAndPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty");
        }
        mUrl = url;
        mPlaying = true;
        final String playing = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mPlaying || !playing.equals(mUrl)) {
                    return;
                }
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
                if (mBufferingUpdateListener != null) {
                    mBufferingUpdateListener.onBufferingUpdateListener(100);
                }
                if (mMediaType != MediaType.Live) {
                    mPlaying = false;
                    if (mCompletedListener != null) {
                        mCompletedListener.onCompleted();
                    }
                }
            }
        });
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        mPlaying = false;
    }

    public void play() {
        if (mUrl != null) {
            mPlaying = true;
        }
    }

    public void stop() {
        boolean wasStarted = mUrl != null;
        mPlaying = false;
        mUrl = null;
        if (wasStarted && mStopedListener != null) {
            final MediaPlayerStopedListener listener = mStopedListener;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStopped();
                }
            });
        }
    }

    public void destroy() {
        mPlaying = false;
        mUrl = null;
        mSurface = null;
        mSurfaceView = null;
    }
}
