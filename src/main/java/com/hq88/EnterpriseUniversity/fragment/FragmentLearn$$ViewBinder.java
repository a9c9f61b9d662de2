/*
 * Connects FragmentLearn's layout to the fragment through ButterKnife. bind looks up three views
 * in the source by resource id and casts them into the fragment's fields. It then puts a
 * debouncing click listener on nine other views, all of which call the fragment's single onClick,
 * and that method tells them apart by view id. unbind clears only the three fields; the listeners
 * stay on their views. The fields stay null until bind has run.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class FragmentLearn$$ViewBinder<T extends FragmentLearn> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once if the id is absent from the source, and the quoted description
   * names the field or method in the error, so a layout missing any of these twelve ids breaks at
   * bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_GridView_course, "field 'lv_GridView_course'");
    // castView turns the found View into the field's declared type, here the NestedGridView, so a
    // layout element of another type also fails here.
    target.lv_GridView_course = finder.castView(view, R.id.lv_GridView_course, "field 'lv_GridView_course'");
    view = finder.findRequiredView(source, R.id.vf_notice, "field 'vf_notice'");
    target.vf_notice = finder.castView(view, R.id.vf_notice, "field 'vf_notice'");
    view = finder.findRequiredView(source, R.id.myScrollView, "field 'myScrollView'");
    target.myScrollView = finder.castView(view, R.id.myScrollView, "field 'myScrollView'");
    view = finder.findRequiredView(source, R.id.post_course, "method 'onClick'");
    // The debouncing listener drops a click that arrives before the previous one has been
    // re-enabled on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.recommended_course, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.application_course, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.business_courses, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.learning_sign, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.training_plan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.certificate_course, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_ranking, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the three fields are nulled; the nine click listeners keep their reference to the target.
   */
  @Override public void unbind(T target) {
    target.lv_GridView_course = null;
    target.vf_notice = null;
    target.myScrollView = null;
  }
}
