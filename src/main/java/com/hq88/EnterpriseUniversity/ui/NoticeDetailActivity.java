/*
 * Displays one announcement as a web page and lets the user share it. initView configures the
 * WebView, builds the notice address from the intent extras plus uuid and ticket, and loads it. It
 * also installs clients that keep scoreUri on the current page and drive the progress bar. onClick
 * closes the screen or opens a share popup with scoreUri, the title, and the school name with the
 * time. The lifecycle methods pause and resume the WebView's timers and blank the page when
 * finishing.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.SharePopupWindow;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class NoticeDetailActivity extends BaseActivity {

    @Bind(R.id.wv_notice)
    WebView mWebView;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.tv_fun)
    TextView tvFun;
    private String schoolName;
    private String noticeUuid;
    private String time;
    private String title;
    private String scoreUri;

    @Override
    public void initView() {
        setActionBarTitle(R.string.notice);
        progress_bar.setMax(100);
        // Read without a default; it forms the first part of the share subtitle.
        schoolName = PreferenceHelper.readString(AppContext.getInstance(), "qiyedaxue", "schoolName");
        tvFun.setVisibility(View.VISIBLE);
        tvFun.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.icon_share), null);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示    
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // initWebSettings runs after the settings above, so its values, no wide viewport and no
        // zoom support, are the ones left in force.
        initWebSettings(mWebView);

        mWebView.setWebChromeClient(new chromeClient());
        try {
            // If the activity was started without extras, the read below throws and the catch
            // skips loading, leaving an empty page.
            Bundle bundle = getIntent().getExtras();
            noticeUuid = bundle.getString("noticeUuid");
            time = bundle.getString("time");
            title = bundle.getString("title");
            // Without a title there is nothing to share, so the share button is hidden.
            if (TextUtils.isEmpty(title)) {
                tvFun.setVisibility(View.GONE);
            }
            // scoreUri starts as the server page for this notice, and the same value is later
            // passed to the share popup.
            scoreUri = AppContext.getInstance().getApiHead() + getString(R.string.notice_url) + "?uuid=" + uuid + "&ticket=" + ticket + "&noticeUuid=" + noticeUuid;
            mWebView.loadUrl(scoreUri);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Loads every followed link in this same view and records it in scoreUri, so
                // sharing sends the page currently shown rather than the first one.
                webView.loadUrl(s);
                progress_bar.setVisibility(View.VISIBLE);
                scoreUri = s;
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                progress_bar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                progress_bar.setVisibility(View.GONE);
                super.onPageFinished(webView, s);
            }
        });
        // Built-in zoom is enabled while its on-screen controls are hidden; the call is guarded
        // for API level 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
            mWebView.getSettings().setDisplayZoomControls(false);
        }
    }

    public void initWebSettings(WebView webView) {
        // --- 通用设置
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setTextZoom(100);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);//设置WebView能否显示滚动条的一个方向
        webView.setVerticalScrollbarOverlay(false);//指定垂直滚动条是否有叠加样式
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    @OnClick({R.id.iv_close, R.id.tv_fun})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_fun:
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this, false);
                // The subtitle joins the school name and the publish time with a space.
                sharePopupWindow.showPopWindow(scoreUri, title, schoolName + " " + time);
                break;
        }
    }


    class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress_bar.setProgress(newProgress);
            // The bar is hidden once loading reaches 100, in addition to onPageFinished hiding it.
            if (newProgress == 100) {
                progress_bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        callHiddenWebViewMethod("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.pauseTimers();
        // When the screen is closing, loading a blank page and swapping in an empty layout takes
        // the web content off the screen before the activity goes away.
        if (isFinishing()) {
            mWebView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
        callHiddenWebViewMethod("onPause");

    }

    /**
     * Looks up a public no-argument method of the given name on WebView and calls it on mWebView;
     * a missing or inaccessible method is only logged.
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
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the web history first. At the first page the activity finishes,
            // and the key is still passed on to the base class.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
