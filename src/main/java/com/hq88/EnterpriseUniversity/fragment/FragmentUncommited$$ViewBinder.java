/*
 * Binds FragmentUncommited's blank layout, list view and pull-to-refresh container by resource id,
 * failing when a view is missing; the list_pull_refresh_view id fills the pullToRefreshLayout
 * field.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class FragmentUncommited$$ViewBinder<T extends com.hq88.EnterpriseUniversity.fragment.FragmentUncommited> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.iv_uncommited_list, "field 'iv_uncommited_list'");
    target.iv_uncommited_list = finder.castView(view, R.id.iv_uncommited_list, "field 'iv_uncommited_list'");
    view = finder.findRequiredView(source, R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'");
  }

  /**
   * After this, pullToRefreshLayout is null, which is why the fragment checks it in its delayed
   * runnable and task callback.
   */
  @Override public void unbind(T target) {
    target.rl_blank = null;
    target.iv_uncommited_list = null;
    target.pullToRefreshLayout = null;
  }
}
