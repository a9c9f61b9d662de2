/*
 * Wires StatisticsActivity's views for ButterKnife. bind finds each view by id in source and
 * stores the web view, progress bar and right_image in the target's fields. Clicks on right_image
 * and iv_close both go to the target's single onClick, and unbind clears the three fields.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.tencent.smtt.sdk.WebView;

public class StatisticsActivity$$ViewBinder<T extends StatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_notice, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.wv_notice, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'right_image' and method 'onClick'");
    target.right_image = finder.castView(view, R.id.right_image, "field 'right_image'");
    // The view found once is both stored in the field and given a listener;
    // DebouncingOnClickListener passes clicks to doClick and drops rapid repeats.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    // iv_close has no field; it is looked up only so the click listener can be attached.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.progress_bar = null;
    target.right_image = null;
  }
}
