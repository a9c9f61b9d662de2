/*
 * Binds the view fields of BindPhoneActivity and clears them again. bind looks up each view by id
 * in the source through the ButterKnife finder, casts it to the field's type and stores it on the
 * target. The picture-code image, the SMS-code button and the bind button also get click listeners
 * that forward to target.onClick. unbind nulls the same eight fields, so the target holds no view
 * references once it is torn down.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_bind_phone_number_et, "field 'mPhoneNumberEt'");
    target.mPhoneNumberEt = finder.<EditText>castView(view, R.id.activity_bind_phone_number_et, "field 'mPhoneNumberEt'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_pic_validatecode_et, "field 'mPicValidatecodeEt'");
    target.mPicValidatecodeEt = finder.<EditText>castView(view, R.id.activity_bind_phone_pic_validatecode_et, "field 'mPicValidatecodeEt'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_pic_validatecode_img, "field 'mPicValidatecodeImg' and method 'onClick'");
    target.mPicValidatecodeImg = finder.<ImageView>castView(view, R.id.activity_bind_phone_pic_validatecode_img, "field 'mPicValidatecodeImg'");
    // The debouncing listener folds rapid repeated taps into one call, so a double tap does not
    // send two captcha requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bind_phone_validatecode_et, "field 'mValidatecodeEt'");
    target.mValidatecodeEt = finder.<EditText>castView(view, R.id.activity_bind_phone_validatecode_et, "field 'mValidatecodeEt'");
    view = finder.findRequiredView(source, R.id.activity_bind_phone_validatecode_btn, "field 'mValidatecodeBtn' and method 'onClick'");
    // This view is cast to TextView and not to Button, to match the field type that the activity
    // declares for mValidatecodeBtn.
    target.mValidatecodeBtn = finder.<TextView>castView(view, R.id.activity_bind_phone_validatecode_btn, "field 'mValidatecodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bind_phone_btn, "field 'mBindPhoneBtn' and method 'onClick'");
    target.mBindPhoneBtn = finder.<Button>castView(view, R.id.activity_bind_phone_btn, "field 'mBindPhoneBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bind_phone_pic_validatecode_error_tv, "field 'mPicValidatecodeHidn'");
    target.mPicValidatecodeHidn = finder.<TextView>castView(view, R.id.activity_bind_phone_pic_validatecode_error_tv, "field 'mPicValidatecodeHidn'");
    view = finder.findRequiredView(source, R.id.change_bind_phone_step2_rl, "field 'mChangeBindSetp2Rl'");
    target.mChangeBindSetp2Rl = finder.<RelativeLayout>castView(view, R.id.change_bind_phone_step2_rl, "field 'mChangeBindSetp2Rl'");
  }

  @Override
  public void unbind(T target) {
    target.mPhoneNumberEt = null;
    target.mPicValidatecodeEt = null;
    target.mPicValidatecodeImg = null;
    target.mValidatecodeEt = null;
    target.mValidatecodeBtn = null;
    target.mBindPhoneBtn = null;
    target.mPicValidatecodeHidn = null;
    target.mChangeBindSetp2Rl = null;
  }
}
