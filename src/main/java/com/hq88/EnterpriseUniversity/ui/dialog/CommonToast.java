/*
 * Builds and shows a short Android toast from values stored by the setters: message text, an
 * optional drawable resource drawn left of the text, and an optional screen gravity. The setters
 * only store values and nothing appears until show(), which reads all three and creates a new
 * Toast on each call.
 */
package com.hq88.EnterpriseUniversity.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示：文字左侧可显示一个图标，可指定在屏幕上的位置
 */
public class CommonToast {

    private final Context context;
    private String message;
    private int messageIc;
    private int gravity;

    public CommonToast(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 图标资源，0 表示不显示图标
     */
    public void setMessageIc(int messageIc) {
        this.messageIc = messageIc;
    }

    /**
     * 显示位置（Gravity 常量），0 表示系统默认位置
     */
    public void setLayoutGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show() {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The TextView replaces makeText's own layout, so the message has to be set on it again or
        // the toast would show only the icon.
        if (messageIc != 0) {
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setCompoundDrawablesWithIntrinsicBounds(messageIc, 0, 0, 0);
            toast.setView(tv);
        }
        if (gravity != 0) {
            // Offsets are always zero, so the toast sits exactly at the given gravity edge or
            // corner.
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
