/*
 * Shows one exam list, either participated or not-participated exams, with pull-down refresh and
 * pull-up paging. A pull-down resets to page 1 and a pull-up moves to the next page. Both start an
 * AsyncExamListTask, which posts the query off the main thread and handles the reply on it.
 * pageNo, pageCount and refreshType are shared by the callbacks, the task and stopFailLoad.
 * refreshType records which gesture is pending, so the right indicator is finished and a failed
 * page step can be undone.
 */
package com.hq88.EnterpriseUniversity.ui.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.ExamListBean;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 卡片列表
 */
public class ExamListCardFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String ARG_POSITION = "position";
    private String examType;
    private int type;//1:未参与   3:已参与

    @Bind(R.id.refresh_view)
    PullToRefreshLayout mPullToRefreshView;
    @Bind(R.id.lv_live_list)
    ListView lvLiveList;
    @Bind(R.id.tv_no_date)
    TextView tv_no_date;

    /**
     * Page currently requested, counted from 1 and sent as the page parameter.
     */
    private int pageNo;
    /**
     * Total pages from the last successful reply. It is 0 until then, so a pull-up before any
     * reply takes the no-more branch.
     */
    private int pageCount;
    private ExamListBean examListBean;
    private AdapterExamList adapterExamList;
    private String[] itemList = {"已参与", "未参与"};//3:已参与 1:未参与
    private int refreshType;///刷新方式 0:不刷新  1:下拉刷新   2:上拉加载更多

    /**
     * The argument is a tab title, not a number; onCreate turns it into the request type.
     */
    public static ExamListCardFragment newInstance(String position) {
        ExamListCardFragment f = new ExamListCardFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examType = getArguments().getString(ARG_POSITION);

        // 已参与 gives type 3 and 未参与 gives type 1. Any other title leaves type at 0, which is still
        // sent as dataType.
        if (itemList[0].equals(examType)) {
            type = 3;
        } else if (itemList[1].equals(examType)) {
            type = 1;
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_exam_list_card;
    }

    @Override
    public void initView(View view) {
        mPullToRefreshView.setOnRefreshListener(this);
    }

    public void autoRefreshFroActivity() {
        // The layout is null once the view has been unbound, so calls after onDestroyView are
        // ignored.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.autoRefresh();
        }
    }

    @Override
    public void initData() {
        // Sets page 1 before asking the layout to refresh; without a network only a toast is shown
        // and no request is made.
        pageNo = 1;
        if (NetWorkHelper.isNetworkAvailable(getActivity())) {
            mPullToRefreshView.autoRefresh();
        } else {
            AppContext.showToast(getString(R.string.net_access_error));
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageNo = 1;
        refreshType = 1;
        new AsyncExamListTask().execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // For example, with pageCount 3, a pull-up from page 2 asks for page 3. From page 3 it
        // reports no more data and finishes the pull-up with code 2.
        if (pageNo < pageCount) {
            refreshType = 2;
            // pageNo advances before the request; stopFailLoad steps it back after a failed load.
            pageNo += 1;
            new AsyncExamListTask().execute();
        } else {
            refreshType = 0;
            // 没有更多数据
            pullToRefreshLayout.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAllList();
    }

    private void refreshAllList() {
        if ("1".equals(type)) {
            if (PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedRefushAllList")) {
                PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushAllList", false);
                autoRefreshFroActivity();
            }
        }

        if ("2".equals(type)) {
            if (PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedRefushLiveList")) {
                PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushLiveList", false);
                autoRefreshFroActivity();
            }
        }

        if ("3".equals(type)) {
            if (PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedRefushBackList")) {
                PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushBackList", false);
                autoRefreshFroActivity();
            }
        }

        if ("4".equals(type)) {
            if (PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedRefushMineLiveList")) {
                PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushMineLiveList", false);
                autoRefreshFroActivity();
            }
        }
    }

    private class AsyncExamListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // Posts uuid, ticket, dataType, page and a fixed page size of 20 as form fields.
                // Any exception leaves result null, which onPostExecute treats as a failure.
                String urlname = AppContext.getInstance().getApiHead() + getResources().getString(R.string.exam_getExamList);
                HashMap<String, String> parms = new HashMap<String, String>();
                parms.put("uuid", uuid);
                parms.put("ticket", ticket);
                parms.put("dataType", type + "");
                parms.put("page", pageNo + "");
                parms.put("rows", "20");
                List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
                if (!parms.isEmpty()) {
                    for (Map.Entry<String, String> entry : parms.entrySet()) {
                        nameValues.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(urlname, nameValues);
                LogUtils.i("考试列表提交:dataType=" + type + ", page=" + pageNo);
                LogUtils.i("考试列表返回：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    examListBean = JsonUtil.parseObjectInfo(result, ExamListBean.class);
                    // Code 1000 is success. 1001 shows the server message and fails, 1004 fails
                    // silently, and other codes go straight to the finally block.
                    if (examListBean.getCode() == 1000) {
                        pageCount = examListBean.getTotalPages();
                        if (examListBean.getList().size() >= 0) {
                            // Page 1 builds a new adapter, replacing the rows shown before, and
                            // shows the empty label when that page has no items.
                            if (pageNo == 1) {//初始化
                                if (examListBean.getList().size() == 0) {
                                    tv_no_date.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_date.setVisibility(View.GONE);
                                }
                                adapterExamList = new AdapterExamList(getActivity(), examListBean.getList(), type);
                                lvLiveList.setAdapter(adapterExamList);

                                if (refreshType == 1) {//下拉刷新
                                    mPullToRefreshView.refreshFinish(0);
                                    refreshType = 0;
                                }

                            } else {//加载更多
                                // Later pages append to the existing adapter. That adapter exists
                                // because page 1 must have loaded before pageCount could allow a
                                // later page.
                                if (examListBean.getList().size() > 0) {
                                    adapterExamList.addList(examListBean.getList());
                                    adapterExamList.notifyDataSetChanged();
                                }

                                if (refreshType == 2) {//上拉加载更多
                                    refreshType = 0;
                                    mPullToRefreshView.loadmoreFinish(0);
                                }
                            }

                        } else {
                            stopFailLoad();
                        }
                    } else if (examListBean.getCode() == 1001) {
                        AppContext.showToast(examListBean.getMessage());
                        stopFailLoad();
                    } else if (examListBean.getCode() == 1004) {
                        stopFailLoad();
                    }
                } else {
                    stopFailLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every outcome, including parse errors and unknown codes, so the
                // indicator always stops. After a success, or after a failure branch already
                // called it, refreshType is 0 and this call changes nothing.
                stopFailLoad();
            }
        }
    }

    /**
     * Finishes the pending gesture with code 1. For example, a failed pull-up from page 2 to page
     * 3 sets pageNo back to 2, so the next pull-up asks for page 3 again. Resetting refreshType
     * makes repeat calls harmless.
     */
    private void stopFailLoad() {
        if (mPullToRefreshView == null) {
            return;
        }
        if (refreshType == 1) {//下拉刷新
            mPullToRefreshView.refreshFinish(1);
        } else if (refreshType == 2) {//上拉加载更多
            pageNo -= 1;
            mPullToRefreshView.loadmoreFinish(1);
        }
        refreshType = 0;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the null checks in stopFailLoad and autoRefreshFroActivity rely
        // on this when a task finishes after the view is gone.
        ButterKnife.unbind(this);
    }
}
