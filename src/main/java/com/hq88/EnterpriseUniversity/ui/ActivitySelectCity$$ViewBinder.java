/*
 * Connects ActivitySelectCity to its layout through ButterKnife. bind finds the province and city
 * spinners and stores them in the activity's fields, then sends clicks on the back and submit
 * views to the activity's onClick, and unbind clears the spinner fields. bind must run after the
 * layout is set, because every lookup here is required.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class ActivitySelectCity$$ViewBinder<T extends ActivitySelectCity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_province, "field 'sp_province'");
    target.sp_province = finder.castView(view, R.id.sp_province, "field 'sp_province'");
    view = finder.findRequiredView(source, R.id.sp_city, "field 'sp_city'");
    target.sp_city = finder.castView(view, R.id.sp_city, "field 'sp_city'");
    // Both views share one handler, and the debouncing listener ignores repeated clicks that come
    // in quick succession, so a fast double tap on submit does not start two posts.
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

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.sp_province = null;
    target.sp_city = null;
  }
}
