/*
 * Base for activities that supplies toast, navigation, confirm-dialog and progress-dialog helpers,
 * and declares four setup steps (variables, views, listeners, data) that each subclass must
 * implement. Nothing here calls those steps, so the subclass decides their order. The only state
 * kept is the progress dialog, which showProgressDialog and DismissProgressDialog share.
 */
package com.hq88.EnterpriseUniversity.ui.email.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.hq88.EnterpriseUniversity.R;

public abstract class ActivityBase extends FragmentActivity {
	protected static final int ShOW_TIME = 1;
	private ProgressDialog mProgressDialog;
	
	/*
	 * 初始化数据
	 * **/
	protected abstract void initVariable();
	
	/*
	 * 初始化view
	 * */
	protected abstract void initView();
	
	/*
	 * 初始化listener
	 * */
	protected abstract void initListener();
	
	
	/*
	 * 加载数据
	 * */
	protected abstract void bindData();
	
	/*
	 * 显示消息
	 * */
	protected void showMsg(String MSG) {
		Toast.makeText(this, MSG, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 显示消息
	 * */
	protected void showMsg(int MSG) {
		Toast.makeText(this, MSG, Toast.LENGTH_SHORT).show();
	}
	
	/*
	 * 打开新的Activity
	 * */
	protected void openActivity(Class<?> clas) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, clas);
		startActivity(mIntent);
	}
	
	/*
	 * 初始化layouInflater
	 * */
	protected LayoutInflater getLayouInflater() {
		return LayoutInflater.from(this);
	}
	
	/*
	 * AlertDialog提示工具箱	 
	 * */
	protected AlertDialog showAlertDialog(int title,int message,DialogInterface.OnClickListener listener) {
		// Resolves both resource ids to text and passes them to the String overload, so both
		// overloads build the same Yes/No dialog.
		return showAlertDialog(this.getResources().getString(title), this.getResources().getString(message),listener);
	}
	
	/*
	 * AlertDialog提示工具箱
	  * */
	protected AlertDialog showAlertDialog(String title,String message,DialogInterface.OnClickListener listener) {
		// The No button has no listener, so tapping it only closes the dialog; the returned dialog
		// is already showing.
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message).
				setPositiveButton(R.string.ButtonTextYes, listener).
				setNegativeButton(R.string.ButtonTextNo, null).
				show();
	}
	
	/*
	 * AlertDialog提示工具箱
	  * */
	protected AlertDialog showAlertDialog(String title,String message,DialogInterface.OnClickListener postivelisterner,DialogInterface.OnClickListener negitiveListener) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message).
				setPositiveButton(R.string.ButtonTextYes, postivelisterner).
				setNegativeButton(R.string.ButtonTextNo, negitiveListener).
				show();
	}
	
	/*
	 * 显示Progress进度等待
	 * */
	protected void showProgressDialog (int title,int msg) {
		// Each call creates a new dialog and overwrites the field, so DismissProgressDialog can
		// close only the most recent one.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(title));
		mProgressDialog.setMessage(getString(msg));
		mProgressDialog.show();
	}
	
	/*
	 * 隐藏Progress进度等待
	 * */
	protected void DismissProgressDialog () {
		// The field is null until the first showProgressDialog, so dismissing before any show does
		// nothing.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}
}
