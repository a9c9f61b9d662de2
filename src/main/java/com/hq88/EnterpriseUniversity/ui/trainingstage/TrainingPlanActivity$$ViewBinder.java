/*
 * Binds the training plan screen's blank view, list and pull-to-refresh layout by id into the
 * activity's fields, and clears them again in unbind.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

/**
 * 培训计划
 */

public class TrainingPlanActivity$$ViewBinder<T extends TrainingPlanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with a message naming the field when the id is absent, so all
        // three views must exist in the layout.
        target.rl_blank = finder.castView((View)finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'"), R.id.rl_blank, "field 'rl_blank'");
        target.iv_training_list = finder.castView((View)finder.findRequiredView(source, R.id.iv_training_list, "field 'iv_training_list'"), R.id.iv_training_list, "field 'iv_training_list'");
        target.pullToRefreshLayout = finder.castView((View)finder.findRequiredView(source, R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'"), R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from referencing views after unbinding.
        target.rl_blank = null;
        target.iv_training_list = null;
        target.pullToRefreshLayout = null;
    }
}
