/*
 * Draws five stars in a row, sized by the view's height, with a gap of a quarter star between
 * them. onMeasure derives the width from the height. onDraw rebuilds one star path per slot, draws
 * it with the empty paint, then clips to the part of the score that falls on that star and draws
 * it again with the full paint.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只读的五星评分条：星星大小取控件高度，按分数（可带小数）把星星从左到右涂满。
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    /**
     * Always within 0..STAR_COUNT because the setter clamps it.
     */
    private float mSelectedNumber;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmptyPaint.setColor(Color.parseColor("#FFDDDDDD"));
        mFullPaint.setColor(Color.parseColor("#FFFF9800"));
    }

    /**
     * 设置亮起的星数（0~5，例如 4.5 表示四颗半）。
     */
    public void setSelectedNumber(float number) {
        if (number < 0) {
            number = 0;
        }
        if (number > STAR_COUNT) {
            number = STAR_COUNT;
        }
        mSelectedNumber = number;
        invalidate();
    }

    private int starGap(int starSize) {
        // Integer division; for example, a 40px star gives a 10px gap.
        return starSize / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit, the height defaults to 16dp.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = (int) (16 * getResources().getDisplayMetrics().density);
        }
        int star = height - getPaddingTop() - getPaddingBottom();
        // Example: height 40 with no padding gives a star of 40 and a width of 5*40 + 4*10 = 240.
        // resolveSize lets the parent's width spec override this.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * star + (STAR_COUNT - 1) * starGap(star);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int star = getHeight() - getPaddingTop() - getPaddingBottom();
        if (star <= 0) {
            return;
        }
        int gap = starGap(star);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (star + gap);
            buildStar(left, top, star);
            canvas.drawPath(mStar, mEmptyPaint);
            // Example: a score of 3.5 fills stars 0 to 2 completely, clips star 3 to its left half
            // (fill 0.5), and leaves star 4 empty (fill -0.5).
            float fill = mSelectedNumber - i;
            if (fill > 0) {
                // Save and restore keep each star's clip from applying to the next star.
                int save = canvas.save();
                canvas.clipRect(left, top, left + star * Math.min(1f, fill), top + star);
                canvas.drawPath(mStar, mFullPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    /** 五角星：外顶点与内顶点交替，共十个点 */
    private void buildStar(float left, float top, float size) {
        mStar.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Starting at -π/2 puts the first point straight up, and each step turns 36°. Even
            // indexes use the outer radius and odd indexes the inner one, at 0.4 of the outer.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = (i % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
