/*
 * Copies the blank view and the expandable list from the layout into the activity's rl_blank and
 * expandableListView fields on bind, and clears both references on unbind.
 */
package com.hq88.EnterpriseUniversity.ui.studyway;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class StudyWayDetailsActivity$$ViewBinder<T extends StudyWayDetailsActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text in its message when the id is absent from
    // the layout, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
  }

  @Override public void unbind(T target) {
    target.rl_blank = null;
    target.expandableListView = null;
  }
}
