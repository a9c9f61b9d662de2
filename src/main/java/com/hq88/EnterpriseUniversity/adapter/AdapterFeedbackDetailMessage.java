/*
 * Binds feedback comment items to list rows: a header line of job name, name and creation time,
 * the comment text, and an avatar. When the item has no image path, or its image fails to load,
 * the avatar is replaced by a text badge. The badge shows the last two characters of the name on
 * one of three randomly chosen round backgrounds. Image display settings are built once in the
 * constructor and reused for every row.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.FeedbackCommentListItem;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Random;

public class AdapterFeedbackDetailMessage extends AdapterBase {

    /**
     * The default_avatar drawable covers an empty or failed image URL until the failure callback
     * switches the row to the text badge.
     */
    public AdapterFeedbackDetailMessage(Context context, List list) {
        super(context, list);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 缓存于内存,默认为false
                .cacheOnDisc(true) // 缓存于SD卡,默认为false
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片缩放方式
                .build(); // 创建配置过得DisplayImageOption对象
    }


    /**
     * A recycled view is reused only when it carries a ViewHolder tag; otherwise the comment row
     * layout is inflated again. Exceptions during binding, such as a list entry of another type,
     * are printed, and the view is returned as far as it was bound.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh ;
        if (convertView != null && (convertView.getTag() != null)) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.item_feedback_comment_list, null);
            vh = new ViewHolder();
            vh.user_head_image = (CircleImageView) convertView.findViewById(R.id.user_head_image);
            vh.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            vh.tv_true_name_info = (TextView) convertView.findViewById(R.id.tv_true_name_info);
            vh.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
        }
        try {
            // Entries must be FeedbackCommentListItem; a null entry skips binding and leaves
            // whatever content the view already held.
            final FeedbackCommentListItem dataBean = (FeedbackCommentListItem) getList().get(position);
            if (null != dataBean) {
                // The job name and name are joined with no separator, then three spaces and the
                // time follow. For example, job Dev and name Chen give DevChen, three spaces, then
                // the time. A null part appears as the word null.
                vh.tv_true_name_info.setText(dataBean.getJobName() + dataBean.getTruename()+"   "+dataBean.getCreateTime());
                vh.tv_comment_content.setText(dataBean.getContent());

                // The name is null-checked before its last two characters are taken, so ABCD gives
                // CD; a null or short name is set as it is.
                if (StringUtils.isEmpty(dataBean.getImgPath())) {
                    vh.tv_user_name.setVisibility(View.VISIBLE);
                    vh.user_head_image.setVisibility(View.GONE);
                    if (dataBean.getTruename() != null && dataBean.getTruename().length() > 2) {
                        vh.tv_user_name.setText(dataBean.getTruename().substring(dataBean.getTruename().length() - 2, dataBean.getTruename().length()));
                    } else {
                        vh.tv_user_name.setText(dataBean.getTruename());
                    }
                    // The background is drawn anew on each bind, so a row's badge colour can
                    // change whenever it is redrawn.
                    Random r = new Random();
                    int type = r.nextInt(3);
                    switch (type) {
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
                } else {
                    vh.tv_user_name.setVisibility(View.GONE);
                    vh.user_head_image.setVisibility(View.VISIBLE);
                    // Only the failure callback does work: it hides the image view and repeats the
                    // text-badge fallback above.
                    myImageLoader.displayImage(dataBean.getImgPath(), vh.user_head_image, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            vh.tv_user_name.setVisibility(View.VISIBLE);
                            vh.user_head_image.setVisibility(View.GONE);
                            if (dataBean.getTruename() != null && dataBean.getTruename().length() > 2) {
                                vh.tv_user_name.setText(dataBean.getTruename().substring(dataBean.getTruename().length() - 2, dataBean.getTruename().length()));
                            } else {
                                vh.tv_user_name.setText(dataBean.getTruename());
                            }

                            Random r = new Random();
                            int type = r.nextInt(3);
                            switch (type) {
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
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the four child views of a comment row.
     */
    private class ViewHolder {
        private CircleImageView user_head_image; //头像
        private TextView tv_user_name; //无头像时显示的姓名后两字
        private TextView tv_true_name_info; //职位、姓名和时间
        private TextView tv_comment_content; //评论内容
    }
}
