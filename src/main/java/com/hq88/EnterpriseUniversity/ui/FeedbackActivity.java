/*
 * Lets the user send feedback. onCreate inflates the layout, binds views with ButterKnife and
 * fills the device line from initData. Submit trims the text, rejects empty input, hides the
 * keyboard and starts AsyncYiJianTask. The task posts the text with login tokens and device
 * details; on code 1000 it shows a dialog whose button closes the screen. The activity registers
 * with AppManager in onCreate and unregisters in onDestroy, and reports resume and pause to Umeng
 * analytics.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.tv_info)
    TextView tv_info;// 手机相关信息
    @Bind(R.id.et_feedback)
    EditText et_feedback;// 反馈内容

    private String equipment;// 手机型号
    private String systemType;// 操作系统
    private String version;// 版本号
    private String content;// 反馈信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // Paired with removeActivity in onDestroy, so AppManager tracks this screen only while it
        // is alive.
        AppManager.getAppManager().addActivity(this);
        // Must come after setContentView because binding looks views up in the inflated layout.
        // initData uses tv_info and et_feedback, so it must come after binding.
        ButterKnife.bind(this);

        initData();// 初始化数据
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {

        // 获取手机型号、系统类型、版本号
        equipment = Build.MODEL;
        systemType = Build.VERSION.RELEASE;
        // Also sent later as clientVersion, with equipment as device and systemType as osVersion.
        version = TDevice.getVersionName();

        tv_info.setText("设备:" + equipment + "  系统:" + systemType + "  版本:" + version);

        // The hint is cleared when focus arrives and is not restored when focus leaves.
        et_feedback.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 得到焦点时，清空hint
                if (hasFocus) {
                    et_feedback.setHint("");
                }
            }
        });

    }


    /**
     * The generated binder wires both ids to this method, so no listener is set by hand.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:// 返回
                this.finish();
                break;

            case R.id.tv_submit:// 提交
                // Trimming makes input of only spaces count as empty and be rejected.
                content = et_feedback.getText().toString().trim();

                if (StringUtils.isEmpty(content) || content == null) {
                    AppContext.showToast("请输入你的宝贵意见...");
                    return;
                }

               // 隐藏键盘
                TDevice.hideSoftKeyboard(et_feedback);

                // 提交反馈信息
                AsyncYiJianTask mAsyncYiJianTask = new AsyncYiJianTask();
                // The text goes in as params[0]; the task reads the device fields set in initData.
                mAsyncYiJianTask.execute(content);

                break;

        }
    }

    /**
     * doInBackground sends the request off the main thread and returns the raw reply, or null on
     * any exception. onPostExecute handles that reply on the main thread.
     */
    private final class AsyncYiJianTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            String result = null;

            try {
                Map<String,String> map = new HashMap<>();
                // uuid and ticket become empty strings when they are absent from the preferences.
                map.put("uuid", PreferenceHelper.readString(FeedbackActivity.this, "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(FeedbackActivity.this, "qiyedaxue", "ticket", ""));
                map.put("Content",params[0]);
                map.put("userOS","android");
                map.put("device",equipment);
                map.put("clientVersion",version);
                map.put("osVersion",systemType);

                // Copies each map entry into a name–value pair for the form body, in HashMap
                // iteration order.
                List<BasicNameValuePair> postData = new ArrayList<>();
                if (!map.isEmpty()) {
                    Set set = map.entrySet();
                    for (Object aSet : set) {
                        Map.Entry me = (Map.Entry) aSet;
                        BasicNameValuePair pair = new BasicNameValuePair((String) me.getKey(), (String) me.getValue());
                        postData.add(pair);
                    }
                }

                String url = AppContext.getInstance().getApiHead() + getString(R.string.yiJian_fanKui_url);
                result = SimpleClient.doPost(url, postData);

            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the result is still null, so onPostExecute shows the failure
                // toast.
                return result;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    // Code 1000 means the feedback was accepted; any other code shows the server's
                    // message.
                    Entity entity  = JsonUtil.parseResultJson(result);
                    if (entity != null && entity.getCode() == 1000) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("已收录，感谢您的反馈！");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        FeedbackActivity.this.finish();
                                    }
                                });
                        // The screen closes only when the user taps the dialog's button.
                        builder.show();
                    } else {
                        AppContext.showToast(entity.getMessage());
                    }
                } else {
                    AppContext.showToast("反馈失败请，重新提交");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("反馈失败请，重新提交");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        // Unbinding after destroy releases the view references that the binder set.
        ButterKnife.unbind(this);
    }
}
