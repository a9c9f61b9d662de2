/*
 * Draws the top-level course categories as a single-choice side menu. The row at mPosition gets a
 * white background, the recent_study_color text colour and a visible indicator image. Every other
 * row gets the default colours with the image gone. setPosition only stores the index, so the new
 * highlight appears once the rows are rebound.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseLibraryType;

import java.util.List;

public class AdapterFragCourseList extends AdapterBase {

    private Context pContext;
    /**
     * -1 means nothing has been chosen yet, and getView then highlights row 0 instead.
     */
    private int mPosition = -1;

    public AdapterFragCourseList(Context mContext, List list) {
        super(mContext, list);
        this.pContext = mContext;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.frag_list_course_item, null);
            viewholder = new ViewHolder();

            viewholder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewholder.list_course_bg = (RelativeLayout) convertView.findViewById(R.id.list_course_bg);
            viewholder.list_course_image = (ImageView) convertView.findViewById(R.id.list_course_image);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Both branches set background, text colour and image visibility, because a recycled row
        // still carries the styling it had before.
        if (mPosition == position) {
            viewholder.tv_course_name.setTextColor(pContext.getResources().getColor(R.color.recent_study_color));
            viewholder.list_course_bg.setBackgroundColor(pContext.getResources().getColor(R.color.white));
            viewholder.list_course_image.setVisibility(View.VISIBLE);
        } else {
            viewholder.list_course_bg.setBackgroundColor(pContext.getResources().getColor(R.color.colorLoginPcBg));
            viewholder.tv_course_name.setTextColor(pContext.getResources().getColor(R.color.mian_def_color));
            viewholder.list_course_image.setVisibility(View.GONE);
        }
        // Runs after the branch above and overrides it. With mPosition -1, row 0 first gets the
        // default colours in the else branch and then the highlight here.
        if (mPosition == -1 && position == 0) {
            viewholder.list_course_bg.setBackgroundColor(pContext.getResources().getColor(R.color.white));
            viewholder.tv_course_name.setTextColor(pContext.getResources().getColor(R.color.recent_study_color));
            viewholder.list_course_image.setVisibility(View.VISIBLE);
        }

        // Items must be ChildListBeanX, the type whose children AdapterFragCourseGridList shows.
        viewholder.tv_course_name.setText(((CourseLibraryType.ChildListBeanX) getItem(position)).getTypeName());


        return convertView;
    }

    private class ViewHolder {
        TextView tv_course_name;
        RelativeLayout list_course_bg;
        ImageView list_course_image;
    }
}
