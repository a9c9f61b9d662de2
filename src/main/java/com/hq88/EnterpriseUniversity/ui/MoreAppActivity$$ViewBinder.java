/*
 * Looks up the list view lv_all_app in a MoreAppActivity's layout, stores it in the activity's
 * lvAllApp field and sets that field back to null on unbind; no listeners are attached.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class MoreAppActivity$$ViewBinder<T extends MoreAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_all_app, "field 'lvAllApp'");
    target.lvAllApp = finder.castView(view, R.id.lv_all_app, "field 'lvAllApp'");
  }

  @Override public void unbind(T target) {
    target.lvAllApp = null;
  }
}
