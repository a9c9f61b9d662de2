/*
 * Shows the user's current signature in an editable field and sends the edited text to the
 * profile-update endpoint. The starting text comes from the launching intent's "activity" extra.
 * Pressing submit trims the field and stops with a prompt when it is empty; otherwise it runs a
 * background post of uuid, ticket and the new signature. On code 1000 the reply's message is shown
 * and the screen closes; other replies show their message and leave the user here.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 个性签名界面
 *
 */
public class ActivitySignature extends Activity implements View.OnClickListener {

    @Bind(R.id.et_sign)
    EditText et_sign;
    /**
     * Holds the starting text at first, then the trimmed text last submitted. The background task
     * reads this field, so it is set before the task starts.
     */
    private String currentSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white), true);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        bindData();
    }

    /**
     * UI绑定初始数据
     */
    public void bindData() {
        //初始化要赋值的引用
        currentSign = getIntent().getStringExtra("activity");
        // A missing extra gives null, and the field then shows empty.
        et_sign.setText(currentSign);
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

    /**
     * 设置普通Activity点击事件监听
     */
    @OnClick({R.id.tv_submit, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                //提交请求更新个人资料
                currentSign = et_sign.getText().toString().trim();
                if (StringUtils.isEmpty(currentSign) || currentSign == null) {
                    AppContext.showToast("请输入你的个性签名...");
                    return;
                }
                new AsyncMySignCommitTask().execute();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);
    }

    /**
     * 异步提交用户个性签名
     */
    private final class AsyncMySignCommitTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                //封装参数并提交服务器处理
                Map<String, String> maps = new HashMap<String, String>();
                // The login values are read from preferences on the background thread at send
                // time, not cached on the activity.
                maps.put("uuid", PreferenceHelper.readString(ActivitySignature.this, "qiyedaxue", "uuid", ""));
                maps.put("ticket", PreferenceHelper.readString(ActivitySignature.this, "qiyedaxue", "ticket", ""));
                maps.put("signature", currentSign);
                List<NameValuePair> lists = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    for (Entry<String, String> entry : maps.entrySet()) {
                        lists.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The endpoint is the API head plus the updateMyData_url string; any exception
                // leaves result null.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.updateMyData_url), lists);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result (request failed or threw) shows a connection failure; only a non-null
            // response is parsed.
            if (null != result) {
                try {
                    //解析json数据并为UI组件设值
                    if (null != result) {
                        Entity data = JsonUtil.parseResultJson(result);
                        // Code 1000 is success: the message is shown and the activity finishes.
                        // Other codes show the server's message without closing.
                        if (null != data && data.getCode() == 1000) {
                            AppContext.showToast(data.getMessage());
                            finish();
                        } else {
                            AppContext.showToast(data.getMessage());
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
        }
    }
}
