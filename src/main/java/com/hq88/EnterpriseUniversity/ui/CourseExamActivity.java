/*
 * Shows an exam page inside an X5 WebView from the Tencent smtt SDK. onCreate reads the exam URL
 * and course title from the intent, sets up the web view and loads the page. Links followed inside
 * the page load in the same view and update the stored url, and the chrome client drives the
 * progress bar until it reaches 100. The lifecycle methods pause and resume the web view by name
 * through reflection and destroy it at the end, and the close icon finishes the activity.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CourseExamActivity extends BaseActivity{

    @Bind(R.id.wv_notice)
    WebView mWebView;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;

    private TextView tv_title;
    private String course_title;

    // 考试URL
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initVariable dereferences progress_bar and mWebView, so the bound views must already be
        // set once super.onCreate returns.
        initVariable();
        initView();

    }

    protected void initVariable(){
        // A maximum of 100 matches the 0–100 progress values that onProgressChanged reports.
        progress_bar.setMax(100);

        Intent intent = getIntent();
        if(intent != null){
            // If the "examUri" extra is absent, url stays null and is still passed to loadUrl
            // below.
            url = intent.getStringExtra("examUri");
            LogUtils.d("examUri:"+url);
            course_title = intent.getStringExtra("course_title");
        }

        // The intent's title replaces the action bar title only when it is non-empty.
        if(!StringUtils.isEmpty(course_title)){
            setActionBarTitle(course_title);
        }

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        // A wide viewport combined with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new chromeClient());
        // Loading starts before the WebViewClient below is set, so link interception applies only
        // to navigations after that call.
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progress_bar.setVisibility(View.VISIBLE);
                CourseExamActivity.this.url = url;
                // Returning true after loading the URL by hand keeps navigation inside this view;
                // the progress bar shown here is hidden again when progress reaches 100.
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            mWebView.getSettings().setDisplayZoomControls(false);
        }
    }


    public static void synCookies(Context context, String url) {
        // createInstance must run before CookieSyncManager.getInstance. The method then accepts
        // cookies, removes session cookies and syncs the change.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void initView() {

    }

    @Override
    @OnClick(R.id.iv_close)
    public void onClick(View v) {
         finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public int secondaryAction(int i) {
        // Returns 0 and takes no action.
        return 0;
    }

    class chromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int progress) {
            progress_bar.setProgress(progress);
            // Progress reaches 100 once the page has loaded, so the bar disappears until the next
            // intercepted link shows it again.
            if(progress == 100){
                progress_bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_exam;
    }

    /**
     * 通过反射调用 WebView 的方法
     */
    private void callHiddenWebViewMethod(String name) {
        // Looks up a public no-argument method of that name on WebView and invokes it. Lookup and
        // invocation failures are only logged, so the web view is then simply not paused or
        // resumed.
        if (mWebView != null) {
            Method method;
            try {
                method = WebView.class.getMethod(name);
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
        // Passes the activity's resume and pause on to the web view so its page work tracks
        // whether the screen is visible.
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
            // The field is nulled after destroy, so the null check in callHiddenWebViewMethod
            // skips any later lifecycle call.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
