/* Stand-in for the Tencent X5 WebView SDK: the progress and title callbacks of its WebView, with
 * the X5 WebView as argument. A stand-in: com.tencent.smtt.sdk.WebView hands the android.webkit
 * calls on to these. */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
