/*
 * Scans QR codes with the camera and sends each decoded text to one of four actions: a check-in
 * request, an exam sign-up page, a desktop-login confirmation, or a web page. The camera opens
 * only when the activity is resumed and its preview surface exists; hasSurface tracks this across
 * onResume and the SurfaceHolder callbacks. onPause stops the decode handler and closes the
 * camera, so each onResume builds a fresh CameraManager and handler. CaptureActivityHandler calls
 * handleDecode on a successful decode, which stops the preview and starts a network call whose
 * callback opens a result screen.
 */
package com.hq88.EnterpriseUniversity.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.EcodeCheckInBean;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.ui.LoginToPcActivity;
import com.hq88.EnterpriseUniversity.ui.PlanExaminationActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.zxing.camera.CameraManager;
import com.hq88.EnterpriseUniversity.zxing.view.ViewfinderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread.
 */
@SuppressWarnings("deprecation")
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();
	/**
	 * These markers are matched with contains(), so each may appear anywhere in the scanned text;
	 * handleDecode tests the check-in marker first, then sign-up, then the login prefix.
	 */
	public static final String TYPE_SIGNUP = "functionType=2";
	public static final String TYPE_SIGNATURE = "functionType=1";
	public static final String APPSWEEPCODELOG = "appSweepCodeLog_";
	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	private Collection<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private ImageView imageButton_back;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private String characterSet;
	private IntentSource source;
	private String loginSid; // 登录二维码信息
	private String signinPlanUuid;
	/**
	 * Reset by handleDecode on every live scan and set true only when the text has a qrCodeSign
	 * part, which makes signPlan send that extra parameter.
	 */
	private boolean isDynamic=false;//判断是动态还是静态二维码;
	private String qrCodeSign;

	private EcodeCheckInBean info;

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 扫码期间保持屏幕常亮
	 */
	@Override
	protected int getLayoutId() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return R.layout.capture;
	}
	@Override
	public void initView() {
		setActionBarTitle(getString(R.string.scan));
	}
	@Override
	public void initData() {
		// Starts false so the first onResume registers the surface callback instead of opening the
		// camera directly.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		imageButton_back = (ImageView) findViewById(R.id.iv_back);

		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 当Activity重新与用户交互的时候
	 */
	@Override
	public void onResume() {
		super.onResume();
		// CameraManager必须在这里初始化，而不是在onCreate()中。
		// 这是必须的，因为当我们第一次进入时需要显示帮助页，我们并不希望打开Camera，
		// 但是此时onCreate()方法已经被调用。

		cameraManager = new CameraManager(getApplication());

		// The viewfinder is rebound on every resume because onResume replaces cameraManager with a
		// new instance.
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		// Cleared so initCamera creates a new CaptureActivityHandler for this resume's camera
		// manager.
		handler = null;

		SurfaceView scanPreview = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = scanPreview.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此我们直接调初始化照相机
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
		}

		beepManager.updatePrefs();
		inactivityTimer.onResume();

		// decodeHints is never assigned in this class, so it stays null along with these values.
		source = IntentSource.NONE;
		decodeFormats = null;
		characterSet = null;
	}

	@Override
	protected void onPause() {
		// The decode handler is stopped before the camera driver is closed below.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// Without a surface, the callback added in onResume is still registered; removing it keeps
		// surfaceCreated from opening the camera while paused.
		if (!hasSurface) {
			SurfaceView scanPreview = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = scanPreview.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a repeated surfaceCreated call opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Marks the surface gone so the next onResume waits for surfaceCreated before opening the
		// camera.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * A valid barcode has been found, so give an indication of success and
	 * handle the scanned text.
	 */
	public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
		inactivityTimer.onActivity();
		// Only a result with a bitmap is handled; a null bitmap only resets the inactivity timer.
		boolean fromLiveScan = barcode != null;
		if (fromLiveScan) {
			beepManager.playBeepSoundAndVibrate();
			showLoadingDialog(getString(R.string.loading));
			// Stopping the preview keeps a second decode from arriving while the request below is
			// running.
			cameraManager.stopPreview();  //扫描结束后不再进行扫描
			String str = result.getText();
			LogUtils.w(str);
			// Cleared because an earlier scan may have left it true.
			isDynamic=false;
			if (str.contains(TYPE_SIGNATURE)) {
				// 签到
				String[] split = str.split("&");
				if (split[0].contains("signinPlanUuid=")) {
					for (int i = 0; i < split.length; i++) {
						if (split[i].contains("qrCodeSign")) {
							qrCodeSign = split[i].substring(split[i].indexOf("=") + 1, split[i].length());
							isDynamic=true;
							LogUtils.w("qrCodeSign == " + qrCodeSign);
						}
						if (split[i].contains("signinPlanUuid=")) {
							signinPlanUuid = split[i].split("signinPlanUuid=", -1)[1];
						}
					}
				} else {
					signinPlanUuid = split[0];
				}

				LogUtils.w("signinPlanUuid --- " + signinPlanUuid);
				signPlan();
			} else if (str.contains(TYPE_SIGNUP)) {
				// 报名
				String url = str + "&userUuid=" + uuid;

				// The scanned text with "&userUuid=" and the user's uuid appended is passed as the
				// url extra, then this activity closes.
				Intent i = new Intent();
				i.setClass(this, PlanExaminationActivity.class);
				i.putExtra("url", url);
				openActivity(i);
				finish();
			} else if (str.contains(APPSWEEPCODELOG)) {
				// 登录
				loginSid = str;
				// loginSid holds the whole scanned text and is sent unchanged as the sid
				// parameter.
				LogUtils.w("开始扫码登录参数--");
				SureLogin();
			} else {
				// Any text without a known marker is opened as a web page.
				openActivity(WebViewActivity.class, str);
				finish();
			}
		}
	}
	/**
	 * 初始化相机
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returns early when the camera is already open, so it is not reopened when initCamera is
		// reached again while it is open.
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (handler == null) {
				// onResume nulls the handler, so one handler is made per resume.
				handler = new CaptureActivityHandler(this, decodeFormats,
						decodeHints, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			// Failures are only logged; no handler exists then, so no decode results arrive.
			LogUtils.w(ioe);
		} catch (RuntimeException e) {
			// e.g. java.lang.RuntimeException: Fail to connect to camera service
			LogUtils.w("Unexpected error initializing camera", e);
		}
	}

	/**
	 * 签到
	 */
	private void signPlan() {
		// GET to the API head plus the ecodeSign path; uuid and ticket come from stored
		// preferences and are empty strings when absent.
		GetBuilder builder = OkHttpUtils
				.get()
				.url(AppContext.getInstance().getApiHead() + getString(R.string.ecodeSign))
				.addParams("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""))
				.addParams("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""))
				.addParams("signinPlanUuid",signinPlanUuid);
		// qrCodeSign is sent only for codes whose text carried it.
		if (isDynamic) {
			builder.addParams("qrCodeSign", qrCodeSign);
		}
		builder.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Unlike onResponse, this path does not finish the activity.
						AppContext.showToast(getString(R.string.server_failed));
						hidDialog();
					}
					@Override
					public void onResponse(String response, int id) {
						LogUtils.w(response);
						hidDialog();
						// A null response or a parse failure both give the server-failed toast;
						// every path reaches finish() below.
						try {
							if (response != null) {
								info = JsonUtil.parseObjectInfo(response,EcodeCheckInBean.class);
								showResultView(info.getCode(), info.getMessage(), info.getStartTime(), info.getEndTime());
							} else {
								AppContext.showToast(getString(R.string.server_failed));
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppContext.showToast(getString(R.string.server_failed));
						}
						finish();
					}

				});
	}
	/**
	 * 确定登录
	 */
	private void SureLogin() {
		// GET to the API head plus the SureLogin path with stored uuid and ticket and the scanned
		// text as sid.
		OkHttpUtils
				.get()
				.url(AppContext.getInstance().getApiHead() + getString(R.string.SureLogin))
				.addParams("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""))
				.addParams("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""))
				.addParams("sid",loginSid)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						AppContext.showToast(getString(R.string.server_failed));
						hidDialog();
					}
					@Override
					public void onResponse(String response, int id) {
						LogUtils.w(response);
						try {
							if (response != null) {
								Entity e = JsonUtil.parseObjectInfo(response,Entity.class);
								// Codes 1000 and 1001 open LoginToPcActivity with the sid and
								// code; 1004 increments secondaryLoginTimes and calls
								// secondaryLogin(0) while that count is below 5; any other code
								// shows a toast and closes.
								if (e.getCode() == 1000 || e.getCode() == 1001) {
									Intent intent = new Intent(CaptureActivity.this, LoginToPcActivity.class);
									intent.putExtra("loginSid", loginSid);
									intent.putExtra("code", e.getCode());
									openActivity(intent);
									hidDialog();
									finish();
								} else if (e.getCode() == 1004 && secondaryLoginTimes < 5) {
									// 最多重新登录5次
									secondaryLoginTimes++;
									secondaryLogin(0);
								} else {
									AppContext.showToast(getString(R.string.server_failed));
									hidDialog();
									finish();
								}
							} else {
								// A null response hides the dialog but leaves this activity open.
								AppContext.showToast(getString(R.string.server_failed));
								hidDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppContext.showToast(getString(R.string.server_failed));
							hidDialog();
							finish();
						}
					}
				});
	}
	 
	@Override
	protected int secondaryAction(int funtion){
		// Function 0 repeats the login confirmation; any other value does nothing, and 0 is always
		// returned.
		switch (funtion) {
		case 0:
			//确定登录，效验用户信息
				SureLogin();
			break;
		}
		return 0;
	}
    @Override
    public void onClick(View v) {

    }

	/**
	 * 展示用户点击扫码后签到成功或签到失败的界面
	 */
	private void showResultView(int resultCode, String messages, String startTime, String endTime) {
		// EcodeCheckinResultActivity reads these same four extra keys.
		Intent i = new Intent(mContext, EcodeCheckinResultActivity.class);
		i.putExtra("resultCode", resultCode);
		i.putExtra("message", messages);
		i.putExtra("startTime", startTime);
		i.putExtra("endTime", endTime);
		startActivity(i);
	}

	/**
	 * Sends the same three check-in fields as POST form pairs through SimpleClient; its result
	 * handling matches signPlan's onResponse.
	 */
	private final class AsyncSignPlanTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				Map<String, String> header = new HashMap<String, String>();
				header.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""));
				header.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
				header.put("signinPlanUuid",signinPlanUuid);
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				if (!header.isEmpty()) {
					for (Map.Entry<String, String> entry : header.entrySet()) {
						postParams.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}

				result = SimpleClient.doPost(
						AppContext.getInstance().getApiHead()+ getString(R.string.ecodeSign),
						postParams);

				LogUtils.d("签到参数" + signinPlanUuid);
				LogUtils.d("签到返回：" + result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception leaves result null, which onPostExecute turns into the server-failed
			// toast.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hidDialog();
			try {
				if (result != null) {
					info = JsonUtil.parseObjectInfo(result,EcodeCheckInBean.class);
					showResultView(info.getCode(), info.getMessage(), info.getStartTime(), info.getEndTime());
				} else {
					AppContext.showToast(getString(R.string.server_failed));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	}

}
