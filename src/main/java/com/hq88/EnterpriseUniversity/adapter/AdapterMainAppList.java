/*
 * Shows application entries as an icon plus a name, in one of two styles chosen at construction.
 * In MAIN_MODEL an unread-notice badge is shown next to the entry. In MORE_MODEL the badge is
 * always hidden. Rows reuse a ViewHolder kept as the row's tag, and the icon is loaded
 * asynchronously through the shared image loader.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.AppInfoItem;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 主页面应用适配器
 * 
 */
public class AdapterMainAppList extends AdapterBase<AppInfoItem> {

	public static final int MAIN_MODEL = 0;       //主页面样式
	public static final int MORE_MODEL = 1;       //更多页面样式
	
	/**
	 * Either MAIN_MODEL or MORE_MODEL. Only MAIN_MODEL shows unread badges.
	 */
	private int model;
	
    public AdapterMainAppList(Context context, List list, int model) {
        super(context, list);
        this.model = model;
        // No placeholder is configured, so the icon view shows whatever it holds until the load
        // finishes.
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_app_main_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_app_item = (TextView)convertView.findViewById(R.id.tv_app_item);
            viewHolder.iv_app_info = (ImageView)convertView.findViewById(R.id.iv_app_info);
            viewHolder.tv_no_read_count = (TextView)convertView.findViewById(R.id.tv_no_read_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppInfoItem info = (AppInfoItem)getItem(position);
        if(info != null){
        	viewHolder.tv_app_item.setText(info.getApplicationName());
        	// The badge appears only in the main style with a non-empty count. The count string
        	// must parse as an int. Counts above 9 show "9+" (for example "12" becomes "9+"), 0
        	// hides the badge, and 1–9 show the string as given.
        	if(model == MAIN_MODEL && !TextUtils.isEmpty(info.getNoReadNoticeCount())){
        		viewHolder.tv_no_read_count.setVisibility(View.VISIBLE);
        		int noReadCount = Integer.parseInt(info.getNoReadNoticeCount());
        		if(noReadCount > 9){
        			viewHolder.tv_no_read_count.setText("9+");
        		}else if(noReadCount == 0){
        			viewHolder.tv_no_read_count.setVisibility(View.GONE);
        		}else{
        			viewHolder.tv_no_read_count.setText(info.getNoReadNoticeCount());
        		}
        	}else{
        		viewHolder.tv_no_read_count.setVisibility(View.GONE);
        	}
        	// An empty icon path skips loading altogether. The path is stored as a tag after
        	// binding so that a matching tag can skip a repeat load.
        	if(!StringUtils.isEmpty(info.getIconPath()) && !info.getIconPath().equals(viewHolder.tv_app_item.getTag())){
        		myImageLoader.displayImage(info.getIconPath(),viewHolder.iv_app_info, options);
        	}
        	viewHolder.iv_app_info.setTag(info.getIconPath());
        }
        return convertView;
    }

    private class ViewHolder {
    	TextView tv_app_item;
    	TextView tv_no_read_count;
    	ImageView iv_app_info;
    }
}
