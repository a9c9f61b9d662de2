/*
 * ButterKnife binder that fills an InvestigationActivity's text view and list view from the
 * inflated layout in bind, and clears both references in unbind.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class InvestigationActivity$$ViewBinder<T extends InvestigationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as required, then cast to the field's declared type before it is
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.list_result, "field 'list_result'");
    target.list_result = finder.castView(view, R.id.list_result, "field 'list_result'");
  }

  @Override public void unbind(T target) {
    target.tv_content = null;
    target.list_result = null;
  }
}
