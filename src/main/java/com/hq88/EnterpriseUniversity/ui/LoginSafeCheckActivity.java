/*
 * Screen that sets a new password for a user, guarded by a security-question answer when the
 * account has one. initData reads username, uuid and ticket from the launching intent, then
 * fetches the question; the reply decides whether the question and answer views show and sets
 * isHaveSaveQuestion. onClick validates the input and posts the change. On success, AsyLoginTask
 * logs in again with the new password, writes the session into the "qiyedaxue" preferences, starts
 * the IM login and opens MainActivity. The screen also hides the keyboard on taps outside a field
 * and can ask for a second back press within 3 seconds before closing.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.NotificationInitSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.UserProfileSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.base.BaseApplication;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.bean.VerifyPassSaveQuestion;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class LoginSafeCheckActivity extends BaseActivity {
	/**
	 * Uptime of the back press that last showed the exit toast; it starts at 0.
	 */
	private long mBackPressedTime;
	@Bind(R.id.et_pass_safe_check_answer)
	EditText et_pass_safe_check_answer;
	@Bind(R.id.et_new_pass)
	EditText et_new_pass;
	@Bind(R.id.et_new_pass_comfrie)
	EditText et_new_pass_comfrie;
	@Bind(R.id.btn_sumbit)
	Button btn_sumbit;
	@Bind(R.id.tv_saft_quesion)
	TextView tv_saft_quesion;
	/**
	 * Last parsed reply of the security-question request; it stays null until a reply parses, and
	 * onClick will not submit while it is null or its code is not 1000.
	 */
	private VerifyPassSaveQuestion _info;
	/**
	 * Taken from the intent and reused for the re-login and the IM login.
	 */
	private String username;
	/**
	 * Set only after the server accepts the new password; AsyLoginTask sends it and stores it.
	 */
	private String mPassword;
	/**
	 * Computed in AsyLoginTask from the screen width and saved under "mtype".
	 */
	private String mClientType;
	//标记是否有保密问题
	private boolean isHaveSaveQuestion=false;
	/**
	 * Assigned in initView and used by loginAlIM.
	 */
	private LoginSampleHelper loginHelper;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_safe_check_login;
	}

	@OnClick(R.id.btn_sumbit)
	@Override
	public void onClick(View v) {
		// Ignores a click that comes too soon after the previous one, so the request is not sent
		// twice.
		if (TDevice.isFastDoubleClick()) {
			return;
		}
		String answer=et_pass_safe_check_answer.getText().toString().trim();
		String newPass=et_new_pass.getText().toString().trim();
		String newPassComfire=et_new_pass_comfrie.getText().toString().trim();
		// 密保问题还没取到时先重新获取，不当作没有密保提交
		if (_info == null || _info.getCode() != 1000) {
			doGetSaveQuestion();
			return;
		}
		// The answer is required only when the fetched question was non-empty.
		if (isHaveSaveQuestion) {
			if (checkInput(answer, newPass, newPassComfire)) {
				doSubimChangePass(answer, _info.getVerifyUuid(), newPass);
			}
		}else {
			if (checkInput(newPass, newPassComfire)) {
				// Empty answer and verifyUuid make doSubimChangePass leave both parameters out of
				// the request.
				doSubimChangePass("", "", newPass);
			}
		}
	}
	/**
	 * 检查输入
	 * @param answer
	 * @param newPass
	 * @param newPassComfire
	 */
	private boolean checkInput(String answer,String newPass,String newPassComfire){
		// Checks run in order, and the first failure shows its toast and returns false. For
		// example, answer "x" with password "abc12" passes the answer check but fails the length
		// check, because it has 5 characters.
		if (StringUtils.isEmpty(answer)) {
			AppContext.showToast("请输入密保答案！");
			return false;
		}else if (StringUtils.isEmpty(newPass)) {
			AppContext.showToast("请输入新密码！");
			return false;
		}else if (newPass.length()>15||newPass.length()<6) {
			AppContext.showToast("密码长度为6-15位！");
			return false;
		}else if (!Utils.checkInputPassword(newPass)) {
			AppContext.showToast("密码格式不正确，必须为数字+字母的组合！");
			return false;
		}else if (!newPass.equals(newPassComfire)) {
			AppContext.showToast("两次密码输入不一致！");
			return false;
		}
		
		return true;
	}
	/**
	 * Same checks as the three-argument version, without the answer.
	 */
	private boolean checkInput(String newPass,String newPassComfire){
		if (StringUtils.isEmpty(newPass)) {
			AppContext.showToast("请输入新密码！");
			return false;
		}else if (newPass.length()>15||newPass.length()<6) {
			AppContext.showToast("密码长度为6-15位！");
			return false;
		}else if (!Utils.checkInputPassword(newPass)) {
			AppContext.showToast("密码格式不正确，必须为数字+字母的组合！");
			return false;
		}else if (!newPass.equals(newPassComfire)) {
			AppContext.showToast("两次密码输入不一致！");
			return false;
		}
		return true;
	}
	/**
	 * 提交修改信息请求
	 */
	private void doSubimChangePass(String answer,String verifyUuid,String newPass){
		// On success this dialog stays up through the re-login and is closed by
		// AsyLoginTask.onPostExecute; the failure branches below close it here.
		showLoadingDialog(getString(R.string.loading));
		Map<String, String> params=new HashMap<>();
		params.put("uuid", uuid);
		params.put("ticket", ticket);
		params.put("pwd", newPass);
		// answer and verifyUuid are sent together, and only when an answer was entered.
		if (!StringUtils.isEmpty(answer)) {
			params.put("answer", answer);
			params.put("verifyUuid", verifyUuid);
		}
		OkHttpUtils.post()
				.url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_updatePwd))
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						hidDialog();
						AppContext.showToast(R.string.server_failed);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							LogUtils.d("修改密码返回："+response);
							if (response != null) {
								Entity bean = JsonUtil.parseBean(response, Entity.class);
								if (bean != null && bean.getCode()== 1000) {
									AppContext.showToast("密码修改成功！");
									// Must be set before execute, because doInBackground reads
									// mPassword for the login request.
									mPassword = newPass;
									new AsyLoginTask().execute();
								} else {
									hidDialog();
									AppContext.showToast(bean.getMessage());
								}
							} else {
								hidDialog();
								AppContext.showToast("链接服务器失败！");
							}

						} catch (Exception e) {
							hidDialog();
							e.printStackTrace();
							AppContext.showToast("链接服务器失败！");
						}
					}
				});
	}
	//异步登录
	private class AsyLoginTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Stays null if the request throws, which onPostExecute reports as a connection
			// failure.
			String result = null;
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("username", username);
				paramMap.put("password", mPassword);
				// Width in dp, truncated by the cast. For example, 1536 px at density 2.0 gives
				// 768 and so "eben"; 1080 px at density 3.0 gives 360 and so "android".
				int screenWidth = (int) (TDevice.getScreenWidth() / TDevice.getDensity());
				mClientType = screenWidth >= 768 ? "eben" : "android";
				paramMap.put("clientType", mClientType);
				// Push registration id from JPush, sent as the device identifier.
				paramMap.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));
				paramMap.put("osType", "android");
				paramMap.put("appVersion", TDevice.getVersionName()); //app版本
				paramMap.put("userIp", TDevice.getIPAddress(mContext));
				List<BasicNameValuePair> listparams = new ArrayList<BasicNameValuePair>();
				if (!paramMap.isEmpty()) {

					for (Map.Entry<String, String> entry : paramMap.entrySet()) {
						listparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				// 登录接口
				result = SimpleClient.doPost(AppContext.getInstance().getApiHead()+getString(R.string.login_url), listparams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					UserInfo info = JsonUtil.parseLoginJson(result);
					// Code 1000 marks a successful login; only then is the session saved.
					if (info != null && info.getCode()== 1000){
						//开始阿里登录
						loginAlIM(username);
						// Session values from the login reply, stored under the "qiyedaxue"
						// preferences.
						PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", true); //登录成功
						PreferenceHelper.write(mContext, "qiyedaxue", "uuid", info.getUuid());
						PreferenceHelper.write(mContext, "qiyedaxue", "username",info.getUsername());
						PreferenceHelper.write(mContext, "qiyedaxue", "truename",info.getTruename());
						PreferenceHelper.write(mContext, "qiyedaxue", "ticket", info.getTicket());
						PreferenceHelper.write(mContext, "qiyedaxue", "sign", info.getSign());
						PreferenceHelper.write(mContext, "qiyedaxue", "imagepath", info.getImagePath());
						PreferenceHelper.write(mContext, "qiyedaxue", "isManage", info.getIsManage());
						PreferenceHelper.write(mContext, "qiyedaxue", "userType", info.getUserType());
						PreferenceHelper.write(mContext, "qiyedaxue", "userOpenTime", info.getUserOpenTime());
						PreferenceHelper.write(mContext, "qiyedaxue", "userExpiredTime", info.getUserExpiredTime());
						PreferenceHelper.write(mContext, "qiyedaxue", "infoIsComplete", info.getInfoIsComplete());
						PreferenceHelper.write(mContext, "qiyedaxue", "hasScope",info.getHasScope());
						//上次使用
						PreferenceHelper.write(mContext, "qiyedaxue", "mloginname", username);
						PreferenceHelper.write(mContext, "qiyedaxue", "muserpass", mPassword);
						PreferenceHelper.write(mContext, "qiyedaxue", "mtype", mClientType);
						//用于登录
						PreferenceHelper.write(mContext, "qiyedaxue", "loginname", username);
						// The same username and password are also written under the "loginname"
						// and "userpass" keys used for logging in.
						PreferenceHelper.write(mContext, "qiyedaxue", "userpass", mPassword);
						//标记保存用户　密码
						PreferenceHelper.write(mContext, "qiyedaxue", "IsSave", true);
						// finish removes this screen, so back from MainActivity does not return
						// here.
						Intent intent=new Intent(mContext, MainActivity.class);
						startActivity(intent);
						finish();
					}else {
						AppContext.showToast(info.getMessage());
					}
				} else {
					AppContext.showToast("链接服务器失败！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast("链接服务器失败！");
			}
			// Runs on every path, closing the dialog opened by doSubimChangePass.
			hidDialog();
		}
	}
	
	@Override
	public void initView() {
		setActionBarTitle("修改密码");
		// The back arrow is hidden, so the only way to leave is the back key, handled by
		// onBackPressed.
		iv_back.setVisibility(View.GONE);
		loginHelper = LoginSampleHelper.getInstance();
	}

	@Override
	public void initData() {
		// Each extra is null if the intent does not carry it.
		if (getIntent()!=null) {
			username=getIntent().getStringExtra("username");
			uuid=getIntent().getStringExtra("uuid");
			ticket=getIntent().getStringExtra("ticket");
		}
		
		// The question is fetched as soon as the screen starts; onClick fetches it again if this
		// attempt did not succeed.
		doGetSaveQuestion();
	}

	/**
	 * 获取保密问题
	 */
	private void doGetSaveQuestion(){
		showLoadingDialog(getString(R.string.loading));
		OkHttpUtils.post()
				.url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_getVerify))
				.addParams("uuid", uuid)
				.addParams("ticket", ticket)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						hidDialog();
						AppContext.showToast(R.string.server_failed);
					}

					@Override
					public void onResponse(String response, int id) {
						// A null response skips parsing but still reaches hidDialog below.
						if (response != null) {
							try {
								_info = JsonUtil.parseBean(response, VerifyPassSaveQuestion.class);
								if (_info != null) {
									// With any other code _info stays set, but onClick sees the
									// code and fetches the question again.
									if (_info.getCode() == 1000) {
										// An empty question hides both views and leaves
										// isHaveSaveQuestion unchanged.
										if (StringUtils.isEmpty(_info.getQuestion())) {//未设置保密问题
											tv_saft_quesion.setVisibility(View.GONE);
											et_pass_safe_check_answer.setVisibility(View.GONE);
										}else {
											isHaveSaveQuestion=true;
											tv_saft_quesion.setVisibility(View.VISIBLE);
											tv_saft_quesion.setText(_info.getQuestion());
											et_pass_safe_check_answer.setVisibility(View.VISIBLE);
										}
									} else {
										AppContext.showToast(_info.getMessage());
									}
								} 
							} catch (Exception e) {
								e.printStackTrace();
								AppContext.showToast(R.string.server_failed);
							}
						} 
						hidDialog();
					}
				});

	}

	/**
	 * Logs into the IM service with an account built from the login name. For example, "alice"
	 * becomes userId "hq88_qydx_alice", and the password is the MD5 of that userId.
	 */
	private void loginAlIM(String loginname){
		String openIMAppkey="YOUR_OPENIM_APPKEY";
		String userId="hq88_qydx_"+loginname;
		String password= FileUtil.getMD5Str(userId);
		// The IM kit is set up here, before login_Sample runs.
		loginHelper.initIMKit(loginname, openIMAppkey);
		loginHelper.getIMKit().setShortcutBadger(0);
		// 设置会话列表和聊天界面头像和昵称提供者
		UserProfileSampleHelper.getInstance(getApplication()).initProfileCallback();
		// 初始化消息提醒
		NotificationInitSampleHelper.init();
		// The callback runs asynchronously and only records the outcome in "isAlLogined";
		// MainActivity may already be open when it fires.
		loginHelper.login_Sample(userId,password,openIMAppkey,new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				LogUtils.d("阿里登录成功");
				//标志可以登录阿里
				PreferenceHelper.write(mContext, "qiyedaxue", "isAlLogined", true);
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				LogUtils.d("阿里登录失败 --- "+arg1);
				PreferenceHelper.write(mContext, "qiyedaxue", "isAlLogined", false);
			}
		});
	}

	// 点击输入框以外的区域时隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down can hide the keyboard; every event still goes on to super, so taps
		// keep working.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside both its
	 * bounds and a 100-by-60 strip to the right of its top edge. For example, a field with left
	 * 20, top 200, width 300 and height 80 has right 320 and bottom 280. A touch at (350, 230)
	 * lands in the strip and keeps the keyboard; a touch at (350, 270) hides it. The comparisons
	 * are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				if(event.getX()>right&&event.getX()<right+100&&event.getY()<top+60&&event.getY()>top){
					return false;
				}else{
					return true;
				}
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A null token means no window to hide the keyboard from, so nothing is done.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onBackPressed() {
		// Double-press exit applies unless the setting is turned off; it defaults to on.
		if (BaseApplication.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			long curTime = SystemClock.uptimeMillis();
			// Presses at 10000 ms and 12500 ms are 2500 ms apart, under 3000, so the second press
			// closes the screen.
			if ((curTime - mBackPressedTime) < 3000L) {
				finish();
			} else {
				// A slower press starts a new 3-second window and shows the hint again.
				mBackPressedTime = curTime;
				Toast.makeText(this, R.string.tip_double_click_exit,
						Toast.LENGTH_LONG).show();
			}
		} else {
			finish();
		}
	}
}
