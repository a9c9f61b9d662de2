/*
 * Shows the content text of each AnswerList item in a list_completion row, reusing recycled rows
 * through a ViewHolder stored in the view tag.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.AnswerList;

import java.util.List;

public class AdapterCompletion extends AdapterBase {

    public AdapterCompletion(Context mContext, List list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag is re-inflated, so the cast to ViewHolder below only runs
        // on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_completion, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AnswerList content = (AnswerList) getItem(position);
        // A null item skips setText, so a recycled row keeps the text it was last given.
        if (content != null) {
            viewHolder.tv_content.setText(content.getContent());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_content;
    }
}
