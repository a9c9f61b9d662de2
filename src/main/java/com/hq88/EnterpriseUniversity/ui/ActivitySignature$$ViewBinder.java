/*
 * Connects ActivitySignature to its layout through ButterKnife. bind stores the signature EditText
 * in et_sign and sends clicks on the back and submit views, through debouncing listeners, to the
 * activity's onClick. unbind clears et_sign and leaves the listeners in place.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class ActivitySignature$$ViewBinder<T extends ActivitySignature> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when this id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.et_sign, "field 'et_sign'");
    target.et_sign = finder.castView(view, R.id.et_sign, "field 'et_sign'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_sign = null;
  }
}
