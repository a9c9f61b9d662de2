/*
 * Last welcome page: a tap on w2_rl, routed here by the generated binder, opens the login screen
 * and finishes the hosting activity.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.ui.LoginActivity;

public class FragmentWellcome4 extends BaseFragment {
	public FragmentWellcome4(){
		super();
	}

	@Override
	protected int setLayoutResourceID() {
		return R.layout.wellcome4;
	}

	@Override
	@OnClick(R.id.w2_rl)
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.w2_rl:
				// The login screen is started before the host activity is finished, so Back from
				// login does not return to the welcome pages.
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
				break;
		}
	}

}
