/*
 * Completes the WeChat sign-in that the app starts elsewhere: the WeChat SDK hands its result to
 * this activity, which swaps the returned code for an openid and unionid. The response's state
 * then picks one of two flows: "login" posts the ids to the app's login endpoint, and any other
 * state binds them to the account stored in preferences. Both background tasks write their results
 * into the "qiyedaxue" preference file, dismiss the shared progress dialog and finish the
 * activity. A successful login also signs in to the IM service before opening the main screen.
 */
package com.hq88.online.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.NotificationInitSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.UserProfileSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.bean.WeChatInfo;
import com.hq88.EnterpriseUniversity.ui.AccountBindDD;
import com.hq88.EnterpriseUniversity.ui.LoginSafeCheckActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.online.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Shown with no layout of its own; every path through onResp ends in finish(), either directly or
 * after the network and background work.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
	/**
	 * Set by AsyLoginTask on its worker thread and read back in onPostExecute, where it is saved
	 * as "mtype".
	 */
	private String mClientType;
	/**
	 * Screen width in density-independent units, not pixels; it is computed once in onCreate.
	 */
	private int mScreenWidth;
	private LoginSampleHelper loginHelper;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// handleIntent parses the WeChat result from the launch intent and calls back onReq or
			// onResp on this handler. Any exception is only logged, so a bad intent leaves the
			// activity open with no callback.
			AppContext.getInstance().getWeixinApi().handleIntent(getIntent(), this);
    		AppManager.getAppManager().addActivity(this);
    		loginHelper = LoginSampleHelper.getInstance();
    		// Divides pixels by density, so a 1536-pixel screen at density 2.0 gives 768.
    		mScreenWidth = (int)(TDevice.getScreenWidth() / TDevice.getDensity());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	@Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        // Without setIntent, getIntent() below would still return the first launch intent and the
        // new result would be missed.
        setIntent(intent);  
        try {
        	AppContext.getInstance().getWeixinApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	@Override
	public void onReq(BaseReq req) {
		LogUtils.i(req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		// type 1 is the response to a SendAuth (login/bind) request
		if (resp.getType() == 1) {
			// Only ERR_OK carries an authorization code; every other code simply closes the
			// activity.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED: // 用户拒绝授权
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM: // 一般错误
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK: // 用户同意 发送成功
				getWeChatToken(resp);
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED: // 发送失败
				finish();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT: // 不支持错误
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消发送
				finish();
				break;
			default:
				finish();
				break;
			}
		} else {
			finish();
		}
	}
	
	/**
	 * Reached only for type 1 responses, which is what makes the SendAuth.Resp casts in this
	 * method valid.
	 */
	private void getWeChatToken(final BaseResp resp) {
		String appId = "";
		String secret = "";
		// Credentials are chosen by build channel; a channel other than "online" or "hqdx" keeps
		// both values as first assigned.
		if (TDevice.getAppChannel().equals("online")){
			appId = "YOUR_WECHAT_APP_ID_ONLINE";
			secret = "YOUR_WECHAT_APP_SECRET_ONLINE";
		} else if (TDevice.getAppChannel().equals("hqdx")) {
			appId = "YOUR_WECHAT_APP_ID_HQDX";
			secret = "YOUR_WECHAT_APP_SECRET_HQDX";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("secret", secret);
		params.put("code", ((SendAuth.Resp) resp).code);
		params.put("grant_type", "authorization_code");
		// A GET to the token URL held in resources, carrying the four values just put in the map.
		OkHttpUtils.get()
        .url(getString(R.string.wechat_token))
        .addParams("appid", params.get("appid"))
        .addParams("secret", params.get("secret"))
        .addParams("code", params.get("code"))
        .addParams("grant_type", params.get("grant_type"))
        .build()
        .execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				AppContext.showToast(R.string.server_failed);
				finish();
			}
			
			@Override
			public void onResponse(String response, int id) {
				WeChatInfo tokenInfo = null;
				// Any response text containing "errcode" anywhere counts as failure, and no JSON
				// parsing is attempted.
				if (!response.contains("errcode")){
					tokenInfo = JsonUtil.parseBean(response, WeChatInfo.class);
					// The state echoed back from the auth request decides the flow; any state
					// other than exactly "login" is treated as a bind.
					if ("login".equals(((SendAuth.Resp) resp).state)){
						new AsyLoginTask(tokenInfo).execute();
					} else {
						new AsyBindWXTask().execute(tokenInfo.getOpenid(), tokenInfo.getUnionid());
					}
				} else {
					AppContext.showToast(R.string.server_failed);
					finish();
				}
			}
        });
	}
	
	/**
	 * 用户登陆操作
	 */
	private class AsyLoginTask extends AsyncTask<Void, Void, String> {
		private String openid;
		private String unionid;
		
		/**
		 * Copies the ids on the UI thread so doInBackground does not need the WeChatInfo object.
		 */
		public AsyLoginTask(WeChatInfo wcinfo) {
			this.openid = wcinfo.getOpenid();
			this.unionid = wcinfo.getUnionid();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Widths of 768 dp or more report as "eben"; for example, 800 dp gives "eben" and
				// 411 dp gives "android".
				mClientType = mScreenWidth >= 768 ? "eben" : "android";
				map.put("clientType", mClientType);
				map.put("equipmentId", JPushInterface.getRegistrationID(getApplication()));
				map.put("osType", "android");
				map.put("appVersion", TDevice.getVersionName());
				map.put("userIp", TDevice.getIPAddress(AppContext.getInstance()));
				// Login type "2" is also the value passed to AccountBindDD when the server answers
				// 1004.
				map.put("loginType", "2");
				map.put("openId", this.openid);
				map.put("unionId", this.unionid);
				// The pairs follow HashMap iteration order, so the form fields are sent in no
				// fixed order.
				List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				if (!map.isEmpty()){
					Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				// Any exception here, including a network failure, leaves result null, and
				// onPostExecute then shows the connection error.
				result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.login_url), nvps);
				LogUtils.d("微信登录提交：" + nvps.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					UserInfo userinfo = JsonUtil.parseLoginJson(result);
					if (userinfo != null) {
						// 1000 is the success code; 1004 and every other code are handled in the
						// branches below.
						if (userinfo.getCode() == 1000){
							// When "IsSave" is set, only the username is remembered and the stored
							// password is blanked, since this login used no password.
							if (PreferenceHelper.readBoolean(WXEntryActivity.this, "qiyedaxue", "IsSave")) {
								PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "loginname", userinfo.getUsername());
				    			PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "userpass", "");
				    		} else {
				    			PreferenceHelper.remove(WXEntryActivity.this, "qiyedaxue", "loginname");
				    			PreferenceHelper.remove(WXEntryActivity.this, "qiyedaxue", "userpass");
				    		}
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "loginModel", 1);
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "openid_wx", openid);
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "unionid_wx", unionid);
							// A forced password change takes priority: it dismisses the dialog,
							// opens the safety check with the session ids and returns early. That
							// path skips the IM login, the "isLogined" flag and the session fields
							// written below.
							if (userinfo.getIsUpdatePwd() == 1){
								CustomProgressDialog.dismissProgressDialog();
								//需要强制修改密码
								Intent intent = new Intent(WXEntryActivity.this, LoginSafeCheckActivity.class);
								intent.putExtra("username", userinfo.getUsername());
								intent.putExtra("uuid", userinfo.getUuid());
								intent.putExtra("ticket", userinfo.getTicket());
								startActivity(intent);
								finish();
								return;
							}
							// The IM login runs asynchronously, so the session fields are written
							// and MainActivity is started without waiting for its result.
							loginAlIM(userinfo.getUsername());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "isLogined", true);
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "uuid", userinfo.getUuid());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "username", userinfo.getUsername());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "truename", userinfo.getTruename());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "ticket", userinfo.getTicket());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "sign", userinfo.getSign());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "imagepath", userinfo.getImagePath());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "isManage", userinfo.getIsManage());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "userType", userinfo.getUserType());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "userOpenTime", userinfo.getUserOpenTime());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "userExpiredTime", userinfo.getUserExpiredTime());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "infoIsComplete", userinfo.getInfoIsComplete());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "hasScope", userinfo.getHasScope());
							PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "mtype", mClientType);
							Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
							startActivity(intent);
						} else if (userinfo.getCode() == 1004){
							Intent intent = new Intent(WXEntryActivity.this, AccountBindDD.class);
							intent.putExtra("openId", openid);
							intent.putExtra("unionId", unionid);
							intent.putExtra("loginType", "2");
							startActivity(intent);
						} else {
							AppContext.showToast(userinfo.getMessage());
						}
					} else {
						AppContext.showToast("链接服务器失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppContext.showToast("链接服务器失败！");
				}
			} else {
				AppContext.showToast("链接服务器失败！");
			}
			// Runs after every outcome except the early return above, which already dismissed the
			// dialog and finished.
			CustomProgressDialog.dismissProgressDialog();
			finish();
		}
	}
	
	/**
	 * 绑定微信操作
	 */
	private class AsyBindWXTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The current session's uuid and ticket come from preferences, and an empty string
				// is used when either key is absent.
				map.put("uuid", PreferenceHelper.readString(WXEntryActivity.this, "qiyedaxue", "uuid", ""));
				map.put("ticket", PreferenceHelper.readString(WXEntryActivity.this, "qiyedaxue", "ticket", ""));
				map.put("openId", params[0]);
				map.put("unionId", params[1]);
				map.put("bindType", "4");
				List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				if (!map.isEmpty()){
					Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.bindPlat_addUserBindPlat), nvps);
				LogUtils.d("微信绑定返回：" + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					Entity entity = JsonUtil.parseResultJson(result);
					if (entity != null) {
						// A successful bind shows nothing; only a non-1000 code surfaces the
						// server's message.
						if (entity.getCode() != 1000) {
							AppContext.showToast(entity.getMessage());
						}
					} else {
						AppContext.showToast("链接服务器失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppContext.showToast("链接服务器失败！"); 
				}
			} else {
				AppContext.showToast("链接服务器失败！");
			}
			CustomProgressDialog.dismissProgressDialog();
			// The activity closes whatever the bind outcome.
			finish();
		}
	}
	
	private void loginAlIM(String username) {
		// The IM user id is a fixed prefix plus the app username, and the password is the
		// getMD5Str digest of that id. Both therefore depend on the username alone.
		String uid = "hq88_qydx_" + username;
		String userPassword = FileUtil.getMD5Str(uid);
		String appKey = "YOUR_ALIM_APP_KEY";
		// initIMKit must run before getIMKit() on the next line; setShortcutBadger(0) is then
		// applied to the kit it returns.
		loginHelper.initIMKit(username, appKey);
		loginHelper.getIMKit().setShortcutBadger(0);
	    UserProfileSampleHelper.getInstance(getApplication()).initProfileCallback();
	    NotificationInitSampleHelper.init();
		// Success or failure of the IM login is recorded only as the "isAlLogined" preference;
		// progress updates are ignored.
		loginHelper.login_Sample(uid, userPassword, appKey, new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				LogUtils.d("阿里登录成功");
				PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "isAlLogined", true);
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int arg0, String info) {
				LogUtils.d("阿里登录失败 --- " + info);
				PreferenceHelper.write(WXEntryActivity.this, "qiyedaxue", "isAlLogined", false);
			}
			
		});
	}
}
