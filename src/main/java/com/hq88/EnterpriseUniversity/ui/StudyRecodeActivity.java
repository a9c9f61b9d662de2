/*
 * Lists the user's study records page by page from the server and opens a course's detail screen
 * when a row is tapped. initData and onRefresh start from page 1, onLoadMore asks for the next
 * page while pages remain, and each request runs in AsyncStudyRecodeTask. The task posts the
 * stored uuid, ticket and page number. Back on the main thread it either replaces the list (page
 * 1) or appends to it, then reports the outcome to the pull-to-refresh layout. The triggers and
 * the task share pageNo, pageCount and refreshType.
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
import com.hq88.EnterpriseUniversity.adapter.AdapterStudyRecode;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.StudyRecodeList;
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
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 学习记录
 */

public class StudyRecodeActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @Bind(R.id.ll_stduy_recode)
    PullableListView llStduyRecode;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    private StudyRecodeList studyRecodeList;
    private AdapterStudyRecode adapterStudyRecode;
    /**
     * pageNo is the page being requested and pageCount is the total from the last successful
     * response. refreshType records which gesture awaits a finish call: 0 none, 1 pull-down
     * refresh, 2 load more.
     */
    private int pageNo;
    private int pageCount;
    private int refreshType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_recode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        refreshView.setOnRefreshListener(this);
        tv_nodata.setText("暂无学习记录，请前往学习！");
        setActionBarTitle("学习进度");
    }

    @Override
    public void initData() {
        // refreshType stays 0 here, so the first load sends no finish call to the layout.
        pageNo = 1;
        new AsyncStudyRecodeTask().execute();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageNo = 1;
        refreshType = 1;
        new AsyncStudyRecodeTask().execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: with pageCount 3, pages 2 and 3 are fetched on successive pulls; at pageNo 3
        // the layout gets code 2 and a no-more toast is shown. pageCount is 0 until a response
        // succeeds, so any load-more before that ends in the else branch.
        if (pageNo < pageCount) {
            refreshType = 2;
            pageNo = pageNo + 1;
            new AsyncStudyRecodeTask().execute();
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
            refreshType = 0;
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    private final class AsyncStudyRecodeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> maps = new HashMap<String, String>();
                // uuid and ticket are read from the qiyedaxue preferences and are empty when
                // absent; a HashMap gives the posted pairs no fixed order.
                maps.put("uuid", PreferenceHelper.readString(StudyRecodeActivity.this.mContext, "qiyedaxue", "uuid", ""));
                maps.put("ticket", PreferenceHelper.readString(StudyRecodeActivity.this.mContext, "qiyedaxue", "ticket", ""));
                maps.put("pageNo", pageNo + "");
                maps.put("courseType", "1");
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    Set<Map.Entry<String, String>> set = maps.entrySet();
                    for (Map.Entry<String, String> me : set) {
                        param.add(new BasicNameValuePair(me.getKey(), me.getValue()));
                    }
                }
                // Any exception, including a network failure, leaves result null, and
                // onPostExecute treats null as a server failure.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + StudyRecodeActivity.this.getString(R.string.study_list), param);
                LogUtils.d("学习记录：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    studyRecodeList = JsonUtil.parseObjectInfo(result, StudyRecodeList.class);
                    // 1000 is the success code, and only then is pageCount refreshed from
                    // getTotalPages.
                    if (studyRecodeList != null && studyRecodeList.getCode() == 1000) {
                        pageCount = studyRecodeList.getTotalPages();
                        // Page 1 builds a new adapter and click listener, replacing any earlier
                        // list. When the list is empty or absent, the empty-data text is shown
                        // instead.
                        if (pageNo == 1) {
                            if (studyRecodeList.getList() != null && studyRecodeList.getList().size() > 0) {
                                tv_nodata.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                                adapterStudyRecode = new AdapterStudyRecode(mContext, studyRecodeList.getList());
                                llStduyRecode.setAdapter(adapterStudyRecode);
                                llStduyRecode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        try {
                                            // position indexes the adapter's list, which grows as
                                            // later pages are appended.
                                            StudyRecodeList.ListBean listBean = (StudyRecodeList.ListBean) adapterStudyRecode.getList().get(position);
                                            Intent intent = new Intent();
                                            intent.setClass(StudyRecodeActivity.this, CourseDetailActivity.class);
                                            intent.putExtra("courseUuid", listBean.getCourseUuid());
                                            intent.putExtra("isCompany", listBean.getIsCompany());
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                tv_nodata.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                        } else {
                            // Later pages are appended to the adapter created for page 1.
                            adapterStudyRecode.addList(studyRecodeList.getList());
                            adapterStudyRecode.notifyDataSetChanged();
                        }
                        // On success the pending gesture is finished with 0 and refreshType is
                        // cleared.
                        if (refreshType == 2) {
                            refreshView.loadmoreFinish(0);
                            refreshType = 0;
                        }
                        if (refreshType == 1) {
                            refreshView.refreshFinish(0);
                            refreshType = 0;
                        }
                    } else {
                        AppContext.showToast(studyRecodeList.getMessage());
                        // A failed load-more steps pageNo back: if pageNo was raised from 2 to 3,
                        // it returns to 2 and the next pull requests page 3 again. Failures finish
                        // the gesture with 1.
                        if (refreshType == 2) {
                            pageNo = pageNo - 1;
                            refreshView.loadmoreFinish(1);
                            refreshType = 0;
                        }
                        if (refreshType == 1) {
                            refreshView.refreshFinish(1);
                            refreshType = 0;
                        }
                    }
                } else {
                    AppContext.showToast(R.string.server_failed);
                    if (refreshType == 2) {
                        pageNo = pageNo - 1;
                        refreshView.loadmoreFinish(1);
                        refreshType = 0;
                    }
                    if (refreshType == 1) {
                        refreshView.refreshFinish(1);
                        refreshType = 0;
                    }
                }
            } catch (Exception e) {
                // Parsing or view errors end up here and are handled like a server failure, with
                // the same pageNo rollback.
                e.printStackTrace();
                AppContext.showToast(R.string.server_failed);
                if (refreshType == 2) {
                    pageNo = pageNo - 1;
                    refreshView.loadmoreFinish(1);
                    refreshType = 0;
                }
                if (refreshType == 1) {
                    refreshView.refreshFinish(1);
                    refreshType = 0;
                }
            }
        }
    }

}
