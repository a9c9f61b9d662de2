package com.hq88.EnterpriseUniversity.ui.AudioRecorder.interfaces;

/**
 * 或者电话信息
 * 
 *
 */
public interface IPhoneState {

	/** 切换为手机持有短 */
	public void phone();

}
