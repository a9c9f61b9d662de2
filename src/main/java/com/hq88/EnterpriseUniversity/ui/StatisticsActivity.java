/*
 * Shows a survey page in a WebView whose address is built from intent extras, with a progress bar
 * driven by the page load and a button that opens the survey's statistics screen. initView reads
 * the extras, sets the button's visibility, configures the web view and loads the survey. The
 * WebViewClient and chromeClient then show and hide the progress bar. onResume and onPause resume
 * and pause the web view's timers and invoke its own lifecycle methods by reflection. The back key
 * steps through the web history before closing.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatisticsActivity extends BaseActivity {

    @Bind(R.id.right_image)
    ImageView right_image;
    @Bind(R.id.wv_notice)
    WebView mWebView;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;

    private String scoreUri;
    private String researchUuid;
    private int isAnswer;
    private int isPublic;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setActionBarTitle("调查问卷");
        progress_bar.setMax(100);

        // isPublic defaults to 1 and isAnswer to 0 when the extras are absent, so without extras
        // the statistics button is shown.
        if (getIntent() != null) {
            researchUuid = getIntent().getStringExtra("researchUuid");
            title = getIntent().getStringExtra("title");
            isAnswer = getIntent().getIntExtra("isAnswer", 0);
            isPublic = getIntent().getIntExtra("isPublic", 1);
        }

        if (1 == isPublic) {
            right_image.setVisibility(View.VISIBLE);
        } else {
            right_image.setVisibility(View.GONE);
        }

        initWebSettings(mWebView);
        mWebView.setWebChromeClient(new chromeClient());
        try {
            // The address carries the inherited uuid, the research id, the answer flag and a fixed
            // type=app; a null researchUuid is concatenated as the text null.
            scoreUri = "https://www.learning-portal.example/survey/researchstu/new/previewStuPre?" +
                    "userUuid=" + uuid + "&researchUuid=" + researchUuid + "&isAnswer=" + isAnswer + "&type=app";
            mWebView.loadUrl(scoreUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // Every link is loaded in this same view, and returning true stops the default
            // handling; scoreUri tracks the address last followed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progress_bar.setVisibility(android.view.View.VISIBLE);
                scoreUri = url;
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress_bar.setVisibility(android.view.View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress_bar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    @OnClick({R.id.right_image, R.id.iv_close})
    public void onClick(View v) {
        // Closing ends the activity, while the image opens InvestigationStatisticsActivity with
        // the same researchUuid and title this screen received.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.right_image:
                Intent intent = new Intent();
                intent.setClass(StatisticsActivity.this,InvestigationStatisticsActivity.class);
                intent.putExtra("researchUuid",researchUuid);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
        }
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
        // When the activity is finishing, the content is replaced by an empty FrameLayout, which
        // takes the web view out of the window before it is paused.
        if (isFinishing()) {
            setContentView(new FrameLayout(this));
        }
        callHiddenWebViewMethod("onPause");
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it on mWebView. A missing
     * or inaccessible method is logged, an exception thrown inside the call is dropped, and a null
     * mWebView makes this do nothing.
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
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings(WebView mWebView) {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setTextZoom(100);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(true);
        //隐藏网页缩放组件
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            this.mWebView.getSettings().setBuiltInZoomControls(true);//启用内置缩放
            this.mWebView.getSettings().setDisplayZoomControls(false);//隐藏缩放控件
        }
        //禁止缩放
        mWebSettings.setSupportZoom(false);
        //启用javascript
        mWebSettings.setJavaScriptEnabled(true);
        //禁用保存密码
        mWebSettings.setSavePassword(false);
        //启用DOM存储
        mWebSettings.setDomStorageEnabled(true);

        /** 隐藏滚动条 */
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);

    }

    class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progress_bar == null) {
                return;
            }
            progress_bar.setProgress(newProgress);
            if (newProgress == 100) {
                progress_bar.setVisibility(android.view.View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
