/*
 * Binds the tab strip, pager and add-live button of LiveListActivity's layout and sends the
 * button's clicks to the activity's onClick. Each view is looked up by id and cast to its field's
 * type. unbind nulls the three fields but leaves the click listener set on the view.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

public class LiveListActivity$$ViewBinder<T extends LiveListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
    view = (View) finder.findRequiredView(source, R.id.iv_add_live, "field 'iv_add_live' and method 'onClick'");
    target.iv_add_live = (ImageView) finder.castView(view, R.id.iv_add_live, "field 'iv_add_live'");
    // The click reaches the activity through doClick of ButterKnife's DebouncingOnClickListener
    // rather than through a plain OnClickListener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
    target.iv_add_live = null;
  }
}
