/*
 * Collects a course title and teacher name, lets the user share with everyone or with chosen users
 * and departments, and posts the share to the server in the background. initData fills the two
 * text fields from the launching intent. initView wires the two radio buttons that set userType
 * and open the member picker, and onClick checks the input before starting AsyncShareTask. The
 * chosen members live in AppContext lists, with a member count in preferences; onResume keeps or
 * clears them depending on a preference flag, and onDestroy clears them. On success the task sets
 * refresh flags, deletes the course's upload task and finishes with RESULT_OK.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.UserSelectInfo;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.ui.live.AddliveSelectMemberActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 课程分享：分享给全部人员或指定人员
 */
public class CourseMakeAddShareActivity extends BaseActivity {

    @Bind(R.id.et_share_title)
    EditText et_share_title;

    @Bind(R.id.et_share_teacher)
    EditText et_share_teacher;

    /**分享按钮**/
    @Override
    @OnClick(R.id.btn_share)
    public void onClick(View v) {

        // A second tap that TDevice judges too quick is dropped here, so one press cannot start
        // two share requests.
        if (TDevice.isFastDoubleClick()) {
            return;
        }
        // The values are stored in fields, not locals, because AsyncShareTask reads title and
        // teacherName later on its background thread.
        title = et_share_title.getText().toString().trim();
        teacherName = et_share_teacher.getText().toString().trim();

        if (StringUtils.isEmpty(title)) {
            AppContext.showToast(getResources().getString(R.string.put_course_title));
            return;
        }

        if (StringUtils.isEmpty(teacherName)) {
            AppContext.showToast(getResources().getString(R.string.put_course_teacher));
            return;
        }

        // For selected members the AppContext lists are joined into comma-separated uuid strings.
        // Sharing is refused only when both strings are empty, so users alone or departments alone
        // are enough. When sharing with all members the lists are not read.
        if (userType == 0){
            userUuids = getUuidByList(AppContext.getInstance().getLiveUserUidList());
            departmentUuids = getUuidByList(AppContext.getInstance().getLiveDepartUidList());
            if (StringUtils.isEmpty(userUuids) && StringUtils.isEmpty(departmentUuids)){
                AppContext.showToast("未指定分享人员！");
                return;
            }
        }
        // This dialog is closed by hidDialog at the end of onPostExecute, on every path through
        // that method.
        showLoadingDialog(getString(R.string.loading));
        new AsyncShareTask().execute();

    }

    /**
     * Created in initView and used after a successful share to remove the upload task stored for
     * courseUuid.
     */
    private  FileService fileService;


    @Override
    public void initView() {
        fileService = new FileService(getApplication());
        setActionBarTitle("分享");
        cb_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择指定人员
                // The two radio buttons are set by hand so that only one is checked, and userType
                // records the choice that onClick and the task read.
                cb_select_member.setChecked(true);
                cb_all_member.setChecked(false);
                userType = 0;
                // The picker runs as a separate activity. onResume later refreshes the count shown
                // under this option.
                Intent intent = new Intent(mContext, AddliveSelectMemberActivity.class);
                intent.putExtra("companyName", PreferenceHelper.readString(mContext, "qiyedaxue", "companyName"));
                startActivity(intent);
            }
        });
        cb_all_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_select_member.setChecked(false);
                cb_all_member.setChecked(true);
                userType = 1;
            }
        });
    }

    @Override
    public void initData() {
        try {
            Intent intent = getIntent();
            courseUuid = intent.getStringExtra("courseUuid");
            // A missing or empty extra becomes an empty string, so the field never shows null. The
            // user can still edit the prefilled title and teacher before sharing.
            String courseName = StringUtils.isEmpty(intent.getStringExtra("courseName")) ? "" : intent.getStringExtra("courseName");
            et_share_title.setText(courseName);
            String teacherStr = StringUtils.isEmpty(intent.getStringExtra("teacherName")) ? "" : intent.getStringExtra("teacherName");
            et_share_teacher.setText(teacherStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the share request off the main thread, then handles the reply on the main
     * thread. doInBackground returns the first response line that starts like a JSON object. It
     * returns null if an exception occurs or if no line starts that way.
     */
    private final class AsyncShareTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("courseName", title);
                map.put("teacherName", teacherName);
                map.put("courseUuid", courseUuid);
                // type is sent as the text of userType, for example "0" for selected members. The
                // two uuid lists are added only in that case.
                map.put("type", userType + "");
                if (userType == 0){
                    map.put("userUuids",  userUuids);
                    map.put("departmentUuids",  departmentUuids);
                }

                List<NameValuePair> postparams = new ArrayList<NameValuePair>();

                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        postparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The URL is the API head from AppContext followed by the path held in the
                // college_addShareUser string resource.
                String response = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.college_addShareUser), postparams);
                LogUtils.d(response);
                if (response != null) {
                    // 只取响应中第一行JSON
                    for (String ress : response.trim().split("\\r?\\n")) {
                        if (ress.startsWith("{\"")) {
                            return ress;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // A null result shows a failure message and hides the dialog.
            if (res != null) {
                try {
                    if (res != null) {
                        Entity entity = JsonUtil.parseResultJson(res);
                        // Code 1000 means success. The server's message is shown, two refresh
                        // flags are written to preferences, and the activity closes with RESULT_OK
                        // so its caller can see the result.
                        if (entity != null && entity.getCode() == 1000) {
                            AppContext.showToast(entity.getMessage());
                            PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushLiveList", true);
                            PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushBackList", true);
                            fileService.deleteUpTaskByCourseUuid(courseUuid);
                            setResult(RESULT_OK);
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
            } else {
                AppContext.showToast("链接服务器失败！");
            }
            hidDialog();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_add_share;
    }


    @Bind(R.id.cb_all_member)
    RadioButton cb_all_member;
    @Bind(R.id.cb_select_member)
    RadioButton cb_select_member;
    @Bind(R.id.tv_select_member)
    TextView tv_select_member;
    @Bind(R.id.btn_share)
    Button btn_share;

    /**
     * Comma-joined uuids built in onClick from the AppContext lists. They are sent only when
     * userType is 0.
     */
    private String userUuids;
    private String departmentUuids;

    private String teacherName;
    private String courseUuid;
    private String title;
    /**
     * 1 means share with all members and is the default; 0 means share with the members chosen in
     * the picker.
     */
    private int userType = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read and then reset, so the selection survives only one resume per time the
        // flag is set. Any other resume clears the selection before showing the count.
        if (PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isReshSeletCount")){
            reshSeletCount();
            PreferenceHelper.write(mContext, "qiyedaxue", "isReshSeletCount", false);
        }else {
            clearSelectData();
            reshSeletCount();
        }
    }


    private void reshSeletCount(){
        // For example, a stored count of 3 shows the selected-count text with 3. A count of zero
        // or less shows the not-selected text. The label is made visible in both cases.
        if (PreferenceHelper.readInt(mContext, "qiyedaxue", "addLiveMemberCount") > 0){
            tv_select_member.setVisibility(View.VISIBLE);
            tv_select_member.setText("已选择" + PreferenceHelper.readInt(mContext, "qiyedaxue", "addLiveMemberCount") + "人");
        }else {
            tv_select_member.setVisibility(View.VISIBLE);
            tv_select_member.setText("未选择");
        }
    }

    /**清除选中的数据**/
    private void clearSelectData(){
        // Empties the shared AppContext lists in place and zeroes the stored count, so the next
        // screen that uses these lists starts with no selection.
        AppContext.getInstance().getLiveUserUidList().clear();
        AppContext.getInstance().getLiveDepartUidList().clear();
        PreferenceHelper.write(mContext, "qiyedaxue", "addLiveMemberCount", 0);
    }

    /**
     * Joins the strings with commas and adds none after the last one, so [a, b, c] gives a,b,c. A
     * null or empty list gives an empty string.
     */
    private String getUuidByStringList(List<String> uuidList){
        String uuidStr = "";
        if (uuidList == null || uuidList.size() == 0){
            return uuidStr;
        }else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < uuidList.size(); i++) {
                sb.append(uuidList.get(i));
                if (i != uuidList.size() - 1){
                    sb.append(",");
                }
            }
            uuidStr = sb.toString();
        }
        return uuidStr;
    }

    /**以逗号拼接选中人员的uuid**/
    private String getUuidByList(List<UserSelectInfo> uuidList){
        // Uses the same joining rule as getUuidByStringList but reads getUserUuid from each entry.
        // An empty result is what onClick treats as nothing selected.
        String uuidStr = "";
        if (uuidList == null || uuidList.size() == 0){
            return uuidStr;
        }else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < uuidList.size(); i++) {
                sb.append(uuidList.get(i).getUserUuid());
                if (i != uuidList.size() - 1){
                    sb.append(",");
                }
            }
            uuidStr = sb.toString();
        }
        return uuidStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection so this screen's choice does not carry into the next screen that
        // reads the same AppContext lists.
        clearSelectData();
    }
}
