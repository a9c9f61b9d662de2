/*
 * Spinner adapter that shows each province entry's parent name in a single text view.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.ModelProvinceInfo;

import java.util.List;

public class AdapterProvince extends AdapterBase {

    /**
     * Same list the base class holds, read once in the constructor; getView indexes it directly,
     * so position must be within its size.
     */
    private List<ModelProvinceInfo> listPro;

    public AdapterProvince(Context context, List list) {
        super(context, list);
        listPro = getList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused.
        convertView = mLayoutInflater.inflate(R.layout.spinner_province, null);
        TextView txtView = (TextView) convertView.findViewById(R.id.tv);
        txtView.setText(listPro.get(position).getParentName());
        return convertView;
    }
}
