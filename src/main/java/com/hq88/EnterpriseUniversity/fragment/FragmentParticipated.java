/*
 * Shows a paged list of research items with pull-to-refresh, and switches to a blank layout when
 * the server returns no data page. Each visit reloads page one: onResume calls initData, which
 * starts AsyncParticipatedTask and opens a progress dialog, and a pull-down does the same without
 * the dialog. Each task copies the mode, page and load generation when it is created, posts them
 * with ten rows per page, then replaces or extends the adapter. loadGeneration lets a load-more
 * reply that arrives after a newer refresh be ignored, and a failed load-more steps pageNo back.
 * Tapping a row opens the statistics screen for it.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterParticipated;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.Data;
import com.hq88.EnterpriseUniversity.bean.UncommitedInfo;
import com.hq88.EnterpriseUniversity.ui.StatisticsActivity;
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

/**
 * 描述：调研参与
 */

public class FragmentParticipated extends BaseFragment {

    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.list_pull_refresh)
    PullToRefreshLayout pullToRefreshLayout;
    @Bind(R.id.iv_participated_list)
    ListView iv_participated_list;

    /**
     * The rows shown in the list. Each refresh reply replaces it, and load-more replies of the
     * current generation extend it. loadMore compares its count with pageCount.
     */
    private AdapterParticipated mAdapterUncommited;
    /**
     * The total from the server's data page. It is 0 until the first reply, so load-more is
     * refused before then.
     */
    private int pageCount = 0;
    /**
     * The mode for the next task: false for refresh, true for load-more. A task copies it on
     * creation, so a later change does not affect a request already running.
     */
    private boolean isUpdata;
    private int pageNo;
    /**
     * Raised by every refresh. Each task keeps the value it was created with, and a load-more
     * reply is applied only if no refresh started after it. Example: a load-more task created at
     * generation 4 returns after a pull-down raised it to 5, so its rows are not appended and
     * pageNo stays as the refresh set it.
     */
    private int loadGeneration;

    @Override
    public void initData() {
        // These assignments must come before execute because the task copies them when it is
        // constructed.
        pageNo = 1;
        isUpdata = false;
        loadGeneration++;
        new AsyncParticipatedTask().execute();

        // onPostExecute runs on the main thread after this method returns, so the dialog is
        // already open when the task dismisses it.
        CustomProgressDialog.createDialog(getActivity(), null, true);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume resets to page 1 and fetches again, so returning from the statistics screen
        // shows fresh rows.
        initData();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_participated;
    }

    @Override
    public void initListener() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (TDevice.hasInternet()) {
                    pageNo = 1;
                    isUpdata = false;
                    loadGeneration++;
                    new AsyncParticipatedTask().execute();
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void loadMore() {
                if (TDevice.hasInternet()) {
                    // Load-more runs only after a reply has set an adapter and the shown rows are
                    // fewer than the total. Example: 10 of 23 asks for the next page, while 23 of
                    // 23 shows the no-more message after one second.
                    if (mAdapterUncommited != null && mAdapterUncommited.getCount() < pageCount) {
                        isUpdata = true;
                        pageNo = pageNo + 1;
                        new AsyncParticipatedTask().execute();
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

        //列表项单击事件
        iv_participated_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes directly into the adapter's list, and a null row starts
                // nothing.
                Data uncommitedDetail = mAdapterUncommited.getList().get(position);
                if (uncommitedDetail != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), StatisticsActivity.class);
                    intent.putExtra("researchUuid", uncommitedDetail.getUuid());
                    intent.putExtra("isAnswer", uncommitedDetail.getIsAnswer());
                    intent.putExtra("isPublic", uncommitedDetail.getIsPublic());
                    intent.putExtra("title", uncommitedDetail.getTitle());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 描述：调研参与异步加载任务类
     */
    private final class AsyncParticipatedTask extends AsyncTask<Void, Void, String> {
        /**
         * These initializers run on the thread that constructs the task, capturing the mode, page
         * and generation at that moment instead of reading the fields later.
         */
        private final boolean append = isUpdata;
        private final int page = pageNo;
        private final int generation = loadGeneration;

        @Override
        protected String doInBackground(Void... params) {
            String rget = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                // Asks for ten rows of the captured page.
                map.put("page", "" + page);
                map.put("type", "1");
                map.put("rows", "10");

                List<BasicNameValuePair> lparams = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                rget = SimpleClient.doPost(AppContext.getInstance().getApiHead()
                        + getString(R.string.research_getList), lparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rget;
        }

        @Override
        protected void onPostExecute(String result) {
            boolean loaded = false;
            try {
                if (result != null) {
                    // An empty reply shows no message and counts as not loaded.
                    if (!"".equals(result)) {
                        UncommitedInfo uncommitedInfo = JsonUtil.parseUncommitedInfoJson(result);
                        if (uncommitedInfo != null && uncommitedInfo.getCode() == 1000) {

                            // A missing data page is treated as no results: the whole pull
                            // container is hidden and the blank layout shown, and the reply still
                            // counts as loaded.
                            if (uncommitedInfo.getDataPage() != null) {
                                // pageCount is taken from every accepted reply, even a stale
                                // load-more whose rows are dropped.
                                pageCount = uncommitedInfo.getDataPage().getTotal();

                                if (append) {
                                    if (generation == loadGeneration) {
                                        mAdapterUncommited.addList(uncommitedInfo.getDataPage().getData());
                                        mAdapterUncommited.notifyDataSetChanged();
                                    }
                                } else {
                                    // A refresh reply always builds a new adapter from its rows,
                                    // dropping the earlier pages.
                                    mAdapterUncommited = new AdapterParticipated(getActivity(),
                                            uncommitedInfo.getDataPage().getData());
                                    iv_participated_list.setAdapter(mAdapterUncommited);
                                }
                                // The container is shown even when the returned data list is
                                // empty.
                                pullToRefreshLayout.setVisibility(View.VISIBLE);
                                rl_blank.setVisibility(View.GONE);
                            } else {
                                pullToRefreshLayout.setVisibility(View.GONE);
                                rl_blank.setVisibility(View.VISIBLE);
                            }
                            loaded = true;
                        } else {
                            AppContext.showToast(uncommitedInfo.getMessage());
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // A failed load-more steps pageNo back so the next pull asks for the same page again.
            if (!loaded && append && generation == loadGeneration) {
                // This happens only when no refresh has started since this task was created, so a
                // stale load-more cannot lower the pageNo that a refresh set to 1.
                pageNo = pageNo - 1;
            }
            // The container is null after unbind. Otherwise the gesture matching this task's
            // captured mode is finished.
            if (pullToRefreshLayout != null) {
                if (append) {
                    pullToRefreshLayout.finishLoadMore();
                } else {
                    pullToRefreshLayout.finishRefresh();
                }
            }
            // Runs on every path, so the dialog opened by initData closes even when the load
            // fails.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

}
