/*
 * Makes a GL preview view square by setting its measured height equal to the width the parent
 * offers, so the rendered frame is 1:1.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 正方形的录像预览：高度取宽度，录出的画面为 1:1。
 */
public class SquareGLSurfaceView extends GLSurfaceView {

    public SquareGLSurfaceView(Context context) {
        super(context);
    }

    public SquareGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is never read: a width spec of 720 px gives a 720×720 view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
