/*
 * Binds notice items to rows of a news list, each row showing a title and a publish time. The
 * title is bold when the item's look count is the string "0" and normal otherwise. Rows are reused
 * through a holder stored as the view tag, so the typeface is set in both branches rather than
 * left at its inflated default.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfoNotice;

import java.util.List;

public class AdapterNewsList extends AdapterBase{

    public AdapterNewsList(Context context, List list) {
        super(context, list);
    }

    /**
     * Caches the two text views of one row so a reused row skips findViewById.
     */
    class ViewHolder {
        TextView tv_news_name;
        TextView tv_news_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A passed-in view is reused only when it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.adapter_news_list, null);
            holder = new ViewHolder();
            holder.tv_news_name = (TextView) convertView.findViewById(R.id.tv_news_name);
            holder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
            convertView.setTag(holder);
        }

        // When the list is null or shorter than position, nothing is bound and the row is returned
        // as it was.
        if (getList() != null && position < getList().size()) {
            LearnPageInfoNotice mLearnPageInfoNotice = (LearnPageInfoNotice) getList().get(position);
            if (mLearnPageInfoNotice != null) {

                // The match is an exact string compare, so null or "00" gets the normal typeface;
                // a reused row that was bold must be reset here.
                if("0".equals(mLearnPageInfoNotice.getLookCount())){
                    holder.tv_news_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.tv_news_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                holder.tv_news_name.setText(mLearnPageInfoNotice.getTitle());
                holder.tv_news_time.setText(mLearnPageInfoNotice.getPublishTime());
            }

        }

        return convertView;
    }

}
