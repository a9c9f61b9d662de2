/*
 * Binds the five TextViews of LiveDetailInfoFragment's layout to its fields and clears them again.
 * bind looks each view up by id in the given source through the finder, which fails with the
 * quoted field text if the id is absent, then casts it to TextView. unbind nulls the same five
 * fields, so the fragment holds no views once its view is gone.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class LiveDetailInfoFragment$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.live.LiveDetailInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the target field and is used only in the error text when the view
    // is missing or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.tv_live_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = (TextView) finder.castView(view, R.id.tv_live_title, "field 'tvVideoTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (TextView) finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = (View) finder.findRequiredView(source, R.id.tv_live_teacher, "field 'tv_live_teacher'");
    target.tv_live_teacher = (TextView) finder.castView(view, R.id.tv_live_teacher, "field 'tv_live_teacher'");
    view = (View) finder.findRequiredView(source, R.id.tv_live_time, "field 'tv_live_time'");
    target.tv_live_time = (TextView) finder.castView(view, R.id.tv_live_time, "field 'tv_live_time'");
    view = (View) finder.findRequiredView(source, R.id.tv_live_counte, "field 'tv_live_counte'");
    target.tv_live_counte = (TextView) finder.castView(view, R.id.tv_live_counte, "field 'tv_live_counte'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the set that bind fills, so any field added to bind must also be nulled here.
    target.tvVideoTitle = null;
    target.tv_type = null;
    target.tv_live_teacher = null;
    target.tv_live_time = null;
    target.tv_live_counte = null;
  }
}
