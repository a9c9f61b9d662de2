/*
 * Wires the settings screen's views to a SettingActivity. bind looks up two text views and stores
 * them in the activity's fields, then attaches a click listener to each of eight rows. Every
 * listener forwards to the activity's single onClick, which tells the rows apart by view id.
 * unbind is meant to run after bind and clears only the two stored fields.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is absent
    // from the layout, so every id used here must exist in the view tree being bound.
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tv_version_name'");
    target.tv_version_name = finder.castView(view, R.id.tv_version_name, "field 'tv_version_name'");
    view = finder.findRequiredView(source, R.id.bind_phone_number_tv, "field 'mPhoneNumberTv'");
    target.mPhoneNumberTv = finder.castView(view, R.id.bind_phone_number_tv, "field 'mPhoneNumberTv'");
    view = finder.findRequiredView(source, R.id.rl_cache, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one dialog or
    // screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_exit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_change_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_password_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bind_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listeners set in bind are not removed here; only the two view references are
    // dropped from the activity.
    target.tv_version_name = null;
    target.mPhoneNumberTv = null;
  }
}
