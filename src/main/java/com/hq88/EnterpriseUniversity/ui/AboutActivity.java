/*
 * Shows the About screen. It sets the action bar title, fills the version label from the installed
 * app version, and opens WebViewActivity when the user taps the usage agreement or privacy policy
 * row. Each tap passes the row's URL from string resources and a Chinese page title as intent
 * extras.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.TDevice;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.tv_version)
    TextView tv_version;

    @Override
    public void initView() {
        setActionBarTitle(R.string.about_us);
    }

    @Override
    public void initData() {

        // The "V " prefix turns a version name such as 2.3.1 into the label "V 2.3.1".
        tv_version.setText("V " + TDevice.getVersionName());


    }

    @Override
    @OnClick({R.id.protocol_ll, R.id.policy_ll})
    public void onClick(View v) {
        // Only the two ids bound by @OnClick reach this switch, so there is no default branch.
        switch (v.getId()) {
            case R.id.protocol_ll:
                String url = getResources().getString(R.string.ProtocolUrl);
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                // The URL goes under the extra key "activity", not a key named after URLs, so the
                // receiving screen has to read "activity" to get it.
                intent.putExtra("activity", url);
                intent.putExtra("title", "使用协议");
                startActivity(intent);
                break;
            case R.id.policy_ll:
                String url1 = getResources().getString(R.string.PolicyUrl);
                Intent intent1 = new Intent(AboutActivity.this, WebViewActivity.class);
                intent1.putExtra("activity", url1);
                intent1.putExtra("title", "隐私政策");
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
