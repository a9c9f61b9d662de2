/*
 * Shows course chapters in a RecyclerView through BaseQuickAdapter and highlights the row whose
 * layout position equals the selected chapter index. In model 0 each row is only a one-based
 * number. In any other model a row shows the chapter title, its time and an icon, which is the
 * play symbol for the selected chapter. Callers move the highlight with setChapterIndex.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.alibaba.mobileim.YWChannel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;

import java.util.List;

public class CourseChapterAdapter extends BaseQuickAdapter<CaptureInfo, BaseViewHolder> {

    /**
     * A zero-based index compared against each row's layout position; it defaults to 0, so the
     * first row is highlighted before any call.
     */
    private int mChapterIndex;
    private int model;

    /**
     * 初始化int(layoutResId)  为显示的布局的资源id
     * List<T> data 数据集合
     * model 为0时只显示章节序号
     */
    public CourseChapterAdapter(@LayoutRes int layoutResId, @Nullable List<CaptureInfo> data, int model) {
        super(layoutResId, data);
        this.model = model;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new highlighted rows
     * recolor; an index outside the list simply highlights nothing.
     */
    public void setChapterIndex(int chapterIndex){
        this.mChapterIndex = chapterIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CaptureInfo item) {
        if (model == 0){
            // The number shown is the layout position plus one, so position 0 shows "1".
            helper.setText(R.id.item_course_capture_index, (helper.getLayoutPosition() + 1) + "");

            if (mChapterIndex == helper.getLayoutPosition()) {
                // In this mode colors come from YWChannel resources; in the other mode they come
                // from mContext through ContextCompat.
                helper.setTextColor(R.id.item_course_capture_index, YWChannel.getResources().getColor(R.color.captureSelect));
            } else {
                helper.setTextColor(R.id.item_course_capture_index, YWChannel.getResources().getColor(R.color.mine_txt_color));
            }
        }else {
            helper.setText(R.id.item_video_chapter_name_tv, item.getChapterTitle());
            helper.setText(R.id.item_video_chapter_time_tv, item.getChapterTime());

            // Both branches set the title color, the time color and the icon, so a recycled holder
            // never keeps an earlier highlight.
            if (mChapterIndex == helper.getLayoutPosition()) {
                helper.setTextColor(R.id.item_video_chapter_name_tv, ContextCompat.getColor(mContext, R.color.captureSelect));
                helper.setTextColor(R.id.item_video_chapter_time_tv, ContextCompat.getColor(mContext, R.color.captureSelect));
                helper.setImageDrawable(R.id.item_video_chapter_img, ContextCompat.getDrawable(mContext, android.R.drawable.ic_media_play));
            } else {
                helper.setTextColor(R.id.item_video_chapter_name_tv, ContextCompat.getColor(mContext, R.color.mine_txt_color));
                helper.setTextColor(R.id.item_video_chapter_time_tv, ContextCompat.getColor(mContext, R.color.mine_txt_color));
                helper.setImageDrawable(R.id.item_video_chapter_img, ContextCompat.getDrawable(mContext, R.drawable.icon_video_chapter_unselected));
            }
        }
    }
}
