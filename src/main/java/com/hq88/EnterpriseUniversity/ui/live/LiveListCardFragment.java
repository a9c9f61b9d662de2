/*
 * Shows one tab of paged live-video lists, picked by the label passed to newInstance; only the
 * third tab lets rows be deleted. A pull-down refresh resets pageNo to 1 and a pull-up load raises
 * it, and both post the tab's type and page to the list endpoint on an AsyncTask whose result
 * either replaces the adapter (page 1) or appends to it. refreshType records which gesture is
 * pending so the matching finish call is made, and stopFailLoad undoes the page bump when a load
 * fails. On resume, a per-type preference flag, when true, is cleared and forces one reload.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterLiveList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.LivelistBean;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayoutNoXScroll;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class LiveListCardFragment extends BaseFragment implements PullToRefreshLayoutNoXScroll.OnRefreshListener, DeletedLiveItemInface {
    /**
     * Argument key under which newInstance stores the tab label that onCreate reads back.
     */
    private static final String  ARG_POSITION = "position";
    @Bind(R.id.lv_live_list)
    ListView lvLiveList;
    private String type;//类型
    @Bind(R.id.refresh_view)
    PullToRefreshLayoutNoXScroll mPullToRefreshView;
    /**
     * Page currently shown: 1 after a refresh, raised by onLoadMore and lowered again by
     * stopFailLoad when that load fails.
     */
    private int pageNo;
    private int refreshType; //刷新类型  1表示刷新，2表示加载更多,0或其他表示无
    /**
     * Total pages from the last successful response; it is 0 until a response arrives, so a
     * pull-up before then is treated as having no more data.
     */
    private int pageCount;
    @Bind(R.id.tv_no_mood)
    TextView tv_no_mood;
    private LivelistBean livelistBean;
    private AdapterLiveList adapterLiveList;
    private String liveType;
    /**
     * Tab labels matched by onCreate; indexes 0, 1 and 2 map to types 2, 3 and 4.
     */
    private String[] itemList = {"直播", "回顾", "我的"};
    /**
     * Passed to each new adapter; only the third tab's lists get delete enabled.
     */
    private boolean isCanDelet;
    /**
     * Uuid handed from deleteLive to the delete task, which reads it on its background thread.
     */
    private String liveVideoUuid;

    /**
     * The label should be one of itemList; any other string falls back in onCreate to the first
     * tab's type.
     */
    public static LiveListCardFragment newInstance(String position) {
        LiveListCardFragment f = new LiveListCardFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void initData() {
        pageNo = 1;
        // Without a network nothing is requested and only a toast is shown, so the list keeps
        // whatever it held.
        if (NetWorkHelper.isNetworkAvailable(getActivity())) {
            mPullToRefreshView.autoRefresh();
        } else {
            AppContext.showToast(getString(R.string.net_access_error));
        }

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance being present.
        liveType = getArguments().getString(ARG_POSITION);
        // Example: itemList[2] gives type "4" with deletion allowed; an unknown label gives type
        // "2", like itemList[0].
        if (itemList[0].equals(liveType)) {
            type = 2 + "";
            isCanDelet = false;
        } else if (itemList[1].equals(liveType)) {
            type = 3 + "";
            isCanDelet = false;
        } else if (itemList[2].equals(liveType)) {
            isCanDelet = true;
            type = 4 + "";
        } else {
            type = 2 + "";
            isCanDelet = false;
        }
    }

    @Override
    public void initView(View view) {
        // Routes the layout's pull-down and pull-up gestures to onRefresh and onLoadMore.
        mPullToRefreshView.setOnRefreshListener(this);

    }

    /**
     * The null check is needed because onDestroyView unbinds the views, and the delete task can
     * finish and call this afterwards.
     */
    public void autoRefreshFroActivity() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.autoRefresh();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_live_list_card;
    }

    @Override
    public void onRefresh(PullToRefreshLayoutNoXScroll pullToRefreshLayout) {
        // A refresh always restarts at page 1; refreshType 1 tells onPostExecute to close the
        // header.
        pageNo = 1;
        refreshType = 1;
        new AsyncLiveListTask().execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayoutNoXScroll pullToRefreshLayout) {
        // Example: with pageNo 2 and pageCount 3, the page becomes 3 and a request starts; at
        // pageNo 3 the footer closes with status 2 and a toast says there is no more.
        if (pageNo < pageCount) {
            refreshType = 2;
            pageNo++;
            new AsyncLiveListTask().execute();
        } else {
            refreshType = 0;
            pullToRefreshLayout.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    @Override
    public void deleteLive(String liveUuid) {
        // An empty uuid returns before the dialog opens, so the dialog is only shown when a task
        // will later hide it.
        if (StringUtils.isEmpty(liveUuid)) {
            return;
        }
        liveVideoUuid = liveUuid;
        showLoadingDialog(getActivity(), getString(R.string.loading));
        new AsyncDeletLiveListTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks whether this tab's list was flagged for a reload.
        refreshAllList();
    }

    /**
     * 删除直播直播
     */
    private class AsyncDeletLiveListTask extends AsyncTask<Void, Void, String> {

        /**
         * Posts the user uuid, ticket and chosen live uuid to the delete endpoint; any exception
         * is printed and null is returned, which onPostExecute reports as a server failure.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String response = null;
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uuid", uuid);
                params.put("ticket", ticket);
                params.put("liveVideoUuid", liveVideoUuid);
                List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                if (!params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        formparams.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }
                response = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead() + getResources().getString(R.string.live_deleteLive),
                        formparams);
                LogUtils.i("直播删除列表提交:" + liveVideoUuid);
                LogUtils.i("直播删除列表返回：" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    Entity entity = JsonUtil.parseBean(result, Entity.class);
                    // Code 1000 reloads the list from page 1 through the pull layout; 1001 shows
                    // the server's message; other codes only close the dialog.
                    if (entity.getCode() == 1000) {
                        autoRefreshFroActivity();
                    } else if (entity.getCode() == 1001) {
                        AppContext.showToast(entity.getMessage());
                    } else if (entity.getCode() == 1004) {
                    }
                } else {
                    AppContext.showToast(getString(R.string.server_failed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every outcome, including a parse exception, so the loading dialog from
            // deleteLive always closes.
            hidDialog();
        }
    }

    /**
     * 获取直播类型列表
     */
    private class AsyncLiveListTask extends AsyncTask<Void, Void, String> {
        /**
         * Sends uuid, ticket, the tab's type and the current pageNo as form fields; pageNo is read
         * on the background thread, so it holds the value set just before execute.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String response = null;
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uuid", uuid);
                params.put("ticket", ticket);
                params.put("type", type);
                params.put("pageNo", pageNo + "");
                List<NameValuePair> formparams = new ArrayList<>();
                if (!params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        formparams.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }
                // A request failure is caught below and yields null, which onPostExecute ends
                // through stopFailLoad.
                response = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead() + getResources().getString(R.string.live_list),
                        formparams);
                LogUtils.i("直播列表提交:type=" + type + ", pageNo=" + pageNo);
                LogUtils.i("直播列表返回：" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    livelistBean = JsonUtil.parselivelistBeanListJson(result);
                    if (livelistBean.getCode() == 1000) {
                        // Kept for the bound check in the next onLoadMore.
                        pageCount = livelistBean.getTotalPages();
                        if (livelistBean.getList().size() >= 0) {
                            // Page 1 replaces the adapter outright, so rows from before a refresh
                            // are dropped; later pages append to the existing adapter.
                            if (pageNo == 1) {
                                if (livelistBean.getList().size() == 0) {
                                    // An empty first page is a successful load: the no-data text
                                    // shows and the header closes with status 0.
                                    tv_no_mood.setVisibility(View.VISIBLE);
                                    adapterLiveList = new AdapterLiveList(getActivity(), livelistBean.getList(), isCanDelet, LiveListCardFragment.this);
                                    lvLiveList.setAdapter(adapterLiveList);
                                    if (refreshType == 1) {
                                        mPullToRefreshView.refreshFinish(0);
                                        refreshType = 0;
                                    }
                                } else {
                                    tv_no_mood.setVisibility(View.GONE);
                                    adapterLiveList = new AdapterLiveList(getActivity(), livelistBean.getList(), isCanDelet, LiveListCardFragment.this);
                                    lvLiveList.setAdapter(adapterLiveList);
                                    if (refreshType == 1) {
                                        mPullToRefreshView.refreshFinish(0);
                                        refreshType = 0;
                                    }
                                }
                            } else {
                                // An empty later page adds nothing but still closes the footer as
                                // a success.
                                if (livelistBean.getList().size() > 0) {
                                    adapterLiveList.addList(livelistBean.getList());
                                    adapterLiveList.notifyDataSetChanged();
                                }
                                if (refreshType == 2) {
                                    mPullToRefreshView.loadmoreFinish(0);
                                    refreshType = 0;
                                }
                            }
                        } else {
                            stopFailLoad();
                        }
                    } else if (livelistBean.getCode() == 1001) {
                        // Code 1001 carries a message for the user; it, 1004 and a null result all
                        // end the pending gesture as a failure.
                        AppContext.showToast(livelistBean.getMessage());
                        stopFailLoad();
                    } else if (livelistBean.getCode() == 1004) {
                        stopFailLoad();
                    }
                } else {
                    stopFailLoad();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every path; when a branch already finished the gesture refreshType is
                // 0 and this does nothing, and when an exception skipped the finish it closes the
                // gesture as failed.
                stopFailLoad();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, so callbacks arriving after this must check them.
        ButterKnife.unbind(this);
    }

    /**
     * 结束未完成的刷新或加载（失败状态）
     */
    private void stopFailLoad() {
        // Example: a failed load of page 3 puts pageNo back to 2, so the next pull-up asks for
        // page 3 again.
        if (refreshType == 2) {
            pageNo--;
        }
        if (mPullToRefreshView != null && refreshType == 1) {
            mPullToRefreshView.refreshFinish(1);
        } else if (mPullToRefreshView != null && refreshType == 2) {
            mPullToRefreshView.loadmoreFinish(1);
        }
        // Reset so a repeated call, such as the one in the finally block, does nothing more.
        refreshType = 0;
    }

    /**
     * 按类型刷新需要更新的列表
     */
    private void refreshAllList() {
        if("1".equals(type)&&PreferenceHelper.readBoolean(getActivity(),"qiyedaxue","isNeedRefushAllList")){
            PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushAllList", false);
            autoRefreshFroActivity();
        }
        // Each tab type has its own preference flag, cleared before the reload, so one raised flag
        // causes a single refresh rather than one on every resume.
        if ("2".equals(type)&&PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedRefushLiveList")) {
            PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushLiveList", false);
            autoRefreshFroActivity();
        }
        if ("3".equals(type)) {//回顾列表刷新
            if (PreferenceHelper.readBoolean(getActivity(),"qiyedaxue","isNeedRefushBackList")) {
                PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushBackList", false);
                autoRefreshFroActivity();
            }
        }else if("4".equals(type)){
            if (PreferenceHelper.readBoolean(getActivity(),"qiyedaxue","isNeedRefushMineLiveList")) {
                PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushMineLiveList", false);
                autoRefreshFroActivity();
            }
        }
    }

}
