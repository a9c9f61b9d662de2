/*
 * Lets the user pick male or female and posts the choice to the profile update endpoint, closing
 * the screen on success. The current value comes from the "activity" extra. A tap on a different
 * row shows the new check mark at once and starts AsyncMySexCommitTask, whose result either
 * confirms the choice and finishes or restores the marks from currentSex. Tapping the value
 * already set, or back, just finishes.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
 * 性别设置界面：选择男/女后提交服务器（与个性签名同一个接口），个人资料页 onResume 时重新加载
 */
public class GenderActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_man_check)
    ImageView iv_man_check;
    @Bind(R.id.iv_woman_check)
    ImageView iv_woman_check;
    /**
     * 当前性别，"1" 男，"2" 女，其他为保密；由 extra "activity" 传入，提交时改为所选值
     */
    private String currentSex;
    /**
     * 本次提交的性别，提交成功前不覆盖 currentSex
     */
    private String selectedSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white), true);
        AppManager.getAppManager().addActivity(this);
        // Must follow setContentView, since the binder looks the views up in the inflated layout
        // and throws if they are missing.
        ButterKnife.bind(this);
        bindData();
    }

    /**
     * UI绑定初始数据
     */
    public void bindData() {
        // Null when the extra is absent; then neither mark is shown and a tap on either row counts
        // as a change.
        currentSex = getIntent().getStringExtra("activity");
        showChecked(currentSex);
    }

    private void showChecked(String sex) {
        // Covers a call after onDestroy has unbound the views, e.g. a commit reply arriving once
        // the screen is gone.
        if (iv_man_check == null || iv_woman_check == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps each row's layout unchanged. For example, "2" shows
        // only the female mark, and "0" or null shows none.
        iv_man_check.setVisibility("1".equals(sex) ? View.VISIBLE : View.INVISIBLE);
        iv_woman_check.setVisibility("2".equals(sex) ? View.VISIBLE : View.INVISIBLE);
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

    @OnClick({R.id.rl_man, R.id.rl_woman, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_man:
                commitSex("1");
                break;
            case R.id.rl_woman:
                commitSex("2");
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选中的与当前相同则直接返回，否则提交；提交失败时勾选回到当前性别
     */
    private void commitSex(String sex) {
        // sex is "1" or "2" from onClick, so calling equals on it works even when currentSex is
        // null.
        if (sex.equals(currentSex)) {
            finish();
            return;
        }
        selectedSex = sex;
        // Shown before the request so the tap gets immediate feedback; the failure paths in
        // onPostExecute undo it.
        showChecked(selectedSex);
        new AsyncMySexCommitTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);
    }

    /**
     * 异步提交用户性别
     */
    private final class AsyncMySexCommitTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                //封装参数并提交服务器处理
                Map<String, String> maps = new HashMap<String, String>();
                // uuid and ticket are read from the "qiyedaxue" preferences, and empty strings are
                // sent when they are missing.
                maps.put("uuid", PreferenceHelper.readString(GenderActivity.this, "qiyedaxue", "uuid", ""));
                maps.put("ticket", PreferenceHelper.readString(GenderActivity.this, "qiyedaxue", "ticket", ""));
                maps.put("sex", selectedSex);
                List<NameValuePair> lists = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    for (Entry<String, String> entry : maps.entrySet()) {
                        lists.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.updateMyData_url), lists);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result) {
                try {
                    Entity data = JsonUtil.parseResultJson(result);
                    if (null != data && data.getCode() == 1000) {
                        // Only here does currentSex take the new value; every other path resets
                        // the marks to the old one.
                        currentSex = selectedSex;
                        AppContext.showToast(data.getMessage());
                        finish();
                    } else if (null != data) {
                        showChecked(currentSex);
                        AppContext.showToast(data.getMessage());
                    } else {
                        showChecked(currentSex);
                        AppContext.showToast("链接服务器失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showChecked(currentSex);
                    AppContext.showToast("链接服务器失败！");
                }
            } else {
                // A null result means doInBackground threw or got nothing back from the request.
                showChecked(currentSex);
                AppContext.showToast("链接服务器失败！");
            }
        }
    }
}
