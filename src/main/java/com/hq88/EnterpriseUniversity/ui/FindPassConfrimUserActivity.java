/*
 * Takes an account name, asks the server for that account's security question, and on success
 * starts FindPassActivity with the question, verifyUuid and userUuid. initView pre-fills the
 * account from the "userName" extra. onClick checks input and connectivity, shows a loading dialog
 * and calls doGetUserVerify. Its callback hides the dialog on both success and error before acting
 * on the reply.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.PasswordUserInfo;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 找回密码第一步：确认账号，取得该账号的密保问题，再到 FindPassActivity 回答问题、设置新密码。
 * 登录页"忘记密码"进入，extra "userName" 为登录页已输入的账号。
 */
public class FindPassConfrimUserActivity extends BaseActivity {

    @Bind(R.id.ed_user_name)
    EditText edUserName;
    @Bind(R.id.btn_next)
    Button btnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pass_confrim_user;
    }

    @Override
    public void initView() {
        setActionBarTitle("找回密码");
        if (getIntent() != null) {
            String userName = getIntent().getStringExtra("userName");
            if (!StringUtils.isEmpty(userName)) {
                edUserName.setText(userName);
                // Places the cursor after the pre-filled text so editing starts from the end.
                edUserName.setSelection(userName.length());
            }
        }
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn_next)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // When TDevice.isFastDoubleClick() is true, the click is dropped before any
                // validation.
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                // Trimmed, so an entry of only spaces counts as empty and "  abc " is sent as
                // "abc".
                String userName = edUserName.getText().toString().trim();
                if (StringUtils.isEmpty(userName)) {
                    AppContext.showToast("请输入用户名！");
                    return;
                }
                if (!TDevice.hasInternet()) {
                    AppContext.showToast(R.string.net_access_error);
                    return;
                }
                // The dialog opened here is closed by hidDialog in both callback methods.
                showLoadingDialog(getString(R.string.loading));
                doGetUserVerify(userName);
                break;
        }
    }

    /**
     * 按账号取密保问题：返回 question、verifyUuid 以及该账号的 userUuid
     */
    private void doGetUserVerify(String userName) {
        OkHttpUtils.post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_getVerify))
                .addParams("username", userName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error closes the dialog and shows the generic server-failure
                        // string.
                        hidDialog();
                        AppContext.showToast(R.string.server_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidDialog();
                        try {
                            LogUtils.d("密保问题返回：" + response);
                            // A null parse result and a thrown exception both end in the
                            // connection-failed toast.
                            PasswordUserInfo info = JsonUtil.parseBean(response, PasswordUserInfo.class);
                            if (info != null && info.getCode() == 1000) {
                                // A 1000 reply with an empty question keeps the user on this
                                // screen.
                                if (StringUtils.isEmpty(info.getQuestion())) {
                                    // 未设置密保问题，无法自助找回
                                    AppContext.showToast("该账号未设置密保问题，请联系管理员重置密码！");
                                } else {
                                    Intent intent = new Intent(mContext, FindPassActivity.class);
                                    intent.putExtra("question", info.getQuestion());
                                    intent.putExtra("verifyUuid", info.getVerifyUuid());
                                    intent.putExtra("userUuid", info.getUserUuid());
                                    // This activity is not finished, so Back from FindPassActivity
                                    // returns to the account screen.
                                    startActivity(intent);
                                }
                            } else if (info != null) {
                                // Any other code shows the server's message and the user stays
                                // here to retry.
                                AppContext.showToast(info.getMessage());
                            } else {
                                AppContext.showToast("链接服务器失败！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppContext.showToast("链接服务器失败！");
                        }
                    }
                });
    }
}
