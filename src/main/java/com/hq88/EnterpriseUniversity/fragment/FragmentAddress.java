/*
 * Shows the company address book. On data load it opens a progress dialog and posts the stored
 * uuid and ticket to the enterprise friend list endpoint on a background thread. Back on the main
 * thread it fills the RecyclerView and shows the company name with its member count and the logo.
 * A 1004 response code triggers secondaryLogin(0), and secondaryAction starts the same request
 * again when it is handed request code 0. Tapping a row opens either a user profile or a nested
 * department page, depending on the row's isUser flag, and tapping the search box opens the member
 * search screen.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCompanyBookForRecyclerView;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddress;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddressItem;
import com.hq88.EnterpriseUniversity.ui.ActivityCompanyAddressBook;
import com.hq88.EnterpriseUniversity.ui.SeachMemberInMainActivity;
import com.hq88.EnterpriseUniversity.ui.UserInfoActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 类描述：通讯录界面
 */

public class FragmentAddress extends BaseFragment {

    @Bind(R.id.rv_company_address_book)
    RecyclerView rv_company_address_book;//科室列表
    @Bind(R.id.ll_main_title)
    LinearLayout ll_main_title;//顶部标题栏
    @Bind(R.id.tv_company_name)
    TextView tv_company_name;//公司名称
    @Bind(R.id.iv_company_logo)
    CircleImageView iv_company_logo;//公司头像
    @Bind(R.id.et_search_member)
    EditText et_search_member;//搜索框
    /**
     * A new adapter is built from info.getList() on each successful load, replacing the old one
     * rather than appending rows.
     */
    private AdapterCompanyBookForRecyclerView adapter;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_address;
    }


    @Override
    public void initView(View view) {
        // On API 21 and above, the title bar gets a top padding equal to the statusBarHeight
        // stored in the qiyedaxue preferences, or 50 if none is stored. Below 21 the layout
        // padding is left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            float height = PreferenceHelper.readInt(getActivity(),"qiyedaxue","statusBarHeight",50);
            ll_main_title.setPadding(0,(int) height, 0, 0);
        }
    }

    @Override
    public void initData() {
        // The dialog opened here is dismissed at the end of onPostExecute on every path, including
        // parse failures.
        CustomProgressDialog.createDialog(getActivity(), null, true);
        new AsyncFriendsTask().execute();
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.et_search_member })
    @Override
    public  void onClick(View view){
        switch (view.getId()) {
            case R.id.et_search_member://点击搜索框
                openActivity(SeachMemberInMainActivity.class);
                break;
        }
    }


    /**
     * Request code 0 is the one onPostExecute passes to secondaryLogin on a 1004 response, so it
     * starts a fresh list request. Other codes do nothing, and the method returns 0 in every case.
     */
    @Override
    protected int secondaryAction(int requestCode) {
        switch (requestCode){
            case 0:
                new AsyncFriendsTask().execute();
        }
        return 0;
    }

    /**
     *通讯录请求异步任务
     */
    private final class AsyncFriendsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                // post
                Map<String, String> map = new HashMap<String, String>();
                // A missing uuid or ticket preference is sent as an empty string rather than
                // skipped. departmentUuid is fixed at 0 here, while a department page receives a
                // real id through its intent.
                map.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));
                map.put("departmentUuid", "0");
                List<NameValuePair> post = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        post.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                String url = AppContext.getInstance().getApiHead() + getString(R.string.enterpriseFriend_list);
                res = SimpleClient.doPost(url, post);
                LogUtils.d(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (res != null) {
                    // If the parser returns null, the getCode call throws, and the catch below
                    // shows the connection-failure toast.
                    final ModelComanyAddress info = JsonUtil.parseModelComanyAddress(res);
                    if (info.getCode() == 1000) {
                        rv_company_address_book.setItemAnimator(new DefaultItemAnimator());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rv_company_address_book.setLayoutManager(layoutManager);
                        adapter = new AdapterCompanyBookForRecyclerView(getActivity(), info.getList());
                        adapter.setOnItemClickListener(new AdapterCompanyBookForRecyclerView.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // The position indexes info.getList(), the same list given to the
                                // adapter, so rows and data line up. An isUser value of "1" opens
                                // the member's profile with the row's id as userUuid; any other
                                // value opens the department page with the row's id, the row's
                                // name and the company name.
                                ModelComanyAddressItem item = info.getList().get(position);
                                if (item.getIsUser().equals("1")) {
                                    startActivity(new Intent(getActivity(),UserInfoActivity.class).putExtra("userUuid",item.getDUuuid()));
                                }else{
                                    startActivity(new Intent(getActivity(),ActivityCompanyAddressBook.class).putExtra("departmentUuid",item.getDUuuid()).putExtra("departName",item.getDUname()).putExtra("companyName",info.getCompanyName()));
                                }
                            }
                        });
                        rv_company_address_book.setAdapter(adapter);
                        // For a company named A with 42 users the title reads A(42). The name is
                        // also saved to preferences.
                        tv_company_name.setText(info.getCompanyName() + "(" + info.getCompanyUserNum() + ")");
                        PreferenceHelper.write(getActivity(),"qiyedaxue","companyName",info.getCompanyName());
                        myImageLoader.displayImage(info.getCompanyLogo(), iv_company_logo, options);
                    }else if (info.getCode() == 1004) {
                        // Once secondaryLoginTimes reaches 5, a further 1004 response is dropped
                        // with no toast and no retry, and the progress dialog is still dismissed.
                        if (secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        }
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
