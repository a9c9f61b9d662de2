/*
 * Shows the outcome of a QR check-in from the extras sent by CaptureActivity's showResultView: the
 * server message, an optional start and end time line, and a success or failure icon chosen by the
 * result code.
 */
package com.hq88.EnterpriseUniversity.zxing.android;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;

public class EcodeCheckinResultActivity extends BaseActivity {

    @Bind(R.id.tv_result)
    TextView tv_result;
    
    @Bind(R.id.tv_result_time)
    TextView tv_result_time;

    private int resultCode;
    private String message;
    private String startTime;
    private String endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecode_checkin_result;
    }

    @Override
    public void initView() {
        setActionBarTitle("签到");
    }

    @Override
    public void initData() {
        // A missing resultCode defaults to 1001, which shows the failure icon because only 1000
        // counts as success.
        resultCode = getIntent().getIntExtra("resultCode",1001);
        message = getIntent().getStringExtra("message");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        tv_result.setText(message);
        // The time line is hidden only when either time is the empty string; a missing extra is
        // null, does not match here, and leaves the line shown.
        if ("".equals(endTime) ||"".equals(startTime)) {
            tv_result_time.setVisibility(View.GONE);
        } else {
            tv_result_time.setVisibility(View.VISIBLE);
            tv_result_time.setText("开始时间："+startTime+" 结束时间："+endTime);
        }
        
        if(resultCode == 1000){
            tv_result.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.bg_checkin_suss), null, null);
        } else {
            tv_result.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.bg_checkin_fail), null, null);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
