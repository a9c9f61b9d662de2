/*
 * Asks the user to confirm a PC login, using a session id and a mode code taken from the starting
 * intent. In mode 1000 (the default), confirm posts the stored uuid and ticket with the session id
 * to the AuthLogin endpoint in a background task. In mode 1001, the invalid-QR-code text is shown
 * and confirm opens the scanner instead. The task overwrites the shared code field with the
 * server's reply code, so the reply decides what the next confirm tap does.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.zxing.android.CaptureActivity;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class LoginToPcActivity extends BaseActivity {

    @Bind(R.id.login_pc_tip_tv)
    TextView loginPcTipTv;
    @Bind(R.id.login_pc_confirm_tv)
    TextView mConfirmTv;

    /**
     * Session id from the "loginSid" extra, sent as the "sid" parameter; it is null if the extra
     * is absent.
     */
    private String loginSid;
    /**
     * Mode read by onClick: 1000 confirms the login, 1001 rescans, and any other value makes
     * confirm do nothing.
     */
    private int code;

    @Override
    @OnClick({R.id.login_pc_confirm_tv, R.id.login_pc_cancel_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_pc_confirm_tv:
                if(code==1000){
                    // The dialog opened here is dismissed in onPostExecute on every path,
                    // including null and failed replies.
                    CustomProgressDialog.createDialog(this, null, true);
                    new AsyncAuthLoginTask().execute();
                }else if(code==1001){
                    Intent intent = new Intent(this, CaptureActivity.class);
                    // Unlike the 1000 branch, no dialog is shown and this screen stays open
                    // beneath the scanner.
                    intent.setAction("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_FORMATS", "QR_CODE");
                    startActivity(intent);
                }
                break;
            case R.id.login_pc_cancel_tv:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_to_pc;
    }

    @Override
    public void initView() {
        loginSid = getIntent().getStringExtra("loginSid");
        // A missing extra falls back to 1000, so the screen keeps the layout's own texts; only
        // 1001 replaces them.
        code = getIntent().getIntExtra("code", 1000);
        if(code==1001){
            loginPcTipTv.setText(getString(R.string.qr_code_invalidation));
            mConfirmTv.setText(getString(R.string.scan));
        }
    }

    @Override
    public void initData() {

    }

    private final class AsyncAuthLoginTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            String url = null;
            try {
                HashMap<String, String> mData = new HashMap<String, String>();
                // Credentials come from the "qiyedaxue" preferences file, and missing ones are
                // sent as empty strings.
                mData.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue","uuid", ""));
                mData.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
                mData.put("sid", loginSid);
                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!mData.isEmpty()) {
                    Set<String> mSet = mData.keySet();
                    // Copies each map entry into a name/value pair; HashMap order is unspecified,
                    // so the parameter order can vary.
                    for (Iterator<?> mIt = mSet.iterator(); mIt.hasNext(); ) {
                        String key = (String) mIt.next();
                        String value = mData.get(key);
                        data.add(new BasicNameValuePair(key, value));
                    }
                }
                // Any exception here, including a network failure, is caught and leaves url null,
                // which onPostExecute reports as a server failure.
                url = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.AuthLogin), data);

                // only the parameter names are logged, the ticket stays out of the log
                LogUtils.d("扫码登录参数" + mData.keySet());
                LogUtils.d("扫码登录返回：" + url);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    Entity entity = JsonUtil.parseObjectInfo(result, Entity.class);

                    // The reply code replaces the mode before branching. For example, a reply of
                    // 1002 leaves code at 1002, so a later confirm tap matches neither mode and
                    // does nothing.
                    code = entity.getCode();

                    if (entity.getCode() == 1000) {
                        AppContext.showToast(entity.getMessage());
                        CustomProgressDialog.dismissProgressDialog();
                        finish();
                    } else {
                        CustomProgressDialog.dismissProgressDialog();
                        if(entity.getCode()==1004){
                            // 1004 is mapped to 1001 so that the next confirm tap opens the
                            // scanner, and the texts switch just as initView does for mode 1001.
                            code = 1001;
                            loginPcTipTv.setText(getString(R.string.qr_code_invalidation));
                            mConfirmTv.setText(getString(R.string.scan));
                            AppContext.showToast(entity.getMessage());
                        }else if(entity.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(0);
                            }
                        }

                     }
                } else {
                    CustomProgressDialog.dismissProgressDialog();
                    AppContext.showToast(getString(R.string.server_failed));
                }
            } catch (Exception e) {
                CustomProgressDialog.dismissProgressDialog();
                e.printStackTrace();
            }
        }
    }

}
