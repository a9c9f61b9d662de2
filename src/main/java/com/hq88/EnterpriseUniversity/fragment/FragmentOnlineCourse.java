/*
 * Lists online courses in a grid with pull-to-refresh and paging, and shows a blank layout when
 * there are none. A caller can fill the grid through SetData. A pull starts AsyncMyPageTask, which
 * posts the stored user id and ticket with the current page number, parses the reply, and either
 * replaces the adapter on refresh or appends to it on load-more. pageNo, isUpdata, pageCount and
 * mAdapterCourse are shared between the listeners and the task, which reads them when it runs
 * rather than when it is created. A tap opens one of two course screens, depending on the row's
 * play-limit flag.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourse;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.TrainingPlanDetail;
import com.hq88.EnterpriseUniversity.ui.CourseApplicationActivity;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.BaseRefreshListener;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 描述：在线课程
 */

public class FragmentOnlineCourse extends BaseFragment {

    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.gv_course_data)
    GridView gv_course_data;
    @Bind(R.id.gv_pull_refresh_view)
    PullToRefreshLayout gv_mPullToRefreshView;

    /**
     * Holds the rows shown in the grid. SetData or a refresh reply creates it, load-more only
     * appends to it, and loadMore uses its count to decide whether another page exists.
     */
    private AdapterCourse mAdapterCourse;
    /**
     * The total the server reported on the last accepted reply. It stays 0 until a task succeeds,
     * so rows given only through SetData never allow load-more, since no count is below 0.
     */
    private int pageCount = 0;
    /**
     * False for a refresh, true for a load-more. The task reads it after the reply to choose
     * between appending and replacing, and to decide which gesture to finish.
     */
    private boolean isUpdata;
    /**
     * The page last requested. A refresh resets it to 1 and each load-more adds one, so the third
     * pull-up after a refresh asks for page 4.
     */
    private int pageNo;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_online_course;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initListener() {

        // Without a connection neither gesture starts a request, and the gesture is finished at
        // once so the layout leaves its loading state.
        gv_mPullToRefreshView.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (TDevice.hasInternet()) {
                    // Both fields are set before execute because the task reads pageNo in the
                    // background and isUpdata after the reply.
                    pageNo = 1;
                    isUpdata = false;
                    new AsyncMyPageTask().execute();
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    gv_mPullToRefreshView.finishRefresh();
                }
            }

            @Override
            public void loadMore() {
                if (TDevice.hasInternet()) {
                    // Without an adapter from SetData or an earlier refresh, only the no-more
                    // message appears. Example: with 20 rows shown and a total of 35, the next page is
                    // requested. At 35 of 35, only the no-more message appears.
                    if (mAdapterCourse != null && mAdapterCourse.getCount() < pageCount) {
                        isUpdata = true;
                        pageNo = pageNo + 1;
                        new AsyncMyPageTask().execute();
                    } else {
                        // The message and finishLoadMore run one second later, so the load-more
                        // indicator stays visible for that second.
                        gv_mPullToRefreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.showToastShort("没有更多课程了");
                                gv_mPullToRefreshView.finishLoadMore();
                            }
                        }, 1000);
                    }
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    gv_mPullToRefreshView.finishLoadMore();
                }
            }
        });

        gv_course_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into the adapter's list.
                CourseInfo courseInfo = mAdapterCourse.getList().get(position);
                // Only the exact string "1" opens the detail screen; any other value, including
                // null, opens the application screen. Both screens get the course id and isCompany
                // as text, so a null isCompany arrives as "null".
                if ("1".equals(courseInfo.getIsPlayLimit())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("courseUuid", courseInfo.getCourseUuid());
                    intent.putExtra("isCompany", "" + courseInfo.getIsCompany());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CourseApplicationActivity.class);
                    intent.putExtra("courseUuid", courseInfo.getCourseUuid());
                    intent.putExtra("isCompany", "" + courseInfo.getIsCompany());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 加载在线课程
     *
     * @param list
     */
    public void SetData(List<CourseInfo> list) {
        // Null and empty lists both hide the grid and show the blank layout. A non-empty list
        // replaces the adapter but leaves pageNo and pageCount unchanged.
        if (list != null && list.size() > 0) {
            mAdapterCourse = new AdapterCourse(getActivity(), list);
            gv_course_data.setAdapter(mAdapterCourse);
            gv_course_data.setVisibility(View.VISIBLE);
            rl_blank.setVisibility(View.GONE);
        } else {
            gv_course_data.setVisibility(View.GONE);
            rl_blank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 描述：在线课程列表异步加载任务类
     */
    private final class AsyncMyPageTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // rget stays null when the request throws, and onPostExecute then treats the load as
            // not loaded.
            String rget = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                // uuid and ticket are read from shared preferences, with an empty default when
                // missing.
                map.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue",
                        "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(getActivity(),
                        "qiyedaxue", "ticket", ""));
                map.put("pageNo", "" + pageNo);
                map.put("planType", "");
                map.put("planUuid", "");

                // Each map entry becomes one form pair. HashMap has no fixed order, so the order
                // of fields in the request body can vary.
                List<BasicNameValuePair> lparams = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                // The address is the app's API head followed by the plan-list path string
                // resource.
                rget = SimpleClient.doPost(AppContext.getInstance().getApiHead()
                        + getString(R.string.plan_list_url), lparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rget;
        }

        @Override
        protected void onPostExecute(String result) {
            // Set only after a reply parses with code 1000. It decides whether a load-more rolls
            // pageNo back below.
            boolean loaded = false;
            if (result != null) {
                try {
                    TrainingPlanDetail tp = JsonUtil.parseTrainingPlanDetailList(result);
                    if (tp != null && tp.getCode() == 1000) {

                        // pageCount is updated on every accepted reply, refresh or load-more, so
                        // the next loadMore compares against the latest total.
                        pageCount = tp.getTotalCount();

                        // An empty page hides the grid and shows the blank view in refresh mode
                        // only.
                        if (tp.getList().size() > 0) {

                            // Append example: with 20 rows shown, page 3 brings 15 more and the
                            // adapter then holds 35.
                            if (isUpdata) {
                                mAdapterCourse.addList(tp.getList());
                                mAdapterCourse.notifyDataSetChanged();
                            } else {
                                // A refresh builds a new adapter instead of clearing the old one,
                                // so rows from earlier pages are dropped.
                                mAdapterCourse = new AdapterCourse(getActivity(), tp.getList());
                                gv_course_data.setAdapter(mAdapterCourse);
                            }

                            gv_course_data.setVisibility(View.VISIBLE);
                            rl_blank.setVisibility(View.GONE);
                        } else if (!isUpdata) {
                            gv_course_data.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
                        }
                        loaded = true;
                    } else {
                        AppContext.showToast(tp.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            }
            // Reached on every path, including a null result. A failed load-more steps pageNo
            // back so the next pull asks for the same page again. The layout is null once unbound.
            if (isUpdata && !loaded) {
                pageNo = pageNo - 1;
            }
            if (gv_mPullToRefreshView != null) {
                if (isUpdata) {
                    gv_mPullToRefreshView.finishLoadMore();
                } else {
                    gv_mPullToRefreshView.finishRefresh();
                }
            }
            // Runs on every path, success or failure.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
