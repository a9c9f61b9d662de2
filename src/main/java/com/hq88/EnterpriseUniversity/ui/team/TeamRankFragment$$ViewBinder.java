/*
 * Binds the rank fragment's layout views to its fields and later clears them. bind looks up each
 * view by resource id in source and stores it in the matching field of target. unbind sets the
 * same fields back to null once the fragment's view is gone.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

/**
 * Implements ButterKnife's ViewBinder for TeamRankFragment or a subclass of it, so that
 * ButterKnife.bind and ButterKnife.unbind can run this code for the fragment.
 */
public class TeamRankFragment$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.team.TeamRankFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted field name goes
    // into that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    // No cast is needed here because vDivider is declared as a plain View.
    target.vDivider = view;
    view = finder.findRequiredView(source, R.id.tv_team_rank, "field 'tvTeamRank'");
    target.tvTeamRank = finder.castView(view, R.id.tv_team_rank, "field 'tvTeamRank'");
    view = finder.findRequiredView(source, R.id.iv_team_head, "field 'ivTeamHead'");
    target.ivTeamHead = finder.castView(view, R.id.iv_team_head, "field 'ivTeamHead'");
    view = finder.findRequiredView(source, R.id.tv_team_name, "field 'tvTeamName'");
    target.tvTeamName = finder.castView(view, R.id.tv_team_name, "field 'tvTeamName'");
    view = finder.findRequiredView(source, R.id.tv_tame_leader_name, "field 'tvTameLeaderName'");
    target.tvTameLeaderName = finder.castView(view, R.id.tv_tame_leader_name, "field 'tvTameLeaderName'");
    view = finder.findRequiredView(source, R.id.tv_rank_score, "field 'tvRankScore'");
    target.tvRankScore = finder.castView(view, R.id.tv_rank_score, "field 'tvRankScore'");
    view = finder.findRequiredView(source, R.id.tv_no_mood, "field 'tvNoMood'");
    target.tvNoMood = finder.castView(view, R.id.tv_no_mood, "field 'tvNoMood'");
    view = finder.findRequiredView(source, R.id.lv_team_list, "field 'lv_team_list'");
    target.lv_team_list = finder.castView(view, R.id.lv_team_list, "field 'lv_team_list'");
    view = finder.findRequiredView(source, R.id.ll_myself_rank, "field 'll_myself_rank'");
    target.ll_myself_rank = finder.castView(view, R.id.ll_myself_rank, "field 'll_myself_rank'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field stops the fragment from holding on to views after its view
    // hierarchy is destroyed.
    target.refreshView = null;
    target.vDivider = null;
    target.tvTeamRank = null;
    target.ivTeamHead = null;
    target.tvTeamName = null;
    target.tvTameLeaderName = null;
    target.tvRankScore = null;
    target.tvNoMood = null;
    target.lv_team_list = null;
    target.ll_myself_rank = null;
  }
}
