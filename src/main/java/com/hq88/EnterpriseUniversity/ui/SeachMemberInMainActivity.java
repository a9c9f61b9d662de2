/*
 * Searches company members by keyword and lists the matches. Pressing the keyboard's send action
 * or Enter reads the trimmed text into keyword, starts AsyncFriendsTask and hides the soft
 * keyboard. The task posts uuid, ticket and keyword to the member-list endpoint off the main
 * thread. onPostExecute then parses the reply and either fills rv_member or shows tv_no_user.
 * Tapping a listed member opens UserInfoActivity with that member's uuid. keyword is shared state:
 * it is written on the UI thread just before execute and read later by doInBackground.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCompanyBookForRecyclerView;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddress;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddressItem;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class SeachMemberInMainActivity extends BaseActivity{

	@Bind(R.id.et_search_member)
	EditText et_search_member;
	@Bind(R.id.tv_no_user)
	TextView tv_no_user;
	@Bind(R.id.rv_member)
	RecyclerView rv_member;
	private AdapterCompanyBookForRecyclerView adapterCompanyBookForRecyclerView;
	/**
	 * Written from the search box right before each task starts; doInBackground reads it, so it
	 * must be set before execute is called.
	 */
	private String keyword;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_seach_member_inmainactivity;
	}

	@Override
	public void initView() {		
		setActionBarTitle("搜索");
	}

	@Override
	public void initData() {
		et_search_member.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	          @Override
	          public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
	              // keyEvent is null for IME actions, hence the null check. Matching only
	              // ACTION_DOWN keeps the Enter key's up event from starting a second search.
	              if (i == EditorInfo.IME_ACTION_SEND
	                      || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
	            	  // An empty box is not rejected here, so an empty keyword is still sent.
	            	  keyword = et_search_member.getText().toString().trim();
	      			//调用成员搜索接口
	      			new AsyncFriendsTask().execute();
	      			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).
	      				toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	              }
	              // Returning false leaves the action unconsumed, so the editor's default handling
	              // still runs after the search starts.
	              return false;
	          }
	      });
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * One member search: a background POST whose raw reply string is handed to onPostExecute on
	 * the main thread.
	 */
	private final class AsyncFriendsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... voids) {
			String data = null;
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				// uuid and ticket come from the "qiyedaxue" preferences and fall back to an empty
				// string when not stored.
				paramMap.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue","uuid", ""));
				paramMap.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue","ticket", ""));
				paramMap.put("keyword", keyword);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// HashMap gives no fixed order, so the three parameters are added to the request
				// in no set order.
				if (!paramMap.isEmpty()) {
					Iterator<Entry<String, String>> iterator = paramMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> entry = iterator.next();
						params.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				data = SimpleClient.doPost(AppContext.getInstance().getApiHead()
						+ getString(R.string.enterpriseFriend_list), params);
				LogUtils.d(data);
				LogUtils.d("搜索提交："+keyword);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					final ModelComanyAddress info = JsonUtil.parseModelComanyAddress(result);
					// Code 1000 is treated as success; any other code shows the server's own
					// message and leaves the current list as it is.
					if (info.getCode()==1000) {
						// A null or empty list hides the RecyclerView and shows the no-user text
						// instead.
						if (info.getList()!=null&&info.getList().size()>0) {
							rv_member.setVisibility(View.VISIBLE);
							tv_no_user.setVisibility(View.GONE);
							// The animator, layout manager and adapter are set again on every
							// successful search, so each search replaces the previous results.
							rv_member.setItemAnimator(new DefaultItemAnimator());
							LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(mContext);
							linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
							linearLayoutManager.setAutoMeasureEnabled(true);
							rv_member.setLayoutManager(linearLayoutManager);
							adapterCompanyBookForRecyclerView = new AdapterCompanyBookForRecyclerView(mContext, info.getList());
							adapterCompanyBookForRecyclerView.setOnItemClickListener(new AdapterCompanyBookForRecyclerView.OnItemClickListener() {
								@Override
								public void onClick(int position) {
									// info is captured as final, so position indexes the same list
									// the adapter was built from.
									ModelComanyAddressItem modelComanyAddressItem = info.getList().get(position);
									startActivity(new Intent(mContext, UserInfoActivity.class).putExtra("userUuid", modelComanyAddressItem.getDUuuid()));
								}
							});
							rv_member.setAdapter(adapterCompanyBookForRecyclerView);
						} else {
							rv_member.setVisibility(View.GONE);
							tv_no_user.setVisibility(View.VISIBLE);
						}
					} else {
						AppContext.showToast(info.getMessage());
					}
				} else {
					AppContext.showToast("链接服务器失败！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast("链接服务器失败！");
			}
			// Runs after every outcome, including exceptions, because the catch does not return.
			CustomProgressDialog.dismissProgressDialog();
		}
	}

}
