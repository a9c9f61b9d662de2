/*
 * Shows an image that can be zoomed and panned with a matrix. mBaseMatrix fits the drawable
 * centred in the padded area, and mUserMatrix holds the user's zoom and offset. applyMatrix clamps
 * the user matrix with keepInBounds, composes base then user into mDrawMatrix and hands it to the
 * ImageView. A pinch scales within 1–4, a double tap toggles 1 and 2, and a drag translates.
 * onTouchEvent decides, move by move, whether the parent may take the gesture, based on zoom level
 * and whether the image still has room to pan.
 */
package com.hq88.EnterpriseUniversity.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先完整居中显示；双指缩放（1~4倍）、双击在原大和2倍间切换、放大后可拖动。
 * 放大后拖到图片边缘时，把手势让给外层（例如 ViewPager 翻页）。
 */
public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 4f;

    /** 图片完整居中显示时的矩阵 */
    private final Matrix mBaseMatrix = new Matrix();
    /** 用户的缩放和拖动 */
    private final Matrix mUserMatrix = new Matrix();
    /**
     * Reused for every composition and left holding the last applied matrix, which canPan reads.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Scratch buffer for reading matrix values without allocating.
     */
    private final float[] mValues = new float[9];

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly because this class's own setScaleType ignores every call.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scales only when the gesture moves toward the allowed range, and clamps the
                // result. Example: at scale 3.5 with factor 1.2, the target is 4, so f = 4/3.5 ≈
                // 1.14, applied around the pinch focus.
                if ((scale < MAX_SCALE && factor > 1f) || (scale > MIN_SCALE && factor < 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    float f = target / scale;
                    mUserMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2 the view zooms to 2, otherwise back to 1. At scale 3, f = 1/3, which
                // returns to the fitted size around the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float f = target / scale;
                mUserMatrix.postScale(f, f, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored while a pinch is in progress, so the two gestures don't both
                // move the image.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are previous minus current position, so they are negated to follow
                // the finger.
                mUserMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Click listeners fire only once a tap is confirmed not to be the start of a
                // double tap.
                return performClick();
            }
        });
    }

    /**
     * Ignores scale types from XML or code, so MATRIX set in the constructor stays in force.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终用矩阵绘制
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image or a new frame size resets the zoom and refits the image.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    private void resetMatrix() {
        if (mUserMatrix == null) {
            // 父类构造函数里设置图片时，本类的字段还没初始化
            return;
        }
        mUserMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // Without a drawable, a laid-out size or a positive intrinsic size (a colour drawable
        // reports -1), the base stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Reads the user matrix's X scale only. Scaling is always uniform, and 1 means the fitted
     * size.
     */
    private float getScale() {
        mUserMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** 把图片限制在可见范围内：比视图小的方向居中，比视图大的方向不露出空白 */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the full matrix to get its current rectangle in the
        // content area.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mUserMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // A side that fits is centred: view width 1000 and image width 800 at left 50 give dx =
        // 100 − 50 = 50. A larger side is pulled back only when a gap shows, for example left 30
        // gives dx = −30.
        if (mRect.width() <= viewWidth) {
            dx = (viewWidth - mRect.width()) / 2f - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < viewWidth) {
            dx = viewWidth - mRect.right;
        }
        if (mRect.height() <= viewHeight) {
            dy = (viewHeight - mRect.height()) / 2f - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < viewHeight) {
            dy = viewHeight - mRect.bottom;
        }
        // The correction goes into mUserMatrix, so it stays in place for later gestures.
        mUserMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        keepInBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mUserMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /** 放大后，图片还能不能按 distanceX 拖动（正数为手指左移，看右边缘；负数看左边缘） */
    private boolean canPan(float distanceX) {
        Drawable d = getDrawable();
        // The 0.01 margin absorbs float error left by scaling back to 1.
        if (d == null || getScale() <= MIN_SCALE + 0.01f) {
            return false;
        }
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (distanceX > 0) {
            // The 1 px tolerance treats an edge that sits flush with the view as reached, so the
            // parent gets the swipe.
            return mRect.right > viewWidth + 1;
        }
        return mRect.left < -1;
    }

    private float mLastX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                if (parent != null) {
                    // 放大状态下先不让外层拦截
                    parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (parent != null && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    float distanceX = mLastX - event.getX();
                    if (distanceX != 0) {
                        // This is decided again on each move: once the edge in the drag direction
                        // is reached, the parent may take over.
                        parent.requestDisallowInterceptTouchEvent(canPan(distanceX));
                    }
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (parent != null) {
                    // A second finger means a pinch, so the parent is blocked.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed, so both detectors receive the whole gesture stream.
        return true;
    }
}
