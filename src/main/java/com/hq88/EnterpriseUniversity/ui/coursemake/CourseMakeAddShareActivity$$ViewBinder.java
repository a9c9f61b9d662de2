/*
 * Binds the share screen's six views into the activity's fields and releases them again. bind
 * finds each required view by resource id, casts it into the matching field, and gives the share
 * button a debounced click listener that forwards to the activity's onClick. unbind nulls the same
 * six fields so the activity no longer holds the views.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class CourseMakeAddShareActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeAddShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_share_title, "field 'et_share_title'");
    target.et_share_title = finder.castView(view, R.id.et_share_title, "field 'et_share_title'");
    view = finder.findRequiredView(source, R.id.et_share_teacher, "field 'et_share_teacher'");
    target.et_share_teacher = finder.castView(view, R.id.et_share_teacher, "field 'et_share_teacher'");
    // The description names both the field and onClick because both depend on this one view being
    // present.
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = finder.castView(view, R.id.btn_share, "field 'btn_share'");
    // The debouncing listener lets only one of several rapid taps through to onClick; the activity
    // adds its own fast-double-click check on top.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_all_member, "field 'cb_all_member'");
    target.cb_all_member = finder.castView(view, R.id.cb_all_member, "field 'cb_all_member'");
    view = finder.findRequiredView(source, R.id.cb_select_member, "field 'cb_select_member'");
    target.cb_select_member = finder.castView(view, R.id.cb_select_member, "field 'cb_select_member'");
    view = finder.findRequiredView(source, R.id.tv_select_member, "field 'tv_select_member'");
    target.tv_select_member = finder.castView(view, R.id.tv_select_member, "field 'tv_select_member'");
  }

  @Override
  public void unbind(T target) {
    target.et_share_title = null;
    target.et_share_teacher = null;
    target.btn_share = null;
    target.cb_all_member = null;
    target.cb_select_member = null;
    target.tv_select_member = null;
  }
}
