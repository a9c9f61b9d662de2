/*
 * Gives feedback when a code is scanned: a tone and a vibration, each enabled on its own.
 * updatePrefs caches both flags and creates the tone generator when needed.
 * playBeepSoundAndVibrate acts only on those cached values, and close frees the generator. All
 * three methods synchronize on the instance.
 */
package com.hq88.EnterpriseUniversity.zxing.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫到码时的提示：响铃模式为“正常”时响一声，有振动权限时振动一下。
 */
public final class BeepManager {

    private static final int BEEP_VOLUME = 80;
    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按当前的响铃模式和权限决定要不要响、要不要振动（onResume 时调用）。
     */
    public synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as normal ringer mode, so the beep stays on.
        playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        vibrate = activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
        if (playBeep && toneGenerator == null) {
            // Points the hardware volume keys at the music stream, which is the stream the tone
            // plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, BEEP_VOLUME);
            } catch (RuntimeException e) {
                // 没有可用的音频输出，就不响
                toneGenerator = null;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        // playBeep can be true while the generator is null if creating it failed, hence both
        // checks.
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }

    /** 释放声音资源（onPause 时调用） */
    public synchronized void close() {
        if (toneGenerator != null) {
            // Nulling after release lets a later updatePrefs create a new generator.
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
