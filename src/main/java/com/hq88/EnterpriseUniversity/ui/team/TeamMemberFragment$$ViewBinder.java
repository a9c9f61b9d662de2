/*
 * Binds the fragment's four view fields to views found by id in the given source. Clicks on the
 * team leader view go through a debouncing listener to the fragment's onViewClicked. unbind clears
 * the same four fields, so the fragment keeps no view references after teardown.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class TeamMemberFragment$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.team.TeamMemberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, so each of these views must
    // exist there. The description string names the field in that error.
    view = finder.findRequiredView(source, R.id.lv_team_list, "field 'lv_team_list'");
    target.lv_team_list = finder.castView(view, R.id.lv_team_list, "field 'lv_team_list'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.refresh_view, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.tv_no_mood, "field 'tv_no_mood'");
    target.tv_no_mood = finder.castView(view, R.id.tv_no_mood, "field 'tv_no_mood'");
    view = finder.findRequiredView(source, R.id.team_leader_tv, "field 'mTeamLeaderTv' and method 'onViewClicked'");
    target.mTeamLeaderTv = finder.castView(view, R.id.team_leader_tv, "field 'mTeamLeaderTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override
  public void unbind(final T target) {
    target.lv_team_list = null;
    target.mPullToRefreshView = null;
    target.tv_no_mood = null;
    target.mTeamLeaderTv = null;
  }
}
