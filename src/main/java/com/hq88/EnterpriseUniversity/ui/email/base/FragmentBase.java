/*
 * Base fragment that opens the app-wide private preference file, with an editor, for subclasses,
 * and reports each resume and pause to Umeng analytics under one fixed page name.
 */
package com.hq88.EnterpriseUniversity.ui.email.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hq88.EnterpriseUniversity.AppContext;
import com.umeng.analytics.MobclickAgent;

public abstract class FragmentBase extends Fragment {
	
	protected SharedPreferences pref;
	protected SharedPreferences.Editor editor;
	private  static final int notifiId=11;
	protected int secondaryLoginTimes=0;
	
	public abstract int secondaryAction(int accountType);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Opened in onCreate, so subclasses can read pref from their own onCreate onward; changes
		// made through editor still need commit or apply to be saved.
		pref=AppContext.getInstance().getSharedPreferences("qiyedaxue", Context.MODE_PRIVATE);
		editor=pref.edit();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
}
