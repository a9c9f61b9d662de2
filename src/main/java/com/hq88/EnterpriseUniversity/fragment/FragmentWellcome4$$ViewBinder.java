/*
 * Wires a click on the w2_rl view to FragmentWellcome4.onClick through a
 * DebouncingOnClickListener, which ignores repeated clicks in quick succession; no fields are
 * bound, so unbind has nothing to clear.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class FragmentWellcome4$$ViewBinder<T extends com.hq88.EnterpriseUniversity.fragment.FragmentWellcome4> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no w2_rl view.
    view = finder.findRequiredView(source, R.id.w2_rl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
