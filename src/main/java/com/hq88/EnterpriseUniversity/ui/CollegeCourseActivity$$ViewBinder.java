/*
 * Binds the views of CollegeCourseActivity to its annotated fields by resource id and attaches
 * click handlers. bind looks up and casts each view, then stores it on the target. The four filter
 * text views and the filter button all forward clicks to the single target.onViewClicked, which
 * tells them apart by view id. unbind clears only the stored fields, so bind must run before any
 * of those fields are read.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

public class CollegeCourseActivity$$ViewBinder<T extends CollegeCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.rl_blank = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'"), R.id.rl_blank, "field 'rl_blank'");
    view = (View) finder.findRequiredView(source, R.id.gv_course_data, "field 'gv_course_data'");
    target.gv_course_data = (GridView) finder.castView(view, R.id.gv_course_data, "field 'gv_course_data'");
    view = (View) finder.findRequiredView(source, R.id.gv_main_pull_refresh_view, "field 'gv_mPullToRefreshView'");
    target.gv_mPullToRefreshView = (PullToRefreshLayout) finder.castView(view, R.id.gv_main_pull_refresh_view, "field 'gv_mPullToRefreshView'");
    target.search_learn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_learn, "field 'search_learn'"), R.id.search_learn, "field 'search_learn'");
    view = (View) finder.findRequiredView(source, R.id.filter_all_tv, "field 'mFilterAll' and method 'onViewClicked'");
    target.mFilterAll = (TextView) finder.castView(view, R.id.filter_all_tv, "field 'mFilterAll'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before doClick forwards the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.filter_new_tv, "field 'mFilterNew' and method 'onViewClicked'");
    target.mFilterNew = (TextView) finder.castView(view, R.id.filter_new_tv, "field 'mFilterNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.filter_hot_tv, "field 'mFilterHot' and method 'onViewClicked'");
    target.mFilterHot = (TextView) finder.castView(view, R.id.filter_hot_tv, "field 'mFilterHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.filter_praise_tv, "field 'mFilterPraise' and method 'onViewClicked'");
    target.mFilterPraise = (TextView) finder.castView(view, R.id.filter_praise_tv, "field 'mFilterPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mFilterRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.filter_rl, "field 'mFilterRl'"), R.id.filter_rl, "field 'mFilterRl'");
    // The filter button gets a click handler but no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.filter_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rl_blank = null;
    target.gv_course_data = null;
    target.gv_mPullToRefreshView = null;
    target.search_learn = null;
    target.mFilterAll = null;
    target.mFilterNew = null;
    target.mFilterHot = null;
    target.mFilterPraise = null;
    target.mFilterRl = null;
  }
}
