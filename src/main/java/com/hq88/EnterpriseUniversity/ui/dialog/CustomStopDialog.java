/*
 * Builds a confirm-style dialog with a title, message text and two buttons from the
 * stop_live_push_dialog layout. Each constructor inflates the layout, binds its views through
 * ButterKnife, hides the divider and fills in the message. The setters then change texts,
 * visibility and click handlers on the bound views.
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

public class CustomStopDialog extends Dialog {
    @Bind(R.id.tv_integral)
    TextView tvIntegral;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.v_divider)
    View v_divider;

    /**
     * Inflates with no parent view, sets the view as content, then binds it. The annotated fields
     * are non-null only after the bind call, so touching the divider or text before it would fail.
     */
    public CustomStopDialog(Context context) {
        super(context, R.style.integral_tips_Theme);
        View view = LayoutInflater.from(context).inflate(
                R.layout.stop_live_push_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        v_divider.setVisibility(View.GONE);
        // Fixed default message, used when the caller passes none.
        tvIntegral.setText("移动端不支持flash类型的视频课程播放，请在PC端观看！");
    }

    /**
     * Same layout and steps as the one-argument constructor, with the caller's text as the
     * message.
     */
    public CustomStopDialog(Context context, String msg) {
        super(context, R.style.integral_tips_Theme);
        View view = LayoutInflater.from(context).inflate(
                R.layout.stop_live_push_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        v_divider.setVisibility(View.GONE);
        tvIntegral.setText(msg);
    }

    /**
     * Takes a View visibility constant such as View.GONE; the cancel button is left as it is.
     */
    public void setbtnSureVisibility(int visibility) {
        btnSure.setVisibility(visibility);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        btnCancel.setOnClickListener(cancelListener);
    }

    public void setSureListener(View.OnClickListener sureListener) {
        btnSure.setOnClickListener(sureListener);
    }

    public void setTitleIsShow(boolean isShow) {
        if (isShow) {
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    public void setMessageText(String text) {
        tvIntegral.setText(text);
    }

    public void setCancelButtonText(String text) {
        btnCancel.setText(text);
    }

    public void setSureButtonText(String text) {
        btnSure.setText(text);
    }
}
