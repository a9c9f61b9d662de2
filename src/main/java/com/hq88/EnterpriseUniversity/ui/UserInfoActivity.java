/*
 * Shows another user's profile and lets the viewer phone or text that user. initData reads the
 * "userUuid" extra and starts AsyncMyPageTask, which posts the stored session uuid and ticket plus
 * that userUuid to the info endpoint off the main thread; onPostExecute parses the reply into
 * _info and fills the text views. Calling goes through UserInfoActivityPermissionsDispatcher for
 * the CALL_PHONE runtime permission, which calls back into sucess, showRationaleForCamera,
 * onCameraDenied or onCameraNeverAskAgain. Texting needs no permission and hands off to the SMS
 * app. Both actions read _info and fall back to a fixed number while the profile is not loaded or
 * has an empty mobile.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.MyPageInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission callbacks below are package-private so that
 * UserInfoActivityPermissionsDispatcher, in the same package, can call them.
 */
@RuntimePermissions
public class UserInfoActivity extends BaseActivity {
    /**
     * The bound fields are not private because UserInfoActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.user_head_image)
    CircleImageView user_head_image;
    @Bind(R.id.user_name)
    TextView user_name;
    @Bind(R.id.tv_phoneNumber)
    TextView tv_phoneNumber;
    @Bind(R.id.tv_department)
    TextView tv_department;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_signature)
    TextView tv_signature;

    //传送过来的uuid
    private String userUuid;

    /**
     * Stays null until a reply has been parsed; onClick and sucess check for null before using it.
     */
    private MyPageInfo _info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Null when the extra is absent; it is then sent as the userUuid parameter as it stands.
        userUuid = intent.getStringExtra("userUuid");

        //获取个人主页相关的信息
        new AsyncMyPageTask().execute();
    }

    @Override
    public void initView() {
        setActionBarTitle("");
    }


    @Override
    public void onResume() {
        super.onResume();
        // 页面view onresume调用方法
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面view onpause调用方法
        MobclickAgent.onPause(this);
    }

    /**
     * Both rows are wired here by the view binder; the switch picks the action by id.
     */
    @OnClick({R.id.rl_phone, R.id.rl_message})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone: {     //监听打电话
                initGlobalPer();
            }
            break;
            case R.id.rl_message: {     //监听发短信
                // Example: before the request finishes, _info is null, so a tap on the message row
                // opens the SMS app addressed to "13000000000".
                if (_info != null && _info.getMobile().length() > 0) {
                    doSendSMSTo(_info.getMobile(), "");
                } else {
                    doSendSMSTo("13000000000", "");
                }
            }
            break;
        }
    }

    /**
     * 发起拨打电话请求
     *
     * @param PhoneNum String
     */
    private void doCall(String PhoneNum) {
        // ACTION_CALL places the call directly instead of just opening the dialer, which is why
        // CALL_PHONE must be held.
        Uri localUri = Uri.parse("tel:" + PhoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, localUri);
        // Returns without any message when the permission is missing, so the call only happens
        // once the dispatcher has obtained the grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * 发起发短信请求
     *
     * @param number String
     * @param msg    String
     */
    public void doSendSMSTo(String number, String msg) {
        // A string that fails the phone-number check opens nothing and shows no feedback.
        if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            Intent localIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            // Pre-fills the message text; every caller here passes an empty string.
            localIntent.putExtra("sms_body", msg);
            startActivity(localIntent);
        }
    }




    /************************************* 权限问题 *************************************/
    /**
     * 该activity的全部权限检测
     */
    private void initGlobalPer() {
        // Starts the permission flow: the dispatcher either calls sucess at once or first asks the
        // user.
        UserInfoActivityPermissionsDispatcher.sucessWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the system's answer to the dispatcher, which ignores request codes other than
        // its own.
        UserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(UserInfoActivity.this, requestCode, grantResults);
    }

    /************* ↓ 通知打电话的权限 ↓ *************/
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void sucess() {
        // Runs only once CALL_PHONE is granted, either directly from the check or after the user
        // allows it.
        if (_info != null && _info.getMobile().length() > 0) {
            doCall(_info.getMobile());
        } else {
            doCall("13000000000");
        }
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCamera(final PermissionRequest request) {
        // The dialog's confirm button calls request.proceed, which then shows the system
        // permission prompt.
        showRationaleDialog("为了达到更好的用户体验,我们会通电话操作,需要您授予相关的打电话存储权限!\n请您放心,该权限为正常使用权限,不会涉及到您的隐私!\n稍后请点击弹出框的允许按钮", request);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onCameraDenied() {
        // Called when the user declines, and also for targets below API 23 when the permission
        // turns out not to be held.
        AppContext.showToast("您拒绝了权限，可能会导致该应用不能打电话,请尽快授权");
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onCameraNeverAskAgain() {
        // Reached when the system will no longer show its prompt, so the user is sent to the
        // settings page instead.
        AskForPermission();
    }

    /************* ↑ 通知打电话的权限 ↑ *************/

    //链接服务器,请求显示内容
    private final class AsyncMyPageTask extends AsyncTask<Void, Void, String> {

        /**
         * Any exception while building or sending the request leaves the result null, which
         * onPostExecute reports as a connection failure.
         */
        @Override
        protected String doInBackground(Void... params) {
            String string = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                // Session uuid and ticket come from the "qiyedaxue" preferences and default to
                // empty strings when not stored.
                map.put("uuid", PreferenceHelper.readString(UserInfoActivity.this, "qiyedaxue",
                        "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(UserInfoActivity.this, "qiyedaxue",
                        "ticket", ""));
                map.put("userUuid", userUuid);

                List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    // 遍历map的键值对
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        params1.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                // The full URL is the API head from AppContext followed by the path held in the
                // infoCenter_info string resource.
                string = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.infoCenter_info), params1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return string;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                Log.i("个人信息", "result: " + result);
                if (result != null) {
                    _info = JsonUtil.parseMyPageInfo(result);
                    if (_info != null && _info.getCode() == 1000) {
                        myImageLoader.displayImage(_info.getLogo(), user_head_image,
                                options);
                        // Empty profile fields show "未设置" (not set) instead of a blank line.
                        user_name.setText(StringUtils.isEmpty(_info.getTrueName()) ? "未设置" : _info.getTrueName());
                        tv_phoneNumber.setText(StringUtils.isEmpty(_info.getMobile()) ? "未设置" : _info.getMobile());
                        tv_department.setText(StringUtils.isEmpty(_info.getDepartmentName()) ? "未设置" : _info.getDepartmentName());
                        tv_position.setText(StringUtils.isEmpty(_info.getJobName()) ? "未设置" : _info.getJobName());
                        // Province and city are joined without a separator, and the pair shows
                        // "---" when both together are empty.
                        tv_address.setText(StringUtils.isEmpty(_info.getProvince() +  _info.getCity()) ? "---" : _info.getProvince() +  _info.getCity());
                        tv_signature.setText(_info.getSignature().equals("") ? "未设置" :  _info.getSignature());
                    } else
                        AppContext.showToast(_info.getMessage());
                } else {
                    AppContext.showToast("链接服务器失败！");
                }

            } catch (Exception e) {
                // Errors while parsing or filling the views end in the same failure toast as a
                // missing reply.
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Runs after every path, success or failure, so the progress dialog is always closed.
            CustomProgressDialog.dismissProgressDialog();
        }

    }



    /************* ↓ 用于重新请求权限的方法 ↓ *************/
    /**
     * 请求打电话权限前弹出的说明框
     *
     * @param message String
     * @param request PermissionRequest
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        // Not cancelable, so the only way out is the confirm button and request.cancel is never
        // reached from this dialog.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setTitle("请求权限")
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    /**
     * 不再提醒的情况下,弹出引导框
     */
    private void AskForPermission() {
        // Only the "设置" button leads anywhere; the other two buttons just show a toast and close
        // the dialog.
        new AlertDialog.Builder(UserInfoActivity.this)
                .setTitle("缺少打电话权限")
                .setMessage("当前应用缺少打电话权限,请去设置界面授权.\n授权之后按两次返回键可回到该应用哦")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.showToast("您拒绝了权限，可能会导致该应用不能打电话,请尽快授权");
                    }
                })
                .setNeutralButton("不在提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.showToast("将不再提醒请求打电话权限,建议尽快授权");
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到本应用的设置详情页
                        Intent intentInstallLocation = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI makes the settings screen open on this app's own
                        // details page, where the permission can be switched on.
                        intentInstallLocation.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intentInstallLocation);
                    }
                }).create().show();
    }
    /************* ↑ 用于重新请求权限的方法 ↑ *************/
}
