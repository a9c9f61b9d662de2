package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形头像：图片裁剪成内容区内最大的圆。
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void buildClipPath(Path path, RectF content) {
        float radius = Math.min(content.width(), content.height()) / 2f;
        path.addCircle(content.centerX(), content.centerY(), radius, Path.Direction.CW);
    }
}
