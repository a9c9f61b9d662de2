/*
 * Binds nine view fields of a FragmentPersonalRanking to the views with matching resource ids, and
 * clears them again on unbind. bind looks up each view with findRequiredView, which fails when the
 * id is absent from the layout, then castView assigns it to the field's declared type; the quoted
 * description names the field in any failure message. unbind sets every field back to null, so
 * code that runs after it sees null views.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class FragmentPersonalRanking$$ViewBinder<T extends com.hq88.EnterpriseUniversity.fragment.FragmentPersonalRanking> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches in, and target is the fragment whose package-visible
   * fields receive the views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.iv_involved_list, "field 'iv_involved_list'");
    target.iv_involved_list = finder.castView(view, R.id.iv_involved_list, "field 'iv_involved_list'");
    view = finder.findRequiredView(source, R.id.show_user_view, "field 'show_user_view'");
    target.show_user_view = finder.castView(view, R.id.show_user_view, "field 'show_user_view'");
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'user_head_image'");
    target.user_head_image = finder.castView(view, R.id.user_head_image, "field 'user_head_image'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tv_integral'");
    target.tv_integral = finder.castView(view, R.id.tv_integral, "field 'tv_integral'");
    view = finder.findRequiredView(source, R.id.tv_ranking, "field 'tv_ranking'");
    target.tv_ranking = finder.castView(view, R.id.tv_ranking, "field 'tv_ranking'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  /**
   * Clears the same nine fields that bind set, so the fragment keeps no reference to a view
   * hierarchy that is gone.
   */
  @Override public void unbind(T target) {
    target.rl_blank = null;
    target.iv_involved_list = null;
    target.show_user_view = null;
    target.user_head_image = null;
    target.tv_user_name = null;
    target.iv_sex = null;
    target.tv_integral = null;
    target.tv_ranking = null;
    target.tv_name = null;
  }
}
