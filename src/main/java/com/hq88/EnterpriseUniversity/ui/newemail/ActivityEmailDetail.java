/*
 * Shows a single mail and lets the user reply to it. initView reads the mail uuid from the
 * launching intent and configures the WebView, exposing AndroidtoJs to the page script. initData
 * starts AsyncEmailDetailTask, whose parsed result fills the sender, date, title and HTML body and
 * is kept in emailInfoDetail. The reply task and the page's JS callbacks both read
 * emailInfoDetail, so they depend on the detail fetch having succeeded first. The "from" extra
 * decides both the mailType sent to the server and whether the reply bar is shown.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.CourseExamActivity;
import com.hq88.EnterpriseUniversity.ui.NoticeDetailActivity;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfoDetail;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelResultInt;
import com.hq88.EnterpriseUniversity.ui.studyway.StudyWayDetailsActivity;
import com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingStageActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 邮件详情页
 *
 */
public class ActivityEmailDetail extends BaseActivity {

    /**
     * Values of the type argument that page script passes to gotoPage; each selects one
     * destination screen.
     */
    public static final String MAIL_NOTICE = "notice";//公司通知

    public static final String MAIL_PROJECTPLAN = "projectPlan";//项目培训计划

    public static final String MAIL_COURSE = "course";//平台课程

    public static final String MAIL_COMPANYCOURSE = "companycourse";//我的课程

    public static final String MAIL_MAPROAD = "mapRoad";//学习路径

    @Bind(R.id.user_head_image)
    CircleImageView userHeadImage;//发送者头像
    @Bind(R.id.tv_email_name)
    TextView tvEmailName;//发送者姓名
    @Bind(R.id.tv_email_date)
    TextView tvEmailDate;//发送时间
    @Bind(R.id.tv_email_title)
    TextView tvEmailTitle;
    @Bind(R.id.content)
    LinearLayout content;
    /**
     * Renders the mail body as HTML through loadData; its scroll, zoom and script settings are
     * applied in initView.
     */
    @Bind(R.id.tv_content)
    WebView tv_content;//邮件内容
    @Bind(R.id.et_reply)
    EditText etReply;//回复内容
    @Bind(R.id.bt_reply)
    Button btReply;//回复按钮
    @Bind(R.id.ll_reply)
    LinearLayout llReply;//可回复的小布局
    /**
     * Shown instead of userHeadImage when the sender has no photo URL or the photo fails to load;
     * it displays at most the last two characters of the sender's name.
     */
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;//无头像时显示的发送者姓名

    /**
     * Read once from the "mailUuid" intent extra; both the detail and the reply request send it to
     * the server.
     */
    private String mailUuid;//邮件uuid
    /**
     * Null until the detail fetch parses a response; the reply task and the notice case of
     * gotoPage read its title, send time and sender fields.
     */
    private ModelEmailInfoDetail emailInfoDetail;//邮件信息详情（包括发送者和内容）
    /**
     * Trimmed text of etReply, captured on the UI thread in onClick before the reply task reads it
     * in the background.
     */
    private String reCodeContent;//回复的内容
    /**
     * Defaults to 0 when the intent carries no "isRead" extra.
     */
    private int isRead;//是否已读

    @Override
    public void initView() {
        setActionBarTitle("邮件详情");
        // Avatar options: the man avatar stands in for an empty URI or a failed load, images are
        // cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888, halving bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar_man)
                .showImageOnFail(R.drawable.avatar_man)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        mailUuid = getIntent().getStringExtra("mailUuid");
        isRead = getIntent().getIntExtra("isRead",0);
        tv_content.setHorizontalScrollBarEnabled(false);
        tv_content.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = tv_content.getSettings();
        // Wide viewport together with overview mode scales the mail page to fit the screen width;
        // zooming by gesture is allowed while the on-screen zoom buttons stay off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // JavaScript must be enabled for the page to call the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The same bridge type is registered under two names, each a separate instance, so page
        // script can call gotoPage, toExam or toStudy through either mailBtn or exam.
        tv_content.addJavascriptInterface(new AndroidtoJs(), "mailBtn");
        tv_content.addJavascriptInterface(new AndroidtoJs(), "exam");
    }

    @Override
    public void initData() {
        // The back arrow reports RESULT_OK to the caller before closing.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // A failed request yields a null result, which onPostExecute reports with a load-failure
        // toast.
        new AsyncEmailDetailTask().execute();
    }

    /**
     * 获取邮件详情接口的任务类
     */
    private final class AsyncEmailDetailTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Any exception while building or posting the request is printed and leaves result
            // null, which onPostExecute treats as a failed load.
            List<NameValuePair> postparams = null;
            String result = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("mailUuid", mailUuid);
                // A "from" extra equal to "get" asks for the received copy of the mail, any other
                // value the sent copy; equals is called on the literal, so a missing "from" string
                // yields "send".
                map.put("mailType", "get".equals(getIntent().getExtras().getString("from")) ? "receive" : "send");
                map.put("isRead", "0");
                postparams = new ArrayList<>();
                //获得添加好的键值对
                if (!map.isEmpty()) {
                    // HashMap iteration order is not insertion order, so the form fields may be
                    // posted in any order.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        postparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // Posts to the API base address joined with the detail path resource; the returned
                // string is parsed in onPostExecute.
                result = SimpleClient.doPost(AppContext.getInstance().
                        getApiHead() + getString(R.string.email_detail_url), postparams);
                LogUtils.i("邮件详情提交：" + postparams.toString());
                LogUtils.i("邮件详情返回：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. Only code 1000 fills the views; any exception while parsing
            // or filling them is printed without a toast, and views not yet set stay as they were.
            if (null != result) {
                try {
                    emailInfoDetail = JsonUtil.parseEmailInfoDetail(result);
                    if (emailInfoDetail.getCode() == 1000) {
                        tvEmailName.setText(emailInfoDetail.getSendTrueName());
                        // With no photo URL a name badge is used: names longer than two characters
                        // show their last two, so a five-character name ABCDE shows DE, while
                        // shorter names show in full.
                        if (StringUtils.isEmpty(emailInfoDetail.getSendUserPhoto())) {
                            tv_user_name.setVisibility(View.VISIBLE);
                            userHeadImage.setVisibility(View.GONE);
                            if (emailInfoDetail.getSendTrueName().length() > 2) {
                                tv_user_name.setText(emailInfoDetail.getSendTrueName().substring(emailInfoDetail.getSendTrueName().length() - 2, emailInfoDetail.getSendTrueName().length()));
                            } else {
                                tv_user_name.setText(emailInfoDetail.getSendTrueName());
                            }
                            // The badge background is one of three round drawables chosen at
                            // random, so it can differ each time the mail is opened.
                            Random random = new Random();
                            switch (random.nextInt(3)) {
                                case 0:
                                    tv_user_name.setBackgroundResource(R.drawable.round_img1);
                                    break;
                                case 1:
                                    tv_user_name.setBackgroundResource(R.drawable.round_img2);
                                    break;
                                case 2:
                                    tv_user_name.setBackgroundResource(R.drawable.round_img3);
                                    break;
                            }
                        } else {
                            tv_user_name.setVisibility(View.GONE);
                            userHeadImage.setVisibility(View.VISIBLE);
                            // With a photo URL the image view is shown, and onLoadingFailed falls
                            // back to the same two-character badge and random background used
                            // above; the other three callbacks do nothing.
                            myImageLoader.displayImage(emailInfoDetail.getSendUserPhoto(), userHeadImage, options, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    tv_user_name.setVisibility(View.VISIBLE);
                                    userHeadImage.setVisibility(View.GONE);
                                    if (emailInfoDetail.getSendTrueName().length() > 2) {
                                        tv_user_name.setText(emailInfoDetail.getSendTrueName().substring(emailInfoDetail.getSendTrueName().length() - 2, emailInfoDetail.getSendTrueName().length()));
                                    } else {
                                        tv_user_name.setText(emailInfoDetail.getSendTrueName());
                                    }
                                    Random random = new Random();
                                    switch (random.nextInt(3)) {
                                        case 0:
                                            tv_user_name.setBackgroundResource(R.drawable.round_img1);
                                            break;
                                        case 1:
                                            tv_user_name.setBackgroundResource(R.drawable.round_img2);
                                            break;
                                        case 2:
                                            tv_user_name.setBackgroundResource(R.drawable.round_img3);
                                            break;
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                        tvEmailDate.setText(emailInfoDetail.getSendTime());
                        // The body is passed as inline HTML with the UTF-8 charset in the MIME
                        // type; emailInfoDetail is already assigned by the time the page's script
                        // can call the bridge.
                        tv_content.loadData(emailInfoDetail.getContent(), "text/html; charset=UTF-8", "");
                        tvEmailTitle.setText(emailInfoDetail.getTitle());
                    } else if (emailInfoDetail.getCode() == 1004
                            && secondaryLoginTimes < 5) {
                        // Code 1004 calls secondaryLogin(0) only while secondaryLoginTimes is
                        // below 5; the counter is raised first, so repeated 1004 responses stop
                        // once it reaches 5. Request type 0 is the case secondaryAction handles by
                        // rerunning this task.
                        secondaryLoginTimes++;
                        secondaryLogin(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means the request threw; this is the only path of the detail task
                // that shows a toast.
                AppContext.showToast("加载失败！");
            }
        }
    }

    /**
     * 回复邮件接口的任务类
     */
    private final class AsyncEmailDetailReplyTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> postparams = null;
            String result = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("mailUuid", mailUuid);
                // The reply goes to the original sender only: contactUuids, userNames and
                // trueNames each carry the single sender value, and the title is reused unchanged.
                // If the detail never loaded, emailInfoDetail is null, the exception is printed
                // and the null result becomes a failure toast.
                map.put("title", emailInfoDetail.getTitle());
                map.put("content", reCodeContent);
                map.put("contactUuids", emailInfoDetail.getSendUuid());
                map.put("userNames", emailInfoDetail.getSendName());
                map.put("trueNames", emailInfoDetail.getSendTrueName());
                postparams = new ArrayList<>();
                //获得添加好的键值对
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        postparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().
                        getApiHead() + getString(R.string.email_reply_url), postparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            // Success needs a non-null result with code 1000: the server's message is toasted, the
            // input cleared and the activity closed, and the return skips the failure toast. Every
            // other path, including a parse exception, shows the reply-failed toast.
            try {
                if (null != result) {
                    ModelResultInt resultInfo = JsonUtil.parseResultIntJson(result);
                    if (resultInfo.getCode() == 1000) {
                        AppContext.showToast(resultInfo.getMessage());
                        etReply.setText("");
                        finish();
                        return;
                    }
                }
                AppContext.showToast("回复失败！");
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("回复失败！");
            }
        }
    }

    /**
     * Handles both clicks wired by the view binder, distinguished by view id.
     */
    @Override
    @OnClick({R.id.bt_reply, R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reply:
                // A second guard against rapid repeats on top of the binder's debouncing, so a
                // fast double tap cannot start two reply tasks.
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                reCodeContent = etReply.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected with the empty-reply toast
                // before any network check.
                if (reCodeContent != null && reCodeContent.length() > 0) {
                    // The reply task starts only with a network available; otherwise a
                    // network-error toast is shown and the typed text stays in the field.
                    if (NetWorkHelper.isNetworkAvailable(mContext)) {
                        new AsyncEmailDetailReplyTask().execute();
                    } else {
                        AppContext.showToast(getString(R.string.net_access_error));
                    }
                } else {
                    AppContext.showToast("回复不能为空！");
                }
                break;
            case R.id.iv_close:
                // Closing goes through onBackPressed so the result code is set the same way as for
                // the system back key.
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reply bar is shown only for mails opened with "from" equal to "get", the same case
        // that requests the received copy; it is re-checked on every resume.
        if (getIntent().getExtras().getString("from").equals("get")) {
            llReply.setVisibility(View.VISIBLE);
        } else {
            llReply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getExtras().getString("from").equals("get")) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_OK);
        }
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK either way.
        super.onBackPressed();
    }

    @Override
    protected int secondaryAction(int requestType) {
        // Only request type 0 is handled here; every type then falls through to the base class,
        // whose return value is passed on.
        switch (requestType) {
            case 0:
                new AsyncEmailDetailTask().execute();
                break;
        }
        return super.secondaryAction(requestType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_detail_new;
    }

    /**
     * 邮件内容网页调用的JS接口，用于跳转到对应页面
     */
    public class AndroidtoJs {
        // 定义JS需要调用的方法
        @JavascriptInterface
        public void gotoPage(String type, String uuid) {
            // Each known type opens its screen with the uuid given by the page; an unknown type
            // matches no case, leaves intent null and does nothing.
            Intent intent = null;
            switch (type) {
                // Only the notice screen also receives the mail's own title and send time, read
                // from emailInfoDetail.
                case MAIL_NOTICE:
                    intent = new Intent(mContext, NoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("noticeUuid", uuid);
                    bundle.putString("title", emailInfoDetail.getTitle());
                    bundle.putString("time", emailInfoDetail.getSendTime());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;
                case MAIL_PROJECTPLAN://培训计划
                    intent = new Intent();
                    intent.setClass(ActivityEmailDetail.this,
                            TrainingStageActivity.class);
                    intent.putExtra("planName", "培训计划");
                    intent.putExtra("planUuid", uuid);
                    startActivity(intent);
                    break;
                // Platform and company courses open the same detail screen; only isCompany
                // differs, "0" here and "1" in the company case.
                case MAIL_COURSE://平台课程
                    intent = new Intent();
                    intent.setClass(ActivityEmailDetail.this,
                            CourseDetailActivity.class);
                    intent.putExtra("courseUuid", uuid);
                    intent.putExtra("isCompany", "0");
                    startActivity(intent);
                    break;
                case MAIL_COMPANYCOURSE://公司课程
                    intent = new Intent();
                    intent.setClass(ActivityEmailDetail.this,
                            CourseDetailActivity.class);
                    intent.putExtra("courseUuid", uuid);
                    intent.putExtra("isCompany", "1");
                    startActivity(intent);
                    break;
                // Study paths use the same planName and planUuid extras as the training plan case
                // but open StudyWayDetailsActivity.
                case MAIL_MAPROAD://学习路径
                    intent = new Intent();
                    intent.setClass(ActivityEmailDetail.this,
                            StudyWayDetailsActivity.class);
                    intent.putExtra("planName", "学习路径");
                    intent.putExtra("planUuid", uuid);
                    startActivity(intent);
                    break;
            }
        }

        /**
         * 去考试
         */
        @JavascriptInterface
        public void toExam(String examFile) {
            // Empty input is ignored. The session ticket and uuid are appended with '&', so
            // examFile must already hold a query string: exam.html?id=5 becomes
            // exam.html?id=5&ticket=T&uuid=U.
            if (!StringUtils.isEmpty(examFile)) {
                Intent intent = new Intent(mContext, CourseExamActivity.class);
                intent.putExtra("course_title", "考试");
                // uuid and ticket here are the activity's session fields, since this method has no
                // parameter of that name.
                intent.putExtra("examUri", examFile + "&ticket=" + ticket + "&uuid=" + uuid);
                startActivity(intent);
            }
        }

        /**
         * 开始学习
         */
        @JavascriptInterface
        public void toStudy(String courseUuid) {
            // An empty id is ignored; any other id opens the course detail with isCompany "1".
            if (!StringUtils.isEmpty(courseUuid)) {
                Intent intent = new Intent();
                intent.setClass(mContext, CourseDetailActivity.class);
                intent.putExtra("courseUuid", courseUuid);
                intent.putExtra("isCompany", "1");//课程
                startActivity(intent);
            }
        }
    }
}
