/*
 * Binds the rows of the course-share list. Each row shows a title, a cover sized from the screen
 * width, a creation time and a status line worked out from status and verifyStatus. A course named
 * "no_more" is drawn as an end-of-list placeholder instead. setInDeleteState switches every row
 * between a share button and a checkbox, and each checkbox writes its state into the isSelected
 * map by position, which callers read back through getIsSelected. Tapping a row opens either a web
 * courseware screen or the course detail screen, and the share button passes the course's data to
 * LoadUpStateInterface.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseMakeShareListInfo;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeWebActivity;
import com.hq88.EnterpriseUniversity.ui.coursemake.LoadUpStateInterface;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程制作分享列表的适配器
 */
public class AdapterCourseMakeShareList extends AdapterBase<CourseMakeShareListInfo> {
	/**
	 * Receives share requests from the share button. It is called without a null check, so a real
	 * instance is needed whenever shareType makes share buttons visible.
	 */
	private LoadUpStateInterface  loadUpStateInterface;
	/**
	 * Used for covers whose share video type is 0. options_au covers every other type. Each shows
	 * its own placeholder drawable while loading, on an empty URI and on failure, and decodes as
	 * RGB_565 to use half the memory per pixel of ARGB_8888.
	 */
	protected DisplayImageOptions options_av;
	protected DisplayImageOptions options_au;
	private boolean isInDeleteState = false;// 是否处于删除状态
	/**
	 * Maps list position to checkbox state. The constructor gives each item present at that time a
	 * false entry, and getView unboxes isSelected.get(position) in delete mode, so every position
	 * shown in that mode needs an entry.
	 */
	private Map<Integer, Boolean> isSelected;
	/**
	 * Cover size in pixels, computed once in the constructor and applied to each newly inflated
	 * row.
	 */
	private int width;
	private int height;
	/**
	 * Only the value 1 shows the share button outside delete mode. Any other value hides both the
	 * button and its container.
	 */
	private int shareType; // 为1时显示分享按钮
	private final Context context;
	public AdapterCourseMakeShareList(Context pContext, List pList,int type,LoadUpStateInterface loadUpStateInterface) {
		super(pContext, pList);
		this.loadUpStateInterface=loadUpStateInterface;
		context = pContext;

		this.options_av = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.bg_avdio)
				.showImageOnFail(R.drawable.bg_avdio).showImageOnLoading(R.drawable.bg_avdio).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		this.options_au = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.bg_audio)
				.showImageOnFail(R.drawable.bg_audio).showImageOnLoading(R.drawable.bg_audio).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		WindowManager windowManager = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE));
		int sw = windowManager.getDefaultDisplay().getWidth();
		 // Takes 40% of the screen width after removing 30dp. For example, a 1080px screen at
		 // density 3 gives (1080 - 90) * 0.4 = 396px.
		 width = (int) ((sw-DensityUtil.dip2px(mContext, 30))*0.4f);
		// Keeps a 16:9 cover by doing the maths in float before the cast. With a width of 396, 396
		// / 16 * 9 = 222.75, which truncates to 222.
		height = (int) (width*1f/16*9);
		shareType=type;
		
		// Seeded from the list as it stands at construction. Items added later get entries only
		// through the checkbox listener or setIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		for (int i = 0; i < getList().size(); i++) {
			this.isSelected.put(i, false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A holder is reused only when the recycled view carries one as its tag. Otherwise a fresh
		// row is inflated and its views are looked up.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_course_make_share_list, null);
			holder.tv_share_title = (TextView) convertView.findViewById(R.id.tv_share_title);
			holder.tv_share_count = (TextView) convertView.findViewById(R.id.tv_share_count);
			holder.tv_share_time = (TextView) convertView.findViewById(R.id.tv_share_time);
			holder.iv_share_btn = (ImageView) convertView.findViewById(R.id.iv_share_btn);
			holder.iv_coures_make_share_list = (RoundedImageView) convertView.findViewById(R.id.iv_coures_make_share_list);
			holder.ll_live_item=(LinearLayout) convertView.findViewById(R.id.ll_live_item);
			holder.tv_no_mood=(TextView) convertView.findViewById(R.id.tv_no_mood);
			holder.ll_live_info=(LinearLayout) convertView.findViewById(R.id.ll_live_info);
			holder.cb_cache_delete_check=(CheckBox) convertView.findViewById(R.id.cb_cache_delete_check);
			holder.iv_icon_qiye=(ImageView) convertView.findViewById(R.id.iv_icon_qiye);
			holder.rl_share_btn=(RelativeLayout) convertView.findViewById(R.id.rl_share_btn);
			// The cover is resized only at inflation. Rows whose holder is reused keep the size
			// set when they were created.
			ViewGroup.LayoutParams para3 = holder.iv_coures_make_share_list.getLayoutParams();
			para3.width=width;
			para3.height=height;
			holder.iv_coures_make_share_list.setLayoutParams(para3);
			
			
		}

		// Any exception during binding ends up in the outer catch, and the row is returned only as
		// far as it was bound.
		try {
			final CourseMakeShareListInfo livelistBeanItem = getList().get(position);
			if (livelistBeanItem != null) {

				 // A course name of "no_more" marks the end-of-list placeholder row. The hint is
				 // shown, and the title, cover and click handlers are cleared.
				 if("no_more".equals(livelistBeanItem.getCourseName())){

					 holder.tv_no_mood.setVisibility(View.VISIBLE);
					 holder.tv_share_title.setText("");
					 myImageLoader.displayImage(null, holder.iv_coures_make_share_list, options_av);
					 holder.ll_live_item.setOnClickListener(null);
					 holder.iv_share_btn.setOnClickListener(null);

				 }else{
					 // The checkbox carries its current position in its tag, so the checked-change
					 // listener knows which isSelected entry to update.
					 holder.cb_cache_delete_check.setTag(position); // 传递位置
					 holder.tv_no_mood.setVisibility(View.GONE);
					 holder.tv_share_title.setText(livelistBeanItem.getCourseName());
					 // Only the value "0" shows the enterprise icon. Every other value, including
					 // null, hides it.
					 if("0".equals(livelistBeanItem.getIsCompany())){ //企业
						 holder.iv_icon_qiye.setVisibility(View.VISIBLE);
					 }else{
						 holder.iv_icon_qiye.setVisibility(View.GONE);
					 }

					// When the image view's tag already equals this cover URL, the reload is
					// skipped.
					if (!livelistBeanItem.getCourseImage().equals(holder.iv_coures_make_share_list.getTag())) { // 分享封面
						// Type 0 loads with the video placeholder, and every other type (including
						// 2, the web courseware type used in the click handler) uses the audio
						// placeholder.
						if (livelistBeanItem.getShareVideoType() == 0) {
							myImageLoader.displayImage(livelistBeanItem.getCourseImage(), holder.iv_coures_make_share_list, options_av);
						} else {
							myImageLoader.displayImage(livelistBeanItem.getCourseImage(), holder.iv_coures_make_share_list, options_au);
						}
					}
					holder.tv_share_time.setText(livelistBeanItem.getCreateTime());
						// Status 1 shows the review state: 0 is pending, 1 is approved with the
						// hit count, and 2 is rejected in red. Status 2 shows "locked". Any other
						// status leaves the text and colour untouched.
						if (livelistBeanItem.getStatus() == 1) {
							if (livelistBeanItem.getVerifyStatus() == 0) { // 正在审核
								holder.tv_share_count.setTextColor(ContextCompat.getColor(context,R.color.search_hint_color));
								holder.tv_share_count.setText("课件审核中！");
							} else if (livelistBeanItem.getVerifyStatus() == 1) { // 审核通过
								holder.tv_share_count.setTextColor(ContextCompat.getColor(context,R.color.search_hint_color));
								// The hit count is wrapped in a red font tag and rendered with
								// Html.fromHtml. For example, 12 hits shows the sentence with "12"
								// in red.
								holder.tv_share_count.setText(Html.fromHtml("该课程被学习了<font size='28px' color='#E60012'>" + livelistBeanItem.getHits() + "</font>次"));

							} else if (livelistBeanItem.getVerifyStatus() == 2) { // 审核不通过
								holder.tv_share_count.setTextColor(ContextCompat.getColor(context,R.color.mian_title_bg_red));
								holder.tv_share_count.setText("课件审核未通过！");
							}
							
						}else if(livelistBeanItem.getStatus() == 2){
							holder.tv_share_count.setText("课件已锁定!");
							holder.tv_share_count.setTextColor(ContextCompat.getColor(context,R.color.search_hint_color));
						}
						
						// In delete mode the checkbox replaces the share button and shows the
						// stored selection. Outside it, shareType alone decides whether the share
						// button is visible.
						if (isInDeleteState) {
							holder.cb_cache_delete_check.setVisibility(View.VISIBLE);
							holder.cb_cache_delete_check.setChecked(isSelected.get(position));
							holder.iv_share_btn.setVisibility(View.GONE);
						} else {
							holder.cb_cache_delete_check.setVisibility(View.GONE);
							holder.iv_share_btn.setVisibility(View.VISIBLE);
							if(shareType==1){
								holder.rl_share_btn.setVisibility(View.VISIBLE);
								holder.iv_share_btn.setVisibility(View.VISIBLE);
							}else{
								holder.rl_share_btn.setVisibility(View.GONE);
								holder.iv_share_btn.setVisibility(View.GONE);
							}
						}
						// setChecked above runs before this listener is reattached. Any listener
						// left from an earlier bind reads the tag that was already updated, so it
						// only writes the same value back to the same position.
						holder.cb_cache_delete_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton pButtonView, boolean pB) {
								isSelected.put((Integer) pButtonView.getTag(), pB);
								
								
							}
						});
				
					holder.ll_live_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// In delete mode a row tap does nothing, and selection goes through
							// the checkbox alone.
							if(isInDeleteState){

							}else{
								// A locked course (status 2) only shows a toast and opens nothing.
								if (livelistBeanItem.getStatus() == 2) {
									AppContext.showToast("课件已锁定，请联系管理员处理！");
									return;
								}
								//进入课程详情
									LogUtils.w("点击 ---- ");
									// Web courseware (type 2) is opened for viewing (isEdit false)
									// with startActivityForResult using request code 6. This needs
									// mContext to be an Activity; otherwise the cast throws and
									// the catch below shows the server-failed toast.
									if (livelistBeanItem.getShareVideoType() == 2) { //web课件
										Intent intent = new Intent(mContext,CourseMakeWebActivity.class);
										intent.putExtra("courseUuid",livelistBeanItem.getUuid());
										intent.putExtra("isEdit",false);
										((Activity) mContext).startActivityForResult(intent, 6);
									} else {
										// Every other type opens the course detail screen with
										// isCompany set to "1".
										Intent intent = new Intent();
										intent.setClass(mContext, CourseDetailActivity.class);
										intent.putExtra("courseUuid", livelistBeanItem.getUuid());
										intent.putExtra("isCompany","1");
										mContext.startActivity(intent);
									}


									}
						} catch (Exception e) {
							e.printStackTrace();
							AppContext.showToast(R.string.server_failed);
						}

					}
				});
				
			// The share handler reads the item captured at bind time. An empty uuid is taken to
			// mean the upload has not finished, so a toast is shown instead of the share popup.
			holder.iv_share_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String courseUuid = livelistBeanItem.getUuid();
					String courseName = livelistBeanItem.getCourseName();
					String teacherName = livelistBeanItem.getTeacherName();
					if(!StringUtils.isEmpty(courseUuid)){

						loadUpStateInterface.sharePopwindow(livelistBeanItem.getShareVideoType(),courseUuid,courseName,teacherName,livelistBeanItem.getCourseImage());
				
					}else{

						AppContext.showToast("还未上传成功！请稍候再分享");
					}

				}
			});

				 }
			}

		} catch (Exception e) {
			// The error is only printed, and convertView is still returned so the list can draw
			// the row.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the row's views. The placeholder hint, title and cover apply to every row, while the
	 * checkbox, enterprise icon and share container are only touched for real items.
	 */
	private class ViewHolder {
		TextView tv_share_title;     //分享的名称
		TextView tv_share_count;     //分享课程被多少人看了
		TextView tv_share_time;      //分享时间 
		ImageView iv_share_btn;      //分享按钮
		RoundedImageView iv_coures_make_share_list;//课程封面
		LinearLayout ll_live_item;//直播课程详情
		TextView tv_no_mood;//无数据的提示
		LinearLayout ll_live_info;//直播课程详情
		CheckBox cb_cache_delete_check; //删除时的
		ImageView iv_icon_qiye; //Company显示
		RelativeLayout rl_share_btn;//转发view
	}

	/**
	 * Returns the live map itself, so callers see and change the same selection state that getView
	 * reads and the checkboxes write.
	 */
	public Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the selection map. It needs a Boolean entry for each position that is bound while
	 * delete mode is on.
	 */
	public void setIsSelected(Map<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}
	
	public boolean isInDeleteState() {
		return isInDeleteState;
	}

	/**
	 * Only changes the flag; rows show the new mode the next time they are bound.
	 */
	public void setInDeleteState(boolean isInDeleteState) {
		this.isInDeleteState = isInDeleteState;
	}
}
