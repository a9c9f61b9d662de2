/*
 * Connects the live push screen to its layout. bind looks up each view by resource id in the
 * source and casts it into the matching field of the target activity. Clicks on six of those views
 * are routed to the target's single onClick, each through a DebouncingOnClickListener. unbind
 * clears the ten view fields again. bind has to run before the activity touches any bound field,
 * because until then those fields are null.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

/**
 * T is the activity, or a subclass of it, whose fields are assigned directly. That only works
 * because those fields are package-private and this class sits in the same package.
 */
public class LivePushDetailActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.live.LivePushDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the source. A
    // layout that lacks any of these ids therefore breaks binding at once instead of leaving a
    // field null.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.camera_surface, "field 'cameraSurface'");
    target.cameraSurface = finder.castView(view, R.id.camera_surface, "field 'cameraSurface'");
    view = finder.findRequiredView(source, R.id.iv_push_change_camera, "field 'ivPushChangeCamera' and method 'onClick'");
    target.ivPushChangeCamera = finder.castView(view, R.id.iv_push_change_camera, "field 'ivPushChangeCamera'");
    // The debouncing listener ignores a click that follows too closely on a previous one. Only
    // then does it hand the view to the shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_push_time, "field 'tvPushTime'");
    target.tvPushTime = finder.castView(view, R.id.tv_push_time, "field 'tvPushTime'");
    view = finder.findRequiredView(source, R.id.iv_push_start, "field 'ivPushStart' and method 'onClick'");
    target.ivPushStart = finder.castView(view, R.id.iv_push_start, "field 'ivPushStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tv_push_stop id is cast into the ImageView field ivPushStop, so the view in the layout
    // must be an ImageView for castView to succeed.
    view = finder.findRequiredView(source, R.id.tv_push_stop, "field 'ivPushStop' and method 'onClick'");
    target.ivPushStop = finder.castView(view, R.id.tv_push_stop, "field 'ivPushStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_ll, "field 'container_ll'");
    target.container_ll = finder.castView(view, R.id.container_ll, "field 'container_ll'");
    view = finder.findRequiredView(source, R.id.live_chat_people_number_tv, "field 'live_chat_people_number_tv'");
    target.live_chat_people_number_tv = finder.castView(view, R.id.live_chat_people_number_tv, "field 'live_chat_people_number_tv'");
    // These three views get only a click handler and no field. The activity tells them apart by
    // view id inside onClick.
    view = finder.findRequiredView(source, R.id.iv_back_main, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_live_chat_img, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_close_img, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The views keep the click listeners set in bind, and those
    // listeners still refer to the target.
    target.ivBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.cameraSurface = null;
    target.ivPushChangeCamera = null;
    target.tvPushTime = null;
    target.ivPushStart = null;
    target.ivPushStop = null;
    target.container_ll = null;
    target.live_chat_people_number_tv = null;
  }
}
