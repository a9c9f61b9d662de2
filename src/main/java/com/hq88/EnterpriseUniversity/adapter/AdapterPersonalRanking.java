/*
 * Draws ranking rows: an avatar loaded through the base class image loader, the user name, a sex
 * icon, a score with a unit, and a rank marker. The type string fixed at construction picks the
 * unit: "0" for study hours, "1" for credits, and any other value for points. The rank marker
 * depends only on the row position and not on the item, so the list order is the ranking.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.StudyKingItem;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AdapterPersonalRanking extends AdapterBase {
    // 0:学时,1:学分，2积分
    private String type;
    /**
     * Avatar display settings: avatar_man is shown while loading, for an empty URI and on failure,
     * and images are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    public AdapterPersonalRanking(Context context, List list, String type) {
        super(context, list);
        this.type = type;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar_man)
                .showImageOnFail(R.drawable.avatar_man)
                .showImageOnLoading(R.drawable.avatar_man)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.list_personalranking_item, null);
            holder = new ViewHolder();
            holder.user_head_image = (CircleImageView) convertView.findViewById(R.id.user_head_image);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        StudyKingItem studyKingItem = (StudyKingItem) getItem(position);
        if (studyKingItem != null) {
            // The loading placeholder from the options replaces a reused row's old avatar until
            // the new one loads.
            myImageLoader.displayImage(
                    studyKingItem.getLogo(),
                    holder.user_head_image,
                    options);

            holder.tv_user_name.setText(studyKingItem.getTruename());

            // 性别 0:未知，1：男，2：女
            if ("1".equals(studyKingItem.getSex())) {
                holder.iv_sex.setImageResource(R.drawable.man_image);
                holder.iv_sex.setVisibility(View.VISIBLE);
            } else if ("2".equals(studyKingItem.getSex())) {
                holder.iv_sex.setImageResource(R.drawable.woman_image);
                holder.iv_sex.setVisibility(View.VISIBLE);
            } else {
                holder.iv_sex.setVisibility(View.GONE);
            }

            // An empty sort value is shown as 0, but null does not match the empty check and is
            // shown as "null". Example: type "1" with sort value "12.5" gives "12.5  学分" and the
            // label "学分：".
            if ("0".equals(type)) {
                if ("".equals(studyKingItem.getSortValue())) {
                    holder.tv_integral.setText("0  学时");
                } else {
                    holder.tv_integral.setText(studyKingItem.getSortValue() + "  学时");
                }

                holder.tv_name.setText("学时：");
            } else if ("1".equals(type)) {
                if ("".equals(studyKingItem.getSortValue())) {
                    holder.tv_integral.setText("0  学分");
                } else {
                    holder.tv_integral.setText(studyKingItem.getSortValue() + "  学分");
                }

                holder.tv_name.setText("学分：");
            } else {
                if ("".equals(studyKingItem.getSortValue())) {
                    holder.tv_integral.setText("0  积分");
                } else {
                    holder.tv_integral.setText(studyKingItem.getSortValue() + "  积分");
                }

                holder.tv_name.setText("积分：");
            }
            // Positions 0, 1 and 2 get gold, silver and bronze images with the rank text hidden;
            // later positions hide the image and show a number. Both views' visibility is set in
            // every branch because a reused row may have shown the other kind.
            if (position == 0) {
                holder.iv_state.setImageResource(R.drawable.goldmedal);
                holder.tv_state.setVisibility(View.GONE);
                holder.iv_state.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                holder.iv_state.setImageResource(R.drawable.silvermedal);
                holder.tv_state.setVisibility(View.GONE);
                holder.iv_state.setVisibility(View.VISIBLE);
            } else if (position == 2) {//奖杯
                holder.iv_state.setImageResource(R.drawable.bronzemedal);
                holder.tv_state.setVisibility(View.GONE);
                holder.iv_state.setVisibility(View.VISIBLE);
            } else {
                // The addition runs before the concatenation, so position 3 gives "4", not "31".
                holder.tv_state.setText(position + 1 + "");
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.iv_state.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Holds one row's avatar, the two image views and the four text views.
     */
    private class ViewHolder {
        CircleImageView user_head_image;
        ImageView iv_sex, iv_state;
        TextView tv_user_name, tv_integral, tv_state, tv_name;
    }

}
