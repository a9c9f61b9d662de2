/*
 * Shows one level of a company address book, with a path of department names along the top and
 * that department's members and sub-departments below. The path is a list of DepartmentInfo held
 * in AppContext and shared by nested instances of this activity. Each instance appends its own
 * department in initTopRView and removes it again on back. The member list comes from an AsyncTask
 * that posts the saved uuid and ticket plus departmentUuid and fills the lower RecyclerView.
 * Tapping a sub-department or a path entry starts another instance, so the path and AppContext's
 * activity list must change together.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCompanyBookForRecyclerView;
import com.hq88.EnterpriseUniversity.adapter.AdapterDepartName;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.DepartmentInfo;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddress;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddressItem;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 通讯录
 * 
 */
public class ActivityCompanyAddressBook extends BaseActivity{

	/**
	 * The top list shows the department path horizontally; the lower list holds the server's
	 * entries; tv_no_user replaces the lower list when the server returns none.
	 */
	@Bind(R.id.rv_company_address_top) RecyclerView rv_company_address_top;
	@Bind(R.id.rv_company_address_book) RecyclerView rv_company_address_book;
	@Bind(R.id.bt_company_back) TextView bt_company_back;
	@Bind(R.id.iv_back)ImageView iv_back;
	@Bind(R.id.tv_no_user)TextView tv_no_user;
	
	/**
	 * Read from the launching intent. Instances started from this class never pass companyName, so
	 * only an entry from elsewhere can put the company at the head of the path.
	 */
	private String departmentUuid,departName,companyName;
	private AdapterCompanyBookForRecyclerView adapter;
	private AdapterDepartName mAdapterDepartName;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_company_address_book;
	}

	@Override
	public void initView() {
		// Registers this instance in AppContext.companyListActivity, so the count from
		// getCompanyBookActivitySize and the exit calls cover it.
		AppContext.companyListActivity.add(this);//存储嵌套活动
		setActionBarTitle("企业通讯录");
		// Same steps as onBackPressed: drop this level from the path, and empty the path when at
		// most one instance is tracked. Example: path [Company, Sales, East] becomes [Company,
		// Sales].
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<DepartmentInfo> list=AppContext.getInstance().getmDepartList();
				list.remove(list.size()-1);
				AppContext.getInstance().setmDepartList(list);
				if (AppContext.getInstance().getCompanyBookActivitySize()<=1){
					AppContext.getInstance().getmDepartList().clear();
				}
				AppContext.getInstance().exitTopComPanyBook();
				finish();//返回
			}
		});
	}

	@Override
	public void initData() {
		departmentUuid = getIntent().getStringExtra("departmentUuid");
		departName = getIntent().getStringExtra("departName");
		companyName = getIntent().getStringExtra("companyName");
		initTopRView();
		//联网请求
		if (NetWorkHelper.isNetworkAvailable(this)) {
			CustomProgressDialog.createDialog(this, null, true);
			new AsyncFriendsTask().execute();
		}
		// Leaves the whole address book and empties the path; otherwise the next entry's
		// initTopRView would append to the old path.
		bt_company_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.getInstance().exitCompanyBook();
				AppContext.getInstance().getmDepartList().clear();
			}
		});
	}

	/**
	 * Appends to the shared path list and gives that list to the top adapter, so the last entry is
	 * always this activity's own department.
	 */
	private void initTopRView() {
		ArrayList<DepartmentInfo> list=AppContext.getInstance().getmDepartList();
		if (!StringUtils.isEmpty(companyName)){
			list.add(new DepartmentInfo(companyName,""));
		}
		list.add(new DepartmentInfo(departName,departmentUuid));
		mAdapterDepartName = new AdapterDepartName(mContext,R.layout.adapter_address_depart,list);
		rv_company_address_top.setItemAnimator(new DefaultItemAnimator());//动画
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		linearLayoutManager.setAutoMeasureEnabled(true);
		rv_company_address_top.setLayoutManager(linearLayoutManager);
		mAdapterDepartName.setOnItemClickListener(new AdapterDepartName.OnItemClickListener() {
			@Override
			public void onClick(int postion) {
				doTopClick(postion);
			}
		});
		rv_company_address_top.setAdapter(mAdapterDepartName);
		// Scrolls to the last entry so the current, deepest department stays visible when the path
		// is wider than the screen.
		rv_company_address_top.smoothScrollToPosition(mAdapterDepartName.getItemCount()-1);
	}

	/**
	 * A tap on the last entry (the current level) does nothing. A tap on the first entry returns
	 * to the top of the address book. Any other tap truncates the path to the entries before it
	 * and reopens that department; the new instance appends it again. Example: in [Company, Sales,
	 * East, Team], tapping 1 sets [Company] and the new screen makes it [Company, Sales].
	 */
	private void doTopClick(final int position) {
		if (position == mAdapterDepartName.getItemCount()-1) return;
		if (position == 0){//回到企业通讯录
			AppContext.getInstance().exitCompanyBook();
			AppContext.getInstance().getmDepartList().clear();
		}else{
			final List<DepartmentInfo> list=AppContext.getInstance().getmDepartList();
			ArrayList<DepartmentInfo> newList=new ArrayList<>();
			DepartmentInfo departmentInfo=list.get(position);
			final int size=list.size();
			for (int i=0;i<size && i<position;i++){
				newList.add(list.get(i));
			}
			AppContext.getInstance().setmDepartList(newList);
			// companyName is not passed, so the new instance does not add the company a second
			// time.
			startActivity(new Intent(mContext,ActivityCompanyAddressBook.class)
					.putExtra("departmentUuid", departmentInfo.getDeparMentUUID())
					.putExtra("departName", departmentInfo.getDepartMentName()));
			AppContext.getInstance().exitCompanyBook();
		}
	}

	/**
	 * Mirrors the iv_back handler so the system back key keeps the shared path in step with the
	 * remaining instances.
	 */
	@Override
	public void onBackPressed() {
		ArrayList<DepartmentInfo> list=AppContext.getInstance().getmDepartList();
		list.remove(list.size()-1);
		AppContext.getInstance().setmDepartList(list);
		if (AppContext.getInstance().getCompanyBookActivitySize()<=1){
			AppContext.getInstance().getmDepartList().clear();
		}
		AppContext.getInstance().exitTopComPanyBook();
		super.onBackPressed();
	}

	/**
	 * Fetches the department's entries off the main thread and builds the lower list in
	 * onPostExecute.
	 */
	private final class AsyncFriendsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... voids) {
			String result = null;
			try {
				Map<String, String> temp = new HashMap<String, String>();
				// Credentials are read from the "qiyedaxue" preferences, with an empty string when
				// absent.
				temp.put("uuid",PreferenceHelper.readString(ActivityCompanyAddressBook.this, "qiyedaxue", "uuid",""));
				temp.put("ticket", PreferenceHelper.readString(ActivityCompanyAddressBook.this, "qiyedaxue", "ticket",""));
				temp.put("departmentUuid", departmentUuid);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Parameters follow HashMap iteration order, not the order they were put in.
				if (!temp.isEmpty()) {
					for (Map.Entry<String, String> entry : temp.entrySet()) {
						params.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}
				// Any exception during the request leaves result null, which onPostExecute reports
				// as a connection failure.
				result = SimpleClient.doPost(AppContext.getInstance().getApiHead()
						+ getString(R.string.enterpriseFriend_list), params);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				if (result != null) {
					final ModelComanyAddress addressBook= JsonUtil.parseModelComanyAddress(result);
					// Code 1000 is treated as success; any other code shows the server's message
					// instead of the list.
					if (addressBook.getCode() == 1000) {
						if (addressBook.getList() != null && addressBook.getList().size()>0) {
							rv_company_address_book.setItemAnimator(new DefaultItemAnimator());//动画
							LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
							linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
							linearLayoutManager.setAutoMeasureEnabled(true);
							rv_company_address_book.setLayoutManager(linearLayoutManager);
							adapter=new AdapterCompanyBookForRecyclerView(mContext,addressBook.getList());
							adapter.setOnItemClickListener(new AdapterCompanyBookForRecyclerView.OnItemClickListener() {
								@Override
								public void onClick(int postion) {
									// "1" in isUser opens the user's profile by that id; any other
									// value opens the entry as a sub-department using the same id
									// and its name.
									final ModelComanyAddressItem item=addressBook.getList().get(postion);
									if (item.getIsUser().equals("1")){//用户
										startActivity(new Intent(mContext, UserInfoActivity.class)
												.putExtra("userUuid", item.getDUuuid()));
									}else{
										startActivity(new Intent(mContext, ActivityCompanyAddressBook.class)
												.putExtra("departmentUuid", item.getDUuuid())
												.putExtra("departName", item.getDUname()));
									}
								}
							});
							rv_company_address_book.setAdapter(adapter);
						}else{
							// An empty or missing list swaps the list for the "no user" text.
							rv_company_address_book.setVisibility(View.GONE);
							tv_no_user.setVisibility(View.VISIBLE);
						}
					} else {
						AppContext.showToast(addressBook.getMessage());
					}
				} else {
					AppContext.showToast("链接服务器失败！");
				}
			}catch(Exception e){
				e.printStackTrace();
				AppContext.showToast("链接服务器失败！");
			}
			// Reached after every branch, including caught parse errors, so the dialog opened in
			// initData is always closed once the task finishes.
			CustomProgressDialog.dismissProgressDialog();
		}
	}

	/**
	 * Clicks are handled by the listeners set in initView and initData, not here.
	 */
	@Override
	public void onClick(View v) {

	}
}
