/* Stand-in for the Qiniu short-video SDK: the section recorder. A stand-in with no camera and no
 * encoder: it keeps its settings, counts sections by wall-clock time between beginSection and
 * endSection and reports them through the listeners (on the main thread); concatSections writes a
 * placeholder file (not a video: one line per section with its length) at the PLRecordSetting
 * video path and reports onSaveVideoSuccess(path), or
 * onSaveVideoFailed when no section was recorded or the file cannot be written. Manual focus is
 * reported as not supported (no camera). */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {

    /** onSaveVideoFailed: nothing was recorded. */
    private static final int ERROR_NO_VIDEO_SECTION = -1;
    /** onSaveVideoFailed: the file could not be written. */
    private static final int ERROR_WRITE_FILE = -2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PLRecordStateListener mRecordStateListener;
    private PLFocusListener mFocusListener;
    private GLSurfaceView mPreview;
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    private PLRecordSetting mRecordSetting;
    private boolean mPrepared;
    private boolean mSectionRecording;
    private long mSectionStart;
    private final List<Long> mSections = new ArrayList<Long>();

    public void setRecordStateListener(PLRecordStateListener listener) {
        mRecordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        mFocusListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        if (recordSetting == null) {
            throw new IllegalArgumentException("recordSetting is null");
        }
        mPreview = preview;
        mCameraSetting = cameraSetting != null ? cameraSetting : new PLCameraSetting();
        mMicrophoneSetting = microphoneSetting;
        mVideoEncodeSetting = videoEncodeSetting;
        mAudioEncodeSetting = audioEncodeSetting;
        mFaceBeautySetting = faceBeautySetting;
        mRecordSetting = recordSetting;
        mPrepared = true;
        final PLRecordStateListener listener = mRecordStateListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReady();
                }
            });
        }
    }

    /** No camera to open or release here. */
    public void resume() {
    }

    /**
     * Empty here, while the SDK's pause stops the camera and microphone, so a section left open
     * across pause keeps counting wall-clock time in this stub.
     */
    public void pause() {
    }

    public void destroy() {
        mSectionRecording = false;
        mPrepared = false;
        mPreview = null;
    }

    public boolean beginSection() {
        if (!mPrepared || mSectionRecording) {
            return false;
        }
        long max = mRecordSetting.maxRecordDuration;
        if (max > 0 && totalDuration() >= max) {
            return false;
        }
        mSectionRecording = true;
        mSectionStart = SystemClock.elapsedRealtime();
        final PLRecordStateListener listener = mRecordStateListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordStarted();
                }
            });
        }
        return true;
    }

    public boolean endSection() {
        if (!mSectionRecording) {
            return false;
        }
        mSectionRecording = false;
        final long duration = Math.max(0, SystemClock.elapsedRealtime() - mSectionStart);
        mSections.add(duration);
        final long total = totalDuration();
        final int count = mSections.size();
        final PLRecordStateListener listener = mRecordStateListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordStopped();
                    listener.onSectionIncreased(duration, total, count);
                }
            });
        }
        return true;
    }

    public boolean deleteAllSections() {
        if (mSections.isEmpty()) {
            return false;
        }
        final long removed = totalDuration();
        mSections.clear();
        final PLRecordStateListener listener = mRecordStateListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSectionDecreased(removed, 0, 0);
                }
            });
        }
        return true;
    }

    /**
     * Only flips the stored facing id here; the SDK's switchCamera also moves the live preview to
     * the other camera.
     */
    public void switchCamera() {
        if (mCameraSetting == null) {
            return;
        }
        mCameraSetting.cameraId = mCameraSetting.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    /** No camera here: manual focus is reported as not started. */
    public boolean manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        final PLFocusListener listener = mFocusListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onManualFocusStart(false);
                }
            });
        }
        return false;
    }

    /** Writes a placeholder file at the video path of the record setting (no encoder here). */
    public void concatSections(final PLVideoSaveListener listener) {
        final String path = mRecordSetting == null ? null : mRecordSetting.videoFilepath;
        int error = 0;
        if (mSections.isEmpty() || path == null) {
            error = ERROR_NO_VIDEO_SECTION;
        } else {
            try {
                File file = new File(path);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                for (Long section : mSections) {
                    out.write(("section " + section + " ms\n").getBytes("UTF-8"));
                }
                out.close();
            } catch (IOException e) {
                error = ERROR_WRITE_FILE;
            }
        }
        if (listener == null) {
            return;
        }
        final int errorCode = error;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    listener.onSaveVideoFailed(errorCode);
                } else {
                    listener.onProgressUpdate(1.0f);
                    listener.onSaveVideoSuccess(path);
                }
            }
        });
    }

    private long totalDuration() {
        long total = 0;
        for (Long section : mSections) {
            total += section;
        }
        return total;
    }
}
