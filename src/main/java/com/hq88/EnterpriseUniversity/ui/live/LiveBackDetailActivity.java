/*
 * Shows the replay of a finished live session: a 16:9 video player, a grid of recorded segments,
 * and a tab pager with a details page. A group chat page is added when a group id is present and
 * the IM login flag is set. Startup runs the four init methods from onCreate in order. bindData
 * then launches AsyncLiveInfoTask, which posts the user's uuid and ticket with liveVideoUuid; on
 * success it stores the title and cover and chains AsyncVedioUrLTask, whose result builds the
 * segment adapter and starts playback at mVideoIndex. Segment clicks go through selectChapter,
 * which saves the old offset, resets it to zero and plays the chosen path or refetches the list.
 * mPosition, mVideoIndex and videoPath are shared across these steps, and speed changes arrive as
 * EventBus SpeedEvents while the activity is started.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterLiveBackCapture;
import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.alim.helper.TribeUICustomSample;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.LiveDetailBean;
import com.hq88.EnterpriseUniversity.bean.LiveDetailVedioBean;
import com.hq88.EnterpriseUniversity.bean.LiveDetailVedioBeanItem;
import com.hq88.EnterpriseUniversity.ui.videoplay.MyJZMediaSystem;
import com.hq88.EnterpriseUniversity.ui.videoplay.event.SpeedEvent;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.NestedGridView;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 直播回顾详情
 */

public class LiveBackDetailActivity extends AppCompatActivity implements InterLiveDetailInfo {

    private TextView tv_course_name, tv_course_teacher;
    private RelativeLayout rl_video, rl_network;
    private NestedGridView gv_chapter_item;
    private AdapterLiveBackCapture mCaptureAdapter;
    private Activity ctx;
    private LinearLayout ll_chapter;
    public ImageView backButton;
    /**
     * liveVideoUuid and groupId come from the launching intent; liveVideoUuid keys both network
     * requests and the details fragment, while groupId decides the chat tab and the tribe to join.
     */
    private String mCourseUuid, liveVideoUuid, groupId;

    private List<CaptureInfo> mCaptureList;
    private ImageView iv_prepare_paly;
    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;

    private String uuid;
    private String ticket;
    /**
     * Kept so onMessageEventPostSpeed can change the speed of the media system that onCreate
     * installs for the player.
     */
    private MyJZMediaSystem mJZMediaSystem;

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    private LiveDetailVedioBean liveDetailVedioBean;
    private LiveDetailInfoFragment liveDetailInfoFragment;
    /**
     * mPosition is the playback offset saved by stopPlay and applied through seekToInAdvance on
     * the next setUp; selectChapter zeroes it. currentTabIndex is only reset to 0 in bindData.
     */
    private int mPosition,currentTabIndex;
    private IYWTribeService mTribeService;
    private String captureName;
    private String courseName;
    private String courseImagePath;
    private String videoPath;
    /**
     * Tab titles; its length fixes the page count of MyPagerAdapter, and index 1 exists only when
     * chat is enabled.
     */
    private String[] itemList;
    /**
     * clientType is chosen from the screen width in initVariable; imagepath and truename are read
     * from preferences.
     */
    private String clientType,imagepath,truename;

    /**
     * Survives list reloads; AsyncVedioUrLTask falls back to 0 when the index is past the end of
     * the newly loaded list.
     */
    private int mVideoIndex = 0;//播放序列

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Writes speed "1" to preferences each time the screen opens, before any player is set up.
        PreferenceHelper.write(this, "qiyedaxue", "videoSpeed", "1");
        mJZMediaSystem = new MyJZMediaSystem();
        // setMediaInterface is static, so the media system is installed before initVariable
        // inflates the layout that holds the player.
        MyJZVideoPlayerStandard.setMediaInterface(mJZMediaSystem);
        initVariable();
        initView();
        initListener();
        bindData();
    }

    /***********************************
     * 倍数切换
     *****************************/
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostSpeed(SpeedEvent event) {
        // POSTING mode runs this on whichever thread posted the event; the speed goes straight to
        // the shared media system and a toast confirms it.
        mJZMediaSystem.setSpeeding(event.getSpeed());
        LogUtils.d("event:speed=" + event.getSpeed());
        AppContext.showToast("正在切换倍速:" + event.getSpeed());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so speed events are only received between onStart
        // and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    public void initVariable() {
        // The layout is inflated here rather than in initView, so initVariable has to run before
        // initView looks up any view.
        setContentView(R.layout.activity_live_back_detail);
        if (getIntent() != null) {
            liveVideoUuid = getIntent().getStringExtra("liveVideoUuid");
            groupId = getIntent().getStringExtra("groupId");
        }

        // Registered with AppManager here; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);
        this.ctx = this;

        uuid = PreferenceHelper.readString(this, "qiyedaxue", "uuid", "");
        ticket = PreferenceHelper.readString(this, "qiyedaxue", "ticket", "");
        imagepath = PreferenceHelper.readString(this, "qiyedaxue", "imagepath", "");
        truename = PreferenceHelper.readString(this, "qiyedaxue", "truename", "");

        // The threshold is inclusive: a width of 720 gives "android", while 768 or 800 gives
        // "eben".
        clientType = DensityUtil.GetScreenWidth(ctx) >= 768 ? "eben" : "android";

    }

    public void initView() {

        backButton = (ImageView) findViewById(R.id.back);
        rl_network = (RelativeLayout) findViewById(R.id.rl_network);
        iv_prepare_paly = (ImageView) findViewById(R.id.iv_prepare_paly);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        mJcVideoPlayerStandard = (MyJZVideoPlayerStandard) findViewById(R.id.videocontroller);
        ll_chapter = (LinearLayout) findViewById(R.id.ll_chapter);
        gv_chapter_item = (NestedGridView) findViewById(R.id.gv_chapter_item);
        tv_course_name = (TextView) findViewById(R.id.tv_live_title);
        tv_course_teacher = (TextView) findViewById(R.id.tv_live_teacher);

        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // 视频区域按 16:9 铺满屏宽
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_video.getLayoutParams();
        lp.width = DensityUtil.GetScreenWidth(ctx);
        // Integer division truncates: a 1080-wide screen gives 9720 / 16 = 607.
        lp.height = lp.width * 9 / 16;
        rl_video.setLayoutParams(lp);

        // The player's audio-mode icon is hidden whenever the player layout provides one.
        if (mJcVideoPlayerStandard.iv_mp3 != null) {
            mJcVideoPlayerStandard.iv_mp3.setVisibility(View.GONE);
        }
    }

    public void initListener() {
        iv_prepare_paly.setOnClickListener(new MyOnClickListener());
        backButton.setOnClickListener(new MyOnClickListener());
        gv_chapter_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the adapter's last item; mCaptureAdapter is only assigned
                // once AsyncVedioUrLTask succeeds, and until then the grid has no items to click.
                if (position <= mCaptureAdapter.getCount() - 1) {
                    selectChapter(position);
                }
            }
        });

    }

    protected void bindData() {
        currentTabIndex = 0;
        // Chat needs both a non-empty groupId and the isAlLogined flag; otherwise only the details
        // tab exists and the chat branch of getItem is never reached.
        if (!StringUtils.isEmpty(groupId) && PreferenceHelper.readBoolean(this, "qiyedaxue", "isAlLogined")) {

            itemList = new String[]{"直播详情", "互动聊天"};

        } else {
            itemList = new String[]{"直播详情"};
        }

        adapter = new LiveBackDetailActivity.MyPagerAdapter(getSupportFragmentManager(), itemList);
        pager.setAdapter(adapter);
        // 4 dp converted to pixels for the current density, e.g. 12 px at density 3.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        // 是否有Intent
        Intent intent = getIntent();
        if (intent != null) {
            mCourseUuid = intent.getStringExtra("courseUuid");
            // Without network nothing is fetched and only a toast is shown; the iv_prepare_paly
            // click later only rechecks the network and toggles the views.
            if (TDevice.checkNet(ctx)) {

                new AsyncLiveInfoTask().execute();
                rl_network.setVisibility(View.GONE);
                mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
            } else {
                AppContext.showToast(getString(R.string.tips_netword));
            }
        } else {
            AppContext.showToast("获取视频资源失败！");
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pauses the player; stopPlay then pauses again and saves the current offset into
        // mPosition.
        MyJZVideoPlayerStandard.goOnPlayOnPause();
        stopPlay();
    }


    @Override
    public void onBackPressed() {
        // When the player consumes back, for example to leave full screen, the activity stays open
        // and the image display type is reset to 0.
        if (MyJZVideoPlayerStandard.backPress()) {
            JZVideoPlayerStandard.setVideoImageDisplayType(0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; nothing is reloaded, and the extras are read only in
        // initVariable and bindData, which run from onCreate.
        setIntent(intent);
    }


    private void stopPlay() {
        MyJZVideoPlayerStandard.goOnPlayOnPause();
        // Saves the current offset so that setUpPlayerStandard can resume from it through
        // seekToInAdvance.
        mPosition = (int) mJcVideoPlayerStandard.getCurrentPositionWhenPlaying();
    }

    private void selectChapter(int position) {
        stopPlay();
        mCaptureAdapter.setSelectedPosition(position);
        mCaptureAdapter.notifyDataSetChanged();
        mVideoIndex = position;
        // The path comes from the adapter's list, whose items are cast to LiveDetailVedioBeanItem.
        videoPath = ((LiveDetailVedioBeanItem) mCaptureAdapter.getList().get(mVideoIndex)).getVideoPath();
        // A newly picked segment starts from its beginning: leaving one segment midway and
        // choosing another does not carry the old offset over.
        mPosition = 0;

        if (videoPath != null && videoPath.length() > 0) {
            setUpPlayerStandard();
            mJcVideoPlayerStandard.startVideo();
        } else {
            // With no path on the item, the whole list is fetched again; that task rebuilds the
            // adapter and plays the clicked position while it is still in range.
            new AsyncVedioUrLTask().execute();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On each touch-down, the keyboard is hidden when CourseDetailUtil.isShouldHideInput
            // reports that the touch is outside the focused view; the event is dispatched
            // afterwards in every case.
            if (CourseDetailUtil.isShouldHideInput(v, ev)) {
                CourseDetailUtil.hideSoftInput(ctx, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown is wrapped so that an exception from the player or AppManager is printed rather
        // than thrown out of onDestroy.
        try {
            stopPlay();
            MyJZVideoPlayerStandard.releaseAllVideos();
            AppManager.getAppManager().removeActivity(this);
            JZVideoPlayerStandard.setVideoImageDisplayType(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initAdapter(LiveDetailVedioBean liveDetailVedio) {
        // A fresh adapter is built each time the list loads, replacing any earlier one on the
        // grid.
        mCaptureAdapter = new AdapterLiveBackCapture(ctx, liveDetailVedio.getVideoList(), true);
        gv_chapter_item.setAdapter(mCaptureAdapter);
    }

    private void setUpPlayerStandard() {
        //prepareToPlay
        mJcVideoPlayerStandard.setUp(videoPath, 0, captureName);
        // The offset the player seeks to once prepared: 0 after selectChapter, otherwise the
        // offset last saved by stopPlay.
        mJcVideoPlayerStandard .seekToInAdvance = mPosition;
        // Picasso loads the cover image asynchronously into the player's thumbnail.
        Picasso.with(this).load(courseImagePath).into(mJcVideoPlayerStandard.thumbImageView);
        initPlayerScreen();

    }

    private void initPlayerScreen() {
        // Full screen forces landscape, and leaving full screen returns to portrait.
        mJcVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mJcVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private final class AsyncVedioUrLTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Uses the same three form fields as AsyncLiveInfoTask; HashMap iteration order
                // decides the order of the pairs, and the raw types need the String casts.
                HashMap hashMap = new HashMap();
                hashMap.put("uuid", uuid);
                hashMap.put("ticket", ticket);
                hashMap.put("liveVideoUuid", liveVideoUuid);

                List params1 = new ArrayList();
                if (!hashMap.isEmpty()) {
                    Set entry = hashMap.entrySet();
                    for (Object aEntry : entry) {
                        Map.Entry param = (Map.Entry) aEntry;
                        params1.add(new BasicNameValuePair((String) param.getKey(), (String) param.getValue()));
                    }
                }

                // Blocking POST on the worker thread; any exception ends in a null result for
                // onPostExecute.
                String response = SimpleClient
                        .doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_reviewLiveList), params1);

                LogUtils.d("回顾地址:" + response);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Any exception while parsing or setting up playback lands in the catch below,
                // which only hides the dialog.
                liveDetailVedioBean = JsonUtil.parseBean(result, LiveDetailVedioBean.class);

                // 1000 is the success code here, as in AsyncLiveInfoTask.
                if (liveDetailVedioBean != null && liveDetailVedioBean.getCode() == 1000) {
                    if (liveDetailVedioBean.getVideoList() != null && !liveDetailVedioBean.getVideoList().isEmpty()) {
                        // The segment grid is shown only when the list has items.
                        ll_chapter.setVisibility(View.VISIBLE);
                        initAdapter(liveDetailVedioBean);
                        // Playback starts at the selected item, or at the first item when the
                        // selection is out of range.
                        if (mVideoIndex >= liveDetailVedioBean.getVideoList().size()) {
                            mVideoIndex = 0;
                        }
                        mCaptureAdapter.setSelectedPosition(mVideoIndex);
                        videoPath = liveDetailVedioBean.getVideoList().get(mVideoIndex).getVideoPath();
                        setUpPlayerStandard();
                        mJcVideoPlayerStandard.startVideo();
                    } else {
                        AppContext.showToast("获取视频资源失败！");
                    }
                    hidDialog();
                } else {
                    // Shows the server message, or the generic network error when nothing parsed;
                    // unlike AsyncLiveInfoTask, this path hides the dialog after 500 ms but keeps
                    // the activity open.
                    AppContext.showToast(liveDetailVedioBean != null ? liveDetailVedioBean.getMessage() : getString(R.string.net_access_error));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hidDialog();
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hidDialog();
            }

        }
    }

    /**
     * Last parsed detail response; only the title and cover are taken from it for playback.
     */
    private LiveDetailBean liveDetailBean;

    private final class AsyncLiveInfoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                HashMap hashMap = new HashMap();
                hashMap.put("uuid", uuid);
                hashMap.put("ticket", ticket);
                hashMap.put("liveVideoUuid", liveVideoUuid);

                List params1 = new ArrayList();
                if (!hashMap.isEmpty()) {
                    Set entry = hashMap.entrySet();
                    for (Object aEntry : entry) {
                        Map.Entry param = (Map.Entry) aEntry;
                        params1.add(new BasicNameValuePair((String) param.getKey(), (String) param.getValue()));
                    }
                }

                String response = SimpleClient
                        .doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_liveDetail),
                                params1);

                LogUtils.d("直播详情:" + response);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                liveDetailBean = JsonUtil.parseBean(result, LiveDetailBean.class);

                if (liveDetailBean != null) {
                    if (liveDetailBean.getCode() == 1000) {

                        // Only isTrans equal to 1 continues; any other value leaves the screen
                        // open with a toast and no player setup.
                        if (1 != liveDetailBean.getIsTrans()) {
                            hidDialog();
                            AppContext.showToast("回顾还未生成，请稍候重试！");
                        } else {
                            // Title and cover are stored before the list task runs because
                            // setUpPlayerStandard reads captureName and courseImagePath.
                            captureName = liveDetailBean.getLiveVideoTitle();
                          courseImagePath = liveDetailBean.getLiveVideoCoverUrl();
                            new AsyncVedioUrLTask().execute();
                        }
                    } else {
                        // For a non-success code, the server message is shown, then the dialog is
                        // hidden and the activity finished after 500 ms.
                        AppContext.showToast(liveDetailBean.getMessage());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hidDialog();
                                finish();
                            }
                        }, 500);
                    }
                } else {
                    // When nothing parsed, the generic error is shown, then the dialog is hidden
                    // and the activity finished after 500 ms.
                    AppContext.showToast(R.string.net_access_error);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hidDialog();
                            finish();
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hidDialog();
            }


        }
    }


    private void initDataView(LiveDetailBean liveDetailBean) {
        if (liveDetailBean != null) {
            liveDetailBean.getLiveVideoStatus();
            liveDetailBean.getIsMaster();
            liveDetailBean.getIsTrans();
        }
    }

    /*******
     * 直播大图
     ******************************/
    @Override
    public void setMainImage(String url) {

    }

    /**
     * Supplies one fragment page per title in list to the tab strip.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] list;

        public MyPagerAdapter(FragmentManager fm, String[] list) {
            super(fm);
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list[position];
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the details fragment with liveVideoUuid as its argument; any other
            // position is the group chat.
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putString("liveVideoUuid", liveVideoUuid);
                    liveDetailInfoFragment = new LiveDetailInfoFragment();
                    liveDetailInfoFragment.setArguments(bundle);
                    return liveDetailInfoFragment;
                default:
                    // Starts the tribe join on a background thread and returns the chat fragment
                    // without waiting for the join result.
                    joinGroupId();
                    AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, TribeUICustomSample.class);
                    // Long.parseLong throws for a non-numeric groupId; this branch is only reached
                    // when bindData created the chat tab, which requires a non-empty groupId.
                    return LoginSampleHelper.getInstance().getIMKit().getTribeChattingFragment(Long.parseLong(groupId));

            }
        }
    }

    /**
     * Dismisses and clears the dialog, and does nothing when it is null, so both tasks can call it
     * repeatedly.
     */
    public void hidDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /***********************
     * 直播状态
     *************************/
    @Override
    public void setliveStauts(int liveStauts) {

    }

    /**
     * Dismissed and cleared by hidDialog.
     */
    private Dialog dialog;

    /**
     * Joins the tribe off the main thread; the callbacks ignore success, errors and progress, and
     * any exception, such as from parsing groupId, is only printed.
     */
    private void joinGroupId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mTribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
                    mTribeService.joinTribe(new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i) {

                        }
                    }, Long.parseLong(groupId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private final class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                case R.id.iv_prepare_paly:
                    // Only toggles which view is shown: the player with network, or the network
                    // hint plus a toast without it. No request or playback starts here.
                    if (TDevice.checkNet(ctx)) {
                        rl_network.setVisibility(View.GONE);
                        mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                    } else {
                        mJcVideoPlayerStandard.setVisibility(View.GONE);
                        rl_network.setVisibility(View.VISIBLE);
                        AppContext.showToast(getString(R.string.tips_netword));
                    }

                    break;
                case R.id.back:
                    // Same rule as onBackPressed: the player gets the first chance at back,
                    // otherwise the activity finishes.
                    if (MyJZVideoPlayerStandard.backPress()) {
                        return;
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Acts only when isHuanxinLogined is false: it builds a prefixed username and its MD5 as the
     * password, then returns early if either is empty.
     */
    private void emcLogin() {
        if (!PreferenceHelper.readBoolean(LiveBackDetailActivity.this, "qiyedaxue", "isHuanxinLogined")) {
            String username = "hq88_qydx_" + PreferenceHelper.readString(LiveBackDetailActivity.this, "qiyedaxue", "username");
            String password = FileUtil.getMD5Str(username);
            LogUtils.d("环信用户名：" + username);
            if (TextUtils.isEmpty(username)) {
                return;
            }

            if (TextUtils.isEmpty(password)) {
                return;
            }
        }
    }

}
