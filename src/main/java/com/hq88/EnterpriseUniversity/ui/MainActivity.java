/*
 * Hosts the app's main screen: a four-page ViewPager of fragments, switched by four bottom tab
 * labels, plus background work started on creation. onCreate sets up the image loader, status bar
 * and view bindings. initData then builds the pages and launches an update check, a start-image
 * fetch and a phone-binding query, and loginAlIM signs in to the IM kit with retries. The shared
 * currentIndex ties tab clicks and page swipes to updateTextColor and updataTitleColor, which
 * recolor the tabs and the status bar. onResume consumes push targets stored in preferences,
 * opening the matching screen once and clearing the stored value.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterMainFragment;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.NotificationInitSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.UserProfileSampleHelper;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseApplication;
import com.hq88.EnterpriseUniversity.bean.BindPhoneInfo;
import com.hq88.EnterpriseUniversity.bean.JpushBean;
import com.hq88.EnterpriseUniversity.bean.ModelUpdateInfo;
import com.hq88.EnterpriseUniversity.bean.StartImgBean;
import com.hq88.EnterpriseUniversity.cache.AsyncImageLoader;
import com.hq88.EnterpriseUniversity.cache.ImageCacheManager;
import com.hq88.EnterpriseUniversity.fragment.FragmentAddress;
import com.hq88.EnterpriseUniversity.fragment.FragmentCouseLibrary;
import com.hq88.EnterpriseUniversity.fragment.FragmentHomePage;
import com.hq88.EnterpriseUniversity.fragment.FragmentMine;
import com.hq88.EnterpriseUniversity.interf.BaseViewInterface;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailDetail;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.ImageUtils;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StatusBarUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Implements View.OnClickListener so the generated binder can route all four tab clicks into
 * onClick.
 */
public class MainActivity extends FragmentActivity implements BaseViewInterface, View.OnClickListener {

    @Bind(R.id.vp_MainFrg)
    ViewPager mViewPager;
    @Bind(R.id.tv_Frg_learn)
    TextView tv_Learn;// 首页
    @Bind(R.id.tv_Frg_course)
    TextView tv_Course;// 课程库
    @Bind(R.id.tv_Frg_address)
    TextView tv_Address;// 同事录
    @Bind(R.id.tv_Frg_mine)
    TextView tv_Mine;// 个人中心
    @Bind(R.id.iv_logo)
    ImageView iv_logo;
    @Bind(R.id.notification_mark_view)
    View mMineNotification;

    /**
     * Tab labels, indexed in the same order as the fragments in mFrgList. updateTextColor relies
     * on this match to highlight the tab of the page being shown.
     */
    private TextView txtArray[] = new TextView[4];// 控制TextView集合
    /**
     * Index of the selected page, written by onClick and the page listener and read by both color
     * updaters. It starts at 0, so the home tab is highlighted on launch.
     */
    private int currentIndex = 0;// 设定默认索引值0
    private ArrayList<Fragment> mFrgList;// fragment数据
    private FragmentHomePage fragmentHomepage;// 首页
    private FragmentCouseLibrary fragmentCoursePage;// 课程库
    private FragmentAddress fragmentAddress;// 同事录
    private FragmentMine fragmentMInePage;// 个人中心
    private AsyncImageLoader imageLoader;
    private String uuid, ticket;
    /**
     * Uptime of the last back press that showed the exit hint; it stays 0 until the first press.
     */
    private long mBackPressedTime;
    private LoginSampleHelper loginHelper;
    /**
     * Count of consecutive failed IM logins, reset to 0 on success.
     */
    private int loginAiTime;
    private final int LOGIN_ALMAXTIME = 7; // 登录阿里的最大次数
    protected ImageLoader myImageLoader;
    protected DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first because it creates myImageLoader and options, which loadHomePageLogo needs.
        setImageLoading();
        loginHelper = LoginSampleHelper.getInstance();
        setContentView(R.layout.activity_main);

        ImageCacheManager mCacheManager = new ImageCacheManager(this);
        imageLoader = new AsyncImageLoader(this, mCacheManager.getMemoryCache(), mCacheManager.getPlacardFileCache());
        // From API 21 the content is laid out under a fully transparent status bar (alpha 0). API
        // 23+ then replaces the flags with a set that also asks for dark status icons, while API
        // 21–22 use StatusBarUtil for the same light mode.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.argb(0, 255, 255, 255));
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                StatusBarUtil.StatusBarLightMode(MainActivity.this);
            }
        } else {
            // Older devices get a white status bar with dark icons instead.
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        }
        AppManager.getAppManager().addActivity(this);
        // Binding must come before initView and initData, which read the bound fields. initView
        // must also come before initData, because updateTextColor inside initData walks txtArray.
        ButterKnife.bind(this);

        initView();
        initData();
        // The stored username becomes the suffix of the IM account name.
        loginAlIM(PreferenceHelper.readString(this, "qiyedaxue", "username"));
        initListener();

    }

    @Override
    public void initView() {
        txtArray[0] = tv_Learn;
        txtArray[1] = tv_Course;
        txtArray[2] = tv_Address;
        txtArray[3] = tv_Mine;
    }

    @Override
    public void initData() {
        // uuid and ticket default to empty strings and are sent with the start-image and
        // phone-binding requests below.
        uuid = PreferenceHelper.readString(this, "qiyedaxue", "uuid", "");
        ticket = PreferenceHelper.readString(this, "qiyedaxue", "ticket", "");
        fragmentHomepage = new FragmentHomePage(); //首页
        fragmentCoursePage = new FragmentCouseLibrary(); //课程库
        fragmentAddress = new FragmentAddress(); //同事录
        fragmentMInePage = new FragmentMine(); //个人中心

        // 将fragment添加到集合中
        mFrgList = new ArrayList<Fragment>();
        // The order of adds defines page positions 0–3. It must match txtArray and the id-to-index
        // mapping in onClick.
        mFrgList.add(fragmentHomepage);
        mFrgList.add(fragmentCoursePage);
        mFrgList.add(fragmentAddress);
        mFrgList.add(fragmentMInePage);

        // 为ViewPager设置适配器
        AdapterMainFragment adapter = new AdapterMainFragment(getSupportFragmentManager(), mFrgList);
        mViewPager.setAdapter(adapter);
        // A limit of 4 with only four pages keeps every page within the offscreen range, so no
        // page is torn down when another is shown.
        mViewPager.setOffscreenPageLimit(4);
        // Paints the initial tab state for currentIndex 0.
        updateTextColor();

        // Both tasks and the phone request run asynchronously, and their results arrive later on
        // the main thread.
        new AsyncGetAppStartTask().execute();
        new AsyncUpdateTask().execute();
        getBindPhoneState();
    }

    /**
     * Asks the server whether the account has a bound mobile number and drives the red mark on the
     * mine tab. Code 1000 hides the mark, 1002 shows it, and any other code leaves it as it was.
     */
    private void getBindPhoneState() {
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.mobile_getUserMobile))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    // An empty body is ignored. Parsing errors are printed and swallowed, so the
                    // callback does not throw.
                    if (!TextUtils.isEmpty(response)) {
                        BindPhoneInfo bindPhoneInfo = JsonUtil.parseBean(response, BindPhoneInfo.class);
                        if (bindPhoneInfo.getCode() == 1000) {
                            hideMineNotification();
                        } else if (bindPhoneInfo.getCode() == 1002) {
                            showMineNotification();
                        }

                        // The returned mobile is stored for every parsed response, and onRestart
                        // later hides the mark whenever this value is non-empty.
                        PreferenceHelper.write(MainActivity.this, "qiyedaxue", "bindPhoneNumber", bindPhoneInfo.getMobile());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, leaving the mark unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending mail push uuid opens the mail detail. Clearing the key afterwards stops it
        // reopening on the next resume.
        if (!StringUtils.isEmpty(PreferenceHelper.readString(this, "qiyedaxue", "objectUuid", ""))) {
            LogUtils.d("邮件打开推送uid:" + PreferenceHelper.readString(this, "qiyedaxue", "objectUuid", ""));
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, ActivityEmailDetail.class);
            intent.putExtra("mailUuid", PreferenceHelper.readString(this, "qiyedaxue", "objectUuid", ""));
            intent.putExtra("from", "get");
            startActivity(intent);
            PreferenceHelper.write(this, "qiyedaxue", "objectUuid", "");
        }

        // A stored push payload is parsed and routed by its from field. "4" opens a course detail
        // with isCompany "1", and "5" does the same with "0". "6" opens a web page built from the
        // gotoUserMedal string plus the user uuid and the push object uuid; any other value opens
        // the mail detail.
        if (!StringUtils.isEmpty(PreferenceHelper.readString(this, "qiyedaxue", "jpushBean", ""))) {
            JpushBean jpushBean = JsonUtil.parseBean(PreferenceHelper.readString(MainActivity.this, "qiyedaxue", "jpushBean", ""), JpushBean.class);
            LogUtils.d("打开推送:" + jpushBean.toString());
            String from = jpushBean.getFrom();
            Intent intent = new Intent();
            switch (from) {
                case "4":
                    // 打开OpenCourse
                    intent.setClass(MainActivity.this, CourseDetailActivity.class);
                    intent.putExtra("courseUuid", jpushBean.getObjectUuid());
                    intent.putExtra("isCompany", "1");
                    break;
                case "5":
                    // 打开PrivateCourse
                    intent.setClass(MainActivity.this, CourseDetailActivity.class);
                    intent.putExtra("courseUuid", jpushBean.getObjectUuid());
                    intent.putExtra("isCompany", "0");
                    break;
                case "6":
                    // 打开 勋章
                    intent.setClass(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("activity", AppContext.getInstance().getString(R.string.gotoUserMedal) + "?uuid=" +
                            PreferenceHelper.readString(this, "qiyedaxue", "uuid", "") + "&reportPushUuid=" + jpushBean.getObjectUuid());
                    break;
                default:
                    intent.setClass(MainActivity.this, ActivityEmailDetail.class);
                    intent.putExtra("mailUuid", jpushBean.getObjectUuid());
                    intent.putExtra("from", "get");
                    break;
            }
            startActivity(intent);
            // Cleared after starting the screen so each push is handled once.
            PreferenceHelper.write(this, "qiyedaxue", "jpushBean", "");
        }
        // Paired with MobclickAgent.onPause in onPause for session analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen re-checks the stored number, so a phone bound elsewhere
        // removes the mark without a new request. An empty value leaves the mark alone.
        if (!TextUtils.isEmpty(PreferenceHelper.readString(this, "qiyedaxue", "bindPhoneNumber", ""))) {
            hideMineNotification();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Keeps the tab mark and the mine fragment's own unbound-phone hint in step. The null check
     * covers calls made before initData creates the fragment.
     */
    public void hideMineNotification() {
        mMineNotification.setVisibility(View.GONE);
        if (fragmentMInePage != null) {
            fragmentMInePage.hideUnBindPhone();
        }
    }

    public void showMineNotification( ) {
        mMineNotification.setVisibility(View.VISIBLE);
        if (fragmentMInePage != null) {
            fragmentMInePage.showUnBindPhone();
        }
    }


    /**
     * 初始化监听事件
     */
    public void initListener() {
        // Swipes update currentIndex the same way tab clicks do, so both paths end in the same
        // recoloring.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updataTitleColor();
                updateTextColor();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * On the home page (index 0), API 21+ lets the home fragment set the status bar from its
     * scroll height. Other pages reset the status bar to fully transparent, and below API 21
     * nothing changes here.
     */
    private void updataTitleColor() {
        if(currentIndex==0){
            if (Build.VERSION.SDK_INT >= 21) {
                fragmentHomepage.setTitleColrByHeight();
            }
        }else{
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
            }
        }
    }

    /**
     * 更新ViewPager的tab状态
     */
    private void updateTextColor() {
        // The selected tab gets the red text color and red icon, every other tab the default color
        // and plain icon. For example, with currentIndex 2 only tv_Address turns red.
        for (int i = 0; i < txtArray.length; i++) {
            if (i == currentIndex) {
                txtArray[i].setTextColor(getResources().getColor(R.color.mian_title_bg_red));
                switch (i) {
                    case 0:
                        Drawable drawableLeftHome = getResources().getDrawable(R.drawable.mian_learn_red);
                        // setCompoundDrawables draws nothing unless bounds are set, so each icon
                        // is sized to its minimum width and height. The second argument places it
                        // above the text.
                        drawableLeftHome.setBounds(0, 0, drawableLeftHome.getMinimumWidth(), drawableLeftHome.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableLeftHome, null, null);
                        break;
                    case 1:
                        Drawable drawableFirstPage = getResources().getDrawable(R.drawable.main_course_red);
                        drawableFirstPage.setBounds(0, 0, drawableFirstPage.getMinimumWidth(), drawableFirstPage.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableFirstPage, null, null);
                        break;
                    case 2:
                        Drawable drawableAddress = getResources().getDrawable(R.drawable.main_address_red);
                        drawableAddress.setBounds(0, 0, drawableAddress.getMinimumWidth(), drawableAddress.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableAddress, null, null);
                        break;
                    case 3:
                        Drawable drawableMine = getResources().getDrawable(R.drawable.main_mine_red);
                        drawableMine.setBounds(0, 0, drawableMine.getMinimumWidth(), drawableMine.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableMine, null, null);
                        break;
                    default:
                        break;
                }
            } else {
                txtArray[i].setTextColor(getResources().getColor(R.color.mian_def_color));
                switch (i) {
                    case 0:
                        Drawable drawableLeftHome = getResources().getDrawable(R.drawable.main_learn);
                        drawableLeftHome.setBounds(0, 0, drawableLeftHome.getMinimumWidth(), drawableLeftHome.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableLeftHome, null, null);
                        break;
                    case 1:
                        Drawable drawableFirstPage = getResources().getDrawable(R.drawable.main_course);
                        drawableFirstPage.setBounds(0, 0, drawableFirstPage.getMinimumWidth(), drawableFirstPage.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableFirstPage, null, null);
                        break;
                    case 2:
                        Drawable drawableAddress = getResources().getDrawable(R.drawable.main_address);
                        drawableAddress.setBounds(0, 0, drawableAddress.getMinimumWidth(), drawableAddress.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableAddress, null, null);
                        break;
                    case 3:
                        Drawable drawableMine = getResources().getDrawable(R.drawable.main_mine);
                        drawableMine.setBounds(0, 0, drawableMine.getMinimumWidth(), drawableMine.getMinimumHeight());
                        txtArray[i].setCompoundDrawables(null, drawableMine, null, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    @OnClick({R.id.tv_Frg_learn, R.id.tv_Frg_course, R.id.tv_Frg_address, R.id.tv_Frg_mine})
    public void onClick(View view) {
        // Maps the clicked tab id to its page index; an unknown id keeps the current index.
        switch (view.getId()) {
            case R.id.tv_Frg_learn:
                currentIndex = 0;
                break;
            case R.id.tv_Frg_course:
                currentIndex = 1;
                break;
            case R.id.tv_Frg_address:
                currentIndex = 2;
                break;
            case R.id.tv_Frg_mine:
                currentIndex = 3;
                break;
            default:
                break;
        }
        updataTitleColor();
        updateTextColor();
        // When the item actually changes, the pager also calls onPageSelected, which repeats the
        // same two updates.
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for FragmentHomePage.REQ_CODE_NOTICE are passed on to the home
        // fragment; every other result stops here.
        if (resultCode == RESULT_OK && requestCode == FragmentHomePage.REQ_CODE_NOTICE) {
            fragmentHomepage.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks the server for a newer app version. doInBackground posts the client type, the version
     * name and a project name chosen by build channel. onPostExecute hands valid version bounds to
     * deal.
     */
    private final class AsyncUpdateTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("clientType", "eben");
                map.put("appVersion", TDevice.getVersionName());
                // A channel matching none of the three strings sends no projectName.
                if (TDevice.getAppChannel().equals(getString(R.string.channel_hqdx))) {
                    map.put("projectName", "DA");
                } else if (TDevice.getAppChannel().equals(getString(R.string.channel_rdxy))) {
                    map.put("projectName", "BANK");
                } else if (TDevice.getAppChannel().equals(getString(R.string.channel_online))) {
                    map.put("projectName", "ONLINE");
                }
                List<NameValuePair> paramsPairs = new ArrayList<>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(getString(R.string.update_url), paramsPairs);
                LogUtils.i("_Result:" + result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    ModelUpdateInfo updateInfo = JsonUtil.parseUpdateJson(result);
                    // Code 1000 stores the download URL and version id. deal only runs when both
                    // the low and high versions are present.
                    if (updateInfo != null && updateInfo.getCode() == 1000) {
                        PreferenceHelper.write(MainActivity.this, "qiyedaxue", "updateUrl", updateInfo.getDownloadUrl());
                        AppContext.getInstance().setAppVersionId(updateInfo.getAppVersionId());
                        if (!TextUtils.isEmpty(updateInfo.getLowVersion()) && !TextUtils.isEmpty(updateInfo.getHighVersion())) {
                            deal(updateInfo);
                        }
                    } else {
                        // Any other code shows the server's message as a toast.
                        AppContext.showToast(updateInfo.getMessage());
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

    /**
     * Compares versions by deleting the dots and parsing the rest as integers. For example,
     * current "2.3.1" gives 231 and low "2.4.0" gives 240, so 231 < 240 opens the forced dialog.
     * With low "2.0.0" (200) and high "2.3.5" (235), the optional dialog opens instead.
     */
    private void deal(ModelUpdateInfo info) {
        // 当前版本
        int nowVersion = Integer.parseInt(TDevice.getVersionName().replace(".", ""));
        int lowVersion = 0, highVersion = 0;
        try {
            // If either bound fails to parse, both comparisons below use whatever values were set,
            // with 0 as the starting value. When both stay 0, no dialog opens.
            lowVersion = Integer.parseInt(info.getLowVersion().replace(".", ""));
            highVersion = Integer.parseInt(info.getHighVersion().replace(".", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // If the current version is below the minimum version specified by the server,
        // the user is sent to the forced update dialog.
        if (nowVersion < lowVersion) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, ActivityUpdateDialogForce.class);
            intent.putExtra("activity", info.getMessage());
            startActivity(intent);
        } else if (nowVersion < highVersion) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, ActivityUpdateDialog.class);
            intent.putExtra("activity", info.getMessage());
            startActivity(intent);
        }
    }

    /**
     * Fetches the start-screen image URL for this user. The picture is preloaded only when that
     * URL differs from the one saved under lastPicUrl.
     */
    private final class AsyncGetAppStartTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                List<NameValuePair> paramsPairs = new ArrayList<>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.vip_getAppStartImg), paramsPairs);
                LogUtils.w("_Result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result from a failed request does nothing.
            if (result != null) {
                try {
                    String lastUrl = PreferenceHelper.readString(MainActivity.this, "qiyedaxue", "lastPicUrl", "");
                    StartImgBean startImgBean = JsonUtil.parseObjectInfo(result, StartImgBean.class);
                    if (startImgBean != null) {
                        String picUrl = startImgBean.getAppStartImg();
                        if (!StringUtils.isEmpty(picUrl)) {
                            // An unchanged URL skips the download; a new one is loaded through
                            // imageLoader and then remembered.
                            if (!picUrl.equals(lastUrl)) {
                                imageLoader.loadBitmap(null, picUrl, true);
                                PreferenceHelper.write(MainActivity.this, "qiyedaxue", "lastPicUrl", picUrl);
                            }
                        } else {
                            // An empty URL clears the saved value, so any later non-empty URL
                            // counts as new.
                            PreferenceHelper.write(MainActivity.this, "qiyedaxue", "lastPicUrl", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the double-click-exit setting is on, a second press within 3000 ms of the hint
        // finishes the activity. For example, a hint at 10000 ms and a press at 12000 ms gives
        // 2000 < 3000. A press at 14000 ms only shows the hint again and restarts the window.
        if (BaseApplication.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            long mNowTime = SystemClock.uptimeMillis();
            if ((mNowTime - mBackPressedTime) < 3000)
                finish();
            else {
                mBackPressedTime = mNowTime;
                Toast.makeText(this, R.string.tip_double_click_exit, Toast.LENGTH_LONG).show();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from AppManager and clears the bound view fields through the generated
        // binder.
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);
    }

    /*********************************************** 阿里 ************************************/

    private void loginAlIM(final String userid) {
        // Returns early once a previous login stored isAlLogined as true. The account name is a
        // fixed prefix plus the user id, and its FileUtil.getMD5Str value serves as the login
        // token.
        if (PreferenceHelper.readBoolean(this, "qiyedaxue", "isAlLogined"))
            return;
        final String accountName = "hq88_qydx_" + userid;
        final String token = FileUtil.getMD5Str(accountName);

        // The kit, profile callback and notification helper are set up before login_Sample. Each
        // retry runs these steps again.
        loginHelper.initIMKit(userid, "YOUR_ALIM_APP_KEY");
        loginHelper.getIMKit().setShortcutBadger(0);
        UserProfileSampleHelper.getInstance(getApplication()).initProfileCallback();
        NotificationInitSampleHelper.init();
        loginHelper.login_Sample(accountName, token, "YOUR_ALIM_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {
                // Success resets the counter and saves the flag, so later calls return early.
                loginAiTime = 0;
                LogUtils.d("阿里登录成功");
                PreferenceHelper.write(MainActivity.this, "qiyedaxue", "isAlLogined", true);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String message) {
                // Each failure increments the counter and retries while it is below 7, so at most
                // seven attempts are made in a row. The flag is written false first so the retry
                // is not stopped by the early-return check.
                loginAiTime++;
                // 未超过最大次数时重新登录
                if (loginAiTime < LOGIN_ALMAXTIME) {
                    LogUtils.d("阿里登录失败 --- " + message);
                    PreferenceHelper.write(MainActivity.this, "qiyedaxue", "isAlLogined", false);
                    loginAlIM(userid);
                }
            }
        });
    }

    private void logout() {

    }

    /**
     * Layout params of iv_logo, captured by loadHomePageLogo and reapplied when the image finishes
     * loading.
     */
    ViewGroup.LayoutParams lp;

    /**
     * Empty URLs are ignored. The view's measured size is read before loading and written back
     * into its layout params on completion, so the logo keeps the size it had when the call was
     * made. Before the first layout pass that size is 0 by 0. The loaded bitmap is also passed to
     * ImageUtils.saveBitmap.
     */
    public void loadHomePageLogo(final String logoUrl) {
        if (StringUtils.isEmpty(logoUrl)) return;

        lp = iv_logo.getLayoutParams();
        final int width = iv_logo.getMeasuredWidth();
        final int height = iv_logo.getMeasuredHeight();
        myImageLoader.displayImage(logoUrl, iv_logo, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                lp.width = width;
                lp.height = height;
                iv_logo.setLayoutParams(lp);
                ImageUtils.saveBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Initialises the shared ImageLoader singleton with default settings and builds the options
     * used for the logo. The btn_main_logo drawable is shown while loading, on failure and for an
     * empty URI, and results are cached in memory and on disk.
     */
    private void setImageLoading() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        myImageLoader = ImageLoader.getInstance();
        // Initialize ImageLoader with configuration.
        myImageLoader.init(config);

        options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空的时候显示的图片
                .showImageForEmptyUri(R.drawable.btn_main_logo)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.btn_main_logo)
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.btn_main_logo)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                // 使用RGB_565比使用ARGB_8888少占用一半内存
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片的缩放方式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();// 构建完成
    }
}
