/*
 * Connects the share-list fragment to its layout. bind looks up the list view, the pull-to-refresh
 * layout and the delete-menu container by resource id in the source and stores them in the
 * target's fields. It then puts click listeners on the delete and cancel menu items that forward
 * to target.onClick. unbind clears the three view fields.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;

public class CourseMakeListShareFragment$$ViewBinder<T extends CourseMakeListShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these views breaks binding at once.
    view = finder.findRequiredView(source, R.id.lv_live_list, "field 'lvLiveList'");
    target.lvLiveList = finder.castView(view, R.id.lv_live_list, "field 'lvLiveList'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.refresh_view, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.ll_delete_menu, "field 'll_delete_menu'");
    target.ll_delete_menu = finder.castView(view, R.id.ll_delete_menu, "field 'll_delete_menu'");
    // Both menu items forward to the same onClick, and the fragment tells them apart by view id;
    // the debouncing listener filters rapid repeated clicks.
    view = finder.findRequiredView(source, R.id.tv_munu_delete, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_munu_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners are not removed.
    target.lvLiveList = null;
    target.mPullToRefreshView = null;
    target.ll_delete_menu = null;
  }
}
