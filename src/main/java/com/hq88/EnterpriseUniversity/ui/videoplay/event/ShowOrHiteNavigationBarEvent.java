/*
 * Event payload holding one mutable boolean flag, set at construction and read through ishow().
 */
package com.hq88.EnterpriseUniversity.ui.videoplay.event;

public class ShowOrHiteNavigationBarEvent {

    boolean ishow;

    public ShowOrHiteNavigationBarEvent(boolean ishow) {
        this.ishow = ishow;
    }
    public boolean ishow() {
        return ishow;
    }

    public void setIshow(boolean ishow) {
        this.ishow = ishow;
    }

}
