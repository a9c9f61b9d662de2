/*
 * Shows an adapter's tags in a FlowLayout and keeps a single-choice selection. setAdapter and
 * every adapter change clear mSelected and call buildTags, which recreates all tag Views, applies
 * the adapter's preselected positions and wires a click handler per tag. A click goes to
 * selectTag, which moves the selected state and reports a copy of the selection, and then reaches
 * the tag-click listener.
 */
package com.hq88.EnterpriseUniversity.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：标签由 {@link TagAdapter} 生成，单选；点击标签即选中它
 * （标签 View 处于 selected 状态），并通知点击监听和选中监听。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /**
         * The returned boolean is not used by this layout.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter mAdapter;
    private final Set<Integer> mSelected = new HashSet<Integer>();
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        // Every data or preselection change drops the user's current selection and rebuilds, so
        // the selection returns to the adapter's preselected set.
        mAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                mSelected.clear();
                buildTags();
            }
        });
        mSelected.clear();
        buildTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        // Children are removed and re-added in adapter order, so child index i is always tag i.
        // selectTag relies on this when it calls getChildAt(position).
        removeAllViews();
        int count = mAdapter.getCount();
        Set<Integer> preSelected = mAdapter.getPreSelected();
        for (int i = 0; i < count; i++) {
            View tag = mAdapter.getView(this, i, mAdapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the tag-click listener runs, so the listener
                    // already sees the new state.
                    selectTag(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
            // Several preselected positions are all applied here, even though clicks keep only one
            // selected.
            if (preSelected.contains(i)) {
                mSelected.add(i);
                tag.setSelected(true);
            }
        }
        // Reports the initial selection only when something was preselected. The copy keeps
        // listeners from changing mSelected.
        if (!mSelected.isEmpty() && mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelected));
        }
    }

    private void selectTag(int position) {
        // Tapping the only selected tag again changes nothing and does not notify the select
        // listener.
        if (mSelected.size() == 1 && mSelected.contains(position)) {
            return;
        }
        // Clears the selected state of the old tags. The null check covers positions that no
        // longer have a child.
        for (Integer old : mSelected) {
            View oldView = getChildAt(old);
            if (oldView != null) {
                oldView.setSelected(false);
            }
        }
        mSelected.clear();
        mSelected.add(position);
        getChildAt(position).setSelected(true);
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelected));
        }
    }
}
