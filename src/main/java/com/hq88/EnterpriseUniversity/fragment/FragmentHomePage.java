/*
 * Runs the home screen: a course grid whose header view holds a banner, an app grid, a flipping
 * notice strip, a training-plan preview, today's task and recent study records. initData first
 * paints from JSON cached in shared preferences under keys suffixed with the user uuid, then a
 * refresh starts AsyncTasks that POST to the server, fill each section in onPostExecute and
 * rewrite the caches. pageNo and refreshType tie the refresh and load-more gestures to their
 * finish calls, and a server code of 1004 makes a task call secondaryLogin with a number that
 * secondaryAction maps back to that task. A scroll listener turns the list offset into title bar
 * and status bar opacity, and a camera permission flow guards the QR scanner.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourse;
import com.hq88.EnterpriseUniversity.adapter.AdapterLearnDetails;
import com.hq88.EnterpriseUniversity.adapter.AdapterMainAppList;
import com.hq88.EnterpriseUniversity.adapter.AdapterStudyRecode;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.AppInfo;
import com.hq88.EnterpriseUniversity.bean.BannerInfo;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.HomePageBanner;
import com.hq88.EnterpriseUniversity.bean.IntegerInfo;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfo;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfoNotice;
import com.hq88.EnterpriseUniversity.bean.StudyRecodeList;
import com.hq88.EnterpriseUniversity.bean.TodayTaskListBean;
import com.hq88.EnterpriseUniversity.bean.TrainPlanDetailList;
import com.hq88.EnterpriseUniversity.bean.TrainingDetailsPlanInfo;
import com.hq88.EnterpriseUniversity.interf.HomePageFragmentInterface;
import com.hq88.EnterpriseUniversity.ui.CollegeCourseActivity;
import com.hq88.EnterpriseUniversity.ui.CourseCertificateDtailsActivity;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.NewsListActivity;
import com.hq88.EnterpriseUniversity.ui.NoticeDetailActivity;
import com.hq88.EnterpriseUniversity.ui.SearchCourseActivity;
import com.hq88.EnterpriseUniversity.ui.StudyRecodeActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.ui.allapp.AllAppMamange;
import com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeListActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.dialog.IntegralTipsDialog;
import com.hq88.EnterpriseUniversity.ui.live.AddLiveActivity;
import com.hq88.EnterpriseUniversity.ui.live.LiveListActivity;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailList;
import com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingPlanActivity;
import com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingStageActivity;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.NetWorkHelper;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.Utils;
import com.hq88.EnterpriseUniversity.widget.AutoGridView;
import com.hq88.EnterpriseUniversity.widget.HeaderGridView;
import com.hq88.EnterpriseUniversity.widget.MenuPopupWindow;
import com.hq88.EnterpriseUniversity.widget.NoScrollListView;
import com.hq88.EnterpriseUniversity.widget.RoundImageView;
import com.hq88.EnterpriseUniversity.widget.RoundProgressBar;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.hq88.EnterpriseUniversity.zxing.android.CaptureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FragmentHomePage extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, HomePageFragmentInterface, MenuPopupWindow.onMenuListener {
    /**
     * Request code used when the notice list is opened from the announcement row; onActivityResult
     * reloads the app grid when a RESULT_OK result with this code comes back.
     */
    public static final int REQ_CODE_NOTICE = 1001;

    /**
     * Main list. The inflated header view with all the upper sections is added to it in initView,
     * and the course rows below the header come from adapterHomePageCourse.
     */
    @Bind(R.id.ll_learn)
    HeaderGridView ll_learn;// 学习列表

    @Bind(R.id.iv_mail)
    ImageView ivMail;//邮件按钮
    @Bind(R.id.iv_seach)
    ImageView ivSeach;//搜索按钮
    @Bind(R.id.v_title_bg)
    View vTitleBg;//标题背景

    @Bind(R.id.v_line)
    View vLine;//分隔线
    /**
     * Same view id as the rl_main_title field looked up by hand in initView, so both names refer
     * to one title bar.
     */
    @Bind(R.id.rl_main_title)
    RelativeLayout rlMainTitle;

    /**
     * Two title bar variants share the top: the white-icon one while the banner is under the bar,
     * the black-icon one once the list has scrolled past imageHeight. setTitleIconBlack switches
     * which one is visible.
     */
    @Bind(R.id.ll_black_title)
    LinearLayout ll_black_title;
    @Bind(R.id.ll_wihte_title)
    LinearLayout ll_wihte_title;

    //加载所需参数
    private int pageNo;// 页号
    /**
     * Compared with pageNo in onLoadMore; load more only runs while pageNo is below it.
     */
    private int pageCount;// 总页数
    /**
     * Records which gesture is waiting for its finish call: 1 means refreshFinish, 2 means
     * loadmoreFinish, 0 means none. The result handlers reset it to 0 once they finish the
     * gesture.
     */
    private int refreshType;// 下拉刷新1 上拉加载2 无提示性刷新0

    //标题栏变色高度
    private int imageHeight;

    //获取数据bean
    private LearnPageInfo learnPageInfo;
    /**
     * Kept as a field because the banner click listeners read it at tap time, so a later banner
     * load changes which entry a tap resolves to.
     */
    private HomePageBanner homePageBanner;
    private AppInfo appInfo;
    /**
     * First entry of the today task list, or null until one has loaded; the two today-mission
     * click cases do nothing while it is null.
     */
    private TodayTaskListBean todayTaskListBean;//今日学习实体类

    /**
     * Empty-state view inside the header, shown when the course adapter holds no rows after a
     * home-page load.
     */
    private RelativeLayout error_not_data;//空视图
    private RelativeLayout rl_main_title;//标题栏
    private View headView;//头布局
    private View v_title_bg;
    private PullToRefreshLayout refresh_view;//下拉刷新
    private Banner banner;
    /**
     * Starts with an empty list; loadInitUI and AsyncHomePageTask replace or extend its rows.
     */
    private AdapterCourse adapterHomePageCourse;
    private AutoGridView gv_main_app;//app功能列表
    private AdapterMainAppList adapterMainAppList;
    private LinearLayout ll_announcement;//公告

    private RelativeLayout projectplan_rl;//培训计划
    private NoScrollListView projectplan_list;//培训列表
    private LinearLayout today_mission_ll;//今日学习主布局
    private RoundImageView today_roundImageView;//今日学习课程图片
    private TextView tv_today_course_name;//今日学习课程名称
    private TextView tv_today_course_teacher;//今日学习课程老师
    private TextView tv_today_course_study_time;//今日学习课程学习时间
    private RoundProgressBar today_roundProgressBar;//今日学习课程进度条
    private RelativeLayout course_recode_rl;//最近学习的视图
    private NoScrollListView course_recode_list;//最近学习的列表
    private ViewFlipper vf_notice;//公告

    @Bind(R.id.tv_no_read_count)
    TextView tv_no_read_count;

    @Bind(R.id.tv_no_read_count_black)
    TextView tv_no_read_count_black;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_homepage;
    }

    /**
     * Inflates the header, adds it to the list, collects its child views into fields, sizes the
     * banner and works out imageHeight, the scroll distance at which the title bar becomes fully
     * opaque.
     */
    @Override
    public void initView(View view) {

        // Inflated with a null parent, so the header root's layout attributes are not resolved
        // against a parent here; it is attached only through addHeaderView.
        headView = mInflater.inflate(R.layout.include_main_heardview, null);//内部头部布局
        ll_learn.addHeaderView(headView);//列表添加headView

        //app功能列表
        gv_main_app = (AutoGridView) headView.findViewById(R.id.gv_main_app);
        //公告
        ll_announcement = (LinearLayout) headView.findViewById(R.id.ll_announcement);
        vf_notice = (ViewFlipper) headView.findViewById(R.id.vf_notice);

        //培训计划
        projectplan_rl = (RelativeLayout) headView.findViewById(R.id.projectplan_rl);
        projectplan_list = (NoScrollListView) headView.findViewById(R.id.projectplan_list);

        //今日学习
        today_mission_ll = (LinearLayout) headView.findViewById(R.id.today_mission_ll);
        today_roundImageView = (RoundImageView) headView.findViewById(R.id.course_image);
        tv_today_course_name = (TextView) headView.findViewById(R.id.tv_course_name);
        tv_today_course_teacher = (TextView) headView.findViewById(R.id.tv_course_teacher);
        tv_today_course_study_time = (TextView) headView.findViewById(R.id.tv_course_study_time);
        today_roundProgressBar = (RoundProgressBar) headView.findViewById(R.id.roundProgressBar);

        //最近学习记录
        course_recode_rl = (RelativeLayout) headView.findViewById(R.id.course_recode_rl);
        course_recode_list = (NoScrollListView) headView.findViewById(R.id.course_recode_list);


        rl_main_title = (RelativeLayout) view.findViewById(R.id.rl_main_title);//标题栏透明部分布局
        v_title_bg = view.findViewById(R.id.v_title_bg);

        //下拉刷新
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        //课程适配器
        adapterHomePageCourse = new AdapterCourse(getActivity(), new ArrayList<CourseInfo>());
        ll_learn.setAdapter(adapterHomePageCourse);

        ll_learn.setOnScrollListener(new MyOnScrollListener());

        //获取空视图
        error_not_data = (RelativeLayout) headView.findViewById(R.id.no_data_rv);
        //获取banner布局
        banner = (Banner) headView.findViewById(R.id.banner);
        //banner高度按屏幕宽度 75:38 计算
        ViewGroup.LayoutParams para = banner.getLayoutParams();
        // Banner height follows a 75:38 width-to-height ratio of the screen width. For a
        // 1080-pixel screen, 1080 / 75 * 38 = 547.2, truncated to 547.
        int imageHeight = (int) (Utils.getScreenWidth(getActivity()) / 75.0 * 38.0);

        // The fade threshold is the banner height minus the 45 dp title bar, so the bar turns
        // fully opaque as the banner's lower edge reaches it. At density 3 that is 547 - 135 = 412
        // pixels.
        this.imageHeight = imageHeight - DensityUtil.dip2px(getActivity(), 45.0f);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // On Lollipop and later the title bar is moved down by the stored status bar height
            // (see below), so that height, 50 if none was stored, is also subtracted: 412 - 50 =
            // 362 in the example above.
            this.imageHeight = this.imageHeight - PreferenceHelper.readInt(getActivity(), "qiyedaxue",  "statusBarHeight", 50);
            // A larger first padding value is used on these versions, in step with the title bar
            // being shifted down by the status bar height.
            refresh_view.setHeadRootPadding(DensityUtil.dip2px(getActivity(), 70.0f),DensityUtil.dip2px(getActivity(), 20.0f));
        }else {
            refresh_view.setHeadRootPadding(DensityUtil.dip2px(getActivity(), 20.0f),DensityUtil.dip2px(getActivity(), 20.0f));
        }

        // The local imageHeight, not the reduced field, sets the banner's height.
        para.height = imageHeight;
        banner.setLayoutParams(para);

        //设置上边距偏移量
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            int statusBarHeight = PreferenceHelper.readInt(getActivity(), "qiyedaxue",  "statusBarHeight", 50);
            // Shifts the title bar down by the same stored status bar height that was subtracted
            // from the fade threshold above.
            rl_main_title.setTranslationY(statusBarHeight);
        }


    }

    /**
     * Shows cached data first, then starts a network refresh when a connection exists. pageNo
     * starts at 1, so the first page response replaces list rows rather than appending to them.
     */
    @Override
    public void initData() {
        // The app manager is initialised here, before any app grid item can be tapped and passed
        // to getGotoWhere.
        AllAppMamange.getInstance().initMamage(getApplication());
        //默认页数为1，第一页
        pageNo = 1;
        // Each cache key is a fixed prefix plus the current user uuid, so another user reads a
        // different cache. An empty string means nothing is cached, and loadInitUI then leaves the
        // views untouched.
        loadInitUI(PreferenceHelper.readString(getActivity(), "qiyedaxue", "data_homepage" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""), ""),
                PreferenceHelper.readString(getActivity(), "qiyedaxue", "data_homepage_banner" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""), ""),
                PreferenceHelper.readString(getActivity(), "qiyedaxue", "data_homepage_appinfo" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""), ""));
        //获取所有的课程列表
        if (NetWorkHelper.isNetworkAvailable(getActivity())) {
            // Without a network only the cached data stays on screen, and a toast says why.
            refresh_view.autoRefresh();
        } else {
            AppContext.showToastShort(getString(R.string.net_access_error));
        }
    }

    /**
     * Header rows route to this fragment's onClick, which switches on the view id; the refresh
     * layout calls onRefresh and onLoadMore on this fragment.
     */
    @Override
    public void initListener() {
        headView.findViewById(R.id.projectplan_more_tv).setOnClickListener(this);
        headView.findViewById(R.id.today_mission_more_tv).setOnClickListener(this);
        headView.findViewById(R.id.today_mission_rl).setOnClickListener(this);
        headView.findViewById(R.id.course_recode_more_tv).setOnClickListener(this);
        headView.findViewById(R.id.course_new_tv).setOnClickListener(this);
        headView.findViewById(R.id.announcement_ll).setOnClickListener(this);
        refresh_view.setOnRefreshListener(this);
        ll_learn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception, such as a position outside the adapter list, is swallowed, so
                    // the tap then does nothing.
                    CourseInfo courseInfo = adapterHomePageCourse.getList().get(position);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("courseUuid", courseInfo.getCourseUuid());
                    intent.putExtra("isCompany", courseInfo.getIsCompany());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles both the ButterKnife-bound title buttons and the header rows registered in
     * initListener. The white and black title variants share cases, so either bar behaves the
     * same.
     */
    @Override
    @OnClick({R.id.menu_img, R.id.menu_img_black, R.id.rl_mail, R.id.rl_mail_black, R.id.rl_seach, R.id.rl_seach_black})
    public void onClick(View view) {
        switch (view.getId()) {
            //公告
            case R.id.announcement_ll:
                Intent noticeIntent = new Intent(getActivity(), NewsListActivity.class);
                ((Activity) mContext).startActivityForResult(noticeIntent, REQ_CODE_NOTICE);
                break;
            //搜索点击跳转
            case R.id.rl_seach:
            case R.id.rl_seach_black:
                openActivity(SearchCourseActivity.class);
                break;
            //邮件
            case R.id.rl_mail:
            case R.id.rl_mail_black:
                // Records the mail app in the recent-app list, then sets a flag so the next
                // onResume reloads the home data, including the unread count.
                addLastUseApp("邮件");
                openActivity(ActivityEmailList.class);
                PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedReshHomepage", true);
                break;
            case R.id.menu_img:
            case R.id.menu_img_black:
                // A new popup is built on each tap and given this fragment as its menu listener.
                MenuPopupWindow menuPopupWindow = new MenuPopupWindow(getActivity());
                menuPopupWindow.showPopWindow(view, this);
                break;
            case R.id.course_new_tv://课程库
                Intent intent = new Intent();
                intent.setClass(mContext, CollegeCourseActivity.class);
                // Opens the full course library: an empty typeUuid plus the fixed activity, type
                // and title extras are what CollegeCourseActivity receives for this entry.
                intent.putExtra("activity", "4");
                intent.putExtra("typeUuid", "");
                intent.putExtra("title", "课程库");
                intent.putExtra("type", "2");
                mContext.startActivity(intent);
                break;

            //today_mission
            case R.id.today_mission_more_tv:
                // Both today-mission targets need todayTaskListBean, which initTodayMission sets;
                // before any task has loaded, the tap is ignored.
                if (null != todayTaskListBean) {
                    Intent certificateIntent = new Intent();
                    certificateIntent.setClass(getContext(), CourseCertificateDtailsActivity.class);
                    certificateIntent.putExtra("certificateUuid", todayTaskListBean.getCertificateUuid());
                    certificateIntent.putExtra("type", todayTaskListBean.getType());
                    startActivity(certificateIntent);
                }
                break;
            case R.id.today_mission_rl:
                if (null != todayTaskListBean) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(getContext(), CourseDetailActivity.class);
                    courseIntent.putExtra("courseUuid", todayTaskListBean.getCourseUuid());
                    // isCompany is turned into a string here, matching the string extra the other
                    // course-detail launches pass.
                    courseIntent.putExtra("isCompany", todayTaskListBean.getIsCompany() + "");
                    startActivity(courseIntent);
                }

                break;

            //study_recode
            case R.id.course_recode_more_tv:
                openActivity(StudyRecodeActivity.class);
                break;
            //trainning plan
            case R.id.projectplan_more_tv:
                openActivity(TrainingPlanActivity.class);
                break;
        }
    }


    /**
     * @description: 需要在某处获取权限：注解NeedsPermission
     * @description: 权限取消或拒绝：注解OnPermissionDenied
     * @description: 权限拒绝并且下次不再询问：注解OnNeverAskAgain
     * @description: 权限回调：onRequestPermissionsResult（固定格式）
     * @description: 需要Activity或者Fragmengt必须加上注解RuntimePermissions
     */

    //获取相机权限，注解NeedsPermission
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        // Reached only through the dispatcher once the CAMERA permission is granted; it starts the
        // scanner restricted to QR codes.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        startActivity(intent);
    }

    //回调，onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result to the dispatcher, which then calls showCamera,
        // onCameraDenied or onCameraNeverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        FragmentHomePagePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //如果此前权限被禁止，再次提起授权时展示提示对话框，点击允许，继续提权
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        // Called when an explanation is due before asking again; the dialog decides whether the
        // request proceeds.
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    //权限取消或拒绝
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        AppContext.showToast(R.string.permission_camera_denied);
    }

    //权限拒绝并且下次不再询问
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        AppContext.showToast(R.string.permission_camera_never_askagain);
    }

    //创建提权对话框
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be cancelled, so the request is always either proceeded or cancelled
        // by one of the two buttons and never left pending.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton("允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int button) {
                                request.proceed();//继续提权
                            }
                        })
                .setNegativeButton("拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int button) {
                                request.cancel();//取消提权
                            }
                        })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }


    @Override
    public void gotoCourseMake() {
        openActivity(CourseMakeListActivity.class);
    }

    @Override
    public void gotoLive() {
        // Needs the home-page data for its live limit flag; before the first parse this call does
        // nothing.
        if (learnPageInfo == null) {
            return;
        }
        // A limit value of "0" blocks starting a live session and offers the live list instead;
        // any other value opens AddLiveActivity.
        if ("0".equals(learnPageInfo.getIsLiveLimit())) {
            DialogHelp.getConfirmDialog(mContext, "您的帐号还没有开通发起直播权限，请联系管理员开通。",
                    "去看直播", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openActivity(LiveListActivity.class, "1");
                        }
                    }).show();
        } else {
            openActivity(AddLiveActivity.class);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is set when the mail list is opened. It is cleared first, so one resume
        // triggers one reload, and refreshType 1 makes the home-page task call refreshFinish when
        // it completes.
        if (PreferenceHelper.readBoolean(getActivity(), "qiyedaxue", "isNeedReshHomepage", false)) {
            PreferenceHelper.write(getActivity(), "qiyedaxue", "isNeedReshHomepage", false);
            pageNo = 1;
            refreshType = 1;
            new AsyncHomePageTask().execute();
            new AsyncStudyRecodeTask().execute();
            new AsyncTrainingPlanTask().execute();
        }
    }


    //记录最近使用的应用，最多保留5个，最新的排在最前
    private void addLastUseApp(String s) {
        // Keeps a comma-separated list of at most five recent app names, newest first. Example:
        // stored "A,B,X,C,D" and s = X. X is blanked, giving "A,B,,C,D,"; the double comma
        // collapses to "A,B,C,D,"; the trailing comma is cut; the four remaining items get X in
        // front, giving "X,A,B,C,D".
        String last_use_app = PreferenceHelper.readString(getActivity(), "qiyedaxue", "app_last_use", "");
        if ("".equals(last_use_app)) {
            PreferenceHelper.write(getActivity(), "qiyedaxue", "app_last_use", s);
        } else {
            String[] item = last_use_app.split(",");
            for (int i = 0; i < item.length; i++) {
                // Already first in the list: nothing changes and nothing is written.
                if (s.equals(item[i]) && 0 == i) {
                    return;
                } else if (s.equals(item[i])) {
                    item[i] = "";
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String str : item) {
                        stringBuffer.append(str + ",");
                    }
                    // Blanking the match leaves two commas in a row, which this collapses. The
                    // item array is then rebuilt, so the length check below counts the list
                    // without the duplicate.
                    String joined = stringBuffer.toString().replace(",,", ",");
                    last_use_app = joined.substring(0, joined.length() - 1);
                    item = last_use_app.split(",");
                }
            }

            // Fewer than five entries: s is simply put in front.
            if (item.length < 5) {
                last_use_app = s + "," + last_use_app;
                PreferenceHelper.write(getActivity(), "qiyedaxue", "app_last_use", last_use_app);
            } else if (item.length >= 5) {
                // Five or more entries: the last one is dropped before s is put in front, so
                // "A,B,C,D,E" with a new X becomes "X,A,B,C,D".
                last_use_app = s + "," + last_use_app.substring(0, last_use_app.lastIndexOf(","));
                PreferenceHelper.write(getActivity(), "qiyedaxue", "app_last_use", last_use_app);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh resets to page 1 and starts all five section loads at once. Only the
        // home-page task finishes the refresh gesture, because refreshType is read only there and
        // in stopFailLoad, which that task calls.
        pageNo = 1;
        refreshType = 1;
        new AsyncHomePageTask().execute();
        new AsyncHomeAppBannerTask().execute();
        new AsyncHomeAppListTask().execute();
        new AsyncStudyRecodeTask().execute();
        new AsyncTrainingPlanTask().execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only the course list pages; the other sections are not reloaded. Once pageNo has reached
        // pageCount, the gesture is finished with 2 and a no-more toast is shown, so pageNo never
        // passes pageCount.
        if (pageNo < pageCount) {
            refreshType = 2;
            pageNo++;
            new AsyncHomePageTask().execute();
        } else {
            pullToRefreshLayout.loadmoreFinish(2);
            refreshType = 0;
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    /**
     * Last computed scroll distance, kept so setTitleColrByHeight can reapply the title colour
     * without a new scroll event.
     */
    private int srcollHeight = 0;

    private class MyOnScrollListener implements AbsListView.OnScrollListener {

        /**
         * Heights and tops of rows keyed by adapter position, recorded each time a row is the
         * first visible one. Rows never seen in that place add nothing to the computed offset.
         */
        private int mCurrentfirstVisibleItem = 0;
        private SparseArray recordSp = new SparseArray(0);

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the first visible child is measured, so the offset is exact only if every row
            // above it was the first visible row at some point.
            mCurrentfirstVisibleItem = firstVisibleItem;
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                if (null == itemRecord) {
                    itemRecord = new ItemRecod();
                }
                itemRecord.height = firstView.getHeight();
                itemRecord.top = firstView.getTop();
                // Stores the record under this position, replacing any earlier entry for it.
                recordSp.append(firstVisibleItem, itemRecord);
                int height = getScrollY();//滚动距离

                srcollHeight = height;
                setTitleColr(height);

            }
        }

        /**
         * Scroll distance is the sum of the recorded heights of the rows above the first visible
         * one, minus its top. Example: rows 0 and 1 recorded at 600 and 200 pixels, with row 2
         * first visible at top -50, give 800 - (-50) = 850.
         */
        private int getScrollY() {
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (null != itemRecod) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        }

        class ItemRecod {
            int height = 0;
            int top = 0;
        }
    }

    /**
     * Reapplies the title colour for the last known scroll distance.
     */
    @Override
    public void setTitleColrByHeight() {
        setTitleColr(srcollHeight);
    }

    //根据滚动距离设置标题栏和状态栏的透明度
    private void setTitleColr(int height) {
        // Any exception is caught and printed, so a scroll callback does not crash the screen.
        try {

            // Below the threshold, alpha grows linearly. With imageHeight 362 and a distance of
            // 181, scale is 0.5 and alpha is 127 (255 * 0.5 = 127.5, truncated). Beyond the
            // threshold the bar is plain white at alpha 255 and the black icons show.
            int alpha = 0;
            if (height <= imageHeight) {
                float scale =  (float) Math.abs(height) / imageHeight;
                float alpaph = 255 * scale;
                alpha = (int) alpaph ;
                v_title_bg.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                setTitleIconBlack(false);
                // Window.setStatusBarColor exists only from API 21, hence the version check on
                // both branches.
                if (Build.VERSION.SDK_INT >= 21) {
                    getActivity().getWindow().setStatusBarColor(Color.argb(alpha, 255, 255, 255));
                }

            } else {
                alpha = 255;
                setTitleIconBlack(true);
                v_title_bg.setBackgroundResource(R.color.white);
                if (Build.VERSION.SDK_INT >= 21) {
                    getActivity().getWindow().setStatusBarColor(Color.argb(alpha, 255, 255, 255));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between the two title bar variants, and shows the divider line only with the black
     * one.
     */
    private void setTitleIconBlack(boolean black) {

        if (black) {
            if (null != v_title_bg) {
                ll_black_title.setVisibility(View.VISIBLE);
                ll_wihte_title.setVisibility(View.GONE);
                vLine.setVisibility(View.VISIBLE);
            }
        } else {
            ll_black_title.setVisibility(View.GONE);
            ll_wihte_title.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the today-mission card for the first task in the list, or hides it when the list is
     * null or empty.
     */
    private void initTodayMission(List<TodayTaskListBean> todayTaskListBeanList) {
        if (null != todayTaskListBeanList && todayTaskListBeanList.size() > 0) {
            today_mission_ll.setVisibility(View.VISIBLE);
            // Image width is two fifths of the screen width less 32 dp, and its height is the 16:9
            // fraction of that. At 1080 pixels and density 3, (1080 - 96) / 5 * 2 = 393.6, so
            // width_img is 393 and the height 393 / 16 * 9 = 221.
            int width = (Utils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 32));

            int width_img = (int) (width / 5.0 * 2);

            ViewGroup.LayoutParams para = today_roundImageView.getLayoutParams();
            para.height = (int) (width_img / 16.0 * 9);

            today_roundImageView.setLayoutParams(para);
            todayTaskListBean = todayTaskListBeanList.get(0);
            myImageLoader.displayImage(todayTaskListBean.getImagePath(), today_roundImageView, options);
            tv_today_course_name.setText(todayTaskListBean.getCourseName());
            tv_today_course_teacher.setText("讲师:" + todayTaskListBean.getTeacherName());
            if (!TextUtils.isEmpty(todayTaskListBean.getLastStudyTime())) {
                tv_today_course_study_time.setText("上次学习：" + todayTaskListBean.getLastStudyTime());
            } else {
                tv_today_course_study_time.setText("待学习");
            }
            if (!TextUtils.isEmpty(todayTaskListBean.getUserProgress())) {
                // The progress string's last character is dropped before parsing, so "45%" becomes
                // 45. A NumberFormatException here propagates to the home-page task's catch block.
                String process = todayTaskListBean.getUserProgress().substring(0, todayTaskListBean.getUserProgress().length() - 1);
                today_roundProgressBar.setProgress(Integer.parseInt(process));
            }

        } else {
            today_mission_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the notice flipper from learnPageInfo: one single-line TextView per notice, or one
     * placeholder when there are none, in which case the whole announcement row is hidden.
     */
    private void initNewsView() {

        final List<LearnPageInfoNotice> learnPageInfoNoticeList = learnPageInfo.getNoticeList();
        // Old notice views are removed first, so repeated loads do not stack up.
        vf_notice.removeAllViews();
        if (learnPageInfoNoticeList.size() > 0) {
            ll_announcement.setVisibility(View.VISIBLE);

            TextView[] mNewsView = new TextView[learnPageInfoNoticeList.size()];
            for (int i = 0; i < learnPageInfoNoticeList.size(); i++) {
                mNewsView[i] = new TextView(getActivity());
                mNewsView[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mNewsView[i].setGravity(Gravity.CENTER_VERTICAL);
                mNewsView[i].setSingleLine();
                mNewsView[i].setEllipsize(TextUtils.TruncateAt.END);
                mNewsView[i].setPadding(0, 0, DensityUtil.dip2px(getActivity(), 16), 0);
                mNewsView[i].setTextColor(getActivity().getResources().getColor(R.color.mian_def_color));
                mNewsView[i].setText("  " + learnPageInfoNoticeList.get(i).getTitle());
                mNewsView[i].setTextSize(14);
                // The loop index changes while the loop runs, so it is handed to the listener
                // through setmPosition, which stores it and returns the listener itself for
                // setOnClickListener; each view then opens the notice at its own index.
                mNewsView[i].setOnClickListener(new View.OnClickListener() {

                    private int mPosition;

                    @Override
                    public void onClick(View v) {
                        Intent intent_notice = new Intent(getActivity(), NoticeDetailActivity.class);
                        Bundle bundle_notice = new Bundle();
                        bundle_notice.putString("noticeUuid", learnPageInfoNoticeList.get(mPosition).getUuid());
                        bundle_notice.putString("title", learnPageInfoNoticeList.get(mPosition).getTitle());
                        bundle_notice.putString("time", learnPageInfoNoticeList.get(mPosition).getPublishTime());
                        intent_notice.putExtras(bundle_notice);
                        getActivity().startActivity(intent_notice);
                    }

                    public int getmPosition() {
                        return mPosition;
                    }

                    public View.OnClickListener setmPosition(int mPosition) {
                        this.mPosition = mPosition;
                        return this;
                    }
                }.setmPosition(i));
                vf_notice.addView(mNewsView[i]);
            }
        } else {
            // The placeholder is added even though the row holding the flipper is hidden just
            // after.
            TextView mNewsView = new TextView(getActivity());
            mNewsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mNewsView.setGravity(Gravity.CENTER_VERTICAL);
            mNewsView.setTextColor(getActivity().getResources().getColor(R.color.mian_def_color));
            mNewsView.setText("  暂无公告");
            mNewsView.setTextSize(13);
            vf_notice.addView(mNewsView);
            ll_announcement.setVisibility(View.GONE);
        }

    }

    @Override
    public void saveTitleHeight(int height) {
    }

    @Override
    public void gotoStudyReport() {
        openActivity(StudyRecodeActivity.class);
    }

    @Override
    public void gotoScan() {
        // Goes through the dispatcher, which checks or requests the CAMERA permission before
        // showCamera runs.
        FragmentHomePagePermissionsDispatcher.showCameraWithCheck(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the notice list started with REQ_CODE_NOTICE refreshes the
        // app grid.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_NOTICE) {
                new AsyncHomeAppListTask().execute();//刷新应用app
            }
        }
    }

    /**
     * 加载本地缓存数据bean
     *
     * @param homepageJson 首页数据缓存
     * @param bannerJson banner数据缓存
     * @param appinfoJson app数据缓存
     */
    private void loadInitUI(String homepageJson, String bannerJson, String appinfoJson) {
        // Fills the screen from cached JSON without any network. The banner and app grid are
        // restored only inside the branch for a non-empty cached course list, so with no cached
        // courses they stay empty until the network tasks run. Any failure is caught and printed.
        try {
            //获取首页bean
            if (homepageJson != null && !"".equals(homepageJson)) {
                learnPageInfo = JsonUtil.parseHomePage(homepageJson);

                if (learnPageInfo != null && learnPageInfo.getCode() == 1000) {
                    //适配器
                    if (learnPageInfo.getEnjoyCourseList() != null && learnPageInfo.getEnjoyCourseList().size() > 0) {
                        adapterHomePageCourse.getList().clear();
                        adapterHomePageCourse.addList(learnPageInfo.getEnjoyCourseList());
                        adapterHomePageCourse.notifyDataSetChanged();

                        //设置未读邮件
                        if (learnPageInfo.getNoReadMailCount() > 0) {
                            // The cached path caps the badge at "99+", while the network result in
                            // AsyncHomePageTask caps it at "9+".
                            if (learnPageInfo.getNoReadMailCount() > 99) {
                                tv_no_read_count.setText("99+");
                                tv_no_read_count_black.setText("99+");
                            } else {
                                tv_no_read_count.setText(learnPageInfo.getNoReadMailCount() + "");
                                tv_no_read_count_black.setText(learnPageInfo.getNoReadMailCount() + "");
                            }

                            tv_no_read_count.setVisibility(View.VISIBLE);
                            tv_no_read_count_black.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_read_count.setVisibility(View.GONE);
                            tv_no_read_count_black.setVisibility(View.GONE);
                        }

                        //获取首页banner
                        if (bannerJson != null && !"".equals(bannerJson)) {
                            homePageBanner = JsonUtil.parseHomePageBanner(bannerJson);
                            List<String> imagesURL = new ArrayList<>();
                            // The banner is configured and started only when the cached list has
                            // entries.
                            if (homePageBanner.getList() != null && homePageBanner.getList().size() > 0) {
                                for (int i = 0; i < homePageBanner.getList().size(); i++) {
                                    imagesURL.add(homePageBanner.getList().get(i).getBannerPath());
                                }

                                //设置图片加载器
                                banner.setImageLoader(new BannerImageLoader());
                                //设置图片集合
                                banner.setImages(imagesURL);
                                //设置banner动画效果
                                banner.setBannerAnimation(Transformer.Default);
                                //设置自动轮播
                                banner.isAutoPlay(true);
                                //设置轮播时间
                                banner.setDelayTime(3000);
                                //设置指示器位置（当banner模式中有指示器时）
                                banner.setIndicatorGravity(7);

                                //点击事件
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // Cached banners always open their doPath in a web view,
                                        // without the per-type handling used after a network load.
                                        openActivity(WebViewActivity.class, homePageBanner.getList().get(position).getDoPath());
                                    }
                                });

                                banner.start();
                            }

                        }


                        //获取app数据
                        if (!StringUtils.isEmpty(appinfoJson)) {
                            // The cached app list is shown only when its code is 1000. The item
                            // listener reads the adapter's list at tap time.
                            appInfo = JsonUtil.parseObjectInfo(appinfoJson, AppInfo.class);
                            if (appInfo != null && appInfo.getCode() == 1000) {
                                adapterMainAppList = new AdapterMainAppList(mContext, appInfo.getList(), 0);
                                gv_main_app.setAdapter(adapterMainAppList);
                                //功能app的Item点击事件
                                gv_main_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        AllAppMamange.getInstance().getGotoWhere(mContext, adapterMainAppList.getList().get(position));
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据失败处理
     */
    private void stopFailLoad() {
        // Ends whichever gesture is pending with result 1, the value the failure paths use, then
        // clears refreshType; with refreshType 0 nothing is finished.
        switch (refreshType) {
            case 1:
                refresh_view.refreshFinish(1);
                break;
            case 2:
                refresh_view.loadmoreFinish(1);
                break;
        }
        refreshType = 0;
    }

    @Override
    protected int secondaryAction(int action) {
        // Restarts the task matching the number each task passes to secondaryLogin: 1 home page, 2
        // banner, 3 app list, 4 recent study, 5 training plan, 0 the gold task. A number changed
        // on one side has to change on the other.
        switch (action) {

            //首页数据
            case 1:
                new AsyncHomePageTask().execute();
                break;

            //首页banner
            case 2:
                new AsyncHomeAppBannerTask().execute();
                break;

            //首页app
            case 3:
                new AsyncHomeAppListTask().execute();
                break;

            //最近学习
            case 4:
                new AsyncStudyRecodeTask().execute();
                break;

            //培训计划
            case 5:
                new AsyncTrainingPlanTask().execute();
                break;

            //签到
            case 0:
                new AsyncGetGoldTask().execute();
                break;

        }
        // The return value is always 0.
        return 0;
    }

    /**
     * 首页数据异步加载
     */
    private final class AsyncHomePageTask extends AsyncTask<Void, Void, String> {

        /**
         * Posts uuid, ticket and showType to the home-page URL and returns the raw response, or
         * null when the request throws.
         */
        @Override
        protected String doInBackground(Void... params) {
            String strResult = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));
                map.put("showType", "android");

                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    // Map entries become form pairs. HashMap gives no fixed order, so the
                    // parameter order in the body can differ between calls; the other tasks build
                    // their pairs the same way.
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        BasicNameValuePair newdata = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        data.add(newdata);
                    }
                }
                strResult = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.home_page_url), data);
                LogUtils.d("首页数据返回：" + strResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    // learnPageInfo is replaced by every parsed response, so gotoLive and
                    // initNewsView read the latest parse even when its code is not 1000.
                    learnPageInfo = JsonUtil.parseHomePage(result);
                    if (learnPageInfo != null && learnPageInfo.getCode() == 1000) {
                        AppContext.getInstance().setHomePageInfos(learnPageInfo);
                        // Only a code-1000 response is cached, under the same uuid-suffixed key
                        // initData reads. Logo and school name are stored under their own keys,
                        // and the logo is passed to MainActivity.
                        PreferenceHelper.write(getActivity(), "qiyedaxue", "data_homepage" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""), result);
                        PreferenceHelper.write(getActivity(), "qiyedaxue", "companyLogo", learnPageInfo.getCompanyLogo());
                        PreferenceHelper.write(getActivity(), "qiyedaxue", "schoolName", learnPageInfo.getSchoolName());
                        ((MainActivity) getActivity()).loadHomePageLogo(learnPageInfo.getCompanyLogo());

                        //初始化公告
                        initNewsView();

                        // The badge shows the exact count from 1 to 9 and "9+" above that; a count
                        // of zero hides both badges.
                        if (learnPageInfo.getNoReadMailCount() > 0) {
                            if (learnPageInfo.getNoReadMailCount() > 9) {
                                tv_no_read_count.setText("9+");
                                tv_no_read_count_black.setText("9+");
                            } else {
                                tv_no_read_count.setText(learnPageInfo.getNoReadMailCount() + "");
                                tv_no_read_count_black.setText(learnPageInfo.getNoReadMailCount() + "");
                            }
                            tv_no_read_count.setVisibility(View.VISIBLE);
                            tv_no_read_count_black.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_read_count.setVisibility(View.GONE);
                            tv_no_read_count_black.setVisibility(View.GONE);
                        }

                        if (learnPageInfo.getEnjoyCourseList() != null && learnPageInfo.getEnjoyCourseList().size() > 0) {
                            // Page 1 replaces the rows and later pages append to them; a page
                            // without courses leaves the rows unchanged.
                            if (pageNo == 1) {
                                adapterHomePageCourse.getList().clear();
                            }
                            adapterHomePageCourse.addList(learnPageInfo.getEnjoyCourseList());
                            adapterHomePageCourse.notifyDataSetChanged();
                        }
                        // The empty view follows the adapter, not the response, so earlier rows
                        // keep it hidden even if a later page brings no courses.
                        if (adapterHomePageCourse.getList().size() > 0) {
                            error_not_data.setVisibility(View.GONE);
                        } else {
                            error_not_data.setVisibility(View.VISIBLE);
                        }
                        //初始化今日任务
                        initTodayMission(learnPageInfo.getTodayTaskList());
                        // On success the pending gesture is finished with 0 and refreshType is
                        // cleared.
                        if (refreshType == 1) {
                            refresh_view.refreshFinish(0);
                            refreshType = 0;
                        }
                        if (refreshType == 2) {
                            refresh_view.loadmoreFinish(0);
                            refreshType = 0;
                        }
                    } else if (learnPageInfo != null && learnPageInfo.getCode() == 1004 && secondaryLoginTimes < 5) {
                        // With code 1004 and fewer than five retries used so far, secondaryLogin
                        // is called with action 1. refreshType is left unchanged here, so the
                        // gesture stays pending.
                        secondaryLoginTimes++;
                        secondaryLogin(1);
                    } else {
                        // Any other code shows the server message and ends the pending gesture
                        // with 1.
                        AppContext.showToast(learnPageInfo.getMessage());
                        if (refreshType == 2) {
                            refresh_view.loadmoreFinish(1);
                            refreshType = 0;
                        }
                        if (refreshType == 1) {
                            refresh_view.refreshFinish(1);
                            refreshType = 0;
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");

                    // A null result ends the pending gesture as a failure.
                    stopFailLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
                stopFailLoad();
            }
        }
    }

    //首页banner图
    private final class AsyncHomeAppBannerTask extends AsyncTask<Void, Void, String> {
        /**
         * Same request pattern as the home-page task, posting only uuid and ticket to the banner
         * URL.
         */
        @Override
        protected String doInBackground(Void... params) {
            String strResult = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));

                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        BasicNameValuePair newdata = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        data.add(newdata);
                    }
                }

                strResult = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.index_getAppBanner), data);
                LogUtils.d("Banner数据返回：" + strResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    //获取完数据后解析banner数据
                    homePageBanner = JsonUtil.parseHomePageBanner(result);

                    // Code 1000 with entries rebuilds and restarts the banner; code 1000 with an
                    // empty list changes nothing on screen.
                    if (homePageBanner != null && homePageBanner.getCode() == 1000) {
                        List<String> imagesURL = new ArrayList<>();
                        if (homePageBanner.getList() != null && homePageBanner.getList().size() > 0) {

                            // The cache is written only when the list has entries, so an empty
                            // response never overwrites banners cached earlier.
                            PreferenceHelper.write(getActivity(), "qiyedaxue", "data_homepage_banner" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""), result);
                            for (int i = 0; i < homePageBanner.getList().size(); i++) {
                                imagesURL.add(homePageBanner.getList().get(i).getBannerPath());
                            }

                            //设置图片加载器
                            banner.setImageLoader(new BannerImageLoader());
                            //设置图片集合
                            banner.setImages(imagesURL);
                            //设置banner动画效果
                            banner.setBannerAnimation(Transformer.Default);
                            //设置自动轮播
                            banner.isAutoPlay(true);
                            //设置轮播时间
                            banner.setDelayTime(3000);
                            //设置指示器位置（当banner模式中有指示器时）
                            banner.setIndicatorGravity(7);

                            //点击事件
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    try {
                                        // The bannerType string picks the target: "0" opens doPath
                                        // in a web view; "1" and "2" open the course detail for
                                        // pathID with isCompany "0" and "1"; "3" opens the notice
                                        // detail for pathID. An empty path or id, or any other
                                        // type, makes the tap do nothing.
                                        BannerInfo bannerInfo = homePageBanner.getList().get(position);

                                        if ("0".equals(bannerInfo.getBannerType())) {//0为H5
                                            if (StringUtils.isEmpty(homePageBanner.getList().get(position).getDoPath()))
                                                return;
                                            openActivity(WebViewActivity.class, homePageBanner.getList().get(position).getDoPath());
                                        } else if ("1".equals(bannerInfo.getBannerType())) {//1为课程内部
                                            if (StringUtils.isEmpty(bannerInfo.getPathID()))
                                                return;
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, CourseDetailActivity.class);
                                            intent.putExtra("courseUuid", bannerInfo.getPathID());
                                            intent.putExtra("isCompany", "0");
                                            startActivity(intent);
                                        } else if ("2".equals(bannerInfo.getBannerType())) {//2为课程外部
                                            if (StringUtils.isEmpty(bannerInfo.getPathID()))
                                                return;
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, CourseDetailActivity.class);
                                            intent.putExtra("courseUuid", bannerInfo.getPathID());
                                            intent.putExtra("isCompany", "1");
                                            startActivity(intent);
                                        } else if ("3".equals(bannerInfo.getBannerType())) {//3是公告，详情

                                            if (StringUtils.isEmpty(bannerInfo.getPathID()))
                                                return;
                                            Intent intent_notice = new Intent(mContext, NoticeDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("noticeUuid", bannerInfo.getPathID());
                                            intent_notice.putExtras(bundle);
                                            mContext.startActivity(intent_notice);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            banner.start();

                        }
                    }else {
                        // Code 1004 retries with the banner action number 2 while fewer than five
                        // retries are used; other codes are ignored silently.
                        if (homePageBanner != null && homePageBanner.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(2);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    //获取app应用数据
    private final class AsyncHomeAppListTask extends AsyncTask<Void, Void, String> {

        /**
         * Posts uuid, ticket and the installed version name to the app-sort URL.
         */
        @Override
        protected String doInBackground(Void... params) {
            String strResult = null;
            try {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));
                map.put("appVersion", TDevice.getVersionName());

                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        BasicNameValuePair newdata = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        data.add(newdata);
                    }
                }

                strResult = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.sort_appSort), data);
                LogUtils.d("首页应用数据返回：" + strResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }


        @Override
        protected void onPostExecute(String result) {

            try {
                appInfo = JsonUtil.parseObjectInfo(result, AppInfo.class);
                if (appInfo != null) {
                    if (appInfo.getCode() == 1000) {
                        // On code 1000 the response is cached and a new adapter replaces the
                        // grid's adapter. Code 1004 retries with action 3; other codes change
                        // nothing.
                        PreferenceHelper.write(getActivity(), "qiyedaxue", "data_homepage_appinfo" + PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""), result);
                        adapterMainAppList = new AdapterMainAppList(mContext, appInfo.getList(), 0);
                        gv_main_app.setAdapter(adapterMainAppList);
                        //点击事件
                        gv_main_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //跳转到对应的功能页面
                                AllAppMamange.getInstance().getGotoWhere(mContext, adapterMainAppList.getList().get(position));
                            }
                        });
                    } else {
                        if (appInfo.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(3);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //获取最近学习
    private final class AsyncStudyRecodeTask extends AsyncTask<Void, Void, String> {

        /**
         * Requests recent study records with page size 2 and course type 1, using the shared
         * pageNo, so a refresh asks for page 1.
         */
        @Override
        protected String doInBackground(Void... params) {
            String strResult = null;
            try {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
                map.put("pageNo", pageNo + "");
                map.put("courseType", "1");
                map.put("pageSize", "2");

                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        BasicNameValuePair newdata = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        data.add(newdata);
                    }
                }

                strResult = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.study_list), data);
                LogUtils.d("首页学习记录：" + strResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    // Declared final so the click listener below captures this response's list,
                    // and taps index the records shown.
                    final StudyRecodeList studyRecodeList = JsonUtil.parseObjectInfo(result, StudyRecodeList.class);
                    if (studyRecodeList != null && studyRecodeList.getCode() == 1000) {
                        if (studyRecodeList.getList() != null && studyRecodeList.getList().size() > 0) {

                            course_recode_rl.setVisibility(View.VISIBLE);
                            // A new adapter is set on each load, replacing the previous records.
                            AdapterStudyRecode adapterStudyRecode = new AdapterStudyRecode(mContext, studyRecodeList.getList());
                            course_recode_list.setAdapter(adapterStudyRecode);
                            //点击任务条目跳转到对应的课程详情页面
                            course_recode_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //跳转到课程详情页面
                                    try {
                                        StudyRecodeList.ListBean studyRecodeItem = studyRecodeList.getList().get(position);
                                        Intent intent_course_detail = new Intent();
                                        intent_course_detail.setClass(getContext(), CourseDetailActivity.class);
                                        intent_course_detail.putExtra("courseUuid", studyRecodeItem.getCourseUuid());
                                        intent_course_detail.putExtra("isCompany", studyRecodeItem.getIsCompany());
                                        startActivity(intent_course_detail);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                        } else {
                            course_recode_rl.setVisibility(View.GONE);
                        }
                        adapterHomePageCourse.notifyDataSetChanged();
                    } else {
                        if (studyRecodeList != null && studyRecodeList.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(4);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //培训列表
    private final class AsyncTrainingPlanTask extends AsyncTask<Void, Void, String> {

        /**
         * Posts the uuid and ticket fields and the shared pageNo to the training plan URL.
         */
        @Override
        protected String doInBackground(Void... params) {
            String strResult = null;
            try {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("pageNo", pageNo + "");

                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        BasicNameValuePair newdata = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        data.add(newdata);
                    }
                }

                strResult = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.projectplan_list), data);
                LogUtils.e("加载培训列表 ----- " + strResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                if (result != null) {
                    final TrainingDetailsPlanInfo planInfo = JsonUtil.parseTrainingDetailsPlanInfo(result);
                    if (planInfo != null && planInfo.getCode() == 1000) {
                        if (planInfo.getList() != null && planInfo.getList().size() > 0) {
                            projectplan_rl.setVisibility(View.VISIBLE);
                            AdapterLearnDetails adapterLearnDetails;
                            // At most the first two plans are shown. The click listener indexes
                            // the full list, which matches because the shown list is its prefix.
                            if (planInfo.getList().size() > 2) {
                                adapterLearnDetails = new AdapterLearnDetails(mContext, planInfo.getList().subList(0, 2));
                            } else {
                                adapterLearnDetails = new AdapterLearnDetails(mContext, planInfo.getList());
                            }

                            projectplan_list.setAdapter(adapterLearnDetails);
                            projectplan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TrainPlanDetailList detailList = planInfo.getList().get(position);
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, TrainingStageActivity.class);
                                    intent.putExtra("planName", detailList.getName());
                                    intent.putExtra("planUuid", detailList.getUuid());
                                    LogUtils.w(detailList.getContentType());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            projectplan_rl.setVisibility(View.GONE);
                        }
                        adapterHomePageCourse.notifyDataSetChanged();
                    } else {
                        // Code 1004 retries with action 5 while fewer than five retries are used;
                        // other codes show the server message.
                        if (planInfo.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(5);
                            }
                        } else {
                            AppContext.showToast(planInfo.getMessage());
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Reached on every path, including after exceptions, so a progress dialog is closed
            // whenever this task completes.
            CustomProgressDialog.dismissProgressDialog();
        }

    }

    //签到得积分
    private final class AsyncGetGoldTask extends AsyncTask<Void, Void, String> {

        /**
         * Posts uuid and ticket to the gold URL. In this class it is started only from
         * secondaryAction with action 0.
         */
        @Override
        protected String doInBackground(Void... params) {
            String strResult = null;
            try {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));

                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!map.isEmpty()) {
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        BasicNameValuePair newdata = new BasicNameValuePair(entry.getKey(), entry.getValue());
                        data.add(newdata);
                    }
                }

                strResult = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.get_gold_url), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    IntegerInfo integerInfo = JsonUtil.parseIntegerInfo(result);
                    if (integerInfo != null && integerInfo.getCode() == 1000) {
                        // Flag 1 shows a dialog with the added score and the total sign count; any
                        // other flag gives a toast saying it was already done.
                        if (integerInfo.getFlag() == 1) {
                            final IntegralTipsDialog dialog = new IntegralTipsDialog(getActivity());
                            // The dialog cannot be closed by touching outside, only through its
                            // cancel listener.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setText("本次领取" + integerInfo.getAddScore() + "积分，共签到" + integerInfo.getSignCount() + "次");
                            dialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            AppContext.showToast("已签到！");
                        }
                    } else {
                        if (integerInfo != null && integerInfo.getCode() == 1004) {
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;
                                secondaryLogin(0);

                            }
                        } else {
                            // When parsing gave null, the connection-failure text is shown instead
                            // of a server message.
                            AppContext.showToast(null != integerInfo ? integerInfo.getMessage() : "链接服务器失败！");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Lets the banner load its images through the shared myImageLoader, with one fixed placeholder
     * for empty, failed and loading images.
     */
    public class BannerImageLoader extends ImageLoader {

        /**
         * Images are cached in memory and on disc, so revisiting banners does not download them
         * again.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                //设置图片Uri为空时显示的图片
                .showImageForEmptyUri(R.drawable.define_image_banner_n)
                //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.define_image_banner_n)
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.define_image_banner_n)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在磁盘中
                .cacheOnDisc(true)
                .build();

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Paths are cast to String, so setImages must receive a list of strings, as both
            // banner set-ups here do.
            myImageLoader.displayImage((String) path, imageView, options);
        }

    }

}
