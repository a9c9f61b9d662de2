/*
 * Shows course cards with a cover image, name, teacher, play count and score. The height of every
 * cover is computed once from the screen width in the constructor and applied when a row view is
 * first inflated. Images are loaded through the inherited myImageLoader with the options built
 * here.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.Utils;
import com.hq88.EnterpriseUniversity.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AdapterHomePageCourse extends AdapterBase {

    private int height;

    public AdapterHomePageCourse(Context mContext, List list) {
        super(mContext, list);
        // Takes the screen width minus 32dp, keeps two fifths of it, truncates, then scales by
        // 9/16 for a 16:9 cover. For a 1080px screen where dip2px gives 96, that is 984 / 5 * 2 =
        // 393.6, truncated to 393, then 393 / 16 * 9 = 221.06, stored as 221.
        height = (int) (((int) ((Utils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 32f)) / 5.0 * 2)) / 16.0 * 9);
        // Uses the same placeholder for a missing URI, a failed load and a load in progress, and
        // caches in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.define_image_course_n)
                .showImageOnFail(R.drawable.define_image_course_n)
                .showImageOnLoading(R.drawable.define_image_course_n)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        // Also re-inflates when the recycled view has no tag, so the holder cast below never sees
        // null.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_main_course, null);
            viewholder = new ViewHolder();

            viewholder.course_image = (RoundImageView) convertView.findViewById(R.id.course_image);
            // The height is set only here, and recycled views keep it because it is the same for
            // every row.
            ViewGroup.LayoutParams layoutParams = viewholder.course_image.getLayoutParams();
            layoutParams.height = height;
            viewholder.course_image.setLayoutParams(layoutParams);
            viewholder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewholder.tv_course_teacher = (TextView) convertView.findViewById(R.id.tv_course_teacher);
            viewholder.tv_course_zan_num = (TextView) convertView.findViewById(R.id.tv_course_zan_num);
            viewholder.tv_course_num = (TextView) convertView.findViewById(R.id.tv_course_num);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Out-of-range positions or a null list return the view unbound instead of throwing.
        if (getList() == null || position >= getList().size()) {
            return convertView;
        }

        CourseInfo mCourseInfo = (CourseInfo) getList().get(position);
        if (mCourseInfo != null) {
            myImageLoader.displayImage(mCourseInfo.getImagePath(), viewholder.course_image, options);
            viewholder.tv_course_name.setText(mCourseInfo.getCourseName());
            // String concatenation turns a null teacher name or play count into the literal text
            // "null".
            viewholder.tv_course_teacher.setText("讲师：" + mCourseInfo.getTeacherName());
            viewholder.tv_course_num.setText("播放量：" + mCourseInfo.getPlayCount());
            viewholder.tv_course_zan_num.setText(mCourseInfo.getScore());
        }

        return convertView;
    }

    class ViewHolder {
        RoundImageView course_image;
        TextView tv_course_name;
        TextView tv_course_teacher;
        TextView tv_course_zan_num;
        TextView tv_course_num;
    }
}
