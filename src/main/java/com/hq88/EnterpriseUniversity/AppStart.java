/*
 * Launch screen that either shows a first-run agreement popup or replays a saved login. onCreate
 * reads the FirstStartAppKey flag. When the flag is false, only the layout appears, and onResume's
 * 500 ms timer opens the popup; its accept button sets the flag, requests permissions and moves on
 * to WellcomeActivity. When the flag is true, onCreate shows the cached splash image, stores push
 * extras and fades the view in for one second. At the end of the fade it either starts
 * AsyLoginTask, which posts the saved credentials and routes to MainActivity or LoginActivity, or
 * opens LoginActivity directly.
 */
package com.hq88.EnterpriseUniversity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.JpushBean;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.cache.AsyncImageLoader;
import com.hq88.EnterpriseUniversity.cache.ImageCacheManager;
import com.hq88.EnterpriseUniversity.ui.LoginActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity2;
import com.hq88.EnterpriseUniversity.ui.WellcomeActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.SharedPreferencesUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.utils.PreferenceHelper;

/******************************************
 * 类描述： app启动页
 ******************************************/
public class AppStart extends Activity {

    private RelativeLayout item_rl;
    private ImageView iv_app_start;
    /**
     * Kept as a field so a later call can dismiss the previous popup and so the button handlers
     * can close it.
     */
    PopupWindow popupWindow1;
    /**
     * Re-read from SharedPreferencesUtil in onCreate, onResume, onPause and onDestroy, because the
     * accept button changes the stored value while this activity is running.
     */
    private boolean firstStartAppKey;// 是否已同意协议并启动过应用的标识。
    private String lastPicUrl;
    private ImageCacheManager imageManager;
    private AsyncImageLoader imageLoader;
    /**
     * A new timer is created on every onResume and cancelled in onPause.
     */
    private Timer mTimer;

    // 保存的登录信息
    private String mUserName, mPassword, mClientType;

    /**
     * Everything past inflating the layout runs only when the agreement was already accepted; on
     * first run the screen stays static until onResume shows the popup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.app_start, null);
        setContentView(view);
        iv_app_start = (ImageView) view.findViewById(R.id.iv_app_start);
        item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);

        firstStartAppKey = SharedPreferencesUtil.getBoolean("FirstStartAppKey", false);
        if (firstStartAppKey) {
            AppManager.getAppManager().addActivity(AppStart.this);
            imageManager = new ImageCacheManager(this);
            imageLoader = new AsyncImageLoader(this, imageManager.getMemoryCache(), imageManager.getPlacardFileCache());
            // Writes the status bar height to preferences as a side effect of start-up.
            getStatusBarHeight();
            // mUserName, mPassword and mClientType are still null here, so null is the fallback
            // for a missing key; AsyLoginTask reads these fields later.
            mUserName = PreferenceHelper.readString(this, "qiyedaxue", "mloginname", mUserName);
            mPassword = PreferenceHelper.readString(this, "qiyedaxue", "muserpass", mPassword);
            mClientType = PreferenceHelper.readString(this, "qiyedaxue", "mtype", mClientType);
            lastPicUrl = PreferenceHelper.readString(this, "qiyedaxue", "lastPicUrl", "");
            // An empty lastPicUrl means no splash image was saved, so cached splash files are
            // cleared instead of loading one into iv_app_start.
            if(!lastPicUrl.equals("")){
                imageLoader.loadBitmap(iv_app_start,lastPicUrl,true);
            }else{
                imageManager.clearAllFileCache();
            }
            // Push extras are copied into preferences so they outlive this activity, which
            // finishes once routing is done; the bean is stored as its toString() text.
            if(!StringUtils.isEmpty(getIntent().getStringExtra("objectUuid"))){
                PreferenceHelper.write(this, "qiyedaxue", "objectUuid", getIntent().getStringExtra("objectUuid"));
            }
            if(getIntent().getSerializableExtra("jpushBean") != null){
                PreferenceHelper.write(this, "qiyedaxue", "jpushBean", ((JpushBean)getIntent().getSerializableExtra("jpushBean")).toString());

            }
            // Fades the whole view from half to full opacity over 1000 ms; the listener is
            // attached right after starting, before the run can end.
            AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
            aa.setDuration(1000);
            view.startAnimation(aa);
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // Routing waits for the fade to end: an isLogined flag, written by saveUserInfo on
                // an earlier success, triggers a background re-login, and otherwise the user goes
                // to LoginActivity.
                @Override
                public void onAnimationEnd(Animation animation) {
                    // 判断是否登录
                    if (PreferenceHelper.readBoolean(AppStart.this, "qiyedaxue", "isLogined", false)) {
                        if (firstStartAppKey) {
                            // 登录逻辑
                            new AsyLoginTask().execute();
                        }
                    } else {
                        AppStart.this.startLoginActivity();
                    }
                }
            });
        }
    }

    /**
     * 调准系统友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        firstStartAppKey = SharedPreferencesUtil.getBoolean("FirstStartAppKey", false);
        // The task runs after 500 ms and posts its work to the UI thread, where it shows the popup
        // on first run or reports the Umeng session resume otherwise.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppStart.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //弹出申请权限
                        if (!firstStartAppKey) {
                            showPopupWindowQX(AppStart.this);
                        } else {
                            MobclickAgent.onResume(AppStart.this);
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here means a pause within 500 ms of onResume drops the pending popup or
        // analytics call; the next onResume schedules a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The Umeng pause is reported only under the same accepted-agreement condition as the
        // resume in onResume.
        firstStartAppKey = SharedPreferencesUtil.getBoolean("FirstStartAppKey", false);
        if (firstStartAppKey) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Builds and shows the full-screen agreement popup over item_rl with links to the service
     * agreement and privacy policy pages; any exception during setup is printed and swallowed.
     */
    public void showPopupWindowQX(final Activity activity) {
        try {
            // Dismissing the old instance first keeps repeated onResume calls from stacking
            // popups.
            if (popupWindow1 != null) {
                popupWindow1.dismiss();
            }
            // 一个自定义的布局，作为显示的内容
            View contentView = View.inflate(activity, R.layout.item_pop_quanxian, null);
            TextView desc_tv = (TextView) contentView.findViewById(R.id.desc_tv);
            String appName = getResources().getString(R.string.app_label);
            String phoneDesc = "阅读完整版《" + appName + "服务使用协议》和《" + appName + "隐私政策》了解全部条款内容。";
            SpannableString msp = new SpannableString(phoneDesc);
            final String protocolUrl = getResources().getString(R.string.ProtocolUrl);
            final String policyUrl = getResources().getString(R.string.PolicyUrl);
            // Each link is a Clickable span that opens WebViewActivity2 with the page URL under
            // the "activity" extra and a title; the offsets 5–17 and 18–28 are fixed character
            // positions in phoneDesc, independent of appName.
            msp.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebViewActivity2.class);
                    intent.putExtra("activity", protocolUrl);
                    intent.putExtra("title", "服务使用协议");
                    startActivity(intent);
                }
            }, true, R.color.up_restart_color), 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebViewActivity2.class);
                    intent.putExtra("activity", policyUrl);
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }
            }, true, R.color.up_restart_color), 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets the spans receive taps, and the fully transparent highlight
            // colour hides the tint shown while a link is pressed.
            desc_tv.setText(msp);
            desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
            desc_tv.setHighlightColor(Color.parseColor("#00ffffff"));
            // 创建一个全屏的PopupWindow对象
            popupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow1.setFocusable(false);
            popupWindow1.setOutsideTouchable(false);//设置不允许在外点击消失
            contentView.findViewById(R.id.no_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining opens the home screen and ends the process with System.exit(0), so
                    // the dismiss after this branch is reached only when SDK_INT is 7 or lower.
                    if (Build.VERSION.SDK_INT > 7) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        System.exit(0);
                    }
                    popupWindow1.dismiss();
                }
            });
            contentView.findViewById(R.id.ok_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved first so onPause, onDestroy and later launches treat the
                    // agreement as accepted; storage permission is sampled before initGlobalPer
                    // because that request decides whether this handler or
                    // onRequestPermissionsResult starts WellcomeActivity.
                    SharedPreferencesUtil.setBoolean("FirstStartAppKey", true);
                    boolean storageGranted = ActivityCompat.checkSelfPermission(AppStart.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    initGlobalPer();
                    popupWindow1.dismiss();
                    // Without storage permission, the welcome screen opens from onRequestPermissionsResult.
                    if (storageGranted) {
                        Intent intent = new Intent(AppStart.this, WellcomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            // Dims this activity's window to 70% opacity while the popup is up; the dismiss
            // listener restores 1.0 on the same LayoutParams object.
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            popupWindow1.showAtLocation(item_rl, Gravity.CENTER,
                    0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests permissions one at a time: storage first with code 100, and phone state with code
     * 200 only when storage is already granted; otherwise onRequestPermissionsResult asks for
     * phone state afterwards.
     */
    private void initGlobalPer() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100 is handled: phone state is requested with code 200 if still missing, then
        // WellcomeActivity starts whether or not storage was granted; results for code 200 reach
        // only the superclass.
        if (requestCode == 100) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 200);
            }
            startActivity(new Intent(this, WellcomeActivity.class));
            finish();
        }
    }

    //保存用户信息
    private void saveUserInfo(UserInfo userInfo) {
        // Setting isLogined true is what sends the next launch down the automatic AsyLoginTask
        // path in onCreate.
        PreferenceHelper.write(this, "qiyedaxue", "isLogined", true);
        PreferenceHelper.write(this, "qiyedaxue", "uuid", userInfo.getUuid());
        PreferenceHelper.write(this, "qiyedaxue", "username", userInfo.getUsername());
        PreferenceHelper.write(this, "qiyedaxue", "truename", userInfo.getTruename());
        PreferenceHelper.write(this, "qiyedaxue", "ticket", userInfo.getTicket());
        PreferenceHelper.write(this, "qiyedaxue", "sign", userInfo.getSign());
        PreferenceHelper.write(this, "qiyedaxue", "imagepath", userInfo.getImagePath());
        PreferenceHelper.write(this, "qiyedaxue", "isManage", userInfo.getIsManage());
        PreferenceHelper.write(this, "qiyedaxue", "userType", userInfo.getUserType());
        PreferenceHelper.write(this, "qiyedaxue", "userOpenTime", userInfo.getUserOpenTime());
        PreferenceHelper.write(this, "qiyedaxue", "userExpiredTime", userInfo.getUserExpiredTime());
        PreferenceHelper.write(this, "qiyedaxue", "infoIsComplete", userInfo.getInfoIsComplete());
        PreferenceHelper.write(this, "qiyedaxue", "hasScope", userInfo.getHasScope());
    }


    /**
     * 跳转到登录页面
     */
    private void startLoginActivity() {
        // Finishing removes the launch screen from the back stack, so pressing back in
        // LoginActivity does not return here.
        startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

    /**
     * 类描述：登录
     */
    private class AsyLoginTask extends AsyncTask<Void, Void, String> {

        /**
         * Builds the login form on a worker thread and posts it; returns the raw response body, or
         * null if any step throws.
         */
        protected String doInBackground(Void... params) {
            int loginModel = PreferenceHelper.readInt(AppStart.this, "qiyedaxue", "loginModel");
            String result = null;
            try {
                Map<String, String> maps = new HashMap<String, String>();
                // loginModel picks the credentials: 0 sends the saved user name and password with
                // an empty loginType; 1 and 2 send the stored openId and unionId pairs with
                // loginType "2" or "3"; any other value sends no credential fields.
                switch (loginModel) {
                    case 0:
                        maps.put("username", mUserName);
                        maps.put("password", mPassword);
                        maps.put("loginType", "");
                        break;
                    case 1:
                        maps.put("openId", PreferenceHelper.readString(AppStart.this, "qiyedaxue", "openid_wx"));
                        maps.put("unionId", PreferenceHelper.readString(AppStart.this, "qiyedaxue", "unionid_wx"));
                        maps.put("loginType", "2");
                        break;
                    case 2:
                        maps.put("openId", PreferenceHelper.readString(AppStart.this, "qiyedaxue", "openid_dd"));
                        maps.put("unionId", PreferenceHelper.readString(AppStart.this, "qiyedaxue", "unionid_dd"));
                        maps.put("loginType", "3");
                        break;
                    default:
                        break;
                }
                // These device fields are added for every login model: client type, the JPush
                // registration ID as equipmentId, OS, app version name and IP address.
                maps.put("clientType", mClientType);
                maps.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));
                maps.put("osType", "android");
                maps.put("appVersion", TDevice.getVersionName());
                maps.put("userIp", TDevice.getIPAddress(AppStart.this));

                // The entries come from a HashMap, so the order of the posted parameters is not
                // fixed.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    for (Map.Entry<String, String> e : maps.entrySet()) {
                        nameValuePairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                    }
                }
                // The URL is the API head from AppContext joined to the login_url string resource.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.login_url), nameValuePairs);
                // 只记录参数名，避免密码写入日志
                LogUtils.d("登录提交：" + maps.keySet().toString());
                LogUtils.d("登录返回：" + result);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the UI thread. Only a parsed response with code 1000 stores the user and opens
         * MainActivity. Any other code shows the server's message, while a null result, a null
         * UserInfo or an exception shows server_failed; each failure path ends in LoginActivity.
         */
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    UserInfo userInfo = JsonUtil.parseLoginJson(result);
                    if (userInfo != null) {
                        if (userInfo.getCode() == 1000) {
                            saveUserInfo(userInfo);
                            Intent intent = new Intent(AppStart.this, MainActivity.class);
                            startActivity(intent);
                            AppStart.this.finish();
                        } else {
                            AppContext.showToast(userInfo.getMessage());
                            AppStart.this.startLoginActivity();
                        }
                    } else {
                        AppContext.showToast(R.string.server_failed);
                        AppStart.this.startLoginActivity();
                    }
                } else {
                    AppContext.showToast(R.string.server_failed);
                    AppStart.this.startLoginActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.server_failed);
                AppStart.this.startLoginActivity();
            }
        }
    }

    /**
     * The empty body means back presses do nothing on this screen, including while the popup or
     * the login is pending.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * A span that forwards taps to a listener and, when isColor is set, paints its text in the
     * colour resource whose id is stored in color.
     */
    private class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private boolean isColor;
        private int color;

        public Clickable(View.OnClickListener l, boolean isColor, int color) {
            mListener = l;
            this.isColor = isColor;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);

        }

        /**
         * super.updateDrawState is not called, so the link gets no underline and keeps the normal
         * text colour unless isColor is true.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (isColor) {
                ds.setColor(getResources().getColor(color));
            }

        }
    }

    /**
     * Because the flag is re-read here, the AppManager entry is removed only when the agreement
     * counts as accepted at destroy time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstStartAppKey = SharedPreferencesUtil.getBoolean("FirstStartAppKey", false);
        if (firstStartAppKey) {
            AppManager.getAppManager().removeActivity(this);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension and stores its pixel size under
     * statusBarHeight; a missing resource gives identifier 0, so -1 is stored. For example, a 24dp
     * bar at 3x density stores 72.
     */
    private void getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        LogUtils.e("状态栏:" + result);
        PreferenceHelper.write(this, "qiyedaxue", "statusBarHeight", result);
    }
}
