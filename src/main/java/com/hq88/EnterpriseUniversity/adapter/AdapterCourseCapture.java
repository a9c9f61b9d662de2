/*
 * Renders numbered capture buttons, highlighting the selected index, with the last position
 * reserved for an optional exam entry. The caller sets selectedPosition and, when the exam entry
 * is shown, registers a goExamListener whose goExam runs when the entry is tapped. Rows are
 * recycled through ViewHolder, so each branch resets the click handler it does not use.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;

import java.util.List;

/**
 * 课程节目适配器
 * 
 */
public class AdapterCourseCapture extends AdapterBase{
	/**
	 * Index drawn with the exam background and white text; it starts at 0, so the first item is
	 * highlighted until the caller changes it.
	 */
	private int selectedPosition=0;
	private Context pContext;
	/**
	 * When false, the last position is drawn blank and cannot be clicked.
	 */
	private boolean isShow =true;
	public AdapterCourseCapture(Context context, List<CaptureInfo> list,boolean isShow) {
		super(context, list);
		this.pContext =context;
		this.isShow = isShow;
	}
	
	public void setExamListener(goExamListener examListener) {
		this.examListener = examListener;
	}

	private goExamListener examListener;
	public interface goExamListener{
		void goExam();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.course_capture_item, null);
			holder.tv_capther = (TextView) convertView
					.findViewById(R.id.tv_capture_item);
			holder.rl_play = (RelativeLayout) convertView.findViewById(R.id.rl_play);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last position is not a numbered item. When isShow is true it becomes the "考试" exam
		// entry with its click handler; otherwise its background, text and click handler are
		// cleared.
		if (position == getCount()-1) {
			if(isShow){
				holder.rl_play.setBackgroundResource(R.drawable.capture_option_d1);
				holder.tv_capther.setText("考试");
				holder.tv_capther.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener is optional; without one, tapping the exam entry does
						// nothing.
						if (examListener != null) {
							examListener.goExam();
						}
					}
				});
			}else{
				holder.rl_play.setBackgroundResource(0);
				holder.tv_capther.setText("");
				holder.tv_capther.setOnClickListener(null);
				holder.tv_capther.setClickable(false);
			}
		}else {
			// Clearing the listener matters because a recycled view may previously have been the
			// exam row.
			holder.tv_capther.setOnClickListener(null);
			holder.tv_capther.setClickable(false);
			if(selectedPosition == position){
				holder.rl_play.setBackgroundResource(R.drawable.capture_option_exam);
				holder.tv_capther.setTextColor(pContext.getResources().getColor(R.color.white));
				// Labels are 1-based, so position 0 shows "1".
				holder.tv_capther.setText((position+1)+"");
			}else{
				holder.rl_play.setBackgroundResource(R.drawable.capture_option_d1);
				holder.tv_capther.setTextColor(pContext.getResources().getColor(R.color.mine_txt_color));
				holder.tv_capther.setText((position+1)+"");
			}
		}
		return convertView;
	}

	static class ViewHolder {
		//显示节目
		TextView tv_capther;
		RelativeLayout rl_play;
	}
}
