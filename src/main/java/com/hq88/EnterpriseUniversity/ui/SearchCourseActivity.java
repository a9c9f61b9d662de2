/*
 * Searches courses by name and pages through the results in a pull-to-refresh grid. The search
 * button, a pull-down refresh and a pull-up load-more each set pageNo and isUpdata, then start
 * AsyncCollegeTypeSearchTask to post the query in the background. onPostExecute either replaces
 * the adapter when isUpdata is false or appends to it when it is true, then ends the matching pull
 * animation. pageCount holds the server's total count, which loadMore compares with the adapter's
 * item count to decide whether another page exists. Tapping a course opens its detail page or its
 * application page, depending on its play-limit flag.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourse;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.CourseInfoList;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.BaseRefreshListener;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 课程搜索
 */
public class SearchCourseActivity extends BaseActivity {

	@Bind(R.id.search_course)
	EditText search_course;
	@Bind(R.id.rl_blank)
	RelativeLayout rl_blank;
	@Bind(R.id.gv_course_data)
	GridView gv_course_data;
	@Bind(R.id.gv_main_pull_refresh_view)
	PullToRefreshLayout gv_mPullToRefreshView;
	/**
	 * A search or a refresh sets it to 1 and load-more adds 1.
	 */
	private int pageNo;
	/**
	 * Total number of matching courses from the last successful reply, a count of items rather
	 * than of pages; loadMore stops once the adapter holds at least this many.
	 */
	private int pageCount;
	/**
	 * True for load-more, which appends and finishes the load-more animation; false for a new
	 * search or refresh, which replaces the adapter and finishes the refresh animation.
	 */
	private boolean isUpdata;
	/**
	 * Created by the first non-empty page of a search or refresh; load-more appends to it, and
	 * item clicks and loadMore read from it.
	 */
	private AdapterCourse mAdapterCourse;
	/**
	 * Set only by the search button, so refresh and load-more repeat the last searched name.
	 */
	private String keyWord;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_course;
	}

	@Override
	public void initView() {
		setActionBarTitle(R.string.search_course);
		//数据处理
		gv_mPullToRefreshView.setVisibility(View.GONE);
		rl_blank.setVisibility(View.VISIBLE);
		// 设置下拉刷新和上拉加载更多监听
		gv_mPullToRefreshView.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// A refresh restarts at page 1 with the current keyWord. Without a connection it
				// only ends the refresh animation.
				if (TDevice.hasInternet()) {
					pageNo = 1;
					isUpdata = false;
					new AsyncCollegeTypeSearchTask().execute();
				} else {
					AppContext.showToastShort(R.string.net_access_error);
					gv_mPullToRefreshView.finishRefresh();
				}
			}

			@Override
			public void loadMore() {
				if (TDevice.hasInternet()) {
					// Example: with a total of 25 and 20 items loaded, 20 < 25, so page pageNo+1
					// is requested. With 25 loaded, the toast shows after 1000 ms and the
					// load-more animation ends.
					if(!(mAdapterCourse.getCount() < pageCount)){
						gv_mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								AppContext.showToastShort("没有更多课程了");
								gv_mPullToRefreshView.finishLoadMore();// 结束这一次上拉刷新
							}
						}, 1000);
					}else {
						isUpdata = true;
						pageNo = pageNo + 1;
						new AsyncCollegeTypeSearchTask().execute();
					}
				} else {
					AppContext.showToastShort(R.string.net_access_error);
					gv_mPullToRefreshView.finishLoadMore();// 结束这一次上拉刷新
				}
			}
		});
		gv_course_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's list, which holds every page loaded so far in
				// grid order.
				CourseInfo courseInfo = mAdapterCourse.getList().get(position);
				//1为可以直接观看
				if ("1".equals(courseInfo.getIsPlayLimit())) {
					//跳转详情页面
					Intent intent = new Intent();
					intent.setClass(SearchCourseActivity.this,
							CourseDetailActivity.class);
					intent.putExtra("courseUuid",
							courseInfo.getCourseUuid());
					intent.putExtra("isCompany",
							courseInfo.getIsCompany() + "");
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchCourseActivity.this,
							CourseApplicationActivity.class);
					intent.putExtra("courseUuid", courseInfo.getCourseUuid());
					intent.putExtra("isCompany", courseInfo.getIsCompany() + "");
					startActivity(intent);
				}		
			}
			
		});
	}
	
	@OnClick(R.id.tv_search)
	@Override
	public void onClick(View v){
		if (v.getId() == R.id.tv_search){
			keyWord = search_course.getText().toString().trim();
			
			// An entry that is empty after trimming stops here with a toast and sends no request.
			if(StringUtils.isEmpty(keyWord) || keyWord ==  null){
				AppContext.showToast("请输入你搜索的课程名！");
				return;
			}
			//隐藏键盘
			hideSoftInput(v.getWindowToken());
			// This progress dialog is dismissed at the end of onPostExecute, whatever the outcome.
			CustomProgressDialog.createDialog(this, null, true);
			//搜索请求
			pageNo = 1;
			isUpdata = false;
			new AsyncCollegeTypeSearchTask().execute();
		}
		
	}
	
	/**
	 * 隐藏键盘
	 * @param token
	 */
	private void hideSoftInput(IBinder token) {
		// A view not attached to a window has a null token; in that case the keyboard is left as
		// it is.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void initData() {
		
	}

	private final class AsyncCollegeTypeSearchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... voids) {
			String data = null;
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				// uuid and ticket are not declared in this class; they come from BaseActivity.
				paramMap.put("uuid", uuid);
				paramMap.put("ticket", ticket);
				// pageNo is sent as text. type 0, an empty typeUuid and courseType "1" are fixed
				// for every search.
				paramMap.put("pageNo", pageNo + "");
				paramMap.put("type", 0 + "");
				paramMap.put("typeUuid", "");
				paramMap.put("courseName", keyWord);
				paramMap.put("courseType", "1");

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (!paramMap.isEmpty()) {
					Iterator<Entry<String, String>> iterator = paramMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> entry = iterator.next();
						params.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}

				data = SimpleClient.doPost(AppContext.getInstance()
						.getApiHead() + getString(R.string.college_course_list_url), params);
				
			} catch (Exception e) {
				// Any exception while building or posting the request returns null, which
				// onPostExecute reports as a connection failure.
				e.printStackTrace();
				return null;
			}
			return data;
		}

		/**
		 * Ends whichever pull animation this request belongs to, chosen by isUpdata, on the
		 * empty-result and failure paths.
		 */
		private void finishPull() {
			if (isUpdata) {
				gv_mPullToRefreshView.finishLoadMore();
			} else {
				gv_mPullToRefreshView.finishRefresh();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			boolean loaded = false;
			try {
				if (result != null) {
					CourseInfoList courseInfoList = JsonUtil.parseCourseInfoListJson(result);
					if (courseInfoList != null) {
						if (courseInfoList.getCode() == 1000) {
							// Updated on every successful reply, even an empty one, so loadMore
							// always compares against the latest total.
							pageCount = courseInfoList.getTotalCount();
							if (courseInfoList.getList().size() > 0) {
								// Load-more appends this page to the existing adapter. A search or
								// refresh builds a new adapter, dropping earlier pages.
								if (isUpdata) {
									mAdapterCourse.addList(courseInfoList.getList());
									mAdapterCourse.notifyDataSetChanged();
									gv_mPullToRefreshView.finishLoadMore();// 结束这一次上拉刷新
								} else {
									mAdapterCourse = new AdapterCourse(SearchCourseActivity.this, courseInfoList.getList());
									gv_course_data.setAdapter(mAdapterCourse);
									gv_mPullToRefreshView.finishRefresh();
								}
								gv_mPullToRefreshView.setVisibility(View.VISIBLE);
								rl_blank.setVisibility(View.GONE);
							} else {
								gv_mPullToRefreshView.setVisibility(View.GONE);
								rl_blank.setVisibility(View.VISIBLE);
								finishPull();
							}						
							// Only a parsed reply with code 1000 counts as loaded, including one
							// with an empty list.
							loaded = true;
						} else {
							AppContext.showToast("链接服务器失败！");
							finishPull();
						}
					} else {
						AppContext.showToast("链接服务器失败！");
						finishPull();
					}
				} else {
					AppContext.showToast("链接服务器失败！");
					finishPull();
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast("链接服务器失败！");
				finishPull();
			}
			// A failed load-more steps pageNo back so the next pull asks for the same page again.
			if (!loaded && isUpdata) {
				// Example: a load-more that raised pageNo from 2 to 3 and then failed puts it back
				// to 2, so the next pull asks for page 3 again.
				pageNo = pageNo - 1;
			}
			// Runs on every outcome. Only the search button creates a dialog; refresh and
			// load-more reach this call without one.
			CustomProgressDialog.dismissProgressDialog();
		}
	}
}
