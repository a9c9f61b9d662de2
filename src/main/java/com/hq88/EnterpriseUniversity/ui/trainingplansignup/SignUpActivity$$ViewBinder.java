/*
 * Binds three layout views by id into the sign-up screen's annotated fields in bind and clears
 * them in unbind, so bind must run before the activity touches those fields.
 */
package com.hq88.EnterpriseUniversity.ui.trainingplansignup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;

/**
 * 培训计划报名列表
 */

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: ButterKnife fails with a message naming the field if the id is
        // missing from the source view.
        target.rl_blank = finder.castView((View)finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'"), R.id.rl_blank, "field 'rl_blank'");
        target.mRecyclerView = finder.castView((View)finder.findRequiredView(source, R.id.iv_training_sign_up_list, "field 'mRecyclerView'"), R.id.iv_training_sign_up_list, "field 'mRecyclerView'");
        target.pullToRefreshLayout = finder.castView((View)finder.findRequiredView(source, R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'"), R.id.list_pull_refresh_view, "field 'pullToRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views after unbinding.
        target.rl_blank = null;
        target.mRecyclerView = null;
        target.pullToRefreshLayout = null;
    }
}
