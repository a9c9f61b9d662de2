/*
 * Base fragment for the app's screens. On creation it reads the stored uuid and ticket from the
 * "qiyedaxue" preferences and sets up the shared image loader. On view creation it inflates the
 * subclass layout, binds views, then calls initView, initListener and initData in that order. It
 * shows wait dialogs through a host activity that implements DialogControl, and keeps its own
 * loading dialog in the dialog field. It also runs a silent re-login: stored credentials are
 * posted, failures are retried up to five times with a 200 ms delay, success saves the user and
 * calls the secondaryAction hook, and code 1001 logs out to the login screen.
 */
package com.hq88.EnterpriseUniversity.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.interf.BaseFragmentInterface;
import com.hq88.EnterpriseUniversity.ui.LoginActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.DialogControl;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {
    /**
     * Built in setImageLoading: the avatar drawable is shown for empty or failed URIs, and images
     * are cached in memory and on disc as RGB_565 bitmaps.
     */
    protected DisplayImageOptions options;
    protected ImageLoader myImageLoader;
    protected LayoutInflater mInflater;
    /**
     * Holds only the dialog made by showLoadingDialog; hidDialog dismisses it and sets it back to
     * null.
     */
    protected Dialog dialog;
    protected Context mContext;
    private View mContentView;
    /**
     * uuid and ticket are read in onCreate and refreshed by saveUserInfo after a silent login;
     * they are empty strings when nothing was stored.
     */
    protected String uuid;
    protected String ticket;
    /**
     * One counter per fragment, shared by every callback of loginTask, so retries from overlapping
     * logins add to the same count.
     */
    protected int secondaryLoginTimes = 0; //静默登录重试次数
    /**
     * Subclasses return the layout resource that onCreateView inflates.
     */
    protected abstract int setLayoutResourceID();

    /**
     * The cast assumes the Application is AppContext, and getActivity must be non-null, so call
     * this only while attached.
     */
    public AppContext getApplication() {
        return (AppContext) getActivity().getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginTask and saveUserInfo use mContext, so they depend on onCreate having run first.
        mContext = getActivity();
        uuid = PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", "");
        ticket = PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", "");
        setImageLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        // Binding happens before the init hooks so that annotated view fields are already set when
        // initView runs; onDestroyView undoes it.
        ButterKnife.bind(this, mContentView);
        initView(mContentView);
        initListener();
        initData();
        return mContentView;
    }

    protected View inflateView(int resId) {
        // With a null parent, the root element's layout_* attributes from XML are not applied.
        return mInflater.inflate(resId, null);
    }

    protected void hideWaitDialog() {
        FragmentActivity activity = getActivity();
        // Does nothing when the host activity does not implement DialogControl.
        if (activity instanceof DialogControl) {
            ((DialogControl) activity).hideWaitDialog();
        }
    }

    protected ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    protected ProgressDialog showWaitDialog(int resid) {
        ProgressDialog dialog = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogControl) {
            // The result stays null unless the host is a DialogControl, so callers must allow for
            // a null dialog.
            dialog = ((DialogControl) activity).showWaitDialog(resid);
        }
        return dialog;
    }

    protected ProgressDialog showWaitDialog(String text) {
        ProgressDialog dialog = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogControl) {
            dialog = ((DialogControl) activity).showWaitDialog(text);
        }
        return dialog;
    }

    /**
     * The default returns false, meaning the key is not handled; subclasses override it to return
     * true when they consume it.
     */
    public boolean onBackPressed() {
        //fragment中处理返回键的方法
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can time the page session.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * initView, initData and initListener are empty defaults; subclasses override only the ones
     * they need.
     */
    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivity(intent);
    }

    protected void openActivity(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    protected void openActivity(Class<?> pClass, String args) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        // The string is passed under the extra key "activity".
        intent.putExtra("activity", args);
        startActivity(intent);
    }

    //设置ImageLoading
    private void setImageLoading() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
        // getInstance returns the process-wide loader, so every fragment shares one instance.
        myImageLoader = ImageLoader.getInstance();
        myImageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar_man)
                .showImageOnFail(R.drawable.avatar_man)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, because the fragment object can outlive its
        // view.
        ButterKnife.unbind(this);
    }
    protected void showLoadingDialog(Context context, String tipMessage) {
      if (context != null) {
        // Any earlier loading dialog is dismissed first, so at most one is held in the field; a
        // null context does nothing.
        hidDialog();
        dialog = createLoadingDialog(context, tipMessage);
        dialog.show();
      }
    }
    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.progressdialog_no_deal, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id
                .dialog_view);
        // 页面中的img对象
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        // 页面中显示文本对象
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.anim);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(anim);
        // 显示文本
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // 设置可被返回键取消
        loadingDialog.setCancelable(true);
        // Only the dialog_view layout found inside the inflated view becomes the content, filling
        // the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }
    public void hidDialog() {
      if (dialog != null)
        dialog.dismiss();
        // The field is reset even when it was already null, so repeated calls have no effect
        // beyond the first.
        dialog = null;
    }

        /**
         * 静默登录。
         */
    protected void loginTask(final int flag) {
        // The full URL is the API head from AppContext plus the login_url string resource.
        String url = AppContext.getInstance().getApiHead() + mContext.getResources().getString(R.string.login_url);
        StringCallback callback = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Retries until the counter reaches 5. The counter goes back to 0 after a
                // 1000 result or once the retries run out.
                if (secondaryLoginTimes < 5) {
                    // Waits 200 ms before each retry without blocking the thread that
                    // delivers the callback.
                    retryLoginTask(flag);
                    // The counter goes up right after scheduling, so it is already raised when the
                    // delayed loginTask runs. Starting from 0, five failures schedule five retries
                    // (the counter reaches 5), and the sixth failure shows the toast and resets it
                    // to 0.
                    secondaryLoginTimes++;
                } else {
                    secondaryLoginTimes = 0;
                    AppContext.showToast(AppContext.getInstance().getString(R.string.server_failed));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d(response);
                try {
                    if (response != null) {
                        UserInfo result = JsonUtil.parseLoginJson(response);
                        // Code 1000 means success: the retry counter is cleared before the user is
                        // saved.
                        if (result.getCode() == 1000) {
                            secondaryLoginTimes = 0;
                            /** APP端保存用户信息 */
                            saveUserInfo(result);
                            // The same flag given to loginTask is passed back, so a subclass can
                            // repeat the action that needed a fresh login.
                            secondaryAction(flag);
                        } else if (result.getCode() == 1001) {
                            // Code 1001 is not retried and does not reset the counter; it ends in
                            // a logout.
                            loginFa(result);
                        } else {
                            // Any other code is retried in the same way as a network error.
                            if (secondaryLoginTimes < 5) {
                                retryLoginTask(flag);
                                secondaryLoginTimes++;
                            } else {
                                secondaryLoginTimes = 0;
                                AppContext.showToast("请求服务器失败，请重新登录！");
                            }
                        }
                    } else {
                        // A null body counts as a failure and uses the same five-retry limit.
                        if (secondaryLoginTimes < 5) {
                            retryLoginTask(flag);
                            secondaryLoginTimes++;
                        } else {
                            secondaryLoginTimes = 0;
                            AppContext.showToast("请求服务器失败，请重新登录！");
                        }
                    }
                } catch (Exception e) {
                    // The catch also covers exceptions thrown inside saveUserInfo, secondaryAction
                    // or loginFa, and a null result from parseLoginJson. All of these lead to a
                    // retry.
                    e.printStackTrace();
                    if (secondaryLoginTimes < 5) {
                        retryLoginTask(flag);
                        secondaryLoginTimes++;
                    } else {
                        secondaryLoginTimes = 0;
                        AppContext.showToast(AppContext.getInstance().getString(R.string.server_failed));
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        // The credentials and client type come from the mloginname, muserpass and mtype keys, with
        // "" when missing; equipmentId is the JPush registration ID.
        params.put("username", PreferenceHelper.readString(mContext, "qiyedaxue", "mloginname", ""));
        params.put("password", PreferenceHelper.readString(mContext, "qiyedaxue", "muserpass", ""));
        params.put("clientType", PreferenceHelper.readString(mContext, "qiyedaxue", "mtype", ""));
        params.put("equipmentId", JPushInterface.getRegistrationID(AppContext.getInstance()));
        params.put("osType", "android");
        params.put("appVersion", TDevice.getVersionName());
        params.put("userIp", TDevice.getIPAddress(mContext));
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("password");
        LogUtils.i("登录请求：" + logParams);
        // The cast is needed to reach params(); the response arrives through the callback above.
        PostFormBuilder pFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(url);
        pFormBuilder.params(params).build().execute(callback);
    }

    private void retryLoginTask(final int flag) {
        // The Handler is bound to the main looper, so the retried loginTask always starts on the
        // main thread after 200 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loginTask(flag);
            }
        }, 200);
    }

    /**
     * Called after a successful silent login; the default returns the flag unchanged, and
     * subclasses override it to resume their work.
     */
    protected int secondaryAction(int flag) {
        return flag;
    }

    /**
     * 静默登录
     * @param flag
     */
    public void secondaryLogin(int flag) {
        // Public entry point for subclasses and other callers; it starts the attempt without
        // resetting secondaryLoginTimes.
        loginTask(flag);
    }

    //APP端保存用户信息
    protected void saveUserInfo(UserInfo result) {
        // Every field of the login result is written under the "qiyedaxue" preferences, and
        // isLogined is set to true first.
        PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", true);
        PreferenceHelper.write(mContext, "qiyedaxue", "uuid", result.getUuid());
        PreferenceHelper.write(mContext, "qiyedaxue", "username", result.getUsername());
        PreferenceHelper.write(mContext, "qiyedaxue", "truename", result.getTruename());
        PreferenceHelper.write(mContext, "qiyedaxue", "ticket", result.getTicket());
        PreferenceHelper.write(mContext, "qiyedaxue", "sign", result.getSign());
        PreferenceHelper.write(mContext, "qiyedaxue", "imagepath", result.getImagePath());
        PreferenceHelper.write(mContext, "qiyedaxue", "isManage", result.getIsManage());
        PreferenceHelper.write(mContext, "qiyedaxue", "userType", result.getUserType());
        PreferenceHelper.write(mContext, "qiyedaxue", "userOpenTime", result.getUserOpenTime());
        PreferenceHelper.write(mContext, "qiyedaxue", "userExpiredTime", result.getUserExpiredTime());
        PreferenceHelper.write(mContext, "qiyedaxue", "infoIsComplete", result.getInfoIsComplete());
        PreferenceHelper.write(mContext, "qiyedaxue", "hasScope", result.getHasScope());
        // The fields are re-read from preferences so they match exactly what was stored.
        uuid = PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", "");
        ticket = PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", "");
    }

    /**
     * 登录失败时，退出登录并跳转到登录页。
     * @param result
     */
    protected void loginFa(UserInfo result){
        // The logout runs on its own thread and may still be running when the code below finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginSampleHelper.getInstance().loginOut_Sample();
            }
        }).start();
        //保存环信登录为false
        PreferenceHelper.write(mContext, "qiyedaxue", "isHuanxinLogined", false);
        PreferenceHelper.write(mContext, "qiyedaxue", "isLogined", false);
        //跳转到登录页
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        // The isWrongPassword extra tells LoginActivity why it was opened.
        mIntent.putExtra("isWrongPassword",true);
        openActivity(mIntent);
        AppContext.showToast(result.getMessage());
        // LoginActivity is started and the server message is shown before every activity tracked
        // by AppManager is finished.
        AppManager.getAppManager().finishAllActivity();
    }
}
