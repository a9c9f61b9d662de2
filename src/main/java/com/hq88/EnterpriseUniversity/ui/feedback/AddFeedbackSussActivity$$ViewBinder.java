/*
 * Connects the two clickable views of AddFeedbackSussActivity to its onClick handler. bind looks
 * up btn_tolist and iv_back in the source and gives each a DebouncingOnClickListener that forwards
 * the click to target.onClick. unbind is empty because bind stores no views in fields.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class AddFeedbackSussActivity$$ViewBinder<T extends AddFeedbackSussActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names what needed the view, for the error raised when the layout
    // lacks it.
    view = finder.findRequiredView(source, R.id.btn_tolist, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
