/*
 * Renders questionnaire rows with a title, an initiator, a date span, a state label and a text
 * view styled as a button. The initiator is the company name when show type is 1 and the person's
 * real name otherwise. The button's background and colour are first chosen by status and then
 * overwritten for answered items, so the order of those two blocks decides the final look.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.Data;

import java.util.List;

/**
 * 参与过的问卷Adapter
 */
public class AdapterParticipated extends AdapterBase<Data> {
    /**
     * Kept to look up colour resources while binding.
     */
    private Context pContext;

    public AdapterParticipated(Context context, List list) {
        super(context, list);
        this.pContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.list_uncommited_item, null);
            holder = new ViewHolder();
            holder.tv_questionnare = (TextView) convertView.findViewById(R.id.tv_questionnare);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        }
        // A null item is returned without rebinding.
        Data mData = (Data) getItem(position);
        if (mData != null) {
            holder.tv_title.setText(mData.getTitle());
            if (1 == mData.getShowType()) {
                holder.tv_name.setText("发起人：" + mData.getCompanyName());
            } else {
                holder.tv_name.setText("发起人：" + mData.getTrueName());
            }
            holder.tv_time.setText("起止时间：" + mData.getStartTime()  + " - " + mData.getEndTime());
            // Only status 1 takes the not-finished branch; any other value, including 0, gets the
            // finished text, the other drawable and the contact_list_background colour.
            if (1 == mData.getStatus()) {
                holder.tv_state.setText("未结束");
                holder.tv_questionnare.setBackgroundResource(R.drawable.shape_umcommited_state2);
                holder.tv_questionnare.setTextColor(pContext.getResources().getColor(R.color.live_type_ol));
            } else {
                holder.tv_state.setText("已结束");
                holder.tv_questionnare.setBackgroundResource(R.drawable.shape_umcommited_state);
                holder.tv_questionnare.setTextColor(pContext.getResources().getColor(R.color.contact_list_background));
            }
            //是否参与过该问卷
            if(mData.getIsAnswer()==0){
                holder.tv_questionnare.setText("参与问卷");
                // Focusability is cleared in both branches, so a reused row never keeps a
                // focusable button.
                holder.tv_questionnare.setFocusable(false);
            }else {
                // An answered item always gets the state2 background and live_type_ol colour,
                // whatever its status. Example: status 2 with isAnswer 1 shows the finished state
                // text but the same button styling as an open questionnaire.
                holder.tv_questionnare.setText("查看问卷");
                holder.tv_questionnare.setBackgroundResource(R.drawable.shape_umcommited_state2);
                holder.tv_questionnare.setTextColor(pContext.getResources().getColor(R.color.live_type_ol));
                holder.tv_questionnare.setFocusable(false);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_questionnare,
                tv_name,
                tv_time,
                tv_title,
                tv_state;
    }

}
