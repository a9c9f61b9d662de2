/*
 * Connects NoticeDetailActivity to its layout through ButterKnife. bind looks up the web view,
 * progress bar and share text by id, casts each to its field type and stores it on the target. It
 * also routes clicks on the share text and on the close icon to the target's onClick. unbind
 * clears only the three fields; the click listeners stay on their views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.tencent.smtt.sdk.WebView;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.wv_notice, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.wv_notice, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = (View) finder.findRequiredView(source, R.id.tv_fun, "field 'tvFun' and method 'onClick'");
    target.tvFun = (TextView) finder.castView(view, R.id.tv_fun, "field 'tvFun'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, then forwards the click to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.progress_bar = null;
    target.tvFun = null;
  }
}
