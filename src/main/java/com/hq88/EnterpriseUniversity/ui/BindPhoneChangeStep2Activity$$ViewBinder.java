/*
 * Connects each view field of BindPhoneChangeStep2Activity to its view in a layout, and later
 * releases those references. bind resolves thirteen resource ids against source through the Finder
 * and casts each view it finds to the declared type of its field. unbind sets the same thirteen
 * fields back to null. No click listener is attached here, so none of these views forwards clicks
 * to the activity's onClick through this class.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import com.hq88.EnterpriseUniversity.R;

public class BindPhoneChangeStep2Activity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.BindPhoneChangeStep2Activity> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails at once with
   * the quoted field description instead of leaving a field null. castView likewise fails with
   * that description when the view it finds is not of the field's type. Each assignment stands
   * alone, so their order does not change the result.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.mStep1Img = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_title_step1_img, "field 'mStep1Img'"), R.id.activity_bind_phone_title_step1_img, "field 'mStep1Img'");
    target.mStep2Img = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_title_step2_img, "field 'mStep2Img'"), R.id.activity_bind_phone_title_step2_img, "field 'mStep2Img'");
    target.mStep3Img = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_title_step3_img, "field 'mStep3Img'"), R.id.activity_bind_phone_title_step3_img, "field 'mStep3Img'");
    target.mStep1LineImg = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_title_step1_line_img, "field 'mStep1LineImg'"), R.id.activity_bind_phone_title_step1_line_img, "field 'mStep1LineImg'");
    target.mStep2LineImg = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_title_step2_line_img, "field 'mStep2LineImg'"), R.id.activity_bind_phone_title_step2_line_img, "field 'mStep2LineImg'");
    // The id is spelled numner here and has to match the resource name exactly, or the required
    // lookup fails.
    target.mPhoneNumberLl = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_numner_ll, "field 'mPhoneNumberLl'"), R.id.activity_bind_phone_change_numner_ll, "field 'mPhoneNumberLl'");
    target.mChangeBindPhoneHint = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_hint, "field 'mChangeBindPhoneHint'"), R.id.activity_bind_phone_change_hint, "field 'mChangeBindPhoneHint'");
    target.mChangeBindPhoneHelp = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_help_tv, "field 'mChangeBindPhoneHelp'"), R.id.activity_bind_phone_change_help_tv, "field 'mChangeBindPhoneHelp'");
    target.mPicValidatecodeHidn = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_phone_validatecode_error_tv, "field 'mPicValidatecodeHidn'"), R.id.activity_bind_phone_change_phone_validatecode_error_tv, "field 'mPicValidatecodeHidn'");
    target.mNextBtn = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_btn, "field 'mNextBtn'"), R.id.activity_bind_phone_change_btn, "field 'mNextBtn'");
    target.mPicValidatecodeEt = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_pic_validatecode_et, "field 'mPicValidatecodeEt'"), R.id.activity_bind_phone_change_pic_validatecode_et, "field 'mPicValidatecodeEt'");
    target.mValidatecodeEt = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_phone_validatecode_et, "field 'mValidatecodeEt'"), R.id.activity_bind_phone_change_phone_validatecode_et, "field 'mValidatecodeEt'");
    // The activity declares mValidatecodeBtn as a TextView, so the view with this id must be a
    // TextView or a subclass such as Button for the cast to succeed.
    target.mValidatecodeBtn = finder.castView((View) finder.findRequiredView(
        source, R.id.activity_bind_phone_change_validatecode_btn, "field 'mValidatecodeBtn'"), R.id.activity_bind_phone_change_validatecode_btn, "field 'mValidatecodeBtn'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds references to its
   * views; there are no listeners to remove, because bind attached none.
   */
  @Override public void unbind(T target) {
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
  }
}
