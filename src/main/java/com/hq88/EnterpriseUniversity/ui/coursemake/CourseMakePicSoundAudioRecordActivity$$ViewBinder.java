/*
 * Binds the record screen's views to the activity's fields and routes their clicks to its single
 * onClick handler. bind looks up each view by id in source, casts it to the field's type and
 * stores it on the target. Every clickable view gets its own debouncing listener, and all of them
 * forward to the same target.onClick, which tells them apart by view id. unbind nulls the stored
 * fields.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.NoSocllViewPager;
import com.hq88.EnterpriseUniversity.widget.WaveView;

public class CourseMakePicSoundAudioRecordActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakePicSoundAudioRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an error naming the field if the layout lacks that id, so
   * the layout must contain every id used here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_viewpager, "field 'mViewPager'");
    // castView checks the view's type and reports the description string if the view is not a
    // NoSocllViewPager.
    target.mViewPager = (NoSocllViewPager) finder.castView(view, R.id.course_make_pin_sound_audio_record_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_number_page, "field 'mNumberPageTv'");
    target.mNumberPageTv = (TextView) finder.castView(view, R.id.course_make_pin_sound_audio_record_number_page, "field 'mNumberPageTv'");
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_selected_page, "field 'mSelectedPageTv'");
    target.mSelectedPageTv = (TextView) finder.castView(view, R.id.course_make_pin_sound_audio_record_selected_page, "field 'mSelectedPageTv'");
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_time, "field 'mAudioRecordTime'");
    target.mAudioRecordTime = (TextView) finder.castView(view, R.id.course_make_pin_sound_audio_record_time, "field 'mAudioRecordTime'");
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_previous_page, "field 'mPreviousPageTv' and method 'onClick'");
    target.mPreviousPageTv = (TextView) finder.castView(view, R.id.course_make_pin_sound_audio_record_previous_page, "field 'mPreviousPageTv'");
    // The debouncing listener filters rapid repeat clicks before forwarding, so one quick double
    // tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_next_page, "field 'mNextPageTv' and method 'onClick'");
    target.mNextPageTv = (TextView) finder.castView(view, R.id.course_make_pin_sound_audio_record_next_page, "field 'mNextPageTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_done, "field 'mDoneImg' and method 'onClick'");
    target.mDoneImg = (ImageView) finder.castView(view, R.id.course_make_pin_sound_audio_record_done, "field 'mDoneImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_reset, "field 'mResetImg' and method 'onClick'");
    target.mResetImg = (ImageView) finder.castView(view, R.id.course_make_pin_sound_audio_record_reset, "field 'mResetImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_state_tv, "field 'mStateTv'");
    target.mStateTv = (TextView) finder.castView(view, R.id.course_make_pin_sound_audio_record_state_tv, "field 'mStateTv'");
    // The ripple view is both a field and a click target; tapping it drives recording and playback
    // through the same onClick.
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_ripple, "field 'mRipple' and method 'onClick'");
    target.mRipple = (WaveView) finder.castView(view, R.id.course_make_pin_sound_audio_record_ripple, "field 'mRipple'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The save view is only given a listener and never stored in a field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.course_make_pin_sound_audio_record_save_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views and still hold the
   * target.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mNumberPageTv = null;
    target.mSelectedPageTv = null;
    target.mAudioRecordTime = null;
    target.mPreviousPageTv = null;
    target.mNextPageTv = null;
    target.mDoneImg = null;
    target.mResetImg = null;
    target.mStateTv = null;
    target.mRipple = null;
  }
}
