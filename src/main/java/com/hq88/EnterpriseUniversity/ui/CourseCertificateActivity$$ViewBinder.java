/*
 * Wires the certificate screen's views into CourseCertificateActivity. bind finds the blank-state
 * layout and the certificate list by id and assigns them to the activity's fields, and fails if
 * either view is missing from the layout. unbind clears both fields so the activity stops holding
 * the views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class CourseCertificateActivity$$ViewBinder<T extends CourseCertificateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.lv_certificate_list, "field 'lv_certificate_list'");
    target.lv_certificate_list = finder.castView(view, R.id.lv_certificate_list, "field 'lv_certificate_list'");
  }

  @Override public void unbind(T target) {
    target.rl_blank = null;
    target.lv_certificate_list = null;
  }
}
