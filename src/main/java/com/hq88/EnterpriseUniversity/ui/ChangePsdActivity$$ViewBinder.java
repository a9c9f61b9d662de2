/*
 * Binds the three password EditTexts and the next button of ChangePsdActivity, and sends debounced
 * clicks on that button to the activity's onClick; unbind clears all four fields.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class ChangePsdActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.ChangePsdActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.edOldPassword = finder.castView((View) finder.findRequiredView(
        source, R.id.ed_old_password, "field 'edOldPassword'"), R.id.ed_old_password, "field 'edOldPassword'");
    target.edNewPassword = finder.castView((View) finder.findRequiredView(
        source, R.id.ed_new_password, "field 'edNewPassword'"), R.id.ed_new_password, "field 'edNewPassword'");
    target.edComfrimPassword = finder.castView((View) finder.findRequiredView(
        source, R.id.ed_comfrim_password, "field 'edComfrimPassword'"), R.id.ed_comfrim_password, "field 'edComfrimPassword'");
    // One required lookup serves both the btnNext field and the click listener, which is why its
    // description names both.
    view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listener attached in bind is left on the view; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.edOldPassword = null;
    target.edNewPassword = null;
    target.edComfrimPassword = null;
    target.btnNext = null;
  }
}
