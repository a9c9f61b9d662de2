/*
 * Copies four views from the inflated layout into the activity's package-visible fields in bind
 * and clears them in unbind. Each lookup goes through findRequiredView, so a layout missing any of
 * these ids fails at bind time instead of leaving a null field. castView then turns the View into
 * the field's declared type.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

/**
 * Binds the title and content fields, the device line and the picture grid of
 * AddFeedbackActivity; submit goes through BaseActivity's tv_fun.
 */
public class AddFeedbackActivity$$ViewBinder<T extends AddFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feedback_title, "field 'et_feedback_title'");
    target.et_feedback_title = finder.castView(view, R.id.et_feedback_title, "field 'et_feedback_title'");
    view = finder.findRequiredView(source, R.id.et_feedback_content, "field 'et_feedback_content'");
    target.et_feedback_content = finder.castView(view, R.id.et_feedback_content, "field 'et_feedback_content'");
    view = finder.findRequiredView(source, R.id.tv_devices_info, "field 'tv_devices_info'");
    target.tv_devices_info = finder.castView(view, R.id.tv_devices_info, "field 'tv_devices_info'");
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gv_image'");
    target.gv_image = finder.castView(view, R.id.gv_image, "field 'gv_image'");
  }

  /**
   * Nulls every bound field so the activity no longer holds references to its views after
   * unbinding. Any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.et_feedback_title = null;
    target.et_feedback_content = null;
    target.gv_image = null;
    target.tv_devices_info = null;
  }
}
