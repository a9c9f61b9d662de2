/*
 * Binds WebViewActivity's title and share views and routes clicks on the share and close views to
 * target.onClick. bind must run before those fields are used; unbind clears both fields but leaves
 * the listeners attached.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tv_fun is both stored as a field and given a click listener, so the description mentions
    // both uses.
    view = finder.findRequiredView(source, R.id.tv_fun, "field 'tvFun' and method 'onClick'");
    target.tvFun = finder.castView(view, R.id.tv_fun, "field 'tvFun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The close view has no field, so only the two text views are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvFun = null;
  }
}
