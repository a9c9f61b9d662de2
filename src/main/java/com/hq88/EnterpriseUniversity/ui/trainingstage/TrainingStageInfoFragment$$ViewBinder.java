/*
 * Binds the plan detail fragment's four text views and the two row containers for address and
 * description to its fields, and clears those same six fields on unbind. No listeners are
 * attached, since the detail page is display-only. Each lookup is a required one, so a missing id
 * in the inflated layout is reported with the quoted field name.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class TrainingStageInfoFragment$$ViewBinder<T extends TrainingStageInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.fragemnt_training_stage_info_title_tv, "field 'mTitleTv'"), R.id.fragemnt_training_stage_info_title_tv, "field 'mTitleTv'");
        target.mDateTv = finder.castView((View) finder.findRequiredView(source, R.id.fragemnt_training_stage_info_date_tv, "field 'mDateTv'"), R.id.fragemnt_training_stage_info_date_tv, "field 'mDateTv'");
        target.mAddressTv = finder.castView((View) finder.findRequiredView(source, R.id.fragemnt_training_stage_info_address_tv, "field 'mAddressTv'"), R.id.fragemnt_training_stage_info_address_tv, "field 'mAddressTv'");
        target.mDescTv = finder.castView((View) finder.findRequiredView(source, R.id.fragemnt_training_stage_info_desc_tv, "field 'mDescTv'"), R.id.fragemnt_training_stage_info_desc_tv, "field 'mDescTv'");
        target.mAddressLl = finder.castView((View) finder.findRequiredView(source, R.id.fragemnt_training_stage_info_address_ll, "field 'mAddressLl'"), R.id.fragemnt_training_stage_info_address_ll, "field 'mAddressLl'");
        target.mDescLl = finder.castView((View) finder.findRequiredView(source, R.id.fragemnt_training_stage_info_desc_ll, "field 'mDescLl'"), R.id.fragemnt_training_stage_info_desc_ll, "field 'mDescLl'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleTv = null;
        target.mDateTv = null;
        target.mAddressTv = null;
        target.mDescTv = null;
        target.mAddressLl = null;
        target.mDescLl = null;
    }
}
