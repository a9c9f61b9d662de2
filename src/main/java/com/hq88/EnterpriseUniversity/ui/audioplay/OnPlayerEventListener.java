package com.hq88.EnterpriseUniversity.ui.audioplay;

/**
 * 音频播放器（Player）的事件，都在主线程回调
 */
public interface OnPlayerEventListener {

    /**
     * 准备完成，马上开始播放
     */
    void onStartPlayer();

    /**
     * 开始播放或继续播放
     */
    void onPlayerStart();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 播放完成
     */
    void onCompletion();

    /**
     * 播放进度（毫秒），播放中每 300 毫秒一次
     */
    void onPublish(int progress);

    /**
     * 缓冲进度（百分比）
     */
    void onBufferingUpdate(int percent);
}
