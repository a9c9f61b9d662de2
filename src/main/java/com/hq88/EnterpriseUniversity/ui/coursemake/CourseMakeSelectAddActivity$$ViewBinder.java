/*
 * Finds the four option views in the layout and routes their clicks to the target's onClick, which
 * tells them apart by view id. findRequiredView fails at bind time if any id is missing from the
 * layout.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

/**
 * Routes the four choices of CourseMakeSelectAddActivity to onClick; no fields are bound.
 */
public class CourseMakeSelectAddActivity$$ViewBinder<T extends CourseMakeSelectAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_select_video, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that follow one another too closely, so a double tap
    // opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_record_video, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_record_audio, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pic_sound, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nothing to clear, since bind assigned no fields.
   */
  @Override public void unbind(T target) {
  }
}
