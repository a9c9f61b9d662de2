/*
 * Binds course share comments to rows: an avatar, the user name, the share time, and the comment
 * content shown through an emoji text view. A row is reused whenever convertView is non-null, and
 * its tag is then cast to Holder, so any view passed back must have been created here.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseShareComment;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.hq88.EnterpriseUniversity.widget.EmojiTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterShareComment extends AdapterBase {

    /**
     * Overwritten on each getView call with the item being bound, so it holds only the most
     * recently bound comment and is shared by all rows.
     */
    private CourseShareComment courseShareComment;
    /**
     * Uses the library's singleton loader instead of the base class loader; avatars fall back to
     * avatar_man for an empty URI or a failed load and are cached in memory and on disk.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.avatar_man)
            .showImageOnFail(R.drawable.avatar_man)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public AdapterShareComment(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.adapter_course_share_commnet, null);
            holder.civ_headimage_item = (CircleImageView) convertView.findViewById(R.id.civ_headimage_item);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_commit_time = (TextView) convertView.findViewById(R.id.tv_commit_time);
            holder.tv_comment_content = (EmojiTextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // There is no bounds or null check here: the position must be in range and the item
        // non-null before its getters are called.
        courseShareComment = (CourseShareComment) getList().get(position);


        imageLoader.displayImage(courseShareComment.getImagePath(), holder.civ_headimage_item, options);
        holder.tv_username.setText(courseShareComment.getUsername());
        holder.tv_commit_time.setText(courseShareComment.getShareTime());
        holder.tv_comment_content.setMText(courseShareComment.getContent());

        return convertView;
    }

    final class Holder {
        CircleImageView civ_headimage_item;
        TextView tv_username;
        TextView tv_commit_time;
        EmojiTextView tv_comment_content;

    }

}
