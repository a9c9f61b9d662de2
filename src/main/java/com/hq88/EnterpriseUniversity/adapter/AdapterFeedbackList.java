/*
 * Binds feedback list entries to rows showing title, content and time, with a badge on the title
 * for answered entries. Tapping a row opens FeedbackDetailActivity for that entry's uuid. The
 * delete button hands the uuid to a DeletedFeedbackItemInface callback, and this adapter itself
 * does not change its list.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.FeedbcakListData;
import com.hq88.EnterpriseUniversity.ui.feedback.DeletedFeedbackItemInface;
import com.hq88.EnterpriseUniversity.ui.feedback.FeedbackDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AdapterFeedbackList extends AdapterBase {
    /**
     * Optional delete callback; when it is null the delete button does nothing.
     */
    DeletedFeedbackItemInface deletedLiveItemInface;

    public AdapterFeedbackList(Context context, List list, DeletedFeedbackItemInface deletedLiveItemInface) {
        super(context,list);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.live_define_img) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.live_define_img) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 缓存于内存,默认为false
                .cacheOnDisc(true) // 缓存于SD卡,默认为false
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片缩放方式
                .build(); // 创建配置过得DisplayImageOption对象
       this.deletedLiveItemInface = deletedLiveItemInface;
    }

    /**
     * Reuses a recycled view only when it carries a ViewHolder tag; otherwise it inflates the row
     * again. Binding errors are printed, and the partly bound view is returned.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView != null && (convertView.getTag() != null)) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.item_feedback_list, null);
            vh = new ViewHolder();
            vh.tv_feedback_title = (TextView) convertView.findViewById(R.id.tv_feedback_title);
            vh.tv_feedback_content= (TextView) convertView.findViewById(R.id.tv_feedback_content);
            vh.tv_feedback_time = (TextView) convertView.findViewById(R.id.tv_feedback_time);
            vh.ll_feedback_item = (LinearLayout) convertView.findViewById(R.id.ll_feedback_item);
            vh.ll_delete_feedback = (LinearLayout) convertView.findViewById(R.id.ll_delete_feedback);
        }
        try {
            // The bean is final so the click listeners below can keep it; each bind installs new
            // listeners for the current item.
            final FeedbcakListData.DataBean feedbackBeanItem = (FeedbcakListData.DataBean) getList().get(position);
            if (feedbackBeanItem != null) {
                vh.tv_feedback_title.setText(feedbackBeanItem.getTitle());
                vh.tv_feedback_content.setText(feedbackBeanItem.getContent());
                vh.tv_feedback_time.setText(feedbackBeanItem.getCreateTime());
                // isSolve is a string. A value of 0 clears the title's compound drawables, and 1
                // puts the answered badge at the title's right end. Any other value, including
                // null, leaves whatever drawable a reused row already showed.
                if ("0".equals(feedbackBeanItem.getIsSolve())){
                    vh.tv_feedback_title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }else if ("1".equals(feedbackBeanItem.getIsSolve())){
                    vh.tv_feedback_title.setCompoundDrawablesWithIntrinsicBounds(null, null, YWChannel.getResources().getDrawable(R.drawable.bg_feedback_answer), null);
                }
                vh.ll_delete_feedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (deletedLiveItemInface != null){
                                // Passes only the uuid; the row is not removed here.
                                deletedLiveItemInface.deleteFeedback(feedbackBeanItem.getUuid());
                            }
                    }
                });

                vh.ll_feedback_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the entry's uuid under the extra key
                        // activity.
                        Intent intent = new Intent(mContext, FeedbackDetailActivity.class);
                        intent.putExtra("activity",feedbackBeanItem.getUuid());
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the row's child views.
     */
    private class ViewHolder {
        private TextView tv_feedback_title; //建议标题
        private TextView tv_feedback_content; //建议内容
        private TextView tv_feedback_time; //建议时间
        private LinearLayout ll_feedback_item; //整个item
        private LinearLayout ll_delete_feedback; //删除
    }

}
