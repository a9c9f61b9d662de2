/*
 * bind casts the two check-mark views to their fields and gives the male row, the female row and
 * the back button each a debouncing listener that forwards to onClick, where the view id picks the
 * action. unbind nulls only the two image fields, since the three clickable views have no field.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

/**
 * Binds the two check marks and routes the male row, the female row and back to onClick;
 * findRequiredView throws if activity_gender lacks any of these ids.
 */
public class GenderActivity$$ViewBinder<T extends GenderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_man_check, "field 'iv_man_check'");
    target.iv_man_check = finder.castView(view, R.id.iv_man_check, "field 'iv_man_check'");
    view = finder.findRequiredView(source, R.id.iv_woman_check, "field 'iv_woman_check'");
    target.iv_woman_check = finder.castView(view, R.id.iv_woman_check, "field 'iv_woman_check'");
    // Views bound only for clicks skip castView because no field receives them.
    view = finder.findRequiredView(source, R.id.rl_man, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_woman, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this the fields are null, which GenderActivity.showChecked checks before using them.
   */
  @Override public void unbind(T target) {
    target.iv_man_check = null;
    target.iv_woman_check = null;
  }
}
