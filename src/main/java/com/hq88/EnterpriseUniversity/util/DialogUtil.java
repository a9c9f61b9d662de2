package com.hq88.EnterpriseUniversity.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 简单对话框
 */
public class DialogUtil {

    /**
     * 显示一个带“确定”“取消”的提示框；两个按钮都回调 listener，
     * 由 which（DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE）区分
     */
    public static AlertDialog simpleConfirmDialog(Context context, String message,
                                                  DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so the listener must check which to tell confirm from
        // cancel.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", listener)
                .create();
        // Unlike DialogHelp, the dialog is shown here, and the returned dialog is already visible
        // so the caller can dismiss it.
        dialog.show();
        return dialog;
    }
}
