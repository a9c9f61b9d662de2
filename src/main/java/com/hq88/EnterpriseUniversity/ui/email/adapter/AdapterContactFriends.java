/*
 * Binds a list of ContactFriendsItem entries to contact_list_item rows, each showing one person's
 * true name in a single TextView. The list given to the constructor is passed to the base adapter
 * and also kept here, so addData can append to it and refresh the view. getView reuses recycled
 * rows through a Holder tag and styles each row by its position.
 */
package com.hq88.EnterpriseUniversity.ui.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.ui.email.bean.ContactFriendsItem;

import java.util.List;

/**
 * 有关同事的显示适配器
 * @ClassName: AdapterContactFriends
 */
public class AdapterContactFriends extends AdapterBase {

	private List<ContactFriendsItem> mList;

	private Context ctx;

	/**
	 * The raw List must hold ContactFriendsItem objects, because getView casts each element it
	 * reads and would throw on anything else.
	 */
	public AdapterContactFriends(Context context, List mList) {
		super(context, mList);
		this.ctx = context;
		this.mList = mList;
	}

	// 外部动态添加数据
	public void addData(List<ContactFriendsItem> list) {
		// Appends to the list object passed to the constructor, so the caller's list grows too.
		mList.addAll(list);
		setList(mList);
		notifyDataSetChanged();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		Holder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.contact_list_item,null);

			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_contact);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		// Only position 0 gets red text. Both branches set a colour, so a recycled row that once
		// sat at position 0 is reset to black.
		if(i==0){
			holder.tvName.setTextColor(ctx.getResources().getColor(R.color.red_text));
		}else{
			holder.tvName.setTextColor(ctx.getResources().getColor(R.color.black));
		}
		
		
		ContactFriendsItem item = (ContactFriendsItem) getList().get(i);

		holder.tvName.setText("          "+item.getTrueName());

		// Backgrounds alternate in bands of three rows: i=0..2 gives 0 and white, i=3..5 gives 1
		// and contact_list_background, and i=6..8 gives 2, so white again.
		if ((i/3) % 2 == 0) {
			holder.tvName.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		} else {
			holder.tvName.setBackgroundColor(ctx.getResources().getColor(R.color.contact_list_background));
		}

		return convertView;
	}

	private class Holder {
		TextView tvName;
	}
}
