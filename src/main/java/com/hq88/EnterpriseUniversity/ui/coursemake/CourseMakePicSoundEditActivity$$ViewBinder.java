/*
 * Wires the picture-and-sound edit screen's views to its fields. It binds the RecyclerView and the
 * add-item image, and sends clicks on the add-item image and on the completion text to the
 * activity's single onClick through debouncing listeners; unbind clears both fields.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class CourseMakePicSoundEditActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakePicSoundEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.pic_sound_rv, "field 'mRecyclerView'"), R.id.pic_sound_rv, "field 'mRecyclerView'");
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and the method that needed it in that failure.
    view = (View) finder.findRequiredView(source, R.id.add_item, "field 'addItemImg' and method 'onClick'");
    target.addItemImg = (ImageView) finder.castView(view, R.id.add_item, "field 'addItemImg'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The completion text has a click handler but no field, so unbind below has nothing to clear
    // for it.
    view = (View) finder.findRequiredView(source, R.id.pic_sound_head_complete_tv, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the two bound fields are nulled here; the click listeners stay attached to their views.
    target.mRecyclerView = null;
    target.addItemImg = null;
  }
}
