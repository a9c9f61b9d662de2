/*
 * Shows one content item's detail page in a WebView placed inside the scroll view of a parallax
 * pager page. newInstance packs position and contentUuid into the arguments, and onCreate reads
 * the stored uuid and ticket. onCreateView restores the arguments, finds the web and scroll views,
 * hooks up the scroll listener and calls initData. initData configures the WebView and loads a
 * detail URL built from those three values. The pause, resume and destroy callbacks drive the
 * WebView's timers and finally release it.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.parallaxviewpager.NotifyingScrollView;
import com.hq88.EnterpriseUniversity.parallaxviewpager.ScrollViewFragment;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 内容详情
 */
public class FragmentDetails extends ScrollViewFragment {
	private WebView   mWebView;
	private String    uuid;
	private String    ticket;
	/**
	 * The full detail URL that was last built and loaded.
	 */
	private String    scoreUri;
	private String    contentUuid;

	/**
	 * position ends up in the inherited mPosition once onCreateView reads the arguments.
	 */
	public static Fragment newInstance(int position,String contentUuid) {

		FragmentDetails f = new FragmentDetails();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putString("contentUuid",contentUuid);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per fragment; absent values become empty strings and are still sent in the
		// query.
		uuid = PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", "");
		ticket = PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		mPosition = getArguments().getInt("position");
		contentUuid = getArguments().getString("contentUuid");
		// Inflated with a null parent, so the container's layout params are not applied.
		View view = inflater.inflate(R.layout.fragment_training, null);
		ButterKnife.bind(this, view);
		mWebView = (WebView) view.findViewById(R.id.wv_notice);
		// mScrollView must be assigned before the inherited setScrollViewOnScrollListener runs.
		mScrollView = (NotifyingScrollView) view.findViewById(R.id.scrollview);
		setScrollViewOnScrollListener();
		initData();
		return view;
	}

	public void initData() {
		initWebSettings(mWebView);
		mWebView.setWebChromeClient(new chromeClient());
		try {
			// For example, contentUuid "abc" gives
			// ...?uuid=<uuid>&ticket=<ticket>&contentUuid=abc. The values are concatenated without
			// URL encoding.
			scoreUri = AppContext.getInstance().getApiHead() + getString(R.string.projectplan_contentDetailHtml)+
					"?uuid="+uuid+"&ticket="+ticket+"&contentUuid="+contentUuid;
			mWebView.loadUrl(scoreUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The client is set after loadUrl. Links followed in the page open in this same WebView,
		// because the override loads them itself and returns true.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * WebSettings属性
	 *
	 * @param webView
	 */
	public void initWebSettings( WebView webView) {
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setTextZoom(100);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setLoadWithOverviewMode(true);
		// Built-in zoom is enabled with its on-screen controls hidden. setSupportZoom(false) below
		// then turns zooming off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放装置
			mWebView.getSettings().setDisplayZoomControls(false); // 隐藏原生的缩放控件
		}
		mWebSettings.setSupportZoom(false);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSavePassword(false);
		mWebSettings.setDomStorageEnabled(true);
		webView.setVerticalScrollBarEnabled(false); //垂直不显示
		webView.setVerticalScrollbarOverlay(false); //垂直不自定义风格
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		webView.setHorizontalScrollbarOverlay(false);//水平不自定义风格
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.resumeTimers();
		}
		// onResume and onPause of the WebView are looked up by name through reflection; a missing
		// method is only logged.
		callHiddenWebViewMethod("onResume");
	}

	/** 暂停 */
	@Override
	public void onPause() {
		super.onPause();
		// Timers are paused before the reflective onPause call, mirroring onResume, which resumes
		// them first.
		mWebView.pauseTimers();
		callHiddenWebViewMethod("onPause");
	}

	@Override
	public void onDestroyView() {
		// The WebView is detached from its parent before destroy. The field is then nulled, so the
		// null checks in onResume and callHiddenWebViewMethod skip it.
		if (mWebView != null) {
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			if (parent != null) {
				parent.removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroyView();
	}

	/**
	 * Both overrides only delegate to super.
	 */
	class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged( WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle( WebView view,  String title) {
			super.onReceivedTitle(view, title);
		}
	}

	/**
	 * getMethod finds public methods that take no arguments. Exceptions thrown inside the invoked
	 * method are swallowed without logging.
	 */
	private void callHiddenWebViewMethod(String name){
		if (mWebView != null){
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(mWebView);
			} catch (NoSuchMethodException e){
				LogUtils.i(e.toString());
			} catch (IllegalAccessException e){
				LogUtils.i(e.toString());
			} catch (InvocationTargetException e){
			}
		}
	}
}
