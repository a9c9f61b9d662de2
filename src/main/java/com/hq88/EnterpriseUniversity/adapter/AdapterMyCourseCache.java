/*
 * Lists cached course chapters with a download progress line and a delete checkbox, and tracks
 * which rows are checked for deletion. Checked state is kept in a map from row position to
 * boolean. The map starts with false for each item present when the adapter is built, and the
 * checkbox listeners update it. The delete mode flag decides whether checkboxes are shown. Callers
 * read the selection through getIsSelected.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.ModelCourseDownloadMsg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMyCourseCache extends AdapterBase<ModelCourseDownloadMsg> {

    /**
     * Row position to checked flag. It is filled only in the constructor, so it covers the items
     * present at that time.
     */
    private Map<Integer, Boolean> isSelected;
    private boolean isInDeleteState;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Same list reference passed to the superclass. getView reads items from it directly.
     */
    private List mList;

    public AdapterMyCourseCache(Context context, List list) {
        super(context, list);
        mList = list;
        isSelected = new HashMap<>();
        // 初始化数据
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, false);
        }
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.course_bg)
                .showImageOnFail(R.drawable.course_bg).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.adapter_course_cache, null);
            holder.iv_cache_course_image = (ImageView) convertView.findViewById(R.id.iv_cache_course_image);
            holder.iv_translucent_state_show = (ImageView) convertView.findViewById(R.id.iv_translucent_state_show);
            holder.tv_cache_item_coursename = (TextView) convertView.findViewById(R.id.tv_cache_item_coursename);
            holder.tv_cache_progress_show = (TextView) convertView.findViewById(R.id.tv_cache_progress_show);
            holder.cb_cache_delete_check = (CheckBox) convertView.findViewById(R.id.cb_cache_delete_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The position tag is set before setChecked below. A listener left over from the row's
        // previous binding therefore writes to the current position, with the value just set.
        holder.cb_cache_delete_check.setTag(position);
        // 设置listView item中各个控件的状态
        ModelCourseDownloadMsg item = (ModelCourseDownloadMsg) mList.get(position);
        int downlondState = item.getDownlondState(); //item的下载状态
        String courseImagePath = item.getCourseImagePath();

        holder.tv_cache_item_coursename.setText(item.getChapterTitle());

        // 计算ModelCourseDownloadMsg的大小size值,保留小数点后一位
        float progressSize = (int) (item.getProgressSize()/(1024*1024f)*10)/10f;
        float totalSize = (int)(item.getTotalSize()/(1024*1024f)*10)/10f;
        // State 1 is treated as still downloading and shows "progress M/total M". Any other state
        // shows "已完成".
        if (downlondState == 1) {
            holder.tv_cache_progress_show.setText(progressSize + "M/" + totalSize + "M");
        } else {
            holder.tv_cache_progress_show.setText("已完成");
        }

        // The checkboxes are shown and set from the map only in delete mode, so leaving delete
        // mode hides them without clearing the stored selection.
        if (true == isInDeleteState) {
            holder.cb_cache_delete_check.setVisibility(View.VISIBLE);
            holder.cb_cache_delete_check.setChecked(isSelected.get(position));
        } else {
            holder.cb_cache_delete_check.setVisibility(View.GONE);
        }

        holder.cb_cache_delete_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelected.put((Integer) buttonView.getTag(), isChecked);
            }
        });
        // 判断item的下载状态，下载中的显示半透明状态
        if (downlondState == 1) {
            holder.iv_translucent_state_show.setVisibility(View.VISIBLE);
            // 判断为下载中还是暂停中
            if (item.getIsDownloading() == 0) {
                // 暂停中
                holder.iv_translucent_state_show.setImageResource(R.drawable.foreground_state_pause);
            } else {
                holder.iv_translucent_state_show.setImageResource(R.drawable.foreground_state_cache_ing);
            }
        } else {
            holder.iv_translucent_state_show.setVisibility(View.GONE);
        }

        imageLoader.displayImage(courseImagePath, holder.iv_cache_course_image, options);

        return convertView;
    }

    public boolean isInDeleteState() {
        return isInDeleteState;
    }

    /**
     * Only stores the flag. Checkbox visibility changes when the rows are next rebound.
     */
    public void setInDeleteState(boolean isInDeleteState) {
        this.isInDeleteState = isInDeleteState;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the same state the
     * checkboxes write to.
     */
    public Map<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    private class Holder {
        ImageView iv_cache_course_image;
        ImageView iv_translucent_state_show;
        TextView tv_cache_item_coursename;
        TextView tv_cache_progress_show;
        CheckBox cb_cache_delete_check;
    }

}
