/*
 * Shows a ranked, paged list of groups for one project plan, together with a header card for the
 * user's own group, inside a pull-to-refresh layout. A pull or load-more gesture sets pageNo and
 * refreshType, then starts AsyncRankListTask, which posts the query in the background and handles
 * the parsed reply on the UI thread. The reply either replaces the adapter (page 1) or appends to
 * it (later pages), and updates the host TeamListActivity's title and rename control. stopFailLoad
 * closes any gesture still open, using refreshType to pick which indicator to finish. A flag in
 * preferences makes onResume reload page 1.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterTeamRankList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.TeamListRankBean;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class TeamRankFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_view) PullToRefreshLayout refreshView;
    @Bind(R.id.v_divider) View vDivider;
    @Bind(R.id.tv_team_rank) TextView tvTeamRank;
    @Bind(R.id.iv_team_head) ImageView ivTeamHead;
    @Bind(R.id.tv_team_name) TextView tvTeamName;
    @Bind(R.id.tv_tame_leader_name) TextView tvTameLeaderName;
    @Bind(R.id.tv_rank_score) TextView tvRankScore;
    @Bind(R.id.tv_no_mood) TextView tvNoMood;
    @Bind(R.id.lv_team_list) PullableListView lv_team_list;
    @Bind(R.id.ll_myself_rank) LinearLayout ll_myself_rank;

    /**
     * 0 means no gesture is pending; finish handlers reset it to 0 so that the later stopFailLoad
     * call does nothing.
     */
    private int refreshType;//1:refresh
    // 2:loading
    private int pageNo;
    /**
     * Total pages from the last successful reply, 0 until one arrives, and it bounds onLoadMore.
     */
    private int pageCount;
    /**
     * Rebuilt on each page-1 reply, and later pages append to it.
     */
    private AdapterTeamRankList adapterTeamRankList;
    private String projectPlanUuid;
    /**
     * Last parsed reply, read again when the user taps the own-group card.
     */
    private TeamListRankBean teamListRankBean;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_team_rank_list_card;
    }

    @Override
    public void initView(View view) {
        // The host must pass "projectPlanUuid" in the arguments; without a bundle getArguments()
        // is null and this line throws.
        projectPlanUuid = getArguments().getString("projectPlanUuid");
        refreshView.setOnRefreshListener(this);
    }

    public void autoRefreshFroActivity(){
        // refreshView is null before binding and after onDestroyView, so calls in those windows
        // are skipped.
        if(refreshView != null){
            refreshView.autoRefresh();
        }
    }

    @Override
    public void initData() {
        pageNo = 1;
        // Without network a toast is shown and no request runs, so the list stays empty until the
        // user pulls again.
        if (NetWorkHelper.isNetworkAvailable(getActivity())) {
            refreshView.autoRefresh();
        } else {
            AppContext.showToast(getString(R.string.net_access_error));
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Pull-down always reloads from page 1 and marks the refresh indicator as the one to finish.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //下拉刷新
        pageNo = 1;
        refreshType = 1;
        new AsyncRankListTask().execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //加载更多
        if (pageNo < pageCount) {
            refreshType = 2;
            pageNo = pageNo + 1;
            new AsyncRankListTask().execute();
        } else {
            refreshType = 0;
            pullToRefreshLayout.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    @Override
    protected int secondaryAction(int type) {
        // Only type 0 is handled, and it reruns the rank request with the current pageNo and
        // refreshType; other types do nothing apart from being returned.
        switch (type) {
            case 0:
                new AsyncRankListTask().execute();
                break;
        }
        return type;
    }

    private class AsyncRankListTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Stays null if the request throws, which onPostExecute treats as a failed load.
            String str = null;
            try {
                // Each request sends the user uuid and ticket, the plan, the page and a fixed page
                // size of 20 rows; pairs are added in HashMap iteration order.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uuid", uuid);
                params.put("ticket", ticket);
                params.put("projectPlanUuid", projectPlanUuid);
                params.put("page", "" + pageNo);
                params.put("rows", "20");//数据行条数

                List<NameValuePair> plist = new ArrayList<>();
                if (!params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        plist.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                // The endpoint is the app's API head joined with a path held in string resources.
                String groupRankListUrl = AppContext.getInstance().getApiHead() + getResources().getString(R.string.projectplangroup_groupRankList);
                str = SimpleClient.doPost(groupRankListUrl, plist);
                // credentials (uuid, ticket) are left out of the log
                LogUtils.i("分组排行提交:projectPlanUuid=" + projectPlanUuid + ", page=" + pageNo);
                LogUtils.i("分组排行返回：" + str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            // Set only when pageNo should stay as it is; otherwise the finally block steps a
            // failed later page back.
            boolean keepPage = false;
            try {
                // A null body means the request failed, and stopFailLoad closes the open indicator
                // with the failure status.
                if (result == null) {
                    stopFailLoad();
                    return;
                }
                teamListRankBean = JsonUtil.parseObjectInfo(result, TeamListRankBean.class);
                // Code 1000 is the success branch; 1001 and 1004 are handled below, and any other
                // code goes only through the finally block.
                if (teamListRankBean.getCode() == 1000) {
                    pageCount = teamListRankBean.getTotalPage();
                    if (teamListRankBean.getList().size() >= 0) {

                        // The host checks run only while attached, and they cast the activity to
                        // TeamListActivity, so another host would throw here.
                        if (getActivity() != null) {
                            if (StringUtils.isEmpty(teamListRankBean.getGroupName())) {
                                ((TeamListActivity) getActivity()).setActionBarTitle("分组");
                            } else {
                                ((TeamListActivity) getActivity()).setActionBarTitle(teamListRankBean.getGroupName());
                            }

                            // The rename control is shown only when the reply's isLeaderFlag is
                            // exactly "1".
                            if ("1".equals(teamListRankBean.getIsLeaderFlag())) {
                                ((TeamListActivity) getActivity()).setChangeTeamNameVisibility(View.VISIBLE);
                            } else {
                                ((TeamListActivity) getActivity()).setChangeTeamNameVisibility(View.GONE);
                            }
                        }

                        // The own-group card is filled on every successful page, not just the
                        // first.
                        initSafeTeamInfo(teamListRankBean.getBean());

                        // On page 1 the whole list is replaced, and on later pages rows are
                        // appended.
                        if (pageNo == 1) {
                            // With no rows the empty-state text replaces the own-group card, and
                            // the method returns before any click listeners are attached.
                            if (teamListRankBean.getList().size() == 0) {
                                tvNoMood.setVisibility(View.VISIBLE);
                                // An empty adapter clears rows from an earlier load.
                                adapterTeamRankList = new AdapterTeamRankList(getActivity(), teamListRankBean.getList());
                                lv_team_list.setAdapter(adapterTeamRankList);
                                ll_myself_rank.setVisibility(View.GONE);
                                if (refreshType == 1) {
                                    refreshView.refreshFinish(0);
                                    refreshType = 0;
                                }
                                return;
                            } else {
                                ll_myself_rank.setVisibility(View.VISIBLE);
                                tvNoMood.setVisibility(View.GONE);
                            }

                            adapterTeamRankList = new AdapterTeamRankList(getActivity(), teamListRankBean.getList());
                            lv_team_list.setAdapter(adapterTeamRankList);

                            // Only a pull-down refresh is finished here; refreshType is then 0, so
                            // the later stopFailLoad call changes nothing.
                            if (refreshType == 1) {
                                refreshView.refreshFinish(0);
                                refreshType = 0;
                            }

                            lv_team_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The row is read from the adapter field when the tap happens,
                                    // so after a reload it comes from the newest adapter.
                                    TeamListRankBean.ListBean listBean = adapterTeamRankList.getList().get(position);
                                    if (listBean != null) {
                                        // The detail page URL carries the user's uuid and ticket
                                        // in the query string, together with the plan and the
                                        // tapped group's uuid.
                                        String url = AppContext.getInstance().getApiHead() + getResources().getString(R.string.projectplangroup_groupRankDetailHtml) + "?uuid=" + uuid + "&ticket=" + ticket + "&projectPlanUuid=" + projectPlanUuid + "&groupUuid=" + listBean.getUuid();
                                        openActivity(WebViewActivity.class, url);
                                    }
                                }
                            });
                            ll_myself_rank.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The current teamListRankBean field is read at tap time, so
                                    // the latest reply decides which group opens.
                                    TeamListRankBean.BeanBean beanBean = teamListRankBean.getBean();
                                    if (beanBean != null) {
                                        String url = AppContext.getInstance().getApiHead() + getResources().getString(R.string.projectplangroup_groupRankDetailHtml) + "?uuid=" + uuid + "&ticket=" + ticket + "&projectPlanUuid=" + projectPlanUuid + "&groupUuid=" + beanBean.getUuid();
                                        openActivity(WebViewActivity.class, url);
                                    }
                                }
                            });
                        } else {
                            // An empty later page changes no rows but still keeps pageNo and
                            // finishes the load-more footer.
                            if (teamListRankBean.getList().size() > 0) {
                                adapterTeamRankList.addList(teamListRankBean.getList());
                                adapterTeamRankList.notifyDataSetChanged();
                            }
                            keepPage = true;
                            if (refreshType == 2) {
                                refreshView.loadmoreFinish(0);
                                refreshType = 0;
                            }
                        }
                    } else {
                        stopFailLoad();
                    }
                } else if (teamListRankBean.getCode() == 1001) {
                    ((TeamListActivity) getActivity()).setActionBarTitle("分组");
                    // Code 1001 resets the title to the default, shows the server message and
                    // closes the open indicator.
                    AppContext.showToast(teamListRankBean.getMessage());
                    stopFailLoad();
                } else if (teamListRankBean.getCode() == 1004) {
                    // After five re-logins in a row it stops retrying and lets the finally block
                    // roll back the page.
                    if (secondaryLoginTimes >= 5) {
                        stopFailLoad();
                        return;
                    }
                    secondaryLoginTimes++;
                    keepPage = true;
                    // keepPage stays true so that the retry, which matches case 0 in
                    // secondaryAction, asks for the same page.
                    secondaryLogin(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Example: load-more moves pageNo from 2 to 3; if page 3 fails, pageNo returns to
                // 2, so the next load-more asks for 3 again.
                if (pageNo > 1 && !keepPage) {
                    pageNo--;
                }
                // Always called, but it only acts when a branch above left refreshType non-zero.
                stopFailLoad();
            }
        }
    }

    private void initSafeTeamInfo(TeamListRankBean.BeanBean beanBean) {
        if (beanBean != null) {
            // Ranks 1 to 3 show a medal drawable with empty text; any other rank, for example 7,
            // shows the text "7" with the drawable cleared and the plain head image.
            switch (beanBean.getRankNum()) {
                case 1:
                    tvTeamRank.setText("");
                    tvTeamRank.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bg_rank_one), null, null, null);
                    ivTeamHead.setImageDrawable(getResources().getDrawable(R.drawable.bg_rank_one_head));
                    break;
                case 2:
                    tvTeamRank.setText("");
                    tvTeamRank.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bg_rank_two), null, null, null);
                    ivTeamHead.setImageDrawable(getResources().getDrawable(R.drawable.bg_rank_two_head));
                    break;
                case 3:
                    tvTeamRank.setText("");
                    tvTeamRank.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bg_rank_three), null, null, null);
                    ivTeamHead.setImageDrawable(getResources().getDrawable(R.drawable.bg_rank_three_head));
                    break;
                default:
                    tvTeamRank.setText(beanBean.getRankNum()+"");
                    // The left drawable is cleared because the same card may earlier have shown a
                    // medal.
                    tvTeamRank.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    ivTeamHead.setImageDrawable(getResources().getDrawable(R.drawable.bg_rank_head));
                    break;
            }

            // The score is turned into text by concatenation; passing an int directly to setText
            // would be treated as a resource id.
            tvRankScore.setText("" + beanBean.getScore());
            tvTeamName.setText(beanBean.getGroupName());
            tvTameLeaderName.setText("组长：" + beanBean.getGroupLeaderName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否修改了分组名称，若已修改，则刷新
        boolean isRefresh = PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isRefshTeamNameRank", false);
        if(isRefresh){
            pageNo = 1;
            refreshType = 1;
            PreferenceHelper.write(mContext, "qiyedaxue", "isRefshTeamNameRank", false);
            refreshView.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why the other methods check refreshView
        // before using it.
        ButterKnife.unbind(this);
    }

    private void stopFailLoad() {
        if (refreshView != null) {
            // Returns without resetting refreshType when detached, so a pending value is kept.
            if (getActivity() == null) {
                return;
            }
            // A pull-down closes the header and a load-more closes the footer, both with status 1;
            // when refreshType is 0 nothing is finished.
            switch (refreshType) {
                case 1:
                    refreshView.refreshFinish(1);
                    break;
                case 2:
                    refreshView.loadmoreFinish(1);
                    break;
            }
            refreshType = 0;
        }
    }

}
