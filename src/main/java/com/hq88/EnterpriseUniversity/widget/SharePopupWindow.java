/*
 * Shows a bottom sheet of share targets over a dimmed activity and sends the current link to a
 * WeChat chat, WeChat Moments or DingTalk, or opens the in-app share page. One of the two public
 * showPopWindow overloads must run first: each fills mUrl, mTitle and mMessage, which every share
 * action reads. It then calls the private showPopWindow, which dims the window, shows the inner
 * popup and creates the DingTalk API. Clicks go through onClick, which checks the target app,
 * sends, then calls dismissPopupWindow; that restores full brightness and drops the popup, so the
 * next show rebuilds it through init.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeAddShareActivity;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.ImageUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.SystemUtil;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 点击分享按钮弹出的分享框
 * 单独写的分享类
 * 
 */

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * When false, init hides the in-app share row; it is read only in init, so it must be set
	 * before init runs, as the two-argument constructor does.
	 */
	private boolean showApp = true; // 是否展示app内部分享
	private LinearLayout ll_app_share;
	private final Activity mContext;
	/**
	 * The popup that is actually displayed; dismissPopupWindow sets it to null, so the next show
	 * rebuilds it through init.
	 */
	private PopupWindow popupWindow;

	/**
	 * Recreated on every show from the build channel's app id, and used by sendDDWebPageMessage.
	 */
	private IDDShareApi iddShareApi;	// 钉钉

	private TextView tv_app_share; // app内部分享
	private TextView tv_weixin_share; // 微信分享
	private TextView tv_pyquan_share; // 朋友圈分享

	private String shareCourseUuid; // 分享课程的uuid
	private int shareCourseType; // 分享课程的类型
	private String courseName; // 课程的名称
	private String teacherName; // 老师姓名
	private String courseImagePath; // 课程封面地址

	/**
	 * Link, title and text shared to every target; filled by the public showPopWindow overloads
	 * before the sheet appears.
	 */
	private String mUrl,mTitle,mMessage;

	public SharePopupWindow(Activity context) {
		super(context);
		this.mContext = context;

		init();
	}

	// 构造函数，用来设置是否展示app内部分享
	public SharePopupWindow(Activity context, boolean showApp) {
		super(context);
		this.mContext = context;
		this.showApp = showApp;

		init();
	}

	private void init() {
		// Inflated with a null parent, so the width and height passed to the PopupWindow below
		// decide its size.
		View popupView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);
		tv_app_share = (TextView) popupView.findViewById(R.id.tv_app_share);
		tv_weixin_share = (TextView) popupView.findViewById(R.id.tv_weixin_share);
		tv_pyquan_share = (TextView) popupView.findViewById(R.id.tv_pyquan_share);
		// The DingTalk entry is wired to a click here but kept in no field.
		TextView tv_dd_share = (TextView) popupView.findViewById(R.id.tv_dd_share);
		tv_dd_share.setOnClickListener(this);

		ll_app_share = (LinearLayout) popupView.findViewById(R.id.ll_changeIcon);
		if (!showApp) {
			// 如果不展示app内部分享
			ll_app_share.setVisibility(View.GONE);
		}

		// Focusable plus outside-touchable lets a touch outside the sheet or the back key close
		// it, which fires the dismiss listener below.
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		tv_app_share.setOnClickListener(this);
		tv_weixin_share.setOnClickListener(this);
		tv_pyquan_share.setOnClickListener(this);

		// Runs on every dismissal, including outside touches that bypass dismissPopupWindow, so
		// the dim set in showPopWindow is undone either way.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 当popupWindow消失的时候恢复屏幕的正常亮度
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1.0f;
				mContext.getWindow().setAttributes(lp);
			}
		});
	}

	// 根据微课分享
	public void showPopWindow(int shareCourseType, String shareCourseUuid, String courseName, String teacherName, String courseImagePath) {
		this.shareCourseUuid = shareCourseUuid;
		this.shareCourseType = shareCourseType;
		this.courseName = courseName;
		this.teacherName = teacherName;
		this.courseImagePath = courseImagePath;

		// Course shares build their link from the uuid; the title falls back to the user's stored
		// name when the course name is empty, e.g. an empty courseName gives "分享 <truename> 的微课".
		mUrl = "https://www.courses.example/common/courseware/getCourseware?uuid=" + this.shareCourseUuid;
		mTitle = StringUtils.isEmpty(courseName) ? "分享 " + PreferenceHelper.readString(mContext, "qiyedaxue", "truename", "") + " 的微课" : courseName;
		mMessage = "我在" + PreferenceHelper.readString(AppContext.getInstance(), "qiyedaxue", "schoolName") + "制作了一个微课，快来点击看看吧！";

		showPopWindow();
	}

	// 根据url, title, message分享
	public void showPopWindow(String url, String title, String message) {
		mUrl = url;
		mTitle = title;
		mMessage = message;

		showPopWindow();
	}

	private void showPopWindow() {
		// Null after dismissPopupWindow, so the popup is rebuilt here with the same showApp
		// setting.
		if (popupWindow == null) {
			init();
		}
		// 设置popupWindow背景半透明
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		// Dims the whole activity to half opacity; the dismiss listener or dismissPopupWindow sets
		// it back to 1.0.
		lp.alpha = 0.5f;
		mContext.getWindow().setAttributes(lp);

		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.mydata_popupwindow);
		// 设置SelectPicPopupWindow弹出窗体的宽
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 显示窗口
		if (DensityUtil.checkDeviceHasNavigationBar(mContext)) {
			// 计算activity的高度，用来分享dialog的位置
			int height = DensityUtil.getRealHeight(mContext);
			// With a navigation bar, the y offset is the value from DensityUtil.getRealHeight,
			// measured upward from the bottom gravity; without one the sheet sits at the very
			// bottom.
			popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, height);
		} else {
			popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		popupWindow.update();

		try {
			// The DingTalk app id depends on the build channel; any channel other than the two
			// listed leaves appId as the empty string.
			String appId = "";
			if (TDevice.getAppChannel().equals("online")) {
				appId = "YOUR_DINGTALK_APP_ID_ONLINE";
			} else if (TDevice.getAppChannel().equals("hqdx")) {
				appId = "YOUR_DINGTALK_APP_ID_HQDX";
			}
			// Any exception is only logged, so the popup stays shown.
			iddShareApi = DDShareApiFactory.createDDShareApi(mContext, appId, true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("share", "e===========>" + e.toString());
		}
	}

	/**
	 * Restores brightness first, then dismisses and nulls the popup only if it is showing; a popup
	 * that is not showing is kept for reuse.
	 */
	public void dismissPopupWindow() {
		// 设置popupWindow背景透明
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 1f;
		mContext.getWindow().setAttributes(lp);

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_app_share: // 制作分享页面
			// 制作页面界面跳转
			mContext.startActivity(new Intent(mContext, CourseMakeAddShareActivity.class).putExtra("courseUuid", shareCourseUuid).putExtra("courseName", courseName).putExtra("teacherName", teacherName));
			dismissPopupWindow();
			break;
		case R.id.tv_weixin_share: // 分享到微信
			// Both the double-tap guard and the install check leave the sheet open.
			if (TDevice.isFastDoubleClick()) {
				// 防重复点击
				break;
			}
			if (!SystemUtil.isWeixinAvilible()) {
				AppContext.showToast("检测该设备未安装微信客户端");
				break;
			}
			shareH5(0);
			dismissPopupWindow();
			break;

		case R.id.tv_pyquan_share: // 分享到朋友圈
			if (TDevice.isFastDoubleClick()) {
				// 防重复点击
				break;
			}
			if (!SystemUtil.isWeixinAvilible()) {
				AppContext.showToast("检测该设备未安装微信客户端");
				break;
			}
			shareH5(1);
			dismissPopupWindow();
			break;
		case R.id.tv_dd_share: // 分享到钉钉
			if (!SystemUtil.isDDAvilible()) {
				AppContext.showToast("检测该设备未安装钉钉客户端");
				break;
			}
			// false sends a normal share instead of a Ding message; the popup closes only after a
			// send.
			sendDDWebPageMessage(false);
			dismissPopupWindow();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a web-page message whose thumbnail is the company logo URL from preferences; isDing
	 * picks sendReqToDing over sendReq.
	 */
	private void sendDDWebPageMessage(boolean isDing) {
		DDWebpageMessage webpageObject = new DDWebpageMessage();
		webpageObject.mUrl = mUrl;
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = webpageObject;
		message.mTitle = mTitle;
		message.mContent = mMessage;
		String logoUrl = PreferenceHelper.readString(AppContext.getInstance(), "qiyedaxue", "companyLogo");
		message.mThumbUrl = logoUrl;
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;

		if (isDing) {
			iddShareApi.sendReqToDing(req);
		} else {
			iddShareApi.sendReq(req);
		}
	}

	/**
	 * shareType is the WeChat scene: onClick passes 0 for a chat and 1 for Moments.
	 */
	private void shareH5(int shareType) {
		WXWebpageObject webpage1 = new WXWebpageObject();
		webpage1.webpageUrl = mUrl;
		WXMediaMessage msg1 = new WXMediaMessage(webpage1);
		msg1.title = mTitle;
		msg1.description = mMessage;
		// Thumbnail bytes come from the stored company logo through ImageUtils.
		msg1.thumbData = ImageUtils.bitmapToByte(ImageUtils.getCompanyLogoPath(), 40);
		SendMessageToWX.Req req1 = new SendMessageToWX.Req();
		// Tag is "webpage" followed by the current time in milliseconds, so two shares made at
		// different milliseconds get different tags.
		req1.transaction = buildTransaction("webpage");
		req1.message = msg1;
		req1.scene = shareType;

		AppContext.getInstance().getWeixinApi().sendReq(req1);
	}

	private String buildTransaction(final String type) {
		// A null type yields the bare millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Encodes the bitmap as PNG, where the quality value of 100 has no effect, and recycles it
	 * only after compressing when asked. A failure to close the stream is only logged, because the
	 * bytes are already copied out by then.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
