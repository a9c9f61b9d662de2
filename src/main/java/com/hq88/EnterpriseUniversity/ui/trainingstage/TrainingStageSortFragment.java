/*
 * Shows a training plan's content as an expandable list of groups, optionally filtered by content
 * form, and sends a tapped item to the screen for its form. initData and setContentForm both call
 * getProjectplan. It posts the plan and the filter, refills the host activity's tabs, and splits
 * the items into one leading ungrouped group plus one group per run of equal group ids. The result
 * goes into mPlanListDetails, which both the adapter and the click handler read. A tap opens a
 * course, a detail page, a survey or a homework page, or it fetches an exam link through
 * AsyncExaminationTask. For a sign-in item it checks the sign-in window, then asks for the camera
 * and opens the QR scanner.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.ExpandableAdapter;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.ExaminationInfo;
import com.hq88.EnterpriseUniversity.bean.PlanListDetailsInfo;
import com.hq88.EnterpriseUniversity.bean.PlanStageListInfo;
import com.hq88.EnterpriseUniversity.bean.StageList;
import com.hq88.EnterpriseUniversity.bean.TrainPlanStageList;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.PlanExaminationActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.zxing.android.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 项目阶段内容列表，可按内容类型筛选
 */
@RuntimePermissions
public class TrainingStageSortFragment extends BaseFragment {

    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    /**
     * getProjectplan writes this and the click handler reads it. Clicked group and child positions
     * index straight into its stage list. That holds because the adapter is built from this same
     * object.
     */
    private PlanListDetailsInfo mPlanListDetails; //学习计划
    private String planUuid;//计划Uuid
    /**
     * Each child click sets this before any exam task starts, because AsyncExaminationTask reads
     * the field itself rather than a copy.
     */
    private String contentUuid;//内容Uuid

    @Bind(R.id.blank_tv)
    TextView mBlankTv;

    /**
     * Stores the plan id in the arguments bundle, so it survives fragment recreation. onCreate
     * reads it back under the same key.
     */
    public static TrainingStageSortFragment newInstance(String planUuid) {
        TrainingStageSortFragment fragment = new TrainingStageSortFragment();
        Bundle args = new Bundle();
        args.putString("planUuid", planUuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_training_stage_sort;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, planUuid stays null.
        if (getArguments() != null) {
            planUuid = getArguments().getString("planUuid");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Only child rows react; each branch below is picked by the tapped item's content form.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions map directly into mPlanListDetails, so getProjectplan must have filled
                // it before any child can be clicked. A content form that matches no branch does
                // nothing.
                TrainPlanStageList childDetails = mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition);
                contentUuid = childDetails.getUuid();
                Intent intent = new Intent();
                if (childDetails.getContentForm().equals("a")) {//课程
                    intent.setClass(getContext(), CourseDetailActivity.class);
                    intent.putExtra("courseUuid", childDetails.getCourseUuid());
                    // isCompany is passed as a string by concatenating it with an empty string.
                    intent.putExtra("isCompany", childDetails.getIsCompany() + "");
                    openActivity(intent);
                } else if (childDetails.getContentForm().equals("b")) {
                    intent.setClass(getContext(), TrainingPlanDetailsActivity.class);
                    intent.putExtra("contentUuid", contentUuid);
                    openActivity(intent);
                } else if (childDetails.getContentForm().equals("c") || childDetails.getContentForm().equals("k")) {
                    CustomProgressDialog.createDialog(getContext(), null, true);
                    new AsyncExaminationTask(childDetails.getContentForm()).execute();
                } else if (childDetails.getContentForm().equals("d")) {//调研
                    intent.setClass(getContext(), PlanExaminationActivity.class);
                    // The survey page takes the item's course id as the research id, plus the
                    // inherited user uuid.
                    String url = "https://www.learning-portal.example/common/researchstu/gotoResearch?researchUuid=" + childDetails.getCourseUuid() + "&userUuid=" + uuid;
                    intent.putExtra("url", url);
                    intent.putExtra("type", childDetails.getContentForm());
                    intent.putExtra("researchUuid", childDetails.getCourseUuid());
                    openActivity(intent);
                } else if (childDetails.getContentForm().equals("e")) {//签到
                    // Sign-in items open nothing directly. checkSignTime decides from the current
                    // time whether the scanner may start.
                    checkSignTime(childDetails);
                } else if (childDetails.getContentForm().equals("f")) {//作业
                    intent.setClass(getContext(), PlanExaminationActivity.class);
                    // The homework page takes the item's course id as the homework id, plus the
                    // inherited user uuid.
                    String url = "https://www.learning-portal.example/common/homework/getAnswer?homeworkUuid=" + childDetails.getCourseUuid() + "&userUuid=" + uuid;
                    intent.putExtra("url", url);
                    intent.putExtra("type", childDetails.getContentForm());
                    openActivity(intent);
                }
                // Returning false reports the click as not consumed to the ExpandableListView.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Created before the first fetch so that onResponse has an object to store the built
        // groups in.
        mPlanListDetails = new PlanListDetailsInfo();
        // An empty content form asks the server for items of every form.
        getProjectplan("");
    }

    /**
     * 切换tab后的刷新
     */
    public void setContentForm(String content) {
        // The all tab is sent as an empty filter, the same as the first load. content must be
        // non-null here.
        if (content.equals("all")) {
            content = "";
        }
        getProjectplan(content);
    }

    //异步获取考试地址
    private final class AsyncExaminationTask extends AsyncTask<Void, Void, String> {
        /**
         * The form sent to the exam endpoint, either c or k from the click handler.
         */
        private String contentForm;

        public AsyncExaminationTask(String contentForm) {
            this.contentForm = contentForm;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null if building or posting the request throws. onPostExecute reports that as
            // a connection failure.
            String jsonStr = null;
            try {
                // Sends the inherited uuid and ticket together with the plan, the last clicked
                // contentUuid and the form.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("projectPlanUuid", planUuid);
                paramsMap.put("contentUuid", contentUuid);
                paramsMap.put("contentForm", contentForm);
                List<BasicNameValuePair> params = new ArrayList<>();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                // The endpoint is the app's API head followed by a path from string resources.
                jsonStr = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.projectplan_doInExamGetUrl), params);
                LogUtils.e("===================================================加载考试地址", jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    ExaminationInfo examInfo = JsonUtil.parseExaminationInfo(result);
                    // Code 1000 counts as success, and only then is the returned exam URL opened.
                    if (examInfo != null && examInfo.getCode() == 1000) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PlanExaminationActivity.class);
                        intent.putExtra("url", examInfo.getExamUrl());
                        openActivity(intent);
                    } else {
                        AppContext.showToast(examInfo.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Placed after the try, so the dialog closes on success, server error and exception
            // alike.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    //检查签到时间
    private void checkSignTime(TrainPlanStageList childDetails) {
        // Null input leaves the screen unchanged.
        if (childDetails == null) {
            return;
        }
        // Now is formatted to minute precision, the same pattern used for signLateTime, so every
        // comparison below works in whole minutes.
        String current = StringUtils.getDataTime("yyyy-MM-dd HH:mm");
        int lateTime = childDetails.getLateTime();//迟到时间
        String signInStartTime = childDetails.getStartTime();//签到开始时间
        String signInEndTime = childDetails.getEndTime();
        String signOutStartTime = childDetails.getSignOutStartTime();//签退开始时间
        String signOutEndTime = childDetails.getSignOutEndTime();//签退结束时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // lateTime is in minutes and is added to the sign-in end. For an end of 09:00 and lateTime
        // 10, signLateTime is 09:10.
        String signLateTime = format.format(new Date(StringUtils.getDateLong(signInEndTime) + lateTime * 60 * 1000));
        //======================================================================计算时间间隔========================================
        if (StringUtils.calDateDifferent(current, signInStartTime) < 0) {//当前时间在签到开始时间之前
            // The branches run in order and the first match wins. Take sign-in from 08:30 to
            // 09:00, lateTime 10, and sign-out from 17:00 to 17:30. A tap at 08:00 lands here.
            // 08:45 or 09:10 opens the scanner. 12:00 says sign-out has not started. 17:15 opens
            // the scanner, and 18:00 says sign-out has ended. With no sign-out start, any time
            // after 09:10 says sign-in has ended.
            AppContext.showToast("签到未开始！");
        } else if (StringUtils.calDateDifferent(current, signInStartTime) >= 0 && StringUtils.calDateDifferent(current, signLateTime) <= 0) {
            //当前时间不早于签到开始时间 并且 不晚于签到结束时间加迟到时间
            //=======================================6.0动态获取照相机权限=========================================
            TrainingStageSortFragmentPermissionsDispatcher.NeedsPermissionForCameraWithCheck(this);
        } else if (StringUtils.isEmpty(signOutStartTime)) {
            //签退开始时间为空，无法签退
            AppContext.showToast("签到已结束！");
        } else if (!StringUtils.isEmpty(signOutStartTime)) {
            // Reached only once the sign-in window, including lateness, has passed and a sign-out
            // start exists. Sign-out uses the same camera path as sign-in.
            if ((StringUtils.calDateDifferent(current, signLateTime) > 0 && StringUtils.calDateDifferent(current, signOutStartTime) < 0)) {
                //当前时间大于 签到结束时间加迟到时间 并且 小于签退开始时间
                AppContext.showToast("签退未开始！");
            } else if (StringUtils.calDateDifferent(current, signOutStartTime) >= 0 && StringUtils.calDateDifferent(current, signOutEndTime) <= 0) {
                //当前时间不早于签退开始时间并且不晚于签退结束时间
                //=======================================6.0动态获取照相机权限=========================================
                TrainingStageSortFragmentPermissionsDispatcher.NeedsPermissionForCameraWithCheck(this);
            } else if (StringUtils.calDateDifferent(current, signOutEndTime) > 0) {
                AppContext.showToast("签退已结束！");
            }
        }
    }

    /***
     * 获取学习计划详情
     */
    private void getProjectplan(final String keyword) {
        // The dialog opened here is dismissed in both onError and onResponse.
        CustomProgressDialog.createDialog(getContext(), null, true);
        // keyword is sent as contentForm, and an empty keyword returns every form.
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.projectplan_contentList))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("projectPlanUuid", planUuid)
                .addParams("contentForm", keyword)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                AppContext.showToast("链接服务器失败！");
                CustomProgressDialog.dismissProgressDialog();
            }

            @Override
            public void onResponse(String result, int id) {
                try {
                    if (result != null) {
                        PlanStageListInfo resultInfo = JsonUtil.parsePlanStageListInfo(result);
                        // Code 1000 means success. The host must be a TrainingStageActivity,
                        // because every load pushes the response's content types to it as tabs,
                        // including filtered reloads.
                        if (resultInfo != null && resultInfo.getCode() == 1000) {
                            ((TrainingStageActivity) getActivity()).initContentType(resultInfo.getContentType());//填充tab
                            // Items with a null or empty group id keep their order in one leading
                            // group that has no stage name. All other items go through the run
                            // grouping below.
                            if (resultInfo.getStageList().size() > 0) {
                                List<TrainPlanStageList> emptyList = new ArrayList<>();//无分组的内容列表
                                List<TrainPlanStageList> groupisList = new ArrayList<>();//有分组的阶段列表
                                for (TrainPlanStageList stageList : resultInfo.getStageList()) {
                                    if (stageList.getGroupUuid() == null || stageList.getGroupUuid().equals("")) {
                                        emptyList.add(stageList);
                                    } else {
                                        groupisList.add(stageList);
                                    }
                                }

                                List<StageList> stageLists = new ArrayList<>();
                                if (emptyList.size() > 0) {//无分组的内容放在第一组
                                    StageList stage = new StageList();
                                    stage.setChiledList(emptyList);
                                    stageLists.add(stage);
                                }
                                List<TrainPlanStageList> tempList = null;//缓存相同分组的列表
                                // Items are grouped by runs of equal group ids. For ids G1, G1,
                                // G2: at i=0 the next id matches, so the run is [x0]. At i=1 the
                                // next id differs, so stage G1 gets [x0, x1]. At i=2, the last
                                // item, stage G2 gets [x2].
                                for (int i = 0; i < groupisList.size(); i++) {
                                    // The last item always closes the current run, whether it
                                    // extends earlier items or stands alone.
                                    if (i + 1 == groupisList.size()) {//最后一个数据
                                        if (tempList == null)
                                            tempList = new ArrayList<>();
                                        tempList.add(groupisList.get(i));
                                        StageList stage = new StageList();
                                        stage.setStageName(tempList.get(0).getGroupName());
                                        stage.setChiledList(tempList);
                                        stageLists.add(stage);
                                        tempList = null;
                                    } else {
                                        // Only neighbours are compared, so a group's items must
                                        // arrive adjacent to share one stage. A group interrupted
                                        // by another shows up as a second stage. The group id is
                                        // non-null here, because null and empty ids went to
                                        // emptyList.
                                        if (groupisList.get(i).getGroupUuid().equals(groupisList.get(i + 1).getGroupUuid())) {//相邻两个数据分组相同
                                            if (tempList == null)
                                                tempList = new ArrayList<>();
                                            tempList.add(groupisList.get(i));
                                        } else {
                                            if (tempList == null)
                                                tempList = new ArrayList<>();
                                            tempList.add(groupisList.get(i));
                                            StageList stage = new StageList();
                                            stage.setStageName(tempList.get(0).getGroupName());
                                            stage.setChiledList(tempList);
                                            stageLists.add(stage);
                                            // Starts the next run empty, so the null checks above
                                            // matter only for the first item.
                                            tempList = new ArrayList<>();
                                        }
                                    }
                                }
                                // Replaces the whole stage list, so the positions used by the
                                // click handler match the new adapter.
                                mPlanListDetails.setStageList(stageLists);
                                expandableListView.setAdapter(new ExpandableAdapter(getContext(), mPlanListDetails));
                                if (stageLists.size() > 0) {
                                    expandableListView.expandGroup(0);//展开第一组
                                }
                                rl_blank.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.VISIBLE);
                            } else {//学习内容为空
                                rl_blank.setVisibility(View.VISIBLE);
                                expandableListView.setVisibility(View.GONE);
                                // The blank message names the filtered type through the host. If
                                // typeToStr returns empty, the text keeps its previous value.
                                String typeName = ((TrainingStageActivity) getActivity()).typeToStr(keyword);
                                if (!TextUtils.isEmpty(typeName)) {
                                    mBlankTv.setText("很抱歉，" + typeName + "还未设置内容");
                                }
                            }
                        } else {
                            // When parsing yields null, getMessage throws here and the catch below
                            // shows the connection failure toast instead.
                            AppContext.showToast(resultInfo.getMessage());
                        }
                    } else {
                        AppContext.showToast("链接服务器失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
                // Runs after every outcome of onResponse, including exceptions caught above.
                CustomProgressDialog.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to the dispatcher, which acts only on its own camera request code.
        TrainingStageSortFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 需要权限时回调
     **/
    @NeedsPermission(Manifest.permission.CAMERA)
    void NeedsPermissionForCamera() {
        // Opens the bundled scanner with the standard scan action, limited to QR codes. It is
        // reached only once camera permission is held or has just been granted.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        startActivity(intent);
    }

    /**
     * 拒绝权限申请时是否需要显示一些说明
     **/
    @OnShowRationale(Manifest.permission.CAMERA)
    void OnShowRationaleForCamera(final PermissionRequest request) {
        // Shown when the system says an explanation is due. The request continues or ends from the
        // dialog's buttons.
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    /**
     * 拒绝权限时执行动作
     **/
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void OnPermissionDeniedForCamera() {
        AppContext.showToast(R.string.permission_camera_denied);
    }


    /**
     * 拒绝权限以后点击不再提示时执行
     **/
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void OnNeverAskAgainForCamera() {
        AppContext.showToast(R.string.permission_camera_never_askagain);
    }

    /**
     * 显示权限说明对话框
     **/
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog can't be cancelled, so the pending request ends only through Allow, which
        // asks the system again, or Deny, which reports the denial.
        new AlertDialog.Builder(mContext)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }
}
