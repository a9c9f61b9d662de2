/*
 * Connects AccountBindDD's account-name and password inputs and its submit button for ButterKnife.
 * Debounced clicks on the button go to the activity's onClick. unbind nulls all three view fields
 * so the activity stops holding them.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class AccountBindDD$$ViewBinder<T extends AccountBindDD> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mNameEt = finder.castView((View) finder.findRequiredView(source, R.id.activity_bind_account_name_et, "field 'mNameEt'"), R.id.activity_bind_account_name_et, "field 'mNameEt'");
        target.mPwdEt = finder.castView((View) finder.findRequiredView(source, R.id.activity_bind_account_pwd_et, "field 'mPwdEt'"), R.id.activity_bind_account_pwd_et, "field 'mPwdEt'");
        // A single lookup serves both the mNextBtn field and the click listener, so the button is
        // found once and then cast to the field type.
        View view = (View) finder.findRequiredView(source, R.id.activity_bind_account_btn, "field 'mNextBtn' and method 'onClick'");
        target.mNextBtn = finder.castView(view, R.id.activity_bind_account_btn, "field 'mNextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Click listeners stay on the views; only the activity's references are dropped.
        target.mNameEt = null;
        target.mPwdEt = null;
        target.mNextBtn = null;
    }
}
