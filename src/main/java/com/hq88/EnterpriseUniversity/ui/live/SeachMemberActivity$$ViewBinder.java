/*
 * ButterKnife binder that looks up the rv_member, et_search_member, tv_no_user, tv_add_sure and
 * tv_add_count views by id and assigns them to the SeachMemberActivity fields of the same names.
 * It routes tv_add_sure clicks to the activity's onClick, and unbind clears every field it set.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class SeachMemberActivity$$ViewBinder<T extends SeachMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, naming the field in the message.
    view = finder.findRequiredView(source, R.id.rv_member, "field 'rv_member'");
    target.rv_member = finder.castView(view, R.id.rv_member, "field 'rv_member'");
    view = finder.findRequiredView(source, R.id.et_search_member, "field 'et_search_member'");
    target.et_search_member = finder.castView(view, R.id.et_search_member, "field 'et_search_member'");
    view = finder.findRequiredView(source, R.id.tv_no_user, "field 'tv_no_user'");
    target.tv_no_user = finder.castView(view, R.id.tv_no_user, "field 'tv_no_user'");
    view = finder.findRequiredView(source, R.id.tv_add_sure, "field 'tv_add_sure' and method 'onClick'");
    target.tv_add_sure = finder.castView(view, R.id.tv_add_sure, "field 'tv_add_sure'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_count, "field 'tv_add_count'");
    target.tv_add_count = finder.castView(view, R.id.tv_add_count, "field 'tv_add_count'");
  }

  @Override public void unbind(T target) {
    target.rv_member = null;
    target.et_search_member = null;
    target.tv_no_user = null;
    target.tv_add_sure = null;
    target.tv_add_count = null;
  }
}
