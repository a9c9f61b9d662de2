/*
 * Attaches the activity's fourteen layout views to its fields and routes clicks to its onClick.
 * bind looks up each id inside source, casts the view to the field's type and stores it on target.
 * Four views also get a debouncing click listener that calls target.onClick with the clicked view,
 * so the activity's switch on the view id decides what happens. bind has to run after the layout
 * holding these ids exists, and unbind clears every field that bind set.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

/**
 * T is bounded by the activity so bind and unbind can write its package-private view fields
 * directly.
 */
public class BindPhoneChangeStep1Activity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.BindPhoneChangeStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only long enough to cast
    // it and, for four of them, attach a listener.
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in the error, so a layout missing any of these ids stops binding at that id.
    view = finder.findRequiredView(source, R.id.activity_bind_phone_title_step1_img, "field 'mStep1Img'");
    // castView converts the found view to the field's declared type, here an ImageView, and
    // reports the same field name if the view is of another type.
    target.mStep1Img = finder.castView(view, R.id.activity_bind_phone_title_step1_img, "field 'mStep1Img'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_title_step2_img, "field 'mStep2Img'");
    target.mStep2Img = finder.castView(view, R.id.activity_bind_phone_title_step2_img, "field 'mStep2Img'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_title_step3_img, "field 'mStep3Img'");
    target.mStep3Img = finder.castView(view, R.id.activity_bind_phone_title_step3_img, "field 'mStep3Img'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_title_step1_line_img, "field 'mStep1LineImg'");
    target.mStep1LineImg = finder.castView(view, R.id.activity_bind_phone_title_step1_line_img, "field 'mStep1LineImg'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_title_step2_line_img, "field 'mStep2LineImg'");
    target.mStep2LineImg = finder.castView(view, R.id.activity_bind_phone_title_step2_line_img, "field 'mStep2LineImg'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_numner_ll, "field 'mPhoneNumberLl'");
    target.mPhoneNumberLl = finder.castView(view, R.id.activity_bind_phone_change_numner_ll, "field 'mPhoneNumberLl'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_hint, "field 'mChangeBindPhoneHint'");
    target.mChangeBindPhoneHint = finder.castView(view, R.id.activity_bind_phone_change_hint, "field 'mChangeBindPhoneHint'");
    // The description names both the field and onClick because this help text view is stored and
    // also made clickable.
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_help_tv, "field 'mChangeBindPhoneHelp' and method 'onClick'");
    target.mChangeBindPhoneHelp = finder.castView(view, R.id.activity_bind_phone_change_help_tv, "field 'mChangeBindPhoneHelp'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap sends only one request through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_phone_validatecode_error_tv, "field 'mPicValidatecodeHidn'");
    target.mPicValidatecodeHidn = finder.castView(view, R.id.activity_bind_phone_change_phone_validatecode_error_tv, "field 'mPicValidatecodeHidn'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_btn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = finder.castView(view, R.id.activity_bind_phone_change_btn, "field 'mNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_pic_validatecode_et, "field 'mPicValidatecodeEt'");
    target.mPicValidatecodeEt = finder.castView(view, R.id.activity_bind_phone_change_pic_validatecode_et, "field 'mPicValidatecodeEt'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_phone_validatecode_et, "field 'mValidatecodeEt'");
    target.mValidatecodeEt = finder.castView(view, R.id.activity_bind_phone_change_phone_validatecode_et, "field 'mValidatecodeEt'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_validatecode_btn, "field 'mValidatecodeBtn' and method 'onClick'");
    target.mValidatecodeBtn = finder.castView(view, R.id.activity_bind_phone_change_validatecode_btn, "field 'mValidatecodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The captcha image is the last clickable view; a tap on it reaches onClick, which fetches a
    // new picture.
    view = finder.findRequiredView(source, R.id.activity_bind_phone_change_pic_validatecode_img, "field 'mValidatecodeImg' and method 'onClick'");
    target.mValidatecodeImg = finder.castView(view, R.id.activity_bind_phone_change_pic_validatecode_img, "field 'mValidatecodeImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mStep1Img = null;
    target.mStep2Img = null;
    target.mStep3Img = null;
    target.mStep1LineImg = null;
    target.mStep2LineImg = null;
    target.mPhoneNumberLl = null;
    target.mChangeBindPhoneHint = null;
    target.mChangeBindPhoneHelp = null;
    target.mPicValidatecodeHidn = null;
    target.mNextBtn = null;
    target.mPicValidatecodeEt = null;
    target.mValidatecodeEt = null;
    target.mValidatecodeBtn = null;
    target.mValidatecodeImg = null;
  }
}
