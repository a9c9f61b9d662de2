/*
 * Binds team-ranking beans into list rows with a rank, a team head image, the team name, the
 * leader's name and a score, and reuses rows through a ViewHolder kept in the view tag. Ranks 1 to
 * 3 get their own medal drawable beside an empty rank text, plus a matching head image. Every
 * other rank shows its number as text with a generic head image. Drawables come from
 * YWChannel.getResources() rather than the adapter's context. Any exception during binding is
 * printed, and the row is still returned.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.TeamListRankBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AdapterTeamRankList extends AdapterBase<TeamListRankBean.ListBean> {

    public AdapterTeamRankList(Context context, List list) {
        super(context, list);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.avatar_man).showImageOnFail(R.drawable.avatar_man).showImageOnLoading(R.drawable.avatar_man)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            final LayoutInflater inflater = mLayoutInflater;
            // Inflated with a null parent, so the list does not apply the root's layout
            // parameters.
            convertView = inflater.inflate(R.layout.item_team_rank_list, null);
            vh = new ViewHolder();
            vh.iv_team_head = (ImageView) convertView.findViewById(R.id.iv_team_head);
            vh.tv_team_rank = (TextView) convertView.findViewById(R.id.tv_team_rank);
            vh.tv_team_name = (TextView) convertView.findViewById(R.id.tv_team_name);
            vh.tv_tame_leader_name = (TextView) convertView.findViewById(R.id.tv_tame_leader_name);
            vh.tv_rank_score = (TextView) convertView.findViewById(R.id.tv_rank_score);
            vh.v_divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(vh);
        }

        try {
            final TeamListRankBean.ListBean memberListBean = getList().get(position);
            // A null bean skips binding entirely, leaving the row's views as they were.
            if(memberListBean != null){
                // Example: rank 2 gets empty text with bg_rank_two at its left and the
                // bg_rank_two_head image, while rank 7 shows "7" with no drawable and
                // bg_rank_head; 0 or negative ranks also fall to the default case.
                switch (memberListBean.getRankNum()){
                    case 1:
                        // The text is cleared because a recycled row may still show a number from
                        // a lower rank.
                        vh.tv_team_rank.setText("");
                        vh.tv_team_rank.setCompoundDrawablesWithIntrinsicBounds(YWChannel.getResources().getDrawable(R.drawable.bg_rank_one), null, null, null);
                        vh.iv_team_head.setImageDrawable(YWChannel.getResources().getDrawable(R.drawable.bg_rank_one_head));
                        break;
                    case 2:
                        vh.tv_team_rank.setText("");
                        vh.tv_team_rank.setCompoundDrawablesWithIntrinsicBounds(YWChannel.getResources().getDrawable(R.drawable.bg_rank_two), null, null, null);
                        vh.iv_team_head.setImageDrawable(YWChannel.getResources().getDrawable(R.drawable.bg_rank_two_head));
                        break;
                    case 3:
                        vh.tv_team_rank.setText("");
                        vh.tv_team_rank.setCompoundDrawablesWithIntrinsicBounds(YWChannel.getResources().getDrawable(R.drawable.bg_rank_three), null, null, null);
                        vh.iv_team_head.setImageDrawable(YWChannel.getResources().getDrawable(R.drawable.bg_rank_three_head));
                        break;
                    default:
                        // Appending an empty string turns the rank into a String; passing an int
                        // to setText would be read as a resource ID.
                        vh.tv_team_rank.setText(memberListBean.getRankNum() + "");
                        // All four compound drawables are removed so that a recycled row cannot
                        // keep a medal from ranks 1 to 3.
                        vh.tv_team_rank.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        vh.iv_team_head.setImageDrawable(YWChannel.getResources().getDrawable(R.drawable.bg_rank_head));
                        break;
                }
                // Appending an empty string makes the argument a String, so setText shows the
                // score as text.
                vh.tv_rank_score.setText(memberListBean.getScore() + "");
                vh.tv_team_name.setText(memberListBean.getGroupName());
                // The leader's name follows a fixed label; string concatenation turns a null name
                // into the text null.
                vh.tv_tame_leader_name.setText("组长：" + memberListBean.getGroupLeaderName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_team_head;
        TextView tv_rank_score;
        TextView tv_team_name;
        TextView tv_tame_leader_name;
        TextView tv_team_rank;
        View v_divider;
    }
}
