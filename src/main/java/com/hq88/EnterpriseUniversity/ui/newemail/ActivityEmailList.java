/*
 * Shows a paged list of mail for four mailboxes (0 unread, 1 read, 2 inbox, 3 sent), chosen from a
 * drop-down under the title, and supports opening, deleting and marking mail read singly or by
 * multi-select. AsyncEmailTask fetches a page into AdapterEmailList. The adapter calls back
 * through InterfaceEmailList for row actions and for entering the delete mode with its bottom
 * menu. State is shared through fields between the click handlers and the three AsyncTasks. type
 * and pageNo choose what is fetched. mailUuid carries one id or a comma-joined list to the delete
 * and read requests. isSigleDelte and isSigleSetRead, with a saved row position, tell each result
 * handler whether one row or a selection was acted on. jsonCache keeps the last list response,
 * whose unread count is adjusted locally before setActionBarTitleByType rebuilds the title. A
 * server code of 1004 calls secondaryLogin with an action number that secondaryAction maps back to
 * the task to rerun.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterEmailList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfo;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfos;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelResultInt;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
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

/**
 * 邮件列表界面
 */
public class ActivityEmailList extends BaseActivity implements InterfaceEmailList,PullToRefreshLayout.OnRefreshListener{

    @Bind(R.id.iv_right_icon)
    ImageView           iv_right_icon;
    @Bind(R.id.tv_title)
    TextView            tv_title;
    @Bind(R.id.ll_email_select)
    LinearLayout        ll_email_select;
    @Bind(R.id.tv_recvice_list)
    TextView            tv_recvice_list;
    @Bind(R.id.tv_recvice_noread_list)
    TextView            tv_recvice_noread_list;
    @Bind(R.id.tv_send_list)
    TextView            tv_send_list;
    @Bind(R.id.tv_send_email)
    TextView            tv_send_email;
    @Bind(R.id.tv_recvice_readed_list)
    TextView            tv_recvice_readed_list;
    @Bind(R.id.lv_email_list)
    PullableListView    lv_email_list;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout mPullToRefreshView;
    @Bind(R.id.ll_delete_menu)
    LinearLayout        ll_delete_menu;

    /**
     * 底部编辑菜单
     */
    @Bind(R.id.tv_munu_all_select)
    TextView     tvMunuAllSelect;
    @Bind(R.id.tv_munu_set_read)
    TextView     tvMunuSetRead;
    @Bind(R.id.ll_munu_set_read)
    RelativeLayout llMunuSetRead;
    @Bind(R.id.tv_munu_delete)
    TextView            tvMunuDelete;
    @Bind(R.id.ll_munu_delete)
    RelativeLayout llMunuDelete;
    @Bind(R.id.tv_munu_cancel)
    TextView            tvMunuCancel;

    @Bind(R.id.tv_no_email)
    TextView          tv_no_email;
    /**
     * Last parsed list response, replaced on every AsyncEmailTask result that parses, even when
     * its code is not 1000. Its unread count is decremented locally after reads and deletes so the
     * title stays current without refetching.
     */
    private ModelEmailInfos    jsonCache;

    /**
     * Current mailbox: 0 unread, 1 read, 2 inbox, 3 sent. It selects the list URL and status
     * parameter, the title text, the delete mailType, and whether set-read can be enabled.
     */
    private int     type;
    /**
     * One-based page to request. It is reset to 1 on a mailbox switch or pull-down, raised by
     * load-more, and lowered again by stopFailLoad when a load-more fails.
     */
    private int     pageNo          = 1;
    /**
     * Value passed to adapterEmailList.setAllSelect on the next all-select tap. It is flipped
     * after each tap and reset to true whenever delete mode is closed.
     */
    private boolean isAllSelect     = true;
    /**
     * True while a delete came from a single-row callback. In that case the delete result removes
     * deletePostion instead of walking the comma list. It is reset after every delete result.
     */
    private boolean isSigleDelte;
    /**
     * Same role for the read task: true means setReadPostion is marked, false means every id in
     * mailUuid is. It is reset after every read result.
     */
    private boolean isSigleSetRead;
    private int deletePostion;
    private int setReadPostion;
    /**
     * Total pages reported by the last successful list response; load-more stops once pageNo
     * reaches it.
     */
    private int pageCount;
    /**
     * Besides choosing the path, onPostExecute and stopFailLoad read this to finish the matching
     * pull gesture, then set it back to 0.
     */
    private int refreshType;//刷新类型，0：默认不加载，1：下拉刷新，2：加载更多
    private AdapterEmailList adapterEmailList;

    /**
     * Request code for the compose screen. The detail screen uses 100, so onActivityResult can
     * tell the two apart.
     */
    private static final int SEND_EMAIL_REFRESH = 101;
    /**
     * Either a single mail id or ids joined by commas, such as "a,c". Set on the UI thread before
     * a delete or read task starts and read by that task's background and result code.
     */
    private String        mailUuid;

    @OnClick({R.id.iv_right_icon,R.id.tv_munu_cancel,R.id.ll_munu_set_read, R.id.ll_munu_delete,
            R.id.tv_munu_all_select, R.id.tv_title, R.id.tv_recvice_list, R.id.tv_recvice_noread_list,R.id.tv_recvice_readed_list, R.id.tv_send_email, R.id.tv_send_list
    })
    @Override
    public void onClick(View v) {
        // One handler serves every bound clickable view, dispatching on its id.
        switch (v.getId()) {
            case R.id.iv_right_icon:// 写邮件
                Intent intent = new Intent(mContext, ActivitySendEmail.class);
                // The result arrives in onActivityResult under SEND_EMAIL_REFRESH, which switches
                // to the sent box on success.
                startActivityForResult(intent, SEND_EMAIL_REFRESH);
                break;
            case R.id.tv_title:// 展开或收起邮箱选择
                // Toggles the mailbox drop-down, pairing a slide animation with an up or down
                // arrow on the title.
                if (ll_email_select.getVisibility() == View.GONE) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.email_slect_push_top_in);
                    ll_email_select.setAnimation(animation);
                    ll_email_select.setVisibility(View.VISIBLE);
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.btn_email_up), null);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.email_slect_push_bottom_out);
                    ll_email_select.setAnimation(animation);
                    ll_email_select.setVisibility(View.GONE);
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.btn_email_down_icon), null);
                }
                break;
            case R.id.tv_recvice_list:// 收件箱
                // Each mailbox entry follows the same steps: set type, restart at page 1, clear
                // all highlights, highlight itself, load, then collapse the drop-down and reset
                // the arrow. refreshType is left as it is, so no pull gesture is finished.
                type = 2;
                pageNo = 1;
                clreaSelectStaust();
                tv_recvice_list.setSelected(true);
                loadListData(type);
                ll_email_select.setVisibility(View.GONE);
                tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.btn_email_down_icon), null);
                break;
            case R.id.tv_recvice_noread_list:// 未读列表
                type = 0;
                pageNo = 1;
                clreaSelectStaust();
                tv_recvice_noread_list.setSelected(true);
                loadListData(type);
                ll_email_select.setVisibility(View.GONE);
                tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.btn_email_down_icon), null);
                break;
            case R.id.tv_recvice_readed_list:// 已读列表
                type = 1;
                pageNo = 1;
                clreaSelectStaust();
                tv_recvice_readed_list.setSelected(true);
                loadListData(type);
                ll_email_select.setVisibility(View.GONE);
                tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.btn_email_down_icon), null);
                break;

            case R.id.tv_send_email:// 写邮件
                // Unlike the mailbox entries, this only clears highlights and opens compose; type
                // and the list are unchanged.
                clreaSelectStaust();
                ll_email_select.setVisibility(View.GONE);
                tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.btn_email_down_icon), null);
                /**
                 * 写邮件（转到新的邮件界面）
                 */
                Intent intent1 = new Intent(mContext, ActivitySendEmail.class);
                startActivityForResult(intent1, SEND_EMAIL_REFRESH);
                break;
            case R.id.tv_send_list:// 已发送列表
                type = 3;
                pageNo = 1;
                clreaSelectStaust();
                tv_send_list.setSelected(true);
                loadListData(type);
                ll_email_select.setVisibility(View.GONE);
                tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.btn_email_down_icon), null);
                break;
            case R.id.tv_munu_cancel:
                // Resetting to true means the first all-select tap in the next delete session
                // passes true again.
                isAllSelect = true;
                setDeleteState(false);
                break;
            case R.id.tv_munu_all_select:
                // The adapter exists only after the first successful page load, so the toggle is
                // skipped until then.
                if (adapterEmailList != null) {
                    adapterEmailList.setAllSelect(isAllSelect);
                    isAllSelect = isAllSelect ? false : true;
                }
                break;
            case R.id.ll_munu_set_read:
                // Marks this as a multi-select read, so the read result splits mailUuid instead of
                // using setReadPostion.
                isSigleSetRead = false;
                showLoadingDialog(getString(R.string.loading));
                setReaded();
                break;
            case R.id.ll_munu_delete:
                // Deletion starts only from the dialog's positive button. isSigleDelte is already
                // false here, because every delete result resets it.
                DialogHelp.getConfirmDialog(mContext,"确认删除选中的邮件吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingDialog("删除中...");
                                deleteEmails();
                            }
                        }).show();
                break;

            default:
                break;
        }
    }

    /**
     * Removes the selected highlight from the four mailbox entries and the compose entry, so
     * callers can highlight exactly one.
     */
    private void clreaSelectStaust() {
        tv_recvice_list.setSelected(false);
        tv_recvice_noread_list.setSelected(false);
        tv_recvice_readed_list.setSelected(false);
        tv_send_list.setSelected(false);
        tv_send_email.setSelected(false);
    }

    /**
     * 加载列表数据 0 未读，1 已读，2 收件箱，3 已发送
     */
    private void loadListData(int type) {
        // Stores the mailbox and shows the loading dialog, which AsyncEmailTask.onPostExecute
        // hides on every path.
        this.type = type;
        showLoadingDialog(getString(R.string.loading));

        new AsyncEmailTask().execute();

    }

    @Override
    public void initView() {
        // Registers this activity for both pull-down refresh and pull-up load-more callbacks.
        mPullToRefreshView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Opening state is the inbox (type 2) at page 1 with its entry highlighted.
        clreaSelectStaust();
        type = 2;
        tv_recvice_list.setSelected(true);
        loadListData(type);
    }


    /**
     * In delete mode both pull directions, the title and the compose icon are disabled, so the
     * list cannot change underneath a selection. Every call clears the selection and disables the
     * delete button. notifyDataSetInvalidated makes rows redraw in the new mode. The adapter is
     * used without a null check, so this is reached only once a list has loaded.
     */
    private void setDeleteState(boolean isDeleteState) {
        lv_email_list.setCanPullup(!isDeleteState);
        lv_email_list.setCanPullDown(!isDeleteState);
        tv_title.setEnabled(!isDeleteState);
        adapterEmailList.setAllSelect(false);
        llMunuDelete.setEnabled(false);
        iv_right_icon.setEnabled(!isDeleteState);
        adapterEmailList.setInDeleteState(isDeleteState);
        adapterEmailList.notifyDataSetInvalidated();
        // The bottom menu slides in when entering delete mode and out when leaving it.
        if (isDeleteState) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
            ll_delete_menu.setAnimation(animation);
            ll_delete_menu.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
            ll_delete_menu.setAnimation(animation);
            ll_delete_menu.setVisibility(View.GONE);
        }
    }

    //刷新底部菜单.
    public void refreshMeunStaut(Map<Integer, Boolean> isSelected) {
        // Counts map values that are true; for example {0:true, 3:false, 5:true} gives 2.
        int selectedCount = 0;
        for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
            if (entry.getValue()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            // In the read mailbox (type 1) the set-read controls are not enabled, whatever is
            // selected. They keep whatever state they had before.
            if (type != 1){
                tvMunuSetRead.setTextColor(getResources().getColor(R.color.mine_txt_color));
                tvMunuSetRead.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.btn_email_read_press), null, null);
                llMunuSetRead.setEnabled(true);
                tvMunuSetRead.setEnabled(true);
            }
            tvMunuDelete.setTextColor(getResources().getColor(R.color.mine_txt_color));
            tvMunuDelete.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.btn_email_delete_press), null, null);
            llMunuDelete.setEnabled(true);
            tvMunuDelete.setEnabled(true);
        } else {
            tvMunuSetRead.setTextColor(getResources().getColor(R.color.et_hint_color));
            tvMunuSetRead.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.btn_email_read), null, null);
            llMunuSetRead.setEnabled(false);
            tvMunuSetRead.setEnabled(false);
            tvMunuDelete.setTextColor(getResources().getColor(R.color.et_hint_color));
            tvMunuDelete.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.btn_email_delete), null, null);
            llMunuDelete.setEnabled(false);
            tvMunuDelete.setEnabled(false);
        }
    }

    /**
     * Joins the ids of the selected rows from the adapter's position-to-selected map. For example,
     * positions 0 and 2 with ids "a" and "c" give "a,c," and then "a,c". Order follows the map's
     * iteration.
     */
    private void setReaded() {
        if (null != adapterEmailList) {
            mailUuid="";
            StringBuilder s=new StringBuilder();
            List<ModelEmailInfo> emailInfos = adapterEmailList.getList();
            Map<Integer, Boolean> isSelected = adapterEmailList.getIsSelected();
            for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
                Integer key = entry.getKey();
                if (entry.getValue()) {
                    s.append(emailInfos.get(key).getMialUuid()+",");
                }
            }

            mailUuid=s.toString();
            // Drops the trailing comma. The null test cannot fail, because the value comes from
            // toString.
            if (mailUuid!=null&&!mailUuid.isEmpty()){
                mailUuid=mailUuid.substring(0,mailUuid.lastIndexOf(","));
            }
            // With no selected ids nothing further happens here.
            if(!mailUuid.isEmpty()){
                // The network is checked before starting the task. On failure the caller's loading
                // dialog is hidden and a toast is shown.
                if (NetWorkHelper.isNetworkAvailable(mContext)) {
                    new AsyncEmailReadTask().execute();
                    return;
                }
                AppContext.showToast(getString(R.string.net_access_error));
                hidDialog();
            }

        } else {
            AppContext.showToast(getString(R.string.net_access_error));
            hidDialog();
        }

    }


    /**
     * Builds the comma-joined selection the same way as setReaded, but starts the delete task.
     */
    private void deleteEmails() {
        if (null != adapterEmailList) {
            mailUuid="";
            StringBuilder s=new StringBuilder();
            List<ModelEmailInfo> emailInfos = adapterEmailList.getList();
            Map<Integer, Boolean> isSelected = adapterEmailList.getIsSelected();
            for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
                Integer key = entry.getKey();
                if (entry.getValue()) {
                    s.append(emailInfos.get(key).getMialUuid()+",");
                }
            }

            mailUuid=s.toString();
            if (mailUuid!=null&&!mailUuid.isEmpty()){
                mailUuid=mailUuid.substring(0,mailUuid.lastIndexOf(","));
            }
            if(!mailUuid.isEmpty()){
                if (NetWorkHelper.isNetworkAvailable(mContext)) {
                    new AsyncEmailDeleteTask().execute();
                    return;
                }
                AppContext.showToast(getString(R.string.net_access_error));
                hidDialog();
            }

        } else {
            AppContext.showToast(getString(R.string.net_access_error));
            hidDialog();
        }

    }
    @Override
    public void deleteEmail(View view, int position, String mailUuid) {
        // A blank id is ignored before any dialog is shown.
        if(StringUtils.isEmpty(mailUuid)){
            return;
        }
        showLoadingDialog(getString(R.string.loading));

        // The id and position are saved before the task starts, because the result handler uses
        // deletePostion to remove the row and adjust the unread count.
        this.mailUuid=mailUuid;
        deletePostion=position;
        isSigleDelte=true;
        new AsyncEmailDeleteTask().execute();
    }


    @Override
    public void setReadEmail(View view, int position, String mailUuid) {
        if(StringUtils.isEmpty(mailUuid)){
            return;
        }

        // Saved for the read result, which marks the row at setReadPostion and lowers the unread
        // count.
        this.mailUuid=mailUuid;
        setReadPostion=position;
        isSigleSetRead=true;
        showLoadingDialog(getString(R.string.loading));

        new AsyncEmailReadTask().execute();


    }

    @Override
    public void goDetailEmail(View view, int position) {
        try {
            // position indexes the adapter's list. Any exception, such as a stale index, is caught
            // and printed, and nothing opens.
            ModelEmailInfo jsonEntity = (ModelEmailInfo) adapterEmailList.getList().get(position);
            Intent detailIntent = new Intent();
            detailIntent.setClass(mContext, ActivityEmailDetail.class);
            detailIntent.putExtra("mailUuid", jsonEntity.getMialUuid());
            detailIntent.putExtra("isRead", jsonEntity.getIsread());
            // "from" tells the detail screen whether the mail is sent ("send") or received
            // ("get").
            if (type == 3) {//已发送邮件
                detailIntent.putExtra("from", "send");
            } else {//收取到的邮件
                detailIntent.putExtra("from", "get");
            }
            ((Activity) mContext).startActivityForResult(detailIntent, 100);
            // Opening an unread mail marks it read locally at once and lowers the cached unread
            // count. This screen posts no read request for it.
            if (jsonEntity.getIsread() == 0) {
                jsonEntity.setIsread(1);
                jsonCache.setUnreadCount(jsonCache.getUnreadCount() - 1);
                setActionBarTitleByType(type);

            }


        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    @Override
    public void goDeleteModle() {
        // Entering delete mode twice would clear the selection again, so it is entered only when
        // not already active.
        if (!adapterEmailList.isInDeleteState()) {
            setDeleteState(true);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the detail screen only redraws rows, picking up the read flag set in
        // goDetailEmail.
        if (requestCode == 100) {
            if (null != adapterEmailList) {

                adapterEmailList.notifyDataSetChanged();
            }


        } else if (requestCode == SEND_EMAIL_REFRESH) {
            // After a successful send the sent box is selected and autoRefresh starts the reload
            // through the pull view, instead of loadListData.
            if (resultCode == Activity.RESULT_OK) {
                type = 3;
                pageNo = 1;
                clreaSelectStaust();
                tv_send_list.setSelected(true);
                ll_email_select.setVisibility(View.GONE);
                mPullToRefreshView.autoRefresh();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ll_email_select.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 刷新接口
     */

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // refreshType 1 makes the result replace the list and call refreshFinish, or stopFailLoad
        // end the gesture on failure.
        pageNo=1;
        refreshType=1;
        new AsyncEmailTask().execute();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With pageNo 2 and pageCount 3, page 3 is requested. With pageNo 3 and pageCount 3, the
        // gesture ends with status 2 and a no-more toast.
        if (pageNo<pageCount){
            refreshType=2;
            // Has the same effect as a single increment of pageNo.
            pageNo=++pageNo;
            new AsyncEmailTask().execute();
        }else {
            refreshType=0;
            pullToRefreshLayout.loadmoreFinish(2);
            AppContext.showToast(R.string.refresh_no_more_message);
        }

    }

    private void setActionBarTitleByType(int type) {
        // -1 marks that no response is cached yet, so the inbox titles fall back to the plain
        // mailbox name.
        int unreadCount = -1;
        if (jsonCache != null) {
            unreadCount = jsonCache.getUnreadCount();
        }
        switch (type) {
            case 3: // 已发送

                setActionBarTitle("已发送");
                break;
            case 0: // 未读
                if (unreadCount != -1) {
                    // With 4 unread, the unread title is "收件箱.4未读"; with 0 it drops the number.
                    setActionBarTitle(unreadCount == 0 ? "收件箱.未读" : ("收件箱." + unreadCount + "未读"));
                } else {
                    setActionBarTitle("收件箱");
                }
                break;
            case 2://收件箱
                if (unreadCount != -1) {
                    // The inbox title shows the unread count only when nonzero: 4 gives "收件箱.4", 0
                    // gives "收件箱".
                    setActionBarTitle(unreadCount != 0 ? ("收件箱." + unreadCount + "") : "收件箱");
                } else {
                    setActionBarTitle("收件箱");
                }
                break;
            case 1: //已读

                setActionBarTitle("收件箱.已读");

                break;
            default:
                break;
        }
    }

    /**
     * 从列表中移除指定邮件
     *
     * @param mailUuid
     */
    public void deleteData(String mailUuid) {
        if (null == adapterEmailList) {
            return;
        }
        for (int i = 0; i < adapterEmailList.getList().size(); i++) {
            if (((ModelEmailInfo) adapterEmailList.getList().get(i)).getMialUuid().equals(mailUuid)) {
                // Despite its name, isRead is true when getIsread() is 0.
                boolean isRead = ((ModelEmailInfo) adapterEmailList.getList().get(i)).getIsread() == 0 ? true
                        : false;
                if (isRead && jsonCache.getUnreadCount() >= 1) {
                    jsonCache.setUnreadCount(jsonCache.getUnreadCount() - 1);
                }
                adapterEmailList.getList().remove(i);
                break;
            }
        }
    }

    /**
     * 设置状态为已读
     *
     * @param mailUuid
     */
    private void setReadData(String mailUuid) {
        // Marks the first mail with this id as read. The unread count changes only if that mail
        // was unread, which keeps repeated ids from counting twice.
        if (null == adapterEmailList) {
            return;
        }
        for (int i = 0; i < adapterEmailList.getList().size(); i++) {
            if (((ModelEmailInfo) adapterEmailList.getList().get(i)).getMialUuid().equals(mailUuid)) {
                if (((ModelEmailInfo) adapterEmailList.getList().get(i)).getIsread() == 0) {
                    ((ModelEmailInfo) adapterEmailList.getList().get(i)).setIsread(1);
                    if (jsonCache.getUnreadCount() >= 1) {
                        jsonCache.setUnreadCount(jsonCache.getUnreadCount() - 1);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected int secondaryAction(int action) {
        switch (action) {
            case 0:
                new AsyncEmailTask().execute();
                break;
            case 1:
                new AsyncEmailDeleteTask().execute();
                break;
            case 2:
                new AsyncEmailReadTask().execute();
                break;
        }
        return action;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_list;
    }


    /**
     * 获取邮件列表数据
     */
    private final class AsyncEmailTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // uuid and ticket are not declared in this class and are sent with every request
            // together with pageNo.
            String jsonInfo = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("pageNo", pageNo + "");
                // Only the unread (0) and read (1) boxes send a status; the inbox sends none, and
                // the sent box uses its own URL.
                if (type != 2 && type != 3) {
                    map.put("status", type + "");
                }
                List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                // Copies the map into form pairs. HashMap order is unspecified, so parameter order
                // may vary.
                if (!map.isEmpty())
                    for (Map.Entry<String, String> e : map.entrySet())
                        paramsList.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                if (type == 3) {
                jsonInfo = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_send_list_url),
                        paramsList);
                }else {
                    jsonInfo = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_list_url),
                            paramsList);
                }
                LogUtils.i("邮件列表提交：pageNo=" + pageNo + ", type=" + type);
                LogUtils.i("邮件列表返回：" + jsonInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonInfo;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    // jsonCache is replaced before the code is checked, so even an error response
                    // becomes the cached response.
                    jsonCache = JsonUtil.parseEmailJson(result);

                    if (jsonCache.getCode() == 1000) {
                        pageCount = jsonCache.getTotalPages();
                            // Sent mail is forced to read so it never counts or displays as
                            // unread.
                            if(type ==3 ) {
                                for (ModelEmailInfo info : jsonCache.getList()) {
                                    info.setIsread(1);
                                }
                            }
                                // Page 1 replaces the list, reusing the adapter if one exists, and
                                // shows the empty label when zero items came back.
                                if (pageNo == 1) {
                                    if(jsonCache.getList().size()==0){
                                        tv_no_email.setVisibility(View.VISIBLE);
                                    }else {
                                        tv_no_email.setVisibility(View.GONE);
                                    }
                                    if (adapterEmailList != null) {
                                        adapterEmailList.clearData();
                                        adapterEmailList.addList(jsonCache.getList());
                                    } else {
                                        adapterEmailList = new AdapterEmailList(mContext, jsonCache.getList(), ActivityEmailList.this, type);
                                    }
                                    lv_email_list.setAdapter(adapterEmailList);
                                    // Ends a pull-down gesture with status 0 only when this load
                                    // came from onRefresh.
                                    if (refreshType==1){
                                        mPullToRefreshView.refreshFinish(0);
                                        refreshType=0;
                                    }
                                } else {
                                    // Later pages are appended. An empty page adds nothing but
                                    // still finishes a load-more gesture.
                                    if (jsonCache.getList().size() > 0) {
                                        adapterEmailList.addList(jsonCache.getList());
                                        adapterEmailList.notifyDataSetChanged();
                                    }
                                    if (refreshType==2){
                                        mPullToRefreshView.loadmoreFinish(0);
                                        refreshType=0;
                                    }
                                }


                        } else if (jsonCache.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {// 二次登录
                                secondaryLoginTimes++;
                                secondaryLogin(0);
                            } else {
                                AppContext.showToast(jsonCache.getMessage());
                                stopFailLoad();
                            }
                        } else {
                            // Any other code clears the list held in jsonCache, redraws, shows the
                            // server message and ends the gesture as failed.
                            if (jsonCache != null && jsonCache.getList() != null && adapterEmailList != null) {
                                jsonCache.getList().clear();
                                adapterEmailList.notifyDataSetChanged();
                            }
                            AppContext.showToast(jsonCache.getMessage());
                            stopFailLoad();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast(getString(R.string.server_failed));
                    stopFailLoad();
                }

            } else {
                AppContext.showToast(getString(R.string.server_failed));
                stopFailLoad();
            }
            // Runs on every path, so the title reflects jsonCache and the loading dialog always
            // closes.
            setActionBarTitleByType(type);
            hidDialog();
        }
    }


    /**
     * 删除邮件
     */
    private final class AsyncEmailDeleteTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String jsonInfo = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("mailUuid", mailUuid);
                LogUtils.d("mailUuid="+mailUuid);
                // The server is told which side the ids belong to: "send" for the sent box (type
                // 3), "receive" otherwise.
                String flag = type == 3 ? "send" : "receive";
                LogUtils.i("flag=" + flag);
                map.put("mailType", flag);

                List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                if (!map.isEmpty())
                    for (Map.Entry<String, String> e : map.entrySet())
                        paramsList.add(new BasicNameValuePair(e.getKey(), e.getValue()));

                 jsonInfo = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_delete_url),
                        paramsList);
                LogUtils.d("yafend",jsonInfo);




            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonInfo;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    ModelResultInt mri = JsonUtil.parseResultIntJson(result);

                    if (mri.getCode() == 1000) {
                        AppContext.showToast(mri.getMessage());
                        // The unread check reads the row before removeDate. Reversing the order
                        // would test whichever mail slid into that position.
                        if (isSigleDelte) {
                            if (((ModelEmailInfo) adapterEmailList.getList().get(deletePostion)).getIsread() == 0 && jsonCache.getUnreadCount() >= 1) {
                                jsonCache.setUnreadCount(jsonCache.getUnreadCount() - 1);
                            }
                            adapterEmailList.removeDate(deletePostion);
                            adapterEmailList.notifyDataSetChanged();
                            setActionBarTitleByType(type);
                        } else {
                            // A multi-select delete removes each id from the list, refreshes the
                            // title and leaves delete mode, which clears selection and redraws.
                            for (String make : mailUuid.split(",")) {
                                deleteData(make);
                            }
                            setActionBarTitleByType(type);
                            isAllSelect = true;
                            setDeleteState(false);
                        }
                    } else if (mri.getCode() == 1004) {
                        if (secondaryLoginTimes < 5) {// 二次登录
                            secondaryLoginTimes++;
                            secondaryLogin(1);
                        }
                    }
                } else {
                    AppContext.showToast("服务器忙！");
                }
            } catch (
                    Exception e
                    )

            {
                e.printStackTrace();
                AppContext.showToast("邮件删除失败！");


            }
            // Cleared on every result so a later multi-select delete is not mistaken for a single
            // one.
            isSigleDelte=false;

            hidDialog();
        }


    }


    private final class AsyncEmailReadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String jsonInfo = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("mailUuid", mailUuid);

                List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                if (!map.isEmpty())
                    for (Map.Entry<String, String> e : map.entrySet())
                        paramsList.add(new BasicNameValuePair(e.getKey(), e.getValue()));

                jsonInfo = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.mail_readMail),
                        paramsList);
                LogUtils.d("mailUuid=" + mailUuid);
                LogUtils.d(jsonInfo);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonInfo;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    Entity mri = JsonUtil.parseObjectInfo(result, Entity.class);
                    if (mri.getCode() == 1000) {
                        AppContext.showToast(mri.getMessage());
                        // A single mark-read updates only the saved row and the cached count; a
                        // multi-select walks every id, then leaves delete mode.
                        if (isSigleSetRead) {
                            ((ModelEmailInfo) adapterEmailList.getList().get(setReadPostion)).setIsread(1);
                            jsonCache.setUnreadCount(jsonCache.getUnreadCount() - 1);
                            setActionBarTitleByType(type);
                            adapterEmailList.notifyDataSetChanged();
                        } else {
                            for (String make : mailUuid.split(",")) {
                                setReadData(make);
                            }
                            setActionBarTitleByType(type);
                            isAllSelect = true;
                            setDeleteState(false);
                        }
                    } else if (mri.getCode() == 1004) {
                        if (secondaryLoginTimes < 5) {// 二次登录
                            secondaryLoginTimes++;
                            // Retries the read through secondaryAction(2) after re-login, up to
                            // five attempts.
                            secondaryLogin(2);
                        }
                    } else {
                        AppContext.showToast(mri.getMessage());
                    }
                } else {
                    AppContext.showToast("服务器忙！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("邮件删除失败！");
            }
            // Cleared on every result so the next call starts from the default multi-select path.
            isSigleSetRead=false;

            hidDialog();
        }


    }

    /**
     * Ends the active gesture with failure status 1. A failed load-more also rolls pageNo back, so
     * pageNo 3 becomes 2 and the next pull asks for page 3 again.
     */
    private void stopFailLoad() {
        if (refreshType==1){
            mPullToRefreshView.refreshFinish(1);
        }else if (refreshType==2){
            mPullToRefreshView.loadmoreFinish(1);
            pageNo--;
        }
        refreshType=0;

    }

}
