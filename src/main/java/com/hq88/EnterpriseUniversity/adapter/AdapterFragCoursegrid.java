/*
 * Binds each second-level course category to one grid cell that shows its name. Cell views are
 * reused through a ViewHolder stored in the view's tag.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseLibraryType;

import java.util.List;

/**
 * 课程分类下的子分类网格：每格显示一个子分类的名称（点击由 AdapterFragCourseGridList 处理）。
 */
public class AdapterFragCoursegrid extends AdapterBase {

    public AdapterFragCoursegrid(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false, so the grid view itself adds the inflated cell to its parent.
            convertView = mLayoutInflater.inflate(R.layout.adapter_frag_course_grid, parent, false);
            holder = new ViewHolder();
            holder.tv_course_grid_name = (TextView) convertView.findViewById(R.id.tv_course_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list must hold ChildListBean objects, or this cast throws ClassCastException.
        CourseLibraryType.ChildListBeanX.ChildListBean item =
                (CourseLibraryType.ChildListBeanX.ChildListBean) getItem(position);
        // A null item shows empty text, so a reused cell does not keep the previous category name.
        holder.tv_course_grid_name.setText(item == null ? "" : item.getTypeName());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_course_grid_name;
    }
}
