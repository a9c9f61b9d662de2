/*
 * Shows one certificate's name, status, required and completed course counts and its course grid,
 * and opens CourseDetailActivity for a tapped course. initView reads the extras, sets the title
 * and wires the grid to an adapter over courseList. Every onResume shows a progress dialog and
 * starts AsyncCertificateDetailsTask. Its onPostExecute either fills the screen through
 * showDetails, triggers a re-login that secondaryAction(0) follows with a repeat request, or shows
 * an error, and it always dismisses the dialog at the end.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourse;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CertificateCourseDtailsInfo;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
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
 * 证书课程详情：一个证书的名称、状态、需修/已修门数和它包含的课程，点击课程进入课程详情。
 * extra "certificateUuid"、"type"（"1" 岗位证书，其他资质证书），来自证书列表和首页今日学习。
 */
public class CourseCertificateDtailsActivity extends BaseActivity {

    @Bind(R.id.tv_certicate_name)
    TextView tv_certicate_name;
    @Bind(R.id.tv_certicate_state)
    TextView tv_certicate_state;
    @Bind(R.id.tv_certicate_need_score)
    TextView tv_certicate_need_score;
    @Bind(R.id.tv_certicate_true_score)
    TextView tv_certicate_true_score;
    @Bind(R.id.gv_certificate_course)
    GridView gv_certificate_course;

    private String certificateUuid;
    private String type;
    private AdapterCourse mAdapterCourse;
    /**
     * Handed to AdapterCourse once in initView and afterwards only cleared and refilled, never
     * reassigned, so the adapter and this activity keep working on the same list object.
     */
    private List<CourseInfo> courseList = new ArrayList<CourseInfo>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate_course_details;
    }

    @Override
    public void initView() {
        // Either extra may be absent. A null type gets the qualification-certificate title below
        // and is still put into the request parameters.
        if (getIntent() != null) {
            certificateUuid = getIntent().getStringExtra("certificateUuid");
            type = getIntent().getStringExtra("type");
        }
        // 与证书列表的分组一致：type "1" 为岗位证书，其他为资质证书
        if ("1".equals(type)) {
            setActionBarTitle("岗位证书");
        } else {
            setActionBarTitle("资质证书");
        }

        mAdapterCourse = new AdapterCourse(this, courseList, AdapterCourse.COURSE_ITEM_TYPE_CERTIFICATE);
        gv_certificate_course.setAdapter(mAdapterCourse);
        gv_certificate_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表为空时显示的是占位行
                if (position >= courseList.size()) {
                    return;
                }
                CourseInfo info = courseList.get(position);
                Intent intent = new Intent();
                intent.setClass(CourseCertificateDtailsActivity.this, CourseDetailActivity.class);
                // Concatenating with "" passes isCompany as a String whatever its type, e.g. 1
                // becomes "1".
                intent.putExtra("courseUuid", info.getCourseUuid());
                intent.putExtra("isCompany", info.getIsCompany() + "");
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
        // 每次回到本页都重新加载，学完课程后已修门数和完成标记随之更新
        CustomProgressDialog.createDialog(this, null, true);
        new AsyncCertificateDetailsTask().execute();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 重新登录后再次请求
     */
    @Override
    protected int secondaryAction(int flag) {
        // Case 0 matches the flag given to secondaryLogin(0) in onPostExecute; any other flag goes
        // only to the base class.
        switch (flag) {
            case 0:
                CustomProgressDialog.createDialog(this, null, true);
                new AsyncCertificateDetailsTask().execute();
                break;
        }
        return super.secondaryAction(flag);
    }

    /**
     * Anything other than "0" or "1", including a null status, lands in the primary-colour branch.
     */
    private void showDetails(CertificateCourseDtailsInfo info) {
        tv_certicate_name.setText(info.getName());
        // 状态与证书列表一致："0" 未报考不显示状态，"1" 已获取，其他 报考中
        if ("0".equals(info.getStatus())) {
            tv_certicate_state.setVisibility(View.GONE);
        } else if ("1".equals(info.getStatus())) {
            tv_certicate_state.setVisibility(View.VISIBLE);
            tv_certicate_state.setTextColor(ContextCompat.getColor(mContext, R.color.search_hint_color));
            tv_certicate_state.setText("已获取");
        } else {
            tv_certicate_state.setVisibility(View.VISIBLE);
            tv_certicate_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            tv_certicate_state.setText("报考中");
        }
        tv_certicate_need_score.setText("需修：" + info.getTotalCredits() + " 门");
        tv_certicate_true_score.setText("已修：" + info.getCompletedCredits() + " 门");

        // Cleared first so that a reload replaces the courses rather than appending to them. A
        // null list leaves courseList empty, the case the click handler's size check guards.
        courseList.clear();
        if (info.getList() != null) {
            courseList.addAll(info.getList());
        }
        mAdapterCourse.notifyDataSetChanged();
    }

    /**
     * 请求证书详情及其课程
     */
    private final class AsyncCertificateDetailsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String json = null;
            try {
                // Entries come out of the HashMap in its own iteration order, not insertion order,
                // so the POST pairs have no fixed order; uuid and ticket are fields of the base
                // class.
                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("uuid", uuid);
                params2.put("ticket", ticket);
                params2.put("certificateUuid", certificateUuid);
                params2.put("type", type);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : params2.entrySet()) {
                    list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                // Any exception here, network failure included, leaves json null, which
                // onPostExecute reports as a failed connection.
                json = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.zhengshu_detail_url), list);
                LogUtils.i("证书详情返回：" + json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (s != null) {
                    CertificateCourseDtailsInfo info = JsonUtil.parseCertificateCourseDtailsInfo(s);
                    // Code 1000 means success and 1004 triggers a re-login; any other parsed code
                    // shows the server's message.
                    if (info != null && info.getCode() == 1000) {
                        showDetails(info);
                    } else if (info != null && info.getCode() == 1004) {
                        // secondaryLoginTimes caps the retries at five. Once the cap is reached, a
                        // 1004 reply only closes the dialog and shows nothing.
                        if (secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        }
                    } else if (info != null) {
                        AppContext.showToast(info.getMessage());
                    } else {
                        AppContext.showToast("链接服务器失败！");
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
}
