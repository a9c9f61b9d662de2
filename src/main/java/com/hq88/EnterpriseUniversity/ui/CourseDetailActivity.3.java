package com.hq88.EnterpriseUniversity.ui;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCache;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseNote;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.service.VideoCacheService;
import com.hq88.EnterpriseUniversity.ui.audioplay.MediaSessionManager;
import com.hq88.EnterpriseUniversity.ui.audioplay.OnPlayerEventListener;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.ui.videoplay.JCVidePlayerMp3SwitchLinster;
import com.hq88.EnterpriseUniversity.ui.videoplay.MyJZMediaSystem;
import com.hq88.EnterpriseUniversity.ui.videoplay.event.SpeedEvent;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.hq88.EnterpriseUniversity.widget.PullToRefreshViewOther;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Course detail screen: plays a chapter as video or audio, lists shares and notes with paging,
 * caches chapters for offline play, and runs the anti-idle check and the study-monitor polling.
 */
public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {

    private Activity ctx;
    private LinearLayout ll_note_back,ll_edit_share;
    public ImageView backButton;



    private PullToRefreshViewOther mPullToRefreshView_lv_share;
    private PullToRefreshViewOther main_pull_refresh_view_lv_note;

    //分享
    private EmojiEditText et_edit_share;
    private TextView tv_commit;
    private TextView tv_commit_note;
    private FrameLayout rl_course_comment;
    private RelativeLayout rl_network;

    //播放进度
    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;
    private long mPosition;
    private int mRecodeTime;

    //下载课程缓存
    private ImageView iv_download;
    private PopupWindow pop;
    private String captureName;//视频名
    private String courseImagePath;//课程图片

    private ImageView iv_diary;
    private ImageView img_course_introduce_close;
    private TextView tv_goto_note, tv_course_introduce, tv_goto_exam;

    //参训
    private ImageView iv_course_isexam;

    //合格标准
    private ImageView img_course_pass_close;
    private TextView tv_course_pass_standard, tv_recommend_more;

    private ListView lv_share_content;//分享内容
    private AdapterCourseShare mShareAdapter;
    private String mCourseUuid;
    private String mVideoUuid;
    private String courseName;
    private int pageNo_share = 1;
    private int pageNo_note = 1;
    private int amount_note;
    private boolean isGet_note = false;
    private boolean isGet_share = true;
    private String isCompany;
    private AdapterCourseNote adapterCourseNote;

    private LinearLayout ll_tips_netword;
    private AdapterCourseCache adapterCourseCache;
    private GridView gv_course_cache_list;
    private ImageView iv_back_cache;
    private Button bt_course_to_cache_space;
    private List<CaptureInfo> mCaptureList;
    private int chapterCachePosition;
    private FileService fileService;

    private TextView mp3_title;
    private TextView mp3_total;
    private TextView current;
    private String audioPath;
    private SeekBar bottom_mp3_seek_progress;
    private ImageView start_mp3;
    private ImageView mp3_back;
    private ImageView iv_mp3_thumb;//音频
    private ImageView iv_prepare_paly;
    private ImageView iv_score;
    private RelativeLayout rl_mp3;
    private boolean isAudioModel = false;
    private boolean isDraggingProgress;
    private int mLastProgress;
    private String videoPath;
    private ImageView iv_tomp4;

    private MyJZMediaSystem mJZMediaSystem;
    private boolean isFromCache = false;
    private Timer timerMyStudyMonitor;
    /**
     * Bound to the main looper so background callbacks can post UI work to it.
     */
    Handler mainHandler =new Handler(Looper.getMainLooper());



    /**
     * Wires every control on the screen. The views must already be bound before this runs.
     */
    public void initListener() {
        //拖动进度条监听器
        mLastProgress = 0;
        bottom_mp3_seek_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == bottom_mp3_seek_progress) {
                    // The elapsed-time label is redrawn only after the thumb moves at least 1000
                    // units (one second in milliseconds) from the last value shown, e.g. from 4000
                    // to 5000 but not to 4999.
                    if (Math.abs(progress - mLastProgress) >= DateUtils.SECOND_IN_MILLIS) {
                        current.setText(formatTime(progress));
                        mLastProgress = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBar == bottom_mp3_seek_progress) {
                    isDraggingProgress = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == bottom_mp3_seek_progress) {
                    isDraggingProgress = false;
                    // A seek is sent only when the player is playing or paused; otherwise the
                    // thumb snaps back to 0.
                    if (Player.get().isPlaying() || Player.get().isPausing()) {
                        int progress = seekBar.getProgress();
                        Player.get().seekTo(progress);
                    } else {
                        seekBar.setProgress(0);
                    }
                }
            }
        });

        //播放器事件监听器
        Player.get().addOnPlayEventListener(new OnPlayerEventListener() {
            @Override
            public void onPublish(int progress) {
                // While the user drags, published progress is ignored so the player does not pull
                // the thumb away from the finger.
                if (!isDraggingProgress) {
                    bottom_mp3_seek_progress.setProgress(progress);
                }
            }

            @Override
            public void onPlayerStart() {
                bottom_mp3_seek_progress.setSecondaryProgress(0);
                // The bar's max is set to the player duration, so the bar's progress and the value
                // passed to seekTo are in the same units.
                bottom_mp3_seek_progress.setMax(Player.get().getDuration());
                mp3_total.setText(formatTime(Player.get().getDuration()));
                start_mp3.setImageResource(R.drawable.jc_click_pause_selector);
            }

            @Override
            public void onStartPlayer() {
            }

            @Override
            public void onPlayerPause() {
                start_mp3.setImageResource(R.drawable.jc_click_play_selector);
            }

            @Override
            public void onCompletion() {
                start_mp3.setImageResource(R.drawable.jc_click_play_selector);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (percent != 0) {
                    // Buffered position is scaled from percent to the bar's range: max 300000 and
                    // 40% gives 120000. A percent of 0 is skipped so the buffered bar is not
                    // cleared. The int product stays in range while max is below about 21.4
                    // million.
                    bottom_mp3_seek_progress.setSecondaryProgress(bottom_mp3_seek_progress.getMax() * percent / 100);
                }
            }
        });

        //课程缓存列表
        gv_course_cache_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                chapterCachePosition = position;
                String chapterUuid = mCaptureList.get(chapterCachePosition).getChapterUuid();
                // Cache state per grid position: 0 means not cached and starts a download, 1 means
                // a download is queued or running and cancels it, 2 means the chapter is already
                // cached.
                int flag = adapterCourseCache.getStateMap().get(chapterCachePosition);
                if (flag == 0) {
                    // A download starts only with enough storage and Wi-Fi; any failure while
                    // checking is printed and the tap is dropped.
                    boolean isEnough = CourseDetailUtil.hasEnoughSpace(ctx);//判断存储空间是否足够
                    if (isEnough) {
                        try {
                            if (TDevice.isWifiDataEnable(CourseDetailActivity.this)) {
                                new AsyncVideoDownloanURLTask().execute();
                            } else {
                                AppContext.showToast("请在wifi环境下进行！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppContext.showToast("存储空间不足！");
                    }
                } else if (flag == 1) {
                    // The cell is shown as not cached right away, before the stored download state
                    // is checked.
                    adapterCourseCache.getStateMap().put(chapterCachePosition, 0);
                    adapterCourseCache.notifyDataSetChanged();
                    int stateFlag = fileService.getIsDownLoadingState(chapterUuid);
                    // If the download never started, the partial file and its record are removed
                    // here. Otherwise the cache service is bound, with serviceConnection handling
                    // the rest.
                    if (stateFlag == 0) {//未开始下载
                        String path = fileService.getSavePathWhereChapterUuid(chapterUuid);
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        fileService.deleteWhereChapterUuid(chapterUuid);
                        AppContext.showToast("缓存已取消");
                    } else {//开始下载
                        bindService(new Intent(CourseDetailActivity.this, VideoCacheService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                } else if (flag == 2) {
                    AppContext.showToast("已完成缓存");
                }
            }

        });
        iv_score.setOnClickListener(new MyOnClickListener());
        tv_commit.setOnClickListener(new MyOnClickListener());
        iv_download.setOnClickListener(new MyOnClickListener());
        iv_diary.setOnClickListener(new MyOnClickListener());
        iv_course_isexam.setOnClickListener(new MyOnClickListener());
        iv_prepare_paly.setOnClickListener(new MyOnClickListener());
        tv_goto_note.setOnClickListener(new MyOnClickListener());
        tv_goto_exam.setOnClickListener(new MyOnClickListener());
        img_course_introduce_close.setOnClickListener(new MyOnClickListener());
        tv_course_introduce.setOnClickListener(new MyOnClickListener());
        img_course_pass_close.setOnClickListener(new MyOnClickListener());
        tv_course_pass_standard.setOnClickListener(new MyOnClickListener());
        ll_note_back.setOnClickListener(new MyOnClickListener());
        tv_commit_note.setOnClickListener(new MyOnClickListener());
        tv_recommend_more.setOnClickListener(new MyOnClickListener());
        iv_back_cache.setOnClickListener(new MyOnClickListener());
        bt_course_to_cache_space.setOnClickListener(new MyOnClickListener());
        ll_tips_netword.setOnClickListener(new MyOnClickListener());
        et_edit_share.setOnClickListener(new MyOnClickListener());
        backButton.setOnClickListener(new MyOnClickListener());
        start_mp3.setOnClickListener(new MyOnClickListener());
        mp3_back.setOnClickListener(new MyOnClickListener());
        iv_tomp4.setOnClickListener(new MyOnClickListener());



        //切换到音频播放
        mJcVideoPlayerStandard.setJcVidePlayerMp3SwitchLinster(new JCVidePlayerMp3SwitchLinster() {
            @Override
            public void onStartPlayerMp3(View v) {
                // Video playback is stopped and every video player released before the audio
                // player starts, so both never play at once.
                stopPlay();
                MyJZVideoPlayerStandard.goOnPlayOnPause();
                MyJZVideoPlayerStandard.releaseAllVideos();
                mJcVideoPlayerStandard.setVisibility(View.GONE);
                rl_mp3.setVisibility(View.VISIBLE);
                Player.get().init(CourseDetailActivity.this);
                MediaSessionManager.get().init(CourseDetailActivity.this);
                // Audio starts only with a non-empty audioPath, but audio mode is set either way.
                // The title falls back to the course name when there is no chapter name.
                if (!StringUtils.isEmpty(audioPath)) {
                    Player.get().play(audioPath);
                    if (!StringUtils.isEmpty(courseImagePath)) {
                        Picasso.with(CourseDetailActivity.this).load(courseImagePath).into(iv_mp3_thumb);
                    }
                    mp3_title.setText(StringUtils.isEmpty(captureName) ? courseName : captureName);
                }
                isAudioModel = true;
            }

            @Override
            public void onStartPlayerVideo(View v) {

            }
        });
        et_edit_share.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The popup is dismissed whenever the share input gains or loses focus.
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });
        //分享内容上拉加载更多
        mPullToRefreshView_lv_share.setOnFooterRefreshListener(new PullToRefreshViewOther.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshViewOther view) {
                // The page number is advanced before the task starts. When isGet_share is false,
                // the footer is closed and nothing is requested.
                if (isGet_share) {
                    pageNo_share++;
                    isGet_share = true;
                    if (TDevice.checkNet(CourseDetailActivity.this)) {
                        new AsyncShareTask().execute();
                    } else {
                        AppContext.showToast(getString(R.string.tips_netword));
                    }
                } else {
                    mPullToRefreshView_lv_share.onFooterRefreshComplete();
                    AppContext.showToast("没有更多了！");
                }
            }
        });

        //笔记列表上拉加载更多
        main_pull_refresh_view_lv_note.setOnFooterRefreshListener(new PullToRefreshViewOther.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshViewOther view) {
                // More notes are requested only while fewer are loaded than amount_note (e.g. 20
                // of 35) and no request is in flight. isGet_note marks that a request is running.
                if (adapterCourseNote.getList().size() < amount_note && isGet_note == false) {
                    pageNo_note++;
                    isGet_note = true;
                    if (TDevice.hasInternet()) {
                        new AsyncGetNoteListTask().execute();
                    } else {
                        AppContext.showToast(R.string.net_access_error);
                    }
                } else {
                    main_pull_refresh_view_lv_note.onFooterRefreshComplete();
                    AppContext.showToast("没有更多了！");
                }
            }
        });

    }

    /**
     * 切换播放倍速
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostSpeed(SpeedEvent event) {
        // POSTING delivers on the thread that posted the event.
        mJZMediaSystem.setSpeeding(event.getSpeed());
        LogUtils.d("event:speed=" + event.getSpeed());
        AppContext.showToast("正在切换倍速:" + event.getSpeed());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so speed events reach this screen only while it is
        // started and it is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    protected void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCourseUuid = intent.getStringExtra("courseUuid");
            isCompany = intent.getStringExtra("isCompany");
            mVideoUuid = intent.getStringExtra("chapterUuid");
            courseName = intent.getStringExtra("chapterTitle");
            // playTime arrives in seconds and is stored in milliseconds: "90" gives 90000. A null
            // or empty value counts as 0, and a non-numeric value throws NumberFormatException.
            mRecodeTime = Integer.parseInt(("".equals(intent.getStringExtra("playTime")) || intent.getStringExtra("playTime") == null) ? "0" : intent.getStringExtra("playTime")) * 1000;
            // Playback resumes from the recorded time.
            mPosition = mRecodeTime;
            // Online with Wi-Fi, course details and shares load at once. Online without Wi-Fi, the
            // mobile-data dialog is shown instead. Offline, only a chapter with a saved cache path
            // can play.
            if (TDevice.checkNet(ctx)) {
                try {
                    if (TDevice.isWifiDataEnable(ctx)) {
                        //初始数据
                        new AsyncCourseDetailTask().execute();
                        new AsyncShareTask().execute();
                        rl_course_comment.setVisibility(View.VISIBLE);
                        ll_tips_netword.setVisibility(View.GONE);
                        rl_network.setVisibility(View.GONE);
                        mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                        ll_edit_share.setVisibility(View.VISIBLE);
                    } else {
                        showDialog4G();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                rl_course_comment.setVisibility(View.GONE);
                ll_tips_netword.setVisibility(View.VISIBLE);
                ll_edit_share.setVisibility(View.GONE);
                AppContext.showToast(getString(R.string.tips_netword));
                if (mVideoUuid != null && mVideoUuid.length() > 0){
                    mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                    rl_network.setVisibility(View.GONE);
                    videoPath = fileService.getSavePathWhereChapterUuid(mVideoUuid);
                    if (videoPath != null && videoPath.length() > 0) {
                        isFromCache = true;
                    } else {
                        isFromCache = false;
                    }
                    // The cached file is decrypted before the player is set up and started, and
                    // the study timer starts only after playback begins.
                    if (isFromCache){
                        decryptViewFile();
                        setUpPlayerStandard();
                        mJcVideoPlayerStandard.startVideo();
                        startTime();
                    }else {
                        isFromCache = false;
                        rl_network.setVisibility(View.VISIBLE);
                        mJcVideoPlayerStandard.setVisibility(View.GONE);
                    }
                }else {
                    isFromCache = false;
                    rl_network.setVisibility(View.VISIBLE);
                    mJcVideoPlayerStandard.setVisibility(View.GONE);
                }

            }
            //初始化适配器
            mShareAdapter = new AdapterCourseShare(ctx, this, new ArrayList<>());
            lv_share_content.setAdapter(mShareAdapter);
        } else {
            AppContext.showToast("获取视频资源失败！");
            finish();
        }
        // Seeking is allowed at the start and may be turned off later by the resource config.
        AppConfig.setIsSeekProgress(true);//初始的时候设置为可以快进
        getResourceConfig();

        //防挂机检测
        onHook();
        //每3秒获取一次学习监控信息
        timerMyStudyMonitor = new Timer();
        // The task runs on the Timer's own background thread, first with no delay and then every
        // 3000 ms.
        timerMyStudyMonitor.schedule(new TimerTask() {

            @Override
            public void run() {
                getMyStudyMonitor();
            }
        },0,3 * 1000 );
    }
    /*
     * @method 学习监控信息
     */
    private void getMyStudyMonitor() {
        new GetMyStudyMonitorAsy().execute();
    }

    /**
     * 防挂机检测
     */
    private void onHook() {
        new OnHook().execute();
    }

    /**
     * 弹出防挂机确认框
     */
    private void showOnHookPop() {
       try {
           // The dialog is posted to the main looper because this may be called from a background
           // thread, and dialogs must be shown on the UI thread.
           mainHandler.post(new Runnable() {
               @Override
               public void run() {
                   try {
                       DialogHelp.getConfirmDialog(CourseDetailActivity.this, "管理员已启用防挂机系统，请确定后继续观看！", "确定", new DialogInterface.OnClickListener() {

                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // Confirming logs the check and starts the next one, so the prompt
                               // repeats for the whole session.
                               new AddCourseProventCheatLog().execute();
                               onHook();
                           }
                       }).show();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

}
