/* Stand-in for the Tencent X5 WebView SDK: the page-load callbacks of its WebView, with the X5
 * WebView as argument. A stand-in: com.tencent.smtt.sdk.WebView hands the android.webkit calls on
 * to these. The defaults do what android.webkit's do. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    /** false: the WebView loads the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
