/*
 * Catches IllegalArgumentException from both of the pager's touch entry points and treats it as an
 * unhandled event, so the exception does not escape into the app.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager：页内图片缩放时的多指手势偶尔让 ViewPager 的拦截判断抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉，当作不拦截。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the exception is swallowed, the result is false, so the pager does not take the
        // gesture and the touch stays with the child view.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A swallowed exception here reports the event as not consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
