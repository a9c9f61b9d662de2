/*
 * Binds the trial-account upgrade screen's phone field, hint text and next button to
 * ExperienceAccountActivity's fields. It also attaches a debouncing listener that sends button
 * clicks to onClick. unbind clears all three fields.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class ExperienceAccountActivity$$ViewBinder<T extends ExperienceAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_number_edit, "field 'mPhoneNumEdit'");
    target.mPhoneNumEdit = finder.castView(view, R.id.phone_number_edit, "field 'mPhoneNumEdit'");
    view = finder.findRequiredView(source, R.id.point_tv, "field 'mPointTv'");
    target.mPointTv = finder.castView(view, R.id.point_tv, "field 'mPointTv'");
    // The button id has both a field binding and a method binding, so the message for a missing
    // view names both.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.btn_next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPhoneNumEdit = null;
    target.mPointTv = null;
    target.mNext = null;
  }
}
