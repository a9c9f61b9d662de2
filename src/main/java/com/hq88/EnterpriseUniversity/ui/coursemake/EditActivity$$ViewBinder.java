/*
 * Binds EditActivity's text field to edit_edit and sends clicks on edit_save_tv to onClick through
 * a debouncing listener. Unbind clears the field.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class EditActivity$$ViewBinder<T extends EditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the description given if the layout lacks edit_edit.
    target.editEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_edit, "field 'editEdit'"), R.id.edit_edit, "field 'editEdit'");
    ((View) finder.findRequiredView(source, R.id.edit_save_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editEdit = null;
  }
}
