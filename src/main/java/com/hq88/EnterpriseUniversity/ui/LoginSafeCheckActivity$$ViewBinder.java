/*
 * Connects the fields of LoginSafeCheckActivity to views found by resource id in source, and sends
 * clicks on the submit button to target.onClick. bind must run before the activity reads any of
 * these five fields. unbind clears the same five fields, so the activity no longer holds its views
 * after unbinding.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

// Generated code from Butter Knife. Do not modify!
public class LoginSafeCheckActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.LoginSafeCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not present in source, so every id bound here must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.et_pass_safe_check_answer, "field 'et_pass_safe_check_answer'");
    target.et_pass_safe_check_answer = finder.castView(view, R.id.et_pass_safe_check_answer, "field 'et_pass_safe_check_answer'");
    view = finder.findRequiredView(source, R.id.et_new_pass, "field 'et_new_pass'");
    target.et_new_pass = finder.castView(view, R.id.et_new_pass, "field 'et_new_pass'");
    view = finder.findRequiredView(source, R.id.et_new_pass_comfrie, "field 'et_new_pass_comfrie'");
    target.et_new_pass_comfrie = finder.castView(view, R.id.et_new_pass_comfrie, "field 'et_new_pass_comfrie'");
    view = finder.findRequiredView(source, R.id.btn_sumbit, "field 'btn_sumbit' and method 'onClick'");
    target.btn_sumbit = finder.castView(view, R.id.btn_sumbit, "field 'btn_sumbit'");
    // The submit button gets a Butter Knife debouncing listener, which drops rapid repeat clicks
    // before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_saft_quesion, "field 'tv_saft_quesion'");
    target.tv_saft_quesion = finder.castView(view, R.id.tv_saft_quesion, "field 'tv_saft_quesion'");
  }

  @Override public void unbind(T target) {
    // Each field that bind assigns is set back to null here.
    target.et_pass_safe_check_answer = null;
    target.et_new_pass = null;
    target.et_new_pass_comfrie = null;
    target.btn_sumbit = null;
    target.tv_saft_quesion = null;
  }
}
