/*
 * Shows the second step of changing the bound phone by reusing the activity_bind_phone_change
 * layout and adjusting it in initView. The hint and help texts are hidden, the step indicator
 * lights steps one and two and the line between them, and the button is labelled as next. The
 * views arrive through the @Bind fields, which the companion binder fills, so initView relies on
 * binding having run first. initData and onClick do nothing.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;

/**
 * <p>Title:BindPhoneChangeStep2Activity</p>
 * <p>Description:更换绑定手机第二步</p>
 */
public class BindPhoneChangeStep2Activity extends BaseActivity {
    @Bind(R.id.activity_bind_phone_title_step1_img)
    ImageView         mStep1Img;
    @Bind(R.id.activity_bind_phone_title_step2_img)
    ImageView         mStep2Img;
    @Bind(R.id.activity_bind_phone_title_step3_img)
    ImageView         mStep3Img;
    @Bind(R.id.activity_bind_phone_title_step1_line_img)
    ImageView         mStep1LineImg;
    @Bind(R.id.activity_bind_phone_title_step2_line_img)
    ImageView         mStep2LineImg;
    @Bind(R.id.activity_bind_phone_change_numner_ll)// 手机号
    LinearLayout      mPhoneNumberLl;
    @Bind(R.id.activity_bind_phone_change_hint)
    TextView          mChangeBindPhoneHint;
    @Bind(R.id.activity_bind_phone_change_help_tv)
    TextView          mChangeBindPhoneHelp;
    @Bind(R.id.activity_bind_phone_change_phone_validatecode_error_tv)// 验证码错误
    TextView          mPicValidatecodeHidn;
    @Bind(R.id.activity_bind_phone_change_btn)// 下一步
    Button            mNextBtn;
    
    @Bind(R.id.activity_bind_phone_change_pic_validatecode_et)// 图形验证码
    EditText          mPicValidatecodeEt;
    @Bind(R.id.activity_bind_phone_change_phone_validatecode_et)// 手机验证码
    EditText          mValidatecodeEt;
    /**
     * Declared as a TextView rather than a Button, so only TextView methods are reachable through
     * this field.
     */
    @Bind(R.id.activity_bind_phone_change_validatecode_btn)// 验证码按钮
    TextView         mValidatecodeBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_change;
    }

    @Override
    public void initView() {
        setActionBarTitle(R.string.title_change_bind_phone);
        mChangeBindPhoneHint.setVisibility(View.GONE);
        // Only step one, step two and the first connecting line switch to their on drawables; step
        // three and the second line keep whatever the layout gives them.
        mStep1Img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_bind_phone_step1_on));
        mStep2Img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_bind_phone_step2_on));
        mStep1LineImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_bind_phone_line_on));
        mChangeBindPhoneHelp.setVisibility(View.GONE);
        // The label is set in code because the same layout is shared, and its button text from the
        // layout is replaced here.
        mNextBtn.setText(getString(R.string.next));
    }

    @Override
    public void initData() {

    }

    /**
     * The method is empty and the binder attaches no click listener, so tapping mNextBtn or
     * mValidatecodeBtn does nothing through this class.
     */
    @Override
    public void onClick(View v) {

    }
}
