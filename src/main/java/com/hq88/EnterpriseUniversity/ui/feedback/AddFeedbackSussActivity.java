/*
 * A confirmation screen shown after a feedback entry is submitted. Each way out (the back icon,
 * the to-list button and the system back key) first writes true to the isReshFeedbackList flag in
 * the "qiyedaxue" preferences and then closes the screen. FeedBackListActivity reads that flag in
 * onResume to reload its list, then clears it.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.view.View;

import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 新增反馈提交成功
 */
public class AddFeedbackSussActivity extends BaseActivity  {

    @Override
    public void initView() {
        setActionBarTitle("意见反馈");
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_feedback_suss;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.btn_tolist})
    public void onClick(View view) {
        // Both cases do the same thing, so either button leaves the list marked for reload.
        switch (view.getId()) {
            case R.id.iv_back:
                //关闭页面
                PreferenceHelper.write(mContext, "qiyedaxue", "isReshFeedbackList", true);
                finish();
            break;
            case R.id.btn_tolist:
                PreferenceHelper.write(mContext, "qiyedaxue", "isReshFeedbackList",true);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key does not go through onClick, so the flag must be set here as well.
        PreferenceHelper.write(mContext, "qiyedaxue", "isReshFeedbackList",true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
