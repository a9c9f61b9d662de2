/*
 * Fills offline course rows with a course name and three labelled lines: a time span built from
 * the start and end times, the teacher name and the address. getView reuses a row whose tag holds
 * a holder, otherwise it inflates and tags a new one, then binds the item returned by getItem.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.TrainingPlanOfflineCourse;

import java.util.List;

public class AdapterOfflineCourse extends AdapterBase {

    public AdapterOfflineCourse(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.list_offlinecourse_item, null);
            holder = new ViewHolder();
            holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
            holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }
        // A null item leaves the row's earlier text in place. Fields are concatenated as they are,
        // so start "09:00" and end "11:00" give "时间：09:00 至 11:00", and a null field appears as
        // the text "null".
        TrainingPlanOfflineCourse mData = (TrainingPlanOfflineCourse) getItem(position);
        if (mData != null) {
            holder.tv_course_name.setText(mData.getCourseName());
            holder.tv_course_time.setText("时间：" + mData.getStartTime() + " 至 " + mData.getEndTime());
            holder.tv_teacher_name.setText("讲师：" + mData.getTeacherName());
            holder.tv_address.setText("地址：" + mData.getAddress());
        }
        return convertView;
    }

    /**
     * Holds the four text views of one row and is stored as that row's tag.
     */
    private class ViewHolder {
        TextView tv_course_name,
                tv_course_time,
                tv_teacher_name,
                tv_address;
    }

}
