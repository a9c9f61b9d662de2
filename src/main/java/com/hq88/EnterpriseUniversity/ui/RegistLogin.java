/*
 * Phone-number and SMS-code login screen. Tapping the code button checks the number, starts a
 * countdown that keeps the button disabled for about a minute, and posts the number to the SMS
 * endpoint in a background task. Tapping confirm runs a chain of input and consent checks, shows a
 * progress dialog and posts the login form. On a result code of 1000 the session is saved to the
 * qiyedaxue preferences, a separate IM login is started, and the main screen replaces this one.
 * The static validators are shared by both paths.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class RegistLogin extends BaseActivity {

    /**
     * Message ids for the handler: KEEP_COUNTING drives one countdown tick, and RESET_TIME puts
     * the code button back to its initial text and colour.
     */
    private static final int KEEP_COUNTING = 1001;
    private static final int RESET_TIME = 1002;
    //手机号
    @Bind(R.id.phone_et)
    EditText phone_et;
    //验证码
    @Bind(R.id.code_et)
    EditText code_et;
    //获取验证码
    @Bind(R.id.get_code_tv)
    TextView get_code_tv;
    /**
     * Read from the launching intent in initData; it is -1 when the extra is absent.
     */
    private int loginType;
    //是否勾选选项
    private boolean isSelete = true;
    //复选框全选rl
    @Bind(R.id.privacy_selete_rl)
    RelativeLayout privacy_selete_rl;
    //复选框iv
    @Bind(R.id.privacy_selete_iv)
    ImageView privacy_selete_iv;
    //隐私协议
    @Bind(R.id.privacy_tv)
    TextView privacy_tv;
    //用户协议
    @Bind(R.id.protocol_tv)
    TextView protocol_tv;
    /**
     * Seconds left in the code countdown; the handler counts it down from 60 and restores 60 when
     * the countdown ends or is reset.
     */
    private int _time = 60; // 秒
    /**
     * Shared IM login helper fetched in initData; loginAlIM depends on it, so initData must have
     * run before a login completes.
     */
    private LoginSampleHelper loginHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_login;
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.get_code_tv, R.id.ok})
    @Override
    public void onClick(View view) {
        // One handler serves both buttons wired by the view binder. Each case returns early with a
        // toast at the first failed check.
        switch (view.getId()) {
            case R.id.get_code_tv://获取验证码
                // An empty field gets its own message before the format check runs.
                if (TextUtils.isEmpty(phone_et.getText())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!judgePhoneNums(phone_et.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                // The first tick is queued before the request starts, so the button disables at
                // once. The countdown runs whether or not the SMS request later succeeds.
                handler.sendEmptyMessage(KEEP_COUNTING);
                new AsyGetCodeTask().execute();
                break;
            case R.id.ok://登录
                //防止两次点击间隔太短
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(phone_et.getText())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!judgePhoneNums(phone_et.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(code_et.getText())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                // The code must be exactly four digits, as checked by code().
                if (!code(code_et.getText().toString().trim())) {
                    Toast.makeText(this, "验证码输入有误", Toast.LENGTH_LONG).show();
                    return;
                }

                // Consent starts ticked; login is refused only if the user has unticked the
                // privacy box.
                if (!isSelete) {
                    AppContext.showToast("请先勾选同意隐私政策和用户协议");
                    return;
                }

                // The dialog is dismissed at the end of AsyLoginTask.onPostExecute on every path.
                CustomProgressDialog.createDialog(mContext, null, true);
                new AsyLoginTask().execute();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case KEEP_COUNTING:
                    // Trace from 60: each tick decrements first, so the button reads 59, 58 … 0
                    // over about a minute. The tick after 0 takes this branch: it re-enables the
                    // button with the retry text, restores 60 and does not reschedule.
                    if (_time <= 0) {
                        handler.removeMessages(KEEP_COUNTING);
                        _time = 60;
                        get_code_tv.setEnabled(true);
                        get_code_tv.setTextColor(getResources().getColor(R.color.thumbnail_selected_background));
                        get_code_tv.setText("重新获取");
                    } else {
                        get_code_tv.setTextColor(getResources().getColor(R.color.thumbnail_selected_background));
                        get_code_tv.setText("剩余" + --_time + "秒");
                        get_code_tv.setEnabled(false);
                        // Scheduling the next tick one second later keeps the countdown going
                        // until the branch above stops it.
                        handler.sendEmptyMessageDelayed(KEEP_COUNTING, 1000);
                    }
                    break;
                case RESET_TIME:
                    // Returns the button to its first state: the initial text, enabled, and a
                    // different colour from the one used during the countdown.
                    _time = 60;
                    get_code_tv.setText("获取验证码");
                    get_code_tv.setEnabled(true);
                    get_code_tv.setTextColor(getResources().getColor(R.color.up_restart_color));
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so the countdown stops updating views once the activity is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(KEEP_COUNTING);
        }
        super.onDestroy();
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        loginType = intent.getIntExtra("LoginType", -1);
        setActionBarTitle(intent.getStringExtra("LoginTitleType") + "");
        loginHelper = LoginSampleHelper.getInstance();

        // Both addresses come from string resources, read once here and captured by the click
        // listeners below.
        final String protocolUrl = this.getResources().getString(R.string.ProtocolUrl);//协议地址
        final String policyUrl = this.getResources().getString(R.string.PolicyUrl);//隐私政策地址

        //隐私政策
        privacy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistLogin.this, WebViewActivity.class);
                intent.putExtra("activity", policyUrl);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });

        //用户协议
        protocol_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistLogin.this, WebViewActivity.class);
                intent.putExtra("activity", protocolUrl);
                intent.putExtra("title", "服务使用协议");
                startActivity(intent);
            }
        });

        // Tapping the row flips consent and swaps the checkbox image to match. onClick reads
        // isSelete before starting a login.
        privacy_selete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelete = !isSelete;
                privacy_selete_iv.setImageDrawable(getResources().getDrawable(isSelete ? R.drawable.background_cb_cache_s : R.drawable.refresh_succeed));
            }
        });

    }

    /**
     * Starts the IM session for a user who has just logged in to the app. The IM id is a fixed
     * prefix plus the server username, and its password is the MD5 string of that id. The outcome
     * is only recorded in the isAlLogined preference and does not hold back the main login.
     */
    private void loginAlIM(String userName) {
        final String userid = "hq88_qydx_" + userName;
        String password = FileUtil.getMD5Str(userid);
        final String appkey = "YOUR_IM_APP_KEY";
        loginHelper.initIMKit(userName, appkey);
        loginHelper.getIMKit().setShortcutBadger(0);
        // for profile callback
        UserProfileSampleHelper.getInstance(getApplication()).initProfileCallback();

        NotificationInitSampleHelper.init();//通知服务初始化

        loginHelper.login_Sample(userid, password, appkey, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // 登录成功
                LogUtils.d("阿里登录成功");
                // Success and failure both write the flag, so a later reader sees the result of
                // the latest attempt.
                PreferenceHelper.write(mContext, "qiyedaxue", "isAlLogined", true);
            }

            @Override
            public void onProgress(int arg0) {
                // 进度提示
            }

            @Override
            public void onError(int arg0, String arg1) {
                LogUtils.d("阿里登录失败 --- " + arg1);
                PreferenceHelper.write(mContext, "qiyedaxue", "isAlLogined", false);
            }

        });
    }

    //进度条登录任务
    private class AsyLoginTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            // Stays null if building the form or sending the request throws; onPostExecute treats
            // null as a connection failure.
            String _Result = null;
            try {
                // Phone-and-code login: username and password are sent empty, and loginType is
                // fixed at 4 for this path.
                Map params1 = new HashMap<String, String>();

                params1.put("username", "");
                params1.put("password", "");

                params1.put("clientType", "android");// 客户端类型
                // This install's push registration id is sent as the device id.
                params1.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));// 设备ID
                params1.put("osType", "android"); // 设备类型
                String versionName = TDevice.getVersionName();
                params1.put("appVersion", versionName); // 客户端版本号
                params1.put("loginType", "4");
                params1.put("unionId", ""); //unionId
                params1.put("mobile", phone_et.getText().toString().trim());
                params1.put("code", code_et.getText().toString().trim());

                // 将请求提交参数做成列表
                List<NameValuePair> paramsPairs = new ArrayList<>();
                // Each map entry becomes one form field; HashMap gives no fixed field order.
                if (!params1.isEmpty()) {
                    for (Object o : params1.entrySet()) {
                        Map.Entry param = (Map.Entry) o;
                        NameValuePair p = new BasicNameValuePair((String) param.getKey(), (String) param.getValue());
                        paramsPairs.add(p);
                    }
                }
                // Runs off the main thread. The URL is the app's API head joined with the login
                // path resource.
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.login_url), paramsPairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    UserInfo info = JsonUtil.parseLoginJson(result);
                    // Only code 1000 counts as success; any other code shows the message the
                    // server returned.
                    if (info != null && info.getCode() == 1000) {

                        // The IM login is started before the preferences are written and finishes
                        // asynchronously.
                        loginAlIM(info.getUsername()); // logined alIM

                        // These keys hold the signed-in session for other screens; the scan
                        // screen, for one, reads uuid and ticket from here.
                        PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", true);
                        PreferenceHelper.write(mContext, "qiyedaxue", "uuid", info.getUuid());
                        PreferenceHelper.write(mContext, "qiyedaxue", "username", info.getUsername());
                        PreferenceHelper.write(mContext, "qiyedaxue", "truename", info.getTruename());
                        PreferenceHelper.write(mContext, "qiyedaxue", "ticket", info.getTicket());
                        PreferenceHelper.write(mContext, "qiyedaxue", "sign", info.getSign());
                        PreferenceHelper.write(mContext, "qiyedaxue", "imagepath", info.getImagePath());
                        PreferenceHelper.write(mContext, "qiyedaxue", "isManage", info.getIsManage());
                        PreferenceHelper.write(mContext, "qiyedaxue", "userType", info.getUserType());
                        PreferenceHelper.write(mContext, "qiyedaxue", "userOpenTime", info.getUserOpenTime());
                        PreferenceHelper.write(mContext, "qiyedaxue", "userExpiredTime", info.getUserExpiredTime());
                        PreferenceHelper.write(mContext, "qiyedaxue", "infoIsComplete", info.getInfoIsComplete());
                        PreferenceHelper.write(mContext, "qiyedaxue", "hasScope", info.getHasScope());
                        // loginModel is set to 0, and the saved loginname, userpass and IsSave
                        // entries are removed, so nothing from an earlier password login remains.
                        PreferenceHelper.write(mContext, "qiyedaxue", "loginModel", 0);
                        PreferenceHelper.remove(mContext, "qiyedaxue", "loginname");
                        PreferenceHelper.remove(mContext, "qiyedaxue", "userpass");
                        PreferenceHelper.remove(mContext, "qiyedaxue", "IsSave");

                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the main screen does
                        // not return to login.
                        finish();
                    } else {
                        AppContext.showToast(info.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse or display error ends with the same connection-failure message as a null
                // result.
                AppContext.showToast("链接服务器失败！");
            }
            // Placed after the try block so the dialog closes whether the login succeeded, failed
            // or threw.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * True only for exactly four digits. matches() tests the whole string, so "0123" passes while
     * "123" and "12345" fail. Empty input returns false before the regex runs.
     */
    public static boolean code(String str) {

        if (TextUtils.isEmpty(str)) return false;

        //验证码4位数字
        String regex = "\\d{4}";
        return str.matches(regex);
    }

    /**
     * Requires length 11 and all digits: "12345678901" passes, while "1234567890a" passes the
     * length check but fails the digit check.
     */
    public static boolean judgePhoneNums(String phoneNums) {
        return isMatchLength(phoneNums, 11) && isMobileNO(phoneNums);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobileNums) {

        if (TextUtils.isEmpty(mobileNums)) return false;

        /**
         * 判断字符串是不是全部是数字，共11位
         */
        String regex = "\\d{11}";
        return mobileNums.matches(regex);

    }

    /**
     * 判断一个字符串的位数
     *
     * @param str
     * @param length
     * @return 是否为length的位数
     */
    public static boolean isMatchLength(String str, int length) {
        // An empty string is rejected before the length comparison, so a length of 0 never
        // matches.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    //进度条获取验证码任务
    private class AsyGetCodeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            // Stays null if the request throws; onPostExecute reports null as a connection
            // failure.
            String _Result = null;
            try {
                Map params1 = new HashMap<String, String>();

                //mobile=手机号

                params1.put("mobile", phone_et.getText().toString().trim());

                // 将请求提交参数做成列表
                List<NameValuePair> paramsPairs = new ArrayList<>();
                if (!params1.isEmpty()) {
                    for (Object o : params1.entrySet()) {
                        Map.Entry param = (Map.Entry) o;
                        NameValuePair p = new BasicNameValuePair((String) param.getKey(), (String) param.getValue());
                        paramsPairs.add(p);
                    }
                }
                // Sends only the mobile field, to the SMS path under the API head.
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.sendSmsYzm_url), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    // The response goes through the login parser and is read only as an Entity for
                    // its code. On any code other than 1000 nothing is shown, and the countdown
                    // keeps running.
                    Entity info = JsonUtil.parseLoginJson(result);
                    if (info != null && info.getCode() == 1000) {
                        Toast.makeText(RegistLogin.this, "验证码发送成功", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // No dialog is shown when this task starts; the dismiss call runs on every path
            // anyway.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
