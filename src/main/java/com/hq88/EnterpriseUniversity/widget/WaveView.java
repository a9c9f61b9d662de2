/*
 * Animates circular ripples behind a centred icon. start() posts mFrame on each animation frame.
 * mFrame measures the elapsed time and calls advance, which ages every wave, drops waves that
 * reach WAVE_DURATION and adds a new one once WAVE_INTERVAL has passed. onDraw maps each wave's
 * age to a radius between the icon edge and the view edge, fading it as it grows. pause() stops
 * the loop but keeps the ages; stopImmediately() also empties the list.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 录音按钮的水波纹：中间画一张图（录音/试听图标），start() 后从图标边缘不断向外扩散圆形波纹，
 * 越往外越淡；pause() 定住当前波纹，再 start() 继续；stopImmediately() 清掉所有波纹。
 * 波纹颜色取 com.torrofen.wavelibrary 的 waveform_selected / waveform_unselected。
 */
public class WaveView extends View {

    /** 每隔多久发出一圈新波纹 */
    private static final long WAVE_INTERVAL = 800;
    /** 一圈波纹从发出到消失的时长 */
    private static final long WAVE_DURATION = 2400;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final int mInnerColor;
    private final int mOuterColor;

    private Bitmap mBitmap;
    /** 每圈波纹已经走过的时间 */
    private final List<long[]> mWaves = new ArrayList<long[]>();
    private boolean mRunning;
    /** 距离上一圈发出已经过的时间 */
    private long mSinceLastWave;
    /**
     * Uptime of the previous frame. It is reset in start(), so the time spent paused is not
     * counted as elapsed.
     */
    private long mLastFrameTime;

    /**
     * Self-rescheduling frame loop. It runs only while mRunning is true, so pause() and detaching
     * end it even if one post is still queued.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            advance(now - mLastFrameTime);
            mLastFrameTime = now;
            invalidate();
            postOnAnimation(this);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInnerColor = getResources().getColor(com.torrofen.wavelibrary.R.color.waveform_selected);
        mOuterColor = getResources().getColor(com.torrofen.wavelibrary.R.color.waveform_unselected);
        mWavePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置中间的图标。
     */
    public void setBitmap(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /** 开始（或从暂停处继续）发出波纹 */
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // When resuming after pause() the list is not empty and mSinceLastWave keeps its value, so
        // the spacing between waves carries on unchanged.
        if (mWaves.isEmpty()) {
            // 立即发出第一圈
            mSinceLastWave = WAVE_INTERVAL;
        }
        mLastFrameTime = SystemClock.uptimeMillis();
        // Removes any queued frame first, so mFrame is never scheduled twice.
        removeCallbacks(mFrame);
        postOnAnimation(mFrame);
    }

    /** 暂停：波纹停在当前位置 */
    public void pause() {
        mRunning = false;
        removeCallbacks(mFrame);
    }

    /** 立即停止并清掉所有波纹 */
    public void stopImmediately() {
        mRunning = false;
        removeCallbacks(mFrame);
        mWaves.clear();
        mSinceLastWave = 0;
        invalidate();
    }

    /**
     * Ages and emits waves. The carry-over past the interval is discarded: with 17 ms frames,
     * mSinceLastWave reaches 816 after 48 frames and is reset to 0, dropping the extra 16 ms.
     */
    private void advance(long elapsed) {
        Iterator<long[]> it = mWaves.iterator();
        while (it.hasNext()) {
            long[] wave = it.next();
            wave[0] += elapsed;
            if (wave[0] >= WAVE_DURATION) {
                it.remove();
            }
        }
        mSinceLastWave += elapsed;
        if (mSinceLastWave >= WAVE_INTERVAL) {
            mSinceLastWave = 0;
            mWaves.add(new long[]{0});
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Waves grow from the icon's half-size (capped at the view's half-size) to half the view's
        // smaller side. With no bitmap they start at the centre.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float minRadius = 0;
        if (mBitmap != null) {
            minRadius = Math.min(maxRadius, Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 2f);
        }
        for (long[] wave : mWaves) {
            // Example: age 600 gives fraction 0.25, which means a quarter of the way out, the
            // inner colour, and alpha 255·0.75·0.6 ≈ 114. From age 1200 on, the outer colour is
            // used.
            float fraction = wave[0] / (float) WAVE_DURATION;
            float radius = minRadius + (maxRadius - minRadius) * fraction;
            mWavePaint.setColor(fraction < 0.5f ? mInnerColor : mOuterColor);
            mWavePaint.setAlpha((int) (255 * (1f - fraction) * 0.6f));
            canvas.drawCircle(cx, cy, radius, mWavePaint);
        }
        // The icon is drawn last, so it sits on top of the waves.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, cx - mBitmap.getWidth() / 2f, cy - mBitmap.getHeight() / 2f, mBitmapPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves the window. Clearing mRunning lets a later start()
        // restart it.
        removeCallbacks(mFrame);
        mRunning = false;
        super.onDetachedFromWindow();
    }
}
