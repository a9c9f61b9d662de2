/*
 * Wires the background-music screen's switch, content panel, volume seek bar and track list to the
 * activity fields of the same names by view id, and clears them on unbind. bind needs the
 * activity's layout to be in place, because every lookup is required.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.SwitchView;

public class CourseMakePicSoundMusicActivity$$ViewBinder<T extends CourseMakePicSoundMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the field in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.activity_pic_sound_background_music_switch, "field 'mSwitchView'");
    target.mSwitchView = finder.castView(view, R.id.activity_pic_sound_background_music_switch, "field 'mSwitchView'");
    view = finder.findRequiredView(source, R.id.activity_pic_sound_background_music_content_ll, "field 'mSwitchContentLl'");
    target.mSwitchContentLl = finder.castView(view, R.id.activity_pic_sound_background_music_content_ll, "field 'mSwitchContentLl'");
    view = finder.findRequiredView(source, R.id.activity_pic_sound_background_music_seekbar, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.activity_pic_sound_background_music_seekbar, "field 'mSeekbar'");
    view = finder.findRequiredView(source, R.id.activity_pic_sound_background_music_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_pic_sound_background_music_rv, "field 'mRecyclerView'");
  }

  /**
   * Nulls the same four fields, so the activity must not use these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mSwitchView = null;
    target.mSwitchContentLl = null;
    target.mSeekbar = null;
    target.mRecyclerView = null;
  }
}
