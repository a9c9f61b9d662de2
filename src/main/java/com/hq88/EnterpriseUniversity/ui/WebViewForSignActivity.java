/*
 * Daily sign-in screen. initVariable builds the record page address from the intent extra plus the
 * user's uuid and ticket, loads it, and at the same time starts AsyncGetGoldTask to post the
 * sign-in request. The task's result leads to a points dialog with a page reload, a toast, or a
 * re-login. secondaryAction(0) then reruns the task.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.IntegerInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.IntegralTipsDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.tencent.smtt.sdk.WebSettings;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日签到（应用编码 qiandao）：进入即签到领取积分，并以网页显示我的积分记录。
 * 页面地址由 AllAppMamange 以 extra "activity" 传入，这里加上用户参数 uuid、ticket。
 */
public class WebViewForSignActivity extends WebPageActivity {

    @Override
    protected void initVariable() {
        setActionBarTitle("签到");
        progress_bar.setMax(100);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("activity");
        }
        // An address that already holds a query string gets the parameters after "&", otherwise
        // "?" opens the query; e.g. "page?a=1" becomes "page?a=1&uuid=…&ticket=…".
        if (!StringUtils.isEmpty(url)) {
            // 链接加入用户参数
            if (url.contains("?")) {
                url = url + "&uuid=" + uuid + "&ticket=" + ticket;
            } else {
                url = url + "?uuid=" + uuid + "&ticket=" + ticket;
            }
        }

        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Text zoom is fixed at 100 percent, so the page text is not scaled.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new chromeClient());
        mWebView.setWebViewClient(new PageClient());
        mWebView.loadUrl(url);
        // The sign-in request runs alongside the page load; if it grants points, the page is
        // reloaded to show them.
        new AsyncGetGoldTask().execute();
    }

    /**
     * 签到领取积分：flag 1 为本次签到成功，弹出积分提示并刷新积分页面；其他为今日已签到
     */
    private final class AsyncGetGoldTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            String result = null;
            try {
                // The parameters pass through a HashMap, so their order in the request body is not
                // fixed.
                Map<String, String> mData = new HashMap<String, String>();
                mData.put("uuid", uuid);
                mData.put("ticket", ticket);
                List<NameValuePair> data = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : mData.entrySet()) {
                    data.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                // Any failure, network or otherwise, is caught and leaves result null, which
                // onPostExecute treats as nothing to do.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.get_gold_url), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Also skipped when the activity is finishing, so no dialog or toast is raised for a
            // closing screen.
            if (result == null || isFinishing()) {
                return;
            }
            try {
                IntegerInfo integerInfo = JsonUtil.parseIntegerInfo(result);
                if (integerInfo != null) {
                    // Code 1000 is the only code handled as success.
                    if (integerInfo.getCode() == 1000) {
                        if (integerInfo.getFlag() == 1) {
                            final IntegralTipsDialog dialog = new IntegralTipsDialog(mContext);
                            dialog.setCanceledOnTouchOutside(false);
                            // e.g. addScore 5 and signCount 12 give "本次领取5积分，共签到12次".
                            dialog.setText("本次领取" + integerInfo.getAddScore() + "积分，共签到" + integerInfo.getSignCount() + "次");
                            dialog.setCancelListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            // 积分已变化，重新加载积分页面
                            if (mWebView != null) {
                                mWebView.reload();
                            }
                        } else {
                            AppContext.showToast("已签到！");
                        }
                    } else if (integerInfo.getCode() == 1004) {
                        // Code 1004 starts a re-login with flag 0 only while secondaryLoginTimes
                        // is under 5. The counter is raised first, which bounds how often a
                        // failing sign-in can loop through re-login; past that, the response is
                        // dropped without a message.
                        if (secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        }
                    } else {
                        // Any other code shows the server's message as a toast.
                        AppContext.showToast(integerInfo.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新登录成功后再次签到
     */
    @Override
    public int secondaryAction(int flag) {
        // Flag 0 is the one passed by the 1004 branch; other flags only reach the base
        // implementation.
        switch (flag) {
            case 0:
                new AsyncGetGoldTask().execute();
                break;
        }
        // The base implementation is called for every flag, including 0 after the task has
        // started.
        return super.secondaryAction(flag);
    }
}
