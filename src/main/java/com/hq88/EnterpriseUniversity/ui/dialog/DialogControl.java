/*
 * Contract for showing a wait dialog, optionally with a message, and hiding it.
 */
package com.hq88.EnterpriseUniversity.ui.dialog;

import android.app.ProgressDialog;

public interface DialogControl {

    ProgressDialog showWaitDialog(int resId);

    ProgressDialog showWaitDialog(String paramString);

    ProgressDialog showWaitDialog();

    void hideWaitDialog();

}
