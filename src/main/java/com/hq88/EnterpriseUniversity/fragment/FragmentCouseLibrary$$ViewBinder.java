/*
 * Wires the views of FragmentCouseLibrary to its fields and its click handler. bind looks up each
 * required view by id in source through the Finder, casts it into the matching field of target,
 * and attaches debounced listeners that all forward to target.onViewClicked. unbind nulls the same
 * seven fields, so the fragment no longer points at views from a layout that is gone.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class FragmentCouseLibrary$$ViewBinder<T extends FragmentCouseLibrary> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and is used in the error raised when the id is absent
    // from the layout, so every view looked up here must exist.
    view = finder.findRequiredView(source, R.id.search_learn, "field 'search_learn'");
    target.search_learn = (ImageView) finder.castView(view, R.id.search_learn, "field 'search_learn'");
    view = finder.findRequiredView(source, R.id.list_course, "field 'list_course'");
    target.list_course = (ListView) finder.castView(view, R.id.list_course, "field 'list_course'");
    view = finder.findRequiredView(source, R.id.lv_course, "field 'lv_course'");
    target.lv_course = (ListView) finder.castView(view, R.id.lv_course, "field 'lv_course'");
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = (RelativeLayout) finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.ll_main_title, "field 'll_main_title'");
    target.ll_main_title = (LinearLayout) finder.castView(view, R.id.ll_main_title, "field 'll_main_title'");
    // filter_btn is both stored as mFilterTv and given a click listener, which is why its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.filter_btn, "field 'mFilterTv' and method 'onViewClicked'");
    target.mFilterTv = (TextView) finder.castView(view, R.id.filter_btn, "field 'mFilterTv'");
    // Taps on this view are debounced before they reach onViewClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_rl, "field 'filterRl'");
    target.filterRl = (RelativeLayout) finder.castView(view, R.id.filter_rl, "field 'filterRl'");
    // The four filter shortcut views are not kept in fields. Only their clicks are bound, all to
    // the same onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.filter_all_tv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_new_tv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_hot_tv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_praise_tv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  /**
   * Only the field references are dropped here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.search_learn = null;
    target.list_course = null;
    target.lv_course = null;
    target.rl_blank = null;
    target.ll_main_title = null;
    target.mFilterTv = null;
    target.filterRl = null;
  }
}
