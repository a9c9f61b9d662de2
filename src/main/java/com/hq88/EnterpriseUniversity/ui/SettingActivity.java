/*
 * Settings screen that shows the app version and a masked bound phone number, and routes taps on
 * its rows to cache clearing, update checking, logout, feedback, about, password and phone-binding
 * screens. initData fills the labels from the version name, the launching intent's hasScope extra
 * and a stored phone number. A hasScope of "-1" replaces the password, password-protection and
 * phone-binding actions with an upgrade prompt. Update checking and logout each post a form to the
 * server in an AsyncTask, started from a confirm dialog after a progress dialog is shown, and act
 * on the JSON reply's code, where 1000 means success.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.ModelUpdateInfo;
import com.hq88.EnterpriseUniversity.ui.feedback.FeedBackListActivity;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.DialogUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.UIHelper;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class SettingActivity extends BaseActivity{

    /**
     * Version name captured in initData and sent as appVersion by the update check.
     */
    private String      version;
    /**
     * Created in onClickUpdateVersion just before AsyncUpdateTask starts, so it is non-null by the
     * time onPostExecute checks it.
     */
    private ProgressDialog checkingDialog;
    /**
     * Stored bound phone number, empty when none is bound; checkBindPhone uses emptiness to choose
     * binding versus changing.
     */
    private String phoneNumber;
    /**
     * Raw hasScope extra; only the exact string "-1" triggers the restricted-account prompts, and
     * null (no extra) counts as unrestricted.
     */
    private String hasScope;

    @Bind(R.id.tv_version_name)
    TextView tv_version_name;
    @Bind(R.id.bind_phone_number_tv)
    TextView mPhoneNumberTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setActionBarTitle(R.string.setting);
    }

    @Override
    public void initData() {
        tv_version_name.setText(TDevice.getVersionName());
        version = TDevice.getVersionName();
        if(getIntent() != null){
            hasScope = getIntent().getStringExtra("hasScope");
        }

        // Read from the "qiyedaxue" preferences with an empty-string default, so a missing entry
        // shows the bind hint.
        phoneNumber = PreferenceHelper.readString(SettingActivity.this, "qiyedaxue", "bindPhoneNumber", "");
        LogUtils.w("phoneNumber --- " + phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {//如果电话号码为空 显示：点击绑定手机号
            mPhoneNumberTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mPhoneNumberTv.setText(getString(R.string.setting_bind_phone_hint));
        } else {//如果电话号码不为空，将中间4位数替换为*再显示出来
            // The pattern masks the four digits after the first three: 12345678901 becomes
            // 123****8901. A string with fewer than eleven consecutive digits is shown unmasked,
            // and digits after a matched eleven are kept.
            String phone = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");//正则替换
                mPhoneNumberTv.setText(String.format(getString(R.string.setting_bind_phone_number), phone));
                mPhoneNumberTv.setTextColor(ContextCompat.getColor(this, R.color.search_hint_color));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-running initData refreshes the phone label, so a number bound or changed on another
        // screen shows when this activity is brought back.
        initData();
    }

    @OnClick({R.id.rl_cache, R.id.rl_version, R.id.rl_about, R.id.rl_exit, R.id.ll_change_password,R.id.ll_password_save, R.id.rl_feedback, R.id.ll_bind_phone})
    @Override
    public void onClick(View v) {
        // Each case is one of the ids bound in the view binder; the password, password-protection
        // and phone-binding rows check hasScope before doing anything.
        switch (v.getId()) {
            case R.id.rl_cache:
                onClickCleanCache();
                break;
            case R.id.rl_version:
                onClickUpdateVersion();
                break;
            case R.id.rl_about:
                openActivity(AboutActivity.class);
                break;
            case R.id.rl_exit:
                onClickExitApp();
                break;
            case R.id.ll_change_password:
                // For a restricted account only the upgrade prompt appears; its confirm action
                // opens ExperienceAccountActivity instead of the password screen.
                if("-1".equals(hasScope)){
                    DialogHelp.getConfirmDialog(SettingActivity.this, "您的帐号是体验帐号，无修改密码权限，如有疑问请联系管理员！", "升级账号", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openActivity(ExperienceAccountActivity.class);
                        }
                    }).show();
                }else{
                    openActivity(ChangePsdActivity.class);
                }
                break;
            case R.id.ll_password_save:
                if("-1".equals(hasScope)){
                    DialogHelp.getConfirmDialog(SettingActivity.this, "您的帐号是体验帐号，无设置密保权限，如有疑问请联系管理员！", "升级账号", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openActivity(ExperienceAccountActivity.class);
                        }
                    }).show();
                }else{
                    openActivity(SetPasswordSaveActivity.class);
                }
                break;
            case R.id.rl_feedback://意见反馈
                openActivity(FeedBackListActivity.class);
                break;
            case R.id.ll_bind_phone:
                checkBindPhone();
                break;
            default:
                break;
        }
    }

    private void checkBindPhone(){
        if("-1".equals(hasScope)){//体验账号
            DialogHelp.getConfirmDialog(SettingActivity.this, "您的帐号是体验帐号，无手机绑定权限，如有疑问请联系管理员！", "升级账号", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openActivity(ExperienceAccountActivity.class);
                }
            }).show();
        }else{
            //点击  “点击绑定手机号”、“绑定手机号：12****3456”、“修改绑定手机”
            if(TextUtils.isEmpty(phoneNumber)){//如果绑定的手机为空 -- 绑定手机号
                // No number is bound yet, so the bind flow opens directly without a confirmation.
                gotoBindPhoneActivity();
            }else{//如果绑定的手机不为空，且用户点击修改绑定 -- 修改绑定手机
                gotoChangeBindPhoneActivity();
            }
        }
    }
    private void gotoBindPhoneActivity(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The mode string travels in the extras bundle; the change flow below sends phone_number
        // instead and goes to a different screen.
        bundle.putString("bind_phone_mode", "mode_bind_phone");
        intent.setClass(SettingActivity.this,BindPhoneActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void gotoChangeBindPhoneActivity(){
        DialogUtil.simpleConfirmDialog(SettingActivity.this, getString(R.string.dialog_change_bind_phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener tests for the positive button, so other buttons do nothing; the
                // current number is passed along to the first change step.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_number", phoneNumber);
                    intent.setClass(SettingActivity.this, BindPhoneChangeStep1Activity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Compares versions by deleting dots and reading the digits as one integer: current 2.1.3 is
     * 213, low 2.0.0 is 200, high 2.2.0 is 220, so 213 is not below 200 but is below 220 and the
     * optional update dialog opens. Below the low limit opens the forced update screen; otherwise
     * the app is reported as up to date.
     */
    private void deal(ModelUpdateInfo info) {
        // 检时是否需要进行更新
        int current_version = Integer.parseInt(TDevice.getVersionName().replace(".",""));
        int lower_limit = 0;
        int high_version = 0;
        // If either parse fails, the limits not yet parsed stay 0, and a limit of 0 can never
        // exceed the current version, so it opens no dialog.
        try {
            lower_limit = Integer.parseInt(info.getLowVersion().replace(".", ""));
            high_version = Integer.parseInt(info.getHighVersion().replace(".",""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (current_version < lower_limit) {
            openActivity(ActivityUpdateDialogForce.class,info.getMessage());
        } else if (current_version < high_version){
            openActivity(ActivityUpdateDialog.class,info.getMessage());
        }else{
            AppContext.showToast("当前为最新版本！");
        }
    }

    /**
     * Runs the update check off the main thread; doInBackground catches all errors and returns
     * null, which onPostExecute reports as a connection failure.
     */
    private final class AsyncUpdateTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("clientType", "eben");
                paramsMap.put("appVersion", version);

                // projectName is chosen by comparing the build channel with three channel strings;
                // a channel matching none sends the request without projectName.
                if (TDevice.getAppChannel().equals(getString(R.string.channel_hqdx)) ) {
                    paramsMap.put("projectName", "DA");
                }else if(TDevice.getAppChannel().equals(getString(R.string.channel_rdxy))){
                    paramsMap.put("projectName", "BANK");
                }else if(TDevice.getAppChannel().equals(getString(R.string.channel_online))){
                    paramsMap.put("projectName", "ONLINE");
                }
                List<BasicNameValuePair> paramsPairs = new ArrayList<BasicNameValuePair>();
                // The map here holds at least clientType and appVersion, so it is never empty;
                // each entry becomes one form pair, in HashMap iteration order.
                if(!paramsMap.isEmpty()){
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        paramsPairs.add(pair);
                    }
                }
                result = SimpleClient.doPost(getString(R.string.update_url), paramsPairs);
                LogUtils.i("_Result:" + result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is dismissed first so it goes away on every outcome, including parse
                // failures that reach the catch.
                if (checkingDialog.isShowing()) {
                    checkingDialog.dismiss();
                }
                if (result != null) {
                    ModelUpdateInfo info = JsonUtil.parseUpdateJson(result);
                    // On code 1000 the download URL is saved under updateUrl and the version id
                    // set on the app context before deal decides which dialog, if any, to open.
                    if (info != null && info.getCode() == 1000) {
                        PreferenceHelper.write(SettingActivity.this, "qiyedaxue", "updateUrl",info.getDownloadUrl());
                        AppContext.getInstance().setAppVersionId(info.getAppVersionId());
                        deal(info);
                    } else {
                        // A null info throws here and lands in the catch, which shows the
                        // connection failure toast instead.
                        AppContext.showToast(info.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
        }
    }

    private void onClickCleanCache() {
        DialogHelp.getConfirmDialog(this, "是否清空缓存？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cache clearing happens only inside the confirm dialog's listener, never directly
                // from the row tap.
                UIHelper.clearAppCache(SettingActivity.this);
            }
        }).show();

    }

    private void onClickExitApp() {
        DialogHelp.getConfirmDialog(this, "确认注销登录吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading dialog shown here is hidden by hidDialog at the end of
                // AsyncLogout.onPostExecute, whichever branch ran.
                showLoadingDialog("注销登录中...");
                new AsyncLogout().execute();
            }
        }).show();

    }

    private final class AsyncLogout extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> paramsMap = new HashMap<String, String>();
                // uuid and ticket are session fields from the superclass, sent with clientType as
                // the logout form.
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("clientType", "android");
                List<BasicNameValuePair> paramsPairs = new ArrayList<BasicNameValuePair>();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        paramsPairs.add(pair);
                    }
                }
                // The logout path is appended to the API head held by the app context.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.loginout_url), paramsPairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    Entity entity = JsonUtil.parseResultJson(result);
                    if (entity != null && entity.getCode() == 1000) {
                        // Messaging logout and notification clearing run on a separate thread, so
                        // the flags below are written and the exit starts without waiting for
                        // them.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                logout();
                            }
                        }).start();
                        // Both login flags are set false in the "qiyedaxue" preferences before
                        // leaving this screen.
                        PreferenceHelper.write(mContext, "qiyedaxue", "isHuanxinLogined", false);
                        PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", false);
                        onClickExit();
                    } else {
                        // A null entity throws here and is reported by the catch as a connection
                        // failure.
                        AppContext.showToast(entity.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            hidDialog();
        }
    }

    /**
     * 退出即时通讯账号并清除推送通知
     */
    private void logout() {
        LoginSampleHelper.getInstance().loginOut_Sample();
        JPushInterface.clearAllNotifications(this);
    }

    private void onClickExit() {
        AppContext.set("KEY_NOTIFICATION_DISABLE_WHEN_EXIT", false);
        // The app manager's AppExit runs before the login screen is opened; finish then closes
        // this activity.
        AppManager.getAppManager().AppExit();
        openActivity(LoginActivity.class);
        finish();
    }

    private void onClickUpdateVersion() {
        DialogHelp.getConfirmDialog(this, "确定要更新应用吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog is cancelable, so back can dismiss it while the task keeps
                // running; onPostExecute therefore dismisses it only if it is still showing.
                checkingDialog = ProgressDialog.show(SettingActivity.this, null, "正在检查新版本，请稍候..", false, true);
                new AsyncUpdateTask().execute();
            }
        }).show();
    }
}
