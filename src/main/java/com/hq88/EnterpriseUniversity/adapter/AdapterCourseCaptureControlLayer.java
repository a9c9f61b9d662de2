/*
 * Lists course sections as text rows, painting the row at selectedPosition red and every other row
 * white. Each call inflates a fresh row, so nothing is recycled and setSelectedPosition takes
 * effect on the next redraw.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;

import java.util.List;

/**
 * 课程节目适配器
 * 
 */
public class AdapterCourseCaptureControlLayer extends AdapterBase{
	/**
	 * Starts at 0, so the first section is highlighted until the caller changes it.
	 */
	private int selectedPosition=0;
	
	public AdapterCourseCaptureControlLayer(Context context, List list) {
		super(context, list);
		
	}
	
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.capture_item_control_layer, null);
		TextView tv_item= (TextView) view.findViewById(R.id.tv_item);
		// Positions 0 to 19 get spelled-out Chinese ordinal labels. From position 20 on, the
		// number is written in digits, so position 20 reads "第21节".
		String text = position == 0?"第一节":
			position == 1?"第二节":
				position == 2?"第三节":
					position == 3?"第四节":
						position == 4?"第五节":
							position == 5?"第六节":
								position == 6?"第七节":
									position == 7?"第八节":
										position == 8?"第九节":
											position == 9?"第十节":
												position == 10?"第十一节":
													position == 11?"第十二节":
														position == 12?"第十三节":
															position == 13?"第十四节":																
																position == 14?"第十五节":
																	position == 15?"第十六节":
																		position == 16?"第十七节":
																			position == 17?"第十八节":
																				position == 18?"第十九节":
																					position == 19?"第二十节":"第"+(position+1)+"节";
		tv_item.setText(text);
		if (selectedPosition == position) {
			tv_item.setTextColor(Color.RED);
		}else{
			tv_item.setTextColor(Color.WHITE);
		}
		return view;
	}

}
