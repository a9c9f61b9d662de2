/*
 * Connects the activity's view fields to views in its inflated layout, routes clicks on the apply
 * and back views to the activity's onClick, and clears those fields again in unbind. bind looks up
 * each id with findRequiredView, which throws with the supplied description if the layout lacks
 * that view. It then casts the view to the field's declared type through castView. unbind is meant
 * to run after bind, once the views are no longer needed, so the activity stops holding references
 * to them.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class CourseApplicationActivity$$ViewBinder<T extends CourseApplicationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. The tv_apply listener is attached right
   * after its cast, while view still refers to that view. The description strings name the field,
   * and for tv_apply the click method as well, so a missing-view error says which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_course, "field 'iv_course'");
    target.iv_course = finder.castView(view, R.id.iv_course, "field 'iv_course'");
    view = finder.findRequiredView(source, R.id.tv_count_watch, "field 'tv_count_watch'");
    target.tv_count_watch = finder.castView(view, R.id.tv_count_watch, "field 'tv_count_watch'");
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tv_course_name'");
    target.tv_course_name = finder.castView(view, R.id.tv_course_name, "field 'tv_course_name'");
    view = finder.findRequiredView(source, R.id.tv_course_teacher, "field 'tv_course_teacher'");
    target.tv_course_teacher = finder.castView(view, R.id.tv_course_teacher, "field 'tv_course_teacher'");
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'tv_apply' and method 'onClick'");
    target.tv_apply = finder.castView(view, R.id.tv_apply, "field 'tv_apply'");
    // A DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap on tv_apply reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The field typed ScrollView in the activity gets this view, so the layout view with this id
    // must be a ScrollView or castView fails.
    view = finder.findRequiredView(source, R.id.ll_main_title, "field 'll_main_title'");
    target.ll_main_title = finder.castView(view, R.id.ll_main_title, "field 'll_main_title'");
    view = finder.findRequiredView(source, R.id.img_application_introduce_teacher, "field 'img_application_introduce_teacher'");
    target.img_application_introduce_teacher = finder.castView(view, R.id.img_application_introduce_teacher, "field 'img_application_introduce_teacher'");
    view = finder.findRequiredView(source, R.id.tv_application_introduce_teacher_name, "field 'tv_application_introduce_teacher_name'");
    target.tv_application_introduce_teacher_name = finder.castView(view, R.id.tv_application_introduce_teacher_name, "field 'tv_application_introduce_teacher_name'");
    view = finder.findRequiredView(source, R.id.ll_teacher_introduce, "field 'll_teacher_introduce'");
    target.ll_teacher_introduce = finder.castView(view, R.id.ll_teacher_introduce, "field 'll_teacher_introduce'");
    view = finder.findRequiredView(source, R.id.tv_application_introduce_teacher_introduce, "field 'tv_application_introduce_teacher_introduce'");
    target.tv_application_introduce_teacher_introduce = finder.castView(view, R.id.tv_application_introduce_teacher_introduce, "field 'tv_application_introduce_teacher_introduce'");
    view = finder.findRequiredView(source, R.id.ll_application_introduce, "field 'll_application_introduce'");
    target.ll_application_introduce = finder.castView(view, R.id.ll_application_introduce, "field 'll_application_introduce'");
    view = finder.findRequiredView(source, R.id.tv_application_introduce_content, "field 'tv_application_introduce_content'");
    target.tv_application_introduce_content = finder.castView(view, R.id.tv_application_introduce_content, "field 'tv_application_introduce_content'");
    view = finder.findRequiredView(source, R.id.ll_application_main, "field 'll_application_main'");
    target.ll_application_main = finder.castView(view, R.id.ll_application_main, "field 'll_application_main'");
    view = finder.findRequiredView(source, R.id.tv_application_main, "field 'tv_application_main'");
    target.tv_application_main = finder.castView(view, R.id.tv_application_main, "field 'tv_application_main'");
    view = finder.findRequiredView(source, R.id.ll_study_points, "field 'll_study_points'");
    target.ll_study_points = finder.castView(view, R.id.ll_study_points, "field 'll_study_points'");
    view = finder.findRequiredView(source, R.id.tv_study_points, "field 'tv_study_points'");
    target.tv_study_points = finder.castView(view, R.id.tv_study_points, "field 'tv_study_points'");
    // iv_back has no field in the activity, only the click binding, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field set in bind, one assignment per field. Listeners set on the views are left
   * in place. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_course = null;
    target.tv_count_watch = null;
    target.tv_course_name = null;
    target.tv_course_teacher = null;
    target.tv_apply = null;
    target.ll_main_title = null;
    target.img_application_introduce_teacher = null;
    target.tv_application_introduce_teacher_name = null;
    target.ll_teacher_introduce = null;
    target.tv_application_introduce_teacher_introduce = null;
    target.ll_application_introduce = null;
    target.tv_application_introduce_content = null;
    target.ll_application_main = null;
    target.tv_application_main = null;
    target.ll_study_points = null;
    target.tv_study_points = null;
  }
}
