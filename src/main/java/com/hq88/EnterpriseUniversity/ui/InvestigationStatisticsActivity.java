/*
 * Shows statistics for one survey. initView reads the survey identifier and title from the intent,
 * uses the title for the action bar and looks up the RecyclerView; initData then opens a progress
 * dialog and starts a background POST. The response is parsed into an InvertigationInfo. On code
 * 1000 it is handed whole to AdapterInvertigation along with the title and survey identifier, and
 * the RecyclerView gets a vertical linear layout and that adapter. Any other outcome shows a
 * toast, and the dialog closes afterward in all cases.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterInvertigation;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.InvertigationInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调查统计
 *
 */
public class InvestigationStatisticsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AdapterInvertigation mInvertigationAdapter;
    private String researchUuid;
    private String title;

    @Override
    public void initView() {
        // Extras are read in initView since the title is used immediately for the action bar
        // below.
        if(getIntent() != null){
            researchUuid = getIntent().getStringExtra("researchUuid");
            title = getIntent().getStringExtra("title");
        }
        setActionBarTitle(title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {
        CustomProgressDialog.createDialog(this, null,true);
        new AsyncInvestigationdTask().execute();
    }

    @Override
    public void onClick(View view) {
    }

    private final class AsyncInvestigationdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Null on any request exception, reported later as a server connection failure.
            String result = null;
            try {
                // Only the base activity's uuid and ticket plus the survey identifier are sent;
                // HashMap iteration leaves their order unspecified.
                Map<String,String> map = new HashMap<String, String>();
                map.put("uuid",uuid);
                map.put("ticket",ticket);
                map.put("researchUuid", researchUuid);
                List<NameValuePair> params0 = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        params0.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead()+getString(R.string.research_stuStatistics), params0);
                LogUtils.d("调查统计："+result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {

                    InvertigationInfo info = JsonUtil.parseInvertigationInfoJson(result);
                    if (info != null && info.getCode() == 1000) {

                        mInvertigationAdapter = new AdapterInvertigation(InvestigationStatisticsActivity.this,info);
                        // The title and survey identifier are passed on to the adapter alongside
                        // the parsed data.
                        mInvertigationAdapter.setTitle(title);
                        mInvertigationAdapter.setResearchUuid(researchUuid);
                        // The layout manager is created from the RecyclerView's own context and
                        // set before the adapter.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(mInvertigationAdapter);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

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
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_investigation_statistics;
    }
}
