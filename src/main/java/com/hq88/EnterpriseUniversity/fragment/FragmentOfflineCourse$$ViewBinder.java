/*
 * Binds the offline-course fragment's two views. bind looks up the blank-state layout and the list
 * by id in source, casts each one to its field's type and stores it in target. unbind sets both
 * fields back to null.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class FragmentOfflineCourse$$ViewBinder<T extends com.hq88.EnterpriseUniversity.fragment.FragmentOfflineCourse> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.iv_involved_list, "field 'iv_involved_list'");
    target.iv_involved_list = finder.castView(view, R.id.iv_involved_list, "field 'iv_involved_list'");
  }

  @Override
  public void unbind(T target) {
    target.rl_blank = null;
    target.iv_involved_list = null;
  }
}
