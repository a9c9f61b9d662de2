/*
 * Shows each city's area name in a spinner_province row, reading from the list handed to the base
 * adapter.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.ModelCityInfo;

import java.util.List;

public class AdapterCity extends AdapterBase{
	
	private List<ModelCityInfo> listCity;

	public AdapterCity(Context mContext, List list) {
		super(mContext, list);
		// The list stored by the base adapter is kept here typed as ModelCityInfo so getView can
		// read area names without casting.
		listCity = getList();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, and the recycled view passed in is ignored.
		view = mLayoutInflater.inflate(R.layout.spinner_province, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(listCity.get(position).getAreaName());
		return view;
	}

}
