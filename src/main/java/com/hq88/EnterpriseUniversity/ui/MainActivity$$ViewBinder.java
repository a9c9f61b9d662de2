/*
 * Generated view binding for MainActivity. bind looks up each annotated view in the source by
 * layout id and stores it, cast, in the matching target field. It also gives the four tab labels a
 * debounced click listener that forwards to target.onClick. unbind nulls the same seven fields, so
 * the fields are usable only between a bind call and the matching unbind.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws when the id is absent, and the quoted description goes into its
		// message. A layout missing any of these views therefore fails here rather than later.
		target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.vp_MainFrg, "field 'mViewPager'"), R.id.vp_MainFrg, "field 'mViewPager'");
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_Frg_learn, "field 'tv_Learn' and method 'onClick'");
		target.tv_Learn = finder.castView(view, R.id.tv_Frg_learn, "field 'tv_Learn'");
		// All four tab views share this forwarding. MainActivity.onClick tells them apart by view
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_Frg_course, "field 'tv_Course' and method 'onClick'");
		target.tv_Course = finder.castView(view, R.id.tv_Frg_course, "field 'tv_Course'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_Frg_address, "field 'tv_Address' and method 'onClick'");
		target.tv_Address = finder.castView(view, R.id.tv_Frg_address, "field 'tv_Address'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_Frg_mine, "field 'tv_Mine' and method 'onClick'");
		target.tv_Mine = finder.castView(view, R.id.tv_Frg_mine, "field 'tv_Mine'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.iv_logo = finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'"), R.id.iv_logo, "field 'iv_logo'");
		// The target field is a plain View, so no cast step is needed.
		target.mMineNotification = (View) finder.findRequiredView(source, R.id.notification_mark_view, "field 'mMineNotification'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields drops the activity's references to its views once it is destroyed.
		target.mViewPager = null;
		target.tv_Learn = null;
		target.tv_Course = null;
		target.tv_Address = null;
		target.tv_Mine = null;
		target.iv_logo = null;
		target.mMineNotification = null;
	}
}
