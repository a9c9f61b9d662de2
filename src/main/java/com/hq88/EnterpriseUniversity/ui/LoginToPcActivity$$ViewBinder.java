/*
 * Wires a LoginToPcActivity to its layout. The tip and confirm text views are stored in the
 * activity's fields, and both the confirm and cancel views send clicks to the activity's onClick
 * through debouncing listeners. unbind clears only the two stored fields, because the cancel view
 * is never kept.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class LoginToPcActivity$$ViewBinder<T extends LoginToPcActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // all three ids looked up here must exist.
    view = finder.findRequiredView(source, R.id.login_pc_tip_tv, "field 'loginPcTipTv'");
    target.loginPcTipTv = finder.castView(view, R.id.login_pc_tip_tv, "field 'loginPcTipTv'");
    view = finder.findRequiredView(source, R.id.login_pc_confirm_tv, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = finder.castView(view, R.id.login_pc_confirm_tv, "field 'mConfirmTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_pc_cancel_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.loginPcTipTv = null;
    target.mConfirmTv = null;
  }
}
