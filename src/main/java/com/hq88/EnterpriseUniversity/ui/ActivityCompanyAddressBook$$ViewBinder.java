/*
 * Connects the five view fields of the company address book screen to views in its layout: bind
 * looks up each id in the source and casts the view to the field's type, and unbind sets the same
 * fields back to null. The quoted field name passed with each id is the text ButterKnife puts in
 * the error it raises when a required view is missing or has the wrong type.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class ActivityCompanyAddressBook$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.ActivityCompanyAddressBook> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in the order they appear in the layout lookups; a missing view stops
   * binding at that point, and the remaining fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_company_address_top, "field 'rv_company_address_top'");
    target.rv_company_address_top = (RecyclerView) finder.castView(view, R.id.rv_company_address_top, "field 'rv_company_address_top'");
    view = finder.findRequiredView(source, R.id.rv_company_address_book, "field 'rv_company_address_book'");
    target.rv_company_address_book = (RecyclerView) finder.castView(view, R.id.rv_company_address_book, "field 'rv_company_address_book'");
    view = finder.findRequiredView(source, R.id.bt_company_back, "field 'bt_company_back'");
    target.bt_company_back = (TextView) finder.castView(view, R.id.bt_company_back, "field 'bt_company_back'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_no_user, "field 'tv_no_user'");
    target.tv_no_user = (TextView) finder.castView(view, R.id.tv_no_user, "field 'tv_no_user'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rv_company_address_top = null;
    target.rv_company_address_book = null;
    target.bt_company_back = null;
    target.iv_back = null;
    target.tv_no_user = null;
  }
}
