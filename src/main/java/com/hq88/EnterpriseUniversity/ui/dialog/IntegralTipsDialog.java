/*
 * Shows a themed tip dialog with one message and one button from the integral_help_dialog layout.
 * The views are bound through ButterKnife in the constructor.
 */
package com.hq88.EnterpriseUniversity.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;

public class IntegralTipsDialog extends Dialog {
    @Bind(R.id.tv_integral)
    TextView tv_integral;
    @Bind(R.id.brn_sure)
    Button brn_sure;

    public IntegralTipsDialog(Context context) {
        super(context, R.style.integral_tips_Theme);
        View view = LayoutInflater.from(context).inflate(
                R.layout.integral_help_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Attaches the listener to brn_sure, the dialog's only button. Until this is called, a click
     * on that button does nothing.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        brn_sure.setOnClickListener(cancelListener);
    }
    public void setText(String text) {
        tv_integral.setText(text);
    }
}
