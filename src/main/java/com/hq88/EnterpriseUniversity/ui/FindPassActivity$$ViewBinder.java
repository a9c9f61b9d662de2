/*
 * ButterKnife binder for FindPassActivity. bind assigns the question label, the answer input, the
 * two password inputs and the submit button to the activity's fields by id. It routes submit
 * clicks to onClick through a debouncing listener. unbind nulls all five fields, and each lookup
 * requires its view to exist in the layout.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import com.hq88.EnterpriseUniversity.R;

public class FindPassActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.FindPassActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_quesion, "field 'tvQuesion'");
    target.tvQuesion = finder.castView(view, R.id.tv_quesion, "field 'tvQuesion'");
    view = finder.findRequiredView(source, R.id.ed_answer, "field 'edAnswer'");
    target.edAnswer = finder.castView(view, R.id.ed_answer, "field 'edAnswer'");
    view = finder.findRequiredView(source, R.id.ed_new_password, "field 'edNewPassword'");
    target.edNewPassword = finder.castView(view, R.id.ed_new_password, "field 'edNewPassword'");
    view = finder.findRequiredView(source, R.id.ed_new_confrim_password, "field 'edNewConfrimPassword'");
    target.edNewConfrimPassword = finder.castView(view, R.id.ed_new_confrim_password, "field 'edNewConfrimPassword'");
    // A single lookup serves both the btnSumbit field and the click handler.
    view = finder.findRequiredView(source, R.id.btn_sumbit, "field 'btnSumbit' and method 'onClick'");
    target.btnSumbit = finder.castView(view, R.id.btn_sumbit, "field 'btnSumbit'");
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
   * Fields are cleared, but the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.tvQuesion = null;
    target.edAnswer = null;
    target.edNewPassword = null;
    target.edNewConfrimPassword = null;
    target.btnSumbit = null;
  }
}
