/*
 * Looks up the tabs and pager views in the activity's layout and assigns them to the target's
 * fields, failing if either id is missing. bind has to run before setTabs or initView touch them,
 * and unbind clears both references.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

/**
 * Binds the tab strip and the pager of TabPagerActivity (个人排行、调查问卷).
 */
public class TabPagerActivity$$ViewBinder<T extends TabPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
  }
}
