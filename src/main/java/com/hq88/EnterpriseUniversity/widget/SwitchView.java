/*
 * Draws an on/off switch by hand. A tap goes through performClick, which flips mOpened before the
 * click listener runs. onDraw then paints a green or grey rounded track with a white thumb at the
 * matching end.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点一下在开、关之间切换（切换后才通知点击监听，监听里读 isOpened() 得到新状态）。
 */
public class SwitchView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the view clickable so taps reach performClick, which is where the toggle happens.
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * Calls from code only redraw and do not fire the click listener. Setting the current value
     * again does nothing.
     */
    public void setOpened(boolean opened) {
        if (mOpened != opened) {
            mOpened = opened;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        setOpened(!mOpened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding can leave no drawing area, in which case nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        // 轨道
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mOpened ? Color.parseColor("#FF4CD964") : Color.parseColor("#FFE5E5E5"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // 滑块：开时在右，关时在左
        float inset = h / 15f + 1;
        float thumbRadius = radius - inset;
        // Places the centre one track-radius from the chosen end, so the thumb shares its centre
        // with the rounded end cap.
        float cx = mOpened ? left + w - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }
}
