/*
 * Binds the training-stage screen's views to the activity's fields and sends clicks from five of
 * them to the activity's single onClick handler. Each clickable view is looked up once, stored in
 * its field, and given a listener that forwards the clicked view, so onClick must tell the sources
 * apart by id. The pager and the divider line are bound without listeners. unbind clears the same
 * seven fields that bind fills.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class TrainingStageActivity$$ViewBinder<T extends TrainingStageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_goto_team, "field 'iv_goto_team' and method 'onClick'");
        target.iv_goto_team = finder.castView(view, R.id.iv_goto_team, "field 'iv_goto_team'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on the team icon
        // opens the team list only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.training_stage_model_tv, "field 'mModelTv' and method 'onClick'");
        target.mModelTv = finder.castView(view, R.id.training_stage_model_tv, "field 'mModelTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_model, "field 'modelLl' and method 'onClick'");
        target.modelLl = finder.castView(view, R.id.ll_model, "field 'modelLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.training_stage_model_img, "field 'mModelImg' and method 'onClick'");
        target.mModelImg = finder.castView(view, R.id.training_stage_model_img, "field 'mModelImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.training_stage_info_tv, "field 'mInfoTv' and method 'onClick'");
        target.mInfoTv = finder.castView(view, R.id.training_stage_info_tv, "field 'mInfoTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The divider is kept as a plain View because it only serves as the anchor the popup drops
        // down from.
        target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    public void unbind(T target) {
        target.iv_goto_team = null;
        target.pager = null;
        target.mModelTv = null;
        target.modelLl = null;
        target.mModelImg = null;
        target.mInfoTv = null;
        target.line = null;
    }
}
