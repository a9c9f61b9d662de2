/*
 * ButterKnife binder for FeedbackActivity. bind looks up the info label and the feedback input by
 * id and assigns them to the activity's fields. It also routes clicks on the back and submit views
 * to the activity's onClick, and unbind clears the two fields. findRequiredView fails when an id
 * is missing from the inflated layout.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import com.hq88.EnterpriseUniversity.R;

public class FeedbackActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.FeedbackActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'et_feedback'");
    target.et_feedback = finder.castView(view, R.id.et_feedback, "field 'et_feedback'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tv_info = null;
    target.et_feedback = null;
  }
}
