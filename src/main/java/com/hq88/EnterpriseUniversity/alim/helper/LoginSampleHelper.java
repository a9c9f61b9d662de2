/*
 * Holds process-wide IM login state in one eagerly created instance. At startup, initSDK_Sample
 * picks an appKey for the current SDK environment, initializes the SDK and, when a user and appKey
 * are cached, builds the per-user kit through initIMKit. login_Sample and loginOut_Sample act
 * through that kit and return early while it is null, so initIMKit must have run first. A global
 * auto-login callback records the latest stage in mAutoLoginState, which callers read through
 * getAutoLoginState.
 */
package com.hq88.EnterpriseUniversity.alim.helper;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginSampleHelper {

    //测试环境使用的 appKey
    public static final String APP_KEY_TEST = "YOUR_TEST_APP_KEY";
    //配置工程的 appKey
    public static String APP_KEY = "YOUR_APP_KEY";
    /**
     * Defaults to TEST until initSDK_Sample overwrites it with the environment read from the
     * application.
     */
    public static YWEnvType sEnvType = YWEnvType.TEST;
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static LoginSampleHelper sInstance = new LoginSampleHelper();
    private Application mApp;
    private YWIMKit mIMKit;//代表了一个用户的IM能力
    private List<Map<YWTribe, YWTribeMember>> mTribeInviteMessages = new ArrayList<Map<YWTribe, YWTribeMember>>();
    /**
     * Starts idle; it changes only through the auto-login callback or setAutoLoginState, to
     * logining, success or fail.
     */
    private YWLoginState mAutoLoginState = YWLoginState.idle;

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void setIMKit(YWIMKit kit) {
        this.mIMKit = kit;
    }

    public void initIMKit(String userId, String appKey) {
        // Replaces any earlier kit; later login and logout calls act on this user and appKey.
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userId, appKey);
        addPushMessageListener();
    }

    public YWLoginState getAutoLoginState() {
        return mAutoLoginState;
    }

    public void setAutoLoginState(YWLoginState state) {
        this.mAutoLoginState = state;
    }

    /**
     * 使用如下代码，在程序启动时调用
     */
    public void initSDK_Sample(Application application) {
        mApp = application;
        sEnvType = YWEnvManager.getEnv(mApp);
        String userId = IMAutoLoginInfoStoreUtil.getLoginUserId();
        String appKey = IMAutoLoginInfoStoreUtil.getAppkey();
        // The TCMS environment picks the init call. ONLINE and PRE use the cached appKey and fall
        // back to APP_KEY. TEST uses aliInit with a preference key or APP_KEY_TEST. Any other
        // environment skips SDK init here.
        TcmsEnvType envType = EnvManager.getInstance().getCurrentEnvType(mApp);
        if (envType == TcmsEnvType.ONLINE || envType == TcmsEnvType.PRE) {
            if (TextUtils.isEmpty(appKey)) {
                YWAPI.init(mApp, APP_KEY);
            } else {
                YWAPI.init(mApp, appKey);
            }
        } else if (envType == TcmsEnvType.TEST) {
            //测试环境优先使用设置中保存的 "app_key"
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
            // An unset preference returns the empty string, which TextUtils.isEmpty treats as
            // missing, so APP_KEY_TEST is used.
            String key = sp.getString("app_key", "");
            WxLog.i("APPKEY", "appKey = " + key);
            if (!TextUtils.isEmpty(key)) {
                YWAPI.aliInit(mApp, key, "cnalichn");
            } else {
                YWAPI.aliInit(mApp, APP_KEY_TEST, "cnalichn");
            }
        }
        //若已缓存帐号与appKey，则使用缓存内appkey直接初始化
        if (!(TextUtils.isEmpty(userId) || TextUtils.isEmpty(appKey))) {
            LoginSampleHelper.getInstance().initIMKit(userId, appKey);
        }
        // Registered on each startup after SDK init, so auto-login progress is recorded in
        // mAutoLoginState.
        initAutoLoginStateCallback();
    }

    public void login_Sample(String username, String password, String appKey, IWxCallback callback) {
        // Without a kit there is no login service, so the request is dropped and callback is never
        // invoked.
        if (mIMKit == null) {
            return;
        }
        YWLoginParam loginParam = YWLoginParam.createLoginParam(username, password);
        // An empty appKey or either of the two listed values sets server type 0 and a plain
        // password type; any other appKey keeps the defaults from createLoginParam.
        if (TextUtils.isEmpty(appKey) || appKey.equals("cntaobao") || appKey.equals("cnhhupan")) {
            loginParam.setServerType(0);
            loginParam.setPwdType(YWPwdType.pwd);
        }
        IYWLoginService loginService = mIMKit.getLoginService();
        // Exceptions thrown synchronously by login are only printed; results that arrive later
        // reach the caller through callback.
        try {
            loginService.login(loginParam, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addPushMessageListener() {
        if (mIMKit == null) {
            return;
        }
    }

    public void loginOut_Sample() {
        if (mIMKit == null) {
            return;
        }

        // The outcome is only logged; callers get no notice of logout success or failure.
        mIMKit.getLoginService().logout(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg) {
                LogUtils.d("退出登录成功：" + arg.toString());
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String description) {
                LogUtils.d("退出登录失败：" + description.toString());
            }
        });
    }

    private IYWTribePushListener mTribeListener = new IYWTribePushListener() {
        @Override
        public void onPushMessage(YWTribe tribe, final List<YWMessage> messages) {
        }
    };


    /**
     * Returns the field itself rather than a copy, so callers see and can change the stored
     * entries.
     */
    public List<Map<YWTribe, YWTribeMember>> getTribeInviteMessages() {
        return mTribeInviteMessages;
    }

    /**
     * 监听自动登录状态回调
     */
    private void initAutoLoginStateCallback() {
        // A single static callback on the channel; each event overwrites mAutoLoginState with the
        // newest stage and then passes that stage to sendAutoLoginState.
        YWChannel.setAutoLoginCallBack(new IWxCallback() {
            @Override
            public void onSuccess(final Object... arg0) {
                mAutoLoginState = YWLoginState.success;
                sendAutoLoginState(mAutoLoginState);
            }

            @Override
            public void onProgress(int arg0) {
                mAutoLoginState = YWLoginState.logining;
                sendAutoLoginState(mAutoLoginState);
            }

            @Override
            public void onError(final int errCode, final String description) {
                mAutoLoginState = YWLoginState.fail;
                sendAutoLoginState(mAutoLoginState);
            }
        });
    }

    private void sendAutoLoginState(final YWLoginState state) {
    }
}
