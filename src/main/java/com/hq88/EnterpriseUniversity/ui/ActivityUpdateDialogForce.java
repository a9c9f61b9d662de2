/*
 * Shows a mandatory update prompt. The title and message are split from the intent's "activity"
 * extra at the first newline, as in the optional dialog, but the single button starts
 * AppUpdateService and closes. Outside touches are consumed and the back key is swallowed, so
 * neither an outside tap nor back dismisses it.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.service.AppUpdateService;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义的dialog
 *
 */
public class ActivityUpdateDialogForce extends Activity {

    private TextView tv_positiveButton;
    private TextView tv_update_dialog_title;
    private TextView dialogMessage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_force);

        tv_update_dialog_title = (TextView) findViewById(R.id.tv_update_dialog_title);
        dialogMessage = (TextView) findViewById(R.id.tv_message_content);
        tv_positiveButton = (TextView) findViewById(R.id.tv_positiveButton);
        Bundle bundle = getIntent().getExtras();
        String returnActivity = bundle.getString("activity");
        String title = null, message = null;
        try {
            // Text before the first newline becomes the title, and the message keeps the newline
            // itself. With no newline the exception is caught and both views are left with null
            // text.
            title = returnActivity.substring(0, returnActivity.indexOf("\n"));
            message = returnActivity.substring(returnActivity.indexOf("\n"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogMessage.setText(message);
        tv_update_dialog_title.setText(title);

        tv_positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent service = new Intent(ActivityUpdateDialogForce.this, AppUpdateService.class);
                // The update work is handed to AppUpdateService before this prompt finishes.
                startService(service);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截窗口外的触摸
        if ((MotionEvent.ACTION_OUTSIDE == event.getAction())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK stops back from finishing the activity; every other key gets
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
