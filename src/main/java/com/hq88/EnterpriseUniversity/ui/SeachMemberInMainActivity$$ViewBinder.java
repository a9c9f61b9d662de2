/*
 * Looks up the three views of the member search screen by id and casts them into the activity's
 * fields. unbind sets those fields back to null. bind must run before the activity touches
 * rv_member, et_search_member or tv_no_user. findRequiredView fails at bind time if the layout
 * lacks any of these ids.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class SeachMemberInMainActivity$$ViewBinder<T extends SeachMemberInMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_member, "field 'rv_member'");
    target.rv_member = finder.castView(view, R.id.rv_member, "field 'rv_member'");
    view = finder.findRequiredView(source, R.id.et_search_member, "field 'et_search_member'");
    target.et_search_member = finder.castView(view, R.id.et_search_member, "field 'et_search_member'");
    view = finder.findRequiredView(source, R.id.tv_no_user, "field 'tv_no_user'");
    target.tv_no_user = finder.castView(view, R.id.tv_no_user, "field 'tv_no_user'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.rv_member = null;
    target.et_search_member = null;
    target.tv_no_user = null;
  }
}
