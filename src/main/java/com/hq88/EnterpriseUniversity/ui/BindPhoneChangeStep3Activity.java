/*
 * Closes the bound-phone change flow. initView lights step three and the line leading to it, reads
 * the saved bound phone number from preferences, masks it and shows it inside an HTML success
 * message. The button, the base class's back action and the system back key all lead to
 * gotoSettingActivity, which opens SettingActivity.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * <p>Title:BindPhoneChangeStep3Activity</p>
 * <p>Description:更换绑定手机第三步</p>
 */
public class BindPhoneChangeStep3Activity extends BaseActivity {
    @Bind(R.id.activity_bind_phone_title_step3_img)
    ImageView         mStep3Img;
    @Bind(R.id.activity_bind_phone_title_step2_line_img)
    ImageView         mStep2LineImg;
    @Bind(R.id.activity_bind_phone_change_step3_tv)
    TextView          mBindSuccTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_change_step3;
    }

    @Override
    public void initView() {
        setActionBarTitle(R.string.title_change_bind_phone);
        mStep2LineImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_bind_phone_line_on));
        mStep3Img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_bind_phone_step3_on));
        // Falls back to an empty string when nothing is stored, so the masking and formatting
        // below still run and the message is shown without a number.
        String phone = PreferenceHelper.readString(this, "qiyedaxue", "bindPhoneNumber", "");
        // Any run of eleven digits keeps its first three and last four and has the four between
        // starred out; for example, 12345678901 becomes 123****8901. Fewer than eleven consecutive
        // digits are left unchanged.
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        String temp=String.format(getString(R.string.change_bind_phone_succ),phone );
        // fromHtml renders the markup contained in the string resource instead of showing it as
        // plain text.
        mBindSuccTv.setText(Html.fromHtml(temp));
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.activity_bind_phone_btn})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_bind_phone_btn:
                gotoSettingActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转设置页面
     */
    private void gotoSettingActivity() {
        // No intent flags are set here, and this activity is not finished, so it stays beneath the
        // started SettingActivity.
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void back() {
        gotoSettingActivity();
    }
    /**
     * super is not called, so the default back handling does not run; the back key starts
     * SettingActivity just as the button does.
     */
    @Override
    public void onBackPressed() {
        gotoSettingActivity();
    }
}
