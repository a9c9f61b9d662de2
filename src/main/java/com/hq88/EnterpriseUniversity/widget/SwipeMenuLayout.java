package com.hq88.EnterpriseUniversity.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单列表项：第一个子View是内容（占满宽度），其余子View是菜单（如“删除”），
 * 排在内容旁边；横向滑动露出菜单（leftSwipe 时向左滑，菜单在右侧；否则向右滑，菜单在左侧）。
 * iOS 模式下同一时间只有一项的菜单是打开的，按到别处先把它关上。
 */
public class SwipeMenuLayout extends ViewGroup {

    /** iOS 模式下当前打开菜单的那一项 */
    private static SwipeMenuLayout sOpenedItem;

    private final int mTouchSlop;
    private boolean mIos = true;
    private boolean mLeftSwipe = true;
    private boolean mSwipeEnable = true;

    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /** 这次手势只用来关闭菜单 */
    private boolean mClosingTouch;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        mIos = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        if (mLeftSwipe != leftSwipe) {
            mLeftSwipe = leftSwipe;
            closeImmediately();
            requestLayout();
        }
        return this;
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            closeImmediately();
        }
        return this;
    }

    // ------------------------------------------------------------------ 测量与布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        int contentHeight = content.getMeasuredHeight() + clp.topMargin + clp.bottomMargin;
        int width = resolveSize(content.getMeasuredWidth() + clp.leftMargin + clp.rightMargin
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // 菜单与内容等高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY);
        mMenuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = lp.height == LayoutParams.MATCH_PARENT ? menuHeightSpec
                    : getChildMeasureSpec(menuHeightSpec, lp.topMargin + lp.bottomMargin, lp.height);
            menu.measure(widthSpec, heightSpec);
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        int top = getPaddingTop() + clp.topMargin;
        int left = getPaddingLeft() + clp.leftMargin;
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        int right = left + content.getMeasuredWidth() + clp.rightMargin;
        int start = getPaddingLeft();
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int menuTop = getPaddingTop() + lp.topMargin;
            if (mLeftSwipe) {
                int menuLeft = right + lp.leftMargin;
                menu.layout(menuLeft, menuTop, menuLeft + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
                right = menuLeft + menu.getMeasuredWidth() + lp.rightMargin;
            } else {
                int menuRight = start - lp.rightMargin;
                menu.layout(menuRight - menu.getMeasuredWidth(), menuTop, menuRight, menuTop + menu.getMeasuredHeight());
                start = menuRight - menu.getMeasuredWidth() - lp.leftMargin;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------------ 触摸

    private boolean isOpened() {
        return getScrollX() != 0;
    }

    /** 触点是否落在内容区（菜单以外） */
    private boolean touchOnContent(float x) {
        float contentX = x + getScrollX();
        View content = getChildAt(0);
        return content != null && contentX >= content.getLeft() && contentX < content.getRight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mClosingTouch = false;
            if (mIos && sOpenedItem != null && sOpenedItem != this) {
                // 别的项菜单开着：先关掉它，这次手势不再往下传
                sOpenedItem.smoothClose();
                mClosingTouch = true;
                return true;
            }
        }
        if (mClosingTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                // 菜单开着时点内容区：收起菜单
                return isOpened() && touchOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (mSwipeEnable && mMenuWidth > 0) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startDrag(ev.getX());
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    if (mSwipeEnable && mMenuWidth > 0 && Math.abs(dx) > mTouchSlop
                            && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        startDrag(ev.getX());
                    }
                    return true;
                }
                float move = mLastX - ev.getX();
                mLastX = ev.getX();
                scrollTo(clamp(getScrollX() + (int) move), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (Math.abs(getScrollX()) > mMenuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (isOpened()) {
                    smoothClose();
                }
                return true;
            default:
                return true;
        }
    }

    private int clamp(int scrollX) {
        if (mLeftSwipe) {
            return Math.max(0, Math.min(mMenuWidth, scrollX));
        }
        return Math.max(-mMenuWidth, Math.min(0, scrollX));
    }

    private void smoothOpen() {
        if (mIos) {
            if (sOpenedItem != null && sOpenedItem != this) {
                sOpenedItem.closeImmediately();
            }
            sOpenedItem = this;
        }
        smoothScrollTo(mLeftSwipe ? mMenuWidth : -mMenuWidth);
    }

    private void smoothClose() {
        if (sOpenedItem == this) {
            sOpenedItem = null;
        }
        smoothScrollTo(0);
    }

    private void closeImmediately() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (sOpenedItem == this) {
            sOpenedItem = null;
        }
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sOpenedItem == this) {
            sOpenedItem.closeImmediately();
        }
        super.onDetachedFromWindow();
    }
}
