/*
 * Shows one project plan's group members in a paged pull-to-refresh list, and lets a member claim
 * the leader role when the group has none. Pull-down, the initial load and a refresh at resume all
 * start from page 1 and replace the adapter; load-more fetches the next page and appends it. Each
 * load runs AsyncMemberListTask, whose result also updates the host TeamListActivity's title and
 * rename control and stores groupUuid for the leader request. refreshType and pageNo are state
 * shared by the refresh callbacks, the task and stopFailLoad, which steps a failed load-more back
 * one page.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterTeamMember;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.TeamMemberList;
import com.hq88.EnterpriseUniversity.ui.UserInfoActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Implementing OnRefreshListener lets the layout's pull-down and pull-up gestures reach onRefresh
 * and onLoadMore.
 */
public class TeamMemberFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
    private static final String ARG_POSITION = "position";
    @Bind(R.id.lv_team_list)
    ListView lv_team_list;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout mPullToRefreshView;
    @Bind(R.id.tv_no_mood)
    TextView tv_no_mood;
    @Bind(R.id.team_leader_tv)
    TextView mTeamLeaderTv;
    /**
     * pageNo is the page last requested, starting at 1. pageCount is the total page count from the
     * latest successful response, and it caps load-more.
     */
    private int pageNo,pageCount;//页数
    /**
     * It is set only from a successful member-list response and is sent by getUpdateGroupLeader,
     * so a leader request depends on an earlier successful load.
     */
    private String groupUuid;
    private TeamMemberList teamMemberList;
    /**
     * Replaced whenever page 1 loads and appended to for later pages. The item-click listener
     * reads it at click time.
     */
    private AdapterTeamMember adapterMemberList;
    // 0  初始化刷新
    //1 下拉刷新
    //2 上拉加载
    private int refreshType;
    private String projectPlanUuid;
    /**
     * Lets the host activity start a refresh. The null check covers calls made after onDestroyView
     * has unbound the views.
     */
    public void autoRefreshFroActivity() {
        if (mPullToRefreshView != null) mPullToRefreshView.autoRefresh();
    }
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_team_list_card;
    }

    @Override
    public void initView(View view) {
        // The fragment needs an arguments bundle. The project plan id is sent with every
        // member-list request.
        projectPlanUuid=getArguments().getString("projectPlanUuid");
        mPullToRefreshView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // The network check only decides whether to start the refresh; with no network the user
        // sees a toast and no request is made.
        pageNo=1;
        if (NetWorkHelper.isNetworkAvailable(getActivity())) {
            mPullToRefreshView.autoRefresh();
        } else {
            AppContext.showToast(getString(R.string.net_access_error));
        }
    }

    @OnClick(R.id.team_leader_tv)
    public void onViewClicked() {
        showTeamLeaderDialog();
    }
    /**
     * 停止失败刷新
     */
    private void stopFailLoad() {
        // Returns early once the view is unbound or the fragment is detached, and leaves
        // refreshType unchanged.
        if (mPullToRefreshView == null || getActivity() == null) {
            return;
        }
        // Status 1 is what this fragment passes on failure, 0 on success and 2 when no pages
        // remain. For a load-more, pageNo steps back so the failed page is asked for again: at
        // pageNo 2, load-more requests page 3, and on failure pageNo returns to 2.
        if (refreshType == 1) {
            mPullToRefreshView.refreshFinish(1);
        } else if (refreshType == 2) {
            pageNo--;
            mPullToRefreshView.loadmoreFinish(1);
        }
        // Resetting makes a second call do nothing, which matters because onPostExecute can call
        // this both in a branch and in its finally block.
        refreshType = 0;
    }

    /**
     * 弹出确认对话框
     */
    private void showTeamLeaderDialog() {
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        // Outside taps don't close the dialog, so only its two buttons dismiss it. Only the
        // confirm button sends the leader request.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setMessageText("是否成为组长，成为组长后管理员才可重设组长！");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUpdateGroupLeader();
                dialog.dismiss();
            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        dialog.show();
    }
    private void getUpdateGroupLeader() {
        showLoadingDialog(mContext, getString(R.string.loading));
        // Posts the session's uuid and ticket along with groupUuid. The loading dialog shown above
        // is hidden in both callbacks.
        OkHttpUtils.post()
                .url(AppContext.getInstance().getApiHead() + getResources().getString(R.string.updateGroupLeader))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("groupUuid", groupUuid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppContext.showToast("链接服务器失败！");
                        hidDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidDialog();
                        Entity entity = JsonUtil.parseBean(response,
                                Entity.class);
                        if (entity != null) {
                            if (entity.getCode() == 1000) {
                                AppContext.showToast(entity.getMessage());
                                // Reloads from page 1 so the list and the leader button are
                                // redrawn from fresh data. The reload is skipped once the view is
                                // gone or the fragment is detached.
                                if (mPullToRefreshView != null && getActivity() != null) initData();
                            }else if(entity.getCode() == 1004){//二次登录
                                // On code 1004, re-login is requested with index 1, which matches
                                // secondaryAction's leader-update case. The counter bounds how
                                // many times this repeats.
                                if (secondaryLoginTimes <= 5) {
                                    secondaryLoginTimes++;
                                    //二次登录后重新设置组长
                                    secondaryLogin(1);
                                }
                            } else {
                                hidDialog();
                                AppContext.showToast(entity.getMessage());
                            }
                        }
                    }
                });
    }
    @Override
    public void initListener() {
    }
    @Override
    protected int secondaryAction(int index) {
        // The indices match the arguments this class passes to secondaryLogin: 0 from the
        // member-list task and 1 from the leader update. The index is returned unchanged.
        switch (index) {
            case 0:
                //获取群组
                new AsyncMemberListTask().execute();
                break;
            case 1:
                //设置组长
                getUpdateGroupLeader();
                break;
        }
        return index;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the refresh starts, so one setting of it causes one reload.
        // refreshType 1 marks the reload as a pull-down.
        if (PreferenceHelper.readBoolean(mContext,"qiyedaxue","isRefshTeamNameMember",false)) {
            pageNo=1;
            refreshType=1;
            PreferenceHelper.write(mContext,"qiyedaxue","isRefshTeamNameMember",false);

            mPullToRefreshView.autoRefresh();

        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down always restarts at page 1, whatever page was loaded last.
        pageNo=1;
        refreshType=1;
        new AsyncMemberListTask().execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Worked case: at pageNo 2 with pageCount 3, page 3 is requested. At pageNo 3, nothing is
        // requested, the footer finishes with status 2 and a no-more toast appears.
        if (pageNo<pageCount) {
            refreshType=2;
            pageNo=pageNo+1;
            new AsyncMemberListTask().execute();
        }else {
            refreshType=0;
            pullToRefreshLayout.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }
    /**
     * 获取数据
     */
    private class AsyncMemberListTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... param) {
            // Any exception leaves postResult null, and onPostExecute treats null as a failed
            // load.
            String postResult = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("projectPlanUuid",projectPlanUuid);
                // Each page is fixed at 20 rows. pageNo is read here on the background thread,
                // after the caller has already set it.
                map.put("page",""+pageNo);
                map.put("rows","20");

                List<BasicNameValuePair> pairsPost = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        pairsPost.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }

                }
                postResult = SimpleClient
                        .doPost(AppContext.getInstance().getApiHead() + getResources().getString(
                                R.string.groupMemberList), pairsPost);
                LogUtils.i("分组成员提交:projectPlanUuid="+projectPlanUuid+", page="+pageNo);
                LogUtils.i("分组成员返回："+postResult);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return postResult;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                try {
                    // The result is stored in the field, so it is kept after this task ends.
                    teamMemberList = JsonUtil
                            .parseObjectInfo(s, TeamMemberList.class);
                    if (teamMemberList != null) {
                        if (teamMemberList.getCode() == 1000) {
                            if (getActivity() != null) {
                                // The host must be a TeamListActivity. A blank group name falls
                                // back to a generic title.
                                if (StringUtils.isEmpty(teamMemberList.getGroupName())) {
                                    ((TeamListActivity)getActivity()).setActionBarTitle("分组");
                                }else {
                                    ((TeamListActivity)getActivity()).setActionBarTitle(teamMemberList.getGroupName());
                                }

                                // Only a leader ("1") gets the rename control, along with the
                                // group's uuid and name for it.
                                if ("1".equals(teamMemberList.getIsLeaderFlag())) {
                                    ((TeamListActivity)getActivity()).setChangeTeamNameVisibility(View.VISIBLE);
                                    ((TeamListActivity)getActivity()).setGroupUuid(teamMemberList.getGroupUuid(), teamMemberList.getGroupName());
                                } else {
                                    ((TeamListActivity)getActivity()).setChangeTeamNameVisibility(View.GONE);
                                }
                            }

                            groupUuid=teamMemberList.getGroupUuid();
                            pageCount = teamMemberList.getTotalPage();
                            if(teamMemberList.getIsHasLeader().equals("0")){ //没有组长，显示重设组长按钮
                                mTeamLeaderTv.setVisibility(View.VISIBLE);
                            }else {
                                mTeamLeaderTv.setVisibility(View.GONE);
                            }
                            if (teamMemberList.getList().size() >= 0) {
                                // Page 1 replaces the adapter. An empty page shows the no-members
                                // text but still sets an empty adapter, so rows from an earlier
                                // load are cleared.
                                if (pageNo == 1) {
                                    if (teamMemberList.getList().size() == 0) {
                                        tv_no_mood.setVisibility(View.VISIBLE);
                                        adapterMemberList = new AdapterTeamMember(getActivity(),teamMemberList.getList());
                                        lv_team_list.setAdapter(adapterMemberList);
                                        // Finishing and resetting here means the stopFailLoad call
                                        // in the finally block does nothing.
                                        if (refreshType == 1) {
                                            mPullToRefreshView.refreshFinish(0);
                                            refreshType = 0;
                                        }

                                    } else {
                                        tv_no_mood.setVisibility(View.GONE);
                                        //初始化适配器
                                        adapterMemberList = new AdapterTeamMember(getActivity(),teamMemberList.getList());
                                        lv_team_list.setAdapter(adapterMemberList);
                                        if (refreshType == 1) {
                                            mPullToRefreshView.refreshFinish(0);
                                            refreshType = 0;
                                        }

                                        // The click listener is attached only when page 1 has
                                        // rows. It looks up the row in the current adapter and
                                        // opens that member's user info by userUuid.
                                        lv_team_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                TeamMemberList.ListBean listBean = adapterMemberList.getList().get(position);
                                                if (listBean != null) {

                                                    startActivity(new Intent(getActivity(),UserInfoActivity.class).putExtra("userUuid",listBean.getUserUuid()));
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // Later pages append to the existing adapter. An empty later
                                    // page adds nothing but still finishes the load-more.
                                    if (teamMemberList.getList().size() > 0) {
                                        adapterMemberList.addList(teamMemberList.getList());
                                        adapterMemberList.notifyDataSetChanged();
                                    }
                                    if (refreshType == 2) {
                                        mPullToRefreshView.loadmoreFinish(0);
                                        refreshType = 0;
                                    }

                                }
                            }else {
                                stopFailLoad();
                            }
                        }else if (teamMemberList.getCode() == 1001) {
                            // Shows the server's message and resets the title. stopFailLoad runs
                            // here and again in finally, but the second call does nothing because
                            // refreshType is already 0.
                            AppContext.showToast(teamMemberList.getMessage());
                            ((TeamListActivity)getActivity()).setActionBarTitle("分组");
                            stopFailLoad();
                        }else if(teamMemberList.getCode() == 1004){//二次登录
                            // Retries through secondaryAction case 0 while under the counter
                            // limit. Past that limit, the load is ended as failed.
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                // The finally block steps the page back; the retry needs the same page.
                                if (refreshType == 2) pageNo++;
                                secondaryLogin(0);
                            }else {
                                stopFailLoad();
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always runs. After success, refreshType is already 0, so nothing happens.
                    // After an exception, it finishes the pending gesture and undoes a load-more's
                    // page step.
                    stopFailLoad();// 停止失败刷新或上拉加载
                }
            } else {
                stopFailLoad();// 停止失败刷新或上拉加载
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why other callbacks check mPullToRefreshView for
        // null.
        ButterKnife.unbind(this);
    }
}
