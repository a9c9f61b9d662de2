/*
 * Builds confirm and wait dialogs without showing them. Callers call show() on the returned
 * Builder or dialog.
 */
package com.hq88.EnterpriseUniversity.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框辅助类
 */
public class DialogHelp {

    /**
     * 确认对话框：“确定”执行 onOkClickListener，“取消”关闭。返回 Builder，由调用方 show()
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        // Passes "确定" as the confirm label to the overload below.
        return getConfirmDialog(context, message, "确定", onOkClickListener);
    }

    /**
     * 确认对话框，确认按钮的文字为 okText
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, String okText,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(true);
        // After a click, AlertDialog closes itself and then runs the listener, so the listener
        // does not need to dismiss it.
        builder.setPositiveButton(okText, onOkClickListener);
        // A null listener means "取消" only closes the dialog.
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * 等待对话框
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        // Being cancelable lets the back key or an outside touch close the wait dialog.
        waitDialog.setCancelable(true);
        return waitDialog;
    }
}
