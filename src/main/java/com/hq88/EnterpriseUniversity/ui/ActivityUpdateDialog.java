/*
 * Shows an optional app-update prompt whose text arrives in the intent's "activity" extra. The
 * part before the first newline becomes the title and the rest becomes the message. The positive
 * button starts AppUpdateService and closes the prompt; the negative button only closes it.
 * Touches outside the window are consumed, while the back key keeps its default behavior and
 * closes the activity.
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
public class ActivityUpdateDialog extends Activity {

    private TextView tv_positiveButton;
    private TextView tv_negativeButton;
    private TextView tv_update_dialog_title;
    private TextView dialogMessage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);

        tv_update_dialog_title = (TextView) findViewById(R.id.tv_update_dialog_title);
        dialogMessage = (TextView) findViewById(R.id.tv_message_content);
        tv_positiveButton = (TextView) findViewById(R.id.tv_positiveButton);
        tv_negativeButton = (TextView) findViewById(R.id.tv_negativeButton);
        Bundle bundle = getIntent().getExtras();
        // Launching without any extras makes bundle null and this line throw, so callers must
        // supply the "activity" extra.
        String returnActivity = bundle.getString("activity");
        String title = null, message = null;
        try {
            // For "v2.1\nBug fixes", title is "v2.1" and message is "\nBug fixes", which keeps the
            // newline. With no newline, indexOf gives -1, substring throws, the exception is
            // caught, and both views get null text.
            title = returnActivity.substring(0, returnActivity.indexOf("\n"));
            message = returnActivity.substring(returnActivity.indexOf("\n"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogMessage.setText(message);
        tv_update_dialog_title.setText(title);

        tv_positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent service = new Intent(ActivityUpdateDialog.this, AppUpdateService.class);
                // The update itself runs in AppUpdateService; this screen only starts it and then
                // closes.
                startService(service);
                finish();
            }
        });

        tv_negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截窗口外的触摸
        if ((MotionEvent.ACTION_OUTSIDE == event.getAction())) {
            // Returning true marks ACTION_OUTSIDE as handled, so an outside tap does not close the
            // prompt; all other events get default handling.
            return true;
        }
        return super.onTouchEvent(event);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left at the default, so back closes this prompt, unlike in the forced variant.
        return super.onKeyDown(keyCode, event);
    }
}
