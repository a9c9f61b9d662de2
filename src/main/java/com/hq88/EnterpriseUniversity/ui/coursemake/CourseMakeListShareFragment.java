/*
 * Shows a paged list of shared courses fetched from the server and lets the user select entries
 * and delete them. Pull-down and load-more callbacks set pageNo and refreshType, then start
 * AsyncShareListTask. Its onPostExecute either replaces the adapter (page 1) or appends to it, and
 * closes the matching indicator. stopFailLoad closes the indicator as failed and rolls back
 * pageNo. Deletion runs from the bottom menu: deleteUploadFile asks for confirmation,
 * deleteFromList joins the selected uuids into courseUuid, and AsyncDeleteShareListTask posts them
 * and reloads page 1 on success. The position argument decides both the adapter mode and the
 * request type.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseMakeShareList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.CourseMakeShareList;
import com.hq88.EnterpriseUniversity.bean.CourseMakeShareListInfo;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.UpLoadBean;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.widget.SharePopupWindow;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 分享列表fragment
 */
public class CourseMakeListShareFragment extends BaseFragment implements
        PullToRefreshLayout.OnRefreshListener, LoadUpStateInterface {
    /**
     * Key under which newInstance stores the position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";
    @Bind(R.id.lv_live_list)
    ListView lvLiveList;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout mPullToRefreshView;
    @Bind(R.id.ll_delete_menu)
    LinearLayout ll_delete_menu;

    /**
     * One-based page being requested; reset to 1 on pull-down and after a successful delete,
     * raised by onLoadMore, lowered by stopFailLoad when a load-more fails.
     */
    private int pageNo;
    /**
     * 刷新的类型 1为下拉刷新 2为上啦加载
     */
    private int refreshType;
    /**
     * 总页数
     */
    private int pageCount;
    /**
     * Null until the first page-1 response arrives, then rebuilt on every page-1 response, which
     * drops any previous selection and delete state.
     */
    private AdapterCourseMakeShareList adapterLiveList;
    /**
     * Last parsed list response, overwritten by each completed load.
     */
    private CourseMakeShareList entity;
    /**
     * Value sent as the request's "type" parameter, mapped from liveType in onCreate.
     */
    private int type;
    /**
     *  PAGER 的位置
     */
    private int liveType;
    @Override
    public void restartUplaoadTask(UpLoadBean task) {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_up_load_share_list_card;
    }


    /**
     * Puts the position into the arguments Bundle, so it is still available when the system
     * recreates the fragment.
     */
    public static CourseMakeListShareFragment newInstance(int position) {
        CourseMakeListShareFragment fragment = new CourseMakeListShareFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveType = getArguments().getInt(ARG_POSITION);
        // Position 1 requests type 1 and position 2 requests type 0; any other position leaves
        // type at its default 0.
        switch (liveType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 0;
                break;
        }
    }
    /**
     * Delete goes through a confirmation; cancel leaves delete mode, slides the menu out and
     * clears every selection.
     */
    @OnClick({R.id.tv_munu_delete,R.id.tv_munu_cancel})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_munu_delete:
                    deleteUploadFile();
                break;
            case R.id.tv_munu_cancel:
                // The cast below assumes the host is CourseMakeListActivity; a detached fragment
                // has no activity, so cancel does nothing then.
                if (getActivity()==null){
                    return;
                }
                ((CourseMakeListActivity)getActivity()).refrushDeleteModel(false);
                Animation animationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
                ll_delete_menu.setAnimation(animationIn);
                ll_delete_menu.setVisibility(View.GONE);
                // Selection flags are keyed by row index 0..size-1, the same keys that hasSeleted
                // and deleteFromList read.
                for (int i = 0; i < adapterLiveList.getList().size(); i++) {
                    adapterLiveList.getIsSelected().put(i,false);
                }
                adapterLiveList.setInDeleteState(false);
                adapterLiveList.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void initView(View view) {
        mPullToRefreshView.setOnRefreshListener(this);
    }

    /**
     * Called by the host activity and by onResume; the null check covers the time before binding
     * and after unbind.
     */
    public void autoRefreshFroActivity(){
        if(mPullToRefreshView!=null)
            mPullToRefreshView.autoRefresh();
    };

    @Override
    public void initData() {
        // The first load goes through autoRefresh, which ends in onRefresh and starts the list
        // task; without a network only a toast is shown.
        pageNo = 1;
        if (NetWorkHelper.isNetworkAvailable(getActivity())) {
            mPullToRefreshView.autoRefresh();
        } else {
            AppContext.showToast(getString(R.string.net_access_error));
        }
    }

    @Override
    public void initListener() {

    }
    /**
     * 设置是否处于删除模式下
     */
    public void setDeleteModel(boolean isDeleteModel){
        // Before the first successful load there is no adapter to switch, so the call is ignored.
        if (adapterLiveList==null){
            return;
        }
        // Only entering delete mode is handled here; passing false changes nothing, and leaving
        // happens through the cancel item or after a delete.
        if (isDeleteModel) {
            if (adapterLiveList.isInDeleteState()) {// 处于长按删除模式下，直接返回
                return;
            }else {
                adapterLiveList.setInDeleteState(true);
                adapterLiveList.notifyDataSetChanged();
                Animation animationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in);
                ll_delete_menu.setAnimation(animationIn);
                ll_delete_menu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//下啦刷新
        // Pull-down always restarts at page 1, so the response replaces the whole adapter.
        pageNo = 1;
        refreshType = 1;
        new AsyncShareListTask().execute();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//上啦加载
        // For example, with pageNo 2 and pageCount 3, page 3 is loaded; at 3 of 3 the indicator
        // closes with state 2 and pageNo stays put. pageCount is 0 until a load succeeds, so
        // load-more is refused before that.
        if (pageNo < pageCount) {
            refreshType = 2;
            pageNo++;
            new AsyncShareListTask().execute();
        } else {
            refreshType = 0;
            pullToRefreshLayout.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    /**
     * 分享接口的实现
     */
    @Override
    public void sharePopwindow(int type,String title, String content, String url, String imageUrl) {
        SharePopupWindow pop = new SharePopupWindow(getActivity());
        pop.showPopWindow(type, title, content, url, imageUrl);
    }


    /*
    * 需要时在恢复时刷新
    *
    * */
    @Override
    public void onResume() {
        super.onResume();
        // The preference flag is a one-shot request to refresh and applies only to position 1; it
        // is cleared before refreshing so the refresh fires once.
        if (liveType==1&& PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedRefushBackList")) {
            PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedRefushBackList", false);
            autoRefreshFroActivity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; a task that finishes later relies on stopFailLoad's null check
        // for the refresh view.
        ButterKnife.unbind(this);
    }

    /**
     * Fetches one page of up to 20 rows for the current pageNo and type, then updates the list on
     * the UI thread.
     */
    private class AsyncShareListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if building or sending the request throws, and onPostExecute treats null
            // as a failure.
            String response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("type", type + "");
                map.put("page", pageNo + "");
                map.put("rows", "20");
                // The pairs are copied from a HashMap, so the order of the posted parameters is
                // not fixed.
                List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    for (java.util.Map.Entry<String, String> entry : map
                            .entrySet()) {
                        plist.add(new BasicNameValuePair(entry
                                .getKey(), entry.getValue()));
                    }
                }
                // The endpoint is the application's API head followed by the share-list path from
                // string resources.
                response = SimpleClient.doPost(AppContext.getInstance()
                        .getApiHead()
                        + getResources().getString(R.string.college_shareList), plist);
                LogUtils.i("分享列表提交:" + "type=" + type + ", page=" + pageNo);
                LogUtils.i("分享列表返回：" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Code 1000 is success, 1001 shows the server's message and fails, and 1004 fails
                // silently; any other code falls through to the finally block.
                if (result != null) {
                    entity = JsonUtil.parseBean(result,
                            CourseMakeShareList.class);
                    if (entity.getCode() == 1000) {
                        pageCount = entity.getTotalPages();
                        if (entity.getData().size() >= 0) {
                            if (pageNo == 1) {
                                // An empty first page gets one placeholder entry whose course name
                                // is "no_more", so the new adapter still has a row.
                                if(entity.getData().size() == 0) {
                                    CourseMakeShareListInfo no = new CourseMakeShareListInfo();
                                    no.setCourseName("no_more");
                                    entity.getData().add(no);
                                }
                                adapterLiveList = new AdapterCourseMakeShareList(getActivity(), entity.getData(), liveType, CourseMakeListShareFragment.this);
                                lvLiveList.setAdapter(adapterLiveList);
                                // Resetting refreshType to 0 after closing the indicator turns the
                                // stopFailLoad call in finally into a no-op, so success is not
                                // reported again as failure.
                                if (refreshType == 1) {
                                    mPullToRefreshView.refreshFinish(0);
                                    refreshType = 0;
                                }
                            } else {
                                // A later page that comes back empty appends nothing but still
                                // closes the load-more indicator.
                                if (entity.getData().size() > 0) {
                                    adapterLiveList.addList(entity.getData());
                                    adapterLiveList.notifyDataSetChanged();
                                }
                                if (refreshType == 2) {
                                    mPullToRefreshView.loadmoreFinish(0);
                                    refreshType = 0;
                                }
                            }
                        } else {
                            stopFailLoad();
                        }
                    } else if (entity.getCode() == 1001) {
                        AppContext.showToast(entity.getMessage());
                        stopFailLoad();
                    } else if (entity.getCode() == 1004) {
                        stopFailLoad();
                    }
                } else {
                    stopFailLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every outcome. If an earlier branch already called stopFailLoad,
                // refreshType is 0 by now, so pageNo is not rolled back twice.
                stopFailLoad();
            }

        }
    }

    /**
     * Closes the pending indicator with state 1. For a failed load-more it also steps pageNo back,
     * so pageNo 3 returns to 2 and the next load-more asks for page 3 again.
     */
    private void stopFailLoad() {
        if (mPullToRefreshView == null) {
            return;
        }
        if (refreshType == 1) {
            mPullToRefreshView.refreshFinish(1);
        } else if (refreshType == 2) {
            pageNo--;
            mPullToRefreshView.loadmoreFinish(1);
        }
        refreshType = 0;
    }

    /***
     * 确认后删除选中的课程
     */
    private void deleteUploadFile() {
        if (hasSeleted(adapterLiveList)) {
            // Before deleting, the confirm callback tells the host activity to leave delete mode.
            DialogHelp.getConfirmDialog(getActivity(), "确认删除吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if(getActivity()==null)
                            return;
                            ((CourseMakeListActivity)getActivity()).refrushDeleteModel(false);
                            deleteFromList(adapterLiveList);
                        }
                    }).show();

        } else {
            AppContext.showToastShort("请选择需删除的课件！");
        }
    }
    /**
     * 判断是否有被选择的
     *
     * @return
     */
    private boolean hasSeleted(AdapterCourseMakeShareList adapter) {
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getIsSelected().get(i)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 拼接选中课程的uuid并请求服务器删除
     */
    private void deleteFromList(AdapterCourseMakeShareList adapter) {
        // For example, selected rows with uuids a and c build "a,c,"; the trailing comma is
        // stripped below, giving "a,c".
        int size = adapter.getList().size();
        StringBuffer sb=new StringBuffer();
        int c=0;
        for (int i = 0; i < size; i++) {
            if (adapter.getIsSelected().get(i)) {
                sb.append(adapter.getList().get(i).getUuid()+",");
                c++;
            }
        }
        if (c==0){
            AppContext.showToastShort("请选择需删除的课件！");
        }else {
            courseUuid = sb.toString();
            // substring runs only when at least one uuid was appended; if it throws, the
            // unstripped string is sent.
            try {
                if (",".equals(courseUuid.substring(courseUuid.length() - 1))){
                    courseUuid=courseUuid.substring(0,courseUuid.length()-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                courseUuid=sb.toString();
            }
            // The loading dialog is closed in the delete task's onPostExecute whatever the
            // outcome.
            showLoadingDialog(getActivity(), getString(R.string.deleteing));
            new AsyncDeleteShareListTask().execute();
        }
    }

    /**
     * Written by deleteFromList before the delete task starts and read by that task on its
     * background thread.
     */
    private String courseUuid;

    /**
     * 删除分享的课程task
     */
    private class AsyncDeleteShareListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("courseUuid", ""+courseUuid);
                List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    for (java.util.Map.Entry<String, String> entry : map
                            .entrySet()) {
                        plist.add(new BasicNameValuePair(entry
                                .getKey(), entry.getValue()));
                    }
                }
                response = SimpleClient.doPost(AppContext.getInstance()
                        .getApiHead()
                        + getResources().getString(R.string.college_deleteShareCourse), plist);
                LogUtils.i("分享列表删除提交:" + "courseUuid=" + courseUuid);
                LogUtils.i("分享列表删除返回：" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * The server's message is shown for any parsed reply; on code 1000 the list reloads from
         * page 1 through autoRefresh.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (result!=null) {
                    Entity entity = JsonUtil.parseBean(result, Entity.class);
                    AppContext.showToast(entity.getMessage());
                    if (entity.getCode() == 1000) {
                        pageNo = 1;
                        mPullToRefreshView.autoRefresh();
                    } else if (entity.getCode() == 1001) {

                    }
                } else {
                    AppContext.showToast(R.string.server_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.server_failed);
            }
            // Whatever the outcome, the dialog is hidden, every selection is cleared, the menu is
            // hidden and delete state is turned off on the current adapter; a successful reload
            // later replaces that adapter.
            hidDialog();
            for (int i = 0; i < adapterLiveList.getList().size(); i++) {
                adapterLiveList.getIsSelected().put(i, false);
            }
            if (ll_delete_menu != null) {
                ll_delete_menu.setVisibility(View.GONE);
            }
            adapterLiveList.setInDeleteState(false);
            adapterLiveList.notifyDataSetChanged();
        }
    }
}
