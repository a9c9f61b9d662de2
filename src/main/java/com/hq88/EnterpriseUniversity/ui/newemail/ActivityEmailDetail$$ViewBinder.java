/*
 * Wires the email detail activity's views. bind looks up each required view in source by resource
 * id, casts it to the type of the matching activity field and stores it there. It also attaches
 * debounced click listeners that route the reply button and the close icon to the activity's
 * single onClick, which tells them apart by view id. unbind clears the same ten fields so the
 * activity no longer holds its views. bind needs the layout to exist already, and unbind reverses
 * only the field assignments.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class ActivityEmailDetail$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted description when the id is
    // absent from the layout, so every listed view must exist; the description names the field to
    // make that error readable.
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage'");
    target.userHeadImage = finder.castView(view, R.id.user_head_image, "field 'userHeadImage'");
    view = finder.findRequiredView(source, R.id.tv_email_name, "field 'tvEmailName'");
    target.tvEmailName = finder.castView(view, R.id.tv_email_name, "field 'tvEmailName'");
    view = finder.findRequiredView(source, R.id.tv_email_date, "field 'tvEmailDate'");
    target.tvEmailDate = finder.castView(view, R.id.tv_email_date, "field 'tvEmailDate'");
    view = finder.findRequiredView(source, R.id.tv_email_title, "field 'tvEmailTitle'");
    target.tvEmailTitle = finder.castView(view, R.id.tv_email_title, "field 'tvEmailTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.et_reply, "field 'etReply'");
    target.etReply = finder.castView(view, R.id.et_reply, "field 'etReply'");
    // The reply button is both stored in a field and given a click handler, hence the combined
    // description.
    view = finder.findRequiredView(source, R.id.bt_reply, "field 'btReply' and method 'onClick'");
    target.btReply = finder.castView(view, R.id.bt_reply, "field 'btReply'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after
    // delivering one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_reply, "field 'llReply'");
    target.llReply = finder.castView(view, R.id.ll_reply, "field 'llReply'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    // The close icon has no field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.userHeadImage = null;
    target.tvEmailName = null;
    target.tvEmailDate = null;
    target.tvEmailTitle = null;
    target.content = null;
    target.tv_content = null;
    target.etReply = null;
    target.btReply = null;
    target.llReply = null;
    target.tv_user_name = null;
  }
}
