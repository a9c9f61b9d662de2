/*
 * Renders certificate rows grouped by certificate type, showing a group header only on the first
 * row of each type. getView reuses a Holder per row. It then asks getSectionForPosition for the
 * row's type key and getPositionForSection for the first row with that key; the header is shown
 * only when the two positions match. Type "1" gets the post-certificate header and icons, and any
 * other type, null included, gets the qualification look. Status picks the state label, and credit
 * counts fill the rest.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CertificateCourseList;

import java.util.List;

/**
 * Only the first row carrying a given type key shows a header, so rows of one type must sit next
 * to each other in the list to form one visible group.
 */
public class AdapterCertificateCourse extends AdapterBase implements SectionIndexer{

	public AdapterCertificateCourse(Context mContext, List list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A fresh row is inflated and its child views cached in a Holder tag; later calls reuse
		// that Holder instead of repeating findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_certicate_course, null);
			holder = new Holder();
			holder.show_head_view = convertView.findViewById(R.id.show_head_view);
			holder.rl_show_head = (RelativeLayout) convertView.findViewById(R.id.rl_show_head);
			holder.tv_certicate_type_name = (TextView) convertView.findViewById(R.id.tv_certicate_type_name);
			holder.tv_certicate_type = (TextView) convertView.findViewById(R.id.tv_certicate_type);
			holder.iv_certicate_img = (ImageView) convertView.findViewById(R.id.iv_certicate_img);
			holder.iv_certicate_type_image = (ImageView) convertView.findViewById(R.id.iv_certicate_type_image);
			holder.tv_certicate_name = (TextView) convertView.findViewById(R.id.tv_certicate_name);
			holder.tv_certicate_need_score = (TextView) convertView.findViewById(R.id.tv_certicate_need_score);
			holder.tv_certicate_true_score = (TextView) convertView.findViewById(R.id.tv_certicate_true_score);
			holder.ll_certicate_true_score = (LinearLayout) convertView.findViewById(R.id.ll_certicate_true_score);
			holder.tv_certicate_state = (TextView) convertView.findViewById(R.id.tv_certicate_state);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		CertificateCourseList certificateCourseList = (CertificateCourseList) getList().get(position);
		String type = certificateCourseList.getType();
		
		// For types ["1","1","2"], row 1 has section 49 ('1') whose first row is 0, so it hides
		// the header, while row 2 has section 50 ('2') whose first row is 2, so it shows one.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.rl_show_head.setVisibility(View.VISIBLE);
			// A header row for type "1" hides tv_certicate_type, while every other type, null
			// included, shows it.
			if (type != null && type.equals("1")) {
				//岗位证书
				holder.show_head_view.setVisibility(View.VISIBLE);
				holder.tv_certicate_type.setVisibility(View.GONE);
				holder.tv_certicate_type_name.setText("岗位证书");
			}else {
				//资质证书
				holder.show_head_view.setVisibility(View.VISIBLE);
				holder.tv_certicate_type.setVisibility(View.VISIBLE);
				holder.tv_certicate_type_name.setText("资质证书");
			}
		}else {
			// Both header views are hidden explicitly because a recycled row may still have them
			// visible from an earlier header position.
			holder.show_head_view.setVisibility(View.GONE);
			holder.rl_show_head.setVisibility(View.GONE);
		}
		
		if (type != null && type.equals("1")) {
			//岗位证书
			holder.iv_certicate_img.setImageResource(R.drawable.gwcertificate_image);
			holder.iv_certicate_type_image.setImageResource(R.drawable.post_image);
		}else {
			//资质证书
			holder.iv_certicate_img.setImageResource(R.drawable.zzcertificate_image);
			holder.iv_certicate_type_image.setImageResource(R.drawable.qualification_image);
		}
		
		// Status "0" hides the state label and the earned-credit block; "1" shows them with the
		// "obtained" text; any other value, null included, falls through to the "applying" text in
		// the primary colour.
		if ("0".equals(certificateCourseList.getStatus())) {
			//不显示已报考或已获得（未报考）
			holder.tv_certicate_state.setVisibility(View.GONE);
			holder.ll_certicate_true_score.setVisibility(View.GONE);
		}else if ("1".equals(certificateCourseList.getStatus())) {
			//已获得
			holder.tv_certicate_state.setVisibility(View.VISIBLE);
			holder.ll_certicate_true_score.setVisibility(View.VISIBLE);
			
			holder.tv_certicate_state.setTextColor(ContextCompat.getColor(mContext, R.color.search_hint_color));
			holder.tv_certicate_state.setText("已获取");
		}else{
			//报考中
			holder.tv_certicate_state.setVisibility(View.VISIBLE);
			holder.ll_certicate_true_score.setVisibility(View.VISIBLE);
			
			holder.tv_certicate_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
			holder.tv_certicate_state.setText("报考中");
		}
		
		holder.tv_certicate_name.setText(certificateCourseList.getName());
		// A total of 5 produces "需修：5 门".
		holder.tv_certicate_need_score.setText("需修：" + certificateCourseList.getTotalCredits() + " 门");
		holder.tv_certicate_true_score.setText(certificateCourseList.getCompletedCredits());
		return convertView;
	}
	
	@Override
	public Object[] getSections() {
		// Returning null supplies no section labels to a fast-scroll indexer; sections here are
		// only used internally for header placement.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		List list = getList();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			CertificateCourseList item = (CertificateCourseList) list.get(i);
			String type = item.getType();
            int firstChar = type == null ? -1 : type.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
		}
		return -1;
	}
	
	 @Override
	    public int getSectionForPosition(int position) {
		 List list = getList();
		 CertificateCourseList item = (CertificateCourseList) list.get(position);
		 String type = item.getType();
	        return type == null ? -1 : type.charAt(0);
	    }
	
	

	/**
	 * Caches the row's child views so getView can reuse them for recycled rows.
	 */
	private class Holder{
		View show_head_view;
		RelativeLayout rl_show_head;
		TextView tv_certicate_type_name;
		TextView tv_certicate_type;
		ImageView iv_certicate_img;
		ImageView iv_certicate_type_image;
		TextView tv_certicate_name;
		TextView tv_certicate_need_score;
		TextView tv_certicate_true_score;
		LinearLayout ll_certicate_true_score;
		TextView tv_certicate_state;
	}
}
