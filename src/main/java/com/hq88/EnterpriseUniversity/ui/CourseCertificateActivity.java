/*
 * Shows the user's certificate courses and opens the details screen for a tapped row. Each
 * onResume opens a progress dialog and starts a background task that posts the uuid and ticket to
 * the certificate endpoint. onPostExecute parses the reply, fills the list or shows the blank
 * layout, and dismisses the dialog. The row click handler reads from the adapter that this task
 * creates, so rows can only be tapped after a successful, non-empty load.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCertificateCourse;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CertificateCourseInfo;
import com.hq88.EnterpriseUniversity.bean.CertificateCourseList;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseCertificateActivity extends BaseActivity {

    /**
     * Package-private so the generated binder in the same package can assign these fields
     * directly.
     */
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.lv_certificate_list)
    ListView lv_certificate_list;

    /**
     * Created only in onPostExecute when the reply holds at least one course, and replaced on
     * every successful reload; until then it is null.
     */
    private AdapterCertificateCourse adapter;

    @Override
    public void initView() {
        setActionBarTitle(R.string.certificate_course);

        lv_certificate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's backing list directly, which is valid because the
                // list view has no header rows to offset it.
                CertificateCourseList courseList = (CertificateCourseList) adapter.getList().get(position);
                Intent intent = new Intent();
                intent.setClass(CourseCertificateActivity.this, CourseCertificateDtailsActivity.class);
                // The details screen gets the row's uuid and type under these two extra keys.
                intent.putExtra("certificateUuid", courseList.getUuid());
                intent.putExtra("type", courseList.getType());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refreshes the list every time the screen returns to the foreground,
        // for example after leaving the details screen; onPostExecute closes this dialog.
        CustomProgressDialog.createDialog(this, null, true);
        new AsyncCerticateCourseTask().execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate_course;
    }

    @Override
    public void onClick(View v) {

    }

    private final class AsyncCerticateCourseTask extends AsyncTask<Void, Void, String>{


        @Override
        protected String doInBackground(Void... params) {
            String json = null;
            String path;
            try {
                // Each map entry becomes one name-value pair of the POST body; with a HashMap, the
                // order of the pairs is not fixed.
                Map<String, String> params2 = new HashMap<>();
                params2.put("uuid", uuid);
                params2.put("ticket", ticket);
                List<NameValuePair> list = new ArrayList<>();
                if (!params2.isEmpty()) {
                    Set set = params2.entrySet();
                    for (Object aSet : set) {
                        Map.Entry ma = (Map.Entry) aSet;
                        BasicNameValuePair vp = new BasicNameValuePair((String) ma.getKey(), (String) ma.getValue());
                        list.add(vp);
                    }
                }
                // The full URL is the API head held by AppContext followed by the endpoint path
                // from string resources.
                path = AppContext.getInstance().getApiHead() + getString(R.string.zhengshu_url);
                json = SimpleClient.doPost(path, list);
                LogUtils.i("证书列表提交:" + list.toString());
                LogUtils.i("证书列表返回："+json);
            } catch (Exception e) {
                // Any failure leaves json null, which onPostExecute reports as a connection
                // failure.
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {

            try{
                if(s != null) {
                    CertificateCourseInfo info = JsonUtil.parseCertificateCourseList(s);
                    // Only code 1000 is treated as success; any other code shows the server's
                    // message instead.
                    if(info != null && info.getCode() == 1000){
                        // An empty list swaps the list view for the blank layout, so the user sees
                        // an empty state rather than an empty list.
                        if(info.getList().size() > 0){
                            adapter = new AdapterCertificateCourse(CourseCertificateActivity.this, info.getList());
                            lv_certificate_list.setAdapter(adapter);
                            rl_blank.setVisibility(View.GONE);
                            lv_certificate_list.setVisibility(View.VISIBLE);
                        }else{
                            rl_blank.setVisibility(View.VISIBLE);
                            lv_certificate_list.setVisibility(View.GONE);
                        }
                    }else{
                        AppContext.showToast(info.getMessage());
                    }
                }else{
                    AppContext.showToast("链接服务器失败！");
                }
            }catch(Exception e){
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Runs on every path, so the dialog opened in onResume never stays on screen.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
