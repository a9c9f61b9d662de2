/*
 * Binds EcodeCheckinResultActivity's two result text views by resource id and sets them to null on
 * unbind.
 */
package com.hq88.EnterpriseUniversity.zxing.android;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class EcodeCheckinResultActivity$$ViewBinder<T extends EcodeCheckinResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name if the layout lacks the id.
    target.tv_result = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'"), R.id.tv_result, "field 'tv_result'");
    target.tv_result_time = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_result_time, "field 'tv_result_time'"), R.id.tv_result_time, "field 'tv_result_time'");
  }

  @Override
  public void unbind(T target) {
    // Nulling drops the target's references to the views.
    target.tv_result = null;
    target.tv_result_time = null;
  }
}
