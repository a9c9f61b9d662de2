/*
 * Binds CourseMakeWebActivity's web view, progress bar and header text to the views in source by
 * id, and sends clicks on the header and the close icon to the activity's onClick. Unbind clears
 * the three fields so the activity no longer holds the views.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.tencent.smtt.sdk.WebView;

public class CourseMakeWebActivity$$ViewBinder<T extends CourseMakeWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description if the layout lacks the id, so a renamed
    // id shows up at bind time rather than as a null field later.
    target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_notice, "field 'mWebView'"), R.id.wv_notice, "field 'mWebView'");
    target.progress_bar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'"), R.id.progress_bar, "field 'progress_bar'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.course_make_web_head_tv, "field 'head_tv' and method 'onClick'");
    target.head_tv = (TextView) finder.castView(view, R.id.course_make_web_head_tv, "field 'head_tv'");
    // The debouncing listener ignores rapid repeat clicks, so one tap does not start the edit
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    ((View) finder.findRequiredView(source, R.id.iv_close, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the click listeners stay on the views.
    target.mWebView = null;
    target.progress_bar = null;
    target.head_tv = null;
  }
}
