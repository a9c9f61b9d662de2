/*
 * Binds the exam screen's web view and progress bar to CourseExamActivity's fields. It also gives
 * the close icon a click listener that forwards to the activity's onClick. unbind nulls the two
 * fields but leaves the close listener attached to its view.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.tencent.smtt.sdk.WebView;

public class CourseExamActivity$$ViewBinder<T extends CourseExamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_notice, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.wv_notice, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so one quick double tap on close calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.progress_bar = null;
  }
}
