/*
 * Runs the learn home screen. Each onResume starts AsyncHomePageTask, which posts the stored uuid
 * and ticket to the home-page endpoint off the main thread. On the main thread it then parses the
 * reply, caches it in preferences and AppContext, rebuilds the notice flipper and gives the course
 * grid a new adapter. learnPageInfo is the state shared between that task and the grid's item
 * listener. The buttons go through onClick, either to AsyncGetGoldTask, which posts the same
 * credentials and answers with a dialog or toast, or to other screens. The progress dialog shown
 * in initData is dismissed at the end of the home-page task.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourse;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.IntegerInfo;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfo;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfoNotice;
import com.hq88.EnterpriseUniversity.ui.CourseActivity;
import com.hq88.EnterpriseUniversity.ui.CourseCertificateActivity;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.NoticeDetailActivity;
import com.hq88.EnterpriseUniversity.ui.PersonalRankingActivity;
import com.hq88.EnterpriseUniversity.ui.QuestionnaireActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.dialog.IntegralTipsDialog;
import com.hq88.EnterpriseUniversity.ui.live.LiveListActivity;
import com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingPlanActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.NestedGridView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * FragmentLearn fragment 首页界面
 *
 */
public class FragmentLearn extends BaseFragment {

    /**
     * Rebuilt from the course list on every successful home-page reply, not reused.
     */
    private AdapterCourse mAdapterCourse;

    /**
     * Left package-visible so the binder in the same package can assign it directly; making it
     * private would stop the binder from compiling.
     */
    @Bind(R.id.lv_GridView_course)
    NestedGridView lv_GridView_course;//推荐的微课程

    @Bind(R.id.vf_notice)
    ViewFlipper vf_notice;//公告

    @Bind(R.id.myScrollView)
    ScrollView myScrollView;


    /**
     * Holds the last reply whose code was 1000; stays null until the first such reply. The grid's
     * item clicks index into its course list.
     */
    private LearnPageInfo learnPageInfo;
    /**
     * 设置布局
     *
     * @return resource Id for layout file
     */
    @Override
    protected int setLayoutResourceID() {
        // This layout must contain every id the binder looks up, or binding fails.
        return R.layout.fragment_learn;
    }

    @Override
    public void initView(View view) {

    }
    @Override
    public void initData() {
        //展示数据对话框
        CustomProgressDialog.createDialog(getActivity(), null, true);

    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes notices and courses after returning from another
        // screen. Each resume starts a fresh task, and each finished task rebuilds the views
        // again.
        super.onResume();

        //请求首页数据
        new AsyncHomePageTask().execute();
    }

    @Override
    public void initListener() {

        lv_GridView_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position maps straight to a list index because the adapter is built
                // from this same enjoyCourseList in onPostExecute.
                CourseInfo courseInfo = learnPageInfo.getEnjoyCourseList().get(position);

                Intent intent = new Intent();
                intent.setClass(getActivity(), CourseDetailActivity.class);
                intent.putExtra("courseUuid", courseInfo.getCourseUuid());
                // Concatenating with "" sends isCompany as a String extra, e.g. 1 becomes "1", so
                // the receiver must read it as a string.
                intent.putExtra("isCompany", "" + courseInfo.getIsCompany());
                startActivity(intent);
            }
        });
    }

    /**
     * The annotated ids are the same nine the binder wires. A clicked view whose id matches no
     * case does nothing.
     */
    @Override
    @OnClick({R.id.sign_in, R.id.certificate_course,   R.id.personal_ranking, R.id.learning_sign,
            R.id.training_plan, R.id.business_courses, R.id.recommended_course, R.id.application_course, R.id.post_course})
    public void onClick(View v) {
          switch (v.getId()) {
              case R.id.sign_in://每日签到(领取金币)
                  // Daily sign-in opens no screen; it only calls the server and shows the result
                  // here.
                  new AsyncGetGoldTask().execute();
                  break;
              case R.id.learning_sign://学习签到(问卷)
                  openActivity(QuestionnaireActivity.class);
                  break;
              case R.id.training_plan://培训计划
                  openActivity(TrainingPlanActivity.class);
                  break;
              case R.id.certificate_course://查看证书
                  openActivity(CourseCertificateActivity.class);
                  break;
              case R.id.personal_ranking://个人积分排行
                  openActivity(PersonalRankingActivity.class);
                  break;

              case R.id.post_course://岗位课程
                  // CourseActivity is shared by three buttons and told apart only by this string:
                  // "0", "2" or "3". The live list gets "1".
                  openActivity(CourseActivity.class, "0");//0课程
                  break;
              case R.id.recommended_course://直播
                  openActivity(LiveListActivity.class, "1");//1直播
                  break;
              case R.id.application_course://情景体验
                  openActivity(CourseActivity.class, "2");//2情景体验
                  break;
              case R.id.business_courses://测试1
                  openActivity(CourseActivity.class, "3");//3测试1
                  break;


        }
    }


    /*首页信息*/
    private final class AsyncHomePageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // A null return, from any exception in the request, is reported in onPostExecute as a
            // connection failure.
            String result = null;
            try {
                //入参
                Map<String, String> mapParams = new HashMap<String, String>();
                // Missing credentials default to empty strings, so the request is still sent with
                // empty values rather than failing here.
                mapParams.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                mapParams.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));//ticket
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                if (!mapParams.isEmpty()) {
                    // HashMap iteration order decides the order of the form parameters, which is
                    // not fixed.
                    Iterator iterator = mapParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> elem = (Map.Entry<String, String>) iterator.next();
                        NameValuePair nvp = new BasicNameValuePair(elem.getKey(), elem.getValue());
                        nvps.add(nvp);
                    }
                }
                // The full URL is the API head from AppContext joined with the path held in a
                // string resource.
                String href = AppContext.getInstance().getApiHead() + getString(R.string.home_page_url);
                result = SimpleClient.doPost(href, nvps);
                LogUtils.w("首页数据返回 ："+result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception in parsing or building views lands in the catch, which shows the same
            // failure toast as a null reply.
            try {
                if (result != null) {
                    // learnPageInfo is replaced only after the code check, so a failed reply keeps
                    // the previous data that item clicks read from.
                    LearnPageInfo pageInfo = JsonUtil.parseHomePage(result);
                    // Only code 1000 counts as success; any other code shows the server's message
                    // instead.
                    if (pageInfo != null && pageInfo.getCode() == 1000) {//请求数据成功
                        learnPageInfo = pageInfo;
                        AppContext.getInstance().setHomePageInfos(learnPageInfo);
                        //缓存数据
                        PreferenceHelper.write(getActivity(), "qiyedaxue", "data_home_page", result);
                        final List<LearnPageInfoNotice> noticeList = learnPageInfo.getNoticeList();
                        // 清除所有的子View，重新填加
                        vf_notice.removeAllViews();
                        //添加公告
                        if (noticeList.size() > 0){
                            TextView[] textViews = new TextView[noticeList.size()];
                            for (int i = 0; i < noticeList.size(); i++) {
                                textViews[i] = new TextView(getActivity());
                                textViews[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                                textViews[i].setGravity(Gravity.CENTER_VERTICAL);
                                textViews[i].setTextColor(getActivity().getResources().getColor(R.color.mian_def_color));
                                textViews[i].setText("公告：" + noticeList.get(i).getTitle());
                                textViews[i].setTextSize(14);

                                // The anonymous listener stores its index through setmPosition,
                                // which returns the listener itself, so each TextView keeps its
                                // own index; tapping the third notice (i = 2) opens
                                // noticeList.get(2). noticeList is captured as final, so a tap
                                // still reads this reply's list after learnPageInfo is replaced.
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    private int mPosition;//对应公告的位置
                                    public int getmPosition() {
                                        return mPosition;
                                    }
                                    public View.OnClickListener setmPosition(int mPosition) {
                                        this.mPosition = mPosition;
                                        return this;
                                    }
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The detail screen receives the notice's uuid, title and
                                        // publish time under these three keys.
                                        bundle.putString("noticeUuid", noticeList.get(getmPosition()).getUuid());
                                        bundle.putString("title", noticeList.get(getmPosition()).getTitle());
                                        bundle.putString("time", noticeList.get(getmPosition()).getPublishTime());
                                        intent.putExtras(bundle);
                                        getActivity().startActivity(intent);
                                    }
                                }.setmPosition(i);

                                textViews[i].setOnClickListener(onClickListener);
                                vf_notice.addView(textViews[i]);
                            }
                        }else {
                            TextView textViewAll = new TextView(getActivity());
                            textViewAll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            textViewAll.setGravity(Gravity.CENTER_VERTICAL);
                            textViewAll.setTextColor(getActivity().getResources().getColor(R.color.mian_def_color));
                            textViewAll.setText("公告：" + "暂无公告");
                            // The placeholder uses size 13, while real notices use 14.
                            textViewAll.setTextSize(13);
                            vf_notice.addView(textViewAll);
                        }

                        //设置推荐课程

                        mAdapterCourse = new AdapterCourse(getActivity(), learnPageInfo.getEnjoyCourseList());
                        lv_GridView_course.setAdapter(mAdapterCourse);
                        lv_GridView_course.setFocusable(false);//让GridView不获取焦点
                        // Scrolls the page to 20 pixels from the top after the grid is filled.
                        myScrollView.smoothScrollTo(0,20);
                    } else {

                        // The server's message is shown for a parsed reply whose code is not 1000.
                        AppContext.showToast(pageInfo.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");

                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Runs after the try and catch, so the dialog closes on success, on a server error and
            // on a null reply.
            CustomProgressDialog.dismissProgressDialog();
        }
    }


    /*同步签到*/
    private final class AsyncGetGoldTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                //入参
                Map<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                mapParams.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));//ticket
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                if (!mapParams.isEmpty()) {
                    Iterator iterator = mapParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> elem = (Map.Entry<String, String>) iterator.next();
                        NameValuePair nvp = new BasicNameValuePair(elem.getKey(),
                                elem.getValue());
                        nvps.add(nvp);
                    }
                }
                // Uses the same uuid and ticket parameters as the home-page task, posted to the
                // gold URL instead.
                String href = AppContext.getInstance().getApiHead() + getString(R.string.get_gold_url);
                result = SimpleClient.doPost(href, nvps);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null reply ends here without any toast, unlike the home-page task.
                if (result != null) {
                    IntegerInfo info = JsonUtil.parseIntegerInfo(result);
                    if (info != null && info.getCode() == 1000) {//请求成功
                        // Flag 1 means a new sign-in; any other flag with code 1000 is shown as
                        // already signed in.
                        if (info.getFlag() == 1) {//签到成功
                            final IntegralTipsDialog dialog = new IntegralTipsDialog(
                                    getActivity());
                            dialog.setCanceledOnTouchOutside(false);
                            // The text joins the added score and the total count, e.g. addScore 5
                            // and signCount 3 give the message with 5 and 3 in place.
                            dialog.setText("本次领取" + info.getAddScore()
                                    + "积分，共签到" + info.getSignCount() + "次");
                            // Touching outside is disabled above, so this cancel listener is the
                            // dialog's own way to close.
                            dialog.setCancelListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else{//重复签到
                            AppContext.showToast("已签到！");
                        }

                    } else {

                        // A reply that does not parse gives the connection-failure text; one with
                        // another code shows the server's message.
                        AppContext.showToast(null != info ? info.getMessage() : "链接服务器失败！");
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed; the user sees nothing.
                e.printStackTrace();
            }
        }
    }

}
