/*
 * Shows the details of a course that the user must apply for, and submits that application.
 * onCreate prepares the window, binds the views and sets up image options, then calls bindData.
 * bindData reads courseUuid and isCompany from the Intent extras, shows a progress dialog and
 * starts AsyncAlterConstellationTask, which posts those values with the stored uuid and ticket to
 * the detail URL and fills the views. Tapping tv_apply runs AsyncLogout, which posts the same
 * parameters to the apply URL. It then either marks the button as awaiting review, or opens
 * CourseDetailActivity and finishes. Both tasks read the shared courseUuid and isCompany fields,
 * so bindData must run before either task.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.ApplyCourse;
import com.hq88.EnterpriseUniversity.bean.CollegeApplyDetail;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class CourseApplicationActivity extends Activity implements View.OnClickListener {

    /**
     * These fields have package access so the view binder can assign them. They are set by
     * ButterKnife.bind in onCreate and cleared by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.iv_course)
    ImageView iv_course;
    @Bind(R.id.tv_count_watch)
    TextView tv_count_watch;
    @Bind(R.id.tv_course_name)
    TextView tv_course_name;
    @Bind(R.id.tv_course_teacher)
    TextView tv_course_teacher;
    @Bind(R.id.tv_apply)
    TextView tv_apply;
    /**
     * Despite its name this is a ScrollView; onCreate pads its top by the status bar height.
     */
    @Bind(R.id.ll_main_title)
    ScrollView ll_main_title;

    @Bind(R.id.img_application_introduce_teacher)
    ImageView img_application_introduce_teacher;
    @Bind(R.id.tv_application_introduce_teacher_name)
    TextView tv_application_introduce_teacher_name;
    @Bind(R.id.ll_teacher_introduce)
    LinearLayout ll_teacher_introduce;
    @Bind(R.id.tv_application_introduce_teacher_introduce)
    TextView tv_application_introduce_teacher_introduce;

    @Bind(R.id.ll_application_introduce)
    LinearLayout ll_application_introduce;
    @Bind(R.id.tv_application_introduce_content)
    TextView tv_application_introduce_content;
    @Bind(R.id.ll_application_main)
    LinearLayout ll_application_main;
    @Bind(R.id.tv_application_main)
    TextView tv_application_main;
    @Bind(R.id.ll_study_points)
    LinearLayout ll_study_points;
    @Bind(R.id.tv_study_points)
    TextView tv_study_points;

    private ImageLoader imageLoader;
    /**
     * Shared by both image loads in the detail task. The same drawable shows while loading, on
     * failure and for an empty URI. Decoded bitmaps are cached in memory and fade in over 50 ms.
     */
    private DisplayImageOptions options;

    /**
     * Set only in bindData. Both stay null when the Intent has no extras, and are then sent as
     * null values in both requests.
     */
    private String courseUuid, isCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_application);
        AppManager.getAppManager().addActivity(this);
        // The translucent flags let the layout draw under the status and navigation bars, which is
        // why the top padding below is needed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // Must follow setContentView so the views exist, and precede the padding and bindData,
        // which use the bound fields.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reads the height stored under "statusBarHeight" in the "qiyedaxue" preferences,
            // defaulting to 50 pixels if none was saved. The int is widened to float and then cast
            // back for setPadding.
            float statusBarHeight = PreferenceHelper.readInt(this, "qiyedaxue", "statusBarHeight", 50);
            ll_main_title.setPadding(0, (int) statusBarHeight, 0, 0);
        }

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.backguound_course_play_prepare)
                .showImageOnFail(R.drawable.backguound_course_play_prepare)
                .showImageOnLoading(R.drawable.backguound_course_play_prepare).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50)).build();

        // Runs last because the detail task's onPostExecute uses imageLoader and options, which
        // must already be assigned.
        bindData();
    }

    /**
     * Reports the page becoming visible to the analytics agent; it is paired with the onPause call
     * below.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(CourseApplicationActivity.this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(CourseApplicationActivity.this);
    }

    /**
     * The progress dialog opened here is dismissed at the end of the detail task's onPostExecute,
     * whether the response parsed or not.
     */
    public void bindData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            courseUuid = bundle.getString("courseUuid");
            isCompany = bundle.getString("isCompany");
        }
        CustomProgressDialog.createDialog(CourseApplicationActivity.this, null, true);
        new AsyncAlterConstellationTask().execute();
    }

    /**
     * Reached through the binder's debounced listeners. Clicks on other ids fall through the
     * switch and are ignored. tv_apply stays clickable until a response switches it to the
     * awaiting-review state.
     */
    @OnClick({R.id.iv_back, R.id.tv_apply})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_apply:
                new AsyncLogout().execute();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added by addActivity in onCreate, then unbind nulls every bound field.
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);
    }

    // 申请课程
    private final class AsyncLogout extends AsyncTask<Void, Void, String> {

        /**
         * The parameters go through a HashMap, so their order in the POST body is not fixed. uuid
         * and ticket fall back to "" when never stored, and courseType is always "1". If doPost
         * throws, json stays null and onPostExecute treats it as a failed connection.
         */
        @Override
        protected String doInBackground(Void... voids) {

            String json = null;
            try {
                Map<String, String> params1 = new HashMap<>();
                params1.put("uuid", PreferenceHelper.readString(CourseApplicationActivity.this, "qiyedaxue", "uuid", ""));
                params1.put("ticket", PreferenceHelper.readString(CourseApplicationActivity.this, "qiyedaxue", "ticket", ""));
                params1.put("courseUuid", courseUuid);
                params1.put("isCompany", isCompany);
                params1.put("courseType", "1");
                List<NameValuePair> params = new ArrayList<>();
                if (!(params1.isEmpty())) {
                    for (Map.Entry<String, String> entry : params1.entrySet()) {
                        params.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }
                // The endpoint is the API head from AppContext joined with the apply path string
                // resource.
                json = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.college_course_apply_url), params);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                if (s != null) {
                    ApplyCourse applyCourse = JsonUtil.parseApplyCourseJson(s);
                    if (applyCourse != null && applyCourse.getCode() == 1000) {
                        if("0".equals(applyCourse.getVerifyStatus())){
                            tv_apply.setBackgroundResource(R.drawable.examine_image);
                            tv_apply.setTextColor(getResources().getColor(R.color.all_tab_text_color));
                            tv_apply.setText("等待审核");
                            tv_apply.setFocusable(false);
                            tv_apply.setClickable(false);
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(CourseApplicationActivity.this, CourseDetailActivity.class);
                            intent.putExtra("courseUuid", courseUuid);
                            intent.putExtra("isCompany", isCompany);
                            startActivity(intent);
                            finish();
                        }
                        AppContext.showToast(applyCourse.getMessage());
                    } else {
                        AppContext.showToast(applyCourse.getMessage());
                    }

                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Runs after every branch, including the catch, so no path leaves a progress dialog
            // open.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    // 获取申请课程详情
    private final class AsyncAlterConstellationTask extends AsyncTask<String, Void, String> {

        /**
         * Sends the same five parameters as the apply request, but to the detail URL. The response
         * is logged even when it is null because doPost threw.
         */
        @Override
        protected String doInBackground(String... strings) {

            String json = null;
            try {
                Map<String, String> params1 = new HashMap<>();
                params1.put("uuid", PreferenceHelper.readString(CourseApplicationActivity.this, "qiyedaxue", "uuid", ""));
                params1.put("ticket", PreferenceHelper.readString(CourseApplicationActivity.this, "qiyedaxue", "ticket", ""));
                params1.put("courseUuid", courseUuid);
                params1.put("isCompany", isCompany);
                params1.put("courseType", "1");
                List<NameValuePair> params = new ArrayList<>();
                if (!(params1.isEmpty())) {
                    for (Map.Entry<String, String> entry : params1.entrySet()) {
                        params.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }

                json = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.college_course_apply_detail_url), params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.w("申请课程详情 -- " + json);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (s != null) {

                    // A code of 1000 fills the page. A null parse result or any other code shows
                    // the server message, or the fallback text when nothing parsed.
                    CollegeApplyDetail collegeApplyDetail = JsonUtil.parseCollegeCourseApplyDetail(s);

                    if (collegeApplyDetail != null && collegeApplyDetail.getCode() == 1000) {
                        // Appending "" turns the play count into a String, so setText receives
                        // text rather than a value it could take as a resource id.
                        tv_count_watch.setText(collegeApplyDetail.getPlayCount() + "");
                        tv_course_name.setText(collegeApplyDetail.getCourseName());
                        tv_course_teacher.setText("主讲老师：" + collegeApplyDetail.getTeacherName());
                        // The teacher photo is loaded without an emptiness check, so an empty URL
                        // shows the empty-URI placeholder from options. The cover image below is
                        // loaded only when non-empty; otherwise the layout's own image stays.
                        imageLoader.displayImage(collegeApplyDetail.getTeacherPhoto(), img_application_introduce_teacher, options);
                        // 课程封面图
                        if(!StringUtils.isEmpty(collegeApplyDetail.getCourseImage())) {
                            imageLoader.displayImage(collegeApplyDetail.getCourseImage(), iv_course, options);
                        }
                        // 讲师介绍
                        if (!TextUtils.isEmpty(collegeApplyDetail.getTeacherIntroduce())) {
                            ll_teacher_introduce.setVisibility(View.VISIBLE);
                            tv_application_introduce_teacher_introduce.setText("　　" + collegeApplyDetail.getTeacherIntroduce());
                        } else {
                            ll_teacher_introduce.setVisibility(View.GONE);
                        }
                        // 课程介绍
                        if (!TextUtils.isEmpty(collegeApplyDetail.getIntro())) {
                            ll_application_introduce.setVisibility(View.VISIBLE);
                            tv_application_introduce_content.setText("　　" + collegeApplyDetail.getIntro());
                        } else {
                            ll_application_introduce.setVisibility(View.GONE);
                        }
                        // 课程大纲
                        if (!TextUtils.isEmpty(collegeApplyDetail.getCourseMain())) {
                            ll_application_main.setVisibility(View.VISIBLE);
                            tv_application_main.setText("　　" + collegeApplyDetail.getCourseMain());
                        } else {
                            ll_application_main.setVisibility(View.GONE);
                        }
                        // 学习要点
                        if (!TextUtils.isEmpty(collegeApplyDetail.getStudyPoints())) {
                            ll_study_points.setVisibility(View.VISIBLE);
                            tv_study_points.setText("　　" + collegeApplyDetail.getStudyPoints());
                        } else {
                            ll_study_points.setVisibility(View.GONE);
                        }

                        // 是否已申请，0为未申请
                        if (collegeApplyDetail.getIsApply() == 0) {
                            tv_apply.setBackgroundResource(R.drawable.apply_image);
                            tv_apply.setTextColor(getResources().getColor(R.color.white));
                            tv_apply.setText("申请学习");
                            tv_apply.setFocusable(true);
                            tv_apply.setClickable(true);
                        } else {
                            tv_apply.setBackgroundResource(R.drawable.examine_image);
                            tv_apply.setTextColor(getResources().getColor(R.color.all_tab_text_color));
                            tv_apply.setText("等待审核");
                            tv_apply.setFocusable(false);
                            tv_apply.setClickable(false);
                        }

                    } else {
                        // Shows the server's message, or the fallback text when parsing returned
                        // null. A null response skips this entirely and only dismisses the dialog.
                        AppContext.showToast(collegeApplyDetail != null ? collegeApplyDetail.getMessage() : "链接服务器失败！");
                    }

                }
                // Dismissed both here and in the catch, so the dialog from bindData closes even
                // when a view update throws.
                CustomProgressDialog.dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
                CustomProgressDialog.dismissProgressDialog();
            }
        }
    }
}
