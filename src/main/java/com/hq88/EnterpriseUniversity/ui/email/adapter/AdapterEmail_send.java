/*
 * Lists email entries in email_list_item rows with no read indicator. Like the other email
 * adapters, it passes null to the base adapter and then takes its list from
 * AppContext.getInstance().getmList(). addData appends to that list in place before calling
 * setList and refreshing. getView reuses rows through a Holder tag and gives every row the same
 * look, whatever the item's read flag.
 */
package com.hq88.EnterpriseUniversity.ui.email.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfo;

import java.util.List;

public class AdapterEmail_send extends AdapterBase {

	private List<ModelEmailInfo> mList;

	public AdapterEmail_send(Context context) {
		super(context, null);

		// This keeps a reference to the list returned by getmList, and addData later modifies that
		// same object.
		this.mList = AppContext.getInstance().getmList();
		setList(mList);

	}

	// 外部动态添加数据
	public void addData(List<ModelEmailInfo> list) {
		// Appending then calling setList and notifyDataSetChanged makes the list view rebind its
		// rows with the grown list.
		mList.addAll(list);
		setList(mList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		Holder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.email_list_item,
					null);
			holder = new Holder();
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_email_time);
			holder.tvSend = (TextView) convertView
					.findViewById(R.id.tv_email_send);
			holder.tvCapture = (TextView) convertView
					.findViewById(R.id.tv_email_capture);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_email_content);
			holder.ivReader = (ImageView) convertView
					.findViewById(R.id.iv_email_read_flag);
			holder.llBg = (RelativeLayout) convertView
					.findViewById(R.id.ll_email_bg);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each element is cast to ModelEmailInfo, so the list must hold only that type.
		ModelEmailInfo item = (ModelEmailInfo) getList().get(i);
		holder.tvTime.setText(item.getSendTime());
		holder.tvSend.setText(item.getSendName());
		holder.tvCapture.setText(item.getTitle());
		// Content is parsed as HTML, so any markup renders as styled text.
		holder.tvContent.setText(Html.fromHtml(item.getContent()));
		// The read marker is hidden and the background is fixed to email_unread_bg for every row.
		// getIsread is never consulted in this adapter.
		holder.ivReader.setVisibility(View.GONE);
		holder.llBg.setBackgroundResource(R.drawable.email_unread_bg);

		return convertView;
	}

	private class Holder {
		TextView tvTime;
		TextView tvSend;
		TextView tvCapture;
		TextView tvContent;
		ImageView ivReader;
		RelativeLayout llBg;
	}
}
