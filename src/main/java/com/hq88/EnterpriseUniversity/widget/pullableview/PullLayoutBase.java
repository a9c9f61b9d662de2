/*
 * Implements pull-to-refresh and pull-to-load as a ViewGroup holding a header, a content view and
 * a footer. Two offsets, mPullDownY (0 or more) and mPullUpY (0 or less), shift all three children
 * in onLayout. The header sits above the content and the footer below it, so moving the content
 * shows one of them. Touch handling starts a drag only when the content can't scroll further that
 * way. It changes the offsets with damping, and on release a state switch decides whether to
 * spring back or start work and call the subclass hook. mState drives the header and footer text
 * and icons. Subclasses end the work with finishRefresh or finishLoadMore, which may show a result
 * and then collapse after a delay.
 */
package com.hq88.EnterpriseUniversity.widget.pullableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;

/**
 * 下拉刷新、上拉加载的公共实现。
 * <p>
 * 子View：头部（下拉时从上方露出）、内容（列表等）、尾部（上拉时从下方露出）。布局里可以写全三个
 * （头部含 pull_icon、refreshing_icon、state_iv、state_tv，尾部含 pullup_icon、loading_icon、
 * loadstate_iv、loadstate_tv），也可以只写内容，这时头部和尾部由代码生成。
 * <p>
 * 内容滑到顶再往下拉，头部跟着露出；拉过头部高度松手即进入刷新状态并回调
 * {@link #onPullRefresh()}，没拉够则弹回。上拉加载同理。刷新/加载结束由调用方通知
 * （结果码 0 成功、1 失败、2 没有更多），显示结果片刻后收起。
 */
public abstract class PullLayoutBase extends ViewGroup {

    /** 结果码：成功 */
    public static final int SUCCEED = 0;
    /** 结果码：失败 */
    public static final int FAIL = 1;
    /** 结果码：没有更多数据（上拉加载） */
    public static final int NO_MORE = 2;

    /**
     * Values of mState. Pulling moves INIT↔RELEASE_TO_*, releasing moves to REFRESHING or LOADING,
     * and finishing moves to DONE (with a result shown) or straight to INIT.
     */
    protected static final int INIT = 0;
    protected static final int RELEASE_TO_REFRESH = 1;
    protected static final int REFRESHING = 2;
    protected static final int RELEASE_TO_LOAD = 3;
    protected static final int LOADING = 4;
    protected static final int DONE = 5;

    /**
     * Which offset the current gesture changes. DRAG_NONE means no drag has been claimed.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    /** 手指移动距离换算成拉出距离的比例（有阻尼感） */
    private static final float DRAG_RATE = 0.5f;
    /** 显示刷新/加载结果的时长 */
    private static final long RESULT_SHOW_TIME = 800;
    private static final long SPRING_DURATION = 200;

    /** 头部或尾部的几个子View */
    protected static class Indicator {
        /**
         * Any field can be null when the header or footer comes from XML without the expected id,
         * so every show method checks each one.
         */
        View root;
        ImageView arrow;
        ImageView progress;
        ImageView result;
        public TextView text;
    }

    protected Indicator mHeader;
    protected Indicator mFooter;
    protected View mContent;

    /**
     * Only one kind of work is active at a time, because canPullDown and canPullUp refuse while
     * the other side is loading or armed.
     */
    private int mState = INIT;
    private float mPullDownY;
    private float mPullUpY;
    /**
     * Pull thresholds, equal to the measured header and footer heights, recomputed in every
     * onLayout.
     */
    private int mRefreshDist;
    private int mLoadmoreDist;
    /**
     * Set when startRefresh runs before the header has been measured. onLayout then applies the
     * header offset.
     */
    private boolean mPendingAutoRefresh;

    private boolean mPullDownEnabled = true;
    private boolean mPullUpEnabled = true;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private int mDragMode = DRAG_NONE;
    /**
     * Set when acceptGesture rejects the gesture. tryStartDrag then ignores it until the next
     * ACTION_DOWN.
     */
    private boolean mGiveUp;

    private ValueAnimator mAnimator;
    private final RotateAnimation mSpin;

    /**
     * Collapses the header after a result. It runs only if no drag is underway and no new work has
     * started, and it leaves the footer offset as it is.
     */
    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            if (mDragMode == DRAG_NONE && (mState == DONE || mState == INIT)) {
                changeState(INIT);
                springTo(0, mPullUpY);
            }
        }
    };

    private final Runnable mHideFooter = new Runnable() {
        @Override
        public void run() {
            if (mDragMode == DRAG_NONE && (mState == DONE || mState == INIT)) {
                changeState(INIT);
                springTo(mPullDownY, 0);
            }
        }
    };

    public PullLayoutBase(Context context) {
        this(context, null);
    }

    public PullLayoutBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Spins the progress icon about its centre, once per second with no end, while work is
        // running.
        mSpin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mSpin.setDuration(1000);
        mSpin.setRepeatCount(Animation.INFINITE);
        mSpin.setInterpolator(new LinearInterpolator());
    }

    // ------------------------------------------------------------------ 子类的回调

    /** 下拉松手进入刷新状态（或 autoRefresh） */
    protected abstract void onPullRefresh();

    /** 上拉松手进入加载状态 */
    protected abstract void onPullLoadMore();

    /**
     * 手势开始时判断要不要当作上下拉：dx、dy 为手指已移动的距离。默认只看竖直方向。
     */
    protected boolean acceptGesture(float dx, float dy) {
        // Returning false gives up on the whole gesture, which lets subclasses leave mostly
        // horizontal moves to the content.
        return true;
    }

    // ------------------------------------------------------------------ 子View

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        View header = null;
        View footer = null;
        // Children are matched by position: three means header, content, footer. Two means header
        // and content. One is the content. Extra children beyond three are not used.
        if (count >= 3) {
            header = getChildAt(0);
            mContent = getChildAt(1);
            footer = getChildAt(2);
        } else if (count == 2) {
            header = getChildAt(0);
            mContent = getChildAt(1);
        } else if (count == 1) {
            mContent = getChildAt(0);
        }
        if (header == null) {
            mHeader = buildIndicator(true);
            // A generated header goes in at index 0 and a generated footer at the end, keeping the
            // header, content, footer order.
            addView(mHeader.root, 0);
        } else {
            mHeader = bindIndicator(header, true);
        }
        if (footer == null) {
            mFooter = buildIndicator(false);
            addView(mFooter.root);
        } else {
            mFooter = bindIndicator(footer, false);
        }
        showHeaderState(INIT);
        showFooterState(INIT);
    }

    private Indicator bindIndicator(View root, boolean header) {
        Indicator indicator = new Indicator();
        indicator.root = root;
        indicator.arrow = (ImageView) root.findViewById(header ? R.id.pull_icon : R.id.pullup_icon);
        indicator.progress = (ImageView) root.findViewById(header ? R.id.refreshing_icon : R.id.loading_icon);
        indicator.result = (ImageView) root.findViewById(header ? R.id.state_iv : R.id.loadstate_iv);
        indicator.text = (TextView) root.findViewById(header ? R.id.state_tv : R.id.loadstate_tv);
        return indicator;
    }

    /** 布局里没有写头部/尾部时，用代码搭一个：图标 + 状态文字，居中，高 60dp */
    private Indicator buildIndicator(boolean header) {
        Context context = getContext();
        int iconSize = dp(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        // The fixed 60 dp height means measureIndicator gives generated headers an exact height,
        // and that height becomes the pull threshold.
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));

        FrameLayout icons = new FrameLayout(context);
        Indicator indicator = new Indicator();
        indicator.root = root;
        indicator.arrow = new ImageView(context);
        indicator.arrow.setImageResource(header ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        indicator.progress = new ImageView(context);
        indicator.progress.setImageResource(android.R.drawable.ic_popup_sync);
        indicator.result = new ImageView(context);
        icons.addView(indicator.arrow, new FrameLayout.LayoutParams(iconSize, iconSize));
        icons.addView(indicator.progress, new FrameLayout.LayoutParams(iconSize, iconSize));
        icons.addView(indicator.result, new FrameLayout.LayoutParams(iconSize, iconSize));
        root.addView(icons, new LinearLayout.LayoutParams(iconSize, iconSize));

        indicator.text = new TextView(context);
        indicator.text.setTextColor(Color.parseColor("#FF666666"));
        indicator.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        root.addView(indicator.text, textParams);
        return indicator;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ 测量与布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes its size from its own specs, and the content exactly fills the padded
        // area. The header and footer only get an exact width.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        measureIndicator(mHeader, childWidthSpec);
        measureIndicator(mFooter, childWidthSpec);
    }

    private void measureIndicator(Indicator indicator, int childWidthSpec) {
        if (indicator == null) {
            return;
        }
        LayoutParams lp = indicator.root.getLayoutParams();
        int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
        // A fixed height is used exactly. WRAP_CONTENT and MATCH_PARENT are both negative and
        // become UNSPECIFIED, so the indicator takes its natural height.
        int heightSpec = lpHeight >= 0
                ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        indicator.root.measure(childWidthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mRefreshDist = mHeader == null ? 0 : mHeader.root.getMeasuredHeight();
        mLoadmoreDist = mFooter == null ? 0 : mFooter.root.getMeasuredHeight();
        if (mPendingAutoRefresh && mRefreshDist > 0) {
            mPendingAutoRefresh = false;
            // Only when the refresh is still running. If it already finished, the offset stays
            // where it is.
            if (mState == REFRESHING) {
                mPullDownY = mRefreshDist;
            }
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Example: a 180 px header with mPullDownY = 90 puts the content 90 px lower and shows the
        // bottom half of the header.
        int top = getPaddingTop() + (int) (mPullDownY + mPullUpY);
        int contentHeight = mContent == null ? 0 : mContent.getMeasuredHeight();
        if (mHeader != null) {
            mHeader.root.layout(left, top - mRefreshDist, right, top);
        }
        if (mContent != null) {
            mContent.layout(left, top, right, top + contentHeight);
        }
        if (mFooter != null) {
            mFooter.root.layout(left, top + contentHeight, right, top + contentHeight + mLoadmoreDist);
        }
    }

    // ------------------------------------------------------------------ 能否拉动

    protected void setPullDownEnabled(boolean enabled) {
        mPullDownEnabled = enabled;
    }

    private boolean canPullDown() {
        // Pulling down is refused while a load is running or armed, so only one piece of work runs
        // at a time.
        if (!mPullDownEnabled || mContent == null || mState == LOADING || mState == RELEASE_TO_LOAD) {
            return false;
        }
        if (mContent instanceof PullableListView) {
            return ((PullableListView) mContent).canPullDown();
        }
        if (mContent instanceof AbsListView) {
            AbsListView list = (AbsListView) mContent;
            // An empty list counts as being at the top, so it can still be refreshed.
            return list.getCount() == 0 || !list.canScrollList(-1);
        }
        return !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (!mPullUpEnabled || mContent == null || mState == REFRESHING || mState == RELEASE_TO_REFRESH) {
            return false;
        }
        if (mContent instanceof PullableListView) {
            return ((PullableListView) mContent).canPullUp();
        }
        if (mContent instanceof AbsListView) {
            AbsListView list = (AbsListView) mContent;
            // An empty list can't be pulled up, so a load is never triggered with no rows.
            return list.getCount() > 0 && !list.canScrollList(1);
        }
        return !mContent.canScrollVertically(1);
    }

    // ------------------------------------------------------------------ 触摸

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragMode = DRAG_NONE;
                mGiveUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE) {
                    tryStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = DRAG_NONE;
                break;
            default:
                break;
        }
        // Claims the events once a drag starts. The child then gets a cancel, and the rest of the
        // gesture comes to onTouchEvent.
        return mDragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mGiveUp = false;
                // Returning true on down keeps move events coming when no child takes the touch.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking switches to the other finger so the
                // offset doesn't jump.
                mLastY = ev.getY(ev.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE) {
                    tryStartDrag(ev);
                    return true;
                }
                float y = ev.getY();
                drag(y - mLastY);
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode != DRAG_NONE) {
                    mDragMode = DRAG_NONE;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void tryStartDrag(MotionEvent ev) {
        if (mGiveUp) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Nothing is decided while the finger is still within touch slop on both axes.
        if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (!acceptGesture(dx, dy)) {
            mGiveUp = true;
            return;
        }
        // A gesture that acceptGesture allows still needs vertical travel beyond the slop before
        // it starts.
        if (Math.abs(dy) <= mTouchSlop) {
            return;
        }
        // A downward move while the footer is showing pushes the footer back (DRAG_UP) without the
        // content check. It counts as a pull-down only from a zero footer offset and when
        // canPullDown agrees. Upward moves mirror this.
        if (dy > 0 && (mPullUpY == 0 ? canPullDown() : true)) {
            mDragMode = mPullUpY < 0 ? DRAG_UP : DRAG_DOWN;
        } else if (dy < 0 && (mPullDownY == 0 ? canPullUp() : true)) {
            mDragMode = mPullDownY > 0 ? DRAG_DOWN : DRAG_UP;
        }
        if (mDragMode != DRAG_NONE) {
            mLastY = ev.getY();
            // Starting a drag stops any spring animation and cancels pending collapses, so a
            // result on show is cut short and the finger takes over.
            cancelSpring();
            removeCallbacks(mHideHeader);
            removeCallbacks(mHideFooter);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void drag(float dy) {
        // Damping halves the finger travel: a 100 px move changes the offset by 50 px.
        float move = dy * DRAG_RATE;
        int max = getHeight();
        if (mDragMode == DRAG_DOWN) {
            mPullDownY = Math.max(0, Math.min(max, mPullDownY + move));
            // The state text changes only from INIT, DONE or the armed state, so dragging during
            // work keeps "refreshing" shown. With a 180 px header, reaching 180 arms the refresh.
            if (mState == INIT || mState == DONE || mState == RELEASE_TO_REFRESH) {
                changeState(mRefreshDist > 0 && mPullDownY >= mRefreshDist ? RELEASE_TO_REFRESH : INIT);
            }
        } else {
            // The offset is clamped to the range from −height to 0, mirroring the header side.
            mPullUpY = Math.min(0, Math.max(-max, mPullUpY + move));
            if (mState == INIT || mState == DONE || mState == RELEASE_TO_LOAD) {
                changeState(mLoadmoreDist > 0 && -mPullUpY >= mLoadmoreDist ? RELEASE_TO_LOAD : INIT);
            }
        }
        requestLayout();
    }

    private void release() {
        switch (mState) {
            case RELEASE_TO_REFRESH:
                changeState(REFRESHING);
                springTo(mRefreshDist, 0);
                onPullRefresh();
                break;
            case RELEASE_TO_LOAD:
                changeState(LOADING);
                springTo(0, -mLoadmoreDist);
                onPullLoadMore();
                break;
            case REFRESHING:
                // During work the header snaps back to its full height if pulled further,
                // otherwise it stays at the current offset.
                springTo(mPullDownY > mRefreshDist ? mRefreshDist : mPullDownY, 0);
                break;
            case LOADING:
                springTo(0, mPullUpY < -mLoadmoreDist ? -mLoadmoreDist : mPullUpY);
                break;
            // INIT and DONE both return to rest. A drag that began during DONE had its pending
            // collapse removed, so this is where it closes.
            default:
                changeState(INIT);
                springTo(0, 0);
                break;
        }
    }

    // ------------------------------------------------------------------ 供子类公开的操作

    /**
     * 直接进入刷新状态：露出头部并回调 {@link #onPullRefresh()}。
     */
    protected void startRefresh() {
        cancelSpring();
        removeCallbacks(mHideHeader);
        removeCallbacks(mHideFooter);
        mPullUpY = 0;
        changeState(REFRESHING);
        if (mRefreshDist > 0) {
            mPullDownY = mRefreshDist;
        } else {
            // Before the first layout the header height is unknown. onLayout applies the offset
            // once it is measured.
            mPendingAutoRefresh = true;
        }
        requestLayout();
        // The hook is called after the state and offset are set, so finishRefresh can be called
        // from inside it.
        onPullRefresh();
    }

    /**
     * 结束刷新。showResult 为 true 时先在头部显示结果（code：0 成功，1 失败），片刻后收起。
     */
    protected void finishRefresh(int code, boolean showResult) {
        mPendingAutoRefresh = false;
        // Nothing happens if no refresh is running and the header is hidden.
        if (mState != REFRESHING && mPullDownY <= 0) {
            return;
        }
        removeCallbacks(mHideHeader);
        // A refresh that never showed its header, such as before the first layout, only resets the
        // state.
        if (mPullDownY <= 0) {
            changeState(INIT);
            return;
        }
        if (showResult) {
            changeState(DONE);
            showResult(mHeader, code, true);
            postDelayed(mHideHeader, RESULT_SHOW_TIME);
        } else {
            changeState(INIT);
            // While the user is dragging, no spring starts. release() moves to rest once the
            // finger lifts.
            if (mDragMode == DRAG_NONE) {
                springTo(0, mPullUpY);
            }
        }
    }

    /**
     * 结束加载。showResult 为 true 时先在尾部显示结果（code：0 成功，1 失败，2 没有更多），片刻后收起。
     */
    protected void finishLoadMore(int code, boolean showResult) {
        // Mirrors finishRefresh for the footer, using mPullUpY < 0 as "footer visible".
        if (mState != LOADING && mPullUpY >= 0) {
            return;
        }
        removeCallbacks(mHideFooter);
        if (mPullUpY >= 0) {
            changeState(INIT);
            return;
        }
        if (showResult) {
            changeState(DONE);
            showResult(mFooter, code, false);
            postDelayed(mHideFooter, RESULT_SHOW_TIME);
        } else {
            changeState(INIT);
            if (mDragMode == DRAG_NONE) {
                springTo(mPullDownY, 0);
            }
        }
    }

    /**
     * 设置头部的上下内边距（例如头部被透明标题栏盖住时，把文字推到标题栏下面）。
     */
    protected void setHeaderPadding(int top, int bottom) {
        if (mHeader != null) {
            View root = mHeader.root;
            // setPadding changes the header's measured height only when its height wraps content,
            // and with it the refresh threshold at the next layout.
            root.setPadding(root.getPaddingLeft(), top, root.getPaddingRight(), bottom);
        }
    }

    // ------------------------------------------------------------------ 状态显示

    private void changeState(int state) {
        // DONE changes no visuals here. The result is drawn separately by showResult.
        if (mState == state) {
            return;
        }
        mState = state;
        if (state == INIT) {
            showHeaderState(INIT);
            showFooterState(INIT);
        } else if (state == RELEASE_TO_REFRESH || state == REFRESHING) {
            showHeaderState(state);
        } else if (state == RELEASE_TO_LOAD || state == LOADING) {
            showFooterState(state);
        }
    }

    private void showHeaderState(int state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                // Rotating the arrow by 180° points it the other way, which marks the armed state.
                showPulling(mHeader, 180f, "释放立即刷新");
                break;
            case REFRESHING:
                showWorking(mHeader, "正在刷新...");
                break;
            default:
                showPulling(mHeader, 0f, "下拉刷新");
                break;
        }
    }

    private void showFooterState(int state) {
        switch (state) {
            case RELEASE_TO_LOAD:
                showPulling(mFooter, 180f, "释放立即加载");
                break;
            case LOADING:
                showWorking(mFooter, "正在加载...");
                break;
            default:
                showPulling(mFooter, 0f, "上拉加载更多");
                break;
        }
    }

    private void showPulling(Indicator indicator, float arrowRotation, String text) {
        if (indicator == null) {
            return;
        }
        if (indicator.arrow != null) {
            indicator.arrow.setVisibility(VISIBLE);
            indicator.arrow.setRotation(arrowRotation);
        }
        if (indicator.progress != null) {
            indicator.progress.clearAnimation();
            indicator.progress.setVisibility(GONE);
        }
        if (indicator.result != null) {
            indicator.result.setVisibility(GONE);
        }
        if (indicator.text != null) {
            indicator.text.setText(text);
        }
    }

    private void showWorking(Indicator indicator, String text) {
        if (indicator == null) {
            return;
        }
        if (indicator.arrow != null) {
            indicator.arrow.setVisibility(INVISIBLE);
        }
        if (indicator.result != null) {
            indicator.result.setVisibility(GONE);
        }
        if (indicator.progress != null) {
            indicator.progress.setVisibility(VISIBLE);
            // Restarts the shared spin animation on this indicator's progress icon.
            indicator.progress.startAnimation(mSpin);
        }
        if (indicator.text != null) {
            indicator.text.setText(text);
        }
    }

    private void showResult(Indicator indicator, int code, boolean header) {
        if (indicator == null) {
            return;
        }
        if (indicator.arrow != null) {
            indicator.arrow.setVisibility(INVISIBLE);
        }
        if (indicator.progress != null) {
            indicator.progress.clearAnimation();
            indicator.progress.setVisibility(GONE);
        }
        String text;
        int icon;
        if (code == SUCCEED) {
            text = header ? "刷新成功" : "加载成功";
            icon = R.drawable.refresh_succeed;
        } else if (code == NO_MORE && !header) {
            text = "没有更多数据了";
            icon = 0;
        } else {
            text = header ? "刷新失败" : "加载失败";
            icon = android.R.drawable.ic_dialog_alert;
        }
        if (indicator.result != null) {
            if (icon != 0) {
                indicator.result.setImageResource(icon);
                indicator.result.setVisibility(VISIBLE);
            } else {
                indicator.result.setVisibility(GONE);
            }
        }
        if (indicator.text != null) {
            indicator.text.setText(text);
        }
    }

    // ------------------------------------------------------------------ 回弹动画

    private void springTo(final float downY, final float upY) {
        cancelSpring();
        final float fromDown = mPullDownY;
        final float fromUp = mPullUpY;
        // No animation is created when the offsets are already at the target.
        if (fromDown == downY && fromUp == upY) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(SPRING_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Blends both offsets together from their start values to the targets over
                // SPRING_DURATION, relaying out on each step.
                float f = (Float) animation.getAnimatedValue();
                mPullDownY = fromDown + (downY - fromDown) * f;
                mPullUpY = fromUp + (upY - fromUp) * f;
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The exact target values are set at the end, avoiding leftover rounding from the
                // last frame.
                mPullDownY = downY;
                mPullUpY = upY;
                requestLayout();
            }
        });
        mAnimator.start();
    }

    private void cancelSpring() {
        if (mAnimator != null) {
            // Listeners are removed before cancel, because cancel triggers onAnimationEnd, which
            // would otherwise snap the offsets to the old target.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending collapses and the running spring, so none of them touch the view after it
        // is detached.
        removeCallbacks(mHideHeader);
        removeCallbacks(mHideFooter);
        cancelSpring();
        super.onDetachedFromWindow();
    }
}
