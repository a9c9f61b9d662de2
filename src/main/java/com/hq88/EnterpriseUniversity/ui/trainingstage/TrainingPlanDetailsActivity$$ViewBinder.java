/*
 * Copies six views from the inflated layout into the activity's annotated fields by resource id,
 * and clears those fields again on unbind. bind looks up each id with findRequiredView, so a
 * missing view fails with an error naming the field. castView then converts each view to the
 * field's declared type. unbind must follow bind.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class TrainingPlanDetailsActivity$$ViewBinder<T extends TrainingPlanDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string argument names the target field only for error messages. The same local view
   * variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_image, "field 'mTopImage'");
    target.mTopImage = finder.castView(view, R.id.course_image, "field 'mTopImage'");
    view = finder.findRequiredView(source, R.id.course_title, "field 'course_title'");
    target.course_title = finder.castView(view, R.id.course_title, "field 'course_title'");
    view = finder.findRequiredView(source, R.id.course_teacher, "field 'course_teacher'");
    target.course_teacher = finder.castView(view, R.id.course_teacher, "field 'course_teacher'");
    view = finder.findRequiredView(source, R.id.watch_num, "field 'watch_num'");
    target.watch_num = finder.castView(view, R.id.watch_num, "field 'watch_num'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.course_tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.course_tabs, "field 'mPagerSlidingTabStrip'");
  }

  /**
   * Sets every bound field to null so the target no longer holds views after teardown.
   */
  @Override public void unbind(T target) {
    target.mTopImage = null;
    target.course_title = null;
    target.course_teacher = null;
    target.watch_num = null;
    target.head_view = null;
    target.mPagerSlidingTabStrip = null;
  }
}
