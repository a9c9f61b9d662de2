/*
 * Shows the user's feedback entries as a paged pull-to-refresh list and lets entries be deleted. A
 * pull-down (onRefresh) or pull-up (onLoadMore) sets pageNo and refreshType and starts
 * AsyncFeedbackListTask. That task posts uuid, ticket and page, then on the main thread replaces
 * the adapter for page 1 or appends rows for later pages. Last, it ends the refresh view's pending
 * gesture. deleteFeedback stores the id and runs AsyncDeletFeedbackListTask, which calls
 * autoRefresh on success. onResume also calls autoRefresh when the isReshFeedbackList preference
 * is true, then resets the flag.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterFeedbackList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.FeedbcakListData;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayoutNoXScroll;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 意见反馈列表
 */
public class FeedBackListActivity extends BaseActivity  implements PullToRefreshLayoutNoXScroll.OnRefreshListener , DeletedFeedbackItemInface{
    /**
     * 1-based page to request or last shown: refresh sets it to 1, load more adds one, and a
     * failed load more takes it back.
     */
    private int pageNo;
    /**
     * Pending gesture: 0 none, 1 pull-down refresh, 2 load more. It picks refreshFinish or
     * loadmoreFinish and goes back to 0 once the gesture has ended.
     */
    private int refreshType;
    /**
     * totalPage from the last code-1000 response. It starts at 0, so a load more before any
     * success reports no more pages.
     */
    private int pageCount;
    /**
     * Latest list request; results of any earlier request are ignored.
     */
    private AsyncFeedbackListTask feedbackListTask;
    @Bind(R.id.lv_feedback_list)
    PullableListView lvFeedbackList;
    @Bind(R.id.refresh_view)
    PullToRefreshLayoutNoXScroll mPullToRefreshView;
    @Bind(R.id.tv_no_mood)
    TextView tv_no_mood;
    @Bind(R.id.iv_add_feedback)
    ImageView ivAddFeedback;


    /**
     * Id of the entry being deleted, passed from deleteFeedback to the delete task's background
     * thread; it holds only the latest id given.
     */
    private String feedbackUuid;
    /**
     * Replaced on each page-1 result; later pages append to this same instance.
     */
    private AdapterFeedbackList adapterFeedbackList;

    @Override
    public void initView() {
        setActionBarTitle("我的反馈");
        mPullToRefreshView.setOnRefreshListener(this);
    }

    /**
     * Offline, only a toast is shown and no load is started here.
     */
    @Override
    public void initData() {
        pageNo = 1;
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            mPullToRefreshView.autoRefresh();
        } else {
            AppContext.showToast(getString(R.string.net_access_error));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    @OnClick({R.id.iv_add_feedback})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_add_feedback:
                //跳转到新增反馈
                openActivity(AddFeedbackActivity.class);
                break;
        }
    }


    /**
     * Last parsed list response, assigned only in AsyncFeedbackListTask.onPostExecute.
     */
    private FeedbcakListData feedbcakList;

    //删除意见反馈
    @Override
    public void deleteFeedback(String feedbackUuid) {
        // An id that StringUtils.isEmpty rejects returns before any dialog or request.
        if (StringUtils.isEmpty(feedbackUuid)) {
            return;
        }
        this.feedbackUuid = feedbackUuid;
        // The delete task's onPostExecute closes this dialog whatever the outcome.
        showLoadingDialog(getString(R.string.loading));
        new AsyncDeletFeedbackListTask().execute();
    }

    @Override
    public void onRefresh(PullToRefreshLayoutNoXScroll view) {
        // Assigning the field before execute makes this the only task whose result is used; a
        // slower earlier request finds it is no longer current and is dropped.
        pageNo = 1;
        refreshType = 1;
        (feedbackListTask = new AsyncFeedbackListTask()).execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayoutNoXScroll view) {
        // For example, with pageNo 2 and pageCount 3, page 3 is requested; with pageNo 3 and
        // pageCount 3, the gesture ends with status 2 and a no-more toast.
        if (pageNo < pageCount) {
            refreshType = 2;
            pageNo = pageNo + 1;
            (feedbackListTask = new AsyncFeedbackListTask()).execute();
        } else {
            refreshType = 0;
            view.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }

    }

    /**
     * Ends the pending gesture with status 1 and clears refreshType, so a second call does
     * nothing. If load more asked for page 3 and failed, pageNo goes back to 2, and the next
     * pull-up asks for 3 again.
     */
    private void stopFailLoad() {
        if (1 == refreshType) {
            mPullToRefreshView.refreshFinish(1);
        } else if (2 == refreshType) {
            mPullToRefreshView.loadmoreFinish(1);
            // The failed page is requested again on the next load more.
            pageNo = pageNo - 1;
        }
        refreshType = 0;
    }

    //反馈列表
    private class AsyncFeedbackListTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("page", "" + pageNo);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                response = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getResources().getString(R.string.feedback_list), nameValuePairs);
                // The ticket is masked by replacing its "ticket=value" text before logging.
                LogUtils.i("直播列表提交:" + nameValuePairs.toString().replace("ticket=" + ticket, "ticket=***"));
                LogUtils.i("直播列表返回：" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String string) {
            // Results of a task that a newer refresh or load more has replaced are ignored.
            if (this != feedbackListTask) {
                return;
            }
            try {
                LogUtils.i("_ResultWh111:" + AppContext.getInstance().getApiHead() + getString(R.string.feedback_list) + "?uuid=" + uuid + "&ticket=***" + "&page=" + pageNo);
                if (string != null) {
                    feedbcakList = JsonUtil.parseObjectInfo(string, FeedbcakListData.class);
                    // 1000 is success. 1001 shows the server message, 1004 ends quietly, and any
                    // other code falls to the finally block's stopFailLoad.
                    if (feedbcakList.getCode() == 1000) {
                        pageCount = feedbcakList.getTotalPage();
                        if (feedbcakList.getData().size() >= 0) {
                            // Page 1 always gets a fresh adapter, so rows from earlier loads are
                            // dropped, and the empty-list text shows only when no rows came back.
                            if (1 == pageNo) {
                                if (feedbcakList.getData().size() == 0) {
                                    tv_no_mood.setVisibility(View.VISIBLE);
                                    adapterFeedbackList = new AdapterFeedbackList(mContext, feedbcakList.getData(), FeedBackListActivity.this);
                                    lvFeedbackList.setAdapter(adapterFeedbackList);
                                } else {
                                    tv_no_mood.setVisibility(View.GONE);
                                    adapterFeedbackList = new AdapterFeedbackList(mContext, feedbcakList.getData(), FeedBackListActivity.this);
                                    lvFeedbackList.setAdapter(adapterFeedbackList);
                                }
                                if (1 == refreshType) {
                                    mPullToRefreshView.refreshFinish(0);
                                    refreshType = 0;
                                }
                            } else {
                                // Later pages append to the existing adapter and redraw only when
                                // rows arrived.
                                if (feedbcakList.getData().size() > 0) {
                                    adapterFeedbackList.addList(feedbcakList.getData());
                                    adapterFeedbackList.notifyDataSetChanged();
                                }

                                if (2 == refreshType) {
                                    mPullToRefreshView.loadmoreFinish(0);
                                    refreshType = 0;
                                }
                            }
                        } else {
                            if (1 == refreshType) {
                                mPullToRefreshView.refreshFinish(0);
                                refreshType = 0;
                            } else if (2 == refreshType) {
                                mPullToRefreshView.loadmoreFinish(0);
                                refreshType = 0;
                            }
                        }
                    } else if (feedbcakList.getCode() == 1001) {
                        AppContext.showToast(feedbcakList.getMessage());
                        stopFailLoad();
                    }else if (feedbcakList.getCode() == 1004) {
                        stopFailLoad();
                    }
                }else{
                    stopFailLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This also runs after a success, where it does nothing because refreshType was
                // already reset to 0. After a parse exception or an unhandled code, it ends the
                // spinner as a failure.
                stopFailLoad();
            }

        }

    }

    /**
     * Posts uuid, ticket and the stored feedbackUuid to the delete endpoint.
     */
    private class AsyncDeletFeedbackListTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("feedbackUuid", feedbackUuid);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                response = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getResources().getString(R.string.feedback_delete), nameValuePairs);
                LogUtils.i("反馈删除列表提交:" + nameValuePairs.toString().replace("ticket=" + ticket, "ticket=***"));
                LogUtils.i("反馈删除列表返回：" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String c) {
            try {
                if (c != null) {
                    Entity entity = JsonUtil.parseBean(c, Entity.class);
                    // On success, autoRefresh reloads the list, so the deleted row goes. The null
                    // check covers a refresh view that unbind has cleared.
                    if (entity.getCode() == 1000) {
                        //刷新列表
                        if (mPullToRefreshView != null) {
                            mPullToRefreshView.autoRefresh();
                        }
                    } else if (entity.getCode() == 1001) {  //删除失败
                        AppContext.showToast(entity.getMessage());
                    } else if (entity.getCode() == 1004) {

                    }
                } else {
                    // A null response means the request failed or threw in the background.
                    AppContext.showToast(getString(R.string.server_failed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the loading dialog also closes after a parse
            // exception.
            hidDialog();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        //删除或者添加意见反馈回来  刷新列表
        boolean isReshFeedbackList = PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isReshFeedbackList", false);
        // The flag is set to true by AddFeedbackSussActivity whenever it closes. Writing false
        // afterwards limits each setting to one reload.
        if (isReshFeedbackList) {
            if (mPullToRefreshView != null) {
                mPullToRefreshView.autoRefresh();
            }
            PreferenceHelper.write(mContext, "qiyedaxue", "isReshFeedbackList",false);
        }

    }
}
