/*
 * Opens a training-plan page in the web view. initVariable reads the address and the optional type
 * from the intent, sets a fixed title for the two typed forms, configures the view for scaled,
 * zoomable, script-driven pages and loads it. titleClient takes the title from the page for
 * untyped pages, and PageClient keeps followed links in this view.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.Build;

import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 培训计划中的考试 / 调研 / 作业页面，以及报名详情页（扫码报名、报名列表），与课程考试 CourseExamActivity 一样以网页打开。
 * extra "url" 为页面地址；培训计划的调研、作业另带 "type"（"d" 调研，"f" 作业）。
 */
public class PlanExaminationActivity extends WebPageActivity {

    // 内容形式：d 调研，f 作业；考试与报名页不带
    private String type;

    @Override
    protected void initVariable() {
        progress_bar.setMax(100);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            type = intent.getStringExtra("type");
            LogUtils.d("url:" + url);
        }

        // equals is called on the literal, so a missing type extra (null) just leaves the title
        // unset here.
        if ("d".equals(type)) {
            setActionBarTitle("调研");
        } else if ("f".equals(type)) {
            setActionBarTitle("作业");
        }

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        // Wide viewport plus overview mode lay the page out at its own width and zoom it out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setDisplayZoomControls exists only from API 11, hence the version check; pinch zoom
        // stays while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        mWebView.setWebChromeClient(new titleClient());
        mWebView.setWebViewClient(new PageClient());
        mWebView.loadUrl(url);
    }

    class titleClient extends chromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // 考试、报名页没有固定标题，显示网页标题
            if (StringUtils.isEmpty(type) && !StringUtils.isEmpty(title)) {
                setActionBarTitle(title);
            }
        }
    }
}
