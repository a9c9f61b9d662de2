/*
 * Connects AboutActivity's views for ButterKnife. bind finds the version label and the agreement
 * and policy rows in the given source, and sends clicks on either row to the activity's onClick
 * through a debouncing listener. unbind clears the version field so the activity stops holding
 * that view.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_version = finder.castView((View) finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'"), R.id.tv_version, "field 'tv_version'");
        // The description string names the target method and is used in ButterKnife's message when
        // the row is missing from the source.
        View view3 = (View) finder.findRequiredView(source, R.id.protocol_ll, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view4 = (View) finder.findRequiredView(source, R.id.policy_ll, "method 'onClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the two click listeners stay attached to their views.
        target.tv_version = null;
    }
}
