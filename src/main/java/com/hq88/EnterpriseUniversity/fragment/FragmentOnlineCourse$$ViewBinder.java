/*
 * Binds the online-course fragment's blank layout, course grid and pull-to-refresh container by
 * looking each id up in source and casting it into the target's field. unbind clears all three
 * fields, and the fragment's load task checks the container for null before finishing a gesture.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class FragmentOnlineCourse$$ViewBinder<T extends com.hq88.EnterpriseUniversity.fragment.FragmentOnlineCourse> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.gv_course_data, "field 'gv_course_data'");
    target.gv_course_data = finder.castView(view, R.id.gv_course_data, "field 'gv_course_data'");
    // The id and the field name differ here. The quoted text names the field, so an error for a
    // missing view points to gv_mPullToRefreshView.
    view = finder.findRequiredView(source, R.id.gv_pull_refresh_view, "field 'gv_mPullToRefreshView'");
    target.gv_mPullToRefreshView = finder.castView(view, R.id.gv_pull_refresh_view, "field 'gv_mPullToRefreshView'");
  }

  @Override
  public void unbind(T target) {
    target.rl_blank = null;
    target.gv_course_data = null;
    target.gv_mPullToRefreshView = null;
  }
}
