/*
 * Looks up the seven views of a user row by resource id and puts each on the matching holder
 * field; unbind sets those fields back to null.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.hq88.EnterpriseUniversity.R;

public class AdapterAddLiveSelectForRecyclerView$ViewHolderUser$$ViewBinder<T extends AdapterAddLiveSelectForRecyclerView.ViewHolderUser> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    // Each lookup fails at once if the layout lacks the id, so a renamed id in
    // item_addlive_select_user shows up on the first bind rather than as a later null.
    view = finder.findRequiredView(source, R.id.ll_select_user, "field 'll_select_user'");
    target.ll_select_user = finder.castView(view, R.id.ll_select_user, "field 'll_select_user'");
    view = finder.findRequiredView(source, R.id.iv_company_userhead, "field 'iv_company_userhead'");
    target.iv_company_userhead = finder.castView(view, R.id.iv_company_userhead, "field 'iv_company_userhead'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_true_name, "field 'tv_true_name'");
    target.tv_true_name = finder.castView(view, R.id.tv_true_name, "field 'tv_true_name'");
    view = finder.findRequiredView(source, R.id.tv_company_job_name, "field 'tv_company_job_name'");
    target.tv_company_job_name = finder.castView(view, R.id.tv_company_job_name, "field 'tv_company_job_name'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    // v_divider is declared as a plain View, so it is assigned without a castView step.
    target.v_divider = view;
    view = finder.findRequiredView(source, R.id.cb_isselect, "field 'cb_isselect'");
    target.cb_isselect = finder.castView(view, R.id.cb_isselect, "field 'cb_isselect'");
  }

  /**
   * Clearing all seven references mirrors bind; a field added to the holder needs a line in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.ll_select_user = null;
    target.iv_company_userhead = null;
    target.tv_user_name = null;
    target.tv_true_name = null;
    target.tv_company_job_name = null;
    target.v_divider = null;
    target.cb_isselect = null;
  }
}
