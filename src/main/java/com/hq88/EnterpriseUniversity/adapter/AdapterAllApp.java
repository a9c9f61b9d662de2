/*
 * Shows one row per app category, each with the category name above a grid of that category's
 * apps. getView reuses the holder stored in the recycled view's tag, then sets a new
 * AdapterMainAppList on the grid for every bind. Tapping a grid cell sets
 * AppConfig.isRefLastUseApp and passes the app item to AllAppMamange, which decides where to go.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.AllAppInfoItem;
import com.hq88.EnterpriseUniversity.bean.AppInfoItem;
import com.hq88.EnterpriseUniversity.ui.allapp.AllAppMamange;
import com.hq88.EnterpriseUniversity.widget.AutoGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 所有应用，动态扩展 GridView 适配器
 */
public class AdapterAllApp extends AdapterBase {

    /**
     * Sets display options with memory and disc caching, RGB_565 decoding and IN_SAMPLE_INT
     * scaling, which downsamples images by whole-number factors.
     */
    public AdapterAllApp(Context mContext, List list) {
        super(mContext, list);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated again, so the cast in the else branch
        // always finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_all_app_item, null);
            holder = new ViewHolder();
            holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.gv_app_list = (AutoGridView) convertView.findViewById(R.id.gv_app_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A failed cast or list access is caught and printed, and the view is still returned
            // with whatever was set before the failure.
            final AllAppInfoItem appInfoItem = (AllAppInfoItem) getItem(position);
            if (appInfoItem != null) {
                holder.tv_type_name.setText(appInfoItem.getTypeName());
                AdapterMainAppList mainAppAdapter = new AdapterMainAppList(mContext, appInfoItem.getApplicationList(), 1);
                holder.gv_app_list.setAdapter(mainAppAdapter);
                // The inner position is the cell index inside this category's application list,
                // not the outer row position.
                holder.gv_app_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppInfoItem item = appInfoItem.getApplicationList().get(position);
                        // 设置需要刷新我常用的应用
                        AppConfig.isRefLastUseApp = true;
                        // 跳转对应的activity
                        AllAppMamange.getInstance().getGotoWhere(mContext, appInfoItem.getApplicationList().get(position));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    // 内部类，封装控件
    private class ViewHolder {
        TextView tv_type_name;
        AutoGridView gv_app_list;
    }


}
