/*
 * Connects the live-detail screen's layout views to its fields and its click handler. bind looks
 * up each view by resource id in source through finder and casts it into the matching field of
 * target. Eight of those views, one of them with no field, also get a debouncing listener that
 * forwards the click to target.onClick. unbind nulls the same 34 fields that bind filled.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class LiveDetailActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.live.LiveDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that quotes the description string when an id is absent
   * from source, so every id listed here must exist in the inflated layout. castView then casts
   * the found view to the declared type of its field; a layout view of another type fails at this
   * point rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Where a listener follows, it is attached to whatever
    // view the lookup just before it found, so each lookup and its listener must stay adjacent.
    View view;
    view = finder.findRequiredView(source, R.id.sv_Video, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.sv_Video, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.myprogress, "field 'myprogress'");
    target.myprogress = finder.castView(view, R.id.myprogress, "field 'myprogress'");
    view = finder.findRequiredView(source, R.id.rl_progress_before_play, "field 'rlProgressBeforePlay'");
    target.rlProgressBeforePlay = finder.castView(view, R.id.rl_progress_before_play, "field 'rlProgressBeforePlay'");
    view = finder.findRequiredView(source, R.id.fl_video, "field 'flVideo'");
    target.flVideo = finder.castView(view, R.id.fl_video, "field 'flVideo'");
    // The description names both the field and onClick because this view is stored and also gets
    // the click listener installed right after.
    view = finder.findRequiredView(source, R.id.iv_back_playing_p, "field 'ivBackPlayingP' and method 'onClick'");
    target.ivBackPlayingP = finder.castView(view, R.id.iv_back_playing_p, "field 'ivBackPlayingP'");
    // DebouncingOnClickListener suppresses further clicks until it re-enables itself on the next
    // main-loop pass, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Every listener in this method routes to the same target.onClick, which tells the buttons
        // apart by switching on the view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    // bt_lock and bt_lock_1 below both reach onClick; the activity sets the lock flag from one and
    // clears it from the other.
    view = finder.findRequiredView(source, R.id.bt_lock, "field 'btLock' and method 'onClick'");
    target.btLock = finder.castView(view, R.id.bt_lock, "field 'btLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_center, "field 'rlCenter'");
    target.rlCenter = finder.castView(view, R.id.rl_center, "field 'rlCenter'");
    view = finder.findRequiredView(source, R.id.bt_play_portrait, "field 'btPlayPortrait' and method 'onClick'");
    target.btPlayPortrait = finder.castView(view, R.id.bt_play_portrait, "field 'btPlayPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sb_video, "field 'sbVideo'");
    target.sbVideo = finder.castView(view, R.id.sb_video, "field 'sbVideo'");
    view = finder.findRequiredView(source, R.id.tv_video_total, "field 'tvVideoTotal'");
    target.tvVideoTotal = finder.castView(view, R.id.tv_video_total, "field 'tvVideoTotal'");
    view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tvVideoTime'");
    target.tvVideoTime = finder.castView(view, R.id.tv_video_time, "field 'tvVideoTime'");
    view = finder.findRequiredView(source, R.id.bt_screen, "field 'btScreen' and method 'onClick'");
    target.btScreen = finder.castView(view, R.id.bt_screen, "field 'btScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rlVideo'");
    target.rlVideo = finder.castView(view, R.id.rl_video, "field 'rlVideo'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.rl_video_bein, "field 'rl_video_bein'");
    target.rl_video_bein = finder.castView(view, R.id.rl_video_bein, "field 'rl_video_bein'");
    view = finder.findRequiredView(source, R.id.rl_control_p, "field 'rl_control_p'");
    target.rl_control_p = finder.castView(view, R.id.rl_control_p, "field 'rl_control_p'");
    view = finder.findRequiredView(source, R.id.rl_state_change, "field 'rl_state_change'");
    target.rl_state_change = finder.castView(view, R.id.rl_state_change, "field 'rl_state_change'");
    view = finder.findRequiredView(source, R.id.bt_lock_1, "field 'bt_lock_1' and method 'onClick'");
    target.bt_lock_1 = finder.castView(view, R.id.bt_lock_1, "field 'bt_lock_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_prepare, "field 'rl_prepare'");
    target.rl_prepare = finder.castView(view, R.id.rl_prepare, "field 'rl_prepare'");
    // The play button on the prepare overlay is bound both as a field and as a click source,
    // because the activity hides and shows that overlay in code as well as reacting to the tap.
    view = finder.findRequiredView(source, R.id.iv_prepare_paly, "field 'iv_prepare_paly' and method 'onClick'");
    target.iv_prepare_paly = finder.castView(view, R.id.iv_prepare_paly, "field 'iv_prepare_paly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_volume_change, "field 'll_volume_change'");
    target.ll_volume_change = finder.castView(view, R.id.ll_volume_change, "field 'll_volume_change'");
    view = finder.findRequiredView(source, R.id.tv_volume_change, "field 'tv_volume_change'");
    target.tv_volume_change = finder.castView(view, R.id.tv_volume_change, "field 'tv_volume_change'");
    view = finder.findRequiredView(source, R.id.ll_brightness_change, "field 'll_brightness_change'");
    target.ll_brightness_change = finder.castView(view, R.id.ll_brightness_change, "field 'll_brightness_change'");
    view = finder.findRequiredView(source, R.id.tv_brightness_change, "field 'tv_brightness_change'");
    target.tv_brightness_change = finder.castView(view, R.id.tv_brightness_change, "field 'tv_brightness_change'");
    view = finder.findRequiredView(source, R.id.iv_video_img, "field 'iv_video_img'");
    target.iv_video_img = finder.castView(view, R.id.iv_video_img, "field 'iv_video_img'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.rl_live_stauts, "field 'rl_live_stauts'");
    target.rl_live_stauts = finder.castView(view, R.id.rl_live_stauts, "field 'rl_live_stauts'");
    view = finder.findRequiredView(source, R.id.tv_live_stauts, "field 'tv_live_stauts'");
    target.tv_live_stauts = finder.castView(view, R.id.tv_live_stauts, "field 'tv_live_stauts'");
    // iv_prepare_back has no matching field, so only the click listener is attached, and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_prepare_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the 34 fields filled by bind so the activity no longer refers to those views. The click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mSurfaceView = null;
    target.myprogress = null;
    target.rlProgressBeforePlay = null;
    target.flVideo = null;
    target.ivBackPlayingP = null;
    target.ivBack = null;
    target.tvVideoTitle = null;
    target.rlTitle = null;
    target.btLock = null;
    target.rlCenter = null;
    target.btPlayPortrait = null;
    target.sbVideo = null;
    target.tvVideoTotal = null;
    target.tvVideoTime = null;
    target.btScreen = null;
    target.llBottom = null;
    target.rlVideo = null;
    target.flContent = null;
    target.rlRoot = null;
    target.rl_video_bein = null;
    target.rl_control_p = null;
    target.rl_state_change = null;
    target.bt_lock_1 = null;
    target.rl_prepare = null;
    target.iv_prepare_paly = null;
    target.ll_volume_change = null;
    target.tv_volume_change = null;
    target.ll_brightness_change = null;
    target.tv_brightness_change = null;
    target.iv_video_img = null;
    target.tabs = null;
    target.pager = null;
    target.rl_live_stauts = null;
    target.tv_live_stauts = null;
  }
}
