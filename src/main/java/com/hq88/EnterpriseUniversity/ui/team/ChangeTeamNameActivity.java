/*
 * Lets the user rename a team group. initView reads the plan uuid, group uuid and current name
 * from the launching intent and pre-fills the editor. initData caps the text at 15 characters and
 * keeps a live counter. onClick validates the name and starts a background POST. The task's result
 * decides whether the screen toasts an error or writes two refresh flags to preferences and
 * closes. newGroupName is set on the UI thread before the task starts and is read in
 * doInBackground.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 修改组名
 */

public class ChangeTeamNameActivity extends BaseActivity {
    /**
     * The trimmed name captured at submit time; the task sends this, not the live editor text.
     */
    private String newGroupName;
    /**
     * The name passed in by the launcher; checkInput rejects a submission equal to it.
     */
    private String groupName;
    private String projectPlanUuid;
    private String groupUuid;
    /**
     * The latest text seen by onTextChanged, whose length afterTextChanged checks against the cap.
     */
    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;
    @Bind(R.id.tv_right_text)
    TextView tvRightText;
    @Bind(R.id.et_team_name)
    EditText etTeamName;
    @Bind(R.id.tv_text_num)
    TextView tvTextNum;

    @Override
    @OnClick({R.id.tv_right_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                // Validation and submission both use the trimmed text, so "  A  " is checked and
                // sent as "A".
                if (checkInput(etTeamName.getText().toString().trim())) {
                    newGroupName = etTeamName.getText().toString().trim();
                    new AsyncChangeTeamNameTask().execute();
                }
                break;
        }
    }

    /**
     * Returns false with a toast at the first rule that fails: empty, longer than 15 characters,
     * or unchanged from groupName. A 16-character name fails the second check even if it differs
     * from the old one.
     */
    private boolean checkInput(String teamName) {
        if (StringUtils.isEmpty(teamName)) {
            AppContext.showToast("请输入组名！");
            return false;
        } else if (teamName.length() > 15) {
            AppContext.showToast("组名超过15个字！");
            return false;
        } else if (teamName.equals(groupName)) {
            AppContext.showToast("没有修改！");
            return false;
        }

        return true;
    }

    /**
     * Posts the rename as form fields to the API head plus the updateGroupName path.
     * doInBackground returns the raw response, or null on any exception, and onPostExecute
     * interprets it on the UI thread.
     */
    private final class AsyncChangeTeamNameTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("projectPlanUuid", projectPlanUuid);
                map.put("groupUuid", groupUuid);
                map.put("groupName", newGroupName);

                // Each map entry becomes one form pair; HashMap iteration order means the fields
                // go out in no fixed order.
                List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        params1.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }

                result = SimpleClient.doPost(AppContext.getInstance().getApiHead()
                        + getString(R.string.projectplangroup_updateGroupName), params1);

                LogUtils.e("===================================================修改名称", result);

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    Entity entity = JsonUtil.parseObjectInfo(result, Entity.class);
                    // Code 1000 is the only success value checked; any other code shows the
                    // server's message.
                    if (entity != null && entity.getCode() == 1000) {
                        AppContext.showToast("组名修改成功！");
                        // Both flags are written before finish(), so they are stored before this
                        // screen closes.
                        PreferenceHelper.write(mContext, "qiyedaxue", "isRefshTeamNameMember", true);
                        PreferenceHelper.write(mContext, "qiyedaxue", "isRefshTeamNameRank", true);
                        finish();
                    } else {
                        AppContext.showToast(entity.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }

        }
    }

    @Override
    public void initView() {
        tvRightText.setText("完成");
        setActionBarTitle("设置组名");
        projectPlanUuid = getIntent().getStringExtra("projectPlanUuid");
        groupUuid = getIntent().getStringExtra("groupUuid");
        groupName = getIntent().getStringExtra("groupName");
        // With a non-empty name, the cursor goes to its end and the counter starts at its length;
        // for example, "Alpha" shows 5/15.
        if (!StringUtils.isEmpty(groupName)) {
            etTeamName.setText(groupName);
            etTeamName.setSelection(groupName.length());
            tvTextNum.setText(groupName.length() + "/15");
        }
    }

    @Override
    public void initData() {
        etTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    selectionStart = etTeamName.getSelectionStart();
                    selectionEnd = etTeamName.getSelectionEnd();
                    // Over the limit: drop the character just typed and restore the cursor
                    if (temp.length() > 15) {
                        AppContext.showToast("只能输入15个字！");
                        // Removes from one before the cursor up to the selection end. Typing a
                        // 16th character at the end of a 15-character name leaves selectionStart
                        // at 16, so index 15 is cut.
                        s.delete(selectionStart - 1, selectionEnd);
                        // setText resets the cursor, so the old selection end is saved first and
                        // restored afterwards.
                        int tempSelection = selectionEnd;
                        etTeamName.setText(s);
                        etTeamName.setSelection(tempSelection);
                    }
                    // Runs after every edit, so the counter reflects the text after any cut; for
                    // example, it reads 15/15 at the cap.
                    tvTextNum.setText(s.length() + "/15");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_team_name;
    }

}
