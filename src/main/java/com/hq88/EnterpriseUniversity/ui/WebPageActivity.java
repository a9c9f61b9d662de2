/*
 * Adds back navigation through the web history to the inherited web page screen. Both the toolbar
 * back and the hardware back key step back in the view while it has history, and only then fall
 * through to closing. PageClient keeps followed links inside the view and records the current
 * address.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 以网页打开的考试、调研、作业、报名、签到、问卷页面：界面（activity_course_exam）、进度条、关闭按钮和
 * 网页的暂停/恢复/销毁沿用课程考试 CourseExamActivity；这里加上返回先退回网页上一页，网页里的链接在本页打开。
 * 子类在 initVariable() 中取参数、设置并加载网页（CourseExamActivity 在绑定视图后调用它）。
 */
public abstract class WebPageActivity extends CourseExamActivity {

    // 当前页面URL
    protected String url;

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
        // Returning true consumes the key, so the activity is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网页里的链接在本页打开，并重新显示进度条
     */
    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            progress_bar.setVisibility(View.VISIBLE);
            // Qualified to reach the outer field, because the parameter shadows url.
            WebPageActivity.this.url = url;
            return true;
        }
    }
}
