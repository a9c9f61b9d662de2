/*
 * Shows a paged list of announcements fetched from the server and opens a detail screen for a
 * tapped row. The pull layout drives onRefresh and onLoadMore, which set pageNo and refreshType
 * and then start AsyncNewsListTask. The task posts the paged request off the main thread, and its
 * onPostExecute merges the page, rebuilds the adapter and closes the matching spinner. refreshType
 * is the shared flag that tells the result handler and stopFailLoad which spinner is open and
 * whether pageNo must be stepped back.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterNewsList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfo;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 公告
 */
public class NewsListActivity extends BaseActivity implements
        PullToRefreshLayout.OnRefreshListener {


    /**
     * Last successful response. After a load-more its notice list holds every page shown so far,
     * and item clicks read their rows from it.
     */
    private LearnPageInfo learnPageInfo;
    private AdapterNewsList adapterNewsList;
    /**
     * Page count reported by the last successful response; onLoadMore compares pageNo against it.
     */
    private int totalPages;
    private int pageNo;
    /**
     * 0 when no request is pending, 1 for a pull refresh, 2 for a load-more; each finish path
     * resets it to 0.
     */
    private int refreshType;

    @Bind(R.id.ll_stduy_recode)
    PullableListView llStduyRecode;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        refreshView.setOnRefreshListener(this);
        setActionBarTitle("公告");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_recode;
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }


    @Override
    protected void back() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always restarts at page 1, and its result then replaces the list instead of
        // extending it.
        pageNo = 1;
        refreshType = 1;
        new AsyncNewsListTask().execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: with totalPages 3, pages 2 and 3 can still be loaded after page 1. At pageNo 3
        // the else branch ends the spinner with code 2 and shows the no-more toast without sending
        // a request.
        if (pageNo < totalPages) {
            refreshType = 2;
            pageNo = ++pageNo;
            new AsyncNewsListTask().execute();
        } else {
            refreshType = 0;
            pullToRefreshLayout.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the pull layout to refresh on every resume, including the first one after the
        // activity is created.
        refreshView.autoRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws rows so that an item whose look count was set to "1" on click shows the change.
        // The adapter stays null until a first page has loaded.
        if (adapterNewsList != null) {
            adapterNewsList.notifyDataSetChanged();
        }
    }

    /**
     * 失败
     */
    private void stopFailLoad() {
        // Closes whichever spinner the pending request opened, using failure code 1, steps a failed
        // load-more's page back, then returns to idle.
        switch (refreshType) {
            case 1:
                refreshView.refreshFinish(1);
                break;
            case 2:
                refreshView.loadmoreFinish(1);
                pageNo--;
                break;
            default:
                break;
        }
        refreshType = 0;
    }

    private final class AsyncNewsListTask extends
            AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the request throws, which onPostExecute treats as a connection
            // failure.
            String getValue = null;
            try {
                Map<String, String> mapLoglcd = new HashMap<String, String>();
                // Credentials come from the "qiyedaxue" preferences, with an empty string when
                // they are not stored.
                mapLoglcd.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""));
                mapLoglcd.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
                mapLoglcd.put("showType", "android");
                // pageNo is read here when the task runs, so onRefresh and onLoadMore must set it
                // before starting the task.
                mapLoglcd.put("pageNo", pageNo + "");
                List<NameValuePair> paramsLogin = new ArrayList<>();
                if (!mapLoglcd.isEmpty()) {
                    for (Map.Entry<String, String> entry : mapLoglcd.entrySet()) {
                        paramsLogin.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }
                // The endpoint is the API head joined with the path held in the noticeList string
                // resource.
                getValue = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead() + getString(R.string.noticeList), paramsLogin);
                LogUtils.d("公告数据返回：" + getValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getValue;
        }

        @Override
        protected void onPostExecute(String resultBack) {
            try {
                if (resultBack != null) {
                    LearnPageInfo pageInfo = JsonUtil.parseHomePage(resultBack);
                    // Only code 1000 counts as success. Any other code shows the server's message
                    // and closes the spinner as failed.
                    if (pageInfo != null && pageInfo.getCode() == 1000) {
                        // A load-more adds its page after the rows already shown.
                        if (refreshType == 2 && pageInfo.getNoticeList() != null) {
                            // Example: page 1 showed 10 rows and page 2 returns 10. The old 10 are
                            // inserted at index 0, giving 20 rows with page 1 first.
                            pageInfo.getNoticeList().addAll(0, learnPageInfo.getNoticeList());
                        }
                        learnPageInfo = pageInfo;
                        totalPages = learnPageInfo.getTotalPages();
                        if (learnPageInfo.getNoticeList() != null && learnPageInfo.getNoticeList().size() > 0) {
                            refreshView.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            // A new adapter is built from the rows kept in learnPageInfo.
                            adapterNewsList = new AdapterNewsList(mContext, learnPageInfo.getNoticeList());
                            llStduyRecode.setAdapter(adapterNewsList);
                            // The listener reads learnPageInfo at click time, so position i
                            // indexes the merged list the adapter was built from.
                            llStduyRecode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Marks the row as viewed locally, then opens
                                    // NoticeDetailActivity with the notice uuid, title and publish
                                    // time that it reads back from the extras.
                                    learnPageInfo.getNoticeList().get(i).setLookCount("1");
                                    Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("noticeUuid", learnPageInfo.getNoticeList().get(i).getUuid());
                                    bundle.putString("title", learnPageInfo.getNoticeList().get(i).getTitle());
                                    bundle.putString("time", learnPageInfo.getNoticeList().get(i).getPublishTime());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else {
                            // An empty or missing list hides the pull layout and shows the no-data
                            // text instead.
                            refreshView.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                        if (refreshType == 1) {
                            refreshView.refreshFinish(0);
                            refreshType = 0;
                        }
                        if (refreshType == 2) {
                            refreshView.loadmoreFinish(0);
                            refreshType = 0;
                        }
                    } else {
                        AppContext.showToast(pageInfo.getMessage());
                        if (refreshType == 2) {
                            refreshView.loadmoreFinish(1);
                            // Stepping pageNo back lets the next load-more request the same page
                            // again. For example, a failed request for page 3 leaves pageNo at 2.
                            pageNo--;
                            refreshType = 0;
                        }
                        if (refreshType == 1) {
                            refreshView.refreshFinish(1);
                            refreshType = 0;
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                    stopFailLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
                stopFailLoad();
            }
        }
    }


}
