/*
 * Shows a two-pane course library. The left list holds top-level course types, and the right list
 * holds the children of the selected type; a filter popup and shortcut buttons open
 * CollegeCourseActivity with preset extras. initView sets up the left adapter and the popup, and
 * initData starts AsyncCollegeTask. That task posts uuid and ticket from preferences to the
 * type-list endpoint and, on success, fills the left list and shows the first type's children.
 * Tapping a row rebuilds the right adapter from collegeCourseType. A 1004 reply calls
 * secondaryLogin(0), and secondaryAction case 0 starts the same task again.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterFragCourseGridList;
import com.hq88.EnterpriseUniversity.adapter.AdapterFragCourseList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.CourseLibraryType;
import com.hq88.EnterpriseUniversity.ui.CollegeCourseActivity;
import com.hq88.EnterpriseUniversity.ui.SearchCourseActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.FilterCoursePopupWindow;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class FragmentCouseLibrary extends BaseFragment implements
		FilterCoursePopupWindow.OnSelectedListener {

	@Bind(R.id.list_course)
	ListView list_course;
	@Bind(R.id.ll_main_title)
	LinearLayout ll_main_title;
	@Bind(R.id.rl_blank)
	RelativeLayout rl_blank;
	@Bind(R.id.search_learn)
	ImageView search_learn;
	@Bind(R.id.lv_course)
	ListView lv_course;
	@Bind(R.id.filter_btn)
	TextView mFilterTv;
	@Bind(R.id.filter_rl)
	RelativeLayout filterRl;
	/**
	 * Created in initView; choices made in the popup come back through OnSelected and OnReset.
	 */
	private FilterCoursePopupWindow filterCoursePopupWindow;

	private AdapterFragCourseList mAdapterFragCourseList;
	private AdapterFragCourseGridList mAdapterFragCourseGridList;

	/**
	 * Holds the last parsed response, whatever its code. Row taps read its child list by position,
	 * and it stays null until a response has been parsed.
	 */
	private CourseLibraryType collegeCourseType;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the ButterKnife-bound fields, so they are null between this call and the next
		// bind.
		ButterKnife.unbind(this);
	}

	@Override
	protected int setLayoutResourceID() {
		return R.layout.fragment_course;
	}

	@Override
	protected int secondaryAction(int action) {
		switch (action) {
		case 0:
			new AsyncCollegeTask().execute();// 课程

			break;

		default:
			break;
		}
		return 0;
	}

	@Override
	public void initView(View view) {

		filterRl.setVisibility(View.VISIBLE);
		// On API 21 and later, the title bar is padded down by the stored status bar height, which
		// defaults to 50 when nothing was saved.
		if (Build.VERSION.SDK_INT >= 21) {
			float statusBarHeight = PreferenceHelper.readInt(getActivity(),
					"qiyedaxue", "statusBarHeight", 50);
			ll_main_title.setPadding(0, (int) statusBarHeight, 0, 0);
		}
		// The adapter starts empty; AsyncCollegeTask adds the loaded types later through addList.
		mAdapterFragCourseList = new AdapterFragCourseList(getActivity(),
				new ArrayList<CourseLibraryType.ChildListBeanX>());
		list_course.setAdapter(mAdapterFragCourseList);
		// 筛选器
		filterCoursePopupWindow = new FilterCoursePopupWindow(getActivity());
		filterCoursePopupWindow.setOnSelectedListener(this);
	}

	@Override
	public void initData() {
		new AsyncCollegeTask().execute();
	}

	@Override
	public void initListener() {

		list_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The highlight moves to the tapped row first. position then indexes
				// collegeCourseType.getChildList().
				mAdapterFragCourseList.setPosition(position);
				mAdapterFragCourseList.notifyDataSetChanged();
				if (collegeCourseType == null) {
					return;
				}
				// A new adapter is built on each tap and carries that type's uuid. For example,
				// tapping row 2 shows getChildList().get(2).getChildList() on the right.
				mAdapterFragCourseGridList = new AdapterFragCourseGridList(
						getActivity(), collegeCourseType.getChildList()
								.get(position).getChildList());
				mAdapterFragCourseGridList
						.setTypeUuid(collegeCourseType.getChildList()
								.get(position).getTypeUuid());
				lv_course.setAdapter(mAdapterFragCourseGridList);
				mAdapterFragCourseGridList.notifyDataSetChanged();
				// A type with no children shows rl_blank in place of the list.
				if (mAdapterFragCourseGridList.getList().size() > 0) {
					rl_blank.setVisibility(View.GONE);
					lv_course.setVisibility(View.VISIBLE);
				} else {
					rl_blank.setVisibility(View.VISIBLE);
					lv_course.setVisibility(View.GONE);
				}

			}
		});

		search_learn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 搜索页
				openActivity(SearchCourseActivity.class);
			}
		});

	}

	// ~课程类型
	private final class AsyncCollegeTask extends
			AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// result stays null if the request throws, and onPostExecute then shows the
			// connection-failure toast.
			String result = null;
			try {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// 构造Post表单参数
				Map<String, String> map = new HashMap<String, String>();
				// Missing preference values are sent as empty strings.
				map.put("uuid", PreferenceHelper.readString(getActivity(),
						"qiyedaxue", "uuid", ""));
				map.put("ticket", PreferenceHelper.readString(getActivity(),
						"qiyedaxue", "ticket", ""));

				if (!map.isEmpty()) {
					Set<Map.Entry<String, String>> set = map.entrySet();
					for (Map.Entry<String, String> entry : set) {
						nvps.add(new BasicNameValuePair(entry.getKey(), entry
								.getValue()));
					}
				}
				// The endpoint is the app's API head followed by the college_type_list_url string
				// resource.
				String host = AppContext.getInstance().getApiHead();
				result = SimpleClient.doPost(
						host + getString(R.string.college_type_list_url), nvps);

			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.d("课程列表类别返回：" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					collegeCourseType = JsonUtil
							.parseCollegeCourseType(result);
					// Only code 1000 loads data, and the first type, index 0, is shown by default.
					// An empty type list makes get(0) throw, and the outer catch turns that into
					// the failure toast.
					if (collegeCourseType != null
							&& collegeCourseType.getCode() == 1000) {
						mAdapterFragCourseList.addList(collegeCourseType
								.getChildList());
						mAdapterFragCourseList.notifyDataSetInvalidated();
						// 默认
						mAdapterFragCourseGridList = new AdapterFragCourseGridList(
								getActivity(), collegeCourseType.getChildList()
										.get(0).getChildList());
						mAdapterFragCourseGridList
								.setTypeUuid(collegeCourseType.getChildList()
										.get(0).getTypeUuid());
						lv_course.setAdapter(mAdapterFragCourseGridList);
						if (mAdapterFragCourseGridList.getList().size() > 0) {
							lv_course.setVisibility(View.VISIBLE);
							rl_blank.setVisibility(View.GONE);
						} else {
							rl_blank.setVisibility(View.VISIBLE);
							lv_course.setVisibility(View.GONE);
						}
					} else if (collegeCourseType.getCode() == 1004) {
						// secondaryLoginTimes limits re-login to the calls made while it is below
						// 5. After that, a 1004 reply does nothing.
						if (secondaryLoginTimes < 5) {
							secondaryLoginTimes++;
							secondaryLogin(0);
						}
					} else {
						// Any other code shows the server's message as a toast.
						AppContext.showToast(collegeCourseType.getMessage());
					}
				} else {
					AppContext.showToast("链接服务器失败！");
				}
			} catch (Exception e) {
				// Any exception thrown while parsing or updating the views ends in the same toast
				// as a null result.
				AppContext.showToast("链接服务器失败！");
				e.printStackTrace();
			}
		}
	}

	@OnClick({ R.id.filter_btn, R.id.filter_all_tv, R.id.filter_new_tv,
			R.id.filter_hot_tv, R.id.filter_praise_tv })
	public void onViewClicked(View view) {
		// Each shortcut starts CollegeCourseActivity with activity "4", an empty typeUuid and the
		// same title. Only the type extra differs: 0 for all, 2 for latest, 5 for hot and 4 for
		// likes.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.filter_btn:
			// filter_btn opens the popup instead of an activity and also hides the soft keyboard.
			filterCoursePopupWindow.showPopupWindow();
			TDevice.hideSoftKeyboard(view);
			break;
		case R.id.filter_all_tv:
			intent.setClass(mContext, CollegeCourseActivity.class);
			intent.putExtra("activity", "4");
			intent.putExtra("typeUuid", "");
			intent.putExtra("title", "课程库");
			intent.putExtra("type", "0");
			mContext.startActivity(intent);
			break;
		case R.id.filter_new_tv:// 最新
			intent.setClass(mContext, CollegeCourseActivity.class);
			intent.putExtra("activity", "4");
			intent.putExtra("typeUuid", "");
			intent.putExtra("title", "课程库");
			intent.putExtra("type", "2");
			mContext.startActivity(intent);
			break;
		case R.id.filter_hot_tv:// 热门
			intent.setClass(mContext, CollegeCourseActivity.class);
			intent.putExtra("activity", "4");
			intent.putExtra("typeUuid", "");
			intent.putExtra("title", "课程库");
			intent.putExtra("type", "5");
			mContext.startActivity(intent);
			break;
		case R.id.filter_praise_tv:// 点赞
			intent.setClass(mContext, CollegeCourseActivity.class);
			intent.putExtra("activity", "4");
			intent.putExtra("typeUuid", "");
			intent.putExtra("title", "课程库");
			intent.putExtra("type", "4");
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void OnSelected(String publishYear, String isExam, String studyStatus) {
		Intent intent = new Intent();
		intent.setClass(mContext, CollegeCourseActivity.class);
		intent.putExtra("activity", "4");
		intent.putExtra("typeUuid", "");
		intent.putExtra("title", "课程库");
		intent.putExtra("type", "0");
		intent.putExtra("publishYear", publishYear);
		intent.putExtra("isExam", isExam);
		intent.putExtra("studyStatus", studyStatus);
		mContext.startActivity(intent);

	}

	/**
	 * Resetting the popup needs no action in this fragment.
	 */
	@Override
	public void OnReset() {

	}
}
