/*
 * Binds a third-party sign-in, identified by openId, unionId and loginType from the launching
 * intent, to an app account entered by the user. A text watcher enables the submit button only
 * while both inputs hold text. A click starts AsyLoginTask, which posts the credentials, device
 * data and binding ids to the login API off the main thread. onPostExecute then either redirects
 * to a password-safety check or logs into the Ali IM service, stores the session in the
 * "qiyedaxue" preferences and opens MainActivity. The trimmed inputs and mClientType are fields
 * shared between the text watcher, the task and its result handler.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.NotificationInitSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.UserProfileSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class AccountBindDD extends BaseActivity implements TextWatcher {

    @Bind(R.id.activity_bind_account_name_et)
    EditText mNameEt;
    @Bind(R.id.activity_bind_account_pwd_et)
    EditText mPwdEt;
    @Bind(R.id.activity_bind_account_btn)
    Button mNextBtn;
    /**
     * Trimmed copies of the inputs, refreshed on every text change; the task sends these, not the
     * live EditText text.
     */
    private String mNameStr, mPwdStr;
    private String unionId;
    private LoginSampleHelper loginHelper;
    private String loginType;
    /**
     * Set in doInBackground and written to preferences as "mtype" in onPostExecute, so it carries
     * one run's value across both steps.
     */
    private String mClientType;
    /**
     * Screen width in dp rather than pixels; for example, 1536 px at density 2.0 gives 768.
     */
    private int mScreenWidth;
    private String openId;

    @Override
    public void initView() {
        setActionBarTitle("绑定" + getString(R.string.app_label) + "帐号");

        mNameEt.addTextChangedListener(this);
        mPwdEt.addTextChangedListener(this);
        loginHelper = LoginSampleHelper.getInstance();
        mScreenWidth = (int) (TDevice.getScreenWidth() / TDevice.getDensity());
    }

    @Override
    public void initData() {

        Intent intent = getIntent();

        // Without an intent, openId, unionId and loginType stay null and go into the request as
        // null values.
        if (intent == null) {
            return;
        }
        openId = intent.getStringExtra("openId");
        unionId = intent.getStringExtra("unionId");
        loginType = intent.getStringExtra("loginType");

    }

    @Override
    @OnClick(R.id.activity_bind_account_btn)
    public void onClick(View v) {
        // The dialog is shown as the task is queued; onPostExecute dismisses it on the redirect
        // branch and at its end.
        new AsyLoginTask().execute();
        CustomProgressDialog.createDialog(this, null, true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bind_dd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        mNameStr = mNameEt.getText().toString().trim();
        mPwdStr = mPwdEt.getText().toString().trim();
        // Whitespace-only input trims to empty, so the button stays disabled until both fields
        // hold real characters.
        if (!TextUtils.isEmpty(mNameStr) && !TextUtils.isEmpty(mPwdStr)) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }

    /**
     * 登录阿里IM
     *
     * @param username 用户名
     */
    private void loginAlIM(String username) {
        // The IM account is the app username with a fixed prefix. Its password comes from
        // FileUtil.getMD5Str of that account string, so both depend only on the username.
        final String imAccount = "hq88_qydx_" + username;
        String imPassword = FileUtil.getMD5Str(imAccount);
        final String appKey = "YOUR_IM_APP_KEY";

        //初始化IMKit
        loginHelper.initIMKit(username, appKey);
        loginHelper.getIMKit().setShortcutBadger(0);
        //初始化用户资料回调
        UserProfileSampleHelper.getInstance(getApplication()).initProfileCallback();
        //初始化通知
        NotificationInitSampleHelper.init();
        //登录到alibaba账号服务器
        loginHelper.login_Sample(imAccount, imPassword, appKey, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                LogUtils.d("阿里登录成功");
                // The IM result is kept only as the "isAlLogined" flag. A failure logs and stores
                // false but does not undo the app login done in onPostExecute.
                PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "isAlLogined", true);
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String description) {
                LogUtils.d("阿里登录失败 --- " + description);
                PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "isAlLogined", false);
            }
        });
    }

    private class AsyLoginTask extends AsyncTask<Void, Void, String>{

        @Override
        protected String doInBackground(Void... params) {
            String s = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                // A width of 768 dp or more reports clientType "eben", and anything narrower
                // reports "android"; with the 768 example above, the request says "eben".
                mClientType = mScreenWidth >= 768 ? "eben" : "android";
                map.put("username", mNameStr);
                map.put("password", mPwdStr);
                map.put("clientType", mClientType);
                map.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));// 极光推送id
                map.put("osType", "android");
                map.put("appVersion", TDevice.getVersionName());
                map.put("userIp", TDevice.getIPAddress(AppContext.getInstance()));
                map.put("loginType", loginType);
                map.put("openId", openId);
                map.put("unionId", unionId);
                List<BasicNameValuePair> params1 = new ArrayList<>();
                if (!map.isEmpty()) {
                    // Each map entry becomes one form pair in HashMap iteration order, and null
                    // values such as a missing openId are passed through as they are.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        params1.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // If building or sending the request throws, the catch leaves s null, and
                // onPostExecute then shows the connection-failure toast.
                s = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.login_url), params1);
                LogUtils.d("钉钉登录提交：username=" + mNameStr);
                LogUtils.d("钉钉登录返回：" + s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (s != null) {
                    UserInfo userInfo = JsonUtil.parseLoginJson(s);
                    // Code 1000 means the login succeeded; for any other code the else branch
                    // shows the server's message.
                    if (userInfo != null && userInfo.getCode() == 1000) {
                        // When isUpdatePwd is 1, the user goes to LoginSafeCheckActivity with
                        // username, uuid and ticket before IM login or any session preference is
                        // written. The dialog is dismissed here because return skips the final
                        // dismiss.
                        if (userInfo.getIsUpdatePwd() == 1) {
                            CustomProgressDialog.dismissProgressDialog();
                            Intent intent = new Intent(AccountBindDD.this, LoginSafeCheckActivity.class);
                            intent.putExtra("username", userInfo.getUsername());
                            intent.putExtra("uuid", userInfo.getUuid());
                            intent.putExtra("ticket", userInfo.getTicket());
                            startActivity(intent);
                            finish();
                            return;
                        }
                        //阿里IM登录
                        loginAlIM(userInfo.getUsername());
                        // These keys in the "qiyedaxue" preferences hold the logged-in session,
                        // and "isLogined" marks that a session exists.
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "isLogined", true);
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "uuid", userInfo.getUuid());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "username", userInfo.getUsername());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "truename", userInfo.getTruename());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "ticket", userInfo.getTicket());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "sign", userInfo.getSign());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "imagepath", userInfo.getImagePath());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "isManage", userInfo.getIsManage());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "userType", userInfo.getUserType());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "userOpenTime", userInfo.getUserOpenTime());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "userExpiredTime", userInfo.getUserExpiredTime());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "infoIsComplete", userInfo.getInfoIsComplete());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "hasScope", userInfo.getHasScope());
                        PreferenceHelper.write(AccountBindDD.this, "qiyedaxue", "mtype", mClientType);
                        // finish removes the binding screen, so back from MainActivity does not
                        // return here.
                        Intent loginIntent = new Intent(AccountBindDD.this, MainActivity.class);
                        startActivity(loginIntent);
                        finish();

                    } else {
                        AppContext.showToast(userInfo.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while handling the response, including parsing, lands here with
                // the same toast as a failed request.
                AppContext.showToast("链接服务器失败！");
            }
            // Runs after success, server error and exception alike; only the password-update
            // redirect returns before this line.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
