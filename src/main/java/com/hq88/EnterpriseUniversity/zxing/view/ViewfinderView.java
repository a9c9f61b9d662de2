/*
 * Draws the scanning overlay on top of the camera preview. It shows a centred square five eighths
 * of the shorter side, darkened outside, with a thin white outline and coloured corners. While the
 * attached CameraManager reports an open camera, a line sweeps down the square. onDraw animates
 * that line itself: each draw moves it 5 px and asks for a redraw of only the square 20 ms later.
 * The sweep continues until the camera closes or no manager is set.
 */
package com.hq88.EnterpriseUniversity.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.zxing.camera.CameraManager;

/**
 * 盖在摄像头预览上的取景框：中间一个方框（四角描边），框外半透明遮罩，框内一条扫描线上下移动。
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = Color.parseColor("#60000000");
    private final int frameColor;
    private final int cornerLength;
    private final int cornerWidth;
    private final Rect frame = new Rect();
    private int laserTop = -1;
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameColor = getResources().getColor(R.color.captureSelect);
        cornerLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        cornerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** 重画取景框（开始取帧时调用） */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Example: a 1080x1920 view gives side 675, left 202 and top 622, so the frame spans 202
        // to 877 across and 622 to 1297 down.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        // 框外遮罩
        paint.setColor(maskColor);
        // Four bands cover everything outside the frame without overlapping it: full width above
        // and below, and side strips at the frame's height.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 细边框和四角
        paint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom, paint);
        paint.setColor(frameColor);
        drawCorner(canvas, frame.left, frame.top, 1, 1);
        drawCorner(canvas, frame.right, frame.top, -1, 1);
        drawCorner(canvas, frame.left, frame.bottom, 1, -1);
        drawCorner(canvas, frame.right, frame.bottom, -1, -1);

        // 扫描线
        if (cameraManager != null && cameraManager.isOpen()) {
            // Restarts at the top on the first draw, since laserTop starts at -1. It also restarts
            // once the line passes the bottom less the corner width, or when a size change has
            // moved the frame.
            if (laserTop < frame.top || laserTop > frame.bottom - cornerWidth) {
                laserTop = frame.top;
            }
            canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 2, paint);
            // 5 px every 20 ms: on the 675 px example a sweep takes 135 draws, about 2.7 s.
            laserTop += 5;
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Draws an L at (x, y) as two rectangles: a horizontal arm cornerLength long and cornerWidth
     * thick, and a vertical arm the other way round. dx and dy (+1 or -1) point the arms into the
     * frame, and min/max keep each rectangle's left below right and top below bottom.
     */
    private void drawCorner(Canvas canvas, int x, int y, int dx, int dy) {
        int x2 = x + dx * cornerLength;
        int y2 = y + dy * cornerWidth;
        canvas.drawRect(Math.min(x, x2), Math.min(y, y2), Math.max(x, x2), Math.max(y, y2), paint);
        x2 = x + dx * cornerWidth;
        y2 = y + dy * cornerLength;
        canvas.drawRect(Math.min(x, x2), Math.min(y, y2), Math.max(x, x2), Math.max(y, y2), paint);
    }
}
