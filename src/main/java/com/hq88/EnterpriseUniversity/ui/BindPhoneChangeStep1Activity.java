/*
 * Runs the first step of changing the bound phone number: a picture captcha, then an SMS code,
 * then a request that unbinds the current number. The number comes from the launching Intent and
 * is shown masked in a hint. The captcha image is fetched in onResume and again when tapped or
 * when a response asks for it. The send-code button first checks that the captcha field is filled,
 * then requests the SMS code, and a successful answer starts a 60-second countdown that keeps that
 * button disabled. A text watcher on both inputs enables or disables the buttons, and each request
 * can trigger a re-login whose retry comes back through secondaryAction.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.base.BaseApplication;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.VerificationCode;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BindPhoneChangeStep1Activity extends BaseActivity implements TextWatcher {
    /**
     * Extras key that initView reads the current bound number from, so callers must put the number
     * under this key.
     */
    public static final String PHONE_NUMBER = "phone_number";
    @Bind(R.id.activity_bind_phone_title_step1_img)
    ImageView mStep1Img;
    @Bind(R.id.activity_bind_phone_title_step2_img)
    ImageView mStep2Img;
    @Bind(R.id.activity_bind_phone_title_step3_img)
    ImageView mStep3Img;
    @Bind(R.id.activity_bind_phone_title_step1_line_img)
    ImageView mStep1LineImg;
    @Bind(R.id.activity_bind_phone_title_step2_line_img)
    ImageView mStep2LineImg;
    @Bind(R.id.activity_bind_phone_change_numner_ll)
    LinearLayout mPhoneNumberLl;
    @Bind(R.id.activity_bind_phone_change_hint)
    TextView mChangeBindPhoneHint;
    @Bind(R.id.activity_bind_phone_change_help_tv)
    TextView mChangeBindPhoneHelp;
    @Bind(R.id.activity_bind_phone_change_phone_validatecode_error_tv)
    TextView mPicValidatecodeHidn;
    @Bind(R.id.activity_bind_phone_change_btn)
    Button mNextBtn;
    @Bind(R.id.activity_bind_phone_change_pic_validatecode_et)
    EditText mPicValidatecodeEt;
    @Bind(R.id.activity_bind_phone_change_phone_validatecode_et)
    EditText mValidatecodeEt;
    @Bind(R.id.activity_bind_phone_change_validatecode_btn)
    TextView mValidatecodeBtn;
    @Bind(R.id.activity_bind_phone_change_pic_validatecode_img)
    ImageView mValidatecodeImg;
    /**
     * Built in initView with memory and disk caching turned off, so each captcha display downloads
     * the image again instead of showing a cached bitmap.
     */
    private DisplayImageOptions validatecodeoptions;
    /**
     * Null until the first SMS send, replaced on each later send, and cancelled in onDestroy if
     * set.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Read from the Intent in initView and sent as the mobile parameter of both the SMS request
     * and the unbind request.
     */
    private String phonenNumber;
    /**
     * True from a successful SMS send until the countdown finishes; afterTextChanged checks it so
     * typing during the countdown does not re-enable the send button.
     */
    protected boolean mSend = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_change;
    }

    @Override
    public void initView() {
        // getExtras() is dereferenced directly, so this activity expects to be started with extras
        // present.
        phonenNumber = getIntent().getExtras().getString(PHONE_NUMBER);
        setActionBarTitle(R.string.title_change_bind_phone);
        // The number is fixed by the Intent, so the number entry row is hidden and the hint text
        // is shown in its place.
        mPhoneNumberLl.setVisibility(View.GONE);
        mChangeBindPhoneHint.setVisibility(View.VISIBLE);
        // Swaps in the off drawables for the second step indicator and the first connector line,
        // marking the progress bar at step one.
        mStep2Img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_bind_phone_step1_off));
        mStep1LineImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_bind_phone_line_off));
        mNextBtn.setText(getString(R.string.next));
        // Both inputs share this one watcher, and afterTextChanged re-reads both fields whichever
        // one changed.
        mPicValidatecodeEt.addTextChangedListener(this);
        mValidatecodeEt.addTextChangedListener(this);
        if (!TextUtils.isEmpty(phonenNumber)) {
            // Keeps the first three and the last four of eleven consecutive digits, e.g.
            // "12345678901" becomes "123****8901"; with no such run of digits the string is left
            // unchanged.
            String email = phonenNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            String hintText = String.format(getString(R.string.change_bind_phone_hint), email);
            mChangeBindPhoneHint.setText(hintText);
        }
        validatecodeoptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting the captcha on every resume means a new image appears after returning from
        // another screen, for example from step two.
        getPicVerificationCode();
    }

    /**
     * 请求图形验证码
     */
    private void getPicVerificationCode() {
        // Posts the inherited uuid and ticket, and on code 1000 loads the returned yzmPath into
        // the captcha ImageView.
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.mobile_getPicYzm))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppContext.showToast(R.string.server_failed);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.w(response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                VerificationCode verify = JsonUtil.parseBean(response, VerificationCode.class);
                                // Code 1000 shows the image, 1001 does nothing, and 1004 asks for
                                // a re-login with action 0, which repeats this request; any other
                                // code is ignored.
                                if (verify.getCode() == 1000) {
                                    showVerificationCodeView(verify.getYzmPath());
                                } else if (verify.getCode() == 1001) {

                                } else if (verify.getCode() == 1004) {
                                    // The shared counter stops re-login attempts once it reaches
                                    // 5, and this class never resets it.
                                    if (secondaryLoginTimes < 5) {
                                        secondaryLoginTimes++;
                                        secondaryLogin(0);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, so the old captcha image stays on
                            // screen.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 验证图形验证码并获取短信验证码
     */
    private void getSmsValidateCode() {
        // The loading dialog opened here is closed by hidDialog in both the error and the response
        // callbacks.
        showLoadingDialog(getString(R.string.loading));
        String picValidate = mPicValidatecodeEt.getText().toString().trim();
        // Sends the typed captcha together with the fixed number and isReBind "1"; the captcha is
        // trimmed but not checked here, because checkPicValidateCode already rejected an empty
        // one.
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.mobile_sendSmsYzm))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("mobile", phonenNumber)
                .addParams("picYzm", picValidate)
                .addParams("isReBind", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        AppContext.showToast(R.string.server_failed);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidDialog();
                        LogUtils.w(response);
                        if (!TextUtils.isEmpty(response)) {
                            Entity json = JsonUtil.parseBean(response, Entity.class);

                            switch (json.getCode()) {

                                case 1000:
                                    // sendValidateCode disables the send button and starts the
                                    // countdown.
                                    sendValidateCode();
                                    break;

                                case 10022:
                                case 10023:
                                    // Codes 10022 and 10023 fetch a new captcha image, so the user
                                    // types a new captcha before trying again.
                                    getPicVerificationCode();
                                    break;

                                // Action 1 passed to secondaryLogin maps back to
                                // getSmsValidateCode in secondaryAction.
                                case 1004: //secondary access
                                    if (secondaryLoginTimes < 5) {
                                        secondaryLoginTimes++;
                                        secondaryLogin(1);
                                    }
                                    break;
                            }
                            // The server message is shown for every code except 1004 and 10024, so
                            // a successful send (1000) also shows its message while the countdown
                            // starts.
                            if (json.getCode() != 1004 && json.getCode() != 10024) {
                                AppContext.showToast(json.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 提交图形验证码和短信验证码，解绑当前手机号
     */
    private void getHttpChangeBindPhone() {
        // Sends both trimmed codes with isUnBind "1"; the next button that leads here is enabled
        // only while both fields are non-empty.
        showLoadingDialog(getString(R.string.loading));
        String picCode = mPicValidatecodeEt.getText().toString().trim();
        String smsValidate = mValidatecodeEt.getText().toString().trim();
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.mobile_bindMobile))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("mobile", phonenNumber)
                .addParams("picYzm", picCode)
                .addParams("smsYzm", smsValidate)
                .addParams("isUnBind", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        AppContext.showToast(R.string.server_failed);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidDialog();
                        LogUtils.w(response);
                        if (!TextUtils.isEmpty(response)) {
                            Entity json = JsonUtil.parseBean(response, Entity.class);

                            switch (json.getCode()) {

                                case 1000:
                                    // Code 1000 opens step two; action 2 for code 1004 below maps
                                    // back to this method in secondaryAction.
                                    gotoChangeBindPhoneSetp2();
                                    break;

                                case 10022:
                                case 10023:
                                    getPicVerificationCode();
                                    break;

                                case 1004: //secondary access
                                    if (secondaryLoginTimes < 5) {
                                        secondaryLoginTimes++;
                                        secondaryLogin(2);
                                    }
                                    break;
                            }
                            // No toast on 1000, since the screen changes, or on 1004, where a
                            // re-login follows; every other code shows the server message.
                            if (json.getCode() != 1004 && json.getCode() != 1000) {
                                AppContext.showToast(json.getMessage());
                            }
                        }
                    }
                });
    }


    /**
     * 图形验证码图片显示
     */
    private void showVerificationCodeView(String codeUrl) {
        // Loads the image with the no-cache options built in initView.
        myImageLoader.displayImage(codeUrl, mValidatecodeImg, validatecodeoptions);
    }

    @Override
    protected int secondaryAction(int action) {
        // Indices 0, 1 and 2 match those passed to secondaryLogin by the captcha, SMS and unbind
        // requests, so each re-login repeats the request that triggered it; other values only
        // reach super.
        switch (action) {
            case 0:
                getPicVerificationCode();
                break;

            case 1:
                getSmsValidateCode();
                break;

            case 2:
                getHttpChangeBindPhone();
                break;
        }
        // Whatever the switch did, the return value is the one super gives for the same action.
        return super.secondaryAction(action);
    }

    @Override
    @OnClick({R.id.activity_bind_phone_change_btn,
            R.id.activity_bind_phone_change_help_tv,
            R.id.activity_bind_phone_change_pic_validatecode_img,
            R.id.activity_bind_phone_change_validatecode_btn
    })
    public void onClick(View v) {
        // Reached through the debouncing listeners set up by the view binder for these four ids.
        switch (v.getId()) {
            case R.id.activity_bind_phone_change_pic_validatecode_img:
                getPicVerificationCode();
                break;
            case R.id.activity_bind_phone_change_validatecode_btn:
                // The send-code button goes through the empty-captcha check first instead of
                // calling the SMS request directly.
                checkPicValidateCode();
                break;
            case R.id.activity_bind_phone_change_help_tv:
                BaseApplication.showToast(getString(R.string.toast_change_bind_phone_help_context));
                break;
            // No input check here; afterTextChanged keeps this button disabled unless both fields
            // hold text.
            case R.id.activity_bind_phone_change_btn:
                //next step
                getHttpChangeBindPhone();
                break;
        }
    }

    private void gotoChangeBindPhoneSetp2() {
        // Opens BindPhoneActivity with bind_phone_mode set to mode_change_phone; this activity is
        // not finished, so it stays beneath it.
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("bind_phone_mode", "mode_change_phone");
        intent.setClass(this, BindPhoneActivity.class);
        intent.putExtras(mBundle);
        this.startActivity(intent);
    }

    /**
     * 检查图形验证码
     */
    private void checkPicValidateCode() {
        String StrPicCode = mPicValidatecodeEt.getText().toString().trim();
        // An empty or whitespace-only captcha shows a toast and sends no request.
        if (TextUtils.isEmpty(StrPicCode)) {
            AppContext.showToast(getString(R.string.pic_validatecode_null_error));
        } else {
            getSmsValidateCode();
        }
    }

    /**
     * 隐藏图形验证码错误提示布局
     */
    private void hidePicValidatecodeHidn() {
        // Changing visibility only when it differs avoids relayouts on every keystroke.
        if (mPicValidatecodeHidn.getVisibility() == View.VISIBLE) {
            mPicValidatecodeHidn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示图形验证码错误提示布局
     */
    private void showPicValidatecodeHidn(String text) {
        mPicValidatecodeHidn.setText(text);
        // Sets the text first, so the view never shows stale text once it becomes visible.
        if (mPicValidatecodeHidn.getVisibility() == View.GONE) {
            mPicValidatecodeHidn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送验证码
     */
    private void sendValidateCode() {
        // The enabled check makes a second success response during a running countdown a no-op, so
        // only one timer runs.
        if (mValidatecodeBtn.isEnabled()) {
            hideIMM();
            disableGetValidateCode();
            showValidateCodeView();
        }
    }

    /**
     * 设置获取验证码按钮不可用
     */
    private void disableGetValidateCode() {
        // The colour changes only on a real state change, so repeated calls from the watcher cost
        // nothing.
        if (mValidatecodeBtn.isEnabled()) {
            mValidatecodeBtn.setEnabled(false);
            mValidatecodeBtn.setTextColor(ContextCompat.getColor(this, R.color.btn_regain_validate_code));
        }
    }

    /**
     * 设置获取验证码按钮可用
     */
    private void enableGetValidateCode() {
        // Restores the normal colour together with the enabled state, undoing
        // disableGetValidateCode.
        if (!mValidatecodeBtn.isEnabled()) {
            mValidatecodeBtn.setEnabled(true);
            mValidatecodeBtn.setTextColor(ContextCompat.getColor(this, R.color.btn_validate_code));
        }
    }

    /**
     * 标记短信验证码已发送并开始倒计时
     */
    private void showValidateCodeView() {
        // mSend is set before the timer starts, so a text change after this point cannot re-enable
        // the button.
        mSend = true;
        buildCountDown();
    }

    /**
     * 重新获取短信验证码倒计时监听
     */
    private void buildCountDown() {
        // 60000 ms in 1000 ms steps gives about sixty ticks; the disable call repeats what
        // sendValidateCode already did.
        mCountDownTimer = new Countdown(60000L, 1000L);
        mCountDownTimer.start();
        disableGetValidateCode();
    }

    /**
     * 重新获取短信验证码倒计时定时
     */
    private class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59400 ms left shows 59 followed by the
            // resource suffix.
            mValidatecodeBtn.setText((int) (millisUntilFinished / 1000) + getString(R.string.regain_after_validate_code));
        }


        @Override
        public void onFinish() {
            // Restores the label and clears mSend before enabling, so the watcher's state and the
            // button agree again.
            mValidatecodeBtn.setText(getString(R.string.regain_get_validate_code));
            mSend = false;
            enableGetValidateCode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty captcha: both buttons off. Filled captcha: the error hint is hidden, the send
        // button is on unless a countdown runs, and next is on only if the SMS field is also
        // filled.
        String inputPicText = mPicValidatecodeEt.getText().toString();
        String inputPhoneText = mValidatecodeEt.getText().toString();
        if (!TextUtils.isEmpty(inputPicText)) {
            hidePicValidatecodeHidn();
            if (!mSend) {
                enableGetValidateCode();
            }
            if (!TextUtils.isEmpty(inputPhoneText)) {
                mNextBtn.setEnabled(true);
            } else {
                mNextBtn.setEnabled(false);
            }

        } else {
            disableGetValidateCode();
            mNextBtn.setEnabled(false);
        }

    }

    /**
     * 重载onDestroy保证销毁时关闭倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


}
