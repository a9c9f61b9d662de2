/*
 * Binds the seven views of one member row in the adapter's user view holder to their layout ids,
 * and clears them again. bind looks up each id in the source view and casts it to the field's
 * type. The quoted field name is passed along for the error raised when a view is missing or of
 * another type. unbind sets the same fields back to null.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;

public class AdapterAddLiveSeachMemberForRecyclerView$ViewHolderUser$$ViewBinder<T extends AdapterAddLiveSeachMemberForRecyclerView.ViewHolderUser> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each id is required, so a layout lacking any of them fails
    // on the first bind.
    View view;
    view = finder.findRequiredView(source, R.id.ll_select_user, "field 'll_select_user'");
    target.ll_select_user = (LinearLayout) finder.castView(view, R.id.ll_select_user, "field 'll_select_user'");
    view = finder.findRequiredView(source, R.id.iv_company_userhead, "field 'iv_company_userhead'");
    target.iv_company_userhead = (CircleImageView) finder.castView(view, R.id.iv_company_userhead, "field 'iv_company_userhead'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_true_name, "field 'tv_true_name'");
    target.tv_true_name = (TextView) finder.castView(view, R.id.tv_true_name, "field 'tv_true_name'");
    view = finder.findRequiredView(source, R.id.tv_company_job_name, "field 'tv_company_job_name'");
    target.tv_company_job_name = (TextView) finder.castView(view, R.id.tv_company_job_name, "field 'tv_company_job_name'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    // v_divider is declared as a plain View, so no cast is needed.
    target.v_divider = view;
    view = finder.findRequiredView(source, R.id.cb_isselect, "field 'cb_isselect'");
    target.cb_isselect = (CheckBox) finder.castView(view, R.id.cb_isselect, "field 'cb_isselect'");
  }

  @Override
  public void unbind(T target) {
    target.ll_select_user = null;
    target.iv_company_userhead = null;
    target.tv_user_name = null;
    target.tv_true_name = null;
    target.tv_company_job_name = null;
    target.v_divider = null;
    target.cb_isselect = null;
  }
}
