/*
 * Wires the feedback detail screen's views into the matching fields of the activity by resource
 * id. It also routes clicks on the commit view to the activity's onClick through a debouncing
 * listener, and unbind clears all five fields again.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class FeedbackDetailActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.feedback.FeedbackDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what gets reported if a required id is missing from source; each
    // lookup is followed by a cast into the field it names.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.et_edit_share, "field 'etEditShare'");
    target.etEditShare = finder.castView(view, R.id.et_edit_share, "field 'etEditShare'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    // The listener goes on the same view just stored in tvCommit, so its clicks reach onClick,
    // which acts only on R.id.tv_commit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_edit_share, "field 'llEditShare'");
    target.llEditShare = finder.castView(view, R.id.ll_edit_share, "field 'llEditShare'");
    view = finder.findRequiredView(source, R.id.lv_feedback_detail, "field 'lv_feedback_detail'");
    target.lv_feedback_detail = finder.castView(view, R.id.lv_feedback_detail, "field 'lv_feedback_detail'");
  }

  @Override public void unbind(T target) {
    target.refreshView = null;
    target.etEditShare = null;
    target.tvCommit = null;
    target.llEditShare = null;
    target.lv_feedback_detail = null;
  }
}
