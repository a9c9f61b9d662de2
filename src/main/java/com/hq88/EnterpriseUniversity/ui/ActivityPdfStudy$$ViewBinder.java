/*
 * Binds the title TextView and the root FrameLayout of the PDF screen to their ids on bind, and
 * nulls both fields on unbind.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class ActivityPdfStudy$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.ActivityPdfStudy> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required; if either id is absent from the source, ButterKnife raises an error
   * before the activity can use the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ff_root, "field 'ff_root'");
    target.ff_root = (FrameLayout) finder.castView(view, R.id.ff_root, "field 'ff_root'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.ff_root = null;
  }
}
