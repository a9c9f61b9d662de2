package com.hq88.EnterpriseUniversity.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格 RecyclerView 的等宽间距：每列左右留白之和相同，所以各列宽度一样。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    /**
     * @param spanCount   列数
     * @param spacing     间距（像素）
     * @param includeEdge 网格四周是否也留出间距
     */
    public DividerGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        boolean firstRow = position < mSpanCount;
        if (mIncludeEdge) {
            // 左右两侧共 (spanCount + 1) 份间距，均摊到每列
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            outRect.top = firstRow ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // 只有列与列之间有 (spanCount - 1) 份间距
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            outRect.top = firstRow ? 0 : mSpacing;
            outRect.bottom = 0;
        }
    }
}
