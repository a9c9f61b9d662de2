/*
 * bind finds the account EditText and the next Button, casting each to its field type, and gives
 * the button a DebouncingOnClickListener that forwards to onClick. unbind clears the two fields
 * but leaves the listener on the button.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

/**
 * Binds the account field and the next button; the button also routes its clicks to onClick.
 */
public class FindPassConfrimUserActivity$$ViewBinder<T extends FindPassConfrimUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_user_name, "field 'edUserName'");
    target.edUserName = finder.castView(view, R.id.ed_user_name, "field 'edUserName'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // Ignores a repeat click that arrives before the first has been dispatched and the listener
    // re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edUserName = null;
    target.btnNext = null;
  }
}
