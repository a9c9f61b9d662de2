/*
 * Base for the app's screens. onCreate sets the subclass layout, registers the activity with
 * AppManager, and loads uuid and ticket from the "qiyedaxue" preferences. It then binds
 * ButterKnife, configures image loading, and finally calls the initView and initData hooks. It
 * also provides title-bar helpers, toasts, and two kinds of progress dialog. Its re-login flow
 * posts the stored credentials and retries after 200 ms on failure, sharing one counter across
 * attempts. On success it saves the returned user data and calls secondaryAction(flag) so the
 * subclass can repeat the request that needed a login.
 */
package com.hq88.EnterpriseUniversity.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.interf.BaseViewInterface;
import com.hq88.EnterpriseUniversity.ui.LoginActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CommonToast;
import com.hq88.EnterpriseUniversity.ui.dialog.DialogControl;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements DialogControl, View.OnClickListener, BaseViewInterface {
	private String tag = "";
	/**
	 * 对话框提示窗
	 */
	protected Dialog dialog;
	private boolean _isVisible;
	private ProgressDialog _waitDialog;
	/**
	 * activity上下文
	 */
	protected Context mContext;

	protected LayoutInflater mInflater;
	protected DisplayImageOptions options;
	protected ImageLoader myImageLoader;
	protected String uuid;
	protected String ticket;
	/**
	 * Counts consecutive failed re-login attempts; it is reset to 0 on success and when giving up.
	 */
	protected int secondaryLoginTimes = 0;
	/**
	 * 标题
	 */
	private TextView tv_title;
	/**
	 * 返回按钮
	 */
	protected ImageView iv_back;
	private TextView tv_fun;

	public void setTag(String flag) {
		this.tag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass that returns 0 from getLayoutId gets no content view here and must set one
		// itself.
		if(getLayoutId()!=0){
		setContentView(getLayoutId());
		}

		// The tag is empty unless setTag ran before this point, that is before super.onCreate in
		// the subclass; a non-empty tag keeps the default status bar color.
		if ("".equals(getTag())) {
			StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
		}

		AppManager.getAppManager().addActivity(this);

		mInflater = getLayoutInflater();
		mContext = this;

		// Runs after setContentView because it looks the title and back views up in the inflated
		// layout; setActionBarTitle relies on tv_title found here.
		initActionBar();
		uuid = PreferenceHelper.readString(this, "qiyedaxue", "uuid", "");
		ticket = PreferenceHelper.readString(this, "qiyedaxue", "ticket", "");
		// Views are bound before initView and initData, so those hooks already see bound views,
		// uuid, ticket and the image options.
		ButterKnife.bind(this);
		setImageLoading();
		initView();
		initData();
		// showWaitDialog and hideWaitDialog do nothing unless this flag is true, so calls made
		// from initView or initData are ignored.
		_isVisible = true;
	}

	protected int getLayoutId() {
		return 0;
	}

	public void setActionBarTitle(int resid) {
		if (0 != resid)
			tv_title.setText(getString(resid));
	}

	public void setActionBarTitle(String title) {
		if (null != title)
			tv_title.setText(title);
	}

	public void setFuntionStr(String funStr) {
		if (funStr != null) {
			// tv_fun is only looked up here, so setFuntionVisible has no effect until this method
			// has been called with non-null text.
			tv_fun = (TextView) findViewById(R.id.tv_fun);
			tv_fun.setVisibility(View.VISIBLE);
			tv_fun.setText(funStr);
			tv_fun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are forwarded to the funtion hook, which subclasses override.
					funtion();
				}
			});
		}
	}

	/**
	 * 功能按钮的显示与隐藏
	 * 
	 * @param visibility
	 */
	public void setFuntionVisible(boolean visibility) {
		if (tv_fun != null) {
			if (visibility) {
				tv_fun.setVisibility(View.VISIBLE);
			} else {
				tv_fun.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 功能函数
	 */
	protected void funtion() {
	}

	protected void initActionBar() {
		// Any exception during the lookup is only printed; a layout without a back button simply
		// gets no back listener.
		try {
			tv_title = (TextView) findViewById(R.id.tv_title);
			iv_back = (ImageView) findViewById(R.id.iv_back);
			if (iv_back != null) {
				iv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void back() {
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden only when the activity is actually closing, not on every pause.
		if (isFinishing()) {
			TDevice.hideSoftKeyboard(getCurrentFocus());
		}

		MobclickAgent.onPause(this);
	}

	public void showToast(int msg, int icId, int duration) {
		String message = getString(msg);
		showToast(message, icId, duration);
	}

	public void showToast(String message, int icId, int duration) {

		CommonToast toast = new CommonToast(this);
		toast.setMessage(message);
		toast.setMessageIc(icId);
		toast.setLayoutGravity(duration);
		toast.show();
	}

	protected void openActivity(Intent intent) {
		if (intent != null) {
			startActivity(intent);
		}
	}

	protected void openActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	protected void openActivity(Class<?> cls, String activityName) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtra("activity", activityName);
		startActivity(intent);
	}

	@Override
	public android.app.ProgressDialog showWaitDialog() {
		return showWaitDialog(R.string.loading);
	}

	@Override
	public android.app.ProgressDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public android.app.ProgressDialog showWaitDialog(String message) {
		if (_isVisible == true) {
			// One dialog is reused. The first call creates and shows it; later calls only replace
			// its message, so two calls with "A" then "B" leave one dialog reading "B".
			if (_waitDialog == null) {
				_waitDialog = DialogHelp.getWaitDialog(this, message);
				_waitDialog.show();
			}
			if (_waitDialog != null) {
				_waitDialog.setMessage(message);
				_waitDialog.show();
			}
			return _waitDialog;
		}
		return null;
	}

	@Override
	public void hideWaitDialog() {
		if (_isVisible == true && _waitDialog != null) {
			try {
				_waitDialog.dismiss();
				// Clearing the field makes the next showWaitDialog build a fresh dialog.
				_waitDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取tag 判读是不是主页面
	 * 
	 * @return
	 */
	public String getTag() {
		return tag;
	}

	private void setImageLoading() {
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		// Initialize ImageLoader with configuration
		myImageLoader = ImageLoader.getInstance();
		myImageLoader.init(configuration);
		// avatar_man stands in while loading, for an empty URI and on failure. Images are cached
		// in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.avatar_man).showImageOnFail(R.drawable.avatar_man).showImageOnLoading(R.drawable.avatar_man).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	protected void onDestroy() {
		// Both kinds of dialog are dismissed before super.onDestroy; afterwards the activity
		// leaves AppManager and its views are unbound.
		hidDialog();
		hideWaitDialog();
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		ButterKnife.unbind(this);
	}

	// 显示提示框
	protected void showLoadingDialog(String dialogMsg) {
		if (mContext != null) {
			// Any earlier loading dialog is dismissed first, so the dialog field only ever holds
			// the one on screen.
			hidDialog();
			dialog = createLoadingDialog(mContext, dialogMsg);
			dialog.show();
		}
	}

	/** 得到自定义的progressDialog */
	public Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog_no_deal, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	// 隐藏提示框
	public void hidDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 重新登陆
	 */
	protected void loginTask(final int flag) {
		// 登陆post
		// 登陆结果回调
		String baseUrl = AppContext.getInstance().getApiHead();
		// 返回接口地址
		String result_url = mContext.getResources().getString(R.string.login_url);
		// The login endpoint is the app's API head followed by the path in R.string.login_url.
		final String login_for_http = baseUrl + result_url;
		StringCallback loginCallback = new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Failure handling here matches the bad-response and exception branches. While the
				// counter is below 5 a retry is posted and the count is raised, so there are at
				// most 6 requests. On the 6th failure the counter is 5, so a toast is shown and
				// the counter is reset.
				if (secondaryLoginTimes < 5) {
					// 200 ms 后重试，不阻塞主线程
					retryLoginTask(flag);
					secondaryLoginTimes++;
				} else {
					secondaryLoginTimes = 0;
					AppContext.showToast(BaseActivity.this.getString(R.string.server_failed));
				}

			}

			@Override
			public void onResponse(String response, int id) {
				LogUtils.d(response);
				try {
					if (response != null) {
						UserInfo mUserInfo = JsonUtil.parseLoginJson(response);
						// Only code 1000 counts as success; it resets the counter, stores the new
						// session and lets the subclass redo its work via secondaryAction.
						if (mUserInfo.getCode() == 1000) {// 登陆成功，存储用户数据
							secondaryLoginTimes = 0;
							saveUserInfo(mUserInfo);
							secondaryAction(flag);
						} else if (mUserInfo.getCode() == 1001) {// 密码错误，转到登录页面
							// This path does not retry; it ends the session and sends the user to
							// the login screen.
							loginFa(mUserInfo);

						} else {// 接口返回数据错误，再二次重新登录
							if (secondaryLoginTimes < 5) {
								retryLoginTask(flag);
								secondaryLoginTimes++;
							} else {
								secondaryLoginTimes = 0;
								AppContext.showToast("请求服务器失败，请重新登录！");
							}
						}
					} else {// 未接受到服务端数据，再二次重新登录
						if (secondaryLoginTimes < 5) {
							retryLoginTask(flag);
							secondaryLoginTimes++;
						} else {
							secondaryLoginTimes = 0;
							AppContext.showToast("请求服务器失败，请重新登录！");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure or missing field is treated like a network error and retried
					// within the same limit.
					if (secondaryLoginTimes < 5) {
						retryLoginTask(flag);
						secondaryLoginTimes++;
					} else {
						secondaryLoginTimes = 0;
						AppContext.showToast(BaseActivity.this.getString(R.string.server_failed));
					}
				}
			}
		};
		// 登陆
		Map<String, String> params = new HashMap<String, String>();
		// Credentials come from what was saved at the last login; a missing key is sent as an
		// empty string.
		params.put("username", PreferenceHelper.readString(mContext, "qiyedaxue", "mloginname", ""));
		params.put("password", PreferenceHelper.readString(mContext, "qiyedaxue", "muserpass", ""));
		params.put("clientType", PreferenceHelper.readString(mContext, "qiyedaxue", "mtype", ""));
		// The JPush registration id is sent as the device identifier.
		params.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));
		params.put("osType", "android");
		params.put("appVersion", TDevice.getVersionName());
		params.put("userIp", TDevice.getIPAddress(mContext));
		// 日志中不输出密码
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("password");
		LogUtils.w("登录请求：" + logParams);
		OkHttpUtils.post().url(login_for_http).params(params).build().execute(loginCallback);
	}

	private void retryLoginTask(final int flag) {
		// The retry runs 200 ms later and builds a new callback through loginTask, while
		// secondaryLoginTimes carries over between attempts because it is a field.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loginTask(flag);
			}
		}, 200);
	}

	/**
	 * 二次请求
	 * @param flag
	 */
	public void secondaryLogin(int flag) {
		// The flag is passed through unchanged to secondaryAction after a successful login, so a
		// subclass can tell which request to repeat.
		loginTask(flag);
	}

	/**
	 * 二次请求
	 */
	protected int secondaryAction(int flag) {
		// The default does nothing with the flag; subclasses override it to resend their request.
		return flag;
	}

	// 重新登陆成功后保存用户登陆信息
	private void saveUserInfo(UserInfo lui) {
		PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", true);
		PreferenceHelper.write(mContext, "qiyedaxue", "uuid", lui.getUuid());
		PreferenceHelper.write(mContext, "qiyedaxue", "username", lui.getUsername());
		PreferenceHelper.write(mContext, "qiyedaxue", "truename", lui.getTruename());
		PreferenceHelper.write(mContext, "qiyedaxue", "ticket", lui.getTicket());
		PreferenceHelper.write(mContext, "qiyedaxue", "sign", lui.getSign());
		PreferenceHelper.write(mContext, "qiyedaxue", "imagepath", lui.getImagePath());
		PreferenceHelper.write(mContext, "qiyedaxue", "isManage", lui.getIsManage());
		PreferenceHelper.write(mContext, "qiyedaxue", "userType", lui.getUserType());
		PreferenceHelper.write(mContext, "qiyedaxue", "userOpenTime", lui.getUserOpenTime());
		PreferenceHelper.write(mContext, "qiyedaxue", "userExpiredTime", lui.getUserExpiredTime());
		PreferenceHelper.write(mContext, "qiyedaxue", "infoIsComplete", lui.getInfoIsComplete());
		PreferenceHelper.write(mContext, "qiyedaxue", "hasScope", lui.getHasScope());
		// The fields are refreshed from the values just written, so later requests in this
		// activity use the new session.
		uuid = PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", "");
		ticket = PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", "");
	}

	// 重新登陆时密码错误，跳转登陆页面
	private void loginFa(final UserInfo lui) {
		// The IM logout runs on its own thread, and the rest of this method continues without
		// waiting for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 反注册
				LoginSampleHelper.getInstance().loginOut_Sample();
			}
		}).start();
		PreferenceHelper.write(mContext, "qiyedaxue", "isHuanxinLogined", false);
		PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", false);
		Intent demoIntent = new Intent(mContext, LoginActivity.class);
		demoIntent.putExtra("isWrongPassword", true);
		openActivity(demoIntent);
		AppContext.showToast(lui.getMessage());
		// LoginActivity is started first, and then every activity held by AppManager is finished,
		// including this one.
		AppManager.getAppManager().finishAllActivity();

	}

	public void hideIMM() {
		// With nothing focused there is no window token to pass, so the call is skipped.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
