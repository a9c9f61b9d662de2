/*
 * Looks up the four views of a department row by resource id and stores them on the holder's
 * fields; unbind clears the same fields again.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.hq88.EnterpriseUniversity.R;

public class AdapterAddLiveSelectForRecyclerView$ViewHolderDepart$$ViewBinder<T extends AdapterAddLiveSelectForRecyclerView.ViewHolderDepart> implements ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the row layout, and the quoted field name
   * only labels that error, so the layout must contain all four ids.
   */
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_company_depart_name, "field 'tv_company_depart_name'");
    target.tv_company_depart_name = finder.castView(view, R.id.tv_company_depart_name, "field 'tv_company_depart_name'");
    view = finder.findRequiredView(source, R.id.tv_company_depart_num, "field 'tv_company_depart_num'");
    target.tv_company_depart_num = finder.castView(view, R.id.tv_company_depart_num, "field 'tv_company_depart_num'");
    view = finder.findRequiredView(source, R.id.cb_isselect, "field 'cb_isselect'");
    target.cb_isselect = finder.castView(view, R.id.cb_isselect, "field 'cb_isselect'");
    view = finder.findRequiredView(source, R.id.ll_select_depart, "field 'll_select_depart'");
    target.ll_select_depart = finder.castView(view, R.id.ll_select_depart, "field 'll_select_depart'");
  }

  /**
   * Nulling the fields lets the holder drop its view references once the row is released.
   */
  @Override public void unbind(T target) {
    target.tv_company_depart_name = null;
    target.tv_company_depart_num = null;
    target.cb_isselect = null;
    target.ll_select_depart = null;
  }
}
