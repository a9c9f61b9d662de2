/*
 * Wraps ArrayAdapter so the spinner's option list is one shorter than the array. The hidden last
 * element can still be the selection, and it is drawn in grey.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 密保问题下拉框的适配器：数组最后一项是提示语（“请选择密保问题”），
 * 只在未选择时显示在下拉框上（灰色），不出现在展开的选项列表里。
 */
public class SetPasswrodSaveArrayAdapter<T> extends ArrayAdapter<T> {

    public SetPasswrodSaveArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    /** 去掉最后一项（提示语） */
    @Override
    public int getCount() {
        // Example: four questions plus the hint give 5 from the superclass and 4 here; an empty
        // array stays at 0 rather than -1.
        int count = super.getCount();
        return count > 0 ? count - 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(position == getCount()
                    ? Color.parseColor("#FF999999") : Color.parseColor("#FF333333"));
        }
        return view;
    }
}
