/*
 * A ViewPager whose finger paging can be switched off with setScroll. While mScroll is false, both
 * touch hooks return false without calling the base class, so no drag ever starts.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势翻页的ViewPager：setScroll(false) 后左右滑动不再翻页（setCurrentItem 照常有效）。
 */
public class NoSocllViewPager extends ViewPager {

    private boolean mScroll = true;

    public NoSocllViewPager(Context context) {
        super(context);
    }

    public NoSocllViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scroll true 可以滑动翻页，false 不可以
     */
    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the base class never sees events while scrolling is off,
        // so it builds no drag state from them.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
