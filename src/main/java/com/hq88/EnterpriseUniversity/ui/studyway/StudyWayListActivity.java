/*
 * Lists the user's study paths page by page with pull-to-refresh and load-more, and opens
 * StudyWayDetailsActivity for a tapped path. initData and refresh request page 1 and build a fresh
 * adapter from a non-empty reply. loadMore bumps pageNo and appends the next page while the
 * adapter holds fewer rows than the server's total. Every request runs through
 * AsyncTrainingPlanTask, whose onPostExecute reads isUpdata to choose between replacing and
 * appending, and rolls pageNo back when a load-more adds nothing. pageNo, pageCount, isUpdata and
 * mAdapterRegistration are shared between the listeners and the task.
 */
package com.hq88.EnterpriseUniversity.ui.studyway;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterStudyWay;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.StudyWayList;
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
 * 学习路径列表（一级列表）
 */
public class StudyWayListActivity extends BaseActivity {

    private int pageNo;  // 页码编号
    /**
     * Total row count from the last successful reply; loadMore compares it with the adapter's row
     * count, not with a number of pages.
     */
    private int pageCount;// 总条数
    private boolean isUpdata;// 是否为加载更多
    /**
     * Null until the first reply with at least one row, which is why loadMore checks it before
     * reading its count.
     */
    private AdapterStudyWay mAdapterRegistration;
    @Bind(R.id.rl_blank) RelativeLayout rl_blank;
    @Bind(R.id.list_pull_refresh_view) PullToRefreshLayout pullToRefreshLayout;
    @Bind(R.id.iv_training_list) ListView iv_training_list;

    @Override
    public void initView() {
        setActionBarTitle(R.string.study_way);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override public void refresh() {
                if (TDevice.hasInternet()) {
                    // A refresh restarts from page 1 and replaces the rows rather than appending
                    // them.
                    pageNo = 1;
                    isUpdata = false;
                    new AsyncTrainingPlanTask().execute();
                    // Called right after starting the task, so the pull indicator closes before
                    // the reply arrives.
                    pullToRefreshLayout.finishRefresh();
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishRefresh();
                }
            }

            @Override public void loadMore() {
                if (TDevice.hasInternet()) {
                    // Example: 20 rows shown and a total of 35 gives pageNo 2 and one more
                    // request; 35 rows of 35 falls to the else branch instead.
                    if (mAdapterRegistration != null && mAdapterRegistration.getCount() < pageCount) {
                        isUpdata = true;
                        pageNo++;
                        new AsyncTrainingPlanTask().execute();
                    } else {
                        // Waits one second before the toast and finishLoadMore, so the load-more
                        // indicator stays up briefly before closing.
                        pullToRefreshLayout.postDelayed(new Runnable() {
                            @Override public void run() {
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
    }

    @Override public void initData() {
        CustomProgressDialog.createDialog(this, null, true);
        pageNo = 1;
        isUpdata = false;
        new AsyncTrainingPlanTask().execute();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_study_way;
    }

    @Override public void onClick(View v) {
    }

    /**
     * 异步获取学习路径列表
     */
    private final class AsyncTrainingPlanTask extends AsyncTask<Void, Void, String> {

        @Override protected String doInBackground(Void... params) {
            try {
                Map<String, String> texts = new HashMap<String, String>();
                texts.put("uuid", uuid);
                texts.put("ticket", ticket);
                texts.put("pageNo", pageNo + "");

                List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                if (!texts.isEmpty()) {
                    for (Map.Entry<String, String> entry : texts.entrySet()) {
                        formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The endpoint is the API head plus the map_list resource; form fields follow
                // HashMap iteration order.
                final String result = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead() + getString(R.string.map_list), formparams);

                LogUtils.d("学习路径返回：" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed request yields null, which onPostExecute turns into a failure toast and,
            // for a load-more, a page rollback.
            return null;
        }

        @Override protected void onPostExecute(String result) {
            // Set only when rows were actually added, so the rollback below can tell a useful
            // load-more from an empty, rejected or failed one.
            boolean appended = false;
            try {
                if (result != null) {
                    StudyWayList info = JsonUtil.parseObjectInfo(result, StudyWayList.class);
                    if (info != null && info.getCode() == 1000) {
                        // Updated on every reply with code 1000, even one with no rows.
                        pageCount = info.getTotalCount();
                        if (info.getList().size() > 0) {
                            if (isUpdata) {
                                mAdapterRegistration.addList(info.getList());
                                appended = true;
                                mAdapterRegistration.notifyDataSetChanged();
                                pullToRefreshLayout.finishLoadMore();
                            } else {
                                // A first load or refresh replaces the adapter, which also drops
                                // any rows appended by earlier load-more pages.
                                mAdapterRegistration = new AdapterStudyWay(StudyWayListActivity.this, info.getList());
                                iv_training_list.setAdapter(mAdapterRegistration);
                                pullToRefreshLayout.finishRefresh();

                                iv_training_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                      long id) {
                                        // Reads the adapter field at click time, so rows appended
                                        // later can be tapped too; the extras match the keys
                                        // StudyWayDetailsActivity reads.
                                        StudyWayList.ListBean mapList = mAdapterRegistration.getList().get(position);
                                        Intent intent = new Intent();
                                        intent.setClass(StudyWayListActivity.this, StudyWayDetailsActivity.class);
                                        intent.putExtra("planName", mapList.getRoadName());
                                        intent.putExtra("planUuid", mapList.getRoadUuid());
                                        startActivity(intent);
                                    }
                                });
                            }
                            pullToRefreshLayout.setVisibility(View.VISIBLE);
                            rl_blank.setVisibility(View.GONE);
                        } else if (!isUpdata) {
                            // A first load or refresh with no rows swaps the list for the blank
                            // view; an empty load-more page keeps the rows already shown.
                            pullToRefreshLayout.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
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
            // Example: loading page 3 fails, so pageNo goes back to 2 and the next load-more asks
            // for page 3 again; the indicator is closed here since the append branch was skipped.
            if (isUpdata && !appended) {
                pageNo--;
                pullToRefreshLayout.finishLoadMore();
            }
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
