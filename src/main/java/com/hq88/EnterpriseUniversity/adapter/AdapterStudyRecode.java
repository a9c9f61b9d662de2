/*
 * Lists course study records: a cover image in a 16:9 box, the course name, the teacher, the last
 * study time and a round progress bar. The constructor works out the image height once from the
 * screen width, and each newly inflated row has its image height set to that value. Progress is
 * study point divided by course time as a percentage, clamped to the range 1 to 100.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.StudyRecodeList;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.Utils;
import com.hq88.EnterpriseUniversity.widget.RoundImageView;
import com.hq88.EnterpriseUniversity.widget.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AdapterStudyRecode extends AdapterBase {
    /**
     * Cover image height in pixels, applied to every inflated row.
     */
    private int height;

    public AdapterStudyRecode(Context context, List list) {
        super(context, list);
        // Example: a screen width of 1080 with dip2px returning 96 gives 984; two fifths is 393.6,
        // truncated to 393; 393 / 16 * 9 is 221.06, so height is 221.
        int width = Utils.getScreenWidth(context) - DensityUtil.dip2px(context, 32);
        int imageWidth = (int) (width / 5D * 2);
        height = (int) (imageWidth / 16D * 9);
        // options is declared in the base class and assigned here; define_image_course_n shows
        // while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.define_image_course_n)
                .showImageOnFail(R.drawable.define_image_course_n)
                .showImageOnLoading(R.drawable.define_image_course_n)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    class ViewHolder {
        RoundImageView course_image;
        TextView tv_course_name;
        TextView tv_course_teacher;
        TextView tv_course_study_time;
        RoundProgressBar roundProgressBar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.adapter_main_course_recode, null);
            holder = new ViewHolder();
            holder.course_image = (RoundImageView) convertView.findViewById(R.id.course_image);

            // Set only at inflation, because a reused row keeps the adjusted layout params.
            ViewGroup.LayoutParams layoutParams = holder.course_image.getLayoutParams();
            layoutParams.height = height;
            holder.course_image.setLayoutParams(layoutParams);

            holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tv_course_teacher = (TextView) convertView.findViewById(R.id.tv_course_teacher);
            holder.tv_course_study_time = (TextView) convertView.findViewById(R.id.tv_course_study_time);
            holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
            convertView.setTag(holder);
        }

        // When the list is null or shorter than position, nothing is bound.
        if (getList() != null && position < getList().size()) {
            StudyRecodeList.ListBean courseRecode = (StudyRecodeList.ListBean) getList().get(position);
            if (courseRecode != null) {

                myImageLoader.displayImage(
                        courseRecode.getImagePath(),
                        holder.course_image,
                        options);

                // 视频课名称
                holder.tv_course_name.setText(courseRecode.getCourseName());

                // 讲师
                holder.tv_course_teacher.setText("讲师：" + courseRecode.getTeacherName());

                holder.tv_course_study_time.setText("上次学习：" + courseRecode.getBeginStudyTime());

                // Starts at 1 so that a parse failure, such as a non-numeric or null string, still
                // leaves a visible minimum.
                int progess = 1;
                try{
                    // Example: study point "30" and course time "120" give 30 / 120 * 100 = 25. A
                    // course time of 0 gives Infinity, which casts to Integer.MAX_VALUE and is
                    // clamped to 100; 0 / 0 gives NaN, which casts to 0 and is raised to 1.
                    progess = (int)(Float.parseFloat(courseRecode.getStudyPoint()) / Float.parseFloat(courseRecode.getCourseTime()) * 100);
                } catch (Exception e){

                }


                // Clamping keeps the bar within 1 to 100 even when the study point exceeds the
                // course time.
                if(progess < 1 ){
                    progess = 1;
                } else if(progess > 100){
                    progess = 100;
                }
                holder.roundProgressBar.setProgress(progess);
            }
        }

        return convertView;
    }

}
