/*
 * Binds each sub-category of the course library to a row that shows its name and a nested grid of
 * its own children. Tapping the name or a grid cell opens CollegeCourseActivity. The "activity"
 * extra is "3" when typeUuid is "3" and "4" otherwise. Each row builds its own grid adapter, and
 * its click listeners capture that row's item, so recycled rows never carry a previous category's
 * data into a click.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseLibraryType;
import com.hq88.EnterpriseUniversity.ui.CollegeCourseActivity;
import com.hq88.EnterpriseUniversity.widget.NestedGridView;

import java.util.List;

public class AdapterFragCourseGridList extends AdapterBase {

    private Context pContext;
    /**
     * Only ever refers to the grid adapter of the most recently bound row, because every bind
     * replaces it.
     */
    private AdapterFragCoursegrid mAdapterFragCoursegrid;
    /**
     * Read by the click listeners when a tap happens, not at bind time, so calling setTypeUuid
     * after rows are shown still changes later clicks. A null value takes the "4" branch, since
     * "3".equals(null) is false.
     */
    private String typeUuid;

    public String getTypeUuid() {
        return typeUuid;
    }

    public void setTypeUuid(String typeUuid) {
        this.typeUuid = typeUuid;
    }

    public AdapterFragCourseGridList(Context mContext, List list) {
        super(mContext, list);
        this.pContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.frag_listgrid_course_item, null);
            viewholder = new ViewHolder();

            viewholder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewholder.grid_course = (NestedGridView) convertView.findViewById(R.id.grid_course);
            // Kept as a plain View, so the divider in the layout may be any view type.
            viewholder.tv_course_line = convertView.findViewById(R.id.tv_course_line);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Items must be ChildListBean instances, or the cast throws ClassCastException. The
        // variable is final so the anonymous listeners below capture this row's item.
        final CourseLibraryType.ChildListBeanX.ChildListBean mCollegeCourseTypeItem = (CourseLibraryType.ChildListBeanX.ChildListBean) getItem(position);
        // For a null item nothing is rebound, so a recycled view keeps the text and listeners of
        // whatever it showed before.
        if (mCollegeCourseTypeItem != null) {
            viewholder.tv_course_name.setText(mCollegeCourseTypeItem.getTypeName());
            // A fresh grid adapter per bind keeps a recycled row from showing the children of its
            // previous category.
            mAdapterFragCoursegrid = new AdapterFragCoursegrid(pContext, mCollegeCourseTypeItem.getChildList());
            viewholder.grid_course.setAdapter(mAdapterFragCoursegrid);
            mAdapterFragCoursegrid.notifyDataSetChanged();
            // The divider is hidden whether the child list is null or empty, and shown as soon as
            // it has one entry.
            if (mCollegeCourseTypeItem.getChildList() == null || mCollegeCourseTypeItem.getChildList().size() == 0) {
                viewholder.tv_course_line.setVisibility(View.GONE);
            } else {
                viewholder.tv_course_line.setVisibility(View.VISIBLE);
            }
            // The position passed to this listener indexes this category's child list, not the
            // outer list. For example, tapping the third cell sends getChildList().get(2).
            viewholder.grid_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if ("3".equals(typeUuid)) {
                        Intent intent = new Intent(pContext, CollegeCourseActivity.class);
                        intent.putExtra("activity", "3");
                        intent.putExtra("typeUuid", mCollegeCourseTypeItem.getChildList().get(position).getTypeUuid());
                        intent.putExtra("title", mCollegeCourseTypeItem.getChildList().get(position).getTypeName());
                        intent.putExtra("type", typeUuid);
                        pContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(pContext, CollegeCourseActivity.class);
                        intent.putExtra("activity", "4");
                        intent.putExtra("typeUuid", mCollegeCourseTypeItem.getChildList().get(position).getTypeUuid());
                        intent.putExtra("title", mCollegeCourseTypeItem.getChildList().get(position).getTypeName());
                        intent.putExtra("type", typeUuid);
                        pContext.startActivity(intent);
                    }


                }
            });

            // Routes the same way as the grid, but sends this category's own uuid and name instead
            // of one child's.
            viewholder.tv_course_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("3".equals(typeUuid)) {
                        Intent intent = new Intent(pContext, CollegeCourseActivity.class);
                        intent.putExtra("activity", "3");
                        intent.putExtra("typeUuid", mCollegeCourseTypeItem.getTypeUuid());
                        intent.putExtra("title", mCollegeCourseTypeItem.getTypeName());
                        intent.putExtra("type", typeUuid);
                        pContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(pContext, CollegeCourseActivity.class);
                        intent.putExtra("activity", "4");
                        intent.putExtra("typeUuid", mCollegeCourseTypeItem.getTypeUuid());
                        intent.putExtra("title", mCollegeCourseTypeItem.getTypeName());
                        intent.putExtra("type", typeUuid);
                        pContext.startActivity(intent);
                    }
                }
            });

        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_course_name;
        NestedGridView grid_course;
        View tv_course_line;
    }
}
