/*
 * Lets a trial-account user ask to be upgraded to a full account. One background task serves two
 * requests, chosen by isSubmit. initData fetches the expiry time and apply status using only uuid
 * and ticket. A validated tap on next sets isSubmit and also sends the phone number. onPostExecute
 * fills the hint, or locks the form once an application exists. Code 1004 starts a relogin through
 * secondaryLogin, at most five times, and secondaryAction with 0 sends the request again.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.ExperienceAccountInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.RegexUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class ExperienceAccountActivity extends BaseActivity {

    @Bind(R.id.phone_number_edit)
    TextView mPhoneNumEdit;
    @Bind(R.id.point_tv)
    TextView mPointTv;
    @Bind(R.id.btn_next)
    Button mNext;

    /**
     * Set on a validated tap and cleared only by a 1000 reply to the submit, so a task run started
     * by the relogin still posts the phone number. It is read from doInBackground off the UI
     * thread.
     */
    private boolean isSubmit = false;
    private String mPhoneNum;

    @Override
    public void initView() {
        setActionBarTitle("体验帐号升级提醒");
    }

    @Override
    public void initData() {
        // This first status fetch opens no progress dialog, yet onPostExecute still calls
        // dismissProgressDialog.
        new AsyncExperienceAccountTask().execute();
    }

    @OnClick(R.id.btn_next)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                mPhoneNum = mPhoneNumEdit.getText().toString().trim();
                // Empty input, or input that is not an exact mobile number, is rejected before any
                // request is sent.
                if(TextUtils.isEmpty(mPhoneNum) || !RegexUtils.isMobileExact(mPhoneNum)){
                    AppContext.showToast(R.string.bind_phone_number_error);
                    return;
                }
                isSubmit = true;
                CustomProgressDialog.createDialog(this, null, true);
                new AsyncExperienceAccountTask().execute();
                break;
        }
    }

    @Override
    protected int secondaryAction(int resultCode) {
        // 0 is the code this class passes to secondaryLogin on a 1004 reply; for that value the
        // request is sent again.
        if(resultCode == 0){
            new AsyncExperienceAccountTask().execute();
        }
        return super.secondaryAction(resultCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_account;
    }

    private final class AsyncExperienceAccountTask extends AsyncTask<Void, Void, String>{

        @Override
        protected String doInBackground(Void... voids) {
            String json = null;
            String path;
            try {
                Map<String, String> params2 = new HashMap<>();
                // uuid and ticket are read from the "qiyedaxue" preferences and default to empty
                // strings.
                params2.put("uuid", PreferenceHelper.readString(ExperienceAccountActivity.this, "qiyedaxue", "uuid", ""));
                params2.put("ticket", PreferenceHelper.readString(ExperienceAccountActivity.this, "qiyedaxue", "ticket", ""));
                // Only the submit request carries the telephone parameter.
                if(isSubmit)
                    params2.put("telephone", mPhoneNum);
                List<NameValuePair> list = new ArrayList<>();
                if (!params2.isEmpty()) {
                    Set set = params2.entrySet();
                    for (Object aSet : set) {
                        Map.Entry ma = (Map.Entry) aSet;
                        BasicNameValuePair vp = new BasicNameValuePair((String) ma.getKey(), (String) ma.getValue());
                        list.add(vp);
                    }
                }
                path = AppContext.getInstance().getApiHead() + getString(R.string.user_tiyanUpgrade);
                json = SimpleClient.doPost(path, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This log runs even when json is null after a failure.
            LogUtils.d("体验账号："+json);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null reply shows no toast; the dialog is still dismissed below.
            if(s != null){
                try{
                    ExperienceAccountInfo info = JsonUtil.parseBean(s, ExperienceAccountInfo.class);
                    if(info != null && info.getCode() == 1000){
                        if(isSubmit){
                            // 提交信息成功
                            isSubmit = false;
                            mPhoneNumEdit.setFocusable(false);

                            mNext.setEnabled(false);
                            mNext.setText("已申请");
                            AppContext.showToast(info.getMessage());
                        }else{
                            // The expiry time is inserted in red through Html.fromHtml.
                            if(!isSubmit)
                            mPointTv.setText(Html.fromHtml("温馨提示：您的帐号为体验账号，过期时间为<font color='red'>"+info.getUserExpiredTime()+"</font>。" +
                                    "请填写您的联系电话。我们将尽快联系您升级为正式学员!"));
                            // An apply status of "1" shows the phone number already on file and
                            // locks the field and button, so the user cannot apply a second time.
                            if("1".equals(info.getIsApply())){
                                mPhoneNumEdit.setText(info.getTelephone());
                                mPhoneNumEdit.setFocusable(false);

                                mNext.setText("已申请");
                                mNext.setEnabled(false);

                            }
                        }

                    }else if (info.getCode() == 1004) {//重新登录
                        // secondaryLoginTimes caps relogin attempts; on the sixth 1004 reply the
                        // server message is shown instead.
                        if (secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        } else {
                            AppContext.showToast(info.getMessage());
                        }
                    }else{
                        // Any other code gets the generic connection-failure toast.
                        AppContext.showToast("链接服务器失败！");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            }
            // Runs on every path, including a null reply, so the dialog opened on submit always
            // closes.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
