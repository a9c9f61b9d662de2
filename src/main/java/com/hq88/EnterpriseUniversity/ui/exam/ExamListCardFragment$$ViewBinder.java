/*
 * ButterKnife uses this binder for ExamListCardFragment. bind fills the list view, the
 * pull-to-refresh layout and the empty-list label from the fragment's layout, and each lookup
 * fails with the field's name if the id is absent. unbind clears all three, which is why the
 * fragment checks the refresh layout for null before using it.
 */
package com.hq88.EnterpriseUniversity.ui.exam;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;

public class ExamListCardFragment$$ViewBinder<T extends ExamListCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_live_list, "field 'lvLiveList'");
    target.lvLiveList = (ListView) finder.castView(view, R.id.lv_live_list, "field 'lvLiveList'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.tv_no_date, "field 'tv_no_date'");
    target.tv_no_date = (TextView) finder.castView(view, R.id.tv_no_date, "field 'tv_no_date'");
  }

  @Override
  public void unbind(T target) {
    target.lvLiveList = null;
    target.mPullToRefreshView = null;
    target.tv_no_date = null;
  }
}
