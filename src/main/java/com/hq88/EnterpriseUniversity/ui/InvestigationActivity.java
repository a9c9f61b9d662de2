/*
 * Shows the answers filled in for one survey question. initData reads the title and the survey and
 * question identifiers from the launching intent, colors parts of the title into the header text,
 * then shows a progress dialog and starts a background POST. The task parses the result into a
 * CompletionInfo. On code 1000 its answer list is placed in the list view through
 * AdapterCompletion; otherwise a toast is shown.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCompletion;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CompletionInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestigationActivity extends BaseActivity {

    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.list_result)
    ListView list_result;

    private AdapterCompletion mAdapterCompletion;
    private String title;//页面title
    private String researchUuid;//调查Uuid
    private String subjectUuid;//调查题目Uuid

    @Override
    public void initView() {
        setActionBarTitle(R.string.investigation_statistics);
    }

    @Override
    public void initData() {
        if(getIntent() != null){
            title = getIntent().getStringExtra("title");
            researchUuid = getIntent().getStringExtra("researchUuid");
            subjectUuid = getIntent().getStringExtra("subjectUuid");
        }
        // Three spans cut the title by position: for a 20-character title, the first color covers
        // indices 0–2, the second 4–13 and the text style 15–19, leaving indices 3 and 14
        // unstyled.
        SpannableStringBuilder style = new SpannableStringBuilder(title);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC535")),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),4,title.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextAppearanceSpan(mContext, R.style.style0), title.length() - 5, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(style);
        // The dialog opened here is closed only at the end of the task's onPostExecute.
        CustomProgressDialog.createDialog(this, null,true);
        new AsyncInvestigationdTask().execute();
    }

    @Override
    public void onClick(View view) {
    }

    private final class AsyncInvestigationdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if the request throws, which onPostExecute reports as a server connection
            // failure.
            String result = null;
            try {
                // uuid and ticket come from the base activity; because a HashMap is iterated, the
                // form fields are posted in no fixed order.
                Map<String,String> map = new HashMap<String, String>();
                map.put("uuid",uuid);
                map.put("ticket",ticket);
                map.put("researchUuid", researchUuid);
                map.put("subjectUuid", subjectUuid);
                List<NameValuePair> params0 = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        params0.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The endpoint is the app's API head followed by the path stored in string
                // resources.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead()+getString(R.string.research_getFillAnswerList), params0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    CompletionInfo info = JsonUtil.parseCompletionInfoJson(result);
                    // Code 1000 is the only response code treated as success here.
                    if (info != null && info.getCode() == 1000) {
                        mAdapterCompletion = new AdapterCompletion(InvestigationActivity.this,info.getAnswerList());
                        list_result.setAdapter(mAdapterCompletion);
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
            // Placed after the try/catch so the dialog closes whether the list loaded, an error
            // toast was shown, or an exception was caught.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_investigation;
    }
}
