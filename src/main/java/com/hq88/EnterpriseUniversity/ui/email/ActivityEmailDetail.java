/*
 * Shows one mail fetched by its uuid and lets the user reply to it, delete it, or open a new
 * compose screen, then reports the outcome to the calling screen through result codes. onCreate
 * runs initVariable, initView, initListener and bindData in that order, and bindData starts
 * AsyncEmailDetailTask. That task fills the header and the WebView and stores emailInfoDetail,
 * which the reply task later reads for the title and sender fields. The "from" extra ("get" or
 * anything else) selects the receive or send mailType, whether the reply bar shows, the contact
 * label and the result codes. Scripts in the loaded page can call back into the activity through
 * AndroidtoJs.
 */
package com.hq88.EnterpriseUniversity.ui.email;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.CourseExamActivity;
import com.hq88.EnterpriseUniversity.ui.email.base.ActivityFrame;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfoDetail;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelResultInt;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the initVariable, initView, initListener and bindData hooks of ActivityFrame and answers
 * its secondaryAction callback.
 */
public class ActivityEmailDetail extends ActivityFrame {
	private SharedPreferences pref;
	private TextView back;
	private ImageView bt_delete;
	private TextView tv_complete;
	private LinearLayout ll_title;
	private RelativeLayout rl_title;
	private EditText et_reply;
	private Button bt_reply;
	private ImageView im_back_eamil;
	private LinearLayout ll_reply;
	private ImageView iv_input;

	private TextView tv_title;
	private TextView tv_contact;
	private WebView tv_content;

	private Context ctx;
	/**
	 * Taken from the launching intent and sent with every request; a successful delete also passes
	 * it to AppContext.deleteData.
	 */
	private String mailUuid;
	private String isRead;
	/**
	 * Holds the trimmed reply text; the click handler sets it before starting the reply task,
	 * which reads it on the background thread.
	 */
	private String content;
	/**
	 * Only a successful detail load assigns this; the reply task reads the title, sender uuid,
	 * sender name and sender true name from it.
	 */
	private ModelEmailInfoDetail emailInfoDetail;
	// 发送时间
	private TextView tv_time;
	// 邮件详情布局
	private LinearLayout ll_content;

	/**
	 * Reply clicks closer than this many milliseconds to the last accepted click are dropped. The
	 * timestamp is static, so every instance of this screen shares it.
	 */
	private static final long CLICK_INTERVAL = 500;
	private static long lastTimeonDoubleTap = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
		initView();
		initListener();
		bindData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Bundle ex = getIntent().getExtras();
		// Reads the extra again on every resume, and only the value "get" shows the reply bar.
		String f = ex.getString("from");

		// 判断如果是从发件箱跳转而来，隐藏回复功能
		if (f.equals("get")) {
			ll_reply.setVisibility(View.VISIBLE);
		} else {
			ll_reply.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化相关变量
	 */
	@Override
	protected void initVariable() {
		Intent ite = getIntent();
		mailUuid = ite.getStringExtra("mailUuid");
		isRead = ite.getStringExtra("isRead");
		// Supplies the uuid and ticket that every request sends.
		pref = getShareData();
		ctx = this;
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_email_detail);
		int color = getResources().getColor(R.color.white);
		StatusBarCompat.setStatusBarColor(ActivityEmailDetail.this, color, true);
		back = (TextView) findViewById(R.id.iv_back);
		bt_delete = (ImageView) findViewById(R.id.iv_delete);
		tv_complete = (TextView) findViewById(R.id.tv_email_complete);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		et_reply = (EditText) findViewById(R.id.et_reply);
		bt_reply = (Button) findViewById(R.id.bt_reply);
		im_back_eamil = (ImageView) findViewById(R.id.im_back_eamil);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		iv_input = (ImageView) findViewById(R.id.iv_input);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_content = (WebView) findViewById(R.id.tv_content);

		// 滚动条不可见
		tv_content.setHorizontalScrollBarEnabled(false);
		tv_content.setVerticalScrollBarEnabled(false);
		// 设置加载进来的页面自适应手机屏幕
		tv_content.getSettings().setUseWideViewPort(true);
		tv_content.getSettings().setLoadWithOverviewMode(true);
		tv_content.getSettings().setSupportZoom(true);// 设置可以支持缩放
		// 设置出现缩放工具
		tv_content.getSettings().setBuiltInZoomControls(true);
		// 设置支持Javascript
		tv_content.getSettings().setJavaScriptEnabled(true);
		// 设置字体大小
		tv_content.getSettings().setTextSize(
				WebSettings.TextSize.LARGEST);
		tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
		// 内容按单列排布
		tv_content
				.getSettings()
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Scripts in the page reach AndroidtoJs under the name "exam", so they call
		// exam.toExam(url) or exam.toStudy(uuid); this works only because JavaScript is enabled
		// above.
		tv_content.addJavascriptInterface(new AndroidtoJs(), "exam"); // js访问webview接口
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		// The mail body stays hidden until a detail load succeeds.
		ll_content.setVisibility(View.GONE);
	}

	/**
	 * 初始化点击事件
	 */
	@Override
	protected void initListener() {
		im_back_eamil.setOnClickListener(new MyOnClickListener());
		bt_delete.setOnClickListener(new MyOnClickListener());
		tv_complete.setOnClickListener(new MyOnClickListener());
		bt_reply.setOnClickListener(new MyOnClickListener());
		iv_input.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * 绑定数据
	 */
	@Override
	protected void bindData() {
		// With no network only a message appears and no task starts, so the content area stays
		// hidden.
		if (NetWorkHelper.isNetworkAvailable(ctx)) {
			new AsyncEmailDetailTask().execute();
		} else {
			showMsg(getString(R.string.net_access_error));
		}

	}

	/**
	 * 邮件点击实现
	 * 
	 */
	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮
			case R.id.im_back_eamil:
				Bundle ex = getIntent().getExtras();
				String f = ex.getString("from");
				if (f.equals("get")) {
					// This result code tells the caller which mailbox the user returned from; the
					// delete task uses 102 and 100 instead.
					setResult(101);
				} else {
					setResult(105);
				}
				finish();
				break;
			// 删除按钮
			case R.id.iv_delete:
				// Only swaps the title bars to show the one holding the completion button; nothing
				// is deleted until the dialog confirms.
				ll_title.setVisibility(View.VISIBLE);
				rl_title.setVisibility(View.GONE);
				break;
			// 完成删除
			case R.id.tv_email_complete:
				Intent intent = new Intent(ActivityEmailDetail.this,
						ActivityAlertDialog.class);
				intent.putExtra("activity", "确认删除所选选项吗？");
				// onActivityResult looks only at the result code, so request code 20 is never
				// checked.
				startActivityForResult(intent, 20);
				break;
			// 重写按钮
			case R.id.iv_input:
				openActivity(ActivityEmailSend.class);
				break;
			// 回复按钮
			case R.id.bt_reply:
				long currentTime = System.currentTimeMillis();
				// The timestamp is updated only for accepted clicks. With an accepted click at
				// 1000 ms, a click at 1300 is dropped (300 < 500) and a click at 1600 is accepted
				// (600 measured from 1000).
				if (currentTime - lastTimeonDoubleTap < CLICK_INTERVAL) {
					break;
				}
				lastTimeonDoubleTap = currentTime;
				content = et_reply.getText().toString().trim();
				// Because the text is trimmed, input made only of spaces counts as empty.
				if (content == null || content.length() <= 0) {
					showMsg("回复不能为空！");
				} else {
					if (NetWorkHelper.isNetworkAvailable(ctx)) {
						new AsyncEmailDetailReplyTask().execute();
					} else {
						showMsg(getString(R.string.net_access_error));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 返回键返回
	 */
	@Override
	public void onBackPressed() {
		Bundle ex = getIntent().getExtras();
		String f = ex.getString("from");
		if (f.equals("get")) {
			setResult(101);// 100表示存在发件箱，101表示存在收件箱，
		} else {
			setResult(105);// 102表示在收件箱删除了，100表示在发件箱删除了
		}
		super.onBackPressed();
	}

	// 键盘的中隐藏
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every ACTION_DOWN the keyboard is hidden if the test says so, and the event is still
		// passed to super, so the touch is handled as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 判断点击位置是否需要隐藏软键盘
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch falls outside both
		// its bounds and a strip 100 px wide and 60 px tall to its right. For an input at left 20,
		// top 800, width 500, height 80: a touch at (560, 820) keeps the keyboard, and a touch at
		// (560, 870) hides it.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				// 输入框右侧紧邻的区域也不隐藏键盘
				if (event.getX() > right && event.getX() < right + 100
						&& event.getY() > top && event.getY() < top + 60) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// With no focused window token there is nothing to hide.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 处理删除确认对话框的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 6 from the dialog starts the delete, 7 restores the normal title bar, and
		// any other code does nothing.
		if (resultCode == 6) {
			if (NetWorkHelper.isNetworkAvailable(ctx)) {
				new AsyncEmailDeleteTask().execute();
			} else {
				showMsg(getString(R.string.net_access_error));
			}
		} else if (resultCode == 7) {
			rl_title.setVisibility(View.VISIBLE);
			ll_title.setVisibility(View.GONE);
		}
	}

	@Override
	public int secondaryAction(int actionId, Object paramObject) {
		// Action 0 runs the reply task, 1 the delete task and 2 the detail task; any other id is
		// ignored, and the method returns 0 in every case.
		switch (actionId) {
		case 0:
			new AsyncEmailDetailReplyTask().execute();
			break;
		case 1:
			new AsyncEmailDeleteTask().execute();
			break;
		case 2:
			new AsyncEmailDetailTask().execute();
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * 邮件详情Task
	 * 
	 * 
	 */
	private final class AsyncEmailDetailTask extends
			AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// 组装参数
				Map<String, String> map = new HashMap<String, String>();
				// Entries come from a HashMap, so the order of the form fields is not fixed.
				// isRead is always sent as "0", whatever value the intent carried.
				map.put("uuid", pref.getString("uuid", ""));
				map.put("ticket", pref.getString("ticket", ""));
				map.put("mailUuid", mailUuid);
				map.put("mailType",
						("get".equals(getIntent().getExtras().getString("from")) ? "receive"
								: "send"));
				map.put("isRead", "0");
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				if (!map.isEmpty()) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						formparams.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}

				// The URL is the API head joined with a string resource. Any exception leaves
				// result null, and onPostExecute reports null as a load failure.
				result = SimpleClient.doPost(AppContext.getInstance()
						.getApiHead() + getString(R.string.email_detail_url),
						formparams);

				LogUtils.i("邮件详情提交：" + mailUuid);
				LogUtils.i("邮件详情返回：" + result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String data) {
			if (data != null) {
				try {
					emailInfoDetail = JsonUtil.parseEmailInfoDetail(data);
					int code = emailInfoDetail.getCode();
					// Only code 1000 fills the views and reveals the content; any other code
					// leaves the screen empty without a message, and parse errors are only
					// printed.
					if (code == 1000) {
						tv_title.setText(emailInfoDetail.getTitle());
						// Only the label changes with the mailbox; both branches show
						// getSendTrueName.
						if ("get".equals((getIntent().getExtras()
								.getString("from")))) {
							tv_contact.setText("发信人："
									+ emailInfoDetail.getSendTrueName()); // 设置发信人名字
						} else {
							tv_contact.setText("收信人："
									+ emailInfoDetail.getSendTrueName()); // 设置收信人名字
						}

						tv_time.setText("发送时间：" + emailInfoDetail.getSendTime());
						// The body is loaded as HTML text with a UTF-8 charset, not from a URL.
						tv_content.loadData(emailInfoDetail.getContent(), "text/html; charset=UTF-8", ""); // 设置内容
						ll_content.setVisibility(View.VISIBLE);
					} else {
						emailInfoDetail.getCode();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showMsg("加载失败！");
			}
		}
	}

	/**
	 * 邮件删除Task
	 * 
	 * 
	 */
	private final class AsyncEmailDeleteTask extends
			AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// 组装参数
				Map<String, String> map = new HashMap<String, String>();

				map.put("uuid", pref.getString("uuid", ""));
				map.put("ticket", pref.getString("ticket", ""));
				map.put("mailUuid", mailUuid);
				String flag = "get".equals((getIntent().getExtras()
						.getString("from"))) ? "receive" : "send";
				LogUtils.i("flag="+flag);
				map.put("mailType", flag);
				LogUtils.i("详情删除"+mailUuid);

				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				if (!map.isEmpty()) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						formparams.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}

				result = SimpleClient
						.doPost(AppContext.getInstance().getApiHead()
								+ getString(R.string.email_delete_url),
								formparams);
				LogUtils.i("删除返回" + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String data) {
			// A null response does nothing here. Code 1000 shows the server message, drops the
			// uuid from AppContext, sets 102 for the inbox or 100 for the outbox, and finishes.
			// Any other code leaves the screen open silently.
			if (data != null) {
				try {
					ModelResultInt result = JsonUtil.parseResultIntJson(data);
					int code = result.getCode();
					if (code == 1000) {
						showMsg(result.getMessage());
						AppContext.getInstance().deleteData(mailUuid);
						Bundle ex = getIntent().getExtras();
						String f = ex.getString("from");
						if (f.equals("get")) {
							setResult(102);
							LogUtils.i("102");
						} else {
							setResult(100);
							LogUtils.i("100");
						}
						finish();
					} else {
						code = result.getCode();
					}
				} catch (Exception e) {
					// A parse failure also closes the screen, after the failure message.
					e.printStackTrace();
					// 邮件删除出错
					showMsg("邮件删除失败！");
					finish();
				}
			}
		}
	}

	/**
	 * 回复Task
	 * 
	 * 
	 */
	private final class AsyncEmailDetailReplyTask extends
			AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// 组装参数
				Map<String, String> map = new HashMap<String, String>();
				map.put("uuid", pref.getString("uuid", ""));
				map.put("ticket", pref.getString("ticket", ""));
				map.put("mailUuid", mailUuid);
				// If the detail has not loaded, emailInfoDetail is null and this throws. The catch
				// leaves result null, so the user sees the reply failure message.
				map.put("title", emailInfoDetail.getTitle()); // 邮件主题
				map.put("content", content);// 回复内容
				// The reply goes back to the original sender, using the uuid, user name and true
				// name from the loaded detail.
				map.put("contactUuids", emailInfoDetail.getSendUuid());// 收信人uuid
				map.put("userNames", emailInfoDetail.getSendName()); // 收信人user_name
				map.put("trueNames", emailInfoDetail.getSendTrueName()); // 收信人true_name
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				if (!map.isEmpty()) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						formparams.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}

				result = SimpleClient
						.doPost(AppContext.getInstance().getApiHead()
								+ getString(R.string.email_reply_url),
								formparams);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String data) {
			try {
				if (data != null) {
					ModelResultInt result = JsonUtil.parseResultIntJson(data);
					int code = result.getCode();
					// Success clears the input and closes the screen without setting a result
					// code. A null response or any other code falls through to the failure
					// message.
					if (code == 1000) {
						showMsg(result.getMessage());
						et_reply.setText("");
						finish();
						return;
					} else {
						code = result.getCode();
					}
				}
				showMsg("回复失败！");
			} catch (Exception e) {
				e.printStackTrace();
				showMsg("回复失败！");
			}
		}
	}
	
	// 定义一个与JavaScript对话的类
	public class AndroidtoJs {
		@JavascriptInterface
		public void toExam(String url) {
			// Empty URLs are ignored; otherwise the exam screen opens with a fixed title and the
			// URL passed from the page.
			if (!StringUtils.isEmpty(url)) {
				Intent intent = new Intent(ctx,
						CourseExamActivity.class);
				intent.putExtra("course_title", "考试");
				intent.putExtra("examUri", url);
				startActivity(intent);
			}
		}
		
		@JavascriptInterface
		public void toStudy(String uuid) {
			// Opens the course detail for the uuid passed from the page, always with isCompany set
			// to "1"; an empty uuid does nothing.
			if (!StringUtils.isEmpty(uuid)) {
				Intent intent = new Intent();
				intent.setClass(ctx, CourseDetailActivity.class);
				intent.putExtra("courseUuid", uuid);
				intent.putExtra("isCompany", "1");
				ctx.startActivity(intent);
			}
		}
	}
}
