/*
 * Lets the user pick one mail recipient and returns it to the caller as the activity result. On
 * create it shows any list cached in preferences under data_email_contact. If online, it then
 * fetches a fresh list in the background and replaces both the cache and the adapter. The
 * preference userType picks the source throughout: 2 uses the friends endpoint with
 * AdapterContactFriends, and any other value uses the contact-list endpoint with
 * AdapterEmailContact. Loading, parsing and click handling therefore all branch on the same value.
 * A pick already in the contactUuids extra returns result 2; otherwise the result is 1 with the
 * contact attached.
 */
package com.hq88.EnterpriseUniversity.ui.email;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.email.adapter.AdapterContactFriends;
import com.hq88.EnterpriseUniversity.ui.email.adapter.AdapterEmailContact;
import com.hq88.EnterpriseUniversity.ui.email.base.ActivityFrame;
import com.hq88.EnterpriseUniversity.ui.email.bean.ContactFriendsItem;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContact;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContactFriends;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContacts;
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
 * 选择收件人
 */
public class ActivityEmailContact extends ActivityFrame {

	private Context ctx;

	private ImageView back;
	private ListView mListView;
	/**
	 * Built only when userType is not 2, and read by the click handler only in that case. It stays
	 * null for friend-list users, who use mfAdapter instead.
	 */
	private AdapterEmailContact mAdapter;

	/** 好友列表适配器 */
	private AdapterContactFriends mfAdapter;

	// 用户已选的联系人id
	private String contactUuids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. initVariable sets the content view, which initView needs before it
		// looks up views. initListener needs those views, and bindData needs the listeners in
		// place.
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_email_contact);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.mian_title_bg), false);
		ctx = this;

		Intent i = getIntent();
		if (i != null) {
			// Holds the ids the caller has already chosen. The click handler tests membership with
			// String.contains, and a null value means nothing has been chosen yet.
			contactUuids = i.getStringExtra("contactUuids");
		}
	}

	@Override
	protected void initView() {
		back = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.lv_data);
		mListView.setVerticalScrollBarEnabled(true);
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(new MyOnClickListener());

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// userType is read again at click time. It must still match the value used when
				// the list was loaded, because this branch decides which adapter to read and which
				// item type to cast to.
				if (pref.getInt("userType", 0) == 2) {
					ContactFriendsItem model = (ContactFriendsItem) mfAdapter.getList().get(position);

					String uuid = model.getUuid();
					String trueName = model.getTrueName();
					String username = model.getUsername();

					// Converts the friend item into the ModelContact type the caller reads under
					// the extra contact, so both branches return the same type.
					ModelContact modelContact = new ModelContact(uuid, username, trueName);

					// Result 2 tells the caller the contact was already chosen and carries no
					// data. Result 1 carries the new contact.
					if (contactUuids != null && contactUuids.contains(uuid)) {
						setResult(2);
						finish();
					} else {
						// The target class only fills the Intent's component. setResult delivers
						// the Intent to whichever activity started this one, purely as data.
						Intent data = new Intent(ActivityEmailContact.this, ActivityEmailSend.class);
						data.putExtra("contact", modelContact);
						setResult(1, data);
						finish();
					}
				} else {

					ModelContact item = (ModelContact) mAdapter.getList().get(position);

					String contactUuid = item.getContactUuid();

					if (contactUuids != null && contactUuids.contains(contactUuid)) {
						setResult(2);
						finish();
					} else {
						Intent data = new Intent(ActivityEmailContact.this, ActivityEmailSend.class);
						data.putExtra("contact", item);
						setResult(1, data);
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void bindData() {
		// The empty default means there is no cache. In that case loadInitUI shows a progress
		// dialog instead of a list, and the fetch task's onPostExecute dismisses it.
		String info = pref.getString("data_email_contact", "");
		loadInitUI(info);
		// Offline, the dialog loadInitUI may have just opened is dismissed. A cached list, if any,
		// stays on screen.
		if (!NetWorkHelper.isNetworkAvailable(ctx)) {
			showMsg(getString(R.string.net_access_error));
			CustomProgressDialog.dismissProgressDialog();
			return;
		}
		if (pref.getInt("userType", 0) == 2) {
			new AsyncFriendsTask().execute();
		} else {
			new AsyncEmailContactTask().execute();
		}
	}

	private void loadInitUI(String str) {

		try {
			// The spinner appears only when nothing is cached. A cached list is shown at once
			// without waiting.
			if (str == null || "".equals(str)) {
				CustomProgressDialog.createDialog(ActivityEmailContact.this, null, true);
			} else if (pref.getInt("userType", 0) == 2) {
				ModelContactFriends mcf = JsonUtil.parseModelContactFriendsInfo(str);

				mfAdapter = new AdapterContactFriends(ActivityEmailContact.this, mcf.getList());
				mListView.setAdapter(mfAdapter);
			} else {
				ModelContacts mc = JsonUtil.parseContactJson(str);

				mAdapter = new AdapterEmailContact(ActivityEmailContact.this);
				mListView.setAdapter(mAdapter);
				mAdapter.addData(mc.getList());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the contact cache held by AppContext when this screen goes away.
		AppContext.getInstance().clearChcheContactList();
	}

	@Override
	public int secondaryAction(int actionMode, Object data) {

		// This screen defines no secondary actions and ignores both arguments.
		return 0;
	}

	private final class AsyncEmailContactTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// str stays null if any step throws. onPostExecute treats null as nothing to update,
			// apart from dismissing the dialog.
			String str = null;
			try {
				Map<String, String> param = new HashMap<String, String>();
				// 用户UUID
				param.put("uuid", pref.getString("uuid", ""));
				// 验证ticket
				param.put("ticket", pref.getString("ticket", ""));

				// The session uuid and ticket from preferences are copied into name/value pairs,
				// the form SimpleClient.doPost takes.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				if (!param.isEmpty()) {
					for (Map.Entry<String, String> entry : param.entrySet()) {
						pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				str = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_contactlist_url), pairs); // 接口
				LogUtils.i("联系人" + str);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				try {
					// The raw response is cached before parsing. A response that then fails to
					// parse is still stored, and the next visit reads it back through loadInitUI.
					editor.putString("data_email_contact", result).commit();
					ModelContacts mc = JsonUtil.parseContactJson(result);

					// A new adapter replaces the one built from cache instead of adding to it, so
					// cached and fresh rows do not both appear.
					mAdapter = new AdapterEmailContact(ActivityEmailContact.this);
					mListView.setAdapter(mAdapter);
					mAdapter.addData(mc.getList());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs on every outcome, including a null result, so the spinner opened for an empty
			// cache always closes.
			CustomProgressDialog.dismissProgressDialog();
		}
	}

	private final class AsyncFriendsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {
			String str = null;

			try {
				Map<String, String> param = new HashMap<String, String>();
				// 用户UUID
				param.put("uuid", pref.getString("uuid", ""));
				// 验证ticket
				param.put("ticket", pref.getString("ticket", ""));
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				if (!param.isEmpty()) {
					for (Map.Entry<String, String> entry : param.entrySet()) {
						pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				str = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.all_friends_url), pairs);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				try {
					// This task shares the cache key with the contact task. The userType check in
					// loadInitUI decides which parser reads the cached text back.
					editor.putString("data_email_contact", result).commit();
					ModelContactFriends mcf = JsonUtil.parseModelContactFriendsInfo(result);

					mfAdapter = new AdapterContactFriends(ActivityEmailContact.this, mcf.getList());
					mListView.setAdapter(mfAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			CustomProgressDialog.dismissProgressDialog();
		}
	}

	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the back icon is wired to this listener, and it closes the screen without
			// setting a result.
			if (v.getId() == R.id.iv_back) {
				ActivityEmailContact.this.finish();
			}

		}
	}

}
