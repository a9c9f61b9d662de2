/*
 * Receives the DingTalk SDK's callback intent and turns its response into either an authorization
 * flow or a share-result toast. onCreate builds the share API for the current app channel and
 * hands it the intent, and the SDK then calls onResp. An authorization with code 0 starts
 * AsyLoginTask when its state is "login" and AsyBindDDTask otherwise; each posts the auth code to
 * the server on a background thread, then closes the progress dialog and finishes this activity in
 * onPostExecute. A successful login also stores the session in the "qiyedaxue" preferences and
 * signs into the IM kit through loginAlIM. Every other response path shows a toast and finishes
 * right away.
 */
package com.hq88.online.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.NotificationInitSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.UserProfileSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.ui.AccountBindDD;
import com.hq88.EnterpriseUniversity.ui.LoginSafeCheckActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.online.R;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 钉钉授权登录、绑定及分享结果的回调页面
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    /**
     * 全局IDDShareApi对象
     */
    private IDDShareApi mIDDShareApi;
    /**
     * Singleton helper used only by loginAlIM; it is fetched near the end of onCreate, so it stays
     * null if an earlier step there throws.
     */
    private LoginSampleHelper loginHelper;
    // 手机屏宽、用户身份
    private int mScreenWidth;
    /**
     * Set on the background thread of AsyLoginTask and read again in its onPostExecute as the
     * "mtype" preference, so it holds a value only once a login request has run.
     */
    private String mClientType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is only logged and the activity stays open; if it is thrown
        // before handleIntent, onResp is never called and nothing in this class finishes the
        // activity.
        try {

            // 初始化钉钉API 全局IDDShareApi对象
            String appId = "";
            // The app id follows the build channel; any channel other than "online" or "hqdx"
            // keeps the initial value.
            if (TDevice.getAppChannel().equals("online")) {
                appId = "YOUR_DD_APP_ID_ONLINE";
            } else if (TDevice.getAppChannel().equals("hqdx")) {
                appId = "YOUR_DD_APP_ID_HQDX";
            }
            mIDDShareApi = DDShareApiFactory.createDDShareApi(DDShareActivity.this, appId, false);
            // Must run after the API is created, since this call delivers the SDK response to
            // onResp with this activity as the handler.
            mIDDShareApi.handleIntent(getIntent(), this);// 处理钉钉传入的Intent，结果回调到onReq/onResp

            AppManager.getAppManager().addActivity(DDShareActivity.this);
            loginHelper = LoginSampleHelper.getInstance();

            // Converts the width from pixels to dp, e.g. 1536 px at density 2.0 gives 768, which
            // later makes the login report clientType "eben".
            mScreenWidth = (int) (TDevice.getScreenWidth() / TDevice.getDensity());

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("e===========>" + e.toString());
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from DingTalk are only logged; this activity acts on responses alone.
        Log.d("lzc", "onReq=============>");
    }

    @Override
    public void onResp(BaseResp resp) {

        String result = null;
        // In both the auth and the share branch, 0 means success, -2 means the user cancelled, and
        // any other code is treated as a failure.
        int mErrCode = resp.mErrCode;
        String mErrStr = resp.mErrStr;
        Log.i("钉钉", "errMsg: -----" + mErrStr);
        LogUtils.w("errMsg --- " + mErrStr);

        // Type 100 together with a SendAuth.Resp marks an authorization result; any other response
        // is handled as a share result.
        if (resp.getType() == 100 && resp instanceof SendAuth.Resp) {//===授权结果返回
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            switch (mErrCode) {
                case 0://用户成功授权后，我们会回调到该分支,获得code
                    Log.i("钉钉", "授权成功");
                    String state = authResp.state;

                    // The state echoed back in the auth response picks the flow: "login" signs in
                    // with the code, while any other value, null included, binds DingTalk to the
                    // account already logged in.
                    if ("login".equals(state)) {
                        Log.i("钉钉", "login");
                        AsyLoginTask dingdingLoginTask = new AsyLoginTask();
                        dingdingLoginTask.execute(authResp.code);

                    } else {
                        Log.i("钉钉", "BindDD");
                        AsyBindDDTask dingdingBindTask = new AsyBindDDTask();
                        dingdingBindTask.execute(authResp.code);
                    }

                    // The dialog is shown after execute returns, but onPostExecute runs on the
                    // main thread, which is still busy in this method, so it cannot dismiss the
                    // dialog before it appears; the activity is left open here because the task
                    // finishes it.
                    CustomProgressDialog.createDialog(DDShareActivity.this, null, true);    //进度条提示

                    break;
                case -2://用户取消授权
                    Log.i("钉钉", "授权成功，授权取消: -----" + authResp.code);
                    Toast.makeText(DDShareActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                    // Cancel and error paths finish at once, since no task was started that would
                    // finish the activity later.
                    finish();
                    break;
                default://其他授权结果
                    Log.i("钉钉", "授权异常" + resp.mErrStr);
                    Toast.makeText(DDShareActivity.this, "授权异常" + resp.mErrStr, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        } else {//===分享结果返回
            switch (mErrCode) {
                case 0://分享成功
                    result = "分享成功";
                    Toast.makeText(DDShareActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
                case -2://用户取消
                    result = "分享取消";
                    Toast.makeText(DDShareActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
                default://分享失败
                    result = "分享失败" + resp.mErrStr;
                    Toast.makeText(DDShareActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Finishes after every share outcome, whatever the code was.
            finish();
        }
    }

    /**
     * Async_钉钉登录
     */
    private class AsyLoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Stays null when any step throws, and onPostExecute then reports a server connection
            // failure.
            String result = null;
            try {

                HashMap<String, String> datamap = new HashMap<String, String>();
                // A width of at least 768 dp reports "eben", anything narrower "android"; the
                // value is kept in the field for onPostExecute.
                mClientType = mScreenWidth >= 768 ? "eben" : "android";
                datamap.put("clientType", mClientType);
                datamap.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));
                datamap.put("osType", "android");
                datamap.put("appVersion", TDevice.getVersionName());
                datamap.put("userIp", TDevice.getIPAddress(AppContext.getInstance()));

                // The same "3" is passed on to AccountBindDD when the server answers with code
                // 1004.
                datamap.put("loginType", "3");
                datamap.put("code", params[0]);

                // Copies each map entry into a form pair; HashMap iteration order is not fixed, so
                // the field order in the post can vary.
                List<NameValuePair> post = new ArrayList<NameValuePair>();
                if (!datamap.isEmpty()) {
                    Iterator<Map.Entry<String, String>> it = datamap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        NameValuePair nameValuePair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        post.add(nameValuePair);
                    }
                }
                // The endpoint is the API head joined with the login_url string resource; the call
                // blocks, which is why it sits in doInBackground.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.login_url), post);
                // Only the field names are logged, not their values.
                LogUtils.d("钉钉登录提交：" + datamap.keySet());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    UserInfo info = JsonUtil.parseLoginJson(result);
                    if (info != null) {
                        // Code 1000 is a successful login, 1004 leads to account binding, and any
                        // other code shows the server's message.
                        if (info.getCode() == 1000) {

                            // With "IsSave" set, the user name is remembered and the saved
                            // password is written empty, since this login has no password to
                            // store; otherwise both saved values are removed.
                            if (PreferenceHelper.readBoolean(DDShareActivity.this, "qiyedaxue", "IsSave")) {
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "loginname", info.getUsername());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "userpass", "");
                            } else {
                                PreferenceHelper.remove(DDShareActivity.this, "qiyedaxue", "loginname");
                                PreferenceHelper.remove(DDShareActivity.this, "qiyedaxue", "userpass");
                            }

                            // loginModel 2 and the DingTalk openId and unionId are written before
                            // the password-update check, so they are stored on both paths that
                            // follow.
                            PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "loginModel", 2);
                            PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "openid_dd", info.getOpenId());
                            PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "unionid_dd", info.getUnionId());

                            // A value of 1 sends the user to LoginSafeCheckActivity with username,
                            // uuid and ticket and returns early; the dialog is dismissed here
                            // because that return skips the shared dismiss at the end, and
                            // isLogined is not written on this path.
                            if (info.getIsUpdatePwd() == 1) {
                                CustomProgressDialog.dismissProgressDialog();
                                Intent it = new Intent(DDShareActivity.this, LoginSafeCheckActivity.class);
                                it.putExtra("username", info.getUsername());
                                it.putExtra("uuid", info.getUuid());
                                it.putExtra("ticket", info.getTicket());
                                DDShareActivity.this.startActivity(it);
                                DDShareActivity.this.finish();
                                return;
                            } else {
                                // The IM login completes asynchronously; its callback records
                                // isAlLogined later, while this method goes straight on to store
                                // the session values and open MainActivity.
                                loginAlIM(info.getUsername());

                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "isLogined", true);
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "uuid", info.getUuid());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "username", info.getUsername());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "truename", info.getTruename());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "ticket", info.getTicket());

                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "sign", info.getSign());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "imagepath", info.getImagePath());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "isManage", info.getIsManage());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "userType", info.getUserType());

                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "userOpenTime", info.getUserOpenTime());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "userExpiredTime", info.getUserExpiredTime());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "infoIsComplete", info.getInfoIsComplete());
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "hasScope", info.getHasScope());

                                // mClientType is the value set in doInBackground of this same
                                // task.
                                PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "mtype", mClientType);
                                Intent intent = new Intent(DDShareActivity.this, MainActivity.class);
                                DDShareActivity.this.startActivity(intent);
                            }
                        } else if (info.getCode() == 1004) {
                            // For code 1004 no session is stored; AccountBindDD receives the
                            // openId, unionId and loginType "3" returned with this response.
                            Intent intent = new Intent(DDShareActivity.this, AccountBindDD.class);
                            intent.putExtra("openId", info.getOpenId());
                            intent.putExtra("unionId", info.getUnionId());
                            intent.putExtra("loginType", "3");
                            DDShareActivity.this.startActivity(intent);
                        } else {
                            AppContext.showToast(info.getMessage());
                        }
                    } else {
                        // A null parse result, a thrown exception and a null response all lead to
                        // the same connection-failure toast.
                        AppContext.showToast("链接服务器失败！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            } else {
                AppContext.showToast("链接服务器失败！");
            }
            // Reached on every path except the password-update return, closing the dialog opened
            // in onResp and ending this activity.
            CustomProgressDialog.dismissProgressDialog();
            DDShareActivity.this.finish();//处理完返回到自己界面
        }
    }

    /**
     * Async_钉钉绑定
     */
    private class AsyBindDDTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String result = null;
            try {

                HashMap<String, String> datamap = new HashMap<String, String>();

                // uuid and ticket come from the preferences written by an earlier login; an empty
                // default is sent when none is stored.
                datamap.put("uuid", PreferenceHelper.readString(DDShareActivity.this, "qiyedaxue", "uuid", ""));
                datamap.put("ticket", PreferenceHelper.readString(DDShareActivity.this, "qiyedaxue", "ticket", ""));
                // The auth code from SendAuth.Resp is sent together with bindType "5".
                datamap.put("code", params[0]);
                datamap.put("bindType", "5");
                List<NameValuePair> post = new ArrayList<NameValuePair>();
                if (!datamap.isEmpty()) {
                    Iterator<Map.Entry<String, String>> it = datamap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        NameValuePair nameValuePair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        post.add(nameValuePair);
                    }
                }
                // Same post pattern as the login task, aimed at the bindPlat_addUserBindPlat
                // endpoint; both the field names and the raw response are logged.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.bindPlat_addUserBindPlat), post);
                LogUtils.d("钉钉绑定提交：" + datamap.keySet());
                LogUtils.d("钉钉绑定返回：" + result);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    Entity entity = JsonUtil.parseResultJson(result);
                    if (entity != null) {
                        // A successful bind shows no message; only codes other than 1000 show the
                        // server's text.
                        if (entity.getCode() != 1000) {
                            AppContext.showToast(entity.getMessage());
                        }
                    } else {
                        AppContext.showToast("链接服务器失败！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            } else {
                AppContext.showToast("链接服务器失败！");
            }
            // Runs on every path, so the dialog is always closed and the activity always finishes
            // after a bind attempt.
            CustomProgressDialog.dismissProgressDialog();
            DDShareActivity.this.finish();//处理完返回到自己界面
        }
    }

    private void loginAlIM(String username) {

        // The IM user id is the username with a fixed prefix, and the password is the MD5 of that
        // id, so both are derived from the username alone.
        final String uid = "hq88_qydx_" + username;
        // 阿里IM密码为uid的MD5
        String pwd = FileUtil.getMD5Str(uid);

        final String appKey = "YOUR_ALIM_APP_KEY";
        // The kit is initialized with the username and the app key before getIMKit is called on
        // the next line and before login_Sample uses the same key.
        loginHelper.initIMKit(username, appKey);  // 初始化IMKit
        loginHelper.getIMKit().setShortcutBadger(0);

        // The profile callback and notification setup both run before the login call below.
        UserProfileSampleHelper.getInstance(getApplication()).initProfileCallback();

        NotificationInitSampleHelper.init();

        {
            // The callback can arrive after this activity has finished; it writes isAlLogined true
            // on success and false on error, and onProgress does nothing.
            loginHelper.login_Sample(uid, pwd, appKey, new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    LogUtils.d("阿里登录成功");

                    PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "isAlLogined", true);
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String msg) {
                    LogUtils.d("阿里登录失败 --- " + msg);
                    PreferenceHelper.write(DDShareActivity.this, "qiyedaxue", "isAlLogined", false);
                }
            });
        }
    }

}
