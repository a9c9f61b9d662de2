/*
 * Wires ChangeTeamNameActivity's three view fields to their layout views and sends clicks on the
 * right-hand text to the activity's onClick. unbind clears the same three fields.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class ChangeTeamNameActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.team.ChangeTeamNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all three views.
    // The quoted description names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onClick'");
    target.tvRightText = (TextView) finder.castView(view, R.id.tv_right_text, "field 'tvRightText'");
    // DebouncingOnClickListener suppresses repeated clicks posted close together before it
    // forwards one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_team_name, "field 'etTeamName'");
    target.etTeamName = (EditText) finder.castView(view, R.id.et_team_name, "field 'etTeamName'");
    view = (View) finder.findRequiredView(source, R.id.tv_text_num, "field 'tvTextNum'");
    target.tvTextNum = (TextView) finder.castView(view, R.id.tv_text_num, "field 'tvTextNum'");
  }

  @Override public void unbind(T target) {
    target.tvRightText = null;
    target.etTeamName = null;
    target.tvTextNum = null;
  }
}
