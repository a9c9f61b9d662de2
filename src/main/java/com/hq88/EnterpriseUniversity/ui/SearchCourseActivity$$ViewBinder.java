/*
 * Binds the course search screen. It looks up four required views by id and casts them into the
 * activity's fields. It also gives the search button a click listener that forwards to the
 * activity's onClick. unbind sets the four fields to null but leaves the button's listener in
 * place, since no field holds that view.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

public class SearchCourseActivity$$ViewBinder<T extends SearchCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_course, "field 'search_course'");
    target.search_course = finder.castView(view, R.id.search_course, "field 'search_course'");
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.gv_course_data, "field 'gv_course_data'");
    target.gv_course_data = finder.castView(view, R.id.gv_course_data, "field 'gv_course_data'");
    // The view id gv_main_pull_refresh_view fills the field gv_mPullToRefreshView. The quoted
    // description names the field and appears in the error raised if the view is missing.
    view = finder.findRequiredView(source, R.id.gv_main_pull_refresh_view, "field 'gv_mPullToRefreshView'");
    target.gv_mPullToRefreshView = finder.castView(view, R.id.gv_main_pull_refresh_view, "field 'gv_mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap on the
    // search button starts one search rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.search_course = null;
    target.rl_blank = null;
    target.gv_course_data = null;
    target.gv_mPullToRefreshView = null;
  }
}
