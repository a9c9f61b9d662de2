/*
 * Login screen that offers password, phone-code, WeChat and DingTalk sign-in. onCreate waits three
 * seconds, then on the UI thread sets up image loading, binds views, restores saved credentials,
 * starts an update check and wires listeners, in that order. Password login validates input, posts
 * the credentials in AsyLoginTask, and on code 1000 either routes to a password-reset screen or
 * stores the returned profile in the "qiyedaxue" preferences, signs into the IM kit and opens
 * MainActivity. The isSelete consent toggle must be on before password, WeChat or DingTalk login
 * proceeds. AsyncUpdateTask and deal compare version strings to open a forced or optional update
 * dialog.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.NotificationInitSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.UserProfileSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.ModelUpdateInfo;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.SharedPreferencesUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class LoginActivity extends Activity {

    @Bind(R.id.bt_login)
    Button mBtLogin;
    @Bind(R.id.bt_login_dd)
    Button mDDLogin;
    @Bind(R.id.cb_pass)
    CheckBox mCbPass;
    @Bind(R.id.et_name)
    EditText mEtUserName;
    @Bind(R.id.et_pass)
    EditText mEtPassword;
    @Bind(R.id.tv_first_login)
    TextView tv_first_login;
    @Bind(R.id.ll_not_frist_login)
    LinearLayout ll_not_frist_login;
    @Bind(R.id.iv_company_logo)
    ImageView iv_company_logo;
    @Bind(R.id.tv_not_frist_login)
    TextView tv_not_frist_login;
    @Bind(R.id.tv_find_pass)
    TextView tv_find_pass;
    @Bind(R.id.regist_tv)
    TextView regist_tv;
    @Bind(R.id.phone_code_login_tv)
    TextView phone_code_login_tv;
    /**
     * Screen width divided by density, set in initVariable or the consent popup's accept button;
     * it decides mClientType.
     */
    private int mScreenWidth;
    private Context mContext;
    @Bind(R.id.login)
    RelativeLayout loginRelativeLayout;
    private String mUserName;
    private String mPassword;
    protected ImageLoader myImageLoader;
    protected DisplayImageOptions options;
    @Bind(R.id.privacy_selete_rl)
    RelativeLayout privacy_selete_rl;
    @Bind(R.id.privacy_selete_iv)
    ImageView privacy_selete_iv;
    @Bind(R.id.privacy_tv)
    TextView privacy_tv;
    @Bind(R.id.protocol_tv)
    TextView protocol_tv;
    /**
     * Consent state for the privacy policy and user agreement; starts true and is flipped by
     * privacy_selete_rl.
     */
    private boolean isSelete = true;
    @Bind(R.id.w_d_ll)
    LinearLayout w_d_ll;
    /**
     * Sent as clientType at login and stored as "mtype"; either EBEN or ANDROID.
     */
    private String mClientType;
    private static final String EBEN = "eben";
    private static final String ANDROID = "android";
    /**
     * Created in the delayed setup and recreated in loginDD and the consent popup, each time with
     * a key chosen from the app channel.
     */
    private IDDShareApi iddShareApi;
    private LoginSampleHelper loginHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //获取渠道
        String channel = TDevice.getAppChannel();
        if (channel.equals("online")) {
        } else if (channel.equals("hqdx")) {

        }
        // All setup runs after a 3000 ms delay, so until then the @Bind fields are still null and
        // no listener is attached; the Timer fires on its own thread, which is why the work is
        // posted back with runOnUiThread.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registering here lets onDestroy remove the same instance from
                        // AppManager.
                        AppManager.getAppManager().addActivity(LoginActivity.this);
                        loginHelper = LoginSampleHelper.getInstance();
                        String app_key = "";
                        String channel = TDevice.getAppChannel();
                        if (channel.equals("online")) {
                            app_key = "DINGTALK_APP_ID_ONLINE";
                        } else if (channel.equals("hqdx")) {
                            app_key = "DINGTALK_APP_ID_HQDX";
                        }
                        // A channel other than "online" or "hqdx" leaves app_key empty and still
                        // creates the API with it.
                        iddShareApi = DDShareApiFactory.createDDShareApi(LoginActivity.this, app_key, true);

                        // Order matters: setImageLoading must come first because initVariable uses
                        // myImageLoader and options, and initVariable calls ButterKnife.bind,
                        // which bindData and initListener need for their view fields.
                        setImageLoading();
                        initVariable();
                        bindData();
                        initListener();
                    }
                });
            }
        }, 3000);


    }


    /**
     * 初始化变量
     */
    public void initVariable() {
        mContext = this;
        AppContext.getInstance().firstStartApp();
        //界面注解成功
        ButterKnife.bind(this);

        // Example: a 1536 px wide screen at density 2.0 gives 768, which reaches the threshold and
        // makes the client type EBEN; 1080 px at 3.0 gives 360 and ANDROID.
        this.mScreenWidth = (int) (TDevice.getScreenWidth() / TDevice.getDensity());
        mClientType = (mScreenWidth >= 768) ? EBEN : ANDROID;

        //获取本地存储logo，第一次获取为空
        String companyLogo = PreferenceHelper.readString(this, "qiyedaxue", "companyLogo", "");
        String trueName = PreferenceHelper.readString(this, "qiyedaxue", "truename", "");

        // A stored logo means an earlier login succeeded, so the greeting view replaces the
        // first-login text and the logo is loaded with the shared display options.
        if (!StringUtils.isEmpty(companyLogo)) {
            tv_first_login.setVisibility(View.GONE);
            ll_not_frist_login.setVisibility(View.VISIBLE);
            tv_not_frist_login.setText("Hello! " + trueName + "\n" + "欢迎回来");
            myImageLoader.displayImage(companyLogo, iv_company_logo, options);
        }


    }

    /**
     * 数据绑定
     */
    public void bindData() {

        // Each time this screen initializes it starts the version check and clears both login
        // flags, so later screens see the user as logged out until AsyLoginTask succeeds.
        new AsyncUpdateTask().execute();
        //设置登录状态
        PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", false);
        //设置环信登录状态
        PreferenceHelper.write(mContext, "qiyedaxue", "isHuanxinLogined", false);

        // IsSave defaults to true when the key is missing, so the remember-password box starts
        // checked on a fresh install.
        if (PreferenceHelper.readBoolean(this, "qiyedaxue", "IsSave", true)) {
            mCbPass.setChecked(true);
        } else {
            mCbPass.setChecked(false);
        }
        final String userName = PreferenceHelper.readString(this, "qiyedaxue", "loginname", "");
        mEtUserName.setText(userName);
        // Puts the cursor after the restored name; an empty name gives selection 0.
        mEtUserName.setSelection(userName.length());
        String userPassword = PreferenceHelper.readString(this, "qiyedaxue", "userpass", "");
        mEtPassword.setText(userPassword);

    }

    public void initListener() {
        // URLs are read once here and captured by the two link listeners below.
        final String finalProtocolUrl = getResources().getString(R.string.ProtocolUrl);
        final String finalPolicyUrl = getResources().getString(R.string.PolicyUrl);
        privacy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("activity", finalPolicyUrl);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        protocol_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("activity", finalProtocolUrl);
                intent.putExtra("title", "服务使用协议");
                startActivity(intent);
            }
        });
        privacy_selete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles consent and swaps the indicator drawable to match; login buttons read
                // isSelete at click time.
                isSelete = !isSelete;
                privacy_selete_iv.setImageDrawable(getResources().getDrawable(isSelete ?
                        R.drawable.background_cb_cache_s : R.drawable.refresh_succeed));
            }
        });
        regist_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistLogin.class);
                intent.putExtra("LoginType", 1);
                intent.putExtra("LoginTitleType", "注册");
                startActivity(intent);
            }
        });

        phone_code_login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机号登录
                Intent intent = new Intent(LoginActivity.this, RegistLogin.class);
                intent.putExtra("LoginType", 2);
                intent.putExtra("LoginTitleType", "手机快捷登录");
                startActivity(intent);

            }
        });

        mBtLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fast repeated taps are dropped before any validation or network work starts.
                if (TDevice.isFastDoubleClick()){
                    return;
                }
                // 判断用户名和密码是否为空
                if (prepareForLogin()) {
                    // prepareForLogin returns true when login must not proceed; it has already
                    // shown the reason.
                    return;
                }
                // Consent is checked after input validation, so empty fields are reported first.
                if (!isSelete) {
                    AppContext.showToast("请先勾选同意隐私政策和用户协议");
                    return;
                }
                // Fields are copied here, on the UI thread, because AsyLoginTask reads mUserName
                // and mPassword from its background thread; the trimmed values are what is sent
                // and later saved.
                mUserName = mEtUserName.getText().toString().trim();
                mPassword = mEtPassword.getText().toString().trim();
                // The progress dialog opened here is dismissed in AsyLoginTask.onPostExecute on
                // every path.
                CustomProgressDialog.createDialog(mContext, null, true);
                new AsyLoginTask().execute();
            }
        });

        tv_find_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FindPassConfrimUserActivity.class);
                intent.putExtra("userName", mEtUserName.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    /**
     * Checks network, then name, then password, stopping at the first failure; on a field failure
     * it sets an error on that field and focuses it.
     */
    private boolean prepareForLogin() {
        if (!TDevice.hasInternet()) {
            AppContext.showToast(R.string.net_access_error);
            return true;
        }
        if (mEtUserName.length() == 0) {
            mEtUserName.setError("请输入账户名！");
            mEtUserName.requestFocus();
            return true;
        }

        if (mEtPassword.length() == 0) {
            mEtPassword.setError("请输入密码！");
            mEtPassword.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Posts the login form off the UI thread and handles the reply on the UI thread.
     */
    private class AsyLoginTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null if any step throws, which onPostExecute reports as a connection failure.
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("username", mUserName);
                paramsMap.put("password", mPassword);
                paramsMap.put("clientType", mClientType);
                // The push registration id identifies the device to the server as equipmentId.
                paramsMap.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));
                paramsMap.put("osType", "android");
                paramsMap.put("appVersion", TDevice.getVersionName());
                paramsMap.put("userIp", TDevice.getIPAddress(mContext));

                // 初始化参数列表
                List<BasicNameValuePair> paramsPairs = new ArrayList<>();// 名值对
                // The map is never empty here since seven keys were just put, so every entry
                // becomes a form pair; HashMap gives no fixed order to the pairs.
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }
                // The URL is the app's API head followed by the login path resource.
                _Result = SimpleClient.doPost(
                        AppContext.getInstance().getApiHead()
                                + getString(R.string.login_url), paramsPairs);

                // The password is masked in the logged parameter string by replacing its exact
                // "password=" text.
                LogUtils.i("_Result:" + _Result);
                // 日志中隐藏密码
                LogUtils.i("paramsPairs:" + paramsPairs.toString()
                        .replace("password=" + mPassword, "password=***"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        @Override
        protected void onPostExecute(String _Result) {
            try {
                // Logs the request as a query string with the password masked; it calls
                // getRegistrationID and getIPAddress again rather than reusing the sent values.
                Log.i("登录", " 地址： " + AppContext.getInstance().getApiHead()
                        + getString(R.string.login_url) + "?username=" + mUserName + "&password=***" +
                        "&clientType=" + mClientType +
                        "&equipmentId=" + JPushInterface.getRegistrationID(getApplication()) +
                        "&osType=android&appVersion=" + TDevice.getVersionName() +
                        "&userIp=" + TDevice.getIPAddress(mContext));
                // A null result means the post failed or threw in doInBackground.
                if (_Result != null) {
                    UserInfo userInfoBean = JsonUtil.parseLoginJson(_Result);
                    // Only code 1000 counts as success; any other code, or a null parse result,
                    // goes to the else branch.
                    if (userInfoBean != null && userInfoBean.getCode() == 1000) {
                        // 判断是否需要初始化密码
                        if (userInfoBean.getIsUpdatePwd() == 1) {
                            // Dismissed here because the return below skips the dismiss at the end
                            // of the method.
                            CustomProgressDialog.dismissProgressDialog();
                            //是 初始化密码
                            Intent intent = new Intent(mContext, LoginSafeCheckActivity.class);
                            // The reset screen receives the server's username, uuid and ticket,
                            // and this activity finishes so back does not return to it.
                            intent.putExtra("username", userInfoBean.getUsername());
                            intent.putExtra("uuid", userInfoBean.getUuid());
                            intent.putExtra("ticket", userInfoBean.getTicket());
                            startActivity(intent);
                            finish();
                            return;
                        }

                        //登录阿里
                        loginAlIM(mUserName);

                        // 更新登录状态
                        PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", true);           //更新登录状态
                        // These keys hold the session profile that other screens read; loginModel
                        // 0 marks a password login.
                        PreferenceHelper.write(mContext, "qiyedaxue", "uuid", userInfoBean.getUuid());   //唯一标识
                        PreferenceHelper.write(mContext, "qiyedaxue", "username", userInfoBean.getUsername());
                        PreferenceHelper.write(mContext, "qiyedaxue", "truename", userInfoBean.getTruename());
                        PreferenceHelper.write(mContext, "qiyedaxue", "ticket", userInfoBean.getTicket());
                        PreferenceHelper.write(mContext, "qiyedaxue", "sign", userInfoBean.getSign());
                        PreferenceHelper.write(mContext, "qiyedaxue", "imagepath", userInfoBean.getImagePath());
                        PreferenceHelper.write(mContext, "qiyedaxue", "isManage", userInfoBean.getIsManage());
                        PreferenceHelper.write(mContext, "qiyedaxue", "userType", userInfoBean.getUserType());
                        PreferenceHelper.write(mContext, "qiyedaxue", "userOpenTime", userInfoBean.getUserOpenTime());
                        PreferenceHelper.write(mContext, "qiyedaxue", "userExpiredTime", userInfoBean.getUserExpiredTime());
                        PreferenceHelper.write(mContext, "qiyedaxue", "infoIsComplete", userInfoBean.getInfoIsComplete());
                        PreferenceHelper.write(mContext, "qiyedaxue", "hasScope", userInfoBean.getHasScope());
                        PreferenceHelper.write(mContext, "qiyedaxue", "mloginname", mUserName);
                        PreferenceHelper.write(mContext, "qiyedaxue", "muserpass", mPassword);
                        PreferenceHelper.write(mContext, "qiyedaxue", "mtype", mClientType);
                        PreferenceHelper.write(mContext, "qiyedaxue", "loginModel", 0);
                        // With the box checked the name, password and IsSave are stored for
                        // bindData to restore next time; unchecked, all three are removed, and
                        // IsSave then defaults back to true.
                        if (mCbPass.isChecked()) {
                            PreferenceHelper.write(mContext, "qiyedaxue", "loginname", mUserName);
                            PreferenceHelper.write(mContext, "qiyedaxue", "userpass", mPassword);
                            PreferenceHelper.write(mContext, "qiyedaxue", "IsSave", mCbPass.isChecked());

                        } else {
                            PreferenceHelper.remove(mContext, "qiyedaxue", "loginname");
                            PreferenceHelper.remove(mContext, "qiyedaxue", "userpass");
                            PreferenceHelper.remove(mContext, "qiyedaxue", "IsSave");
                        }

                        // MainActivity is started and this screen finished so back leaves the app
                        // instead of returning to login.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // When parseLoginJson returns null, this getMessage call throws and
                        // control goes to the catch below, which shows the connection-failure
                        // toast.
                        AppContext.showToast(userInfoBean.getMessage());
                        Log.i("登录", " getMessage： " + userInfoBean.getMessage());
                    }

                } else {

                    Log.i("登录", " 链接服务器失败： ");
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("登录", " Exception： " + e.getMessage());
                AppContext.showToast("链接服务器失败！");
            }
            // Runs after success, server error and exception alike; only the password-reset return
            // skips it.
            CustomProgressDialog.dismissProgressDialog();

        }

    }


    /**
     * Signs into the IM kit with an account id derived from the login name and its MD5 digest as
     * the credential, e.g. name "alice" gives account "hq88_qydx_alice".
     */
    private void loginAlIM(final String username) {
        final String acountid = "hq88_qydx_" + username;
        final String md5Str = FileUtil.getMD5Str(acountid);

        final String appKey = "ALIM_APP_KEY";
        // initIMKit must run before getIMKit, which the next line uses to reset the launcher badge
        // count to 0.
        loginHelper.initIMKit(username, appKey);//初始化IM
        loginHelper.getIMKit().setShortcutBadger(0);
        UserProfileSampleHelper.getInstance(LoginActivity.this.getApplication()).initProfileCallback();
        NotificationInitSampleHelper.init();//初始化消息提醒相关的设置

        // The result arrives asynchronously and only updates the isAlLogined preference; it does
        // not affect navigation.
        loginHelper.login_Sample(acountid, md5Str, appKey,  new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                LogUtils.d("阿里登录成功");
                PreferenceHelper.write(mContext, "qiyedaxue", "isAlLogined", true);            //阿里是否登录成功
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String errMessage) {
                LogUtils.d("阿里登录失败 --- " + errMessage);
                PreferenceHelper.write(mContext, "qiyedaxue", "isAlLogined", false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is inspected, so a drag that starts on a field does not hide the
        // keyboard partway.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                // v is non-null here because isShouldHideInput returns true only for a focused
                // EditText.
                hideSoftInput(v.getWindowToken());
            }

        }
        // The event is always passed on, so hiding the keyboard never consumes the tap.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside it and outside
     * a 100 by 60 pixel zone to its right; false otherwise, including when nothing has focus.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {

            int leftTop[] = {0, 0};

            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);

            int left = leftTop[0];

            int top = leftTop[1];

            // Bounds are in window coordinates, matching event.getX and getY for a full-window
            // activity.
            int bottom = top + v.getHeight();

            int right = left + v.getWidth();

            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {

                // 点击的是输入框区域，保留点击EditText的事件

                return false;

            } else {

                // Example: a field at left 40, top 300, width 600 has right 640; a touch at (700,
                // 330) lies within right to right+100 and top to top+60, so the keyboard stays up.
                if (event.getX() > right && event.getX() < (right + 100) && event.getY() > top && event.getY() < top + 60) {
                    // 输入框右侧附近的点击不收起软键盘
                } else {

                    return true;

                }

            }

        }

        return false;

    }


    /**
     * 收回软键盘
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {

        // A view without a window has a null token, in which case nothing is hidden.
        if (token != null) {

            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * The ViewBinder attaches these two ids with a debouncing listener that calls this method.
     */
    @OnClick({R.id.wechat_login_tv, R.id.dd_login_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat_login_tv:
                // Both branches refuse to start an authorization request until consent is given.
                if (!isSelete) {
                    AppContext.showToast("请先勾选同意隐私政策和用户协议");
                    return;
                }
                loginWeChat();
                break;
            case R.id.dd_login_tv:
                if (!isSelete) {
                    AppContext.showToast("请先勾选同意隐私政策和用户协议");
                    return;
                }
                loginDD();
                break;
        }
    }


    /**
     * 微信登录
     */
    private void loginWeChat() {
        // The scope and the "login" state value are sent with the request; this method only sends
        // it and does not receive the authorization result.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // The request is abandoned with a toast if the WeChat client is not installed.
        if (!AppContext.getInstance().getWeixinApi().isWXAppInstalled()) {
            AppContext.showToast("请安装微信客户端");
            return;
        }
        AppContext.getInstance().getWeixinApi().sendReq(req);
    }

    /** 钉钉登录
     *
     */
    private void loginDD() {
        //获取渠道
        String channel = TDevice.getAppChannel();
        // Same channel-to-key choice as in onCreate; an unknown channel gives an empty key.
        String app_key = "";
        if (channel.equals("online")) {
            app_key = "DINGTALK_APP_ID_ONLINE";
        } else if (channel.equals("hqdx")) {
            app_key = "DINGTALK_APP_ID_HQDX";
        }
        // The API object is recreated on every DingTalk login rather than reusing the one from
        // onCreate.
        iddShareApi = DDShareApiFactory.createDDShareApi(this, app_key, true);

        LogUtils.w("钉钉登录调用 --- ");
        com.android.dingtalk.share.ddsharemodule.message.SendAuth.Req req = new com.android.dingtalk.share.ddsharemodule.message.SendAuth.Req();
        req.scope = "sns_login";
        req.state = "login";
        // Two guards run in order: the client must be installed, then its supported API level must
        // be at least what the request needs.
        if (!iddShareApi.isDDAppInstalled()) {
            AppContext.showToast("请安装钉钉客户端");
            return;
        }
        if (req.getSupportVersion() > iddShareApi.getDDSupportAPI()) {
            AppContext.showToast("钉钉版本过低，不支持登录授权");
            return;
        }
        LogUtils.w("钉钉登录调用 sendReq ");
        iddShareApi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the AppManager registration made in the delayed setup, then clears the bound view
        // fields.
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);
    }

    /**
     * Asks the update endpoint for version bounds and download info, and hands valid bounds to
     * deal.
     */
    private final class AsyncUpdateTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap<>();
                // clientType is always "eben" here, unlike the login request, which uses
                // mClientType.
                paramsMap.put("clientType", "eben");
                paramsMap.put("appVersion", TDevice.getVersionName());
                //区分版本渠道 bankBuild、单独包 、 online包
                if (TDevice.getAppChannel().equals(getString(R.string.channel_hqdx))) {
                    // projectName is chosen by matching the channel against three channel
                    // resources; with no match the parameter is left out.
                    paramsMap.put("projectName", "DA");
                } else if (TDevice.getAppChannel().equals(getString(R.string.channel_rdxy))) {
                    paramsMap.put("projectName", "BANK");
                } else if (TDevice.getAppChannel().equals(getString(R.string.channel_online))) {
                    paramsMap.put("projectName", "ONLINE");
                }
                // 初始化参数列表
                List<BasicNameValuePair> paramsPairs = new ArrayList<>();// 名值对
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }
                // update_url is posted as is, without the API head used for login.
                _Result = SimpleClient.doPost(
                        getString(R.string.update_url), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result, a failed parse or a code other than 1000 leaves everything unchanged.
            if (result != null) {
                try {
                    ModelUpdateInfo h = JsonUtil.parseUpdateJson(result);
                    if (h != null && h.getCode() == 1000) {
                        // Download URL and version id are stored even when no dialog follows.
                        PreferenceHelper.write(LoginActivity.this, "qiyedaxue", "updateUrl", h.getDownloadUrl());
                        AppContext.getInstance().setAppVersionId(h.getAppVersionId());
                        // deal runs only when both bounds are present, so an empty bound never
                        // triggers a dialog.
                        if (!TextUtils.isEmpty(h.getLowVersion()) && !TextUtils.isEmpty(h.getHighVersion())) {
                            deal(h);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares versions as integers formed by deleting the dots, e.g. "2.1.0" becomes 210; below
     * lowVersion opens the forced dialog, else below highVersion the optional one, else nothing.
     */
    private void deal(ModelUpdateInfo h) {

        // A version name that is not digits and dots throws NumberFormatException here, outside
        // this try; it reaches the catch in AsyncUpdateTask.onPostExecute.
        int mCurrentVersion = Integer.parseInt(TDevice.getVersionName().replace(".", ""));
        int lowVersion = 0;
        int highVersion = 0;
        try {
            lowVersion = Integer.parseInt(h.getLowVersion().replace(".", ""));
            highVersion = Integer.parseInt(h.getHighVersion().replace(".", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Example: current 210, low "2.0.5" gives 205 and high "2.2.0" gives 220; 210 is not below
        // 205 but is below 220, so the optional dialog opens. If either bound fails to parse it
        // stays 0.
        if (mCurrentVersion < lowVersion) {
            Intent intent = new Intent();
            intent.setClass(this, ActivityUpdateDialogForce.class);
            intent.putExtra("activity", h.getMessage());
            startActivity(intent);
        } else if (mCurrentVersion < highVersion) {
            Intent intent = new Intent();
            intent.setClass(this, ActivityUpdateDialog.class);
            intent.putExtra("activity", h.getMessage());
            startActivity(intent);
        }
    }

    private void setImageLoading() {
        //初始化ImageLoader组件
        ImageLoaderConfiguration loaderConfig = ImageLoaderConfiguration.createDefault(LoginActivity.this);
        // ImageLoader is an app-wide instance, and this configures it from the activity before any
        // displayImage call.
        myImageLoader = ImageLoader.getInstance();
        myImageLoader.init(loaderConfig);

        /**
         * 设置图片显示相关参数
         * options 设置图片显示相关参数，这里设置后将不用在调用myImageLoader.displayImage(String uri, ImageView imageView)方法
         * 转而调用 myImageLoader.displayImage(String uri, ImageView imageView, DisplayImageOptions options);即可使用该显示设置
         */
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_login_icon)//默认图片
                .showImageOnFail(R.drawable.bg_login_icon)//加载失败图片
                .showImageOnLoading(R.drawable.bg_login_icon)//加载中...图片
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

    }

    /**
     * Shows a full-screen consent popup over loginRelativeLayout with links to the agreement and
     * policy; accepting finishes first-start setup and asks for permissions, declining goes home
     * and ends the process.
     */
    public void showPopupWindowQX(final Activity activity) {

        try {

            View view = View.inflate(activity, R.layout.item_pop_quanxian, null);
            TextView descTv = (TextView) view.findViewById(R.id.desc_tv);
            // Span offsets below are char indexes into this literal, so changing the text moves
            // which characters become links.
            SpannableString uC = new SpannableString("阅读完整版《示例学院服务使用协议》和《示例学院隐私政策》了解全部条款内容。");
            // The agreement link covers indexes 5 up to but not including 17; the policy link
            // covers 18 to 28.
            uC.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("activity", AppContext.ProtocolUrl);
                    intent.putExtra("title", "服务使用协议");
                    startActivity(intent);
                }
            }, true, R.color.up_restart_color), 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            uC.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("activity", AppContext.PolicyUrl);
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }
            }, true, R.color.up_restart_color), 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            descTv.setText(uC);
            // LinkMovementMethod is what makes the ClickableSpans receive taps.
            descTv.setMovementMethod(LinkMovementMethod.getInstance());
            // A fully transparent highlight stops the tapped link from showing a pressed
            // background.
            descTv.setHighlightColor(Color.parseColor("#00ffffff"));

            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Not focusable and not outside-touchable, so taps outside do not dismiss it; only the
            // two buttons do.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            view.findViewById(R.id.no_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On these SDK levels the app is sent to the home screen and the process ends
                    // with System.exit(0).
                    if (Build.VERSION.SDK_INT > 7) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        System.exit(0);
                    }
                    popupWindow.dismiss();

                }
            });

            view.findViewById(R.id.ok_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Accepting records the first-start flag, then repeats setup that the delayed
                    // onCreate task also performs.
                    SharedPreferencesUtil.setBoolean("FirstStartAppKey", true);
                    LoginActivity.this.mScreenWidth = (int) (TDevice.getScreenWidth() / TDevice.getDensity());

                    mClientType = (mScreenWidth >= 768) ? EBEN : ANDROID;

                    loginHelper = LoginSampleHelper.getInstance();
                    String app_key = "";
                    String channel = TDevice.getAppChannel();
                    if (channel.equals("online")) {
                        app_key = "DINGTALK_APP_ID_ONLINE";
                    } else if (channel.equals("hqdx")) {
                        app_key = "DINGTALK_APP_ID_HQDX";
                    }
                    iddShareApi = DDShareApiFactory.createDDShareApi(LoginActivity.this, app_key, true);

                    AppContext.getInstance().firstStartApp();
                    // Permissions are requested only after consent is accepted.
                    initGlobalPer();
                    popupWindow.dismiss();
                }
            });
            // The activity window is dimmed to 70% opacity while the popup shows, and the dismiss
            // listener restores full opacity.
            final WindowManager.LayoutParams layoutParams = activity.getWindow()
                    .getAttributes();
            layoutParams.alpha = 0.7f;
            activity.getWindow().setAttributes(layoutParams);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    layoutParams.alpha = 1.0f;
                    activity.getWindow().setAttributes(layoutParams);
                }
            });
            // Needs loginRelativeLayout bound, i.e. after ButterKnife.bind has run, to anchor the
            // popup.
            popupWindow.showAtLocation(loginRelativeLayout, Gravity.CENTER, 0, 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests storage first with code 100; phone state with code 200 is asked here only when
     * storage is already granted, otherwise onRequestPermissionsResult asks for it.
     */
    private void initGlobalPer() {
        //判断app运行时需要的全局权限是否拥有
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the storage request answers, phone state is requested whatever the storage result
        // was.
        if (requestCode == 100) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        200);
            }
        }
    }

    /**
     * Link span that forwards clicks to a View.OnClickListener and can recolor its text with a
     * color resource.
     */
    private class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private boolean isColor;//是否需要设置颜色
        private int color;//颜色

        public Clickable(View.OnClickListener l, boolean isColor, int color) {
            mListener = l;
            this.isColor = isColor;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the span gets no underline or default link color; text is
            // recolored only when isColor is set.
            if (isColor) {
                ds.setColor(getResources().getColor(color));
            }
        }

    }
}
