/*
 * Binds the three views of the announcement list screen into NewsListActivity through ButterKnife.
 * bind looks up each view by id in the source, fails if one is absent, casts it to the field's
 * type and stores it on the target. unbind sets the same three fields back to null, so bind must
 * run before any of them is used.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_stduy_recode, "field 'llStduyRecode'");
    target.llStduyRecode = (PullableListView) finder.castView(view, R.id.ll_stduy_recode, "field 'llStduyRecode'");
    view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    view = (View) finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = (TextView) finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
  }

  @Override public void unbind(T target) {
    target.llStduyRecode = null;
    target.refreshView = null;
    target.tv_nodata = null;
  }
}
