/*
 * Binds the fragment's list view, pull-to-refresh layout and no-data text to their layout ids, and
 * clears the same three fields on unbind. findRequiredView fails with the given field description
 * if an id is absent, so the layout must hold all three views.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayoutNoXScroll;

public class LiveListCardFragment$$ViewBinder<T extends LiveListCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_live_list, "field 'lvLiveList'");
    target.lvLiveList = (ListView) finder.castView(view, R.id.lv_live_list, "field 'lvLiveList'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshLayoutNoXScroll) finder.castView(view, R.id.refresh_view, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.tv_no_mood, "field 'tv_no_mood'");
    target.tv_no_mood = (TextView) finder.castView(view, R.id.tv_no_mood, "field 'tv_no_mood'");
  }

  /**
   * After this the fragment's view fields are null, which is why code that can run later checks
   * mPullToRefreshView for null.
   */
  @Override public void unbind(T target) {
    target.lvLiveList = null;
    target.mPullToRefreshView = null;
    target.tv_no_mood = null;
  }
}
