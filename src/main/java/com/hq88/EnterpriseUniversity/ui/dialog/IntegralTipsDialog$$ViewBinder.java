/*
 * Links IntegralTipsDialog's two annotated fields to the button and message views of its layout
 * and clears them on unbind. Each lookup is required, so a layout missing either id fails at bind
 * time.
 */
package com.hq88.EnterpriseUniversity.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class IntegralTipsDialog$$ViewBinder<T extends IntegralTipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brn_sure, "field 'brn_sure'");
    target.brn_sure = finder.castView(view, R.id.brn_sure, "field 'brn_sure'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tv_integral'");
    target.tv_integral = finder.castView(view, R.id.tv_integral, "field 'tv_integral'");
  }

  @Override public void unbind(T target) {
    target.brn_sure = null;
    target.tv_integral = null;
  }
}
