/*
 * Callbacks an email list invokes with the clicked view, a state and sometimes an email's uuid.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import android.view.View;

public interface InterfaceEmailList {
    void deleteEmail(View v, int state, String uuid);
    void setReadEmail(View v, int state, String uuid);
    void goDetailEmail(View v, int state);
    void goDeleteModle();
}
