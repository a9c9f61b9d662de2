/*
 * Shows a confirmation prompt whose text comes from the launching Intent, and turns a button press
 * into an activity result code before finishing. The yes handler matches the shown text against a
 * fixed set of prompt strings and picks a code from 2 to 9. The no handler sets a code, 7, for
 * only one prompt. Callers must pass one of those exact strings under the key activity to get a
 * distinguishable result. Any other text finishes without setting a result, so the caller sees
 * Android's default cancelled result.
 */
package com.hq88.EnterpriseUniversity.ui.email;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 提示界面
 */
public class ActivityAlertDialog extends Activity {

	private TextView alertMessage;

	private TextView yes;

	private TextView no;

	String message = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		alertMessage = (TextView) this.findViewById(R.id.tv_alertmessage_content);
		yes = (TextView) this.findViewById(R.id.tv_yes);
		no = (TextView) this.findViewById(R.id.tv_no);

		// getExtras() is dereferenced directly, so the launching Intent must carry extras. The
		// stored message is what both click handlers later compare against.
		message = this.getIntent().getExtras().getString("activity");
		alertMessage.setText(message);
		// IsCancel true hides the no button and leaves a single-button notice. A non-null textYes
		// replaces the yes label.
		boolean isCancel = this.getIntent().getBooleanExtra("IsCancel", false);
		String text = this.getIntent().getStringExtra("textYes");
		if (text != null) {
			yes.setText(text);
		}
		if (isCancel) {
			no.setVisibility(View.GONE);
		}
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Matching is exact string equality, so text differing by one character falls
				// through every branch. ActivityEmailDelete, for example, sends the text of the
				// branch that returns 5.
				if ("确定要更新应用吗？".equals(message)) {
					setResult(2);

				}
				else if ("确认清除缓存吗？".equals(message)) {
					deleteChche();
					setResult(3);
				} else if ("确认注销登录吗？".equals(message)) {
					setResult(4);
				} else if ("确认删除所选的选项吗？".equals(message)) {
					setResult(5);
				} else if ("确认删除所选选项吗？".equals(message)) {
					setResult(6);
				} else if ("确认删除吗？".equals(message)) {
					setResult(8);
				} else if ("确认解除绑定？".equals(message)) {
					setResult(9);
				}
				ActivityAlertDialog.this.finish();
			}

		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This is the only prompt that reports refusal with its own code, 7, so its caller
				// can tell a no press from a back press.
				if ("确认删除所选选项吗？".equals(message)) {
					setResult(7);
				}
				ActivityAlertDialog.this.finish();
			}
		});

	}

	protected void deleteChche() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each start/resume call here pairs with the end/pause call in onPause, so every visible
		// period is reported as a balanced page session.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
