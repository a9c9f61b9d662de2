/*
 * Connects the address-book fragment's fields to views in its layout, and routes clicks on the
 * search box to the fragment's onClick method. bind looks up each required view by resource id in
 * source, casts it to the field's type and stores it on target. unbind clears the same five fields
 * so the fragment no longer holds those views.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;

public class FragmentAddress$$ViewBinder<T extends FragmentAddress> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_company_address_book, "field 'rv_company_address_book'");
        target.rv_company_address_book = finder.castView(view, R.id.rv_company_address_book, "field 'rv_company_address_book'");
        view = finder.findRequiredView(source, R.id.ll_main_title, "field 'll_main_title'");
        target.ll_main_title = finder.castView(view, R.id.ll_main_title, "field 'll_main_title'");
        view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tv_company_name'");
        target.tv_company_name = finder.castView(view, R.id.tv_company_name, "field 'tv_company_name'");
        view = finder.findRequiredView(source, R.id.iv_company_logo, "field 'iv_company_logo'");
        target.iv_company_logo = finder.castView(view, R.id.iv_company_logo, "field 'iv_company_logo'");
        // The search box is both a field and a click target. The view found here also gets a
        // debouncing listener that forwards to target.onClick, and the description string names
        // both uses for the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.et_search_member, "field 'et_search_member' and method 'onClick'");
        target.et_search_member = finder.castView(view, R.id.et_search_member, "field 'et_search_member'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override public void unbind(T target) {
        target.rv_company_address_book = null;
        target.ll_main_title = null;
        target.tv_company_name = null;
        target.iv_company_logo = null;
        target.et_search_member = null;
    }
}
