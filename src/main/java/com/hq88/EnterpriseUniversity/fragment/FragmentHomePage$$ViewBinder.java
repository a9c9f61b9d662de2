/*
 * Binds the home-page fragment's annotated fields to views found in source and wires six clickable
 * views to the fragment's single onClick; unbind clears the fields again. Each lookup is required,
 * so a layout missing any listed id fails the bind with a message naming the field or method.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class FragmentHomePage$$ViewBinder<T extends FragmentHomePage> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView and castView pair looks the id up and casts the result to the field's
   * declared type. The description string appears only in the failure message, so it must name the
   * field for an error to be readable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_learn, "field 'll_learn'");
    target.ll_learn = finder.castView(view, R.id.ll_learn, "field 'll_learn'");
    view = finder.findRequiredView(source, R.id.iv_mail, "field 'ivMail'");
    target.ivMail = finder.castView(view, R.id.iv_mail, "field 'ivMail'");
    view = finder.findRequiredView(source, R.id.iv_seach, "field 'ivSeach'");
    target.ivSeach = finder.castView(view, R.id.iv_seach, "field 'ivSeach'");
    view = finder.findRequiredView(source, R.id.v_title_bg, "field 'vTitleBg'");
    // vTitleBg and vLine are declared as plain View, so the found view is assigned without a cast.
    target.vTitleBg = view;
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.rl_main_title, "field 'rlMainTitle'");
    target.rlMainTitle = finder.castView(view, R.id.rl_main_title, "field 'rlMainTitle'");
    view = finder.findRequiredView(source, R.id.ll_black_title, "field 'll_black_title'");
    target.ll_black_title = finder.castView(view, R.id.ll_black_title, "field 'll_black_title'");
    view = finder.findRequiredView(source, R.id.ll_wihte_title, "field 'll_wihte_title'");
    target.ll_wihte_title = finder.castView(view, R.id.ll_wihte_title, "field 'll_wihte_title'");
    view = finder.findRequiredView(source, R.id.tv_no_read_count, "field 'tv_no_read_count'");
    target.tv_no_read_count = finder.castView(view, R.id.tv_no_read_count, "field 'tv_no_read_count'");
    view = finder.findRequiredView(source, R.id.tv_no_read_count_black, "field 'tv_no_read_count_black'");
    target.tv_no_read_count_black = finder.castView(view, R.id.tv_no_read_count_black, "field 'tv_no_read_count_black'");
    // All six click targets share the fragment's onClick, which switches on the view id.
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not open
    // a screen twice.
    view = finder.findRequiredView(source, R.id.rl_mail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mail_black, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_seach_black, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_seach, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_img, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_img_black, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the ten fields are nulled here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.ll_learn = null;
    target.ivMail = null;
    target.ivSeach = null;
    target.vTitleBg = null;
    target.vLine = null;
    target.rlMainTitle = null;
    target.ll_black_title = null;
    target.ll_wihte_title = null;
    target.tv_no_read_count = null;
    target.tv_no_read_count_black = null;
  }
}
