/*
 * Lists training plans as numbered rows, each showing the position and the plan name.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.TrainPlanList;

import java.util.List;

/**
 * 已经参训
 */
public class AdapterCourseware extends AdapterBase<TrainPlanList> {
	public AdapterCourseware(Context pContext, List pList) {
		super(pContext, pList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A recycled view is reused only when it carries a holder tag; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.list_involved_item, null);
			holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
			convertView.setTag(holder);
		}

		TrainPlanList entity = (TrainPlanList) getItem(position);
		if (entity != null) {
			// Numbering starts at 1, so position 0 shows "1：" followed by the name. A null entry
			// leaves the recycled text as it was.
			holder.tv_course_name.setText((position+1)+"："+entity.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_course_name ;
	}
}
