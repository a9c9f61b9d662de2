/*
 * Lets the user set a new security question and answer, or replace an existing one. initData posts
 * uuid and ticket to the lookup endpoint, and the reply, kept in entity, drives initViewBySave.
 * That method sets isHavePassSave to 1 when a question exists or 0 when none does, and shows or
 * hides the old-answer field. The spinner fills newPasswordSave, and the next button validates the
 * inputs against isHavePassSave before posting to the edit endpoint. A 1004 reply calls
 * secondaryLogin with mode 0 or 1, and secondaryAction reruns the matching request; touches
 * outside a focused EditText hide the keyboard.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.SetPasswrodSaveArrayAdapter;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.VerifyPassSaveQuestion;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: 密保设置
 */
public class SetPasswordSaveActivity extends BaseActivity {

	@Bind(R.id.tv_quesion)
	TextView tvQuesion;
	@Bind(R.id.ed_old_password_olde_save)
	EditText edOldPasswordOldeSave;
	@Bind(R.id.sp_password_save)
	Spinner spPasswordSave;
	@Bind(R.id.ed_new_password_save)
	EditText edNewPasswordSave;
	@Bind(R.id.btn_next)
	Button btnNext;
	@Bind(R.id.ll_root)
	LinearLayout llRoot;

	private SetPasswrodSaveArrayAdapter<String> adapter;
	/**
	 * Starts at 2, which checkInputInfo rejects, so the next button sends nothing until a
	 * successful lookup sets it to 0 or 1.
	 */
	private int isHavePassSave = 2;
	/**
	 * Set by the lookup reply; doChangeOrAddSave reads its verifyUuid, which decides whether the
	 * old answer is sent along.
	 */
	private VerifyPassSaveQuestion entity;
	private String newPasswordSave;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_password_save;
	}

	@Override
	public void initView() {
		setActionBarTitle("设置密保");
		final String[] verify = getResources().getStringArray(R.array.verify);
		adapter = new SetPasswrodSaveArrayAdapter<String>(mContext, R.layout.simple_spinner_item, verify);
		adapter.setDropDownViewResource(R.layout.my_drop_down_item);
		spPasswordSave.setAdapter(adapter);
		// Preselects the last array entry, which the listener treats as a placeholder; with four
		// entries, positions 0 to 2 give their own text and position 3 gives an empty question.
		spPasswordSave.setSelection(verify.length - 1, true);
		spPasswordSave.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != verify.length - 1) {
					newPasswordSave = verify[position];
				} else {
					newPasswordSave = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				newPasswordSave = "";
			}
		});
	}

	@Override
	public void initData() {
		showLoadingDialog(getString(R.string.loading));
		doCheckHaveSave();
	}

	@Override
	@OnClick(R.id.btn_next)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				// Ignores a second tap that comes too soon, so only one save request goes out.
				if (TDevice.isFastDoubleClick()) {
					return;
				}
				String oldAnswer = edOldPasswordOldeSave.getText().toString().trim();
				String newAnswer = edNewPasswordSave.getText().toString().trim();
				// The question comes from the spinner's stored choice, not from a text field.
				if (checkInputInfo(isHavePassSave, oldAnswer, newPasswordSave, newAnswer)) {
					showLoadingDialog(getString(R.string.loading));
					doChangeOrAddSave();
				}
				break;
		}
	}

	/**
	 * Mode 1 needs the old answer, a question and a new answer, and mode 0 needs only the last
	 * two. Any other mode, such as the starting 2, returns false with no toast.
	 */
	private boolean checkInputInfo(int isHavePassSave, String oldAnswer, String newQuestion, String newAnswer) {
		if (isHavePassSave == 1) {    //修改
			if (StringUtils.isEmpty(oldAnswer)) {
				AppContext.showToast("请输入旧密保答案！");
				return false;
			}
			if (StringUtils.isEmpty(newQuestion)) {
				AppContext.showToast("请选择新密保问题！");
				return false;
			}
			if (StringUtils.isEmpty(newAnswer)) {
				AppContext.showToast("请输入新密保答案！");
				return false;
			}
			return true;
		} else if (isHavePassSave == 0) {    //没有
			if (StringUtils.isEmpty(newQuestion)) {
				AppContext.showToast("请选择新密保问题！");
				return false;
			}
			if (StringUtils.isEmpty(newAnswer)) {
				AppContext.showToast("请输入新密保答案！");
				return false;
			}
			return true;
		}
		return false;
	}


	/**
	 * 检查是否有密保
	 */
	private void doCheckHaveSave() {
		Map<String, String> map = new HashMap<>();
		map.put("uuid", uuid);
		map.put("ticket", ticket);
		// The URL is the API head joined with the userInfo_getVerify string resource.
		OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_getVerify))
				.params(map).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hidDialog();
				AppContext.showToast(R.string.server_failed);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					com.hq88.EnterpriseUniversity.util.LogUtils.d("修改密码返回：" + response);
					if (response != null) {
						entity = JsonUtil.parseBean(response, VerifyPassSaveQuestion.class);
						// Code 1000 means the lookup succeeded; an empty question means the user
						// has none yet, so the form opens in set mode.
						if (entity != null && entity.getCode() == 1000) {
							hidDialog();
							if (StringUtils.isEmpty(entity.getQuestion())) {
								initViewBySave(false);
							} else {
								initViewBySave(true);
							}
						} else if (entity.getCode() == 1004) {
							if (secondaryLoginTimes < 5) {
								secondaryLoginTimes++;
								secondaryLogin(0);
							} else {
								hidDialog();
								AppContext.showToast(entity.getMessage());
							}
						} else {
							hidDialog();
							AppContext.showToast(entity.getMessage());
						}
					} else {
						hidDialog();
						AppContext.showToast(R.string.server_failed);
					}
				} catch (Exception e) {
					hidDialog();
					e.printStackTrace();
					AppContext.showToast(R.string.server_failed);
				}
			}
		});
	}

	@Override
	protected int secondaryAction(int mMode) {
		// The mode passed to secondaryLogin picks the request to rerun: 0 repeats the lookup and 1
		// repeats the save.
		switch (mMode) {
			case 0:    //检测密保
				doCheckHaveSave();
				break;
			case 1:    //修改密保
				doChangeOrAddSave();
				break;
		}
		return super.secondaryAction(mMode);
	}

	private void doChangeOrAddSave() {
		Map<String, String> map = new HashMap<>();
		map.put("uuid", uuid);
		map.put("ticket", ticket);
		// When a verifyUuid exists, its id and the old answer are sent so the server can check the
		// current answer; otherwise only the new question and answer are sent.
		if (!StringUtils.isEmpty(entity.getVerifyUuid())) {    //已有密保
			map.put("verifyUuid", entity.getVerifyUuid());
			map.put("answer", edOldPasswordOldeSave.getText().toString().trim());
		}
		map.put("newVerifyQuestion", newPasswordSave);
		map.put("newVerifyAnswer", edNewPasswordSave.getText().toString().trim());
		OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_editVerify))
				.params(map).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hidDialog();
				AppContext.showToast(R.string.server_failed);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					com.hq88.EnterpriseUniversity.util.LogUtils.d("修改密码返回：" + response);
					if (response != null) {
						Entity entity = JsonUtil.parseBean(response, Entity.class);
						// On success it shows a toast and closes the activity.
						if (entity != null && entity.getCode() == 1000) {
							AppContext.showToast("密保修改成功！");
							finish();
						} else if (entity.getCode() == 1004) {
							// Same retry rule as the lookup, but mode 1 makes secondaryAction
							// resend this save.
							if (secondaryLoginTimes < 5) {
								secondaryLoginTimes++;
								secondaryLogin(1);
							} else {
								hidDialog();
								AppContext.showToast(entity.getMessage());
							}
						} else {
							hidDialog();
							AppContext.showToast(entity.getMessage());
						}
					} else {
						hidDialog();
						AppContext.showToast(R.string.server_failed);
					}
				} catch (Exception e) {
					hidDialog();
					e.printStackTrace();
					AppContext.showToast(R.string.server_failed);
				}
			}
		});
	}

	private void initViewBySave(boolean isHave) {
		// The root layout is made visible here, once the lookup has decided which mode applies.
		llRoot.setVisibility(View.VISIBLE);
		if (isHave) {    //有密保
			setActionBarTitle("修改密保");
			// Mode 1 makes checkInputInfo require the old answer as well.
			isHavePassSave = 1;
			tvQuesion.setVisibility(View.VISIBLE);
			tvQuesion.setText(entity.getQuestion());
			edOldPasswordOldeSave.setVisibility(View.VISIBLE);
		} else {       //没有密保
			setActionBarTitle("设置密保");
			isHavePassSave = 0;
			tvQuesion.setVisibility(View.GONE);
			edOldPasswordOldeSave.setVisibility(View.GONE);
		}
	}

	/******************隐藏键盘**********************/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check runs only on ACTION_DOWN, and the event is still passed to super, so the touch
		// is handled normally either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 *
	 * @param v     输入框
	 * @param event 事件
	 * @return true：隐藏  false：不隐藏
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Uses window coordinates, with strict comparisons, so the exact edges count as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Example: an EditText at left 20, top 300, width 200 and height 50 keeps the keyboard
			// for a touch at (100, 320) because it falls inside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				// Also keeps the keyboard for a strip up to 100 px right of the field and 60 px
				// down from its top. In the example, (250, 320) is in that strip, while (100, 500)
				// returns true and hides it.
				if (event.getX() > right && event.getX() < right + 100 && event.getY() > top && event.getY() < top + 60) {//点击输入框右侧区域
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏输入法
	 */
	private void hideSoftInput(IBinder token) {
		// A view that is not attached to a window has no token, so the keyboard is left as it is.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/******************隐藏键盘**********************/
}
