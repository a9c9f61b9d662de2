/*
 * Shows a course's courseware page in an embedded web view, using a URL built from the courseUuid
 * extra, and keeps a progress bar in step with loading. In edit mode, a header button appears once
 * a page finishes loading. Tapping it opens CourseMakePicSoundEditActivity with request code 7,
 * and its CoursePicSoundInfo result is passed back unchanged as this activity's own result before
 * it closes. Audio focus is requested on each pause and given up on resume or destroy.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundInfo;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class CourseMakeWebActivity extends BaseActivity {
    @Bind(R.id.course_make_web_head_tv)
    TextView head_tv;
    @Bind(R.id.wv_notice)
    WebView mWebView;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Holds the current page URL: it starts as the courseware address and is overwritten on each
     * in-view navigation.
     */
    private String scoreUri;
    /**
     * Decides whether the header button is shown after a page finishes.
     */
    private boolean isEdit;
    private String courseUuid;


    @Override
    public void initView() {
        progress_bar.setMax(100);
        // Without an intent, courseUuid and scoreUri stay null.
        if (getIntent() != null) {
            courseUuid = getIntent().getStringExtra("courseUuid");
            isEdit = getIntent().getBooleanExtra("isEdit", false);
            // String concatenation gives "...uuid=abc" for courseUuid "abc", or "...uuid=null"
            // when the extra is absent.
            scoreUri = "https://www.courseware.example/common/courseware/getCourseware?uuid=" + courseUuid;
            LogUtils.w(" web url ---- " + scoreUri);
        }
        // Settings such as JavaScript and cache mode are applied before the first load so they
        // take effect for the first page.
        initSettings();
        mWebView.setWebChromeClient(new chromeClient());
        try {
            mWebView.loadUrl(scoreUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded in this same view, the progress bar is shown again, and the
                // new URL is recorded.
                view.loadUrl(url);
                progress_bar.setVisibility(View.VISIBLE);
                scoreUri = url;
                return true;//返回true   在本WebView中跳转
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress_bar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress_bar.setVisibility(View.GONE);
                // Lets network images load once the page is done.
                mWebView.getSettings().setBlockNetworkImage(false);
                // The header only appears in edit mode, and only after a page finishes.
                if (isEdit) {
                    head_tv.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_web;
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.course_make_web_head_tv, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.course_make_web_head_tv:
                // Mode 1 and the course id go to the editor; request code 7 is the one matched in
                // onActivityResult.
                Intent in = new Intent(mContext, CourseMakePicSoundEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 1);
                bundle.putString("courseUuid", courseUuid);
                in.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(in, 7);
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and this screen stays open.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 7:
                    // The edited object is relayed under the same key, so whoever started this
                    // activity receives the editor's result.
                    CoursePicSoundInfo coursePicSoundInfo = (CoursePicSoundInfo) data.getSerializableExtra("CoursePicSoundInfo");
                    LogUtils.w(coursePicSoundInfo);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("CoursePicSoundInfo", coursePicSoundInfo);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress value runs from 0 to 100 because the bar's max is set to 100; at 100
            // the bar hides.
            progress_bar.setProgress(newProgress);
            if (newProgress == 100) {
                progress_bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Strips an "_" plus app-label suffix from the page title; for example, "Lesson_App"
            // with label "App" becomes "Lesson".
            String newtitle = "_" + getString(R.string.app_label);
            if (title.contains(newtitle)) {
                title = title.replace(newtitle, "");
            }
            setActionBarTitle(title);
        }
    }

    private void initSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // On API 16 and above, where these setters exist, pages loaded from file URLs cannot reach
        // other file or cross-origin content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        // The cache mode is chosen once at setup: LOAD_DEFAULT when a network is available,
        // otherwise LOAD_CACHE_ONLY so cached pages still show offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable())
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        webSettings.setAppCacheEnabled(true);
        setCachePath();
    }

    private void setCachePath() {
        // Creates the appcache_name directory under the app cache directory if it is missing, and
        // uses it as the web database path.
        String appCachePath = new File(mWebView.getContext().getCacheDir(), "appcache_name").getAbsolutePath();
        File WeV = new File(appCachePath);
        if (!WeV.exists()) {
            WeV.mkdirs();
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCachePath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A fresh manager and listener are made on each pause; the listener is kept in a field
        // because abandonAudioFocus needs the same object, and its callback ignores focus changes.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // Requests transient focus on the music stream.
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public void onResume() {
        // The null check covers a resume before any pause, and clearing the field prevents
        // abandoning focus twice.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        // Timers are resumed and then the view is destroyed, both before super.onDestroy.
        mWebView.resumeTimers();
        mWebView.destroy();
        super.onDestroy();
    }
}
