/*
 * Lets the user compose an email: pick recipients in a member-selection activity, type a subject
 * and body, then tap the right-hand title text to post it to the server. Selected users and
 * departments live in two lists on the AppContext singleton, with a member count kept in
 * preferences. onResume reads them to fill the recipient field, and clearSelectData wipes them.
 * sendEmail validates the input and copies it into fields that AsyncEmailSendTask reads on a
 * background thread. The reply then decides between finishing, logging in again and showing an
 * error. A touch outside the focused EditText hides the soft keyboard.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.UserSelectInfo;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelResultInt;
import com.hq88.EnterpriseUniversity.ui.live.AddliveSelectMemberActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 新版邮箱发送
 */
public class ActivitySendEmail extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right_text)
    TextView tvRightText;
    @Bind(R.id.et_send_name)
    EditText etSendName;//收件人
    @Bind(R.id.et_send_title)
    EditText etSendTitle;//标题
    /**
     * Semicolon-joined user uuids from the shared selection list, rebuilt by sendEmail before each
     * send.
     */
    private String userUuids;//用户
    private String departmentUuids;//部门
    /**
     * Semicolon-joined names of the selected users, set only in reshSeletCount and sent as both
     * userNames and trueNames.
     */
    private String userTureName;
    private String departmentName;
    private String contactUuids;
    private String contactTrueNames;
    private String contactNames;//收件人姓名
    private String content;//内容
    private String title;//标题
    @Bind(R.id.ll_email_send)
    LinearLayout llEmailSend;
    @Bind(R.id.et_content_email)
    EditText et_content_email;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_email;
    }

    @Override
    public void initData() {

    }
    @Override
    public void initView() {
        setActionBarTitle("发邮件");
        // Focus starts on the subject, since a tap on the recipient field opens the member
        // selector instead of taking typed input.
        etSendTitle.requestFocus();
        tvRightText.setText("发送");

    }
    /**
     * 点击处理：选择收件人、发送、返回
     */
    @Override
    @OnClick({R.id.tv_right_text, R.id.et_send_name, R.id.iv_add_name, R.id.iv_back, R.id.ll_add_nummber})
    public void onClick(View v) {
        Intent intent;

        // ll_add_nummber, iv_add_name and et_send_name all fall through to opening the selector,
        // passing the company name read from the "qiyedaxue" preferences.
        switch (v.getId()) {
            case R.id.ll_add_nummber:
            case R.id.iv_add_name:
            case R.id.et_send_name:
                intent = new Intent(mContext, AddliveSelectMemberActivity.class);
                intent.putExtra("companyName", PreferenceHelper.readString(mContext, "qiyedaxue", "companyName"));
                startActivity(intent);
                break;
            case R.id.tv_right_text:
                sendEmail();
                break;
            case R.id.iv_back:
                // 0 equals RESULT_CANCELED, the same result onBackPressed sets; only a successful
                // send returns RESULT_OK.
                setResult(0);
                finish();
                break;
            default:
        }
    }

    /**
     * 发件
     */
    public void sendEmail() {

        // A second tap that comes too soon returns silently, so a burst of taps cannot start two
        // uploads.
        if (TDevice.isFastDoubleClick()) {
            return;
        }
        contactNames = etSendName.getText().toString().trim();

        if (contactNames == null || contactNames.length() <= 0) {

            AppContext.showToast("收件人不能为空！");
            return;
        }
        title = etSendTitle.getText().toString().trim();
        if (title == null || title.length() <= 0) {

            AppContext.showToast("主题不能为空！");
            return;
        }
        content = et_content_email.getText().toString().trim();
        if (content == null || content.length() <= 0) {

            AppContext.showToast("内容不能为空！");
            return;
        }
        // Recipient text alone is not enough: the send also needs at least one user or department
        // in the shared lists, and these uuids are what the server receives.
        userUuids = getUuidByList(AppContext.getInstance().getLiveUserUidList());
        departmentUuids = getUuidByList(AppContext.getInstance().getLiveDepartUidList());
        if (StringUtils.isEmpty(userUuids) && StringUtils.isEmpty(departmentUuids)) {
            AppContext.showToast("收件人不能为空！");
            return;
        }
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            AppContext.showToast(getString(R.string.net_access_error));
        } else {
            // onPostExecute hides this dialog on every outcome; with no network the task never
            // starts, so no dialog is shown.
            showLoadingDialog(getString(R.string.loading));
            new AsyncEmailSendTask().execute();
        }

    }


    /**
     * 发件
     */
    private final class AsyncEmailSendTask extends AsyncTask<Void, Void, String> {

        public AsyncEmailSendTask() {
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null if the request throws; onPostExecute then hides the dialog and shows a
            // failure toast.
            String rss = null;
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                // uuid and ticket are not declared in this class, so they come from BaseActivity.
                paramMap.put("uuid", uuid);
                paramMap.put("ticket", ticket);
                paramMap.put("content", content);
                paramMap.put("userNames", userTureName);
                paramMap.put("contactUuids", userUuids);
                paramMap.put("trueNames", userTureName);
                paramMap.put("departmentUuids", departmentUuids);
                paramMap.put("title", title);


                // HashMap iteration order is unspecified, so the name-value pairs are posted in no
                // fixed order.
                List nvps = new ArrayList();

                if (!paramMap.isEmpty()) {
                    Set<Map.Entry<String, String>> paramSet = paramMap.entrySet();

                    for (Map.Entry<String, String> mapItem : paramSet) {

                        nvps.add(new BasicNameValuePair(mapItem.getKey(), mapItem.getValue()));
                    }
                }
                rss = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_send_url), nvps);
                LogUtils.i("send result:" + rss);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rss;
        }

        @Override
        protected void onPostExecute(String rss) {

            if (rss != null) {
                try {
                    ModelResultInt mri = JsonUtil.parseResultIntJson(rss);
                    // Code 1000 means success: RESULT_OK goes back to the caller and the screen
                    // closes.
                    if (mri.getCode() == 1000) {
                        AppContext.showToast("发送成功！");
                        setResult(RESULT_OK);
                        finish();
                    } else if (mri.getCode() == 1004) {
                        // 重新登陆再执行当前Action
                        if (secondaryLoginTimes < 5) {
                            // Request code 0 is the case secondaryAction handles by running a
                            // fresh send task; login is retried only while secondaryLoginTimes is
                            // below 5, and past that a 1004 reply shows no toast.
                            secondaryLogin(0);
                            secondaryLoginTimes++;
                        }
                    } else {
                        AppContext.showToast(mri.getMessage());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppContext.showToast("邮件发送失败！");
                }

            } else {
                AppContext.showToast("邮件发送失败！");
            }
            // Every branch reaches this call, including a parse exception, so the loading dialog
            // is always dismissed.
            hidDialog();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, it is reset and the field shows the current selection; otherwise
        // the selection is wiped first, so the refresh leaves the recipient field empty.
        if (PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isReshSeletCount")) {
            PreferenceHelper.write(mContext, "qiyedaxue", "isReshSeletCount", false);
            reshSeletCount();
        } else {
            clearSelectData();
            reshSeletCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared lists are emptied here so that a later screen reading them starts with no
        // selection.
        clearSelectData();
    }

    @Override
    public void onBackPressed() {
        setResult(0);
        super.onBackPressed();
    }

    /**
     * 清空选择的收件人
     */
    private void clearSelectData() {
        //清空
        PreferenceHelper.write(mContext, "qiyedaxue", "addLiveMemberCount", 0);
        AppContext.getInstance().getLiveUserUidList().clear();
        AppContext.getInstance().getLiveDepartUidList().clear();

    }

    /**
     * 刷新收件人
     */
    private void reshSeletCount() {
        try {
            // Example: users "A;B" and no departments give "A;B;"; the trailing separator is cut
            // to "A;B". No users and department "D" give ";D", which becomes "D".
            if (PreferenceHelper.readInt(mContext, "qiyedaxue", "addLiveMemberCount") > 0) {
                userTureName = getTrueNameByList(AppContext.getInstance().getLiveUserUidList());
                departmentName = getTrueNameByList(AppContext.getInstance().getLiveDepartUidList());
                String userAndDepartName = userTureName + ";" + departmentName;
                if (userAndDepartName.startsWith(";")) {
                    userAndDepartName = userAndDepartName.substring(1);
                }
                // This takes the last character of the joined names and relies on at least one
                // name remaining after the leading separator is cut; any exception is caught
                // below, leaving the field unchanged.
                String lastStr = userAndDepartName.substring(userAndDepartName.length() - 1);
                if (lastStr.equals(";")) {
                    userAndDepartName = userAndDepartName.substring(0, userAndDepartName.length() - 1);
                }
                etSendName.setText(userAndDepartName);
            } else {
                etSendName.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only ACTION_DOWN is checked, and the event is always passed on to super afterwards,
            // so hiding the keyboard never swallows the touch.
            if (isShouldHideInput(v, ev)) {
                IBinder token = v.getWindowToken();
                hideSoftInput(token);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否应该隐藏软键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // r and b widen the no-hide zone past the field's right edge. Example: a field with left
        // 20, top 300, width 200 and height 50 keeps the keyboard for a touch at (250, 320),
        // because 250 < 320 and 320 < 360. A touch at (400, 320) hides it.
        int r = 100;
        int b = 60;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Coordinates are compared with strict inequalities, so a touch exactly on an edge
            // counts as outside and hides the keyboard.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else if (ev.getX() > right && ev.getX() < (right + r) && ev.getY() > top && ev.getY() < (top + b)) {
                // 点击输入框右侧的区域时不隐藏软键盘
                return false;
            } else {
                return true;
            }
        } else {
            // 如果焦点不是EditText则忽略
            return false;
        }

    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 得到uuid
     */
    private String getUuidByList(List<UserSelectInfo> list) {
        // Joins with ";" and no trailing separator: uuids a, b and c give "a;b;c". A null or empty
        // list gives "", which sendEmail treats as no selection.
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i).getUserUuid());
            if (i != list.size() - 1) {
                buffer.append(";");
            }
        }
        return buffer.toString();
    }

    /**
     * 得到true name
     */
    private String getTrueNameByList(List<UserSelectInfo> list) {
        // Same joining as getUuidByList, but over names, for display and for the userNames and
        // trueNames parameters.
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i).getTrueName());
            if (i != list.size() - 1) {
                buffer.append(";");
            }
        }
        return buffer.toString();
    }

    @Override
    protected int secondaryAction(int requestCode) {

        // Any other request code does nothing here and is still passed to the superclass.
        switch (requestCode) {
            case 0:// 重新发送邮件
                new AsyncEmailSendTask().execute();
                break;
        }
        return super.secondaryAction(requestCode);
    }
}
