/*
 * Attaches LoginActivity's annotated view fields and its two social-login click handlers to the
 * views of an inflated layout, and detaches the fields again. bind resolves every id through the
 * finder, casts each view to the field's declared type, and for wechat_login_tv and dd_login_tv
 * installs listeners that forward to target.onViewClicked. ButterKnife.bind(this) in
 * LoginActivity.initVariable reaches bind; ButterKnife.unbind(this) in onDestroy reaches unbind.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object views are looked up in; for an activity bound with ButterKnife.bind(this)
   * it is the activity itself, so each lookup searches the activity's content view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so every id here must exist
    // in activity_login or binding aborts; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'mBtLogin'");
    // castView converts to the field's declared type and reports the same field description if the
    // view has a different class.
    target.mBtLogin = finder.castView(view, R.id.bt_login, "field 'mBtLogin'");
    view = finder.findRequiredView(source, R.id.bt_login_dd, "field 'mDDLogin'");
    target.mDDLogin = finder.castView(view, R.id.bt_login_dd, "field 'mDDLogin'");
    view = finder.findRequiredView(source, R.id.cb_pass, "field 'mCbPass'");
    target.mCbPass = finder.castView(view, R.id.cb_pass, "field 'mCbPass'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.et_name, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.et_pass, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_pass, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.tv_first_login, "field 'tv_first_login'");
    target.tv_first_login = finder.castView(view, R.id.tv_first_login, "field 'tv_first_login'");
    view = finder.findRequiredView(source, R.id.ll_not_frist_login, "field 'll_not_frist_login'");
    target.ll_not_frist_login = finder.castView(view, R.id.ll_not_frist_login, "field 'll_not_frist_login'");
    view = finder.findRequiredView(source, R.id.iv_company_logo, "field 'iv_company_logo'");
    target.iv_company_logo = finder.castView(view, R.id.iv_company_logo, "field 'iv_company_logo'");
    view = finder.findRequiredView(source, R.id.tv_not_frist_login, "field 'tv_not_frist_login'");
    target.tv_not_frist_login = finder.castView(view, R.id.tv_not_frist_login, "field 'tv_not_frist_login'");
    view = finder.findRequiredView(source, R.id.tv_find_pass, "field 'tv_find_pass'");
    target.tv_find_pass = finder.castView(view, R.id.tv_find_pass, "field 'tv_find_pass'");
    view = finder.findRequiredView(source, R.id.regist_tv, "field 'regist_tv'");
    target.regist_tv = finder.castView(view, R.id.regist_tv, "field 'regist_tv'");
    view = finder.findRequiredView(source, R.id.phone_code_login_tv, "field 'phone_code_login_tv'");
    target.phone_code_login_tv = finder.castView(view, R.id.phone_code_login_tv, "field 'phone_code_login_tv'");
    view = finder.findRequiredView(source, R.id.login, "field 'loginRelativeLayout'");
    target.loginRelativeLayout = finder.castView(view, R.id.login, "field 'loginRelativeLayout'");
    view = finder.findRequiredView(source, R.id.privacy_selete_rl, "field 'privacy_selete_rl'");
    target.privacy_selete_rl = finder.castView(view, R.id.privacy_selete_rl, "field 'privacy_selete_rl'");
    view = finder.findRequiredView(source, R.id.privacy_selete_iv, "field 'privacy_selete_iv'");
    target.privacy_selete_iv = finder.castView(view, R.id.privacy_selete_iv, "field 'privacy_selete_iv'");
    view = finder.findRequiredView(source, R.id.privacy_tv, "field 'privacy_tv'");
    target.privacy_tv = finder.castView(view, R.id.privacy_tv, "field 'privacy_tv'");
    view = finder.findRequiredView(source, R.id.protocol_tv, "field 'protocol_tv'");
    target.protocol_tv = finder.castView(view, R.id.protocol_tv, "field 'protocol_tv'");
    view = finder.findRequiredView(source, R.id.w_d_ll, "field 'w_d_ll'");
    target.w_d_ll = finder.castView(view, R.id.w_d_ll, "field 'w_d_ll'");
    // No field is assigned for wechat_login_tv; the view is fetched only to attach the click
    // handler, and the description names the method instead.
    view = finder.findRequiredView(source, R.id.wechat_login_tv, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks that arrive before the current click has
    // been handled, so a double tap starts one authorization request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Both listeners pass the clicked view, and onViewClicked tells the two ids apart with
        // view.getId().
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dd_login_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind, and those set in
   * LoginActivity.initListener, stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBtLogin = null;
    target.mDDLogin = null;
    target.mCbPass = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.tv_first_login = null;
    target.ll_not_frist_login = null;
    target.iv_company_logo = null;
    target.tv_not_frist_login = null;
    target.tv_find_pass = null;
    target.regist_tv = null;
    target.phone_code_login_tv = null;
    target.loginRelativeLayout = null;
    target.privacy_selete_rl = null;
    target.privacy_selete_iv = null;
    target.privacy_tv = null;
    target.protocol_tv = null;
    target.w_d_ll = null;
  }
}
