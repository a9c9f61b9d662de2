/*
 * Binds TeamListActivity's tab strip, pager and rename icon to their layout views, sends icon
 * clicks through a debouncing listener to onClick, and nulls the three fields on unbind.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

public class TeamListActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.team.TeamListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks the tabs, the pager or the icon fails
    // binding, and the quoted field is named in the error.
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
    view = (View) finder.findRequiredView(source, R.id.iv_change_team_name, "field 'iv_change_team_name' and method 'onClick'");
    target.iv_change_team_name = (ImageView) finder.castView(view, R.id.iv_change_team_name, "field 'iv_change_team_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the icon view.
   */
  @Override public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
    target.iv_change_team_name = null;
  }
}
