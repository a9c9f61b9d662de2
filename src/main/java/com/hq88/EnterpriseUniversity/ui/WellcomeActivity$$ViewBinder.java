/*
 * Assigns the activity_wellcome pager to the target's vp_wellcome field in bind and clears it in
 * unbind; WellcomeActivity.initView dereferences the field, so bind has to have run first.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

/**
 * Binds the welcome pager; findRequiredView throws if activity_wellcome lacks vp_wellcome.
 */
public class WellcomeActivity$$ViewBinder<T extends WellcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_wellcome, "field 'vp_wellcome'");
    target.vp_wellcome = finder.castView(view, R.id.vp_wellcome, "field 'vp_wellcome'");
  }

  @Override public void unbind(T target) {
    target.vp_wellcome = null;
  }
}
