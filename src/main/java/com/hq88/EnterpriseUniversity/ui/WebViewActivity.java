/*
 * Shows a web page inside an X5WebView, with an optional toolbar title and share button, all taken
 * from the launching intent. The URL comes from the "activity" extra; when "isShare" is set, the
 * share button is shown and its title and message are read as well. The back key and the toolbar
 * back button step back through the page history before closing the screen, while the close button
 * closes it at once. onResume and onPause pass the pause and resume to the web view by calling its
 * methods by name through reflection.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.SharePopupWindow;
import com.hq88.EnterpriseUniversity.widget.X5WebView;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Suppresses the lint warning about enabling JavaScript for this class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_fun)
    TextView tvFun;

    private X5WebView mWebView;
    private String url;
    private String title;
    private String shareTitle; //分享的title
    private String shareMessage; //分享的消息
    private boolean isShare;    //是否有分享功能

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvFun is used a few lines below, so the @Bind fields must already be bound when
        // super.onCreate returns.
        mWebView = (X5WebView) findViewById(R.id.web_view);

        //接收传递过来的数据
        Intent intent = getIntent();
        if (intent != null) {
            // The page URL is read from the extra named "activity"; it is null when that extra is
            // missing.
            url = intent.getStringExtra("activity");
            title = intent.getStringExtra("title");
            isShare = intent.getBooleanExtra("isShare", false);
            // The share title and message are only read when sharing is enabled; otherwise they
            // stay null.
            if (isShare) {  //是否具有分享功能
                shareTitle = intent.getStringExtra("shareTitle");
                shareMessage = intent.getStringExtra("shareMessage");
                tvFun.setVisibility(View.VISIBLE);
                tvFun.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.icon_share), null);
            }
        }

        // An empty or missing title leaves the action bar title as it was.
        if (!StringUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }

        // Hands the title TextView to the web view before loading the page.
        mWebView.setTitleTv(tvTitle);
        //使用url加载
        mWebView.loadUrl(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back and consumes the key; on the first page it finishes and still
        // passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击左上角返回键时操作
     */
    @Override
    protected void back() {
        // Same history rule as the back key, for the toolbar's back button.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            finish();
    }


    @OnClick({R.id.iv_close, R.id.tv_fun})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: //点击关闭按钮
                finish();
                break;
            case R.id.tv_fun: { //点击分享按钮
                // Shares the URL the screen was opened with, not the page the user has navigated
                // to since.
                SharePopupWindow window = new SharePopupWindow(WebViewActivity.this, false);
                window.showPopWindow(url, shareTitle, shareMessage);
            }
            break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * getMethod only finds public methods with no parameters; a missing method or a failed call is
     * only logged, and nothing happens when the web view is null.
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
    public void onResume() {
        super.onResume();
        // Resumes the page's activity once the screen is visible again.
        callHiddenWebViewMethod("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page's activity while the screen is not in front.
        callHiddenWebViewMethod("onPause");
    }
}
