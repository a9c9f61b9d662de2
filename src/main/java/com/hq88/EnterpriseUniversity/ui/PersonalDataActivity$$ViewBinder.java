/*
 * Connects PersonalDataActivity's fields and its single click handler to the views of its layout
 * through ButterKnife's Finder. bind looks up each required view in source by id, casts it to the
 * field's declared type and stores it on target. Fourteen views become fields, and nine rows get a
 * DebouncingOnClickListener that forwards to target.onClick, which dispatches on the view id. The
 * two binding rows are both stored and made clickable. unbind clears exactly the fourteen fields
 * that bind assigned.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class PersonalDataActivity$$ViewBinder<T extends PersonalDataActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws with the given description when the id is missing from source,
		// so every view bound here must exist in the layout; castView then converts the view to
		// the field's type.
		target.iv_head = finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'"), R.id.iv_head, "field 'iv_head'");
		target.iv_human_face_head = finder.castView((View) finder.findRequiredView(source, R.id.iv_human_face_head, "field 'iv_human_face_head'"), R.id.iv_human_face_head, "field 'iv_human_face_head'");
		target.tv_compnay = finder.castView((View) finder.findRequiredView(source, R.id.tv_compnay, "field 'tv_compnay'"), R.id.tv_compnay, "field 'tv_compnay'");
		target.tv_accounts = finder.castView((View) finder.findRequiredView(source, R.id.tv_accounts, "field 'tv_accounts'"), R.id.tv_accounts, "field 'tv_accounts'");
		target.tv_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
		target.tv_gender = finder.castView((View) finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'"), R.id.tv_gender, "field 'tv_gender'");
		target.tv_city = finder.castView((View) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'"), R.id.tv_city, "field 'tv_city'");
		target.tv_phoneNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_phoneNumber, "field 'tv_phoneNumber'"), R.id.tv_phoneNumber, "field 'tv_phoneNumber'");
		target.tv_sign = finder.castView((View) finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'"), R.id.tv_sign, "field 'tv_sign'");
		target.tv_constellation = finder.castView((View) finder.findRequiredView(source, R.id.tv_constellation, "field 'tv_constellation'"), R.id.tv_constellation, "field 'tv_constellation'");

		// Field name and id differ here: tv_bind_dd is bound to the view with id
		// tv_bind_dd_status, and tv_bind_wx below to tv_bind_wx_status.
		target.tv_bind_dd = finder.castView((View) finder.findRequiredView(source,
				R.id.tv_bind_dd_status, "field 'tv_bind_dd'"), R.id.tv_bind_dd_status,
				"field 'tv_bind_dd'");

		target.tv_bind_wx = finder.castView((View) finder.findRequiredView(source,
				R.id.tv_bind_wx_status, "field 'tv_bind_wx'"), R.id.tv_bind_wx_status,
				"field 'tv_bind_wx'");

		View view;

		// One lookup serves both the field and the listener, which is why the description names
		// both the field and the method.
		view = finder.findRequiredView(source, R.id.rl_bind_wx, "field 'rl_bind_wx' and method 'onClick'");
		target.rl_bind_wx = finder.castView(view, R.id.rl_bind_wx, "field 'rl_bind_wx'");
		// The debouncing listener ignores a second click that arrives before the first has been
		// handled, so a double tap opens one dialog or screen; each listener passes the clicked
		// view on unchanged.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});

		view = finder.findRequiredView(source, R.id.rl_bind_dd, "field 'rl_bind_dd' and method 'onClick'");
		target.rl_bind_dd = finder.castView(view, R.id.rl_bind_dd, "field 'rl_bind_dd'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.rl_head, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.human_face_head, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.rl_sex, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.rl_city, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.rl_sign, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.rl_constellation, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.rl_phoneNumber, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.iv_head = null;
		target.iv_human_face_head = null;
		target.tv_compnay = null;
		target.tv_accounts = null;
		target.tv_name = null;
		target.tv_gender = null;
		target.tv_city = null;
		target.tv_phoneNumber = null;
		target.tv_sign = null;
		target.tv_constellation = null;
		target.tv_bind_dd = null;
		target.tv_bind_wx = null;
		target.rl_bind_wx = null;
		target.rl_bind_dd = null;
	}
}
