/*
 * Shows the same email rows as the inbox adapter, but with a selection checkbox for choosing
 * messages to delete. Selection state lives in a static map from list position to Boolean. Each
 * constructor call creates that map afresh, and a static getter exposes it so other code can read
 * or set it. getView only reads the map. A tick is therefore shown only if the caller records it
 * in the map and then refreshes the list.
 */
package com.hq88.EnterpriseUniversity.ui.email.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 收件箱显示适配器-进入删除状态，数据是从收件箱传递过来的
 * @ClassName: AdapterEmailDelete
 */
public class AdapterEmailDelete extends AdapterBase {

	private List<ModelEmailInfo> mList;
	/**
	 * The map is static, so it belongs to the class rather than to an instance. Building a new
	 * adapter replaces the map for every caller of getIsSelected and drops all earlier selections.
	 * Keys are row positions, not email ids, so a key refers to whatever item sits at that
	 * position.
	 */
	private static HashMap<Integer, Boolean> isSelected; // 用来记录是否被选中

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public AdapterEmailDelete(Context context) {
		super(context, null);
		isSelected = new HashMap<Integer, Boolean>();
		this.mList = AppContext.getInstance().getmList();
		setList(mList);

	}

	// 外部动态添加数据
	public void addData(List<ModelEmailInfo> list) {
		// Appending keeps existing positions unchanged, so selections already stored in the map
		// still match their rows.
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
			holder.cbSelect = (CheckBox) convertView
					.findViewById(R.id.cb_email_select_item);
			holder.ivReader = (ImageView) convertView
					.findViewById(R.id.iv_email_read_flag);
			holder.llBg = (RelativeLayout) convertView
					.findViewById(R.id.ll_email_bg);
			holder.llSelecteItem = (LinearLayout) convertView
					.findViewById(R.id.ll_email_select);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ModelEmailInfo item = (ModelEmailInfo) getList().get(i);
		holder.tvTime.setText(item.getSendTime());
		holder.tvSend.setText(item.getSendName());
		holder.tvCapture.setText(item.getTitle());
		// Content is set as plain text here, with no HTML conversion.
		holder.tvContent.setText(item.getContent());
		// The checkbox is made visible on every bind, because this adapter uses the same
		// email_list_item layout as the inbox adapter.
		holder.cbSelect.setVisibility(View.VISIBLE);
		if (item.getIsread() == 0) {
			holder.ivReader.setImageResource(R.drawable.btn_unread_email);
			holder.llBg.setBackgroundResource(R.drawable.email_unread_bg);
		} else {
			holder.ivReader.setImageResource(R.drawable.btn_read_email);
			holder.llBg.setBackgroundResource(R.drawable.email_read_bg);
		}
		
		// get(i) boxes the position to an Integer key. Rows with no entry are shown with the
		// checkbox and row selection cleared.
		if(getIsSelected().get(i) != null){
			// The stored Boolean is unboxed for both the checkbox and the row container, so the
			// two always show the same flag. The null check above prevents an unboxing
			// NullPointerException.
			holder.cbSelect.setChecked(getIsSelected().get(i));
			holder.llSelecteItem.setSelected(getIsSelected().get(i));
		} else {
			holder.cbSelect.setChecked(false);
			holder.llSelecteItem.setSelected(false);
		}

		return convertView;
	}

	/**
	 * Holder is public, and so are cbSelect and llSelecteItem, so code that fetches a row's tag
	 * can toggle its checkbox and selected state directly.
	 */
	public class Holder {

		TextView tvTime;
		TextView tvSend;
		TextView tvCapture;
		TextView tvContent;
		public CheckBox cbSelect;
		ImageView ivReader;
		RelativeLayout llBg;
		public LinearLayout llSelecteItem;
	}
}
