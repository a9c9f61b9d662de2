/*
 * Holds one playback speed multiplier for a speed-change event; the value is fixed in the
 * constructor.
 */
package com.hq88.EnterpriseUniversity.ui.videoplay.event;

/**
 * 切换播放倍速的 EventBus 事件，例如 1.25 表示 1.25 倍速
 */
public class SpeedEvent {

    private float speed;

    public SpeedEvent(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
