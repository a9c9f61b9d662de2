/*
 * Feeds TagFlowLayout. It holds the data list and a set of preselected positions, and subclasses
 * build each tag's View in getView. Any change through setDatas or setSelectedList calls the
 * single registered listener, and the layout answers by rebuilding every tag. The layout reads the
 * preselected set directly through getPreSelected.
 */
package com.hq88.EnterpriseUniversity.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link TagFlowLayout} 的数据适配器：每条数据由 getView 生成一个标签。
 */
public abstract class TagAdapter<T> {

    /** 数据或预选位置变化时通知布局 */
    interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> mDatas;
    private final Set<Integer> mPreSelected = new HashSet<Integer>();
    private OnDataChangedListener mListener;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one. A non-null list is stored as given, so later changes
        // to it show only after a rebuild.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 换一组数据，标签随之重建。
     */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataChanged();
    }

    /**
     * 设置选中的位置（例如 setSelectedList(0) 选中第一个标签）。
     */
    public void setSelectedList(int... positions) {
        // Replaces the previous preselection. Duplicate positions collapse in the set, and
        // positions outside the data are never matched during a rebuild.
        mPreSelected.clear();
        if (positions != null) {
            for (int position : positions) {
                mPreSelected.add(position);
            }
        }
        notifyDataChanged();
    }

    /**
     * Returns the live set, not a copy.
     */
    Set<Integer> getPreSelected() {
        return mPreSelected;
    }

    /**
     * Holds one listener. TagFlowLayout.setAdapter registers it, replacing any earlier one.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    /**
     * Before an adapter is attached to a layout there is no listener, so changes are only stored.
     */
    private void notifyDataChanged() {
        if (mListener != null) {
            mListener.onChanged();
        }
    }

    /**
     * 生成第 position 个标签的 View。
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
