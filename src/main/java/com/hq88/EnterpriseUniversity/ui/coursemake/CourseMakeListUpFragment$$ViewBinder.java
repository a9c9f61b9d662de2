/*
 * Connects the upload-list fragment to its layout. bind looks up the list view, the delete-menu
 * container, the tv_no_mood text view and the ll_root container by resource id and assigns them to
 * the target. It puts click listeners on the delete and cancel menu items that forward to
 * target.onClick. unbind clears the four fields.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class CourseMakeListUpFragment$$ViewBinder<T extends CourseMakeListUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the given description if the layout lacks that id, so all four views
    // and both menu items must be present.
    view = finder.findRequiredView(source, R.id.lv_live_list, "field 'lvLiveList'");
    target.lvLiveList = finder.castView(view, R.id.lv_live_list, "field 'lvLiveList'");
    view = finder.findRequiredView(source, R.id.ll_delete_menu, "field 'll_delete_menu'");
    target.ll_delete_menu = finder.castView(view, R.id.ll_delete_menu, "field 'll_delete_menu'");
    view = finder.findRequiredView(source, R.id.tv_no_mood, "field 'tv_no_mood'");
    target.tv_no_mood = finder.castView(view, R.id.tv_no_mood, "field 'tv_no_mood'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    // Delete and cancel share one onClick, which tells them apart by view id; the debouncing
    // listener filters rapid repeated clicks.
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
    // Only the four fields are cleared; the listeners attached in bind are not removed.
    target.lvLiveList = null;
    target.ll_delete_menu = null;
    target.tv_no_mood = null;
    target.ll_root = null;
  }
}
