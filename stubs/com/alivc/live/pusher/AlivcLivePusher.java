/* Stand-in for the Alibaba live push SDK: the pusher. A stand-in with no camera and no network: it
 * keeps its settings and the push URL, sends nothing, and reports each step (preview started,
 * push started, paused, resumed, stopped) through the listeners the app set, on the main thread.
 * Calls before init throw IllegalStateException, as the callers expect of a pusher in the wrong state. */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

/**
 * State lives in two flags: startPush sets pushing and clears paused, pause needs pushing and not
 * paused, resume needs paused, and stopPush and destroy clear both. Each step posts its listener
 * call to the main-thread Handler, so the method returns before listeners run; the error and
 * network listeners are stored but never called by this class.
 */
public class AlivcLivePusher {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private AlivcLivePushConfig mConfig;
    private AlivcLivePushInfoListener mInfoListener;
    private AlivcLivePushErrorListener mErrorListener;
    private AlivcLivePushNetworkListener mNetworkListener;
    private SurfaceView mPreviewView;
    private String mPushUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mMute;
    private boolean mAutoFocus;
    private boolean mFrontCamera = true;
    private int mZoom = 1;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        mContext = context.getApplicationContext();
        mConfig = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        mInfoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        mErrorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        mNetworkListener = listener;
    }

    public void startPreview(SurfaceView surfaceView) {
        checkInit();
        if (surfaceView == null) {
            throw new IllegalArgumentException("surfaceView is null");
        }
        mPreviewView = surfaceView;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPreviewStarted(AlivcLivePusher.this);
                    mInfoListener.onFirstFramePreviewed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void setAutoFocus(boolean autoFocus) {
        checkInit();
        mAutoFocus = autoFocus;
    }

    public void startPush(String url) {
        checkInit();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("push url is empty");
        }
        mPushUrl = url;
        mPushing = true;
        mPaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushStarted(AlivcLivePusher.this);
                }
            }
        });
    }

    public void stopPush() {
        if (!mPushing) {
            return;
        }
        mPushing = false;
        mPaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushStoped(AlivcLivePusher.this);
                }
            }
        });
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void pause() {
        checkInit();
        if (!mPushing || mPaused) {
            return;
        }
        mPaused = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushPauesed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void resume() {
        checkInit();
        if (!mPaused) {
            return;
        }
        mPaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    mInfoListener.onPushResumed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void switchCamera() {
        checkInit();
        mFrontCamera = !mFrontCamera;
    }

    /** No camera here: no zoom beyond 1. */
    public int getMaxZoom() {
        return 1;
    }

    public void setZoom(int zoom) {
        checkInit();
        // Unlike a real camera's range, clamping to between 1 and getMaxZoom() stores 1 for any
        // input, e.g. 5 or -3.
        mZoom = Math.max(1, Math.min(zoom, getMaxZoom()));
    }

    /** No camera here: there is nothing to focus. */
    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) {
        checkInit();
    }

    /** Releases the pusher; steps already reported (e.g. a stop just before) still reach the listeners. */
    public void destroy() {
        mPushing = false;
        mPaused = false;
        mPreviewView = null;
        mConfig = null;
        mContext = null;
    }

    private void checkInit() {
        if (mConfig == null) {
            throw new IllegalStateException("pusher is not initialized");
        }
    }
}
