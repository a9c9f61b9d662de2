/*
 * Shows one row per position, labelled position + 1, with a status icon chosen by the Integer
 * stored in stateMap under that position. A new row is inflated on every call, so no views are
 * recycled and the two view fields only hold the last row built.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;

import java.util.List;
import java.util.Map;

/**
 * 课程缓存适配器
 * 
 */
public class AdapterCourseCache extends AdapterBase {
	private Context context;
	private Map<Integer, Integer> stateMap;
	private TextView tv_capture_item;
	private ImageView iv_identify;

	public AdapterCourseCache(Context context, List list,
			Map stateMap) {
		super(context, list);
		this.context = context;
		this.stateMap = stateMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.adapter_item_courer_cache, null);
		tv_capture_item = (TextView) convertView
				.findViewById(R.id.tv_capture_item);
		iv_identify = (ImageView) convertView.findViewById(R.id.iv_identify);
		tv_capture_item.setText(position + 1 + "");
		// stateMap needs an entry for every displayed position because the value is unboxed to
		// int. States 1 and 2 show the same icon, 0 clears it, and any other value leaves the
		// layout's default image.
		int key = stateMap.get(position);
		if (key == 0) {
			iv_identify.setImageResource(0);
		} else if (key == 1) {
			iv_identify.setImageResource(R.drawable.icon_isfinish_01);
		} else if (key == 2) {
			 iv_identify.setImageResource(R.drawable.icon_isfinish_01);
		}

		return convertView;
	}

	public Map<Integer, Integer> getStateMap() {
		return stateMap;
	}

	public void setStateMap(Map<Integer, Integer> stateMap) {
		this.stateMap = stateMap;
	}
}
