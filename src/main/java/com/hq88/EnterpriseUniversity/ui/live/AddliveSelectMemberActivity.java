/*
 * Shows one department level of a company address book, where members are picked for a live
 * session. On start it appends the company and department names to the app-wide breadcrumb list in
 * AppContext and shows that list as a horizontal header. In the background it posts uuid, ticket
 * and departmentUuid to the friend-list endpoint and fills the vertical member list with the
 * reply. The running selected-member total is kept in preferences under addLiveMemberCount, and
 * the member adapter changes it through onRerfushTotleMember. The back button, header taps and
 * confirm each edit the shared breadcrumb list and close activities tracked by AppContext.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterAddLiveSelectForRecyclerView;
import com.hq88.EnterpriseUniversity.adapter.AdapterDepartName;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.DepartmentInfo;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddress;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 通讯录
 */
public class AddliveSelectMemberActivity extends BaseActivity implements SelectMemberEventListener {
    /**
     * Request code for the search screen; a RESULT_OK reply resets the count display and reloads
     * the member list.
     */
    private static final int REQUEST_ADD = 1;
    private AdapterDepartName adapterDepartName;
    @Bind(R.id.rv_company_address_top)RecyclerView rv_company_address_top;
    @Bind(R.id.rv_company_address_book)RecyclerView rv_company_address_book;
    @Bind(R.id.iv_back) ImageView iv_back;
    @Bind(R.id.tv_no_user) TextView tv_no_user;
    /**
     * Read from the intent and sent as a request parameter; getStringExtra gives null when the
     * caller left it out.
     */
    private String departmentUuid; // 部门ID
    private String departName; // 部门名称
    private String companyName; // 公司名称
    @Bind(R.id.tv_add_sure) TextView tv_add_sure;
    @Bind(R.id.tv_add_count) TextView tv_add_count;
    private AdapterAddLiveSelectForRecyclerView adapterAddLiveSelectForRecyclerView;
    private static final String TAG = "AddliveSelectMemberActivity";

    /**
     * Confirm does nothing but show a toast while the stored total is zero or below. Otherwise it
     * closes the address-book activities, empties the breadcrumb list and writes true to
     * isReshSeletCount.
     */
    @Override
    @OnClick({R.id.iv_search_member,R.id.tv_add_sure})
    public void  onClick(View view){
        switch (view.getId()){
            case R.id.iv_search_member:
                //搜索好友
                startActivityForResult(new Intent(mContext,SeachMemberActivity.class),REQUEST_ADD);
                break;
            case R.id.tv_add_sure:
                if (getTotleCount() <= 0){
                    AppContext.showToast("还未选择成员！");
                    return;
                }
                AppContext.getInstance().exitCompanyBook();
                //清空部门列表信息
                AppContext.getInstance().getmDepartList().clear();
                PreferenceHelper.write(mContext,"qiyedaxue","isReshSeletCount",true);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_live_select;
    }


    @Override
    public void initData() {
        // Extras must be read before initTopRView and the task, because both use them.
        departmentUuid = getIntent().getStringExtra("departmentUuid");
        departName = getIntent().getStringExtra("departName");
        companyName = getIntent().getStringExtra("companyName");
        //初始化headTab
        initTopRView();
        // Without a network neither the progress dialog nor the request starts, so the member list
        // stays empty.
        if (NetWorkHelper.isNetworkAvailable(this)){
            CustomProgressDialog.createDialog(this,null,true);
            new AsyncFriendsTask().execute();
        }
    }

    @Override
    public void initView() {
        // Registers this screen in AppContext's companyListActivity list, where the exit methods
        // can find it.
        AppContext.getInstance().companyListActivity.add(this);
        setActionBarTitle("选择人员");
        // A zero change re-reads the stored total and redraws the label and button without
        // altering the total.
        onRerfushTotleMember(0);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回退移除最后一条数据，然后finish
                ArrayList<DepartmentInfo> mDepartList = AppContext.getInstance().getmDepartList();
                // Expects a non-empty breadcrumb list, since remove(size()-1) on an empty list
                // throws IndexOutOfBoundsException.
                mDepartList.remove(mDepartList.size()-1);
                AppContext.getInstance().setmDepartList(mDepartList);
                // When no address-book activities remain, the breadcrumb list is emptied so the
                // next entry starts fresh.
                if (AppContext.getInstance().getCompanyBookActivitySize() < 1){
                    //清空部门列表信息
                    AppContext.getInstance().getmDepartList().clear();
                }

                /** finish掉所有的CompanyListActivity*/
                AppContext.getInstance().exitTopComPanyBook();
                AddliveSelectMemberActivity.this.finish();
            }
        });
    }
    /**
     * Stored selection total, with 0 when nothing has been written yet.
     */
    private int getTotleCount(){
        return PreferenceHelper.readInt(mContext,"qiyedaxue","addLiveMemberCount",0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK){
            // 重置成员人数
            onRerfushTotleMember(0);
            new AsyncFriendsTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        //回退移除最后一条数据，然后finish
        ArrayList<DepartmentInfo> mDepartList = AppContext.getInstance().getmDepartList();
        // Same steps as the iv_back handler, followed by the default back behaviour.
        mDepartList.remove(mDepartList.size()-1);
        AppContext.getInstance().setmDepartList(mDepartList);
        if (AppContext.getInstance().getCompanyBookActivitySize() < 1){
            //清空部门列表信息
            AppContext.getInstance().getmDepartList().clear();
        }
        /** finish掉所有的CompanyListActivity*/
        AppContext.getInstance().exitTopComPanyBook();
        super.onBackPressed();
    }

    /** 初始化headTab*/
    private void initTopRView() {
        // The company entry is added with an empty uuid; the department entry carries
        // departmentUuid. A screen opened from a header tap gets no companyName, so it appends
        // only its department.
        ArrayList<DepartmentInfo> mDepartList = AppContext.getInstance().getmDepartList();
        if (!StringUtils.isEmpty(companyName)){
            mDepartList.add(new DepartmentInfo(companyName,""));
        }
        if (!StringUtils.isEmpty(departName)){
            mDepartList.add(new DepartmentInfo(departName,departmentUuid));
        }
        adapterDepartName = new AdapterDepartName(mContext, R.layout.adapter_address_depart,mDepartList);
        rv_company_address_top.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager3.setAutoMeasureEnabled(true);
        rv_company_address_top.setLayoutManager(linearLayoutManager3);
        adapterDepartName.setOnItemClickListener(new AdapterDepartName.OnItemClickListener() {
            @Override
            public void onClick(int position) {
               doTopClick(position);
            }
        });
        rv_company_address_top.setAdapter(adapterDepartName);
        // Scrolls to the last entry so the current level is the one in view.
        rv_company_address_top.smoothScrollToPosition(adapterDepartName.getItemCount() - 1);
    }

    /**
     * 重置成员人数
     * @param changeCount
     */
    @Override
    public void onRerfushTotleMember(int changeCount){
        // Adds the change to the stored total. Example: stored 3 and changeCount -1 give 2, shown
        // as 已选2人 with the number in red, with confirm visible. Stored 0 and changeCount -1 give
        // -1, shown as 未选择 with confirm hidden. The result, negative or not, is written back.
        int changeCounts = changeCount + PreferenceHelper.readInt(mContext, "qiyedaxue", "addLiveMemberCount", 0);
        String  str = "未选择";
        if (changeCounts >=0){
            if (changeCounts != 0){
                str = "已选<font color='#E2231A'>" + changeCounts + "</font>人";
            }
            if (changeCounts == 0){
                tv_add_sure.setVisibility(View.GONE);
            } else {
                tv_add_sure.setVisibility(View.VISIBLE);
            }
            // fromHtml is needed so the font tag colours the number rather than showing as text.
            tv_add_count.setText(Html.fromHtml(str));
        }else {//获得人数有误
            tv_add_sure.setVisibility(View.GONE);
            str = "未选择";
            tv_add_count.setText(str);
        }
        PreferenceHelper.write(mContext,"qiyedaxue","addLiveMemberCount",changeCounts);
    }

    /**
     * 处理头部的点击
     * @param position 当前部门的位置
     */
    private void doTopClick(int position) {
        // Tapping the last entry, the current level, does nothing.
        if (position == (adapterDepartName.getItemCount() - 1)){
            return;
        }
        ArrayList<DepartmentInfo> mDepartList = AppContext.getInstance().getmDepartList();
        ArrayList<DepartmentInfo> newList = new ArrayList<DepartmentInfo>();
        DepartmentInfo departmentInfo = mDepartList.get(position);
        int size = mDepartList.size();
        // Keeps only entries before position. Example: [Company, Sales, East] with a tap at 1
        // keeps [Company] and opens Sales with its uuid, and the new screen appends Sales again.
        for (int i = 0; i < size; i++){
            if (i < position){
                newList.add(mDepartList.get(i));
            }
        }
        AppContext.getInstance().setmDepartList(newList);
        startActivity(new Intent(mContext,AddliveSelectMemberActivity.class)
                .putExtra("departmentUuid", departmentInfo.getDeparMentUUID())
                .putExtra("departName",departmentInfo.getDepartMentName()));
        // Runs after startActivity, so the tracked address-book screens close once the new level
        // has been requested.
        AppContext.getInstance().exitCompanyBook();
    }


    /**
     * Description 获取数据
     */
    private final class AsyncFriendsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> pairs;

            try {
                HashMap<String, String> resMap = new HashMap<String, String>();

                resMap.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""));
                resMap.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
                resMap.put("departmentUuid", departmentUuid);
                pairs = new ArrayList<NameValuePair>();

                // The map always holds the three keys, so this check always passes. HashMap order
                // is not fixed, so the parameter order can vary.
                if (!resMap.isEmpty()) {
                    Set<String> key = resMap.keySet();
                    for (Iterator<String> it = key.iterator(); it.hasNext(); ) {
                        String int_key = it.next();
                        pairs.add(new BasicNameValuePair(int_key, resMap
                                .get(int_key)));
                    }
                }

                // The URL is the API head from AppContext plus the enterpriseFriend_list string
                // resource.
                return SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.enterpriseFriend_list), pairs);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (null != result) {
                    ModelComanyAddress mModelIntegrals = JsonUtil.parseModelComanyAddress(result);

                    if (mModelIntegrals.getCode() == 1000) {
                        if (mModelIntegrals.getList() != null && mModelIntegrals.getList().size() > 0){
                            rv_company_address_book.setVisibility(View.VISIBLE);
                            tv_no_user.setVisibility(View.GONE);
                            rv_company_address_book.setItemAnimator(new DefaultItemAnimator());
                            LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(mContext);
                            linearLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
                            linearLayoutManager4.setAutoMeasureEnabled(true);
                            rv_company_address_book.setLayoutManager(linearLayoutManager4);
                            // Passes this activity as the SelectMemberEventListener, so the
                            // adapter can report selection changes to onRerfushTotleMember.
                            adapterAddLiveSelectForRecyclerView= new AdapterAddLiveSelectForRecyclerView(mContext,mModelIntegrals.getList(),AddliveSelectMemberActivity.this);
                            rv_company_address_book.setAdapter(adapterAddLiveSelectForRecyclerView);
                        }else {
                            rv_company_address_book.setVisibility(View.GONE);
                            tv_no_user.setVisibility(View.VISIBLE);
                        }
                     } else {
                        AppContext.showToast(mModelIntegrals.getMessage());
                     }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Runs outside the try, so the dialog from initData is dismissed on every path.
            CustomProgressDialog.dismissProgressDialog();
        }

    }

}
