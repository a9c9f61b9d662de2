package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 录像对焦框：点按处出现一个方框，对焦中为白色，成功变绿，失败变红，取消后隐藏。
 */
public class FocusIndicator extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    /** 结果显示多久后隐藏 */
    private static final long RESULT_SHOW_TIME = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mState = STATE_IDLE;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            focusCancel();
        }
    };

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics()));
        setVisibility(INVISIBLE);
    }

    /** 开始对焦 */
    public void focus() {
        setState(STATE_FOCUSING);
        // 对焦框由小放大到原尺寸
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    /** 对焦成功 */
    public void focusSuccess() {
        setState(STATE_SUCCESS);
        postDelayed(mHideRunnable, RESULT_SHOW_TIME);
    }

    /** 对焦失败 */
    public void focusFail() {
        setState(STATE_FAIL);
        postDelayed(mHideRunnable, RESULT_SHOW_TIME);
    }

    /** 取消对焦，隐藏对焦框 */
    public void focusCancel() {
        removeCallbacks(mHideRunnable);
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        mState = STATE_IDLE;
        setVisibility(INVISIBLE);
    }

    private void setState(int state) {
        removeCallbacks(mHideRunnable);
        mState = state;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_IDLE) {
            return;
        }
        switch (mState) {
            case STATE_SUCCESS:
                mPaint.setColor(Color.parseColor("#FF4CD964"));
                break;
            case STATE_FAIL:
                mPaint.setColor(Color.parseColor("#FFFF3B30"));
                break;
            default:
                mPaint.setColor(Color.WHITE);
                break;
        }
        float half = mPaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
        // 中心的小十字
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float arm = Math.min(getWidth(), getHeight()) / 10f;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, mPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mHideRunnable);
        super.onDetachedFromWindow();
    }
}
