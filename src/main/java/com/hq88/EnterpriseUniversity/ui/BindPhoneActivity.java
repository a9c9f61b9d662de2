/*
 * Runs a phone screen that either binds a number or acts as one step of changing it, chosen by an
 * intent extra. The flow goes from picture code to SMS code to binding. initData fetches a captcha
 * image. The SMS button posts the number and the picture code and, on success, starts a 60-second
 * countdown. The bind button posts all three values and moves on. On code 1004 each request calls
 * secondaryLogin with an action number while the shared secondaryLoginTimes is below 5, and
 * secondaryAction maps that number back to the matching request. afterTextChanged keeps the
 * buttons enabled to match the fields, and mSend keeps the SMS button off during a countdown.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.VerificationCode;
import com.hq88.EnterpriseUniversity.util.DialogUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.RegexUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * @className BindPhoneActivity
 * @packageName com.hq88.EnterpriseUniversity.ui
 */
public class BindPhoneActivity extends BaseActivity implements TextWatcher {

    /**
     * Countdown length in milliseconds. With the one-second tick in buildCountDown, the label
     * shows the whole seconds left, for example 59999 / 1000 = 59.
     */
    public static final int GET_VALIDATE_CODE_PERIOD = 60000;

    /**
     * Values of the BIND_PHONE_MODE extra. With any other value, initView leaves the layout and
     * the button text as inflated, and gotoNext does nothing.
     */
    public static final String MODE_BIND_PHONE = "mode_bind_phone";
    public static final String MODE_CHANGE_PHONE = "mode_change_phone";
    public static final String BIND_PHONE_MODE = "bind_phone_mode";
    /**
     * Set from the extras in initView. gotoNext branches on it after a successful bind.
     */
    private String mode;

    /**
     * Kept so that onDestroy can cancel a running countdown. Each call to buildCountDown replaces
     * it.
     */
    private CountDownTimer mCountDownTimer;

    @Bind(R.id.activity_bind_phone_number_et)
    EditText mPhoneNumberEt;
    @Bind(R.id.activity_bind_phone_pic_validatecode_et)
    EditText mPicValidatecodeEt;
    @Bind(R.id.activity_bind_phone_pic_validatecode_img)
    ImageView mPicValidatecodeImg;
    /**
     * Memory and disk caching are both off, so reloading a captcha is never served from a cached
     * copy.
     */
    private DisplayImageOptions validatecodeoptions;
    @Bind(R.id.activity_bind_phone_validatecode_et)
    EditText mValidatecodeEt;
    @Bind(R.id.activity_bind_phone_validatecode_btn)
    TextView mValidatecodeBtn;
    @Bind(R.id.activity_bind_phone_btn)
    Button mBindPhoneBtn;
    @Bind(R.id.activity_bind_phone_pic_validatecode_error_tv)
    TextView mPicValidatecodeHidn;
    @Bind(R.id.change_bind_phone_step2_rl)
    RelativeLayout mChangeBindSetp2Rl;

    /**
     * True from a successful SMS request until the countdown finishes. afterTextChanged reads it
     * so that typing cannot re-enable the SMS button mid-countdown.
     */
    protected boolean mSend = false;

    /**
     * Holds the last flag passed to getSmsValidateCode: "0" from the SMS button or "1" from the
     * confirm dialog.
     */
    private String mIsReBind = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {

        // Without extras, mode is not set, and the step-2 layout and the button text keep their
        // values from the layout.
        if (getIntent().getExtras() != null) {
            mode = getIntent().getExtras().getString(BIND_PHONE_MODE);
            if (mode.equals(MODE_CHANGE_PHONE)) {
                mChangeBindSetp2Rl.setVisibility(View.VISIBLE);
                mBindPhoneBtn.setText(getString(R.string.next));
            } else if (mode.equals(MODE_BIND_PHONE)) {
                mChangeBindSetp2Rl.setVisibility(View.GONE);
                mBindPhoneBtn.setText(getString(R.string.bind_phone_complete));
            }
        }

        setActionBarTitle(R.string.title_bind_phone);

        // The activity watches all three fields itself, so an edit to any of them runs
        // afterTextChanged.
        mPicValidatecodeEt.addTextChangedListener(this);
        mPhoneNumberEt.addTextChangedListener(this);
        mValidatecodeEt.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        validatecodeoptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .build();

        // The captcha is requested once here. Later reloads come from tapping the image, from
        // codes 10022 and 10023 of the SMS request, or from replay action 0.
        getPicVerificationCode();
    }

    /**
     * 利用HTTP方式获取图片验证码
     */
    private void getPicVerificationCode() {
        LogUtils.w("uuid -- " + uuid);
        // Code 1000 shows the returned image path. Code 1004 asks for a replay with action 0 while
        // the shared counter is below 5. Any other code is ignored without a message.
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.mobile_getPicYzm))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.showToast(R.string.server_failed);
            }


            @Override
            public void onResponse(String response, int id) {
                LogUtils.w(response);
                try {
                    if (!TextUtils.isEmpty(response)) {
                        VerificationCode bean = JsonUtil.parseBean(response, VerificationCode.class);
                        if (bean.getCode() == 1000) {
                            showVerificationCodeView(bean.getYzmPath());
                        } else if (bean.getCode() == 1004){
                            if (secondaryLoginTimes<5){
                                secondaryLoginTimes++;
                                secondaryLogin(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 利用HTTP方式获取验证码
     */
    private void getSmsValidateCode(final String isReBind) {

        // The picture code is not checked here. On the button path, checkPicValidateCode has
        // already rejected an empty one.
        final String picYzm = mPicValidatecodeEt.getText().toString().trim();
        final String mobile = mPhoneNumberEt.getText().toString().trim();
        mIsReBind = isReBind;

        // A number that RegexUtils.isMobileExact rejects shows the inline error text, and nothing
        // is sent.
        if (!RegexUtils.isMobileExact(mobile)) {
            showPicValidatecodeHidn(getString(R.string.bind_phone_number_error));
            return;
        }

        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.mobile_sendSmsYzm))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("mobile", mobile)
                .addParams("picYzm", picYzm)
                .addParams("isReBind", isReBind)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.showToast(R.string.server_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.w(response);
                if (!TextUtils.isEmpty(response)) {
                    Entity entity = JsonUtil.parseBean(response, Entity.class);
                    // Code 1000 starts the countdown through sendValidateCode. Codes 10022 and
                    // 10023 reload the captcha. Code 10024 opens a confirm dialog that resends
                    // with isReBind "1".
                    switch (entity.getCode()) {
                        case 1000:
                            sendValidateCode();
                            break;
                        case 1004:
                            // Action 1 replays this request through secondaryAction, which resends
                            // with the last isReBind value.
                            if (secondaryLoginTimes<5){
                                secondaryLoginTimes++;
                                secondaryLogin(1);
                            }
                            break;
                        case 10022:
                        case 10023:
                            getPicVerificationCode();
                            break;
                        case 10024:
                            showPhoneBindOtherDialog();
                            break;
                    }
                    // The toast is skipped for 1004, which is replayed, and for 10024, which shows
                    // the dialog. Success and the captcha codes still toast the server message.
                    if (entity.getCode()!=1004 && entity.getCode()!=10024)
                        AppContext.showToast(entity.getMessage());
                }
            }
        });
    }

    /**
     * 利用HTTP方式绑定手机
     */
    private void getHttpBindPhone() {

        // Both callbacks call hidDialog first, so the loading dialog closes whatever the outcome.
        showLoadingDialog(getString(R.string.loading));
        final String picYzm = mPicValidatecodeEt.getText().toString().trim();
        final String mPhoneNumber = mPhoneNumberEt.getText().toString().trim();
        final String smsYzm = mValidatecodeEt.getText().toString().trim();
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.mobile_bindMobile))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("mobile", mPhoneNumber)
                .addParams("picYzm", picYzm)
                .addParams("smsYzm", smsYzm)
                .addParams("isUnBind", "0")
                .build().execute(new StringCallback() {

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

                    Entity entity = JsonUtil.parseBean(response, Entity.class);
                    switch (entity.getCode()) {
                        case 1000:
                            // The bound number is saved under the key bindPhoneNumber in the
                            // "qiyedaxue" preferences before the screen navigates away.
                            PreferenceHelper.write(BindPhoneActivity.this, "qiyedaxue", "bindPhoneNumber", mPhoneNumber);
                            AppContext.showToast(entity.getMessage());
                            gotoNext();
                            break;
                        case 1004:
                            if (secondaryLoginTimes<5){
                                secondaryLoginTimes++;
								secondaryLogin(2);
							}
                            break;
                    }
                    // Every code except 1004 and 1000, which toasts inside its case, gets a toast of
                    // the server message.
                    if (entity.getCode()!=1004 && entity.getCode()!=1000)
                        AppContext.showToast(entity.getMessage());
                }
            }
        });
    }

    private void showVerificationCodeView(String path) {
        // path is the yzmPath from the captcha response. The caching options set in initData apply
        // here.
        myImageLoader.displayImage(path, mPicValidatecodeImg, validatecodeoptions);
    }

    @OnClick({R.id.activity_bind_phone_btn, R.id.activity_bind_phone_validatecode_btn, R.id.activity_bind_phone_pic_validatecode_img})
    @Override
    public void onClick(View view) {

        // The bind button goes straight to the bind request without checking the fields. Only its
        // enabled state, set in afterTextChanged, keeps empty fields from being submitted.
        switch (view.getId()) {

            case R.id.activity_bind_phone_btn:
                getHttpBindPhone();
                break;

            case R.id.activity_bind_phone_validatecode_btn:
                checkPicValidateCode();
                break;

            case R.id.activity_bind_phone_pic_validatecode_img:
                getPicVerificationCode();
                break;
        }

    }

    @Override
    protected int secondaryAction(int action) {
        switch (action){
            case 0:
                getPicVerificationCode();
                break;
            case 1:
                getSmsValidateCode(mIsReBind);
                break;
            case 2:
                getHttpBindPhone();
                break;
        }
        return super.secondaryAction(action);
    }

    /**
     * Bind mode opens settings and finishes this screen. Change mode opens step 3 and keeps this
     * activity on the back stack.
     */
    private void gotoNext() {
        if (mode.equals(MODE_BIND_PHONE)) {
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            startActivity(intent);
            finish();
        } else if (mode.equals(MODE_CHANGE_PHONE)) {
            Intent intent = new Intent();
            intent.setClass(this, BindPhoneChangeStep3Activity.class);
            startActivity(intent);
        }
    }

    /**
     * An empty picture code shows a toast and stops. Otherwise the SMS request starts with
     * isReBind "0".
     */
    private void checkPicValidateCode() {
        if (TextUtils.isEmpty(mPicValidatecodeEt.getText().toString().trim())) {
            AppContext.showToast(getString(R.string.pic_validatecode_null_error));
        } else {
            getSmsValidateCode("0");
        }
    }

    private void hidePicValidatecodeHidn() {
        if (mPicValidatecodeHidn.getVisibility() == View.VISIBLE)
            mPicValidatecodeHidn.setVisibility(View.GONE);
    }

    private void showPicValidatecodeHidn(String text) {
        mPicValidatecodeHidn.setText(text);
        if (mPicValidatecodeHidn.getVisibility() == View.GONE)
            mPicValidatecodeHidn.setVisibility(View.VISIBLE);
    }

    /**
     * Only the positive button resends. Any other choice leaves the form as it is.
     */
    private void showPhoneBindOtherDialog(){
        DialogUtil.simpleConfirmDialog(this, getString(R.string.dialog_phone_number_bind_other_err), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    getSmsValidateCode("1");
                }
            }
        });
    }

    private void sendValidateCode() {
        // During a countdown the button is disabled, so a second success response cannot restart
        // the timer.
        if (mValidatecodeBtn.isEnabled()) {
            hideIMM();
            disableGetValidateCode();
            getValidateCode();
        }
    }

    private void getValidateCode() {
        mSend = true;
        buildCountDown();
    }

    private void disableGetValidateCode() {
        // The state check means the color changes only on a real transition. enableGetValidateCode
        // mirrors this with the btn_validate_code color.
        if (mValidatecodeBtn.isEnabled()) {
            mValidatecodeBtn.setEnabled(false);
            mValidatecodeBtn.setTextColor(ContextCompat.getColor(this, R.color.btn_regain_validate_code));
        }
    }

    private void enableGetValidateCode() {
        if (!mValidatecodeBtn.isEnabled()) {
            mValidatecodeBtn.setEnabled(true);
            mValidatecodeBtn.setTextColor(ContextCompat.getColor(this, R.color.btn_validate_code));
        }
    }

    private void buildCountDown() {
        // Ticks once a second for 60 seconds. onTick updates the label and onFinish restores the
        // button.
        mCountDownTimer = new Countdown(GET_VALIDATE_CODE_PERIOD, 1000);
        mCountDownTimer.start();
        disableGetValidateCode();
    }

    private class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms left shows 45 followed by the label suffix.
            mValidatecodeBtn.setText((int) (millisUntilFinished / 1000) + getString(R.string.regain_after_validate_code));
        }

        @Override
        public void onFinish() {
            mValidatecodeBtn.setText(getString(R.string.regain_get_validate_code));
            // mSend is cleared before the button is enabled, so afterTextChanged manages the
            // button again from here on.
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

    /**
     * A non-empty picture code clears the inline error. It also re-enables the SMS button unless a
     * countdown is running. After any edit the bind button is on only while all three fields have
     * text.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String picYzm = mPicValidatecodeEt.getText().toString();
        String phoneNumber = mPhoneNumberEt.getText().toString();
        String validateCode = mValidatecodeEt.getText().toString();

        if (!TextUtils.isEmpty(picYzm)) {
            hidePicValidatecodeHidn();
            if (!mSend)
                enableGetValidateCode();
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(validateCode)) {
                mBindPhoneBtn.setEnabled(true);
            } else {
                mBindPhoneBtn.setEnabled(false);
            }
        } else {
            // With the picture code empty, both buttons are disabled. onFinish can still re-enable
            // the SMS button when a countdown ends.
            disableGetValidateCode();
            mBindPhoneBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

}
