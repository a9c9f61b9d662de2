/*
 * Builds the live-session list rows. Each row has a 16:9 cover, title, time, guest and initiator,
 * and a status badge whose text and colour depend on live status, ownership and transcoding.
 * Tapping the info area opens the live detail screen with the session's status and UUID. Swiping
 * left exposes a delete button, enabled only when the adapter allows deletion, and that button
 * passes the UUID to the delete callback from the constructor. The cover size is computed once
 * from the screen width and applied to every inflated row.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.LivelistBeanItem;
import com.hq88.EnterpriseUniversity.ui.live.DeletedLiveItemInface;
import com.hq88.EnterpriseUniversity.ui.live.LiveStastActivity;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.widget.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AdapterLiveList extends AdapterBase {

    /**
     * Receives the UUID of the session whose delete button was tapped.
     */
    DeletedLiveItemInface deletedLiveItemInface;
    private int width;
    private int height;
    /**
     * When false, the swipe menu is disabled on every row, so the delete button cannot be reached.
     */
    private boolean isCanDelete;
    public AdapterLiveList(Context context, List pList,boolean isCanDelete,DeletedLiveItemInface deletedLiveItemInface) {
        super(context, pList);
        // RGB_565 and IN_SAMPLE_INT reduce bitmap memory for the covers. The default live image is
        // shown when the URI is empty or the load fails.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.live_define_img)
                .showImageOnFail(R.drawable.live_define_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // The cover is sized so about two and a half covers fit across the screen after a 30dp
        // margin. For example, a 1080px screen at density 3 gives (1080 − 90) / 2.5 = 396px wide.
        // The height is then 396 / 16 × 9 = 222.75, truncated to 222px.
        width = (int) ((width - DensityUtil.dip2px(mContext, 30)) / 2.5f);
        height = (int)(width * 1.0f/16 * 9);
        this.deletedLiveItemInface = deletedLiveItemInface;
        this.isCanDelete = isCanDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_live_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_live_title);
            viewHolder.tv_course_time = (TextView) convertView.findViewById(R.id.tv_live_time);
            viewHolder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            viewHolder.tv_live_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.iv_live_list =(ImageView) convertView.findViewById(R.id.iv_live_list);
            viewHolder.ll_live_item = (SwipeMenuLayout)convertView.findViewById(R.id.ll_live_item);
            viewHolder.ll_live_info = (LinearLayout)convertView.findViewById(R.id.ll_live_info);
            viewHolder.ll_delete_live = (LinearLayout)convertView.findViewById(R.id.ll_delete_live);
            viewHolder.live_initiate_tv= (TextView) convertView.findViewById(R.id.live_initiate_tv);
            // The computed size is applied only when a row is inflated, because every row shares
            // the same width and height.
            ViewGroup.LayoutParams iv_params = viewHolder.iv_live_list.getLayoutParams();
            iv_params.width = width;
            iv_params.height = height;
            viewHolder.iv_live_list.setLayoutParams(iv_params);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is caught and printed. The row is still returned, possibly
        // only partly filled.
        try {
            final LivelistBeanItem livelistBeanItem =  (LivelistBeanItem)getList().get(position);
            if(livelistBeanItem!=null){
                viewHolder.tv_course_name.setText(livelistBeanItem.getLiveVideoTitle());
                viewHolder.tv_course_time.setText("时间:"+livelistBeanItem.getLiveVideoStartTime());
                viewHolder.tv_teacher_name.setText("嘉宾:"+livelistBeanItem.getLiveVideoGuestName());//实际是嘉宾名字
                viewHolder.live_initiate_tv.setText("发起人:"+livelistBeanItem.getLiveVideoUserName());
                final int isMaster = livelistBeanItem.getIsMaster();
                int liveVideoStatus = livelistBeanItem.getLiveVideoStatus();
                final int isTrans = livelistBeanItem.getIsTrans();
                // Status 0 means not started. It shows "我要开播" when isMaster is 1 and "未开始"
                // otherwise. Status 1 shows live in red, status 2 shows transcoding or replay
                // depending on isTrans, and status 3 shows a paused label that depends on
                // isMaster. Any other status gets empty text and resource 0, which clears the
                // background.
                String liveTypeShow="";
                int backgroudResId = R.drawable.shape_live_list_type_gray;
                switch (liveVideoStatus){
                    case 0:
                        if(isMaster==1){
                            liveTypeShow = "我要开播";
                            backgroudResId = R.drawable.shape_live_list_type_ol;
                        }else{
                            liveTypeShow="未开始";
                            backgroudResId = R.drawable.shape_live_list_type_gray;
                        }
                        break;
                    case 1:
                        liveTypeShow = "正在直播";
                        backgroudResId = R.drawable.shape_live_list_type_red;
                        break;
                    case 2:
                        //判断 是否转码
                        if(isTrans==0){//转码中
                            liveTypeShow = "转码中";
                            backgroudResId = R.drawable.shape_live_list_type_gray;
                        }else{
                            liveTypeShow = "观看回顾";
                            backgroudResId = R.drawable.shape_live_list_type_blue;
                        }
                        break;
                    case 3:
                        if(isMaster==1){
                            liveTypeShow = "继续开播";
                        }else{
                            liveTypeShow="直播暂停";
                        }
                        backgroudResId = R.drawable.shape_live_list_type_ol;
                        break;
                    default:
                        backgroudResId = 0;
                        break;
                }
                viewHolder.tv_live_type.setText(liveTypeShow);
                viewHolder.tv_live_type.setBackgroundResource(backgroudResId);
                // The listener is replaced on every bind so a recycled row opens the session it
                // now shows, not the one it showed before.
                viewHolder.ll_live_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent();
                        in.setClass(mContext, LiveStastActivity.class);
                        in.putExtra("liveVideoStatus",livelistBeanItem.getLiveVideoStatus());
                        in.putExtra("liveVideoUuid",livelistBeanItem.getLiveVideoUuid());
                        mContext.startActivity(in);
                    }
                });
                // The iOS-style, left-swipe and enable flags are set explicitly in both branches
                // because a recycled row may keep settings from another binding.
                if(isCanDelete){
                    viewHolder.ll_live_item.setIos(true).setLeftSwipe(true).setSwipeEnable(true);
                }else{
                    viewHolder.ll_live_item.setIos(false).setLeftSwipe(false).setSwipeEnable(false);
                }
                viewHolder.ll_delete_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            deletedLiveItemInface.deleteLive(livelistBeanItem.getLiveVideoUuid());
                    }
                });
                // The cover URL is kept as the image view's tag. When it matches the URL already
                // loaded there, the load is skipped so the image does not reload on every bind.
                if(!livelistBeanItem.getLiveVideoCoverUrl().equals(viewHolder.iv_live_list.getTag())){
                    myImageLoader.displayImage(livelistBeanItem.getLiveVideoCoverUrl(), viewHolder.iv_live_list, options);
                }
                viewHolder.iv_live_list.setTag(livelistBeanItem.getLiveVideoCoverUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_course_name,tv_course_time;
        TextView tv_live_type,live_initiate_tv;
        TextView tv_teacher_name;
        ImageView iv_live_list;
        SwipeMenuLayout ll_live_item;
        LinearLayout ll_live_info;
        LinearLayout ll_delete_live;

    }
}
