/*
 * Looks up each bound view of a CourseActivity by id, casts it into the matching activity field,
 * and routes clicks on the back and search views to the activity's onClick. bind has to run before
 * the activity reads any of these fields. unbind nulls the fields so the activity stops holding
 * its views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.flowlayout.TagFlowLayout;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

public class CourseActivity$$ViewBinder<T extends CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so every id listed
    // here must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.gv_course_data, "field 'gv_course_data'");
    target.gv_course_data = finder.castView(view, R.id.gv_course_data, "field 'gv_course_data'");
    view = finder.findRequiredView(source, R.id.gv_main_pull_refresh_view, "field 'gv_mPullToRefreshView'");
    target.gv_mPullToRefreshView = finder.castView(view, R.id.gv_main_pull_refresh_view, "field 'gv_mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.filter_rl, "field 'mFilterRl'");
    target.mFilterRl = finder.castView(view, R.id.filter_rl, "field 'mFilterRl'");
    view = finder.findRequiredView(source, R.id.search_learn, "field 'search_learn' and method 'onClick'");
    target.search_learn = finder.castView(view, R.id.search_learn, "field 'search_learn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.course_tagflowlayout, "field 'tagFlowLayout'");
    target.tagFlowLayout = finder.castView(view, R.id.course_tagflowlayout, "field 'tagFlowLayout'");
    // The back view gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.rl_blank = null;
    target.gv_course_data = null;
    target.gv_mPullToRefreshView = null;
    target.mFilterRl = null;
    target.search_learn = null;
    target.tagFlowLayout = null;
  }
}
