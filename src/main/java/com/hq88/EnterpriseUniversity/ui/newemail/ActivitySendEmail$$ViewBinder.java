/*
 * Binds the send-email screen's views to ActivitySendEmail's fields and routes clicks on five of
 * those views to the activity's single onClick method. Each click goes through a
 * DebouncingOnClickListener, which drops a click that arrives right after another. bind must run
 * before the activity touches any bound field. unbind nulls those fields, so they must not be used
 * afterwards.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class ActivitySendEmail$$ViewBinder<T extends ActivitySendEmail> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if the id is absent from source, and the quoted text names the
		// field in that error, so a layout edit that removes an id fails here at bind time.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		// This view is assigned to a field and also gets a click listener, which is why its
		// description names both.
		view = finder.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onClick'");
		target.tvRightText = finder.castView(view, R.id.tv_right_text, "field 'tvRightText'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.et_send_name, "field 'etSendName' and method 'onClick'");
		target.etSendName = finder.castView(view, R.id.et_send_name, "field 'etSendName'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.et_send_title, "field 'etSendTitle'");
		target.etSendTitle = finder.castView(view, R.id.et_send_title, "field 'etSendTitle'");
		view = finder.findRequiredView(source, R.id.ll_email_send, "field 'llEmailSend'");
		target.llEmailSend = finder.castView(view, R.id.ll_email_send, "field 'llEmailSend'");
		view = finder.findRequiredView(source, R.id.et_content_email, "field 'et_content_email'");
		target.et_content_email = finder.castView(view, R.id.et_content_email, "field 'et_content_email'");
		// iv_add_name, iv_back and ll_add_nummber get listeners only, so the activity keeps no
		// field for them and unbind has nothing to clear.
		view = finder.findRequiredView(source, R.id.iv_add_name, "method 'onClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.ll_add_nummber, "method 'onClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
	}

	/**
	 * Only the six field-bound views are nulled; listeners already set on the views stay in place.
	 */
	@Override public void unbind(T target) {
		target.tvTitle = null;
		target.tvRightText = null;
		target.etSendName = null;
		target.etSendTitle = null;
		target.llEmailSend = null;
		target.et_content_email = null;
	}
}
