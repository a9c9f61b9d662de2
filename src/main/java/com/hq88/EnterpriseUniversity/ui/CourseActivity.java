/*
 * Shows a paged grid of courses for one of four categories, chosen by the "activity" intent extra,
 * and opens the course detail screen on tap. initData picks the category and loads page 1.
 * Pull-to-refresh and load-more go through startListTask, which sends category "3" to the
 * enterprise endpoint and every other category to the course search endpoint. Both AsyncTasks
 * share pageNo, isUpdata, pageCount and mAdapterCourse: isUpdata decides whether a reply is
 * appended or replaces the adapter, and a failed load-more rolls pageNo back. A 1004 reply starts
 * a secondary login, after which secondaryAction reruns the matching task.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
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
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.CourseInfoList;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.flowlayout.FlowLayout;
import com.hq88.EnterpriseUniversity.widget.flowlayout.TagAdapter;
import com.hq88.EnterpriseUniversity.widget.flowlayout.TagFlowLayout;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.BaseRefreshListener;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 课程列表页面
 */
public class CourseActivity extends BaseActivity {

    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.search_learn)
    ImageView search_learn;
    @Bind(R.id.filter_rl)
    RelativeLayout mFilterRl;
    @Bind(R.id.gv_main_pull_refresh_view)
    PullToRefreshLayout gv_mPullToRefreshView;
    @Bind(R.id.gv_course_data)
    GridView gv_course_data;
    // 很多课程分类的标签的流式布局
    @Bind(R.id.course_tagflowlayout)
    TagFlowLayout tagFlowLayout;
    // tagFlowLayout的Adapter
    private TagAdapter<CourseInfoList.CourseTypeListBean> adapter;

    private String courseType;// 课程类别
    /**
     * Set in initData from courseType. AsyncMainTask sends it as "type", and only the value "1"
     * also sends typeUuid and fills the tag row.
     */
    private String type;// 课程类别
    /**
     * Page to request, counted from 1. It is reset to 1 on refresh and on tag taps, raised before
     * a load-more, and lowered again by undoLoadMore if that load-more fails.
     */
    private int pageNo;
    /**
     * Total from the last successful reply. Load-more asks for another page only while the adapter
     * holds fewer items than this.
     */
    private int pageCount;//课程总数
    /**
     * True while the pending request is a load-more, which appends and closes the footer. False
     * for a first load, refresh or tag tap, which replace the adapter and close the header.
     */
    private boolean isUpdata;
    /**
     * Created by the first non-empty reply that is not a load-more. It stays null until then, so
     * loadMore's null check blocks paging before any data has arrived.
     */
    private AdapterCourse mAdapterCourse;

    /**
     * Backing list given to the tag adapter. Tags are supplied later through adapter.setDatas.
     */
    private List<CourseInfoList.CourseTypeListBean> datas = new ArrayList<>();
    /**
     * Stays empty until a tag is tapped, so the first post-course request sends an empty typeUuid.
     */
    private String courseTypeUuid = "";// 课程分类的Uuid

    /**
     * 初始化组件
     */
    @Override
    public void initView() {
        // The filter bar and tag row start hidden; initData shows the tag row only for category
        // "0".
        this.mFilterRl.setVisibility(View.GONE);
        this.tagFlowLayout.setVisibility(View.GONE);

        // 下拉刷新/加载更多监听
        this.gv_mPullToRefreshView.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Without a network connection the header is closed at once, so the refresh
                // spinner does not keep spinning.
                if (TDevice.hasInternet()) {
                    // A refresh restarts at page 1 and clears isUpdata, so the reply replaces the
                    // grid instead of being appended.
                    pageNo = 1;
                    isUpdata = false;
                    startListTask();
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    gv_mPullToRefreshView.finishRefresh();
                }
            }

            @Override
            public void loadMore() {
                if (TDevice.hasInternet()) {
                    // Example: with pageCount 25 and 20 courses shown, 20 < 25, so page 2 is
                    // requested. With 25 shown, the else branch reports that there are no more
                    // courses.
                    if (mAdapterCourse != null && mAdapterCourse.getCount() < pageCount) {
                        isUpdata = true;
                        pageNo++;
                        startListTask();
                    } else {
                        // The toast and finishLoadMore run one second later through the grid
                        // view's message queue.
                        gv_mPullToRefreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.showToastShort("没有更多课程了");
                                gv_mPullToRefreshView.finishLoadMore();
                            }
                        }, 1000);
                    }
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    gv_mPullToRefreshView.finishLoadMore();
                }
            }
        });

        this.gv_course_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position indexes the adapter's list directly. The detail screen receives the
                // course uuid and the isCompany flag.
                CourseInfo course = mAdapterCourse.getList().get(
                        position);
                Intent intent = new Intent();
                intent.setClass(CourseActivity.this, CourseDetailActivity.class);
                intent.putExtra("courseUuid", course.getCourseUuid());
                intent.putExtra("isCompany", course.getIsCompany());
                CourseActivity.this.startActivity(intent);
            }
        });

        // tagFlowLayout的Adapter
        adapter = new TagAdapter<CourseInfoList.CourseTypeListBean>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, CourseInfoList.CourseTypeListBean courseTypeListBean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tablayout_item_tag, parent, false);
                tv.setText(courseTypeListBean.getTypeName());
                return tv;
            }
        };
        tagFlowLayout.setAdapter(adapter);
        // tagFlowLayout的点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LogUtils.e("点击了tag:" + position);
                // A tag tap restarts at page 1 with that type's uuid. It runs AsyncMainTask
                // directly because the tag row is shown only for the post-course category.
                pageNo = 1;
                isUpdata = false;
                courseTypeUuid = adapter.getItem(position).getTypeUuid();
                new AsyncMainTask().execute();

                return false;
            }
        });

        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                LogUtils.e("选中了tag:" + selectPosSet);
            }
        });
        // Marks position 0 as the initially selected tag.
        adapter.setSelectedList(0);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        // The caller must pass a string extra "activity" holding "0" to "3". Any other value
        // matches no case, so no request is started.
        courseType = getIntent().getExtras().getString("activity");

        // The dialog opened here is dismissed at the end of every onPostExecute in both tasks.
        CustomProgressDialog.createDialog(this, null, true);

        switch (courseType) {
            case "0":  // 岗位课程

                setActionBarTitle(R.string.post_course);
                this.search_learn.setVisibility(View.GONE);
                // Only the post-course category shows the tag row and hides the search button.
                this.tagFlowLayout.setVisibility(View.VISIBLE);

                type = "1";// 申请岗位的课程
                isUpdata = false;
                pageNo = 1;
                new AsyncMainTask().execute();

                break;

            case "1":// 推荐课程
                setActionBarTitle(R.string.recommended_course);

                type = "9";
                isUpdata = false;
                pageNo = 1;
                new AsyncMainTask().execute();

                break;

            case "2":// 应用课程
                setActionBarTitle(R.string.application_course);
                type = "10";
                isUpdata = false;
                pageNo = 1;
                new AsyncMainTask().execute();
                break;

            case "3":// 企事业课程
                setActionBarTitle(R.string.business_courses);
                // The enterprise list uses its own endpoint and sends no type or typeUuid.
                pageNo = 1;
                // isUpdata keeps its initial false here, so the reply replaces the adapter.
                new AsyncEnterpriseCourseTask().execute();
                break;


        }

    }

    @Override
    @OnClick({R.id.iv_back, R.id.search_learn})
    public void onClick(View view) {
        // Handles both header views wired by the view binder: search opens SearchCourseActivity
        // and back closes this screen.
        switch (view.getId()) {
            case R.id.search_learn:
                openActivity(SearchCourseActivity.class);
                break;
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    /**
     * 二级登录成功后需要重新请求的地方
     */
    @Override
    protected int secondaryAction(int nRequestType) {
        // AsyncMainTask passes 0 and AsyncEnterpriseCourseTask passes 1 when they get code 1004,
        // so the task that failed is rerun with the unchanged pageNo and isUpdata.
        switch (nRequestType) {
            case 0:
                new AsyncMainTask().execute();
                break;
            case 1:
                new AsyncEnterpriseCourseTask().execute();
                break;
        }
        return 0;
    }

    /**
     * Routes by category, so refresh and load-more call the same endpoint that the first load
     * used.
     */
    private void startListTask() {
        if ("3".equals(courseType)) {
            new AsyncEnterpriseCourseTask().execute();
        } else {
            new AsyncMainTask().execute();
        }
    }

    /**
     * 加载更多失败时退回页码，下次上拉重新请求这一页
     */
    private void undoLoadMore() {
        // Only a load-more raised pageNo, so only then is it stepped back. Example: a failed
        // request for page 3 leaves pageNo at 2, and the next pull asks for page 3 again.
        if (isUpdata) {
            pageNo--;
        }
    }

    private void finishPull() {
        // Closes whichever indicator matches the pending request. It runs after every reply,
        // including error paths where nothing else closed it.
        if (isUpdata) {
            gv_mPullToRefreshView.finishLoadMore();
        } else {
            gv_mPullToRefreshView.finishRefresh();
        }
    }

    private final class AsyncMainTask extends
            AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;

            try {
                HashMap<String, String> paramsMap = new HashMap<>();

                // uuid and ticket are session fields not declared in this class. courseType is
                // always sent as the literal "1" here and is unrelated to the field of the same
                // name.
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("pageNo", pageNo + "");
                paramsMap.put("type", type);
                paramsMap.put("courseType","1");
                // Only the post-course type sends typeUuid, carrying the tapped tag's uuid or an
                // empty string.
                if ("1".equals(type)) {// 是岗位课程里的分类

                    paramsMap.put("typeUuid", courseTypeUuid);
                }
                List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();// 用于往服务器发送的参数
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        paramsList
                                .add(new BasicNameValuePair(entry.getKey(),
                                        entry.getValue()));
                    }
                }
                // Runs on the background thread. Any exception becomes a null result, which
                // onPostExecute reports as a connection failure.
                result = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead()
                                + getString(R.string.course_seach_url),
                        paramsList);

                // 只记录参数名，不记录登录凭证
                LogUtils.d("课程数据请求：" + paramsMap.keySet());
                LogUtils.d("课程数据返回：" + result);

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (result != null) {
                    CourseInfoList res = JsonUtil
                            .parseCourseInfoListJson(result);

                    // Code 1000 marks success. pageCount is updated from every successful reply,
                    // even one with an empty list.
                    if (res != null
                            && res.getCode() == 1000) {
                        pageCount = res.getTotalCount();
                        // An empty list on a refresh hides the grid and shows the blank view. An
                        // empty load-more page keeps the grid.
                        if (res.getList().size() > 0) {
                            if (isUpdata) {
                                mAdapterCourse.addList(res.getList());
                                mAdapterCourse.notifyDataSetChanged();
                                gv_mPullToRefreshView.finishLoadMore();
                            } else {
                                mAdapterCourse = new AdapterCourse(
                                        CourseActivity.this, res.getList());
                                gv_course_data.setAdapter(mAdapterCourse);
                                gv_mPullToRefreshView.finishRefresh();

                                // Tags are filled once, from the first replacing reply of the
                                // post-course type, while the tag adapter is still empty.
                                if ("1".equals(type) && adapter.getCount() == 0) {
                                    adapter.setDatas(res.getCourseTypeList());// 课程类型
                                }
                            }
                            gv_mPullToRefreshView.setVisibility(View.VISIBLE);
                            rl_blank.setVisibility(View.GONE);
                        } else if (!isUpdata) {
                            gv_mPullToRefreshView.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On 1004, secondaryLogin(0) is tried only while secondaryLoginTimes is
                        // below 5. pageNo is not rolled back here, because the rerun through
                        // secondaryAction needs the same page.
                        if (res.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(0);
                            }
                        } else {
                            // Any other error code shows the server's message and rolls back a
                            // load-more page.
                            AppContext.showToast(res.getMessage());
                            undoLoadMore();
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                    undoLoadMore();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
                undoLoadMore();
            }
            // Reached on every path, so the progress dialog and the pull indicator close even
            // after a 1004 reply.
            CustomProgressDialog.dismissProgressDialog();
            finishPull();
        }
    }

    /**
     * 企事业课程
     */
    private final class AsyncEnterpriseCourseTask extends
            AsyncTask<Void, Void, String> {

        /**
         * Same request flow as AsyncMainTask, but it posts only uuid, ticket and pageNo to the
         * enterprise list URL.
         */
        @Override
        protected String doInBackground(Void... params) {

            String result = null;
            try {

                Map<String, String> paramsMap = new HashMap<String, String>();// 需要往服务器发送的参数
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("pageNo", pageNo + "");
                List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();// 用于往服务器发送的参数
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        paramsList
                                .add(new BasicNameValuePair(entry.getKey(),
                                        entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead()
                                + getString(R.string.college_course_list_qiye_url),
                        paramsList);

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    CourseInfoList res = JsonUtil
                            .parseCourseInfoListJson(result);

                    if (res != null
                            && res.getCode() == 1000) {
                        pageCount = res.getTotalCount();
                        // Same reply handling as AsyncMainTask, without the tag list. An empty
                        // reply to a refresh hides the grid and shows the blank view.
                        if (res.getList().size() > 0) {
                            if (isUpdata) {
                                mAdapterCourse.addList(res.getList());
                                mAdapterCourse.notifyDataSetChanged();
                                gv_mPullToRefreshView.finishLoadMore();
                            } else {
                                mAdapterCourse = new AdapterCourse(
                                        CourseActivity.this, res.getList());
                                gv_course_data.setAdapter(mAdapterCourse);
                                gv_mPullToRefreshView.finishRefresh();
                            }
                            gv_mPullToRefreshView.setVisibility(View.VISIBLE);
                            rl_blank.setVisibility(View.GONE);
                        } else if (!isUpdata) {
                            gv_mPullToRefreshView.setVisibility(View.GONE);
                            rl_blank.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On 1004 it calls secondaryLogin(1), which secondaryAction maps back to
                        // this task with the unchanged pageNo.
                        if (res.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(1);
                            }
                        } else {
                            AppContext.showToast(res.getMessage());
                            undoLoadMore();
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                    undoLoadMore();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
                undoLoadMore();
            }
            // Runs after success and every failure, matching AsyncMainTask, so neither the dialog
            // nor the pull indicator stays open.
            CustomProgressDialog.dismissProgressDialog();
            finishPull();

        }
    }
}
