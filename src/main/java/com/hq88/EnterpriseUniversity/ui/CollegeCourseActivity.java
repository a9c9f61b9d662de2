/*
 * Shows a paged grid of courses loaded from one of two POST endpoints, chosen by the "activity"
 * intent extra. initView reads the extras and wires the pull-to-refresh, item-click and search
 * listeners. onResume starts the first load only once, and refresh, load-more, the filter tabs and
 * the filter popup each set pageNo and isUpdata before starting a task. The task's onPostExecute
 * either replaces or appends adapter data, swaps between the grid and the empty view, and ends the
 * matching refresh or load-more animation. The tasks read the shared fields pageNo, isUpdata,
 * typeNewUid and the popup filters when they run, so these fields must be set before execute.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourse;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.CourseInfoList;
import com.hq88.EnterpriseUniversity.bean.CourseRelatedInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.FilterCoursePopupWindow;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.BaseRefreshListener;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程
 */
public class CollegeCourseActivity extends BaseActivity implements FilterCoursePopupWindow.OnSelectedListener {

    /**
     * Shown in place of the grid when a refresh (not a load-more) returns no rows.
     */
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.gv_course_data)
    GridView gv_course_data; // GridView对象
    @Bind(R.id.gv_main_pull_refresh_view)
    PullToRefreshLayout gv_mPullToRefreshView; // 上下拉刷新GridView
    @Bind(R.id.search_learn)
    ImageView search_learn; // 搜索按钮

    /**
     * Stays null until the first non-empty refresh. loadMore checks for null, and item clicks read
     * rows from its list.
     */
    private AdapterCourse mAdapterCourse;// 课程自定义适配器
    /**
     * One-based page number. Load-more increments it before the request, and onLoadFailed rolls it
     * back.
     */
    private int pageNo = 1;// 记录页码
    /**
     * Holds the server's total row count, not a page count. loadMore compares it against the
     * adapter's row count.
     */
    private int pageCount; // 记录总条数
    /**
     * True means the next result is appended and finishLoadMore is called. False means the grid is
     * replaced and finishRefresh is called.
     */
    private boolean isUpdata;// 是否为加载更多（追加数据）

    /**
     * Guards onResume so the initial load happens only on the first resume.
     */
    private Boolean fistLaod = true;
    private String courseType;
    /**
     * Set only in onResume from courseType and read only by the item click handler. It is never
     * sent to the server.
     */
    private String type;
    private String title;
    private String typeUuid;
    /**
     * The active filter tab code, sent as the "type" request parameter. It is set from the extras
     * and then by filterCourse.
     */
    private String typeNewUid;
    /**
     * Used only when courseType is "6". It supplies the teacher, label and type name for the
     * related-course query.
     */
    private CourseDetail _Detail;
    private String mCourseUuid;

    @Override
    public void initView() {

        Bundle bundle = getIntent().getExtras();
        // The "activity" extra must be present, because courseType is dereferenced here and again
        // in the listeners and in onResume.
        courseType = bundle.getString("activity");
        Log.i("课程类别", "courseType : " + courseType);

        // Related-course mode takes its data from the passed CourseDetail and hides both the
        // filter bar and search.
        if (courseType.equals("6")) {
            _Detail = (CourseDetail) getIntent().getSerializableExtra("data");
            mCourseUuid = getIntent().getStringExtra("courseUuid");
            title = "相关课程";
            mFilterRl.setVisibility(View.GONE);
            search_learn.setVisibility(View.GONE);
        } else {
            typeUuid = bundle.getString("typeUuid");
            title = bundle.getString("title");
            typeNewUid = bundle.getString("type");
            publishYear = bundle.getString("publishYear");
            isExam = bundle.getString("isExam");
            studyStatus = bundle.getString("studyStatus");
            mFilterRl.setVisibility(View.VISIBLE);
            // Highlights the tab that matches the incoming "type" extra.
            setFilterState();
        }

        setActionBarTitle(title);
        // The popup reports its choices back through OnSelected and OnReset.
        filterCoursePopupWindow = new FilterCoursePopupWindow(CollegeCourseActivity.this);
        filterCoursePopupWindow.setOnSelectedListener(this);
        //下拉刷新与上拉加载更多
        gv_mPullToRefreshView.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A refresh always restarts at page 1 in replace mode.
                if (TDevice.hasInternet()) {
                    pageNo = 1;
                    isUpdata = false;
                    // For courseType "3", every refresh and load-more resets typeNewUid to "0",
                    // whatever tab was chosen.
                    if (courseType.equals("3")) {
                        typeNewUid = "0";
                        new AsyncMainTask().execute();
                    } else if (courseType.equals("6")) {
                        new AsyncGetRelatedCourseTask().execute();
                    } else {
                        new AsyncMainTask().execute();
                    }
                } else {
                    // The spinner still has to be finished offline, or it would keep spinning.
                    AppContext.showToastShort(R.string.net_access_error);
                    if (gv_mPullToRefreshView != null) {
                        gv_mPullToRefreshView.finishRefresh();
                    }
                }

            }

            @Override
            public void loadMore() {
                if (TDevice.hasInternet()) {
                    // Fetches only while fewer rows are shown than the total. For example, 24
                    // shown with a total of 30 loads the next page, while 30 of 30 falls to the
                    // "no more" branch.
                    if (mAdapterCourse != null && mAdapterCourse.getCount() < pageCount) {
                        isUpdata = true;
                        pageNo++;
                        if (courseType.equals("3")) {
                            typeNewUid = "0";
                            new AsyncMainTask().execute();
                        } else if (courseType.equals("6")) {
                            new AsyncGetRelatedCourseTask().execute();
                        } else {
                            new AsyncMainTask().execute();
                        }

                    } else {
                        // Waits one second, then shows the toast and closes the load-more footer.
                        // The null check guards against the view being cleared by unbind in the
                        // meantime.
                        gv_mPullToRefreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppContext.showToastShort("没有更多课程了");
                                    if (gv_mPullToRefreshView != null) {
                                        gv_mPullToRefreshView.finishLoadMore();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    }
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    if (gv_mPullToRefreshView != null) {
                        gv_mPullToRefreshView.finishLoadMore();
                    }
                }

            }
        });

        gv_course_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes directly into the adapter's backing list.
                CourseInfo info = mAdapterCourse.getList().get(position);
                // When type is "10" (set for courseType "2"), every item opens the application
                // page.
                if ("10".equals(type)) {//进课程申报页
                    Intent intent = new Intent(CollegeCourseActivity.this, CourseApplicationActivity
                            .class);
                    intent.putExtra("courseUuid", info.getCourseUuid());
                    intent.putExtra("isCompany", info.getIsCompany() + "");
                    startActivity(intent);
                } else {//点击课程是否需要申报判断
                    // Only isPlayLimit "1" opens the detail page. Any other value, including null,
                    // opens the application page.
                    if ("1".equals(info.getIsPlayLimit())) {//进课程详情页
                        Intent intent = new Intent();
                        intent.setClass(CollegeCourseActivity.this, CourseDetailActivity.class);
                        intent.putExtra("courseUuid", info.getCourseUuid());
                        intent.putExtra("isCompany", info.getIsCompany() + "");
                        CollegeCourseActivity.this.startActivity(intent);
                    } else {//申报课程进课程申报页
                        Intent intent = new Intent(CollegeCourseActivity.this,
                                CourseApplicationActivity.class);
                        intent.putExtra("courseUuid", info.getCourseUuid());
                        intent.putExtra("isCompany", info.getIsCompany() + "");
                        CollegeCourseActivity.this.startActivity(intent);
                    }
                }
            }
        });

        search_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchCourseActivity.class);
            }
        });
    }

    /**
     * Colors only the matching tab and never greys the others, so callers must reset all four
     * first. An unknown code highlights "全部", and an empty or null code highlights nothing.
     */
    private void setFilterState() {
        if (!TextUtils.isEmpty(typeNewUid)) {
            if (typeNewUid.equals("0")) { //全部
                mFilterAll.setTextColor(ContextCompat.getColor(this, R.color.mine_txt_color));
            } else if (typeNewUid.equals("2")) { //最新
                mFilterNew.setTextColor(ContextCompat.getColor(this, R.color.mine_txt_color));
            } else if (typeNewUid.equals("5")) { //最热
                mFilterHot.setTextColor(ContextCompat.getColor(this, R.color.mine_txt_color));
            } else if (typeNewUid.equals("4")) { //好评
                mFilterPraise.setTextColor(ContextCompat.getColor(this, R.color.mine_txt_color));
            } else {
                mFilterAll.setTextColor(ContextCompat.getColor(this, R.color.mine_txt_color));
            }
        }
    }

    /**
     * Undoes the load-more page increment so the next load-more asks for the same page again. For
     * example, a failed request for page 3 leaves pageNo at 2.
     */
    private void onLoadFailed() {
        if (isUpdata) {
            pageNo--;
            gv_mPullToRefreshView.finishLoadMore();
        } else {
            gv_mPullToRefreshView.finishRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        // Later resumes, such as returning from a course page, keep the current list without
        // reloading.
        if (fistLaod) {
            fistLaod = false;
            // A courseType without a case here (for example "1") starts no load at all.
            switch (courseType) {
                case "0":
                    type = "1";
                    isUpdata = false;
                    pageNo = 1;
                    new AsyncMainTask().execute();
                    break;
                case "2":
                    type = "10";
                    isUpdata = false;
                    pageNo = 1;
                    new AsyncMainTask().execute();
                    break;
                case "3":
                    isUpdata = false;
                    pageNo = 1;
                    typeNewUid = "0";
                    new AsyncMainTask().execute();
                    break;
                case "4":
                    type = "8";
                    isUpdata = false;
                    pageNo = 1;
                    new AsyncMainTask().execute();
                    break;
                case "5":
                    type = "7";
                    isUpdata = false;
                    pageNo = 1;
                    new AsyncMainTask().execute();
                    break;
                case "6"://相关课程
                    isUpdata = false;
                    pageNo = 1;
                    new AsyncGetRelatedCourseTask().execute();
                    break;
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        // Shows the progress dialog that each task's onPostExecute dismisses.
        CustomProgressDialog.createDialog(this, null, true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取相关课程的异步线程
     */
    private final class AsyncGetRelatedCourseTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread but reads the activity's fields (pageNo, _Detail, uuid,
            // ticket) when it starts.
            String reStr = null;
            try {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("teacherName", _Detail.getTeacherName());
                paramsMap.put("courseLabel", _Detail.getCourseLabel());
                paramsMap.put("typeName", _Detail.getTypeName());

                paramsMap.put("courseUuid", mCourseUuid);
                paramsMap.put("pageNo", pageNo + "");
                // Requests 12 rows per page.
                paramsMap.put("rows", "12");

                List<NameValuePair> paramsList = new ArrayList<>();
                if (!paramsMap.isEmpty()) {
                    // Copies the map into form pairs. HashMap iteration leaves the parameter order
                    // unspecified.
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // Any exception leaves reStr null, which onPostExecute reports as a connection
                // failure.
                reStr = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R
                        .string.course_relatedCourse_url), paramsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.i("相关课程列表返回" + reStr);
            return reStr;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    // 解析Json对应
                    CourseRelatedInfo courseRelatedInfo = JsonUtil.parseCourseRelatedInfoJson(result);
                    // Only code 1000 counts as success. Any other code shows the server message
                    // and takes the failure path.
                    if (courseRelatedInfo != null && courseRelatedInfo.getCode() == 1000) {
                        // Refreshed on every successful response, so later loadMore checks use the
                        // latest total.
                        pageCount = courseRelatedInfo.getTotalCount();//获取总条数
                        // An empty page on a refresh swaps the grid for the rl_blank view. An
                        // empty load-more page keeps the grid.
                        if (courseRelatedInfo.getList().size() > 0) {
                            if (isUpdata) {
                                mAdapterCourse.addList(courseRelatedInfo.getList());
                                mAdapterCourse.notifyDataSetChanged();
                                gv_mPullToRefreshView.finishLoadMore();
                            } else {
                                mAdapterCourse = new AdapterCourse
                                        (CollegeCourseActivity.this, courseRelatedInfo.getList());
                                gv_course_data.setAdapter(mAdapterCourse);
                                gv_mPullToRefreshView.finishRefresh();
                            }
                            gv_mPullToRefreshView.setVisibility(View.VISIBLE);
                            rl_blank.setVisibility(View.GONE);
                        } else if (isUpdata) {
                            gv_mPullToRefreshView.finishLoadMore();
                        } else {
                            gv_mPullToRefreshView.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
                            gv_mPullToRefreshView.finishRefresh();
                        }
                    } else {
                        AppContext.showToast(courseRelatedInfo.getMessage());
                        onLoadFailed();
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                    onLoadFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
                onLoadFailed();
            }
            // Runs on every path, closing the dialog opened by initData or by a filter change.
            CustomProgressDialog.dismissProgressDialog();
        }
    }


    /**
     * 获取课程列表的异步线程
     */
    private final class AsyncMainTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Reads pageNo, typeNewUid, the popup filters, uuid and ticket when it starts.
            // publishYear, isExam and studyStatus come from the extras or the popup.
            String reStr = null;
            try {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("pageNo", pageNo + "");
                // The tab code goes out under the "type" key, while the courseType parameter is
                // fixed at "1".
                paramsMap.put("type", typeNewUid);
                paramsMap.put("typeUuid", typeUuid);
                paramsMap.put("courseType", "1");
                paramsMap.put("publishYear", publishYear);
                paramsMap.put("isExam", isExam);
                paramsMap.put("studyStatus", studyStatus);

                List<NameValuePair> paramsList = new ArrayList<>();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                reStr = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R
                        .string.college_course_list_url), paramsList);
                LogUtils.d("课程返回：" + reStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reStr;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    // 解析Json对应
                    CourseInfoList courseInfoList = JsonUtil.parseCourseInfoListJson(result);
                    if (courseInfoList != null && courseInfoList.getCode() == 1000) {
                        pageCount = courseInfoList.getTotalCount();//获取总条数
                        // Uses the same branches as the related task: append or replace when rows
                        // exist, keep the grid on an empty load-more, and show rl_blank on an
                        // empty refresh.
                        if (courseInfoList.getList().size() > 0) {
                            if (isUpdata) {
                                mAdapterCourse.addList(courseInfoList.getList());
                                mAdapterCourse.notifyDataSetChanged();
                                gv_mPullToRefreshView.finishLoadMore();
                            } else {
                                mAdapterCourse = new AdapterCourse
                                        (CollegeCourseActivity.this, courseInfoList.getList());
                                gv_course_data.setAdapter(mAdapterCourse);
                                gv_mPullToRefreshView.finishRefresh();
                            }
                            gv_mPullToRefreshView.setVisibility(View.VISIBLE);
                            rl_blank.setVisibility(View.GONE);
                        } else if (isUpdata) {
                            gv_mPullToRefreshView.finishLoadMore();
                        } else {
                            gv_mPullToRefreshView.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
                            gv_mPullToRefreshView.finishRefresh();
                        }
                    } else {
                        AppContext.showToast(courseInfoList.getMessage());
                        onLoadFailed();
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                    onLoadFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
                onLoadFailed();
            }
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    /**
     * The filter tabs and bar are bound by the generated ViewBinder.
     */
    @Bind(R.id.filter_all_tv)
    TextView mFilterAll;
    @Bind(R.id.filter_new_tv)
    TextView mFilterNew;
    @Bind(R.id.filter_hot_tv)
    TextView mFilterHot;
    @Bind(R.id.filter_praise_tv)
    TextView mFilterPraise;
    @Bind(R.id.filter_rl)
    RelativeLayout mFilterRl;

    /**
     * Created in initView in both modes, although the filter bar is hidden in related-course mode.
     */
    private FilterCoursePopupWindow filterCoursePopupWindow;
    private String publishYear;
    private String isExam;
    private String studyStatus;

    @OnClick({R.id.filter_btn,
            R.id.filter_all_tv, R.id.filter_new_tv, R.id.filter_praise_tv, R.id.filter_hot_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.filter_btn:
                filterCoursePopupWindow.showPopupWindow();
                break;
            case R.id.filter_all_tv:
            case R.id.filter_new_tv:
            case R.id.filter_praise_tv:
            case R.id.filter_hot_tv:
                filterCourse((TextView) view);
                break;
        }
    }

    /**
     * Maps the tab's visible label to a code. For example, tapping "最热" gives "5". An unmatched
     * label keeps "", which is sent as is and leaves no tab highlighted.
     */
    private void filterCourse(TextView view) {
        String typeUid = "";
        String index = view.getText().toString();
        switch (index) {
            case "全部":
                typeUid = "0";
                break;
            case "最新":
                typeUid = "2";
                break;
            case "最热":
                typeUid = "5";
                break;
            case "好评":
                typeUid = "4";
                break;
        }

        // Tapping the tab that is already selected does nothing, so no duplicate request is made.
        if (typeUid.equals(typeNewUid)) {
            return;
        }
        typeNewUid = typeUid;
        // All four tabs are greyed first, because setFilterState colors only the selected one.
        mFilterAll.setTextColor(ContextCompat.getColor(this, R.color.search_hint_color));
        mFilterNew.setTextColor(ContextCompat.getColor(this, R.color.search_hint_color));
        mFilterHot.setTextColor(ContextCompat.getColor(this, R.color.search_hint_color));
        mFilterPraise.setTextColor(ContextCompat.getColor(this, R.color.search_hint_color));
        CustomProgressDialog.createDialog(this, null, true);
        setFilterState();
        pageNo = 1;
        isUpdata = false;
        // Always uses AsyncMainTask, even in related-course mode, where the tabs are hidden.
        new AsyncMainTask().execute();
    }

    @Override
    public void OnSelected(String publishYear, String isExam, String studyStatus) {
        this.publishYear = publishYear;
        this.isExam = isExam;
        this.studyStatus = studyStatus;
        CustomProgressDialog.createDialog(this, null, true);
        pageNo = 1;
        isUpdata = false;
        new AsyncMainTask().execute();
    }

    @Override
    public void OnReset() {
        // Resets the filters to empty strings, not null, so all three keys are still sent, with
        // blank values.
        publishYear = "";
        isExam = "";
        studyStatus = "";
        CustomProgressDialog.createDialog(this, null, true);
        pageNo = 1;
        isUpdata = false;
        new AsyncMainTask().execute();
    }
}
