/*
 * Binds the six view fields of SetPasswordSaveActivity to the views with matching ids in the given
 * source, and clears them again. bind finds each required view, casts it to the field's declared
 * type and stores it on the target. It also routes the next button's clicks to the activity's
 * onClick. unbind nulls the same six fields, so the target stops referencing those views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class SetPasswordSaveActivity$$ViewBinder<T extends SetPasswordSaveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, so the error raised when this id is absent from the layout
    // says which binding failed.
    view = finder.findRequiredView(source, R.id.tv_quesion, "field 'tvQuesion'");
    target.tvQuesion = finder.castView(view, R.id.tv_quesion, "field 'tvQuesion'");
    view = finder.findRequiredView(source, R.id.ed_old_password_olde_save, "field 'edOldPasswordOldeSave'");
    target.edOldPasswordOldeSave = finder.castView(view, R.id.ed_old_password_olde_save, "field 'edOldPasswordOldeSave'");
    view = finder.findRequiredView(source, R.id.sp_password_save, "field 'spPasswordSave'");
    target.spPasswordSave = finder.castView(view, R.id.sp_password_save, "field 'spPasswordSave'");
    view = finder.findRequiredView(source, R.id.ed_new_password_save, "field 'edNewPasswordSave'");
    target.edNewPasswordSave = finder.castView(view, R.id.ed_new_password_save, "field 'edNewPasswordSave'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The listener goes on the button view found just above, and DebouncingOnClickListener drops
    // clicks that follow each other too quickly before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
  }

  @Override public void unbind(T target) {
    target.tvQuesion = null;
    target.edOldPasswordOldeSave = null;
    target.spPasswordSave = null;
    target.edNewPasswordSave = null;
    target.btnNext = null;
    target.llRoot = null;
  }
}
