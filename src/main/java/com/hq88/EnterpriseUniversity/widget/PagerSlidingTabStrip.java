/*
 * Shows one tab per ViewPager page in a horizontally scrolling row and draws a sliding indicator
 * under the current tab. setViewPager registers mPageListener and builds TextView tabs from the
 * adapter. On every scroll the listener stores the position and offset, scrolls the strip to keep
 * the tab near the centre, and forwards the event to mDelegatePageListener; on selection it
 * recolours the tabs. onDraw uses the stored position and offset to place the indicator between
 * the current tab and the next.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;

/**
 * ViewPager 的标签栏：每页一个标签（标题取 PagerAdapter.getPageTitle），标签等分宽度；
 * 当前页标签高亮，下方指示条随翻页滑动；点击标签切换到该页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; its children are the tabs, and each child index equals its
     * page index.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnderlinePaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mNormalColor = Color.parseColor("#FF666666");

    private ViewPager mPager;
    /** 翻页事件另外转给它（SlidingTabLayout 的 setOnPageChangeListener） */
    protected ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * mCurrentPosition and mCurrentOffset follow the drag and place the indicator.
     * mSelectedPosition changes only in onPageSelected and sets the text colours, so the two can
     * differ during a swipe.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mSelectedPosition;
    private boolean mCanClickPage = true;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabColors();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, snaps to the pager's current item with zero offset, so the
            // indicator rests exactly under one tab even if the last scroll callback left a
            // fractional offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentOffset = 0;
                scrollToTab(mCurrentPosition, 0);
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the tab row to the strip's width, so the weights split the
        // visible width. setWillNotDraw(false) is needed because this ViewGroup would otherwise
        // skip onDraw, where the indicator is drawn.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelectedColor = context.getResources().getColor(R.color.mian_title_bg);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(mSelectedColor);
        mUnderlinePaint.setColor(Color.parseColor("#FFE5E5E5"));
    }

    /**
     * 绑定 ViewPager（须已设置 adapter），按它的页面生成标签。
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager first so it stops driving this strip. A null pager only
        // unbinds and leaves the existing tabs in place.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(mPageListener);
        mCurrentPosition = pager.getCurrentItem();
        mSelectedPosition = mCurrentPosition;
        mCurrentOffset = 0;
        // Tabs are built only here, so a change in the adapter's page count shows only after
        // setViewPager is called again.
        buildTabs();
    }

    /**
     * 是否允许点击标签切换页面（批量删除时禁止）。
     */
    public void setCanClickPage(boolean canClickPage) {
        mCanClickPage = canClickPage;
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        // A null adapter gives an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while disabled or when no pager is bound.
                    if (mCanClickPage && mPager != null) {
                        mPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabColors();
        invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View child = mTabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mSelectedPosition ? mSelectedColor : mNormalColor);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        // Guards against a position with no tab yet, such as a scroll callback that arrives before
        // the tabs are built.
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        // Example: tab left 300, width 100, offset 0.5, strip width 400. Then 300 + 50 - (400 -
        // 100) / 2 = 200, so the scroll goes to 200; near the start the max() keeps it at 0.
        int target = tab.getLeft() + (int) (offset * tab.getWidth());
        // 当前标签尽量放在中间
        target -= (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        int height = getHeight();
        // Draws a 1px baseline across the whole tab row, even when there are no tabs.
        canvas.drawRect(0, height - 1, mTabsContainer.getWidth(), height, mUnderlinePaint);
        if (count == 0 || mCurrentPosition >= count) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Moves both edges toward the next tab by the offset. Example: current tab 0..100, next
        // 100..200, offset 0.25 gives 25..125.
        if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = left + (next.getLeft() - left) * mCurrentOffset;
            right = right + (next.getRight() - right) * mCurrentOffset;
        }
        // 指示条比标签窄一些，居中
        float inset = (right - left) / 4f;
        canvas.drawRect(left + inset, height - mIndicatorHeight, right - inset, height, mIndicatorPaint);
    }
}
