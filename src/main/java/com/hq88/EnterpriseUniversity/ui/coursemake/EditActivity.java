/*
 * Lets the user edit one text item, given by the itemPosition and content extras, and returns both
 * as the result when saved.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.TDevice;

public class EditActivity extends BaseActivity {
    @Bind(R.id.edit_edit)
    EditText editEdit;
    private int itemPosition;
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView() {
        setActionBarTitle("编辑文字");
        // Requires the extras bundle. itemPosition is returned unchanged so the caller knows which
        // item the text belongs to.
        itemPosition = getIntent().getExtras().getInt("itemPosition");
        content = getIntent().getExtras().getString("content");
        editEdit.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // Puts the cursor at the end of the existing text.
            editEdit.setSelection(content.length());
        }
    }

    @OnClick(R.id.edit_save_tv)
    @Override
    public void onClick(View view) {
        // The text is trimmed before counting; 500 characters are accepted, while 501 show a toast
        // and keep the screen open.
        content = editEdit.getText().toString().trim();
        if (content.length() > 500) {
            AppContext.showToast("不能超过500字");
            return;
        }
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putInt("itemPosition", itemPosition);
        b.putString("content", content);
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown on every resume, including the first.
        TDevice.showSoftKeyboard(editEdit);
    }
}
