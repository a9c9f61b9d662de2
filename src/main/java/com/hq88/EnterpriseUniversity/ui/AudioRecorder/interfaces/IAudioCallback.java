/*
 * Declares one callback, showPlay, which hands a listener a file path.
 */
package com.hq88.EnterpriseUniversity.ui.AudioRecorder.interfaces;

/**
 * 语音回调接口
 * 
 *
 */
public interface IAudioCallback {

	void showPlay(String path);

}
