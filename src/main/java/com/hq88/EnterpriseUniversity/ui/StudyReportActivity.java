/*
 * Shows the user's study report. initData starts a background POST that sends the saved uuid and
 * ticket. The reply is parsed into _info and fills the four summary texts. onClick reads the same
 * _info and opens the daily course page, or a shareable web page for the day, week or month
 * report, only when that report's uuid is present; otherwise it shows a toast. A reply code of
 * 1004 calls secondaryLogin(0), and secondaryAction answers code 0 by sending the request again.
 * The achievement row does not depend on _info.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.ReportPushBean;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StatusBarUtil;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 学习报告
 *
 */
public class StudyReportActivity extends BaseActivity {

    @Bind(R.id.daily_lesson_content_tv)
    TextView dailyLessonContentTv;
    @Bind(R.id.daily_journal_content_tv)
    TextView dailyJournalContentTv;
    @Bind(R.id.weekly_journal_content_tv)
    TextView weeklyJournalContentTv;
    @Bind(R.id.monthly_journal_content_tv)
    TextView monthlyJournalContentTv;

    /**
     * Last parsed report reply. It is null until a reply parses, then it is replaced by each later
     * parsed reply, even one with a failing code. Taps that arrive before that see null and get
     * the empty-report toast.
     */
    private ReportPushBean _info;

    @Override
    public void initView() {
        setActionBarTitle(R.string.study_report);
    }

    @Override
    public void initData() {
        // Each initData call starts a fresh request; the four texts are only set later, in
        // onPostExecute.
        new AsyncReportPushTask().execute();
    }

    @OnClick({R.id.daily_lesson_rl, R.id.daily_journal_rl, R.id.weekly_journal_rl, R.id.monthly_journal_rl, R.id.learning_achievement_rl})
    @Override
    public void onClick(View view) {
        Intent intent;
        // One handler serves all five rows bound in the view binder. Each report row checks its
        // own uuid in _info, so a missing report shows the study_report_null_str toast instead of
        // opening a page.
        switch (view.getId()) {
            case R.id.daily_lesson_rl:
                // The course page receives both courseUuid and isCompany from the same reply.
                if(_info != null && !TextUtils.isEmpty(_info.getCourseUuid())){
                    intent = new Intent();
                    intent.setClass(mContext, CourseDetailActivity.class);
                    intent.putExtra("courseUuid", _info.getCourseUuid());
                    intent.putExtra("isCompany", _info.getIsCompany());
                    startActivity(intent);
                }else{
                    AppContext.showToast(getString(R.string.study_report_null_str));
                }
                break;
            case R.id.daily_journal_rl:
                if(_info != null && !TextUtils.isEmpty(_info.getDayUuid())){
                    intent = new Intent();
                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("isShare", true);
                    // The title is the day label, a bar, then the stored truename. With no
                    // truename stored, the title is just the label followed by "|".
                    intent.putExtra("shareTitle", getString(R.string.study_report_day_str) + "|" + PreferenceHelper.readString(this, "qiyedaxue", "truename", ""));
                    // The message has two forms. With no medal type, push time T gives T +
                    // report_time_str + "," + the share tip. With medal type M it becomes
                    // 荣获T“M”奖章, followed by the tip.
                    if(TextUtils.isEmpty(_info.getDayMedalType())) {
                        intent.putExtra("shareMessage", _info.getDayPushTime() + getString(R.string.report_time_str) + "," + getString(R.string.study_report_share_tip));
                    }else{
                        intent.putExtra("shareMessage", "荣获" + _info.getDayPushTime() + "“" + _info.getDayMedalType() + "”奖章," + getString(R.string.study_report_share_tip));
                    }
                    // The page address is the gotoUserMedal string plus a query. For example, uuid
                    // u1 and day uuid d7 append ?uuid=u1&reportPushUuid=d7.
                    intent.putExtra("activity", getString(R.string.gotoUserMedal) + "?uuid=" + uuid + "&reportPushUuid=" + _info.getDayUuid());
                    startActivity(intent);
                }else{
                    AppContext.showToast(getString(R.string.study_report_null_str));
                }
                break;
            case R.id.weekly_journal_rl:
                // Same flow as the daily journal, but with the week's uuid, push time and medal
                // type.
                if(_info != null && !TextUtils.isEmpty(_info.getWeekUuid())){
                    intent = new Intent();
                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("isShare", true);
                    intent.putExtra("shareTitle", getString(R.string.study_report_week_str) + "|" + PreferenceHelper.readString(this, "qiyedaxue", "truename", ""));
                    if(TextUtils.isEmpty(_info.getWeekMedalType())) {
                        intent.putExtra("shareMessage", _info.getWeekPushTime() + getString(R.string.report_time_str) + "," + getString(R.string.study_report_share_tip));
                    }else{
                        intent.putExtra("shareMessage", "荣获" + _info.getWeekPushTime() + "“" + _info.getWeekMedalType() + "”奖章," + getString(R.string.study_report_share_tip));
                    }
                    intent.putExtra("activity", getString(R.string.gotoUserMedal) + "?uuid=" + uuid + "&reportPushUuid=" + _info.getWeekUuid());
                    startActivity(intent);
                }else{
                    AppContext.showToast(getString(R.string.study_report_null_str));
                }
                break;
            case R.id.monthly_journal_rl:
                // Same flow again, but with the month's uuid, push time and medal type.
                if(_info != null && !TextUtils.isEmpty(_info.getMonthUuid())){
                    intent = new Intent();
                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("isShare", true);
                    intent.putExtra("shareTitle", getString(R.string.study_report_month_str) + "|" + PreferenceHelper.readString(this, "qiyedaxue", "truename", ""));
                    if(TextUtils.isEmpty(_info.getMonthMedalType())) {
                        intent.putExtra("shareMessage", _info.getMonthPushTime() + getString(R.string.report_time_str) + "," + getString(R.string.study_report_share_tip));
                    }else{
                        intent.putExtra("shareMessage", "荣获" + _info.getMonthPushTime() + "“" + _info.getMonthMedalType() + "”奖章," + getString(R.string.study_report_share_tip));
                    }
                    intent.putExtra("activity", getString(R.string.gotoUserMedal) + "?uuid=" + uuid + "&reportPushUuid=" + _info.getMonthUuid());
                    startActivity(intent);
                }else{
                    AppContext.showToast(getString(R.string.study_report_null_str));
                }
                break;
            // The achievement page needs no report data, so it opens whatever _info holds, even
            // before any reply. Its query carries only the uuid.
            case R.id.learning_achievement_rl:
                intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("isShare", true);
                intent.putExtra("shareTitle", getString(R.string.study_report_achievement_str) + "|" + PreferenceHelper.readString(this, "qiyedaxue", "truename", ""));
                intent.putExtra("shareMessage", "日积月累，学有所成，快来看看我的学习成就！");
                intent.putExtra("activity", getString(R.string.getUserMedalList) + "?uuid=" + uuid);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected int secondaryAction(int what) {
        // Code 0 is the value passed to secondaryLogin after a 1004 reply, and this branch resends
        // the report request for it. Other codes do nothing, and the method always returns 0.
        switch (what){
            case 0:
                new AsyncReportPushTask().execute();
                break;
        }
        return 0;
    }

    /**
     * Sends the credentials off the main thread and applies the reply on the main thread. Every
     * caller creates a new instance, because an AsyncTask can be executed only once.
     */
    private final class AsyncReportPushTask extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String result = null;
            try {

                Map<String, String> reqMap = new HashMap<String, String>();
                // Both values come from the qiyedaxue preferences and default to empty strings, so
                // when nothing is stored the request still goes out with blank values.
                reqMap.put("uuid", PreferenceHelper.readString(StudyReportActivity.this, "qiyedaxue", "uuid", ""));
                reqMap.put("ticket", PreferenceHelper.readString(StudyReportActivity.this, "qiyedaxue", "ticket", ""));
                List<NameValuePair> pairList = new ArrayList<NameValuePair>();
                if (!reqMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : reqMap.entrySet()) {
                        pairList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The URL is the app's API head followed by the reportPush_index string resource.
                String url = AppContext.getInstance().getApiHead() + getString(R.string.reportPush_index);
                result = SimpleClient.doPost(url, pairList);
            } catch (Exception e) {
                // An exception while building or sending the request leaves result null, and
                // onPostExecute reports that as a connection failure.
                e.printStackTrace();
            }
            LogUtils.d("学习报告数据返回：" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result changes no text and shows the failure toast. The progress dialog is still
            // dismissed below.
            if (result != null) {
                try {
                    _info = JsonUtil.parseReportPushInfo(result);
                    // Code 1000 means success. Each text shows its report's data when that
                    // report's uuid is set and a fixed motto otherwise, using the same uuid checks
                    // as onClick.
                    if (_info != null && _info.getCode() == 1000) {
                        if(!TextUtils.isEmpty(_info.getCourseUuid())){
                            // For example, course A taught by B shows "A | B".
                            dailyLessonContentTv.setText(_info.getCourseName() + " | " + _info.getTeacherName());
                        }else {
                            dailyLessonContentTv.setText("日积月累,学有所成");
                        }
                        if(!TextUtils.isEmpty(_info.getDayUuid())){
                            dailyJournalContentTv.setText(_info.getDayPushTime() + getString(R.string.report_time_str));
                        }else {
                            dailyJournalContentTv.setText("日以为常,志在千里");
                        }
                        if(!TextUtils.isEmpty(_info.getWeekUuid())){
                            weeklyJournalContentTv.setText(_info.getWeekPushTime() + getString(R.string.report_time_str));
                        }else {
                            weeklyJournalContentTv.setText("周而复始,如期而至");
                        }
                        if(!TextUtils.isEmpty(_info.getMonthUuid())){
                            monthlyJournalContentTv.setText(_info.getMonthPushTime() + getString(R.string.report_time_str));
                        }else {
                            monthlyJournalContentTv.setText("期月又成,不忘初心");
                        }
                    } else if (_info.getCode() == 1004) {
                        // Allows at most five re-logins: secondaryLoginTimes is only incremented
                        // here, never reset. Once it reaches five, the server's message is shown
                        // instead.
                        if(secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            // 0 selects the secondaryAction branch that resends this request.
                            secondaryLogin(0);
                        }else {
                            AppContext.showToast(_info.getMessage());
                        }
                    } else {
                        // Any other code shows this same toast, as does any exception while
                        // parsing the reply or setting the texts.
                        AppContext.showToast("链接服务器失败！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            } else {
                AppContext.showToast("链接服务器失败！");
            }
            // Runs on every path, success or failure, so the progress dialog is closed whatever
            // the outcome.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        // The view binder looks up its ids in this layout, so each bound id must exist here.
        return R.layout.activity_study_report;
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.argb(0, 255, 255, 255));
            //设置状态栏文字颜色及图标为深色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                StatusBarUtil.StatusBarLightMode(this);
            }
        } else {
            StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        }
    }

}
