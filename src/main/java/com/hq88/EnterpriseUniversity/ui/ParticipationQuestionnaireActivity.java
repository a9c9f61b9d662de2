/*
 * Opens the questionnaire page for one survey in the inherited WebView. initVariable reads
 * "researchUuid", applies initWebSettings and attaches clients that show the progress bar while a
 * page loads and hide it when loading finishes. It then builds the answer URL from the survey id
 * and the user's uuid and loads it.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;

import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 参与调查问卷：在网页中答题（与培训计划中的调研同一答题页），extra "researchUuid"。
 * 返回问卷列表时 FragmentUncommited 在 onResume 中重新加载。
 */
public class ParticipationQuestionnaireActivity extends WebPageActivity {

    private String researchUuid;

    @Override
    protected void initVariable() {
        setActionBarTitle("调查问卷");
        // Matches WebView load progress, which runs from 0 to 100.
        progress_bar.setMax(100);
        if (getIntent() != null) {
            researchUuid = getIntent().getStringExtra("researchUuid");
        }
        // Applied before loadUrl below, so the first load already runs with JavaScript and DOM
        // storage on.
        initWebSettings(mWebView);
        mWebView.setWebChromeClient(new chromeClient());
        mWebView.setWebViewClient(new PageClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress_bar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress_bar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        url = "https://www.learning-portal.example/common/researchstu/gotoResearch?researchUuid=" + researchUuid + "&userUuid=" + uuid;
        LogUtils.d("问卷地址：" + url);
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings(WebView webView) {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // A fixed 100% text zoom stops the system font size from rescaling the page; with zoom off
        // and no wide viewport, the page is laid out to the WebView's width.
        mWebSettings.setTextZoom(100);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(false);
        //启用javascript
        mWebSettings.setJavaScriptEnabled(true);
        //启用DOM存储
        mWebSettings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
