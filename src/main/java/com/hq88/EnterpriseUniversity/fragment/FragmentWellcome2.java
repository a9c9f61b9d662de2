/*
 * Second welcome page; it only supplies the wellcome2 layout through setLayoutResourceID, adding
 * no behaviour.
 */
package com.hq88.EnterpriseUniversity.fragment;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseFragment;

public class FragmentWellcome2 extends BaseFragment {
	
	public FragmentWellcome2(){
		super();
	}

	@Override
	protected int setLayoutResourceID() {
		return R.layout.wellcome2;
	}

}
