/*
 * Shows a page from the "activity" extra in Android's own WebView, with the "title" extra as the
 * heading. It uses a plain Activity and its own layout, hides the close view, and closes the
 * screen when the back view is tapped.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;

public class WebViewActivity2 extends Activity {

	private String url;
	private String title;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView mWebView =  (WebView) findViewById(R.id.web_view);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// The layout's iv_close view must be a TextView for this cast to succeed.
		TextView iv_close = (TextView) findViewById(R.id.iv_close);
		iv_close.setVisibility(View.INVISIBLE);
		//接收传递过来的数据
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("activity");
			title = intent.getStringExtra("title");
		}
		// A missing title shows an empty heading instead of a null.
		tvTitle.setText(title != null ? title : "");
		mWebView.loadUrl(url);

		// The back view finishes the screen directly; the page history is never stepped through.
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
