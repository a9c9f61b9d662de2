/*
 * Fetches a live session's details, then routes the user to the screen for that session's state.
 * initView shows a loading dialog, logs in to the IM service only if a stored flag says it has not
 * succeeded yet, and starts AsyncLiveInfoTask. On a 1000 response, a user whose isMaster value is
 * not 1 first joins the session's group through joinGroupId, while an isMaster of 1 skips straight
 * to permission(). permission() needs both audio and camera permission, requesting any that are
 * missing, and only then calls openChangeActivity. openChangeActivity picks the target activity,
 * passes it the uuid and group id, and closes this one; every failure path also hides the dialog
 * and finishes.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.NotificationInitSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.UserProfileSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.LiveDetailBean;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

/*
* 直播间初始化中间页面
* */
public class LiveStastActivity extends BaseActivity{
    /**
     * Filled by AsyncLiveInfoTask.onPostExecute and read later by openChangeActivity, so routing
     * can only happen after the detail request has returned.
     */
    private LiveDetailBean liveDetailBean;
    /**
     * The status the caller passed in; compared with the fetched status to decide whether the
     * cached live lists must be refreshed.
     */
    private int lastLiveVideoStatus;
    private String liveVideoUuid;
    private IYWTribeService mTribeService;

    @Override
    public void initView() {
        // The default of 4 matches none of the statuses 0 to 3 that openChangeActivity handles.
        // Without the extra, any fetched status counts as changed and the three list-refresh flags
        // are set.
        liveVideoUuid = getIntent().getStringExtra("liveVideoUuid");
        lastLiveVideoStatus = getIntent().getIntExtra("liveVideoStatus",4);
        dialog = createLoadingDialog(mContext,getString(R.string.loading));
        dialog.show();
        // The IM login runs alongside the detail request and is not awaited. Once the flag is
        // written as true, later entries skip the login.
        if(!PreferenceHelper.readBoolean(mContext,"qiyedaxue","isAlLogined")){//阿里account登陆
            loginAlIM();
        }
        new AsyncLiveInfoTask().execute();
    }

    /**
     * Signs in to the IM service under an account derived from the stored login name. For example,
     * a stored name of abc gives the account hq88_qydx_abc, and the password is FileUtil.getMD5Str
     * of that whole account string.
     */
    private void loginAlIM() {
        LoginSampleHelper loginHelper = LoginSampleHelper.getInstance();
        String maccoun = PreferenceHelper.readString(this,"qiyedaxue","mloginname","");
        String maccount = "hq88_qydx_"+ maccoun;
        String mpassWord = FileUtil.getMD5Str(maccount);
        // With no stored login name, nothing is initialised and the flag stays unset, so the next
        // entry tries again.
        if(maccoun!=null&&!"".equals(maccoun)) {
            loginHelper.initIMKit(maccount,"YOUR_IM_APP_KEY");
            loginHelper.getIMKit().setShortcutBadger(0);
            UserProfileSampleHelper.getInstance(getApplication()).initProfileCallback();//登录后在这里注册个人信息提供者
            NotificationInitSampleHelper.init();
            loginHelper.login_Sample(maccount,mpassWord,"YOUR_IM_APP_KEY", new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    LogUtils.d("阿里登录成功");
                    // Recording the outcome in preferences is what lets initView skip the login
                    // next time. A failure writes false, so it is retried.
                    PreferenceHelper.write(LiveStastActivity.this,"qiyedaxue","isAlLogined",true);
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.d("阿里登录失败:"+s);
                    PreferenceHelper.write(LiveStastActivity.this,"qiyedaxue","isAlLogined",false);
                }

                @Override
                public void onProgress(int i) {

                }

            });
        }
    }

    /**
     * The join runs on a plain background thread, so its callbacks may not arrive on the UI
     * thread.
     */
    private void joinGroupId(final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty group id means there is nothing to join, and the flow goes straight
                    // on to the permission check.
                    if (TextUtils.isEmpty(groupId)) {
                        permission();
                        return;
                    }

                    if (LoginSampleHelper.getInstance().getIMKit() != null) {
                        mTribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
                        mTribeService.joinTribe(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                LogUtils.w("加入群组成功 --- "+ objects.toString());
                                permission();
                            }

                            @Override
                            public void onError(final int i, final String s) {
                                LogUtils.w("加入群组失败 --- "+s);
                                // Error code 6 is handled the same as success and continues to
                                // permission(). Any other code shows the code, group id and
                                // message, then closes the screen.
                                if (i == 6){
                                    permission();
                                } else {
                                    // The Handler is bound to the main looper so the toast, dialog
                                    // dismissal and finish run on the UI thread, 500 ms after the
                                    // error.
                                    new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            AppContext.showToast("直播间初始化失败请重试！"+i+"========"+groupId+"======"+s);
                                            hidDialog();
                                            finish();
                                        }
                                    }, 500);
                                }
                            }

                            @Override
                            public void onProgress(int i) {
                            }
                        }, Long.parseLong(groupId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 请求权限是否允许
    private void permission() {
        try {
            // Both permissions must be granted before routing happens. Otherwise only the missing
            // ones are requested with request code 701.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED)&&
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED)) { // 权限已被授予
                openChangeActivity();
            } else {
                // Missing permissions fill the array from slot 0. For example, if audio is granted
                // and camera is not, the array becomes {CAMERA, null}, and the request below sends
                // just {CAMERA}, so no null entry is passed.
                String[] permissionStr = new String[2];
                if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED)) {
                    permissionStr[0] = Manifest.permission.RECORD_AUDIO;
                }
                if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED)) {
                    if (permissionStr[0] != null) {
                        permissionStr[1] = Manifest.permission.CAMERA;
                    } else {
                        permissionStr[0] = Manifest.permission.CAMERA;
                    }
                }
                if (permissionStr.length > 0) {
                    // 没有权限,向用户请求
                    ActivityCompat.requestPermissions(this, permissionStr[1] == null ? new String[]{permissionStr[0]} : permissionStr,
                            701);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //回调修改权限是否允许
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission, or an empty result array, closes the screen. When every
        // permission is granted, permission() runs again; it re-checks and now reaches
        // openChangeActivity.
        if (requestCode == 701) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hidDialog();
                    finish();
                    return;
                }
            }
            if (grantResults.length == 0) {
                hidDialog();
                finish();
                return;
            }
            permission();
        }

    }

    /**
     * Routing: statuses 0 and 3 go to LiveDetailActivity when isMaster is 0 and to
     * LivePushDetailActivity for any other value. Status 1 always goes to LiveDetailActivity and
     * status 2 to LiveBackDetailActivity. Any other status just closes this screen.
     */
    private void openChangeActivity(){
        int liveVideoStatus = liveDetailBean.getLiveVideoStatus();
        int isMaster = liveDetailBean.getIsMaster();
        // A missing live uuid stops routing: a toast is shown and the screen closes after 500 ms.
        if(!StringUtils.isEmpty(liveDetailBean.getLiveVideoUuid())){
            Intent intent = new Intent();
            switch (liveVideoStatus){
                case 0://预告
                case 3://直播迟到中
                    if(isMaster==0) {//学员
                        intent.setClass(mContext, LiveDetailActivity.class);
                    }else{//讲师
                        intent.setClass(mContext, LivePushDetailActivity.class);
                    }
                    break;
                case 1://直播中
                    intent.setClass(mContext, LiveDetailActivity.class);
                    break;
                case 2://回播中
                    intent.setClass(mContext, LiveBackDetailActivity.class);
                    break;
                default:
                    hidDialog();
                    finish();
                    return;
            }
            intent.putExtra("liveVideoUuid", liveDetailBean.getLiveVideoUuid());
            intent.putExtra("groupId",liveDetailBean.getGroupId());
            // The dialog is hidden before the next activity opens and this one finishes, so the
            // dialog does not outlive its window.
            hidDialog();
            openActivity(intent);
            finish();
        }else{
            AppContext.showToast("直播间初始化失败请重试！"+liveDetailBean.getLiveVideoUuid());
            hidDialog();
            new Handler(mContext.getMainLooper()).postDelayed(new Runnable(){
                public void run() {

                    finish();
                }
            }, 500);
        }

    }
    /*
    * 请求直播回播信息
    * */
    private final class AsyncLiveInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> maps = new HashMap<>();
                // uuid and ticket are fields inherited from BaseActivity; together with
                // liveVideoUuid they form the POST body.
                maps.put("uuid", uuid);
                maps.put("ticket", ticket);
                maps.put("liveVideoUuid", liveVideoUuid);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                // Every map entry becomes a form pair. HashMap iteration order is unspecified, so
                // the order of the parameters can vary.
                if (!maps.isEmpty()) {
                    Set<Map.Entry<String, String>> set = maps.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        list.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
                    }
                }

                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_liveDetail), list);
                LogUtils.d("直播详情:"+result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null if building the request or the POST throws.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Any exception from here on, including from parsing, goes to the catch below,
                // which shows the server-failure toast and closes the screen.
                liveDetailBean = JsonUtil.parseBean(s,LiveDetailBean.class);
                Log.i("wh_fd", "liveDetailBean=="+liveDetailBean.getGroupId());
                if(liveDetailBean!=null&&liveDetailBean.getCode()==1000) {
                    // A changed status sets refresh flags for the live, replay and my-live lists,
                    // so those screens reload when the user returns to them.
                    if(lastLiveVideoStatus!=liveDetailBean.getLiveVideoStatus()){//状态不一样刷新前一个直播列表
                        PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushLiveList", true);
                        PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushBackList", true);
                        PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushMineLiveList", true);
                    }
                    if(liveDetailBean.getIsMaster()!=1) {//学员需要加入群组
                        joinGroupId(liveDetailBean.getGroupId());
                    }else{
                        permission();
                    }
                }else{
                    // A code other than 1000 shows the server's own message, then closes the
                    // screen 500 ms later.
                    AppContext.showToast(liveDetailBean.getMessage());
                    // onPostExecute runs on the UI thread, so a Handler created here posts to the
                    // main looper.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            hidDialog();
                            finish();
                        }
                    }, 500);
                }

            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        AppContext.showToast(R.string.server_failed);
                        hidDialog();
                        finish();
                    }
                }, 500);
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_stast;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

}
