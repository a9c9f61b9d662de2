/*
 * Lets the enclosing pull layout ask whether a pull may start. Each query combines a caller-set
 * switch with the list's current scroll position. Both switches default to true, so pulling works
 * until a caller turns it off.
 */
package com.hq88.EnterpriseUniversity.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在下拉刷新布局里的ListView：告诉布局此刻能否下拉（已在顶部）或上拉（已到底部），
 * 也可以整体禁止下拉或上拉（例如批量删除时）。
 */
public class PullableListView extends ListView {

    private boolean mCanPullDown = true;
    private boolean mCanPullup = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    public void setCanPullup(boolean canPullup) {
        mCanPullup = canPullup;
    }

    /** 允许下拉且列表在最顶部（或没有内容） */
    public boolean canPullDown() {
        // canScrollList(-1) false means the list cannot scroll further up, so it is at its top.
        return mCanPullDown && (getCount() == 0 || !canScrollList(-1));
    }

    /** 允许上拉且最后一项已完整露出 */
    public boolean canPullUp() {
        // An empty list never allows pull-up, whereas canPullDown treats empty as at the top.
        // canScrollList(1) false means the list cannot scroll further down.
        return mCanPullup && getCount() > 0 && !canScrollList(1);
    }
}
