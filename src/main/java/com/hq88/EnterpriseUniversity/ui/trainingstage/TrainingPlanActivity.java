/*
 * Lists training plans page by page with pull-to-refresh and opens a plan's stage screen on tap.
 * Each load runs an AsyncTask that posts uuid, ticket and pageNo in the background and then, on
 * the main thread, either builds a fresh adapter or appends to the existing one, depending on
 * isUpdata. pageCount holds the server's total item count and is compared with the adapter's row
 * count to decide whether more pages exist. A failed load-more steps pageNo back so the same page
 * is requested again.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterLearnDetails;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.TrainPlanDetailList;
import com.hq88.EnterpriseUniversity.bean.TrainingDetailsPlanInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.BaseRefreshListener;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训计划
 */

public class TrainingPlanActivity extends BaseActivity {
    @Bind(R.id.list_pull_refresh_view)
    PullToRefreshLayout pullToRefreshLayout;
    @Bind(R.id.iv_training_list)
    ListView iv_training_list;
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    private int pageNo;
    private int pageCount;  // 总条数
    private boolean isUpdata; // 是否加载更多
    /**
     * Null until the first non-empty page arrives; loadMore checks it before paging, and each
     * fresh load replaces it with a new instance.
     */
    private AdapterLearnDetails mAdapterRegistration;

    @Override
    public void initView() {
        setActionBarTitle("培训计划");
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 判断网络
                if (TDevice.hasInternet()) {
                    // Refresh restarts at page 1 so that onPostExecute builds a new adapter
                    // instead of appending.
                    pageNo = 1;
                    isUpdata = false;   // 不是加载更多
                    new AsyncTrainingPlanTask().execute();
                    pullToRefreshLayout.finishRefresh();
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void loadMore() {
                // Example: with 20 rows shown and pageCount 45, page 2 is requested; once 45 rows
                // are shown, or before any adapter exists, the no-more toast appears after one
                // second.
                if (TDevice.hasInternet()) {
                    if (mAdapterRegistration != null && mAdapterRegistration.getCount() < pageCount) {
                        isUpdata = true; // 加载更多
                        pageNo++;
                        new AsyncTrainingPlanTask().execute();
                    } else {
                        pullToRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.showToastShort("没有更多数据了");
                                pullToRefreshLayout.finishLoadMore();
                            }
                        }, 1000);
                    }
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishLoadMore();
                }
            }
        });
        iv_training_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into the adapter's list, whose items are cast to
                // TrainPlanDetailList; the plan's name and uuid go to the stage screen as extras.
                TrainPlanDetailList planList = (TrainPlanDetailList)mAdapterRegistration.getList().get(position);
                Intent intent = new Intent();
                intent.setClass(TrainingPlanActivity.this, TrainingStageActivity.class);
                intent.putExtra("planName",planList.getName());
                intent.putExtra("planUuid",planList.getUuid());
                LogUtils.w(planList.getContentType());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Only the initial load opens the progress dialog here; onPostExecute dismisses it after
        // every load.
        CustomProgressDialog.createDialog(this, null, true);
        pageNo = 1;
        isUpdata = false;   // 不是加载更多
        new AsyncTrainingPlanTask().execute();
    }

    /**
     * 获取培训计划列表
     */
    private final class AsyncTrainingPlanTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the request throws, and onPostExecute reports a null result as a
            // connection failure.
            String result = null;
            try {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("uuid", uuid);
                params1.put("ticket", ticket);
                // The page number is sent under the key pageNo; uuid and ticket are fields
                // inherited from the base activity.
                params1.put("pageNo", pageNo + "");
                // The map is converted into NameValuePair entries because SimpleClient.doPost
                // takes that list.
                List<NameValuePair> info = new ArrayList<NameValuePair>();
                if (!params1.isEmpty()) {
                    for (Map.Entry<String, String> entry : params1.entrySet()) {
                        info.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.projectplan_list), info);
                LogUtils.e("加载培训列表 ----- " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String json) {
            // loaded becomes true only for a code 1000 reply; every other path, parse errors
            // included, leaves it false for the rollback below.
            boolean loaded = false;
            try {
                if (json != null) {
                    TrainingDetailsPlanInfo trainingDetailsPlanInfo = JsonUtil.parseTrainingDetailsPlanInfo(json);
                    if (trainingDetailsPlanInfo != null) {
                        if (trainingDetailsPlanInfo.getCode() == 1000) {
                            // totalCount is an item total, which loadMore compares with the
                            // adapter's row count.
                            pageCount = trainingDetailsPlanInfo.getTotalCount();
                            // An empty page shows rl_blank only on a fresh load; during load-more
                            // the current rows stay.
                            if (trainingDetailsPlanInfo.getList().size() > 0) {
                                if (isUpdata) { // 加载更多
                                    mAdapterRegistration.addList(trainingDetailsPlanInfo.getList());
                                    mAdapterRegistration.notifyDataSetChanged(); // 刷新列表
                                    pullToRefreshLayout.finishLoadMore();
                                } else { // 初始化加载
                                    // A fresh load replaces the whole adapter rather than its
                                    // contents, so rows from earlier pages are dropped.
                                    mAdapterRegistration = new AdapterLearnDetails(TrainingPlanActivity.this, trainingDetailsPlanInfo.getList());
                                    iv_training_list.setAdapter(mAdapterRegistration);
                                    pullToRefreshLayout.finishRefresh();
                                }
                                pullToRefreshLayout.setVisibility(View.VISIBLE);
                                rl_blank.setVisibility(View.GONE);
                            } else if (isUpdata) {
                                pullToRefreshLayout.finishLoadMore();
                            } else {
                                pullToRefreshLayout.setVisibility(View.GONE);
                                rl_blank.setVisibility(View.VISIBLE);
                            }
                            loaded = true;
                        } else {
                            // A code other than 1000 shows the server's message and leaves loaded
                            // false.
                            AppContext.showToast(trainingDetailsPlanInfo.getMessage());
                        }
                    } else {
                        AppContext.showToast("链接服务器失败！");
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Undoes the increment made in loadMore, for example pageNo 3 back to 2, and stops the
            // indicator so the next pull retries that page.
            if (isUpdata && !loaded) {
                pageNo--;
                pullToRefreshLayout.finishLoadMore();
            }
            // Dismissing at the end closes the dialog on every path, including caught exceptions.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_training_plan;
    }

    @Override
    public void onClick(View v) {

    }
}
