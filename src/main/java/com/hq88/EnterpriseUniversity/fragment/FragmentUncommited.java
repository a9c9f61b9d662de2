/*
 * Shows a paged list of surveys fetched ten rows at a time: pull-to-refresh reloads page 1, and
 * load-more appends the next page. pageNo and isUpdata are shared state. Refresh and initData
 * reset them to 1 and false, and load-more sets isUpdata to true and increments pageNo, each
 * before starting AsyncUncommitedTask. onPostExecute then either replaces the adapter or appends
 * to it. After a failed load, a load-more rolls pageNo back, and the matching refresh or load-more
 * indicator is stopped. Tapping an item opens the questionnaire when its status is 1, and the
 * statistics screen otherwise.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterUncommited;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.Data;
import com.hq88.EnterpriseUniversity.bean.UncommitedInfo;
import com.hq88.EnterpriseUniversity.ui.ParticipationQuestionnaireActivity;
import com.hq88.EnterpriseUniversity.ui.StatisticsActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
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
 * 参与调查问卷
 */
public class FragmentUncommited extends BaseFragment {

    /**
     * pageNo is the page last requested, starting at 1; pageCount holds getTotal() from the last
     * successful response and is compared with the adapter's item count to decide whether more can
     * load.
     */
    private int pageNo, pageCount;
    /**
     * True while the running request is a load-more that appends; false for a first-page load that
     * replaces the adapter.
     */
    private boolean isUpdata;
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.iv_uncommited_list)
    ListView iv_uncommited_list;
    /**
     * Created only by a successful first-page response, so it is null before one arrives.
     */
    private AdapterUncommited mAdapterUncommited;
    @Bind(R.id.list_pull_refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    public FragmentUncommited() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_uncommited;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // Resetting to page 1 in replace mode means a reload discards any pages appended earlier.
        pageNo = 1;
        isUpdata = false;
        // The task's onPostExecute runs later on the main thread, so the dialog created next
        // already exists when it is dismissed.
        new AsyncUncommitedTask().execute();
        CustomProgressDialog.createDialog(getActivity(),null,true);
    }

    @Override
    public void onResume() {
        // Every resume reloads page 1 with a progress dialog, so the list reflects surveys
        // answered on other screens.
        super.onResume();
        initData();
    }

    @Override
    public void initListener() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Without a network, no request is made and the refresh indicator is stopped right
                // away.
                if (TDevice.hasInternet()) {
                    pageNo = 1;
                    isUpdata = false;
                    new AsyncUncommitedTask().execute();
                }else{
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishRefresh();
                }
            }
            @Override
            public void loadMore() {
                if (TDevice.hasInternet()) {
                    // mAdapterUncommited is set by a successful first-page response; until
                    // then there is nothing more to load.
                    if (mAdapterUncommited != null && mAdapterUncommited.getCount() < pageCount) {
                        // Example: with a total of 25 and 20 items loaded, pageNo goes from 2 to 3
                        // and the next ten rows are requested.
                        isUpdata = true;
                        pageNo++;
                        new AsyncUncommitedTask().execute();
                    }else{
                        // The one-second delay lets the indicator show before the toast; the null
                        // check covers a fragment unbound during the wait.
                        pullToRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(pullToRefreshLayout != null){
                                    AppContext.showToastShort("没有更多数据了");
                                    pullToRefreshLayout.finishLoadMore();
                                }
                            }
                        },1000);
                    }
                }else{
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishLoadMore();
                }
            }
        });
        iv_uncommited_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item is read from the adapter's list at the same position and
                // cast to Data.
                Data mData=(Data) mAdapterUncommited.getList().get(position);
                if(mData != null) {
                    Intent intent=new Intent();
                    // Status 1 opens the questionnaire with only researchUuid; any other status
                    // opens statistics with the uuid, isAnswer, isPublic and title.
                    if(1 == mData.getStatus()){
                        intent.setClass(getActivity(), ParticipationQuestionnaireActivity.class);
                        intent.putExtra("researchUuid", mData.getUuid());
                        startActivity(intent);
                    }else{
                        intent.setClass(getActivity(), StatisticsActivity.class);
                        intent.putExtra("researchUuid", mData.getUuid());
                        intent.putExtra("isAnswer", mData.getIsAnswer());
                        intent.putExtra("isPublic", mData.getIsPublic());
                        intent.putExtra("title", mData.getTitle());
                        startActivity(intent);
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * 加载参与调查问卷列表
     */
    private final class AsyncUncommitedTask extends AsyncTask<Void,Void,String>{
        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null if the request throws; onPostExecute then only stops the indicator and
            // closes the dialog.
            String uploadResult = null;
            try {
                String url = null;
                Map<String, String> map = new HashMap<String, String>();
                // uuid and ticket are inherited fields; page is pageNo as text, with type fixed at
                // "2" and rows fixed at 10.
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("page", "" + pageNo);
                map.put("type","2");
                map.put("rows","10");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if(!map.isEmpty()){
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // Full URL is the API head from AppContext followed by the research_getList string
                // resource.
                url = AppContext.getInstance().getApiHead() + getString(R.string.research_getList);
                uploadResult = SimpleClient.doPost(url, nameValuePairs);
            }catch (Exception e){
                e.printStackTrace();
            }
            return uploadResult;
        }
        @Override
        protected  void onPostExecute (String result){
            // A null result shows no toast. The dialog is dismissed and the pull indicator stopped.
            boolean loaded = false;
            if(result != null){
                try {
                    if(result != ""){
                        UncommitedInfo uncommitedInfo = JsonUtil.parseUncommitedInfoJson(result);
                        if(uncommitedInfo != null){
                            if(uncommitedInfo.getCode() == 1000){
                                // A null data page shows the blank layout but leaves loaded false,
                                // so the failure block below still rolls back and stops the
                                // indicator.
                                if (uncommitedInfo.getDataPage() != null) {
                                    // Updated on every successful page, so a changed server total
                                    // takes effect on the next load-more.
                                    pageCount = uncommitedInfo.getDataPage().getTotal();
                                    if (isUpdata) {
                                        // Append mode reuses the existing adapter, which the
                                        // first-page load created.
                                        mAdapterUncommited.addList(uncommitedInfo.getDataPage().getData());
                                        mAdapterUncommited.notifyDataSetChanged();
                                        pullToRefreshLayout.finishLoadMore();
                                    } else {
                                        // Replace mode builds a new adapter from this page alone.
                                        mAdapterUncommited = new AdapterUncommited(getActivity(), uncommitedInfo.getDataPage().getData());
                                        iv_uncommited_list.setAdapter(mAdapterUncommited);
                                        pullToRefreshLayout.finishRefresh();
                                    }
                                    // Marks success so the rollback and indicator handling below
                                    // is skipped.
                                    loaded = true;
                                    pullToRefreshLayout.setVisibility(View.VISIBLE);
                                    rl_blank.setVisibility(View.GONE);
                                } else {
                                    pullToRefreshLayout.setVisibility(View.GONE);
                                    rl_blank.setVisibility(View.VISIBLE);
                                }
                            }else {
                                AppContext.showToast(uncommitedInfo.getMessage());
                            }
                        }else{
                            AppContext.showToast("链接服务器失败！");
                        }
                    }else{
                        AppContext.showToast("链接服务器失败！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            }
            // Reached on a null reply, an unparseable reply, a code other than 1000, a null data
            // page or an exception. Example: a failed request for page 3 sets pageNo back to 2, so
            // the next load-more asks for page 3 again.
            if (!loaded) {
                if (isUpdata) {
                    pageNo--;
                }
                // 页面已销毁时 pullToRefreshLayout 已被解绑为 null
                if (pullToRefreshLayout != null) {
                    if (isUpdata) {
                        pullToRefreshLayout.finishLoadMore();
                    } else {
                        pullToRefreshLayout.finishRefresh();
                    }
                }
            }
            // Runs on every path, closing the dialog from initData.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
