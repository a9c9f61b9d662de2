package com.hq88.EnterpriseUniversity.ui.AudioRecorder;

/**
 * 录音和试听的状态
 */
public enum AudioStatus {
    /** 未开始（没有录音） */
    STATUS_NO_READY,
    /** 已创建录音，未开始录 */
    STATUS_READY,
    /** 录音中 */
    STATUS_START,
    /** 录音暂停 */
    STATUS_PAUSE,
    /** 录音已停止，正在保存 */
    STATUS_STOP,
    /** 有录音文件，可以试听 */
    STATUS_AUDITION,
    /** 试听播放中 */
    STATUS_PLAY,
    /** 试听暂停 */
    STATUS_PLAY_PAUSE
}
