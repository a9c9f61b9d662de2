/*
 * Shows a checkable list of mails and deletes the checked ones on the server. Checks live in the
 * static map from AdapterEmailDelete.getIsSelected(), keyed by row position. checkNum counts the
 * checks and drives the header: any count above zero turns the complete button into a delete
 * button. Pressing delete opens ActivityAlertDialog. When it returns result 5, the ids of checked
 * positions are read from AppContext's list and joined into mailUuid, and a background task posts
 * them. On a success code the deleted ids are removed from AppContext and the screen finishes with
 * 103 or 104, depending on the from extra.
 */
package com.hq88.EnterpriseUniversity.ui.email;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.ui.email.adapter.AdapterEmailDelete;
import com.hq88.EnterpriseUniversity.ui.email.base.ActivityFrame;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfo;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelResultInt;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除邮件
 */
public class ActivityEmailDelete extends ActivityFrame {

	private Context ctx;
	/**
	 * This field hides the inherited pref and is filled from getShareData(). The delete task reads
	 * uuid and ticket through it.
	 */
	private SharedPreferences pref;

	private TextView tv_complete;

	private CheckBox bt_select_all; // 全选
	private ListView lv_delete;
	private AdapterEmailDelete mAdapter;

	private TextView tv_select;

	/**
	 * Counts checked rows and is updated on every toggle. At 0 the header shows complete; above 0
	 * it shows delete.
	 */
	private int checkNum = 0;

	private int mTotal;
	private int pageNo = 1;

	/**
	 * Holds the comma-joined ids built in onActivityResult; for example, checked ids a, b and c
	 * become a,b,c. The task sends this value, and onPostExecute splits it back on commas.
	 */
	private String mailUuid = ""; // 邮件Uuid

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_email_delete);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.mian_title_bg), false);
		// The adapter is created before the views exist. bindData later attaches it to the list.
		mAdapter = new AdapterEmailDelete(this);
		pref = getShareData();
		ctx = this;
	}

	@Override
	protected void initView() {
		tv_complete = (TextView) findViewById(R.id.tv_email_complete);
		bt_select_all = (CheckBox) findViewById(R.id.cb_email_select_all);
		lv_delete = (ListView) findViewById(R.id.lv_email_delete);
		tv_select = (TextView) findViewById(R.id.tv_email_selete);

	}

	@Override
	protected void initListener() {
		tv_complete.setOnClickListener(new MyOnClickListener());

		bt_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mAdapter != null) {

					if (isChecked) {
						for (int i = 0; i < mAdapter.getList().size(); i++) {
							// Marks positions 0 to size-1 and sets the count to the row total.
							// With four rows, checkNum becomes 4 whatever it was before.
							AdapterEmailDelete.getIsSelected().put(i, true);
						}
						checkNum = mAdapter.getList().size();
						dataChanged();
					} else {
						// Only rows that were checked are cleared and decremented. From four
						// checked rows, checkNum drops by four.
						for (int i = 0; i < mAdapter.getList().size(); i++) {
							if (AdapterEmailDelete.getIsSelected().get(i)) {
								AdapterEmailDelete.getIsSelected().put(i, false);
								checkNum = checkNum - 1;
							}
						}
						dataChanged();
					}
				}

			}
		});
		lv_delete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on each row view's tag being the adapter's Holder, so the checkbox can be
				// toggled without searching the view.
				AdapterEmailDelete.Holder holder = (AdapterEmailDelete.Holder) view.getTag();
				holder.cbSelect.toggle();

				// Writing the new state at this position is what lets onActivityResult find the
				// row later.
				AdapterEmailDelete.getIsSelected().put(position, holder.cbSelect.isChecked());
				if (holder.cbSelect.isChecked()) {
					checkNum = checkNum + 1;
					holder.llSelecteItem.setSelected(true);

				} else {
					checkNum = checkNum - 1;
					holder.llSelecteItem.setSelected(false);
				}
				// The count is shown in red by placing HTML in a formatted string resource and
				// rendering it with Html.fromHtml.
				String html = "<font color=red>" + checkNum + "</font>";
				String switching = getString(R.string.email_selete_tv, html);
				tv_select.setText(Html.fromHtml(switching));
				// After these steps the label reads delete for a positive count and complete at
				// zero.
				tv_complete.setText(getString(R.string.email_delete_tv));
				if (!tv_complete.getText().equals(getString(R.string.email_delete_tv))) {
					if (checkNum > 0) {
						tv_complete.setText(getString(R.string.email_delete_tv));
					}
				}
				if (tv_complete.getText().equals(getString(R.string.email_delete_tv))) {
					if (checkNum == 0) {
						tv_complete.setText(getString(R.string.email_complete));
					}
				}

			}
		});
	}

	@Override
	protected void bindData() {

		lv_delete.setAdapter(mAdapter);
		String html = "<font color=red>" + checkNum + "</font>";
		String switching = getString(R.string.email_selete_tv, html);
		tv_select.setText(Html.fromHtml(switching));
		// checkNum starts at 0, so the screen first shows the complete label and a count of 0.
		tv_complete.setText(getString(checkNum > 0 ? R.string.email_delete_tv : R.string.email_complete));

	}

	/**
	 * Redraws the rows so each checkbox reflects the selection map, then refreshes the count and
	 * the header label the same way bindData does.
	 */
	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
		String html = "<font color=red>" + checkNum + "</font>";
		String switching = getString(R.string.email_selete_tv, html);
		tv_select.setText(Html.fromHtml(switching));
		tv_complete.setText(getString(checkNum > 0 ? R.string.email_delete_tv : R.string.email_complete));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 5 is what ActivityAlertDialog returns when the prompt sent by MyOnClickListener is
		// confirmed. The request code is not checked.
		if (5 == resultCode) {

			mailUuid = "";
			List<ModelEmailInfo> mList = AppContext.getInstance().getmList();
			// Row positions are used as indexes into AppContext's list, so the rows must be in
			// that list's order. If positions 0 and 2 are checked, the string becomes id0,id2,
			// with a trailing comma.
			for (Map.Entry<Integer, Boolean> i : AdapterEmailDelete.getIsSelected().entrySet()) {
				Integer key = i.getKey();
				if (i.getValue()) {
					mailUuid += mList.get(key).getMialUuid() + ",";
				}
			}
			if (mailUuid != null && mailUuid != "") {
				// Cuts the string at the last comma, removing the trailing separator.
				mailUuid = mailUuid.substring(0, mailUuid.lastIndexOf(","));
			}
			if (mailUuid != "") {
				// The request is posted only if at least one id was collected.
				if (NetWorkHelper.isNetworkAvailable(ctx)) {
					new AsyncEmailDeleteTask().execute();
				} else {
					showMsg(getString(R.string.net_access_error));
				}
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int secondaryAction(int actionMode, Object data) {
		// actionMode 0 starts the delete with whatever mailUuid currently holds.
		if (actionMode == 0) {
			new AsyncEmailDeleteTask().execute();
		}
		return 0;
	}

	private final class AsyncEmailDeleteTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String str = null;
			try {
				Map<String, String> param = new HashMap<String, String>();
				// 用户UUID
				param.put("uuid", pref.getString("uuid", ""));
				// 验证ticket
				param.put("ticket", pref.getString("ticket", ""));
				param.put("mailUuid", mailUuid);
				LogUtils.i("mailUuid=" + mailUuid);
				// A from value of get maps to the receive mailbox and any other value to send.
				// getExtras() is dereferenced directly, so the Intent must carry extras.
				String from = getIntent().getExtras().getString("from");
				String flag;
				if ("get".equals(from)) {
					flag = "receive";
				} else {
					flag = "send";
				}
				LogUtils.i("flag=" + flag);
				// 收件，发件标示（receive收件，send发件）
				param.put("mailType", flag);

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				if (!param.isEmpty()) {
					for (Map.Entry<String, String> entry : param.entrySet()) {
						pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				str = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_delete_url), pairs); // 接口
				LogUtils.i(str);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (null != result) {
					ModelResultInt mri = JsonUtil.parseResultIntJson(result);
					// 1000 is the success code. Any other code leaves the screen open without a
					// message.
					if (mri.getCode() == 1000) {
						showMsg(mri.getMessage());
						String[] split = mailUuid.split(",");
						for (String uuid : split) {
							// Removes each deleted id from AppContext's shared list so the
							// caller's list matches the server.
							AppContext.getInstance().deleteData(uuid);
						}
						// 103 tells the caller the inbox changed, and 104 that the sent box
						// changed.
						if (getIntent().getExtras().getString("from").equals("get")) {
							// 收件
							setResult(103);
						} else {
							// 发件
							setResult(104);
						}
						finish();
					}
				} else {
					// A null response, from a failed request or a caught exception, shows a
					// message and closes the screen.
					showMsg("服务器忙！");
					finish();
				}

			} catch (Exception e) {
				e.printStackTrace();
				showMsg("邮件删除失败！");
				finish();
			}

		}
	}

	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_email_complete) {
				// The current label decides the action. Delete opens the confirmation with request
				// code 20, and complete just closes the screen.
				if (tv_complete.getText().equals(getString(R.string.email_delete_tv))) { // 删除
					Intent mIntent = new Intent(ActivityEmailDelete.this, ActivityAlertDialog.class);
					// This exact text is the one ActivityAlertDialog maps to result 5, which
					// onActivityResult waits for.
					mIntent.putExtra("activity", "确认删除所选的选项吗？");
					startActivityForResult(mIntent, 20);
				} else {// 完成

					ActivityEmailDelete.this.finish();
				}
			}
		}
	}
}
