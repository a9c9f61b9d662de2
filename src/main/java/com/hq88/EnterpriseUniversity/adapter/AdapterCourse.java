/*
 * Binds CourseInfo items to course rows showing a cover image, name, teacher, score and an
 * optional finished badge. The adapter has a default mode and a certificate mode chosen at
 * construction. In certificate mode an empty list is reported as one item, so getView can show the
 * empty layout instead of a course row. getCount sets isShowEmpty as a side effect, and getView
 * reads that flag only after calling getCount, so the two agree for each row drawn.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 课程适配器
 * 
 */
public class AdapterCourse extends AdapterBase<CourseInfo> {

	// 证书中心颁发证书列表状态
	public static String COURSE_ITEM_TYPE_CERTIFICATE = "certificate";
	public static String COURSE_ITEM_TYPE_DEF = "def";
	private int screenWidth;
	/**
	 * Only an exact match with COURSE_ITEM_TYPE_CERTIFICATE changes behaviour; any other value
	 * acts like the default.
	 */
	private String type = COURSE_ITEM_TYPE_DEF;
	private DisplayImageOptions options;
	private boolean isShowEmpty = false;
	
	private Context pContext;

	public AdapterCourse(Context context, List list) {
		super(context, list);
		this.pContext = context;
		init();
	}

	public AdapterCourse(Context context, List list, String type) {
		super(context, list);
		this.pContext = context;
		this.type = type;
		init();
	}

	private void init() {
		// Usable width is the screen width minus 52dp, and each cover frame later takes half of
		// it. Example: a 1080px screen at density 3 gives 1080 - 156 = 924, so frames are 462px
		// wide.
		screenWidth = DensityUtil.GetScreenWidth(pContext) - DensityUtil.dip2px(pContext, 52);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.course_bg)
				.showImageOnFail(R.drawable.course_bg)
				.showImageOnLoading(R.drawable.course_bg).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Calling getCount here refreshes isShowEmpty, so the empty layout is returned only for
		// the single placeholder row of an empty certificate list.
		if (getCount() == 1 && isShowEmpty) {
			convertView = View.inflate(mContext, R.layout.empty_layout, null);
			return convertView;
		} else {
			ViewHolder holder = null;
			// The empty layout carries no tag, so a recycled placeholder fails this test and a
			// fresh course row is inflated instead of casting a missing holder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.list_course_item, null);
				holder = new ViewHolder();
				holder.iv_course_image = (ImageView) convertView
						.findViewById(R.id.iv_course_image);
				holder.tv_course_name = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				holder.tv_teacher_name = (TextView) convertView
						.findViewById(R.id.tv_teacher_name);
				holder.tv_score = (TextView) convertView
						.findViewById(R.id.tv_score);
				holder.line_course = (FrameLayout) convertView
						.findViewById(R.id.line_course);
				holder.course_study_finished_tv = (TextView) convertView.findViewById(R.id.course_study_finished_tv);
				ViewGroup.LayoutParams params = holder.line_course.getLayoutParams();
				params.width = screenWidth/2;
				// Integer division runs before the multiply, giving a roughly 16:9 box: 462 / 16 =
				// 28, times 9 = 252px tall.
				params.height = params.width/16*9;
				holder.line_course.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CourseInfo info = (CourseInfo) getItem(position);
			if (info != null) {
				myImageLoader.displayImage(info.getImagePath(), holder.iv_course_image, options);
				holder.tv_course_name.setText(info.getCourseName());
				holder.tv_teacher_name.setText("讲师：" + info.getTeacherName());
				holder.tv_score.setText(info.getScore());
				// The badge shows only in certificate mode when isStudyFinished is "1". Otherwise
				// it is hidden explicitly, because a recycled row may still be showing it.
				if(this.type.equals(COURSE_ITEM_TYPE_CERTIFICATE) && (info.getIsStudyFinished().equals("1"))){
					holder.course_study_finished_tv.setVisibility(View.VISIBLE);
				}else{
					holder.course_study_finished_tv.setVisibility(View.GONE);
				}
			}
			// Even positions get 15dp of left padding and odd positions 15dp of right padding.
			if (position % 2 == 0) {
				convertView.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
			} else {
				convertView.setPadding(0,0,DensityUtil.dip2px(mContext, 15),0);
			}
			return convertView;
		}
	}

	@Override
	public int getCount() {
		if(type.equals(COURSE_ITEM_TYPE_CERTIFICATE)){
			if(this.mList.size() == 0){
				isShowEmpty = true;
				return 1;
			}
		}
		isShowEmpty = false;
		return super.getCount();
	}

	private class ViewHolder {
		ImageView iv_course_image;
		TextView tv_course_name;
		TextView tv_teacher_name;
		TextView tv_score;
		FrameLayout line_course;
		TextView course_study_finished_tv;
	}
}
