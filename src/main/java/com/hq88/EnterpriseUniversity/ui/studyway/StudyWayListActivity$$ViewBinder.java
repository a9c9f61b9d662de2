/*
 * Copies the list's blank view, the ListView and the pull-to-refresh container into
 * StudyWayListActivity's fields when bound, and nulls the same three fields on unbind.
 */
package com.hq88.EnterpriseUniversity.ui.studyway;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

public class StudyWayListActivity$$ViewBinder<T extends StudyWayListActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.iv_training_list, "field 'iv_training_list'");
    target.iv_training_list = finder.castView(view, R.id.iv_training_list, "field 'iv_training_list'");
    // The layout id list_pull_refresh_view is bound to the field named pullToRefreshLayout; the
    // quoted text names the field, not the id.
    view = finder.findRequiredView(source, R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'");
  }

  /**
   * Clearing these references lets the activity drop its hold on the views once unbound.
   */
  @Override public void unbind(T target) {
    target.rl_blank = null;
    target.iv_training_list = null;
    target.pullToRefreshLayout = null;
  }
}
