/*
 * Binds StudyRecodeActivity's list, pull-to-refresh layout and empty-data text by id into the
 * target's fields. Each lookup is required, so a layout missing any of the three ids fails during
 * bind. unbind sets all three back to null.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;

public class StudyRecodeActivity$$ViewBinder<T extends StudyRecodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_stduy_recode, "field 'llStduyRecode'");
    target.llStduyRecode = finder.castView(view, R.id.ll_stduy_recode, "field 'llStduyRecode'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
  }

  @Override public void unbind(T target) {
    target.llStduyRecode = null;
    target.refreshView = null;
    target.tv_nodata = null;
  }
}
