/*
 * Connects CustomStopDialog's annotated fields to views inside its inflated layout and releases
 * them again. bind looks up each id in the source view, and unbind sets every field back to null.
 */
package com.hq88.EnterpriseUniversity.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class CustomStopDialog$$ViewBinder<T extends CustomStopDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, naming the quoted field in its
    // message. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    // v_divider is a plain View, so it is stored without a cast.
    target.v_divider = view;
  }

  @Override public void unbind(T target) {
    target.tvIntegral = null;
    target.btnCancel = null;
    target.btnSure = null;
    target.tv_title = null;
    target.v_divider = null;
  }
}
