/*
 * Binds the activity's tab strip, pager, two image buttons and root layout into its fields from
 * the inflated view tree, and routes clicks on both image buttons to the activity's single
 * onClick. bind must run before the activity touches any of the five fields, and unbind sets them
 * all back to null.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.NoSocllViewPager;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

public class CourseMakeListActivity$$ViewBinder<T extends CourseMakeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every one of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.iv_add_course, "field 'iv_add_course' and method 'onClick'");
    target.iv_add_course = finder.castView(view, R.id.iv_add_course, "field 'iv_add_course'");
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete_course, "field 'iv_delete_course' and method 'onClick'");
    target.iv_delete_course = finder.castView(view, R.id.iv_delete_course, "field 'iv_delete_course'");
    // Both buttons call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.tabs = null;
    target.pager = null;
    target.iv_add_course = null;
    target.iv_delete_course = null;
    target.ll_root = null;
  }
}
