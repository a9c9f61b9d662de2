/*
 * Shows learning path rows with a cover image, the path name and a study rate label, using the
 * training plan row layout. Rows reuse a holder stored as the view tag when one is present;
 * otherwise the layout is inflated and its six views are looked up by id. Only the first of the
 * layout's four labels is used.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.StudyWayList;
import com.hq88.EnterpriseUniversity.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AdapterStudyWay extends AdapterBase<StudyWayList.ListBean> {
    /**
     * Cover settings: course_bg is shown while loading, for an empty URI and on failure, with
     * memory and disk caching; this private field hides the base class's options within this
     * class.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.course_bg)
            .showImageOnFail(R.drawable.course_bg)
            .showImageOnLoading(R.drawable.course_bg)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public AdapterStudyWay(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.list_training_plan_item, null);
            holder = new ViewHolder();
            holder.course_image = (RoundImageView) convertView.findViewById(R.id.course_image);
            holder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            holder.tv_label1 = (TextView) convertView.findViewById(R.id.training_plan_label_1_tv);
            holder.tv_label2 = (TextView) convertView.findViewById(R.id.training_plan_label_2_tv);
            holder.tv_label3 = (TextView) convertView.findViewById(R.id.training_plan_label_3_tv);
            holder.tv_label4 = (TextView) convertView.findViewById(R.id.training_plan_label_4_tv);
            convertView.setTag(holder);
        }

        // A null item skips binding and returns the row unchanged.
        StudyWayList.ListBean mListBean = (StudyWayList.ListBean) getItem(position);
        if (mListBean != null) {
            myImageLoader.displayImage(
                    mListBean.getCoverImg(),
                    holder.course_image,
                    options);
            holder.tv_course_title.setText(mListBean.getRoadName());
            // The rate is appended with no separator or unit, so a rate of "40%" gives "学习进度40%".
            holder.tv_label1.setText("学习进度" + mListBean.getStudyRate());
            // Label 1 is forced visible and labels 2 to 4 hidden on every bind, whatever the
            // layout's defaults.
            holder.tv_label1.setVisibility(View.VISIBLE);
            holder.tv_label2.setVisibility(View.GONE);
            holder.tv_label3.setVisibility(View.GONE);
            holder.tv_label4.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the cover image, the title and the four label views of one row.
     */
    private class ViewHolder {
        RoundImageView course_image;
        TextView tv_course_title;
        TextView tv_label1;
        TextView tv_label2;
        TextView tv_label3;
        TextView tv_label4;
    }

}
