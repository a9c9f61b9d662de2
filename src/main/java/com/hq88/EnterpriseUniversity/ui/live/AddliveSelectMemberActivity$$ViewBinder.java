/*
 * Binds AddliveSelectMemberActivity's views: each required view is looked up in source through the
 * finder, cast and stored in the matching target field, and taps on the confirm text and the
 * search icon are forwarded to target.onClick through debounced listeners. bind must run before
 * the activity touches these fields, and unbind releases them.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.view.View;

import com.hq88.EnterpriseUniversity.R;

public class AddliveSelectMemberActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.live.AddliveSelectMemberActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.rv_company_address_top = finder.castView((android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_company_address_top, "field 'rv_company_address_top'"), R.id.rv_company_address_top, "field 'rv_company_address_top'");
    target.rv_company_address_book = finder.castView((android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_company_address_book, "field 'rv_company_address_book'"), R.id.rv_company_address_book, "field 'rv_company_address_book'");
    target.iv_back = finder.castView((android.widget.ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
    target.tv_no_user = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.tv_no_user, "field 'tv_no_user'"), R.id.tv_no_user, "field 'tv_no_user'");
    // One lookup serves both the field and the listener, so the description names both and a
    // missing view reports both uses.
    view = finder.findRequiredView(source, R.id.tv_add_sure, "field 'tv_add_sure' and method 'onClick'");
    target.tv_add_sure = finder.castView(view, R.id.tv_add_sure, "field 'tv_add_sure'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    target.tv_add_count = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.tv_add_count, "field 'tv_add_count'"), R.id.tv_add_count, "field 'tv_add_count'");
    // The search icon only gets a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_search_member, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the six stored fields are nulled here; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.rv_company_address_top = null;
    target.rv_company_address_book = null;
    target.iv_back = null;
    target.tv_no_user = null;
    target.tv_add_sure = null;
    target.tv_add_count = null;
  }
}
