/*
 * ButterKnife uses this binder for ExamListActivity. bind looks up the tabs and pager views by id
 * and casts them into the activity's fields, failing with the field name if a view is absent.
 * unbind sets both fields back to null.
 */
package com.hq88.EnterpriseUniversity.ui.exam;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

public class ExamListActivity$$ViewBinder<T extends ExamListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
  }
}
