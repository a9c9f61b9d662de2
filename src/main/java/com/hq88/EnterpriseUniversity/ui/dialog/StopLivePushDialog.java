/*
 * Confirm dialog with a title, message and two buttons over the same stop_live_push_dialog layout
 * as CustomStopDialog. It sets no default message and leaves the divider as the layout sets it.
 * Callers construct it, then fill in the title, message and button texts and attach click handlers
 * through the setters.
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

public class StopLivePushDialog extends Dialog {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_integral)
    TextView tvIntegral;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_sure)
    Button btnSure;

    /**
     * The fields are usable only after ButterKnife.bind, which needs the view already inflated.
     * The message starts as whatever the layout holds.
     */
    public StopLivePushDialog(Context context) {
        super(context, R.style.integral_tips_Theme);
        View view = LayoutInflater.from(context).inflate(
                R.layout.stop_live_push_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    public void setbtnSureVisibility(int visibility){
        btnSure.setVisibility(visibility);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        btnCancel.setOnClickListener(cancelListener);
    }

    public void setSureListener(View.OnClickListener sureListener) {
        btnSure.setOnClickListener(sureListener);
    }

    public void setTitleIsShow(boolean isShow){
        if (isShow){
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other setters, this one checks for a null title view and skips it.
     */
    public void setTitleText(String title){
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setMessageText(String text){
        tvIntegral.setText(text);
    }

    public void setCancelButtonText(String text){
        btnCancel.setText(text);
    }

    public void setSureButtonText(String text){btnSure.setText(text);}
}
