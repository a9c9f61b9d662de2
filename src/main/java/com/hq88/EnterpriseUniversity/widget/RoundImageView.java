/*
 * Clips the image to a rounded rectangle. onDraw builds the clip path for the padded area through
 * buildClipPath, which subclasses may override, and draws the normal ImageView content inside it.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片：图片内容按四个圆角裁剪后绘制（课程封面等）。
 */
public class RoundImageView extends ImageView {

    /** 默认圆角 5dp */
    private float mCornerRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 按内容区生成裁剪路径：默认圆角矩形，子类（圆形头像）改成圆。
     */
    protected void buildClipPath(Path path, RectF content) {
        // Caps the radius at half the shorter side. Example: a 5dp radius at density 2 is 10px, so
        // on a 16x40 area the radius becomes 8.
        float radius = Math.min(mCornerRadius, Math.min(content.width(), content.height()) / 2f);
        path.addRoundRect(content, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable, the base class draws without a clip.
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // If padding leaves no area, nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        mRect.set(left, top, right, bottom);
        // The path is reused between draws, so it is reset to keep old shapes from piling up.
        mClipPath.reset();
        buildClipPath(mClipPath, mRect);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
