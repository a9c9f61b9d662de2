/*
 * Handles push-service broadcasts: most actions are only logged, but a tapped notification is
 * turned into activity launches. For a tap, the EXTRA JSON is parsed into a JpushBean, and its
 * from value picks the target: course detail, a web page or mail detail. If the app process is
 * alive, MainActivity and the target are started together as a back stack. Otherwise the package's
 * launch intent is started, carrying the bean or the object uuid for the launched screen to act
 * on. printBundle builds the log text of every extra before any branch runs.
 */
package com.hq88.EnterpriseUniversity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.JpushBean;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailDetail;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.SystemUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every exception here is caught and logged, so a null bundle, a missing extra or a
		// failed parse ends the broadcast and no screen opens.
		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs for every action before any branch, so a null bundle fails here and
			// is logged by the catch.
			LogUtils.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			// The registration and message branches only log what they receive and start nothing.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				LogUtils.d("[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				LogUtils.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				LogUtils.d("[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				LogUtils.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				LogUtils.d("[MyReceiver] 用户点击打开了通知");
				// This check decides between building the two-screen stack directly and
				// cold-starting the app through its launcher entry.
				boolean isAppAlive = SystemUtil.isAppAlive(context, context.getPackageName());
				// jpush stays -1 unless from is "4", "5" or "6", and -1 goes to the default mail
				// branch; for example, from "5" gives 1, which is a grouped course with isCompany
				// "0".
				int jpush = -1;
				if (isAppAlive) {
					LogUtils.i("the app process is alive");
					Intent intent1 = new Intent(context, MainActivity.class);
					// CLEAR_TOP removes screens above an existing MainActivity, and NEW_TASK is
					// needed because a receiver's context is not an activity.
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent intent2 = new Intent();
					JpushBean jpushBean = JsonUtil.parseBean(bundle.getString("cn.jpush.android.EXTRA"), JpushBean.class);
					// A null from value makes the String switch throw, which the outer catch
					// logs.
					switch (jpushBean.getFrom()){
						case "4":
							jpush = 0;
							break;
						case "5":
							jpush =1;
							break;
						case "6":
							jpush = 2;
							break;
					}
					switch (jpush){
						case 0:
							intent2.setClass(context, CourseDetailActivity.class);
							intent2.putExtra("courseUuid", jpushBean.getObjectUuid());
							//        企业课程
							intent2.putExtra("isCompany", "1");
							break;
						case 1:
							intent2.setClass(context, CourseDetailActivity.class);
							intent2.putExtra("courseUuid", jpushBean.getObjectUuid());
							//        分组课程
							intent2.putExtra("isCompany", "0");
							break;
						case 2:
							// 企业讲堂
							intent2.setClass(context, WebViewActivity.class);
							// For example, with stored uuid u1 and objectUuid r9, the extra is the
							// gotoUserMedal string followed by ?uuid=u1&reportPushUuid=r9; an
							// unset uuid leaves ?uuid= empty.
							intent2.putExtra("activity", AppContext.getInstance().getString(R.string.gotoUserMedal)
									+ "?uuid=" + PreferenceHelper.readString(context, "qiyedaxue", "uuid", "")
									+ "&reportPushUuid="
									+ jpushBean.getObjectUuid());
							break;
						default:
							intent2.setClass(context, ActivityEmailDetail.class);
							intent2.putExtra("mailUuid", jpushBean.getObjectUuid());
							intent2.putExtra("from", "get");
							break;
					}
					// intent1 becomes the bottom of the stack and intent2 is shown on top, so Back
					// from the target returns to MainActivity.
					context.startActivities(new Intent[]{intent1, intent2});

				} else {
					LogUtils.i("the app process is dead");
					// getLaunchIntentForPackage returns null when the package has no launcher
					// entry, in which case setFlags throws and the catch logs it.
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					JpushBean jpushBean = JsonUtil.parseBean(bundle.getString("cn.jpush.android.EXTRA"), JpushBean.class);
					switch (jpushBean.getFrom()){
						case "4":
							jpush = 0;
							break;
						case "5":
							jpush = 1;
							break;
						case "6":
							jpush = 2;
							break;
					}
					// For types 0 to 2 the whole bean goes in as one extra, while any other from
					// value passes only objectUuid plus the isJpshOpen flag.
					switch (jpush){
						case 0:
						case 1:
						case 2:
							launchIntent.putExtra("jpushBean", jpushBean);
							break;
						default:
							launchIntent.putExtra("objectUuid", jpushBean.getObjectUuid());
							launchIntent.putExtra("isJpshOpen", true);
							break;
					}
					context.startActivity(launchIntent);
					//	处理激光点击事件
			    }
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				LogUtils.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The connection state is read from the intent rather than the bundle and defaults
				// to false when absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				LogUtils.w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				LogUtils.d("[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			LogUtils.e("[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each key is read with the getter for its known type: NOTIFICATION_ID as int,
		// CONNECTION_CHANGE as boolean, EXTRA as JSON and every other key as a String.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty EXTRA adds no line, and continue moves on to the next key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					LogUtils.i("This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					// Each JSON field adds its own line; for example, EXTRA {"from":"4"} appends
					// key:cn.jpush.android.EXTRA, value: [from - 4].
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A malformed EXTRA is logged and skipped, so the remaining keys are still
					// printed.
					LogUtils.e("Get message extra JSON error!");
				}
			
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
