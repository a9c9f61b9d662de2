/*
 * Links StopLivePushDialog's title, message and two button fields to views in its layout. Each
 * lookup is required, so bind fails if any of the four ids is missing; castView then casts each
 * view to its field's type.
 */
package com.hq88.EnterpriseUniversity.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class StopLivePushDialog$$ViewBinder<T extends StopLivePushDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Nulling the fields drops the dialog's references to the views after unbind.
   */
  @Override public void unbind(T target) {
    target.tvIntegral = null;
    target.btnCancel = null;
    target.btnSure = null;
    target.tv_title = null;
  }
}
