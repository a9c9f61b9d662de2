/*
 * Hosts FragmentEmail in R.id.ll_root and registers itself with AppManager while alive. Before
 * attaching the fragment it writes "ActivityMyEmail" under "FragmentEmailFrom" in the "learn"
 * preferences. The back button finishes the screen, and the input and delete buttons call ivInput
 * and delete on the fragment.
 */
package com.hq88.EnterpriseUniversity.ui.email;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;

/**
 * 邮件界面
 */
public class ActivityMyEmail extends FragmentActivity {

    private ImageView rl_back, input, delete;
    /**
     * Created in initVariable, then replaced in bindData by a restored instance if one is already
     * attached.
     */
    private FragmentEmail fragmentEmail;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariable must run first: it sets the layout and creates fm and fragmentEmail, which
        // initView and bindData use.
        initVariable();
        initView();
        initListener();
        bindData();
    }

    protected void initVariable() {
        setContentView(R.layout.activity_my_email);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        AppManager.getAppManager().addActivity(this);
        pref = getSharedPreferences("learn", MODE_PRIVATE);
        editor = pref.edit();
        fragmentEmail = new FragmentEmail();
        fm = getSupportFragmentManager();
    }

    protected void initView() {
        rl_back = (ImageView) findViewById(R.id.im_back_eamil);
        input = (ImageView) findViewById(R.id.iv_input);
        delete = (ImageView) findViewById(R.id.iv_delete);
    }

    protected void initListener() {
        rl_back.setOnClickListener(new MyOnClickListener());
        input.setOnClickListener(new MyOnClickListener());
        delete.setOnClickListener(new MyOnClickListener());
    }

    protected void bindData() {
        FragmentTransaction ft = fm.beginTransaction();
        // commit() writes synchronously, so the value is stored before the fragment transaction
        // below is committed.
        editor.putString("FragmentEmailFrom", "ActivityMyEmail").commit();
        // Added into R.id.ll_root unless a restored instance is already there.
        if (fm.findFragmentById(R.id.ll_root) instanceof FragmentEmail) {
            fragmentEmail = (FragmentEmail) fm.findFragmentById(R.id.ll_root);
            return;
        }
        ft.add(R.id.ll_root, fragmentEmail);
        ft.commit();
    }

    private final class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.im_back_eamil:
                    finish();
                    break;
                case R.id.iv_input:
                    // Both toolbar buttons forward to the fragment instance shown in
                    // R.id.ll_root.
                    fragmentEmail.ivInput();
                    break;
                case R.id.iv_delete:
                    fragmentEmail.delete();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addActivity call in initVariable.
        AppManager.getAppManager().finishActivity(this);
    }

}
