/*
 * Shows one study path as an expandable list of stages, each holding courses. initView reads the
 * path name and uuid from the launching intent, which StudyWayListActivity fills under the keys
 * planName and planUuid. initData then wires child clicks and starts AsyncTrainingStageTask. That
 * task posts the uuid, ticket and path uuid in the background, then on the UI thread parses the
 * reply into _info. The adapter and the click listener both index _info by group and child
 * position. A progress dialog opened in initData is closed once the reply has been handled.
 */
package com.hq88.EnterpriseUniversity.ui.studyway;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.StudyWayExpandableAdapter;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.ExaminationInfo;
import com.hq88.EnterpriseUniversity.bean.StudyWayDetail;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.PlanExaminationActivity;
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
 * 培训路径二级列表
 */
public class StudyWayDetailsActivity extends BaseActivity {

    private String planUuid;//计划Uuid
    private String contentUuid;
    /**
     * Parsed reply of the detail request, set in onPostExecute and read by the child click
     * listener, so positions there refer to the same list the adapter shows.
     */
    private StudyWayDetail _info;
    private String planName;///计划name
    @Bind(R.id.rl_blank) RelativeLayout rl_blank;
    @Bind(R.id.expandableListView) ExpandableListView expandableListView;

    @Override
    public void initView() {
        // Without extras both fields stay null; planUuid later becomes the roadUuid form field.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            planName = bundle.getString("planName");
            planUuid = bundle.getString("planUuid");
        }
        setActionBarTitle(planName);
    }

    @Override
    public void initData() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // 只有已开放的阶段才能进入课程
                if (_info.getList().get(groupPosition).getIsOpen() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(StudyWayDetailsActivity.this, CourseDetailActivity.class);
                    intent.putExtra("courseUuid",
                            _info.getList().get(groupPosition).getCourseList().get(childPosition).getCourseUuid());
                    // Whatever type getIsCompany returns, the extra is sent as a String built by
                    // concatenation, e.g. 1 becomes "1".
                    intent.putExtra("isCompany",
                            "" + _info.getList().get(groupPosition).getCourseList().get(childPosition).getIsCompany());
                    openActivity(intent);
                } else {
                    AppContext.showToast("请先完成前面的课程！");
                }
                // Returning false reports the click as not consumed, for both the open and the
                // locked case.
                return false;
            }
        });
        // The dialog opened here stays up until onPostExecute dismisses it after handling the
        // reply, whether the reply succeeded, failed or threw.
        CustomProgressDialog.createDialog(this, null, true);
        new AsyncTrainingStageTask().execute();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_study_way_stage;
    }

    @Override public void onClick(View v) {
    }

    /**
     * 异步获取学习路径详情
     */
    private final class AsyncTrainingStageTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs off the UI thread; any exception from the request is printed and turned into a null
         * result, which onPostExecute reports as a connection failure.
         */
        @Override protected String doInBackground(Void... params) {
            try {
                Map<String, String> texts = new HashMap<String, String>();
                texts.put("uuid", uuid);
                texts.put("ticket", ticket);
                texts.put("roadUuid", planUuid);

                // Form fields are added in HashMap iteration order, not in the order of the put
                // calls above.
                List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                if (!texts.isEmpty()) {
                    for (Map.Entry<String, String> entry : texts.entrySet()) {
                        formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The endpoint is the app's API head joined with the map_detail string resource.
                final String result = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead() + getString(R.string.map_detail), formparams);

                LogUtils.d("学习路径详情返回：" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread. Code 1000 is treated as success; any other code shows the
         * server's message instead.
         */
        @Override protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    _info = JsonUtil.parseObjectInfo(result, StudyWayDetail.class);
                    if (_info != null && _info.getCode() == 1000) {

                        // With stages present, the adapter gets _info itself and the first stage
                        // is opened; with an empty list the blank view replaces the list.
                        if (_info.getList().size() > 0) {
                            expandableListView.setAdapter(new StudyWayExpandableAdapter(StudyWayDetailsActivity.this, _info));
                            if (_info.getList().size() > 0) {
                                expandableListView.expandGroup(0);
                            }
                            rl_blank.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);
                        } else {
                            rl_blank.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);
                        }

                    } else {
                        AppContext.showToast(_info.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                // Parse or view errors also end here and show the same failure toast as a null
                // reply.
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Placed after the try block so the dialog closes on every path through this method.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * 异步获取考试地址
     */
    private final class AsyncExaminationTask extends AsyncTask<Void, Void, String> {

        @Override protected String doInBackground(Void... params) {
            try {
                Map<String, String> texts = new HashMap<String, String>();
                texts.put("uuid", uuid);
                texts.put("ticket", ticket);
                texts.put("roadUuid", planUuid);
                texts.put("contentUuid", contentUuid);

                List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                if (!texts.isEmpty()) {
                    for (Map.Entry<String, String> entry : texts.entrySet()) {
                        formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                final String result = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead() + getString(R.string.projectplan_doInExamGetUrl),
                        formparams);
                LogUtils.e("===================================================", result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    ExaminationInfo info = JsonUtil.parseExaminationInfo(result);
                    if (info != null && info.getCode() == 1000) {
                        Intent intent = new Intent();
                        intent.setClass(StudyWayDetailsActivity.this, PlanExaminationActivity.class);
                        intent.putExtra("url", info.getExamUrl());
                        openActivity(intent);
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
}
