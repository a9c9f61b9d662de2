/*
 * Connects UserInfoActivity's view fields and click handler to the views of its inflated layout.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * the target, then gives the phone and message rows listeners that forward to target.onClick. bind
 * must run before any of the fields is read. unbind clears the seven view fields but leaves the
 * click listeners attached to the views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that is raised when the layout has no
    // view with this id, so a missing id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'user_head_image'");
    target.user_head_image = finder.castView(view, R.id.user_head_image, "field 'user_head_image'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.tv_phoneNumber, "field 'tv_phoneNumber'");
    target.tv_phoneNumber = finder.castView(view, R.id.tv_phoneNumber, "field 'tv_phoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
    target.tv_department = finder.castView(view, R.id.tv_department, "field 'tv_department'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
    target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    // Both rows call the same target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    // The debouncing listener drops a second tap that arrives right after the first, so a quick
    // double tap does not start two calls or two SMS screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind still hold the target until the views
   * themselves are released.
   */
  @Override public void unbind(T target) {
    target.user_head_image = null;
    target.user_name = null;
    target.tv_phoneNumber = null;
    target.tv_department = null;
    target.tv_position = null;
    target.tv_address = null;
    target.tv_signature = null;
  }
}
