/*
 * Builds and sends an email from a compose screen. Recipients arrive as intent extras, and tapping
 * the recipient field opens ActivityEmailContact; each contact picked there is merged into three
 * parallel semicolon-joined strings (user names, contact uuids, display names). Submitting
 * validates the fields and the network, then AsyncEmailSendTask posts everything on a background
 * thread, reading the activity's string fields rather than the views. A popup shows progress and,
 * on success, a button that closes the screen. Touches outside the focused input hide the soft
 * keyboard.
 */
package com.hq88.EnterpriseUniversity.ui.email;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.ui.email.base.ActivityFrame;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContact;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelResultInt;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件发送
 */
public class ActivityEmailSend extends ActivityFrame {

    /**
     * Subject and body are copied into these fields by sendEmail; AsyncEmailSendTask reads them
     * from here rather than from the views.
     */
    private EditText et_Contact, et_content, et_title;
    /**
     * Set to the activity itself in initVariable; used for the network check before sending.
     */
    private Context ctx;
    /**
     * contactNames, contactUuids and contactTrueNames start as the intent extras (null when an
     * extra is absent) and are rebuilt in onActivityResult; all five strings are posted by
     * AsyncEmailSendTask.
     */
    private String content, contactNames, contactUuids, title, contactTrueNames = "";
    /**
     * Grows by one for each picker result that carries data, so every rebuild in onActivityResult
     * includes all contacts picked so far.
     */
    private List<ModelContact> mContact;
    /**
     * Semicolon-joined user names, still with the trailing separator, before being cut into
     * contactNames.
     */
    private String mText = "";
    private TextView tv_submit;
    private ImageView back;
    private LinearLayout ll_email_send;
    private SharedPreferences pref;
    /**
     * The most recent send popup, kept so a new send can replace it and onDestroy can dismiss it.
     */
    private PopupWindow sendPop;
    private static final long CLICK_INTERVAL = 500;
    /**
     * Static, so the 500 ms debounce in sendEmail is shared by every instance of this activity.
     */
    private static long lastTimeonDoubleTap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindData runs first so contactTrueNames is already filled when initView writes it into
        // the recipient field.
        bindData();
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initVariable() {
        // The layout is set here, so initView's findViewById calls must come after initVariable.
        setContentView(R.layout.activity_email_send);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.mian_title_bg), false);
        mContact = new ArrayList<ModelContact>();
        // Supplies the uuid and ticket posted with each send.
        pref = getShareData();
        ctx = this;
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_Contact = (EditText) findViewById(R.id.et_contact);
        et_content = (EditText) findViewById(R.id.et_content);
        et_title = (EditText) findViewById(R.id.et_title);
        ll_email_send=(LinearLayout)findViewById(R.id.ll_email_send);
        if (contactTrueNames != null || !"".equals(contactTrueNames)) {
            et_Contact.setText(contactTrueNames);
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new MyOnClickListener());
        tv_submit.setOnClickListener(new MyOnClickListener());
        // Tapping the recipient field opens the contact picker instead of relying on typed text.
        et_Contact.setOnClickListener(new MyOnClickListener());
    }

    @Override
    protected void bindData() {
        contactTrueNames = getIntent().getStringExtra("name");
        contactUuids = getIntent().getStringExtra("contactUuids");
        contactNames = getIntent().getStringExtra("contactNames");
    }

    private final class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_submit:
                    sendEmail();
                    break;
                case R.id.et_contact:
                    // The current uuids go to the picker; its result is handled in
                    // onActivityResult by result code only.
                    Intent intent = new Intent(ActivityEmailSend.this, ActivityEmailContact.class);
                    intent.putExtra("contactUuids", contactUuids);
                    startActivityForResult(intent, 0);
                    break;
            }
        }
    }

    public void sendEmail() {
        // Example: taps at 1000 ms and 1300 ms give timeD 300 < 500, so the second is dropped; the
        // stored time moves only on accepted taps, so a tap at 1600 ms (600 after 1000) goes
        // through.
        long time = System.currentTimeMillis();
        long timeD = time - lastTimeonDoubleTap;
        if (timeD < CLICK_INTERVAL) {
            return;
        }
        lastTimeonDoubleTap = time;

        // The trimmed recipient text is only checked; contactNames keeps the user names posted as userNames.
        String recipients = et_Contact.getText().toString().trim();
        // Checks run in order (recipients, subject, body, network) and only the first failure is
        // reported; trim makes whitespace-only input count as empty.
        if (recipients != null && recipients.length() > 0) {
            title = et_title.getText().toString().trim();
            if (title != null && title.length() > 0) {
                content = et_content.getText().toString().trim();
                if (content != null && content.length() > 0) {
                    if (NetWorkHelper.isNetworkAvailable(ctx)) {
                        // The task reads title and content from the fields assigned just above,
                        // not from the views.
                        new AsyncEmailSendTask().execute();
                    } else {
                        showMsg(getString(R.string.net_access_error));
                    }
                } else {
                    showMsg("内容不能为空！");
                }
            } else {
                showMsg("主题不能为空！");
            }
        } else {
            showMsg("收件人不能为空！");
        }
    }

    /**
     * 邮件发送 AsyncTask
     */
    private final class AsyncEmailSendTask extends AsyncTask<Void, Void, String> {
        /**
         * Each send creates a new task, so pop is null in onPreExecute and the popup is built
         * afresh every time.
         */
        private PopupWindow pop;
        private LinearLayout tv_pop_send, ll_pop_send;
        private Button bt_email_pop_send;

        @Override
        protected void onPreExecute() {
            if (pop == null) {
                View popView = getLayouInflater().inflate(
                        R.layout.email_send_pop, null);
                tv_pop_send = (LinearLayout) popView
                        .findViewById(R.id.tv_pop_send);
                ll_pop_send = (LinearLayout) popView
                        .findViewById(R.id.ll_pop_send);
                bt_email_pop_send = (Button) popView
                        .findViewById(R.id.bt_email_pop_send);
                pop = new PopupWindow(popView);
                // The old popup is dismissed before sendPop is pointed at the new one, so
                // onDestroy tracks the popup actually on screen.
                if (sendPop != null && sendPop.isShowing()) {
                    sendPop.dismiss();
                }
                sendPop = pop;
                pop.setWidth((int) getResources().getDimension(R.dimen.email_pop_width));
                pop.setHeight((int) getResources().getDimension(R.dimen.email_pop_height));
                int[] location = new int[2];
                ll_email_send.getLocationOnScreen(location);
                pop.showAtLocation(ll_email_send, Gravity.CENTER, location[0], location[1]);
                tv_pop_send.setVisibility(View.VISIBLE);// 显示发送中布局
                ll_pop_send.setVisibility(View.GONE);// 隐藏button布局组件
                // 邮件发送提示pop的button监听
                bt_email_pop_send
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The button is only visible after a successful send (see
                                // onPostExecute), so this closes the compose screen once the mail
                                // is out.
                                finish();
                            }
                        });
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // 拼接POST参数
                Map<String, String> parameters = new HashMap<String, String>();
                // Missing preference values are sent as empty strings.
                parameters.put("uuid", pref.getString("uuid", ""));
                parameters.put("ticket",
                        pref.getString("ticket", ""));
                parameters.put("content", content);//内容
                // The recipient strings may be null when the screen was opened without extras and
                // nothing was picked.
                parameters.put("userNames", contactNames);
                parameters.put("contactUuids", contactUuids);
                parameters.put("trueNames", contactTrueNames);
                parameters.put("title", title);//主题
                // The pair order follows HashMap iteration, so parameter order in the request is
                // not fixed.
                List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
                if (!parameters.isEmpty()) {
                    for (Map.Entry<String, String> entry : parameters
                            .entrySet()) {
                        pairs.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }
                // 执行POST提交
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead()
                        + getString(R.string.email_send_url), pairs);
                LogUtils.e("send result:" + result);
                try {
                    // Delays the result by one second on the background thread, keeping the
                    // sending layout on screen at least that long after the response.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any failure leaves result null, and onPostExecute then closes the popup and
                // shows a failure message.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the views and popup can be touched here.
            if (result != null) {
                try {
                    ModelResultInt mri = JsonUtil.parseResultIntJson(result);
                    // Code 1000 is success; any other code closes the popup and shows a failure message.
                    if (mri.getCode() == 1000) {
                        // On success the popup stays open and switches to its button, so the user
                        // leaves through finish.
                        et_Contact.setText("");
                        et_title.setText("");
                        et_content.setText("");
                        tv_pop_send.setVisibility(View.GONE);// 隐藏发送中布局
                        ll_pop_send.setVisibility(View.VISIBLE);// 显示button布局组件
                        showMsg(mri.getMessage());
                    } else {
                        pop.dismiss();
                        showMsg("邮件发送失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure also closes the popup and shows this message.
                    pop.dismiss();
                    showMsg("邮件发送失败！");
                }
            } else {
                pop.dismiss();
                showMsg("邮件发送失败！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked contact is appended to mContact, then all three joined strings are rebuilt
        // from the recipients the screen was opened with and the whole list.
        if (resultCode == 1) {
            if (data != null) {
                ModelContact modelcontact = (ModelContact) data.getSerializableExtra("contact");
                mContact.add(modelcontact);
                // Example: opened with contactNames "a", picking b then c gives "a;b;" then,
                // rebuilt from the extras and the whole list [b, c], "a;b;c;"; starting again from
                // the extras each time keeps earlier picks from being appended twice.
                mText = TextUtils.isEmpty(getIntent().getStringExtra("contactNames")) ? "" : getIntent().getStringExtra("contactNames") + ";";
                contactUuids = TextUtils.isEmpty(getIntent().getStringExtra("contactUuids")) ? "" : getIntent().getStringExtra("contactUuids") + ";";
                // Display names use " ; " with spaces, and are later cut at the last " ; " rather
                // than ";".
                contactTrueNames = TextUtils.isEmpty(getIntent().getStringExtra("name")) ? "" : getIntent().getStringExtra("name") + " ; ";
            }
            for (int i = 0; i < mContact.size(); i++) {
                mText += mContact.get(i).getUserName() + ";";
                contactUuids += mContact.get(i).getContactUuid() + ";";
                contactTrueNames += mContact.get(i).getTrueName() + " ; ";
            }
            if (mText != "") {
                // Each substring drops the trailing separator, turning "a;b;c;" into "a;b;c".
                contactNames = mText.trim().substring(0, mText.lastIndexOf(";"));
                contactUuids = contactUuids.substring(0, contactUuids.lastIndexOf(";"));
                contactTrueNames = contactTrueNames.substring(0, contactTrueNames.lastIndexOf(" ; "));
                et_Contact.setText(contactTrueNames);
            }
            LogUtils.e("mText:" + mText);
        } else if (resultCode == 2) {
            showMsg("已经选了该好友！");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down events are checked, and the event is always passed on to the normal
        // dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent( ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch is outside both its
     * bounds and a strip 100 px wide to its right covering its top 60 px. Example: a field at left
     * 20, top 200, size 300×80 keeps the keyboard for a touch at (330, 230) but hides it for (330,
     * 270).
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
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else if (event.getX() > right && event.getX() < right + 100
                    && event.getY() > top && event.getY() < top + 60) {
                // 输入框右侧附近的区域同样不隐藏软键盘
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup from outliving the activity's window.
        if (sendPop != null && sendPop.isShowing()) {
            sendPop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public int secondaryAction(int key, Object params) {
        // Key 0 starts a send directly, without the debounce, field checks or network check done
        // in sendEmail; the return value is 0 for any key.
        switch (key) {
            case 0:// 邮件发送
                new AsyncEmailSendTask().execute();
                break;
        }
        return 0;
    }
}
