/*
 * Connects FeedBackListActivity's layout to its fields and click handler. bind looks up four views
 * in the source, casts each to its field's type and assigns it to the target. The add button also
 * gets a DebouncingOnClickListener that forwards to target.onClick. unbind nulls the same four
 * fields so the activity no longer holds the views. The fields are assigned directly, so they must
 * not be private in the activity.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayoutNoXScroll;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;

public class FeedBackListActivity$$ViewBinder<T extends FeedBackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_feedback_list, "field 'lvFeedbackList'");
    target.lvFeedbackList = (PullableListView) finder.castView(view, R.id.lv_feedback_list, "field 'lvFeedbackList'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshLayoutNoXScroll) finder.castView(view, R.id.refresh_view, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.tv_no_mood, "field 'tv_no_mood'");
    target.tv_no_mood = (TextView) finder.castView(view, R.id.tv_no_mood, "field 'tv_no_mood'");
    // One lookup serves both the field and the click listener, so its description names both uses.
    view = finder.findRequiredView(source, R.id.iv_add_feedback, "field 'ivAddFeedback' and method 'onClick'");
    target.ivAddFeedback = (ImageView) finder.castView(view, R.id.iv_add_feedback, "field 'ivAddFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listener set on the add button stays on the view.
    target.lvFeedbackList = null;
    target.mPullToRefreshView = null;
    target.tv_no_mood = null;
    target.ivAddFeedback = null;
  }
}
