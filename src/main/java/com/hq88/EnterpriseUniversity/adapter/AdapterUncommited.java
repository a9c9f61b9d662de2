/*
 * Binds questionnaire items into rows showing a title, the initiator, a start-to-end time range,
 * whether the item has ended and an action label. The label is first styled by status, and then
 * the answered check may restyle it, so answered items always get the state2 background and
 * live_type_ol color whatever their status.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.Data;

import java.util.List;

/**
 * Extends the raw AdapterBase, so getItem returns Object and is cast to Data; a list holding
 * another type throws ClassCastException, which this method does not catch.
 */
public class AdapterUncommited extends AdapterBase {
    /**
     * The context is kept so colors can be resolved through its resources.
     */
    private Context pContext;
    public AdapterUncommited(Context context, List list) {
        super(context, list);
        pContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
           vh = new ViewHolder();
            LayoutInflater inflater = mLayoutInflater;
            convertView = inflater.inflate(R.layout.list_uncommited_item, null);
            vh.tv_questionnare = (TextView) convertView.findViewById(R.id.tv_questionnare);
            vh.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            vh.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            vh.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            vh.tv_state = (TextView)convertView.findViewById(R.id.tv_state);
            convertView.setTag(vh);
        }

        Data item = (Data)getItem(position);
        if(item != null){
            vh.tv_title.setText(item.getTitle());
            // A showType of 1 names the company as initiator; any other value shows the person's
            // true name.
            if(1 == item.getShowType()){
                vh.tv_name.setText("发起人：" + item.getCompanyName());
            }else{
                vh.tv_name.setText("发起人：" + item.getTrueName());

            }
            vh.tv_time.setText("起止时间：" + item.getStartTime() + " - " + item.getEndTime());
            // Only status 1 counts as not ended; every other value, 0 included, is labeled as
            // ended and gets the other background and color.
            if(1 == item.getStatus()){
                vh.tv_state.setText("未结束");
                vh.tv_questionnare.setBackgroundResource(R.drawable.shape_umcommited_state2);
                vh.tv_questionnare.setTextColor(pContext.getResources().getColor(R.color.live_type_ol));
            }else {
                vh.tv_state.setText("已结束");
                vh.tv_questionnare.setBackgroundResource(R.drawable.shape_umcommited_state);
                vh.tv_questionnare.setTextColor(pContext.getResources().getColor(R.color.contact_list_background));
            }
            // An isAnswer of 0 keeps the status styling; any other value switches to the view
            // label and overrides the background and color set just above.
            if(item.getIsAnswer() == 0){
                vh.tv_questionnare.setText("参与问卷");
                // Making the label non-focusable keeps it from taking focus away from the ListView
                // row, so row clicks still reach the list's item handler.
                vh.tv_questionnare.setFocusable(false);
            }else{
               vh.tv_questionnare.setText("查看问卷");
                vh.tv_questionnare.setBackgroundResource(R.drawable.shape_umcommited_state2);
                vh.tv_questionnare.setTextColor(pContext.getResources().getColor(R.color.live_type_ol));
                vh.tv_questionnare.setFocusable(false);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_questionnare;
        TextView tv_state;
        TextView tv_time;
        TextView tv_title;
    }
}
