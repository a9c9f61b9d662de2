/*
 * Resets a password by means of a security question. initView takes the question and both uuids
 * from the launching intent and shows the question. On submit, after a double-click guard and
 * checkInput, it shows a loading dialog and posts uuid, answer, verifyUuid and the new password
 * with OkHttp. Code 1000 opens the login screen and calls AppExit, and code 1004 triggers
 * secondaryLogin up to a limit. secondaryAction with id 0 resends the request from the current
 * inputs, and touches outside a focused input hide the keyboard.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class FindPassActivity extends BaseActivity {
    @Bind(R.id.tv_quesion)
    TextView tvQuesion;
    @Bind(R.id.ed_answer)
    EditText edAnswer;
    @Bind(R.id.ed_new_password)
    EditText edNewPassword;
    @Bind(R.id.ed_new_confrim_password)
    EditText edNewConfrimPassword;
    @Bind(R.id.btn_sumbit)
    Button btnSumbit;
    private String question;
    private String verifyUuid;
    private String userUuid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pass;
    }

    @Override
    public void initView() {
        // Extras missing from the intent leave these fields null.
        if (getIntent() != null) {
            question = getIntent().getStringExtra("question");
            verifyUuid = getIntent().getStringExtra("verifyUuid");
            userUuid = getIntent().getStringExtra("userUuid");
        }
        setActionBarTitle("找回密码");
        tvQuesion.setText(question);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn_sumbit)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sumbit:
                // A second guard against repeated taps, on top of the binder's debouncing
                // listener.
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                String strAnswer = edAnswer.getText().toString().trim();
                String strNewPassword = edNewPassword.getText().toString().trim();
                String strConfirmPassword = edNewConfrimPassword.getText().toString().trim();
                if (checkInput(strAnswer, strNewPassword, strConfirmPassword)) {
                    // The dialog is shown only once the input passes. Each failure branch below
                    // hides it, while a 1004 retry leaves it up.
                    showLoadingDialog(getString(R.string.loading));
                    doSubimChangePass(userUuid, strAnswer, verifyUuid, strNewPassword);
                }
                break;
        }
    }

    private void doSubimChangePass(String userUuid, String answer, String verifyUuid, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", userUuid);
        params.put("pwd", pwd);
        params.put("answer", answer);
        params.put("verifyUuid", verifyUuid);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.findPwd));

        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                AppContext.showToast(R.string.server_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.d("修改密码返回：" + response);
                    if (response != null) {
                        // Code 1000 means the password was changed.
                        Entity entity = JsonUtil.parseBean(response, Entity.class);
                        if (entity != null && entity.getCode() == 1000) {
                            AppContext.showToast("密码修改成功");

                            openActivity(LoginActivity.class);
                            AppManager.getAppManager().AppExit();
                        } else {
                            // While secondaryLoginTimes is below 5, each 1004 reply adds one and
                            // calls secondaryLogin(0). Once the counter reaches 5, the server
                            // message is shown instead and nothing is retried.
                            if (entity.getCode() == 1004) {
                                if (secondaryLoginTimes < 5) {
                                    secondaryLoginTimes++;
                                    secondaryLogin(0);
                                } else {
                                    hidDialog();
                                    AppContext.showToast(entity.getMessage());
                                }

                            } else {
                                hidDialog();
                                AppContext.showToast(entity.getMessage());
                            }
                        }
                    } else {
                        hidDialog();
                        AppContext.showToast("链接服务器失败！");
                    }
                } catch (Exception e) {
                    hidDialog();
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            }
        });
    }

    /**
     * Case 0 re-reads the answer and new password and resends with the same userUuid and
     * verifyUuid; checkInput does not run again. The return value comes from the base class.
     */
    protected int secondaryAction(int relationId) {
        switch (relationId) {
            case 0:
                try {
                    String answer = edAnswer.getText().toString().trim();
                    String newPassword = edNewPassword.getText().toString().trim();
                    doSubimChangePass(userUuid, answer, verifyUuid,newPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.secondaryAction(relationId);
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. For example,
     * "abc12" passes the empty checks but fails the length check. Mismatched passwords are caught
     * only at the last step, after Utils.checkInputPassword accepts the new one.
     */
    private boolean checkInput(String strAnswer, String strNewPassword, String strConfirmPassword) {
        if (StringUtils.isEmpty(strAnswer)) {
            AppContext.showToast("请输入密保答案！");
            return false;
        }
        else if(StringUtils.isEmpty(strNewPassword))
        {
            AppContext.showToast("请输入新密码！");
            return false;
        }
        else if(StringUtils.isEmpty(strConfirmPassword))
        {
            AppContext.showToast("请输入确认新密码！");
            return false;
        }
        else if(strNewPassword.length()>15 || strNewPassword.length()<6)
        {
            AppContext.showToast("密码长度为6-15位！");
            return false;
        }
        else if (Utils.checkInputPassword(strNewPassword) == false) {
            AppContext.showToast("密码格式不正确，必须为数字+字母的组合！");
            return false;
        }
        else if(strNewPassword.equals(strConfirmPassword) == false)
        {
            AppContext.showToast("两次密码输入不一致！");
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and the event is always passed on to super, so the touch
        // still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the keyboard when the focused view is an EditText and the touch falls outside its
     * rectangle in the window. The exception is a 100 by 60 strip just right of its top-right
     * corner. For an input at left 20, top 300, width 200 and height 50, right is 220 and bottom
     * is 350. A touch at (250, 320) is in the strip and keeps the keyboard, while (250, 380) hides
     * it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Comparisons are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // 点击输入框右侧附近区域时不隐藏键盘
                if (event.getX() > right && event.getX() < right + 100
                        && event.getY() > top && event.getY() < top + 60) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // A null token, from a view not attached to a window, skips hiding.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
