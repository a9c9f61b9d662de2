/*
 * Connects the views of an AddLiveActivity to its fields, and sends clicks on the cover image, the
 * start-time row and the confirm button to the activity's onClick. bind has to run before the
 * activity reads any of these fields, and unbind later clears them.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class AddLiveActivity$$ViewBinder<T extends AddLiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call looks up the id in source and fails with the quoted description if
   * the view is absent. castView then casts the view to the field's declared type, e.g.
   * RadioButton for cb_all_member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_live_title, "field 'liveTitleEt'");
    target.liveTitleEt = finder.castView(view, R.id.et_live_title, "field 'liveTitleEt'");
    view = finder.findRequiredView(source, R.id.et_guests, "field 'guestsEt'");
    target.guestsEt = finder.castView(view, R.id.et_guests, "field 'guestsEt'");
    view = finder.findRequiredView(source, R.id.et_introduction, "field 'introductionEt'");
    target.introductionEt = finder.castView(view, R.id.et_introduction, "field 'introductionEt'");
    view = finder.findRequiredView(source, R.id.et_live_time, "field 'liveTimeEt'");
    target.liveTimeEt = finder.castView(view, R.id.et_live_time, "field 'liveTimeEt'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTimeEt'");
    target.startTimeEt = finder.castView(view, R.id.start_time, "field 'startTimeEt'");
    // add_image is both stored in a field and given a listener, so its single lookup carries a
    // description that names both the field and the method.
    view = finder.findRequiredView(source, R.id.add_image, "field 'addTmageIv' and method 'onClick'");
    target.addTmageIv = finder.castView(view, R.id.add_image, "field 'addTmageIv'");
    // The debouncing listener forwards the view to target.onClick, where a switch on the view id
    // picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_all_member, "field 'cb_all_member'");
    target.cb_all_member = finder.castView(view, R.id.cb_all_member, "field 'cb_all_member'");
    view = finder.findRequiredView(source, R.id.cb_select_member, "field 'cb_select_member'");
    target.cb_select_member = finder.castView(view, R.id.cb_select_member, "field 'cb_select_member'");
    view = finder.findRequiredView(source, R.id.rg_select_member, "field 'rg_select_member'");
    target.rg_select_member = finder.castView(view, R.id.rg_select_member, "field 'rg_select_member'");
    view = finder.findRequiredView(source, R.id.tv_select_member, "field 'tv_select_member'");
    target.tv_select_member = finder.castView(view, R.id.tv_select_member, "field 'tv_select_member'");
    // rl_start and bt_sure get no field, only a listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the ten fields assigned in bind; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.liveTitleEt = null;
    target.guestsEt = null;
    target.introductionEt = null;
    target.liveTimeEt = null;
    target.startTimeEt = null;
    target.addTmageIv = null;
    target.cb_all_member = null;
    target.cb_select_member = null;
    target.rg_select_member = null;
    target.tv_select_member = null;
  }
}
