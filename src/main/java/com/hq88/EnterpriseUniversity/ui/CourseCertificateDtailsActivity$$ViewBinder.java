/*
 * bind looks up each id in source and casts the view to the field's declared type, so a missing id
 * or a view of another type fails at bind time rather than later. unbind sets the same five fields
 * back to null so the activity stops referencing its views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

/**
 * Binds the certificate header views and the course grid of CourseCertificateDtailsActivity.
 */
public class CourseCertificateDtailsActivity$$ViewBinder<T extends CourseCertificateDtailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the string argument only names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.tv_certicate_name, "field 'tv_certicate_name'");
    target.tv_certicate_name = finder.castView(view, R.id.tv_certicate_name, "field 'tv_certicate_name'");
    view = finder.findRequiredView(source, R.id.tv_certicate_state, "field 'tv_certicate_state'");
    target.tv_certicate_state = finder.castView(view, R.id.tv_certicate_state, "field 'tv_certicate_state'");
    view = finder.findRequiredView(source, R.id.tv_certicate_need_score, "field 'tv_certicate_need_score'");
    target.tv_certicate_need_score = finder.castView(view, R.id.tv_certicate_need_score, "field 'tv_certicate_need_score'");
    view = finder.findRequiredView(source, R.id.tv_certicate_true_score, "field 'tv_certicate_true_score'");
    target.tv_certicate_true_score = finder.castView(view, R.id.tv_certicate_true_score, "field 'tv_certicate_true_score'");
    view = finder.findRequiredView(source, R.id.gv_certificate_course, "field 'gv_certificate_course'");
    target.gv_certificate_course = finder.castView(view, R.id.gv_certificate_course, "field 'gv_certificate_course'");
  }

  /**
   * Reached through ButterKnife.unbind on the target; it leaves the views themselves untouched and
   * only releases the five references.
   */
  @Override public void unbind(T target) {
    target.tv_certicate_name = null;
    target.tv_certicate_state = null;
    target.tv_certicate_need_score = null;
    target.tv_certicate_true_score = null;
    target.gv_certificate_course = null;
  }
}
