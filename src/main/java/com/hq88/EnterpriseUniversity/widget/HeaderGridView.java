/*
 * Shows full-width rows above the items of a GridView by wrapping the caller's adapter in
 * HeaderAdapter. setAdapter wraps it only when headers already exist, so headers must be added
 * first. Each header then takes one whole row of cells: the first cell holds the header inside
 * FullWidthLayout, and the other cells hold invisible Placeholder views of the same height. Click
 * positions, item lookups and enabled checks are all shifted by headerCellCount(). onMeasure
 * refreshes the wrapper when the resolved column count changes, because that count sets how many
 * cells the headers occupy.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部的GridView：头部占满一整行（横跨所有列），随网格一起滚动。
 * <p>
 * 做法：把 adapter 包一层，每个头部在最前面占一整行的格子，第一格放头部（宽度撑满网格），
 * 同一行其余格子放同高的空白占位。点击监听收到的 position 是原 adapter 里的位置，点头部不回调。
 * 头部需在 setAdapter 之前添加。
 */
public class HeaderGridView extends GridView {

    /**
     * Header views in display order; the wrapper reads them by index, so list order is row order.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    /** XML 或代码设置的列数（父类构造函数里就会设置，所以不写初始值） */
    private int mRequestedColumns;
    /** 包装 adapter 上次计算头部格子时用的列数 */
    private int mLastColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This only refreshes an existing wrapper. If the adapter was set while this list was empty,
     * no wrapper exists and the header does not appear until setAdapter is called again.
     */
    public void addHeaderView(View header) {
        mHeaders.add(header);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or a null adapter the grid uses the adapter as is, with no position
        // shift.
        if (mHeaders.isEmpty() || adapter == null) {
            super.setAdapter(adapter);
        } else {
            // Records the column count the wrapper starts with, so onMeasure can tell when it
            // changes.
            mLastColumns = columns();
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        // Grid positions include the header cells; subtracting them maps back to the caller's
        // adapter. Header and placeholder cells give a negative result and never reach the
        // listener. Example: 3 columns and 1 header give 3 header cells, so grid position 5
        // becomes item 2.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemPosition = position - headerCellCount();
                if (itemPosition >= 0) {
                    listener.onItemClick(parent, view, itemPosition, id);
                }
            }
        });
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Stored so that columns() can fall back to it when getNumColumns() is not positive.
        mRequestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 自动列数（auto_fit）要量过才知道，列数变了头部占的格子数也跟着变
        ListAdapter adapter = getAdapter();
        // Notifies only on an actual change, because each notify causes the grid to lay out again.
        if (adapter instanceof HeaderAdapter && columns() != mLastColumns) {
            mLastColumns = columns();
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Resolves the count in this order: the grid's current count, then the requested count, then
     * 1. The result is never zero, so the division and modulo in getView are safe. Example: both
     * values at -1 give 1.
     */
    private int columns() {
        int columns = getNumColumns();
        if (columns <= 0) {
            columns = mRequestedColumns;
        }
        return columns > 0 ? columns : 1;
    }

    /**
     * Each header costs one full row; for example, 2 headers in 4 columns give 8 cells.
     */
    private int headerCellCount() {
        return mHeaders.size() * columns();
    }

    /** 头部外面包的一层：宽度取整个网格的宽度 */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the width to the grid's inner width (measured width minus horizontal padding)
            // with EXACTLY, so the header spans every column and not just the first cell. Before
            // the grid has a measured width, the incoming spec is kept.
            int gridWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (gridWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** 与头部同一行的空白格，高度跟头部一样 */
    private class Placeholder extends View {
        private final View mHeaderCell;

        Placeholder(Context context, View headerCell) {
            super(context);
            mHeaderCell = headerCell;
            // INVISIBLE keeps the cell's space in the row but draws nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the column spec, and height is copied from the header cell's last
            // measured height, so the row stays as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderCell.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;
        /**
         * Wrapper cells are created lazily, one per header, with the same index as mHeaders, and
         * reused on every later getView.
         */
        private final List<FullWidthLayout> mHeaderCells = new ArrayList<FullWidthLayout>();

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the inner adapter's change notices, so the grid refreshes when the caller
            // notifies its own adapter.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Fills the cache in order up to index. Each header is first removed from any previous
         * parent, because a View can have only one parent and adding it again would fail.
         */
        private FullWidthLayout headerCell(int index) {
            while (mHeaderCells.size() <= index) {
                View header = mHeaders.get(mHeaderCells.size());
                FullWidthLayout cell = new FullWidthLayout(getContext());
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                mHeaderCells.add(cell);
            }
            return mHeaderCells.get(index);
        }

        @Override
        public int getCount() {
            // The total is the header cells plus the inner items; for example, 1 header, 3 columns
            // and 10 items give 13.
            return headerCellCount() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int item = position - headerCellCount();
            return item >= 0 ? mAdapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headerCellCount();
            return item >= 0 ? mAdapter.getItemId(item) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header and placeholder cells are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headerCellCount();
            return item >= 0 && mAdapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            // Header cells report ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which is not one of the counted
            // types, so the count stays the inner adapter's.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headerCellCount();
            // 头部格子不参与回收
            return item >= 0 ? mAdapter.getItemViewType(item) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // For a header position, position / columns picks the header row, and column 0 returns
            // the cached cell while the other columns get new placeholders. Example with 3
            // columns: positions 3, 4 and 5 belong to header 1; 3 returns its cell, and 4 and 5
            // are placeholders.
            int cells = headerCellCount();
            if (position < cells) {
                int columns = columns();
                FullWidthLayout cell = headerCell(position / columns);
                if (position % columns == 0) {
                    return cell;
                }
                return new Placeholder(getContext(), cell);
            }
            return mAdapter.getView(position - cells, convertView, parent);
        }
    }
}
