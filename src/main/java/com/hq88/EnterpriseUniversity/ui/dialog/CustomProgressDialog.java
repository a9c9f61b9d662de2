/*
 * Shows one app-wide loading dialog through static calls: createDialog dismisses whatever dialog
 * the static field holds, builds a new one from the loading layout, sets its message and cancel
 * handling, and shows it. dismissProgressDialog dismisses that dialog and clears the field.
 * Callers never hold the instance themselves, and a second createDialog replaces the first. When
 * the window's focus changes, the loading image starts an endless rotation. By default a cancel,
 * or the back key on a cancelable dialog, clears the static field.
 */
package com.hq88.EnterpriseUniversity.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Holds the dialog that createDialog last built. It is null before the first createDialog,
     * after dismissProgressDialog, or when createDialog got a null context.
     */
    private static CustomProgressDialog customProgressDialog = null;
    private RotateAnimation mRotateOTo180Animation;
    private RotateAnimation mRotate180To0Animation;
    public static CustomProgressDialog mprogress = null;
    /**
     * Copy of the cancelable flag that onKeyDown reads. It stays true until setCancelable says
     * otherwise.
     */
    private boolean mCancelable = true;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Keeps the flag in mCancelable as well as passing it to Dialog, so the back-key handling sees
     * the same value.
     */
    @Override
    public void setCancelable(boolean flag) {
        mCancelable = flag;
        super.setCancelable(flag);
    }

    /**
     * Same as the four-argument form with no cancel listener, so a cancel clears the static
     * dialog.
     */
    public static void createDialog(Context context, String message,
                                    boolean cancelable) {
        createDialog(context, message, cancelable, null);
    }

    public static void createDialog(Context context, String message,
                                    boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        // Runs before the null check, so even a null context dismisses and forgets the previous
        // dialog; at most one dialog is held at a time.
        dismissProgressDialog();
        if (context == null) {
            return;
        }
        customProgressDialog = new CustomProgressDialog(context, R.style.loadingProgressDialog_style);
        customProgressDialog.setContentView(R.layout.loading_progress_dialog_base);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(true);
        // Called after setCanceledOnTouchOutside, so the caller's flag is the last cancel setting
        // applied; it is also stored for onKeyDown.
        customProgressDialog.setCancelable(cancelable);
        // A caller's listener replaces the default one, so the static field keeps the cancelled
        // dialog until dismissProgressDialog or the next createDialog runs.
        if (cancelListener == null) {
            customProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissProgressDialog();
                }
            });
        } else {
            customProgressDialog.setOnCancelListener(cancelListener);
        }

        // A null message leaves the layout's own text in place.
        if (message != null) {
            customProgressDialog.setMessage(message);
        }
        // show() can throw, for instance when the context's window is no longer valid. The error
        // is only printed, and the static field still holds the dialog.
        try {
            customProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is held, so calling it twice only dismisses once.
     */
    public static void dismissProgressDialog() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
            customProgressDialog = null;
        }
    }

    /**
     * Runs on every focus gain or loss. Each time it builds a fresh rotation and restarts it on
     * the loading image of the static dialog, which may not be this instance. It returns early
     * when no dialog is held.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

        ImageView loadingImageView = (ImageView) customProgressDialog
                .findViewById(R.id.loadingImageView);

        // 第一次动画的transition_0
        mRotateOTo180Animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // 设置动画持续时间
        mRotateOTo180Animation.setDuration(700);
        // 设置重复次数
        mRotateOTo180Animation.setRepeatCount(Animation.INFINITE);
        // Linear timing keeps the speed even, so each 700 ms turn from 0 to 360 degrees runs into
        // the next with no slowdown at the joint.
        mRotateOTo180Animation.setInterpolator(new LinearInterpolator());

        // 第二次动画的transition_1
        mRotate180To0Animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotate180To0Animation.setDuration(700);

        // 进度条View使用动画
        loadingImageView.startAnimation(mRotateOTo180Animation);
    }

    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * Writes into the static dialog's message view, so createDialog must have stored an instance
     * first; a layout without that view is skipped.
     */
    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }

    /**
     * The back key clears the static dialog when this dialog is cancelable, and the event still
     * goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && mCancelable) {
            dismissProgressDialog();
        }

        return super.onKeyDown(keyCode, event);
    }
}
