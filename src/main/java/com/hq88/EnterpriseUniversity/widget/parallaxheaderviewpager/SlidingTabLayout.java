/*
 * Adds a public setter that stores a page-change listener in PagerSlidingTabStrip's delegate
 * field, so the strip's own page-change handling reaches it.
 */
package com.hq88.EnterpriseUniversity.widget.parallaxheaderviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

/**
 * 视差头部下方的标签栏：同 {@link PagerSlidingTabStrip}，另可设置一个翻页监听，
 * 标签栏收到的翻页事件都会转给它（用于页面切换时同步头部位置）。
 */
public class SlidingTabLayout extends PagerSlidingTabStrip {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Holds one delegate. A second call replaces the first, and null removes it.
        mDelegatePageListener = listener;
    }
}
