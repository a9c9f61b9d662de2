/*
 * Wraps the SDK's WebView with fixed settings applied by init(), which both constructors call.
 * JavaScript and DOM storage are turned on, a wide viewport with overview mode fits pages to the
 * view width, and UTF-8 is the default encoding. A WebViewClient keeps navigation inside this
 * view. A WebChromeClient copies each received page title into the TextView given to setTitleTv.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 应用内浏览器：开启 JavaScript 和 DOM 存储，链接都在本控件里打开；
 * setTitleTv 后，网页标题显示到给定的 TextView 上。
 */
public class X5WebView extends WebView {

    private TextView mTitleTv;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link into this same view and returns true, so the navigation is not
                // handed to any other handler.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty or null titles are skipped and the previous text stays. Titles that arrive
                // before setTitleTv is called are dropped.
                if (mTitleTv != null && !TextUtils.isEmpty(title)) {
                    mTitleTv.setText(title);
                }
            }
        });
    }

    /**
     * 网页标题显示到这个 TextView 上。
     */
    public void setTitleTv(TextView titleTv) {
        // Kept by reference. Passing null stops further title updates.
        mTitleTv = titleTv;
    }
}
