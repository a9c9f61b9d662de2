/*
 * Dialog with a confirm button and a close button for a network notice; callers attach the click
 * handlers.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;

public class NetworkTipsDialog extends Dialog {

    private TextView tv_sure,tv_close;

    public NetworkTipsDialog(Context context) {
        super(context, R.style.integral_tips_Theme);

        View view = LayoutInflater.from(context).inflate(R.layout.netword_tips_dialog, null);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        setContentView(view);
    }

    /**
     * Neither button does anything until these setters are called, and the handlers must dismiss
     * the dialog themselves, since nothing here does.
     */
    public void setCancelListener(View.OnClickListener listener) {
        tv_close.setOnClickListener(listener);
    }
    public void setSureListener(View.OnClickListener listener) {
        tv_sure.setOnClickListener(listener);
    }
}
