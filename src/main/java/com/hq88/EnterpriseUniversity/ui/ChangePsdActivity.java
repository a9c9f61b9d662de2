/*
 * Handles a password change. A tap on the next button reads the three trimmed inputs, and
 * checkInput stops at the first rule broken and shows a toast for it. Input that passes opens a
 * loading dialog and is POSTed with the inherited uuid and ticket. On server code 1000 the new
 * password is stored and secondaryLogin(0) is called. On code 1004 secondaryLogin(1) is called,
 * within a retry limit, and secondaryAction either finishes the screen (0) or resubmits (1).
 * Separately, dispatchTouchEvent hides the soft keyboard when a touch lands away from the focused
 * EditText.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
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
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * <p>Title:ChangePsdActivity</p>
 * <p>Description:修改密码</p>
 */
public class ChangePsdActivity extends BaseActivity {

    @Bind(R.id.ed_old_password)
    EditText edOldPassword;
    @Bind(R.id.ed_new_password)
    EditText edNewPassword;
    @Bind(R.id.ed_comfrim_password)
    EditText edComfrimPassword;
    @Bind(R.id.btn_next)
    Button   btnNext;

    @Override
    public void initView() {
        setActionBarTitle("修改密码");
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_psd;
    }

    @Override
    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_next:
                // Returns early when TDevice reports a fast repeat click; this check comes on top
                // of the debouncing already done by the binder's listener.
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                // The texts are trimmed, so leading and trailing spaces are neither validated nor
                // sent to the server.
                String oldPassword = edOldPassword.getText().toString().trim();
                String newPassword = edNewPassword.getText().toString().trim();
                String comfrimPassword = edComfrimPassword.getText().toString().trim();
                if (checkInput(oldPassword, newPassword, comfrimPassword)) {
                    // The dialog opens only after validation passes, and every path of the request
                    // callback hides it again, either directly or in the catch.
                    showLoadingDialog(getString(R.string.loading));
                    doSubimChangePass(oldPassword, newPassword);
                }
                break;
        }
    }


    /**
     * 检查输入
     *
     * @param OldPassword 旧密码
     * @param password    新密码
     * @param comfirm     确认密码
     * @return 是否ok
     */
    private boolean checkInput(String OldPassword, String password, String comfirm) {
        // The checks run in this order: old password empty, new password empty, length, format,
        // then confirmation mismatch. The old password gets no length or format check, and an
        // empty confirmation fails only at the final equality test.
        if (StringUtils.isEmpty(OldPassword)) {
            AppContext.showToast("请输入旧密码！");
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            AppContext.showToast("请输入新密码！");
            return false;
        }

        // Lengths from 6 to 15 inclusive are accepted: 5 or 16 characters fail, while 6 and 15
        // pass.
        if (password.length() > 15 || password.length() < 6) {
            AppContext.showToast("密码长度为6-15位！");
            return false;
        } else if (!Utils.checkInputPassword(password)) {
            AppContext.showToast("密码格式不正确，必须为数字+字母的组合！");
            return false;
        } else if (!password.equals(comfirm)) {
            AppContext.showToast("两次密码输入不一致！");
            return false;
        }

        return true;
    }

    /**
     * 提交修改密码
     *
     * @param OldPasswor 旧密码
     * @param Password   新密码
     */
    private void doSubimChangePass(String OldPasswor, final String Password) {

        // uuid and ticket are not declared in this class and are inherited; they are sent together
        // with pwd and oldPwd as the form fields of a POST.
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("ticket", ticket);
        map.put("pwd", Password);
        map.put("oldPwd", OldPasswor);
        PostFormBuilder builder = OkHttpUtils.post();
        // The URL is the application's API head followed by the path held in the
        // userInfo_updatePwdByMyself string resource.
        builder.url(AppContext.getInstance().getApiHead() + getString(R.string.userInfo_updatePwdByMyself))
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        AppContext.showToast(R.string.server_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Any exception thrown while parsing or handling the reply ends in the
                        // catch below, which hides the dialog and shows the server failure toast.
                        try {
                            LogUtils.d("修改密码返回：" + response);
                            if (response != null) {
                                hidDialog();
                                Entity entity = JsonUtil.parseBean(response, Entity.class);
                                // Code 1000 means success. The new password replaces the stored
                                // one under both muserpass and userpass in the qiyedaxue
                                // preferences, and then secondaryLogin is called with 0, the value
                                // that secondaryAction treats as finish.
                                if (entity != null && entity.getCode() == 1000) {
                                    AppContext.showToast("密码修改成功！");
                                    PreferenceHelper.write(mContext, "qiyedaxue", "muserpass", Password);
                                    PreferenceHelper.write(mContext, "qiyedaxue", "userpass", Password);
                                    secondaryLogin(0);
                                } else if (entity.getCode() == 1004) {
                                    // secondaryLoginTimes is inherited and never reset here. If it
                                    // starts at 0, each value from 0 to 5 allows a retry, so six
                                    // retries can happen before the server message is shown
                                    // instead.
                                    if (secondaryLoginTimes <= 5) {
                                        secondaryLoginTimes++;
                                        secondaryLogin(1);
                                    } else {
                                        AppContext.showToast(entity.getMessage());
                                    }
                                } else {
                                    hidDialog();
                                    AppContext.showToast(entity.getMessage());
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

    @Override
    protected int secondaryAction(int what) {
        // 0 closes the screen after a successful change. 1 submits again, reading both fields at
        // the time of the call without running checkInput, and sends the confirmation field as the
        // new password.
        if (what == 0) {
            finish();
        } else if (what == 1) {
            doSubimChangePass(edOldPassword.getText().toString().trim(), edComfrimPassword.getText().toString().trim());
        }
        // Runs the base handling after the local action and returns whatever it returns.
        return super.secondaryAction(what);

    }

    /**
     * 点击空白处时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击位置不在当前获得焦点的EditText（及其右侧一小块区域）内时返回true
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is left alone in those cases.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a
            // field at left 20 and top 200 that is 300 wide and 80 high spans x from 20 to 320 and
            // y from 200 to 280.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                // A strip 100 pixels wide and 60 tall to the right of the field also keeps the
                // keyboard open. With the example field, a touch at (350, 230) falls inside the
                // strip and returns false, while (350, 270) lies below it and returns true.
                if (event.getX() > right && event.getX() < (right + 100)
                        && event.getY() > top && event.getY() < (top + 60)) {
                    return false;
                } else {
                    return true;
                }

            }
        }
        return false;
    }

    // 隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A null token skips the call. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
        // a forced request.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
