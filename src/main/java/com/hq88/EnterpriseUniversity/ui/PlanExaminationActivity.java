package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 培训计划中的考试 / 调研 / 作业页面，以及报名详情页（扫码报名、报名列表），与课程考试 CourseExamActivity 一样以网页打开。
 * extra "url" 为页面地址；培训计划的调研、作业另带 "type"（"d" 调研，"f" 作业）。
 */
public class PlanExaminationActivity extends BaseActivity {

    @Bind(R.id.wv_notice)
    WebView mWebView;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;

    // 页面URL
    private String url;
    // 内容形式：d 调研，f 作业；考试与报名页不带
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_examination;
    }

    @Override
    public void initView() {
        progress_bar.setMax(100);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            type = intent.getStringExtra("type");
            LogUtils.d("url:" + url);
        }

        if ("d".equals(type)) {
            setActionBarTitle("调研");
        } else if ("f".equals(type)) {
            setActionBarTitle("作业");
        }

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        mWebView.setWebChromeClient(new chromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progress_bar.setVisibility(View.VISIBLE);
                PlanExaminationActivity.this.url = url;
                return true;
            }
        });
    }

    @Override
    public void initData() {
        mWebView.loadUrl(url);
    }

    @Override
    @OnClick(R.id.iv_close)
    public void onClick(View v) {
        finish();
    }

    /**
     * 左上角返回：先返回网页上一页
     */
    @Override
    protected void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress_bar == null) {
                return;
            }
            progress_bar.setProgress(progress);
            if (progress == 100) {
                progress_bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // 考试、报名页没有固定标题，显示网页标题
            if (StringUtils.isEmpty(type) && !StringUtils.isEmpty(title)) {
                setActionBarTitle(title);
            }
        }
    }

    /**
     * 通过反射调用 WebView 的方法
     */
    private void callHiddenWebViewMethod(String name) {
        if (mWebView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(mWebView);
            } catch (NoSuchMethodException e) {
                LogUtils.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                LogUtils.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                LogUtils.d("Invocation Target Exception: " + name, e.toString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        callHiddenWebViewMethod("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        callHiddenWebViewMethod("onPause");
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
