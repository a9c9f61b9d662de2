/*
 * Binds team-member beans into list rows showing a name, a job title, a leader badge and an
 * avatar, and reuses rows through a ViewHolder kept in each row's tag. When a member has a photo
 * URL, Universal Image Loader loads it into the circular image. When there is no photo, or the
 * load fails, the image is hidden and a text avatar appears instead, with up to two name
 * characters on one of three round backgrounds picked at random. The holder records which bean it
 * last bound, so a late load callback can tell whether its row has since been reused.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.TeamMemberList;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Random;

/**
 * The type parameter makes getList().get(position) return TeamMemberList.ListBean, but the
 * constructor accepts a raw List, so the element type is only checked when a row is bound.
 */
public class AdapterTeamMember extends AdapterBase<TeamMemberList.ListBean> {

    public AdapterTeamMember(Context context, List list) {
        super(context, list);
        // The male avatar drawable is shown for an empty URI, after a failed load and while
        // loading; images are cached in memory and on disk and decoded as RGB_565, two bytes per
        // pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.avatar_man).showImageOnFail(R.drawable.avatar_man).showImageOnLoading(R.drawable.avatar_man)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A recycled view is reused only if it carries a tag; otherwise a fresh row is inflated
        // and its views are looked up once and stored in the holder.
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            final LayoutInflater inflater = mLayoutInflater;
            // Inflating with a null parent means the list does not resolve the root's layout width
            // and height attributes.
            convertView = inflater.inflate(R.layout.item_team_member_list, null);
            vh = new ViewHolder();
            vh.iv_company_userhead = (CircleImageView) convertView.findViewById(R.id.iv_company_userhead);
            vh.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            vh.tv_true_name = (TextView) convertView.findViewById(R.id.tv_true_name);
            vh.tv_company_job_name = (TextView) convertView.findViewById(R.id.tv_company_job_name);
            vh.tv_team_leader = (TextView) convertView.findViewById(R.id.tv_team_leader);
            vh.v_divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(vh);
        }

        // Any exception while binding, such as a wrong bean type, is printed, and the row is still
        // returned.
        try {
            final TeamMemberList.ListBean memberListBean = getList().get(position);
            // Set before any branch so that the image-failure callback can compare the holder's
            // current bean with the one this request was made for.
            vh.member = memberListBean;
            if(memberListBean != null){
                vh.tv_true_name.setText(memberListBean.getTruename());
                vh.tv_company_job_name.setText(memberListBean.getJobName());
                // The badge shows only when getIsGroupLeader() returns exactly 1; GONE for any
                // other value also clears a badge left on a recycled row.
                vh.tv_team_leader.setVisibility(memberListBean.getIsGroupLeader() == 1 ? View.VISIBLE : View.GONE);

                // An empty photo value selects the text avatar at once, with no image request.
                if(StringUtils.isEmpty(memberListBean.getPhoto())){
                    vh.tv_user_name.setVisibility(View.VISIBLE);
                    vh.iv_company_userhead.setVisibility(View.GONE);
                    String str = memberListBean.getTruename();
                    if(str == null){
                        str = "";
                    }
                    // Keeps the last two characters, e.g. length 4 gives substring(2, 4), the
                    // final two. Names of 0 to 2 characters are shown whole. A null name shows
                    // as empty.
                    if(str.length() > 2){
                        vh.tv_user_name.setText(memberListBean.getTruename().substring(str.length() - 2, str.length() ));
                    }else {
                        vh.tv_user_name.setText(str);
                    }
                    // nextInt(3) returns 0, 1 or 2, so exactly one of the three cases applies; the
                    // choice is not tied to the member, so the same row can change color each time
                    // it is bound.
                    Random random = new Random();
                    int r = random.nextInt(3);
                    switch (r){
                        case 0:
                            vh.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                            break;
                        case 1:
                            vh.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                            break;
                        case 2:
                            vh.tv_user_name.setBackgroundResource(R.drawable.round_img3);
                            break;
                    }
                }else{
                    // The text avatar is hidden before loading because a recycled row may still
                    // show it from an earlier member.
                    vh.tv_user_name.setVisibility(View.GONE);
                    vh.iv_company_userhead.setVisibility(View.VISIBLE);
                    // The load runs asynchronously; of the four listener callbacks, only the
                    // failure one acts.
                    myImageLoader.displayImage(memberListBean.getPhoto(), vh.iv_company_userhead, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // This is a reference comparison. If the holder was rebound to another
                            // member before this load failed, the callback returns and leaves that
                            // member's row untouched.
                            if(vh.member != memberListBean){
                                return;
                            }
                            vh.tv_user_name.setVisibility(View.VISIBLE);
                            vh.iv_company_userhead.setVisibility(View.GONE);
                            // This repeats the last-two-characters rule, but here a null name goes
                            // to setText directly rather than being replaced with an empty string
                            // first.
                            if(memberListBean.getTruename() != null && memberListBean.getTruename().length() > 2){
                                vh.tv_user_name.setText(memberListBean.getTruename().substring(memberListBean.getTruename().length() - 2, memberListBean.getTruename().length() ));
                            }else {
                                vh.tv_user_name.setText(memberListBean.getTruename());
                            }
                            Random random = new Random();
                            int r = random.nextInt(3);
                            switch (r){
                                case 0:
                                    vh.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                                    break;
                                case 1:
                                    vh.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                                    break;
                                case 2:
                                    vh.tv_user_name.setBackgroundResource(R.drawable.round_img3);
                                    break;
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row is returned even when binding threw, so the list always receives a view.
        return convertView;
    }

    /**
     * The holder stores the looked-up views. The member field holds the bean bound most recently
     * and is read by the failure callback.
     */
    private class ViewHolder {
        CircleImageView iv_company_userhead;
        TextView tv_user_name;
        TextView tv_true_name;
        TextView tv_company_job_name;
        TextView tv_team_leader;
        View v_divider;
        TeamMemberList.ListBean member;
    }
}
