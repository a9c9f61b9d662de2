/*
 * Looks up the fragment's three required views in the inflated source and assigns each, cast to
 * its field type, to the matching field. Both methods touch the same three fields.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class TrainingStageSortFragment$$ViewBinder<T extends TrainingStageSortFragment> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
		target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
		view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
		target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
		view = finder.findRequiredView(source, R.id.blank_tv, "field 'mBlankTv'");
		target.mBlankTv = finder.castView(view, R.id.blank_tv, "field 'mBlankTv'");
	}

	/**
	 * Nulls the three fields so the fragment keeps no view references after its views are gone.
	 */
	@Override
	public void unbind(T target)
	{
		target.expandableListView = null;
		target.rl_blank = null;
		target.mBlankTv = null;
	}
}
