/*
 * Binds training-plan course items to list rows, one row per item. Each row shows a cover image,
 * the course name, an optional time range, a finish-status badge and up to four type labels. Row
 * views are inflated once and their children cached in a ViewHolder stored as the row's tag.
 * Recycled rows reuse that holder, and every field is rebound on each call. The type labels come
 * from a pipe-separated code string, which assemblyLabel turns into display text.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.TrainPlanDetailList;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TimeUtil;
import com.hq88.EnterpriseUniversity.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 培训计划课程列表适配器
 *
 */
public class AdapterLearnDetails extends AdapterBase {

    /**
     * Image-loading settings built once in the constructor and shared by every row.
     */
    private DisplayImageOptions options;

    public AdapterLearnDetails(Context context, List list) {
        super(context, list);
        // The same placeholder drawable covers an empty URI, a failed load and a load in progress,
        // so a row never shows a blank cover. Results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.course_bg)
                .showImageOnFail(R.drawable.course_bg)
                .showImageOnLoading(R.drawable.course_bg)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row without a ViewHolder tag is inflated fresh. Otherwise the cached child lookups are
        // reused, which skips findViewById on every scroll.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_training_plan_item, null);
            viewHolder = new ViewHolder();
            viewHolder.course_image = (RoundImageView)convertView.findViewById(R.id.course_image);
            viewHolder.tv_course_title = (TextView)convertView.findViewById(R.id.tv_course_title);
            viewHolder.tv_start_time = (TextView)convertView.findViewById(R.id.tv_start_time);
            viewHolder.tv_label1 = (TextView)convertView.findViewById(R.id.training_plan_label_1_tv);
            viewHolder.tv_label2 = (TextView)convertView.findViewById(R.id.training_plan_label_2_tv);
            viewHolder.tv_label3 = (TextView)convertView.findViewById(R.id.training_plan_label_3_tv);
            viewHolder.tv_label4 = (TextView)convertView.findViewById(R.id.training_plan_label_4_tv);

            viewHolder.img_course_state = (ImageView)convertView.findViewById(R.id.img_course_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row showing whatever it held before, because none of the
        // binding below runs.
        TrainPlanDetailList courseInfo = (TrainPlanDetailList) getItem(position);
        if (courseInfo != null) {
            myImageLoader.displayImage(courseInfo.getCoverImg(), viewHolder.course_image, options);
            viewHolder.tv_course_title.setText(courseInfo.getName());
            // The time line is hidden only when both start and end are empty. INVISIBLE rather
            // than GONE keeps its space, so rows keep the same height.
            if(StringUtils.isEmpty(courseInfo.getStartTime()) && StringUtils.isEmpty(courseInfo.getEndTime())){
                viewHolder.tv_start_time.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.tv_start_time.setVisibility(View.VISIBLE);
                viewHolder.tv_start_time.setText("时间:"+
                        TimeUtil.isDateFormat(courseInfo.getStartTime())
                        +" - "+ TimeUtil.isDateFormat(courseInfo.getEndTime()));
            }
            // A switch on a String needs a non-null status. Status "0" and any value other than
            // "1" or "2" hide the badge.
            switch (courseInfo.getFinishStatus()){
                case "0":
                    viewHolder.img_course_state.setVisibility(View.GONE);
                    break;
                case "1":
                    viewHolder.img_course_state.setVisibility(View.VISIBLE);
                    viewHolder.img_course_state.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.course_states_complete));
                    break;
                case "2":
                    viewHolder.img_course_state.setVisibility(View.VISIBLE);
                    viewHolder.img_course_state.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.course_states_finish));
                    break;
                default:
                    viewHolder.img_course_state.setVisibility(View.GONE);
                    break;
            }
            // All four labels are cleared first because rows are recycled. An item with fewer type
            // codes must not keep labels from the row's previous item.
            viewHolder.tv_label1.setText("");
            viewHolder.tv_label2.setText("");
            viewHolder.tv_label3.setText("");
            viewHolder.tv_label4.setText("");
            if (!TextUtils.isEmpty(courseInfo.getContentType())) {
                // All whitespace is removed before splitting on '|'. For example, "a | b|k"
                // becomes "a|b|k", then ["a","b","k"], giving labels 1–3 as 在线学习, 面授学习, 考试 and
                // leaving label 4 empty. Segments beyond the fourth are ignored.
                String replaceStr=courseInfo.getContentType().replaceAll("\\s*","");
                String[] strs = replaceStr.split("\\|");
                for (int i = 0; i < strs.length; i++) {
                    if (i == 0) {
                        assemblyLabel(viewHolder.tv_label1, strs[i]);
                    } else if (i == 1) {
                        assemblyLabel(viewHolder.tv_label2, strs[i]);
                    } else if (i == 2) {
                        assemblyLabel(viewHolder.tv_label3, strs[i]);
                    } else if (i == 3) {
                        assemblyLabel(viewHolder.tv_label4, strs[i]);
                    }
                }
            }
        }
        return convertView;
    }

            /**
             * Maps a one-letter type code to its label text. An unrecognised or empty code leaves
             * the label as it was, which is blank after the clearing step in getView.
             */
            private void assemblyLabel(TextView labelTv, String courseType){
                if("a".equals(courseType)){
                    labelTv.setText("在线学习");
                }else if ("b".equals(courseType)){
                    labelTv.setText("面授学习");
                }else if ("c".equals(courseType)){
                    labelTv.setText("考试1.0");
                }else if ("d".equals(courseType)){
                    labelTv.setText("调查");
                }else if ("e".equals(courseType)){
                    labelTv.setText("签到");
                }else if ("f".equals(courseType)){
                    labelTv.setText("作业");
                }else if ("k".equals(courseType)){
                    labelTv.setText("考试");
                }
            }

    /**
     * Caches the row's child views so binding avoids repeated findViewById calls. Stored as the
     * row view's tag.
     */
    private class ViewHolder {
        RoundImageView course_image;   //课程封面
        TextView tv_course_title;   //课程名称
        TextView tv_start_time;     //开始结束时间
        ImageView img_course_state; //课程状态
        TextView tv_label1,tv_label2,tv_label3,tv_label4;   //课程类型标签

    }
}
