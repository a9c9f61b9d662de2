/*
 * Shows email entries as email_list_item rows with time, sender, title, content and a read marker.
 * The constructor gives the base adapter no list and then installs the one returned by
 * AppContext.getInstance().getmList(). addData appends to that same list, calls setList and
 * notifyDataSetChanged. getView reuses rows through a Holder tag and fills every field on each
 * call, so a recycled row keeps nothing from the item it showed before.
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

/**
 * 收件箱适配器 
 *
 */
public class AdapterEmail extends AdapterBase {

	private List<ModelEmailInfo> mList;
	
	public AdapterEmail(Context context) {
		super(context, null);
		 // This keeps a reference to the list returned by getmList, not a copy made here.
		 this.mList = AppContext.getInstance().getmList();
		setList(mList);
	}
	// 外部动态添加数据
	public void addData(List<ModelEmailInfo> newsItemList) {
		// addAll changes the list object that getmList returned, so the change is visible to
		// anything else that holds that reference.
		mList.addAll(newsItemList);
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
		ModelEmailInfo item = (ModelEmailInfo) getList().get(i);
		holder.tvTime.setText(item.getSendTime());
		holder.tvSend.setText(item.getSendName());
		holder.tvCapture.setText(item.getTitle());
		// Content is parsed as HTML, so tags in it render as styled text rather than as literal
		// markup.
		holder.tvContent.setText(Html.fromHtml(item.getContent()));
		// An isread value of 0 means unread and selects the unread icon and background. Any other
		// value counts as read. Both branches set both views, so a recycled row never keeps the
		// previous item's state.
		if (item.getIsread() == 0) {
			holder.ivReader.setImageResource(R.drawable.btn_unread_email);
			holder.llBg.setBackgroundResource(R.drawable.email_unread_bg);
		} else {
			holder.ivReader.setImageResource(R.drawable.btn_read_email);
			holder.llBg.setBackgroundResource(R.drawable.email_read_bg);
		}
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
