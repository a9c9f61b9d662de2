/*
 * Binds three fields of BindPhoneChangeStep3Activity and routes clicks on the
 * activity_bind_phone_btn view to the activity's onClick; unbind clears the fields again.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class BindPhoneChangeStep3Activity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.BindPhoneChangeStep3Activity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mStep2LineImg = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_title_step2_line_img, "field 'mStep2LineImg'"), R.id.activity_bind_phone_title_step2_line_img, "field 'mStep2LineImg'");
    target.mStep3Img = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_title_step3_img, "field 'mStep3Img'"), R.id.activity_bind_phone_title_step3_img, "field 'mStep3Img'");
    target.mBindSuccTv = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_step3_tv, "field 'mBindSuccTv'"), R.id.activity_bind_phone_change_step3_tv, "field 'mBindSuccTv'");
    // This view is looked up only so that a listener can be attached, and it is not kept in a
    // field. The debouncing listener drops rapid repeat taps before they reach onClick.
    view = (View) finder.findRequiredView(source, R.id.activity_bind_phone_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mStep2LineImg = null;
    target.mStep3Img = null;
    target.mBindSuccTv = null;
  }
}
