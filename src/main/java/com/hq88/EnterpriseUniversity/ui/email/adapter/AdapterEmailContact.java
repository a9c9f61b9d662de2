/*
 * Displays the list from AppContext.getInstance().getContactList() as single-name rows in
 * contact_list_item. Rows are styled the same way as in AdapterContactFriends: the first row has
 * red text and the backgrounds alternate every three rows. addData appends to that same list
 * object, hands it to setList and refreshes the view.
 */
package com.hq88.EnterpriseUniversity.ui.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContact;

import java.util.List;

/**
 * 通讯录显示适配器
 * 
 * @ClassName: AdapterEmailContact
 */
public class AdapterEmailContact extends AdapterBase {

	private List<ModelContact> mList;
	private Context ctx;

	public AdapterEmailContact(Context context) {

		super(context, null);
		this.ctx = context;
		// The base adapter was given null, and the real list is installed here through setList.
		this.mList = AppContext.getInstance().getContactList();
		setList(mList);

	}

	// 外部动态添加数据
	public void addData(List<ModelContact> list) {
		mList.addAll(list);
		setList(mList);
		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		Holder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.contact_list_item,
					null);

			holder = new Holder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_contact);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Text colour is set in both branches, so a recycled row that was once at position 0 does
		// not stay red.
		if (i == 0) {
			holder.tvName.setTextColor(ctx.getResources().getColor(
					R.color.red_text));
		} else {
			holder.tvName.setTextColor(ctx.getResources().getColor(
					R.color.black));
		}

		ModelContact item = (ModelContact) getList().get(i);
		// Ten leading spaces indent the name inside the row.
		holder.tvName.setText("          " + item.getTrueName());
		// Integer division groups positions in threes. For i=4, 4/3=1 and 1%2=1, so the row gets
		// contact_list_background. For i=7, 7/3=2 and 2%2=0, so it gets white.
		if ((i / 3) % 2 == 0) {
			holder.tvName.setBackgroundColor(ctx.getResources().getColor(
					R.color.white));
		} else {
			holder.tvName.setBackgroundColor(ctx.getResources().getColor(
					R.color.contact_list_background));
		}

		return convertView;
	}

	private class Holder {

		TextView tvName;
	}
}
