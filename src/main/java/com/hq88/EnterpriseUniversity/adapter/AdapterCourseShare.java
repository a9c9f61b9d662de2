/*
 * Renders course share posts. Each row shows the author's avatar, a username coloured by sex,
 * emoji-capable text, a like count with its liked state, and a nested non-scrolling list of
 * comments. The like and reply buttons both pass the clicked view to CallBackShare, and the post
 * and its position travel on that view's tag_first and tag_second tags. Posts can be appended in
 * batches or inserted at the top one at a time.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseShare;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.hq88.EnterpriseUniversity.widget.EmojiTextView;
import com.hq88.EnterpriseUniversity.widget.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterCourseShare extends AdapterBase {
  
private ImageLoader imageLoader;
private DisplayImageOptions options ;
private List<CourseShare> mList;
private AdapterShareComment adapterShareComment;
/**
 * Receives the like and reply clicks. It is called without a null check, so a real instance must
 * be passed in.
 */
private CallBackShare callBackShare;
private Context context;
	public AdapterCourseShare(Context pContext,CallBackShare pCallBackShare, List<CourseShare> pList) {
		super(pContext, pList);
		context=pContext;
		callBackShare=pCallBackShare;
		// Avatars fall back to the male avatar drawable when the URI is empty or loading fails.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.avatar_man)
		.showImageOnFail(R.drawable.avatar_man)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}
	/**回调接口*/
	public interface CallBackShare{
		
		void dealCommentShare(View view);
		
		void dealZan(View view);
		
		void dealToHomePage(View view);
	}
	/**
	 * 加载数据
	 */
	public void addData(List<CourseShare> list) {
		// Appends the batch to the base list and caches it in mList for the single-post overload.
		mList = getList();
		mList.addAll(list);
		setList(mList);
		notifyDataSetChanged();
	}

	/**
	 * 加载数据
	 */
	public void addData(CourseShare courseIntro) {
		if (mList == null) {
			mList = getList();
		}
		// Inserts at index 0 so the new post is shown first.
		mList.add(0, courseIntro);
		setList(mList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	Holder holder;
	if(convertView==null){
		convertView = mLayoutInflater.inflate(R.layout.course_share_item, null);
		holder=new Holder();
		holder.civ_headimage_item=(CircleImageView) convertView.findViewById(R.id.civ_headimage_item);
		holder.tv_username=(TextView) convertView.findViewById(R.id.tv_username);
		holder.tv_share_content=(EmojiTextView) convertView.findViewById(R.id.tv_share_content);
		holder.tv_zan=(TextView) convertView.findViewById(R.id.tv_zan);
		holder.tv_reply=(TextView) convertView.findViewById(R.id.tv_reply);
		holder.lv_share_comment=(NoScrollListView) convertView.findViewById(R.id.lv_share_comment);
		// One listener is built per inflated row and shared by both buttons. The like view goes to
		// dealZan, and any other view is treated as a reply.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.tv_zan) {
					callBackShare.dealZan(v);
				} else {
					callBackShare.dealCommentShare(v);
				}
			}
		};
		holder.tv_zan.setOnClickListener(listener);
		holder.tv_reply.setOnClickListener(listener);
		convertView.setTag(holder);
	}else{
		holder=(Holder) convertView.getTag();
	}
	
	final CourseShare courseIntro = (CourseShare) getList().get(position);
	if(courseIntro!=null){
		imageLoader.displayImage(courseIntro.getImagePath(), holder.civ_headimage_item, options);
		holder.tv_username.setText(courseIntro.getUsername());
		// Only "1" gets the male colour. Any other value, including null, gets the female colour.
		if("1".equals(courseIntro.getSex())){
		holder.tv_username.setTextColor(context.getResources().getColor(R.color.course_male));	
		}else{
			holder.tv_username.setTextColor(context.getResources().getColor(R.color.course_female));
		}
		
		holder.tv_share_content.setMText(courseIntro.getContent());
		// 点赞数和是否已点赞；点赞、回复从标签取这条分享和它的位置
		holder.tv_zan.setText(courseIntro.getSupportNum());
		// Liked is shown as the selected state when isSupport is "1".
		holder.tv_zan.setSelected("1".equals(courseIntro.getIsSupport()));
		// The tags are rewritten on every bind because rows are recycled, so a click always
		// reports the post and position currently shown.
		holder.tv_zan.setTag(R.id.tag_first, courseIntro);
		holder.tv_zan.setTag(R.id.tag_second, position);
		holder.tv_reply.setTag(R.id.tag_first, courseIntro);
		holder.tv_reply.setTag(R.id.tag_second, position);
		// A new comment adapter is created on every bind. The field only keeps the most recently
		// bound one.
		adapterShareComment = new AdapterShareComment(context, courseIntro.getCommendList());
		holder.lv_share_comment.setAdapter(adapterShareComment);
	}
	
	return convertView;
	}
	
	private class Holder{
		CircleImageView civ_headimage_item;
		TextView tv_username;
		EmojiTextView tv_share_content;
		TextView tv_zan;
		TextView tv_reply;
		NoScrollListView lv_share_comment;
	}
}
