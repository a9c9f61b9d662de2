/*
 * Connects the statement activity's layout to its fields and its click handler. bind looks up each
 * view id in the source, casts it to the field's declared type and stores it on the target. For
 * eight ids it also attaches a listener that forwards to target.onClick. Two of those eight,
 * tv_last7day and tv_last30day, are also stored as fields; the other six are containers that only
 * receive a listener. bind must run before the activity touches any bound field, and unbind resets
 * the 27 fields to null.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

/**
 * The type parameter lets the binder write straight to the package-visible fields of
 * StatementListActivity or of any subclass of it.
 */
public class StatementListActivity$$ViewBinder<T extends StatementListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each lookup overwrites it, so a listener has to be
    // attached right after its own lookup, before view is reassigned.
    View view;
    // findRequiredView throws with the quoted description when the id is absent from source. A
    // layout missing any of these ids therefore stops binding at that point, and every later field
    // stays unset.
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    // castView converts the found view to the field's type, so a layout whose ll_title is not a
    // LinearLayout fails here rather than at first use.
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.tv_last7day, "field 'tvLast7day' and method 'onClick'");
    target.tvLast7day = finder.castView(view, R.id.tv_last7day, "field 'tvLast7day'");
    // The listener captures target rather than the view, so every click reaches the one onClick
    // method, which tells the sources apart by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_last30day, "field 'tvLast30day' and method 'onClick'");
    target.tvLast30day = finder.castView(view, R.id.tv_last30day, "field 'tvLast30day'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_login_data, "field 'tvLoginData'");
    target.tvLoginData = finder.castView(view, R.id.tv_login_data, "field 'tvLoginData'");
    view = finder.findRequiredView(source, R.id.tv_android_login, "field 'tvAndroidLogin'");
    target.tvAndroidLogin = finder.castView(view, R.id.tv_android_login, "field 'tvAndroidLogin'");
    view = finder.findRequiredView(source, R.id.tv_ios_login, "field 'tvIosLogin'");
    target.tvIosLogin = finder.castView(view, R.id.tv_ios_login, "field 'tvIosLogin'");
    view = finder.findRequiredView(source, R.id.tv_pc_login, "field 'tvPcLogin'");
    target.tvPcLogin = finder.castView(view, R.id.tv_pc_login, "field 'tvPcLogin'");
    view = finder.findRequiredView(source, R.id.tv_study_title, "field 'tvStudyTitle'");
    target.tvStudyTitle = finder.castView(view, R.id.tv_study_title, "field 'tvStudyTitle'");
    view = finder.findRequiredView(source, R.id.tv_study_data, "field 'tvStudyData'");
    target.tvStudyData = finder.castView(view, R.id.tv_study_data, "field 'tvStudyData'");
    view = finder.findRequiredView(source, R.id.tv_study_count, "field 'tvStudyCount'");
    target.tvStudyCount = finder.castView(view, R.id.tv_study_count, "field 'tvStudyCount'");
    view = finder.findRequiredView(source, R.id.tv_study_totle_time, "field 'tvStudyTotleTime'");
    target.tvStudyTotleTime = finder.castView(view, R.id.tv_study_totle_time, "field 'tvStudyTotleTime'");
    view = finder.findRequiredView(source, R.id.tv_exam_title, "field 'tvExamTitle'");
    target.tvExamTitle = finder.castView(view, R.id.tv_exam_title, "field 'tvExamTitle'");
    view = finder.findRequiredView(source, R.id.tv_exam_data, "field 'tvExamData'");
    target.tvExamData = finder.castView(view, R.id.tv_exam_data, "field 'tvExamData'");
    view = finder.findRequiredView(source, R.id.tv_exam_count, "field 'tvExamCount'");
    target.tvExamCount = finder.castView(view, R.id.tv_exam_count, "field 'tvExamCount'");
    view = finder.findRequiredView(source, R.id.tv_suss_count, "field 'tvSussCount'");
    target.tvSussCount = finder.castView(view, R.id.tv_suss_count, "field 'tvSussCount'");
    view = finder.findRequiredView(source, R.id.year_tv, "field 'year_tv'");
    target.year_tv = finder.castView(view, R.id.year_tv, "field 'year_tv'");
    view = finder.findRequiredView(source, R.id.month_tv, "field 'month_tv'");
    target.month_tv = finder.castView(view, R.id.month_tv, "field 'month_tv'");
    view = finder.findRequiredView(source, R.id.month_study_time_tv, "field 'month_study_time_tv'");
    target.month_study_time_tv = finder.castView(view, R.id.month_study_time_tv, "field 'month_study_time_tv'");
    view = finder.findRequiredView(source, R.id.study_course_tv, "field 'study_course_tv'");
    target.study_course_tv = finder.castView(view, R.id.study_course_tv, "field 'study_course_tv'");
    view = finder.findRequiredView(source, R.id.study_credit_tv, "field 'study_credit_tv'");
    target.study_credit_tv = finder.castView(view, R.id.study_credit_tv, "field 'study_credit_tv'");
    view = finder.findRequiredView(source, R.id.tv_credit_data, "field 'tv_credit_data'");
    target.tv_credit_data = finder.castView(view, R.id.tv_credit_data, "field 'tv_credit_data'");
    view = finder.findRequiredView(source, R.id.tv_course_count, "field 'tv_course_count'");
    target.tv_course_count = finder.castView(view, R.id.tv_course_count, "field 'tv_course_count'");
    view = finder.findRequiredView(source, R.id.tv_cumulative_credits, "field 'tv_cumulative_credits'");
    target.tv_cumulative_credits = finder.castView(view, R.id.tv_cumulative_credits, "field 'tv_cumulative_credits'");
    view = finder.findRequiredView(source, R.id.tv_integral_data, "field 'tv_integral_data'");
    target.tv_integral_data = finder.castView(view, R.id.tv_integral_data, "field 'tv_integral_data'");
    view = finder.findRequiredView(source, R.id.tv_integral_count, "field 'tv_integral_count'");
    target.tv_integral_count = finder.castView(view, R.id.tv_integral_count, "field 'tv_integral_count'");
    view = finder.findRequiredView(source, R.id.tv_cumulative_points, "field 'tv_cumulative_points'");
    target.tv_cumulative_points = finder.castView(view, R.id.tv_cumulative_points, "field 'tv_cumulative_points'");
    // From here on the ids are looked up only to attach a listener. Their description names just
    // the method, since no field receives these views.
    view = finder.findRequiredView(source, R.id.ll_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_study, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_exam, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // data_select_ll opens the year-month picker in onClick. Like the other containers, it must
    // exist in the layout or binding fails.
    view = finder.findRequiredView(source, R.id.data_select_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_credit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_integral, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the same 27 fields that bind set, in the same order. Only fields are cleared; the eight
   * click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.llTitle = null;
    target.tvLast7day = null;
    target.tvLast30day = null;
    target.tvTitle = null;
    target.tvLoginData = null;
    target.tvAndroidLogin = null;
    target.tvIosLogin = null;
    target.tvPcLogin = null;
    target.tvStudyTitle = null;
    target.tvStudyData = null;
    target.tvStudyCount = null;
    target.tvStudyTotleTime = null;
    target.tvExamTitle = null;
    target.tvExamData = null;
    target.tvExamCount = null;
    target.tvSussCount = null;
    target.year_tv = null;
    target.month_tv = null;
    target.month_study_time_tv = null;
    target.study_course_tv = null;
    target.study_credit_tv = null;
    target.tv_credit_data = null;
    target.tv_course_count = null;
    target.tv_cumulative_credits = null;
    target.tv_integral_data = null;
    target.tv_integral_count = null;
    target.tv_cumulative_points = null;
  }
}
