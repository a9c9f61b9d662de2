/*
 * Connects the three check-mark images of CourseMakePicSoundPlayTemplateActivity to its fields and
 * routes clicks on the three template rows to its onClick. Each view is required, so a missing id
 * fails at bind time. DebouncingOnClickListener ignores repeated clicks that come in quick
 * succession, so one tap reaches onClick once.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class CourseMakePicSoundPlayTemplateActivity$$ViewBinder<T extends CourseMakePicSoundPlayTemplateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_template_web_img, "field 'mWebImg'");
    target.mWebImg = finder.castView(view, R.id.play_template_web_img, "field 'mWebImg'");
    view = finder.findRequiredView(source, R.id.play_template_video_img, "field 'mVideoImg'");
    target.mVideoImg = finder.castView(view, R.id.play_template_video_img, "field 'mVideoImg'");
    view = finder.findRequiredView(source, R.id.play_template_h5_img, "field 'mH5Img'");
    target.mH5Img = finder.castView(view, R.id.play_template_h5_img, "field 'mH5Img'");
    // The rows are looked up only to attach listeners and are not stored in fields. The same
    // listener body goes on each of the three ids, and passing the clicked view lets onClick tell
    // them apart by id.
    view = finder.findRequiredView(source, R.id.play_template_web_rl, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.play_template_video_rl, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.play_template_h5_rl, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the three image fields are cleared; the row listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mWebImg = null;
    target.mVideoImg = null;
    target.mH5Img = null;
  }
}
