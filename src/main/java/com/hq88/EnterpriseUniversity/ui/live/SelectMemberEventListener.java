/*
 * Callback through which a member count is reported to the implementing screen.
 */
package com.hq88.EnterpriseUniversity.ui.live;

public interface SelectMemberEventListener {
    void onRerfushTotleMember(int addMemberTotle);
}
