/*
 * Binds the research-list fragment's blank layout, list and pull-to-refresh container by id from
 * source into the target's fields, failing when any view is missing or of the wrong type. unbind
 * clears all three, and the fragment's load task tests the container for null.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class FragmentParticipated$$ViewBinder<T extends com.hq88.EnterpriseUniversity.fragment.FragmentParticipated> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.iv_participated_list, "field 'iv_participated_list'");
    target.iv_participated_list = finder.castView(view, R.id.iv_participated_list, "field 'iv_participated_list'");
    // Field pullToRefreshLayout is bound from id list_pull_refresh, and the quoted text names the
    // field.
    view = finder.findRequiredView(source, R.id.list_pull_refresh, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.list_pull_refresh, "field 'pullToRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rl_blank = null;
    target.iv_participated_list = null;
    target.pullToRefreshLayout = null;
  }
}
