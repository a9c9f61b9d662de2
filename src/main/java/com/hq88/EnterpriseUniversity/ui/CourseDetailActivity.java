/*
 * Runs the playback screen for one course. AsyncCourseDetailTask loads the course and its chapter
 * list, and its reply starts AsyncgetCourseHistoryLTask, which picks the starting chapter and
 * position; AsyncVideoTask then resolves that chapter's addresses and starts either the video
 * player or the shared audio Player. While media plays, the Runnable r counts study seconds on
 * mHandler, and stopPlay, the player callbacks and the lifecycle methods turn that count into
 * AsyncPutRecodeTask submissions built from mVideoUuid, mPosition and studyRecoredUuid. Chapters
 * can be cached through a per-user SQLite log table and VideoCacheService; a cached file is
 * decrypted before play and encrypted again on pause, network change and destroy, as isFromCache
 * and videoPath record. Share comments and notes load page by page behind footer pulls, and two
 * Timers add server-driven checks: a study-monitor poll every 3 seconds and an anti-idle prompt
 * after a configured number of minutes.
 */
package com.hq88.EnterpriseUniversity.ui;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.ButterKnife;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCache;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCapture;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseNote;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.adapter.CourseChapterAdapter;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.AddCourseProventBean;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.CourseChapterInfo;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.CourseNote;
import com.hq88.EnterpriseUniversity.bean.CourseRelatedInfo;
import com.hq88.EnterpriseUniversity.bean.CourseShare;
import com.hq88.EnterpriseUniversity.bean.CourseShareComment;
import com.hq88.EnterpriseUniversity.bean.CourseShares;
import com.hq88.EnterpriseUniversity.bean.CourseVideo;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.GetMyStudyMonitor;
import com.hq88.EnterpriseUniversity.bean.GetResourceConfigBean;
import com.hq88.EnterpriseUniversity.bean.ModelRatingInfo;
import com.hq88.EnterpriseUniversity.bean.PassStandardInfo;
import com.hq88.EnterpriseUniversity.downlond.DBOpenHelper;
import com.hq88.EnterpriseUniversity.downlond.FileDownloader;
import com.hq88.EnterpriseUniversity.downlond.FileEnDecryptManager;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.downlond.JSONUtils;
import com.hq88.EnterpriseUniversity.downlond.JsonCallback;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.receiver.NetStateReceiver;
import com.hq88.EnterpriseUniversity.service.VideoCacheService;
import com.hq88.EnterpriseUniversity.ui.audioplay.MediaSessionManager;
import com.hq88.EnterpriseUniversity.ui.audioplay.OnPlayerEventListener;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomStopDialog;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.ui.videoplay.JCVidePlayerMp3SwitchLinster;
import com.hq88.EnterpriseUniversity.ui.videoplay.JCVidePlayerOnStattLinster;
import com.hq88.EnterpriseUniversity.ui.videoplay.MyJZMediaSystem;
import com.hq88.EnterpriseUniversity.ui.videoplay.event.SpeedEvent;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.TimeUtil;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.hq88.EnterpriseUniversity.widget.EmojiParser;
import com.hq88.EnterpriseUniversity.widget.PullToRefreshViewOther;
import com.hq88.EnterpriseUniversity.widget.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Course detail screen. initView sets up the top video and audio areas, the chapter and
 * recommendation lists, the note and share panels, and the introduction and pass-info overlays.
 *
 * Course detail screen: plays a chapter as video or audio, lists shares and notes with paging,
 * caches chapters for offline play, and runs the anti-idle check and the study-monitor polling.
 *
 * Course playback screen. It plays chapter videos online or from encrypted cache files, submits
 * study records, and shows notes, shares, the download grid, exams and face checks.
 *
 * Course detail screen holding the note and share lists. Every task here posts uuid and ticket as
 * form fields through SimpleClient, and treats result code 1000 as success.
 *
 * Course detail screen: it loads the course and its chapter list, then plays one chapter at a time
 * as video or, when there is no video path, as audio.
 *
 * 视频播放详情
 *
 * Course detail screen. Background network tasks fetch resource configuration,
 * manage the anti-hook (idle-detection) pop-up, record cheat logs and handle
 * study monitor replies.
 */
public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {

    /**
     * Reporting interval in seconds for the Runnable r: a record is submitted each time the second
     * counter reaches a multiple of this value, so 120 ticks without a reset produce two
     * submissions.
     */
    private static final int UPDATA_TIME = 60;

    private TextView mp3_total;

    /**
     * Audio address of the current chapter, taken from the HLS audio path when present and
     * otherwise from the plain audio path; an empty value hides the audio-switch icon and makes
     * the switch listener show the audio panel without starting playback.
     */
    private String audioPath;
    /**
     * Starts as the intent's "chapterTitle" extra and is replaced by the course name from the
     * details reply when that name is non-empty; it is the title fallback whenever captureName is
     * empty and is sent as courseName with every study record.
     */
    private String courseName; // 课程名称
    /** 课程视频图片 */
    private String courseImagePath;
    /**
     * Display name read from preferences at start; it is used only as the author name of a reply
     * inserted locally after a successful share comment.
     */
    private String truename;

    /**
     * Tracks whether the rating popup is currently shown, so repeated taps on the like icon
     * alternate between dismissing and showing the same PopupWindow.
     */
    private boolean showPop;

    /**
     * Storage volume roots from TDevice; index 0 is the base under which downloads are saved, so
     * the download path depends on this array being non-empty.
     */
    private String[] savePathDirs = new String[0];
    /**
     * Access to the download log rows: looks up a saved file path by chapter UUID, reads and
     * updates the encryption state by save path, and deletes rows when a cache is cancelled.
     */
    private FileService fileService;
    // 下载相关内容
    // 声明一个数据库
    private SQLiteDatabase database;

    //播放进度
    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;


    /**
     * True while a note page request is outstanding; the footer listener refuses to start another
     * one until a successful note reply clears it.
     */
    private boolean isGet_note = false;
    /**
     * True while the last share reply reported more pages; it starts true so the first footer pull
     * requests page 2 before any reply has been seen.
     */
    private boolean isGet_share = true;

    public ImageView backButton;

    /**
     * Set by the player's completion callback so the next stopPlay copies the full duration into
     * mPosition once and then clears it.
     */
    boolean isComletion = false;

    /**
     * beginTime为开始的时间,currtDuration为当前进度所对应的时间
     */
    private long beginTime, currtDuration;

    /**
     * Log id returned when an anti-idle confirmation is recorded; UpdateIsCloseAsy sends it back
     * right after.
     */
    private String logUuid = "";
    /**
     * Support count of the tapped share before the like request; the reply adds or subtracts one
     * from this value rather than from the list item, so the item is set from a known base.
     */
    private int zanCountBefore;

    /**
     * Log id of the latest study-monitor request from the server; a non-empty value triggers the
     * confirmation dialog, and UpdateIsReplyAsy sends it when the user confirms.
     */
    private String getMyStudyMonitorLogUuid = "";

    /**
     * Index into mCaptureList of the chapter being played; chapter title, chapter UUID, the exam
     * link and the video reply all read the chapter at this index.
     */
    private int mVideoIndex = 0;   //当前播放章节的索引
    private ListView lv_course_note;
    private Activity ctx;
    /**
     * List position of the share row that was tapped, read from the view's second tag; the comment
     * and like tasks use it after their replies to update that same row in mShareAdapter.
     */
    private int itemLocation;
    private RelativeLayout rl_video;
    /**
     * Last progress value written to the audio time label; the label is only redrawn when the seek
     * bar moves at least one second away from it.
     */
    private int mLastProgress;
    /**
     * Last successful related-course reply, stored when AsyncGetRelatedCourseTask succeeds.
     */
    private CourseRelatedInfo courseRelatedInfo;
    private AdapterCourseNote adapterCourseNote;
    /**
     * Media engine shared by all video player instances; onCreate installs it statically and speed
     * events change its playback speed.
     */
    private MyJZMediaSystem mJZMediaSystem;
    private TextView tv_course_main;

    private LinearLayout ll_course_main;
    // 笔记
    private LinearLayout ll_course_note;

    /**
     * Single callback object handed to every player setUp call, so pause, start, completion and
     * replay all reach the same study-timer logic.
     */
    private MyJCVidePlayerOnStattLinster myJCVidePlayerOnStattLinster;
    /**
     * Connectivity receiver registered in initVariable and unregistered in onDestroy; it reports
     * changes through onNetStateChange.
     */
    private NetStateReceiver netStateReceiver;
    private LinearLayout ll_tips_netword;
    /**
     * Mobile-data prompt reused by showDialog4G and onNetStateChange; both return early while it
     * is showing so changes never stack several prompts.
     */
    private StopLivePushDialog dialog;
    private RelativeLayout rl_network;

    /**
     * User id read from preferences; it is sent with every request, and with its dashes removed it
     * names this user's download log table.
     */
    private String uuid;
    /**
     * Session ticket from preferences, sent with every request alongside uuid and masked in the
     * study-record log.
     */
    private String ticket;

    private TextView tv_course_pass_time;
    private ImageView course_finish_status_img;    //显示课程完成状态的图片
    private ProgressBar pb_course_pass_study_progress;
    private TextView tv_course_pass_study_last;
    //合格标准
    private ImageView img_course_pass_close;
    private TextView tv_course_pass_isexam;
    private TextView tv_course_pass_standard;
    private TextView tv_course_pass_score;
    private TextView tv_course_pass_study_progress;
    private TextView tv_course_pass_chapter;
    private ImageView iv_course_isexam;    //课程考试标志
    //下载课程缓存
    private ImageView iv_download;
    private ImageView iv_tomp4;
    private ImageView iv_score;
    private TextView tv_course_score;
    private TextView mTvRatingNum;
    private TextView mBtRating;
    private TextView tv_course_pass_title;
    private TextView tv_course_pass_type1;
    private TextView tv_course_pass_type2;
    private TextView tv_course_playcount;
    private TextView tv_course_teacher;

    /**
     * UUID of the chapter being played: first the intent's "chapterUuid" extra, then replaced by
     * chapter selection or the history reply; the video, study-record and cheat-log requests all
     * send it.
     */
    private String mVideoUuid;
    /**
     * Rebuilt on every video reply and filled with the current chapter's UUID mapped to its index.
     */
    private Map<String, Integer> mVideoIndexUuid;

    /**
     * Playback position in milliseconds: seeded from the intent's playTime seconds times 1000,
     * applied as the player's seekToInAdvance on setUp, overwritten from the player before each
     * record and reset to 0 after a record is accepted.
     */
    private long mPosition;

    // 章节数据源
    private List<CaptureInfo> mCaptureList;
    private LinearLayout ll_course_introduce;
    private ImageView img_course_introduce_close;
    private LinearLayout ll_teacher_introduce;
    private ImageView img_course_introduce_teacher;
    private TextView tv_course_introduce_teacher_name;
    private TextView tv_course_introduce_teacher_label;
    private TextView tv_course_introduce_teacher_name_label;
    private TextView tv_course_introduce_teacher_introduce;
    private TextView tv_course_introduce_title;
    private TextView tv_course_introduce_type_name;
    private TextView tv_course_introduce_score;
    private RatingBar course_score_ratingbar;
    private TextView tv_course_introduce_content;
    private LinearLayout ll_study_points;
    private TextView tv_study_points;
    private ScrollView sl_course_introduce;
    /**
     * Polls the study monitor from bindData every 3 seconds; cancelled in onDestroy.
     */
    private Timer timerMyStudyMonitor;
    /**
     * One-shot timer for the anti-idle prompt, armed by an OnHook reply and cancelled in
     * onDestroy.
     */
    private Timer timerOnHook;
    /**
     * True when the current chapter plays from a saved file path; onResume decrypts and onPause,
     * onNetStateChange and onDestroy encrypt the file at videoPath only while this is set.
     */
    private boolean isFromCache = false;
    private String isCompany;//是否手机课表标识
    /**
     * Fixed to "android" in initVariable and sent as clientType with each study record.
     */
    private String clientType;
    private TextView tv_course_introduce;


    private LinearLayout ll_note_list;
    // 无笔记提示
    private RelativeLayout ll_no_note;
    private LinearLayout ll_note_back;

    /**
     * 播放mp3
     */
    private SeekBar bottom_mp3_seek_progress;
    private TextView current;
    private ImageView start_mp3;
    private RelativeLayout rl_mp3;
    private ImageView iv_mp3_thumb; //mp3 --> 则显示Thumb
    /**
     * True while playback goes through the audio Player: set by the audio-switch button or when a
     * video reply has no video path, cleared by the switch back to video.
     */
    private boolean isAudioModel = false;
    private ImageView mp3_back;
    private TextView mp3_title; // 音频文件时显示标题

    private PullToRefreshViewOther main_pull_refresh_view_lv_note;
    // 发送
    private LinearLayout ll_edit_share;
    //	分享评论列表
    private ListView lv_share_content;
    // 分享输入框
    private EmojiEditText et_edit_share;
    private RelativeLayout ll_no_share;

    private TextView tv_commit_note;
    private EditText et_edit_note;
    private ImageView iv_diary;
    private TextView tv_goto_note;
    /**
     * 笔记总数
     */
    private int amount_note;
    private TextView tv_goto_exam;
    /**
     * Chapter list given to both chapter adapters at construction, so the horizontal strip and the
     * chapter panel start from the same list object.
     */
    private List<CaptureInfo> captureInfos = new ArrayList<>();  //章节base类
    private List<CourseInfo> relatedInfos = new ArrayList<>();  //相关课程base类
    private PullToRefreshViewOther mPullToRefreshView_lv_share;
    //判断评论正文还是评论评论
    private int shareNewOrComment = 1;
    /** 分享UUID */
    private String shareUuid;
    /**
     * Share list adapter, recreated with an empty list in bindData and onNewIntent; share pages
     * are appended to it and rows are edited in place by like and comment replies.
     */
    private AdapterCourseShare mShareAdapter;
    /** 用户系统提交内容 */
    private String shareCommentContent;
    /**
     * Trimmed text from the note input, set just before AsyncPutNoteTask starts and read by it in
     * the background.
     */
    private String noteContent;
    private FrameLayout rl_course_comment;
    private TextView tv_course_study_finished_time;
    private TextView tv_course_study_finished_time_str;
    /**
     * Rating popup, created lazily on the first tap of the like icon and kept for later taps;
     * focusing or tapping the share input dismisses it.
     */
    private PopupWindow pop;
    private String mCourseUuid;
    private TextView tv_course_name;
    private TextView tv_commit;
    private AdapterCourseCapture mCaptureAdapter;
    // 缓存相关详情
    private LinearLayout course_chapter_ll;
    private RecyclerView course_chapter_rv;


    private RelativeLayout rl_course_cache;
    private Button bt_course_to_cache_space;
    private ProgressBar pb_disk_space;
    private TextView tv_course_cache_size_show;
    private GridView gv_course_cache_list;//显示章节的列表
    private AdapterCourseCache adapterCourseCache;//显示章节的列表对应的adapter
    private ImageView iv_back_cache;
    private int chapterCachePosition;//点击gridview的那个item的索引

    /**
     * Set when the player pauses, and before leaving for the exam or the related-course list; the
     * next player start then calls reameTime to resume counting instead of waiting for a fresh
     * startTime.
     */
    private boolean isReStarPlay = false;
    private String imagepath;
    /**
     * Seconds counted by r since the last startTime or accepted record; a record is only submitted
     * when it is at least 5, and the record task reads its value when it runs in the background.
     */
    private int studyTime;
    private static final int MAX_TIME = 5;
    /**
     * Starting play time in milliseconds, from the intent or from the history reply; mPosition is
     * copied from it.
     */
    private int mRecodeTime;
    /**
     * Address handed to the player: the remote HLS or plain video address from a video reply, or a
     * local file path from the download log; encryption and decryption act on it in cache mode.
     */
    private String videoPath;
    /**
     * True while the user holds the audio seek bar, so progress published by the Player does not
     * move the thumb under the finger.
     */
    private boolean isDraggingProgress;
    private android.widget.RatingBar mRatingBar;

    /**
     * Last parsed course details; null until the first reply, so gotoExam returns early and the
     * related-course request reads teacher, label and type only after it is filled.
     */
    private CourseDetail _Detail;
    /**
     * Share item taken from the tag of the last tapped like, comment or avatar view.
     */
    private CourseShare _Info;
    private RelativeLayout activity_course;
    private Animation anima_in;
    private String captureName;//视频名
    private String content;
    private RelativeLayout course_recommend_rl;
    private ImageLoader imageLoader;
    /**
     * Set before opening the exam or the related-course list; the next onPause releases the player
     * and clears it.
     */
    private boolean isGoExam;
    private ImageView iv_prepare_paly;
    private DisplayImageOptions options;
    private RelativeLayout rl_course_pass;
    private RelativeLayout rl_top;
    // 章节列表样式适配器
    private CourseChapterAdapter rv_chapter_adapter;
    private CourseChapterAdapter rv_chapter_adapterInfo;
    private RecyclerView rv_chapter_item;
    private BaseQuickAdapter rv_recommend_adapter;
    private RecyclerView rv_recommend_item;
    private TextView tv_recommend_more;
    /**
     * Score sent with a rating: the rating bar's stars times two, truncated to an integer, so the
     * default "10" stands for five stars and 3.5 stars give "7".
     */
    private String myCode = "10"; // 用户评分
    /**
     * Server id of the study record for the current chapter; cleared when a new video reply
     * arrives and replaced after each accepted record, so later records for the same chapter carry
     * it.
     */
    private String studyRecoredUuid = "";
    /**
     * True while study time should be counted; r only reschedules itself while it is set, and
     * stopPlay and pausePlay return early when it is already false, which is why several exit
     * paths set it to true just before stopPlay.
     */
    private boolean isTime = false;
    /**
     * Page number of the share list; incremented before a footer load and reset to 1 after a new
     * share is posted.
     */
    private int pageNo_share = 1;
    /**
     * Page number of the note list; reset to 1 each time the note panel opens or a note is posted.
     */
    private int pageNo_note = 1;
    /**
     * Bound to the main looper so that Timer threads and the upload thread can post dialogs and
     * toasts onto the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the UI thread during construction and used only to schedule the study counter r.
     */
    private Handler mHandler = new Handler();

    /**
     * 每秒累计学习时间，每满60秒上报一次
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            // One tick per second; at every multiple of 60 the current total is submitted, and an
            // accepted record resets the count to 0 so the next report again comes after 60 new
            // seconds.
            studyTime++;
            if (studyTime % UPDATA_TIME == 0) {
                updataStudyTime();
            }
            // The chain continues only while isTime holds, so clearing the flag stops it; a tick
            // that is already queued still runs once, adds one second and then does not
            // reschedule.
            if (isTime) {
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the course detail shared through AppConfig and any pending face image, because
        // onRestart treats a non-empty Base64 image as a fresh face capture to upload.
        AppConfig.setCourseDetail(null);
        AppConfig.setBase64Image("");
        // Playback speed preference starts at 1 on every entry; onDestroy writes 1 again on exit.
        PreferenceHelper.write(this, "qiyedaxue", "videoSpeed", "1");
        mJZMediaSystem = new MyJZMediaSystem();
        myJCVidePlayerOnStattLinster = new MyJCVidePlayerOnStattLinster();
        // The engine is set on the player class, not on one instance, so every player created
        // afterwards plays through it and receives the speed changes from onMessageEventPostSpeed.
        MyJZVideoPlayerStandard.setMediaInterface(mJZMediaSystem);
        // Order matters: initVariable sets the content view, initView looks up the views inside
        // it, initListener attaches handlers to them, and only then does bindData start the tasks
        // whose replies write into those views.
        initDataFace();
        initVariable();
        initView();
        initListener();
        bindData();
    }

    private Animation anima_out;

    /**
     * 初始化变量
     */
    public void initVariable() {

        // The layout is inflated here rather than in onCreate, so every findViewById in initView
        // depends on this method running first.
        setContentView(R.layout.activity_course_detail);

        AppManager.getAppManager().addActivity(this);
        ctx = CourseDetailActivity.this;

        //监听网络变化
        netStateReceiver = new NetStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Every connectivity broadcast reaches onNetStateChange, which pauses playback and shows
        // the mobile-data prompt.
        registerReceiver(netStateReceiver, intentFilter);


        uuid = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "uuid", "");
        ticket = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "ticket", "");
        imagepath = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "imagepath", "");
        truename = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "truename", "");
        savePathDirs = TDevice.getVolumePathsList(ctx);
        fileService = new FileService(ctx);
        database = DBOpenHelper.getinstance(ctx).getReadableDatabase();
        // One download log table per account: "filedownlog" followed by the user UUID with dashes
        // removed, so a UUID written as x-y-z gives the table filedownlogxyz.
        String new_uuid = uuid.replace("-", "");
        // A failed create is only printed; the cache panel and onResume create the table again if
        // their select throws.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS filedownlog" + new_uuid + CourseDetailUtil.createtable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clientType = "android";
    }

    /**
     * Used only to cancel a download that the service has already started: once bound, it stops
     * the service's current download, deletes the partial file and the log row of the chapter at
     * chapterCachePosition, and unbinds itself, so that position must still point at the tapped
     * cell.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            VideoCacheService.MyBinder binder = (VideoCacheService.MyBinder) service;
            VideoCacheService cacheService = binder.getService();

            // The service is told to stop before the file is deleted, so the file is not removed
            // while data is still being written to it by the service.
            cacheService.stopDownloading();

            //删除正在下载的文件,删除对应数据库数据
            String chapterUuid = mCaptureList.get(chapterCachePosition).getChapterUuid();
            // The saved path may be null when no row has one; the file is then skipped and only
            // the row deletion runs.
            String pathname = fileService.getSavePathWhereChapterUuid(chapterUuid);
            if (pathname != null) {
                File fileDownLoaded = new File(pathname);
                if (fileDownLoaded.exists()) {
                    fileDownLoaded.delete();
                }
            }
            fileService.deleteWhereChapterUuid(chapterUuid);
            AppContext.showToast("缓存已取消");
            // Unbinding from inside the callback makes each cancel a single bind, stop and unbind
            // cycle.
            unbindService(this);
        }

    };

	public void initView() {
		// A full-screen overlay swallows every touch for the first 2 seconds, blocking taps while
		// the screen is still loading.
		final RelativeLayout no_click_rl=(RelativeLayout) findViewById(R.id.no_click_rl);
		no_click_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The TimerTask runs on the timer's own thread, so hiding the overlay is posted back with
		// runOnUiThread; view changes from another thread would throw.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {// UI thread
					@Override
					public void run() {
						no_click_rl.setVisibility(View.GONE);
					}
				});
			}
		}, 2000 );
		activity_course = (RelativeLayout) findViewById(R.id.activity_course);
		mp3_back = (ImageView) findViewById(R.id.mp3_back);
		backButton = (ImageView) findViewById(R.id.back);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_network = (RelativeLayout) findViewById(R.id.rl_network);
		iv_prepare_paly = (ImageView) findViewById(R.id.iv_prepare_paly);
		rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		mJcVideoPlayerStandard = (MyJZVideoPlayerStandard) findViewById(R.id.videocontroller);
		ll_course_note = (LinearLayout) findViewById(R.id.ll_course_note);
		lv_course_note = (ListView) findViewById(R.id.lv_course_note);
		ll_no_note = (RelativeLayout) findViewById(R.id.rl_blank);
		ll_note_list = (LinearLayout) findViewById(R.id.ll_note_list);
		et_edit_note = (EditText) findViewById(R.id.et_edit_note);
		tv_commit_note = (TextView) findViewById(R.id.tv_commit_note);
		ll_note_back = (LinearLayout) findViewById(R.id.ll_note_back);
		main_pull_refresh_view_lv_note = (PullToRefreshViewOther) findViewById(R.id.main_pull_refresh_view_lv_note);
		rl_course_comment = (FrameLayout) findViewById(R.id.rl_course_comment); // note view
		rl_course_cache = (RelativeLayout) findViewById(R.id.rl_course_cache); // cache view
		ll_tips_netword = (LinearLayout) findViewById(R.id.ll_tips_netword);// network failure tips
		ll_edit_share = (LinearLayout) findViewById(R.id.ll_edit_share); //share input view
		lv_share_content = (ListView) findViewById(R.id.lv_share_content);
		// Header layout holding the chapter strip, the recommendations, the course title and the
		// action icons; it becomes the share list's header, so it scrolls together with the
		// shares.
		View view = getLayoutInflater().inflate(R.layout.course_list_top, null);

		rv_chapter_item = (RecyclerView) view.findViewById(R.id.rv_chapter);
		// 设置布局管理器
		LinearLayoutManager manager = new LinearLayoutManager(CourseDetailActivity.this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);

		rv_chapter_item.setLayoutManager(manager);
		// 设置adapter
		rv_chapter_adapter = new CourseChapterAdapter(R.layout.item_course_capture, captureInfos,0);
		// Mode 0 builds the horizontal chapter strip; the chapter panel below builds mode 1 over
		// the same captureInfos list.
		rv_chapter_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
				// selectChapter starts the chosen chapter, and both adapters receive the same
				// index so the strip and the chapter panel highlight the same row.
				selectChapter(i);
				rv_chapter_adapter.setChapterIndex(i);
				rv_chapter_adapterInfo.setChapterIndex(i);
			}});

		rv_chapter_item.setAdapter(rv_chapter_adapter);

		course_recommend_rl = (RelativeLayout) view.findViewById(R.id.course_recommend_rl);
		tv_recommend_more = (TextView) view.findViewById(R.id.tv_recommend_more);
		rv_recommend_item=(RecyclerView)view.findViewById(R.id.rv_recommend_course);
		LinearLayoutManager manager1 = new LinearLayoutManager(CourseDetailActivity.this);
		manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_recommend_item.setLayoutManager(manager1);

		// Each recommendation opens a new instance of this same activity with the course UUID and
		// the company flag converted to a string, which bindData reads as "courseUuid" and
		// "isCompany".
		rv_recommend_adapter = new BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.item_course_recommend, relatedInfos){
			@Override
			protected void convert(BaseViewHolder helper, CourseInfo item) {
				CourseInfo relatedCourseListBean = item;
				imageLoader.displayImage(relatedCourseListBean.getImagePath(), (ImageView) helper.getView(R.id.item_course_recommend_image), options);
				helper.setText(R.id.item_course_recommend_title_tv,relatedCourseListBean.getCourseName());
				helper.setOnClickListener(R.id.item_course_recommend_ll, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(CourseDetailActivity.this, CourseDetailActivity.class);
						intent.putExtra("courseUuid", relatedCourseListBean.getCourseUuid());
						intent.putExtra("isCompany", relatedCourseListBean.getIsCompany() + "");
						startActivity(intent);
					}
				});
			}
		};

		rv_recommend_item.setAdapter(rv_recommend_adapter);

		// The empty-share placeholder lives in the header, so it scrolls with the list and sits
		// above any loaded shares.
		ll_no_share = (RelativeLayout) view.findViewById(R.id.rl_blank);
		tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
		tv_course_teacher = (TextView) view.findViewById(R.id.tv_course_teacher);
		tv_course_score = (TextView) view.findViewById(R.id.tv_course_score);
		tv_course_playcount = (TextView) view.findViewById(R.id.tv_course_playcount);
		iv_score = (ImageView) view.findViewById(R.id.img_course_like);
		iv_download = (ImageView) view.findViewById(R.id.img_course_download);
		iv_diary = (ImageView) view.findViewById(R.id.img_course_note);
		tv_goto_note = (TextView) view.findViewById(R.id.tv_goto_note);
		tv_course_pass_standard = (TextView) view.findViewById(R.id.tv_course_pass_standard);
		course_finish_status_img = (ImageView) view.findViewById(R.id.course_finish_status_img);
		tv_course_introduce = (TextView) view.findViewById(R.id.tv_course_introduce);
		view.findViewById(R.id.rl_course_introduce).setOnClickListener(new MyOnClickListener());
		iv_course_isexam = (ImageView) view.findViewById(R.id.img_course_isexam);
		tv_goto_exam = (TextView) view.findViewById(R.id.tv_goto_exam);
		tv_goto_exam.setOnClickListener(new MyOnClickListener());
		tv_goto_note.setOnClickListener(new MyOnClickListener());
		// The header is added here, before bindData sets the list adapter; on older platform
		// versions ListView refuses headers added after setAdapter.
		lv_share_content.addHeaderView(view);
		et_edit_share = (EmojiEditText) findViewById(R.id.et_edit_share);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		mPullToRefreshView_lv_share = (PullToRefreshViewOther) findViewById(R.id.main_pull_refresh_view_lv_share);
		mPullToRefreshView_lv_share.setIsUpdataUp(false);
		iv_back_cache = (ImageView) findViewById(R.id.iv_back_cache);
		gv_course_cache_list = (GridView) findViewById(R.id.gv_course_cache_list);
		bt_course_to_cache_space = (Button) findViewById(R.id.bt_course_to_cache_space);
		tv_course_cache_size_show = (TextView) findViewById(R.id.tv_course_cache_size_show);
		pb_disk_space = (ProgressBar) findViewById(R.id.pb_disk_space);

		//课程简介
		sl_course_introduce = (ScrollView) findViewById(R.id.sl_course_introduce);
		img_course_introduce_close = (ImageView) findViewById(R.id.img_course_introduce_close);
		tv_course_introduce_title = (TextView) findViewById(R.id.tv_course_introduce_title);
		findViewById(R.id.rl_course_introduce_title).setOnClickListener(new MyOnClickListener());
		course_score_ratingbar = (RatingBar) findViewById(R.id.course_score_ratingbar);
		tv_course_introduce_score = (TextView) findViewById(R.id.tv_course_introduce_score);
		tv_course_introduce_teacher_name = (TextView) findViewById(R.id.tv_course_introduce_teacher_name);
		tv_course_introduce_type_name = (TextView) findViewById(R.id.tv_course_introduce_type_name);
		img_course_introduce_teacher = (ImageView) findViewById(R.id.img_course_introduce_teacher);
		tv_course_introduce_teacher_name_label = (TextView) findViewById(R.id.tv_course_introduce_teacher_name_label);
		tv_course_introduce_teacher_label = (TextView) findViewById(R.id.tv_course_introduce_teacher_label);
		ll_teacher_introduce = (LinearLayout) findViewById(R.id.ll_teacher_introduce);
		tv_course_introduce_teacher_introduce = (TextView) findViewById(R.id.tv_course_introduce_teacher_introduce);
		ll_course_introduce = (LinearLayout) findViewById(R.id.ll_course_introduce);
		tv_course_introduce_content = (TextView) findViewById(R.id.tv_course_introduce_content);
		ll_course_main = (LinearLayout) findViewById(R.id.ll_course_main);
		tv_course_main = (TextView) findViewById(R.id.tv_course_main);
		ll_study_points = (LinearLayout) findViewById(R.id.ll_study_points);
		tv_study_points = (TextView) findViewById(R.id.tv_study_points);

		//合格标准
		rl_course_pass= (RelativeLayout) findViewById(R.id.rl_course_pass);
		img_course_pass_close= (ImageView) findViewById(R.id.img_course_pass_close);
		tv_course_pass_title= (TextView) findViewById(R.id.tv_course_pass_title);
		findViewById(R.id.rl_course_pass_title).setOnClickListener(new MyOnClickListener());
		tv_course_pass_chapter= (TextView) findViewById(R.id.tv_course_pass_chapter);
		tv_course_pass_time= (TextView) findViewById(R.id.tv_course_pass_time);
		tv_course_pass_score= (TextView) findViewById(R.id.tv_course_pass_score);
		tv_course_pass_isexam= (TextView) findViewById(R.id.tv_course_pass_isexam);
		tv_course_pass_type1= (TextView) findViewById(R.id.tv_course_pass_type1);
		tv_course_pass_type2= (TextView) findViewById(R.id.tv_course_pass_type2);
		pb_course_pass_study_progress= (ProgressBar) findViewById(R.id.pb_course_pass_study_progress);
		tv_course_pass_study_progress= (TextView) findViewById(R.id.tv_course_pass_study_progress);
		tv_course_pass_study_last= (TextView) findViewById(R.id.tv_course_pass_study_last);
		tv_course_study_finished_time_str= (TextView) findViewById(R.id.tv_course_study_finished_time_str);
		tv_course_study_finished_time= (TextView) findViewById(R.id.tv_course_study_finished_time);

		//章节选择
		course_chapter_ll=(LinearLayout) findViewById(R.id.course_chapter_ll);
		findViewById(R.id.course_chapter_close_img).setOnClickListener(new MyOnClickListener());
		findViewById(R.id.img_capture_info).setOnClickListener(new MyOnClickListener());
		course_chapter_rv=(RecyclerView) findViewById(R.id.course_chapter_rv);
		//布局管理器
		course_chapter_rv.setLayoutManager(new LinearLayoutManager(this));
		//设置adapter
		rv_chapter_adapterInfo = new CourseChapterAdapter(R.layout.item_course_chapter_layout, captureInfos, 1);
		rv_chapter_adapterInfo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
				selectChapter(i);
				rv_chapter_adapter.setChapterIndex(i);
				rv_chapter_adapterInfo.setChapterIndex(i);
			}});
		course_chapter_rv.setAdapter(rv_chapter_adapterInfo);

		rl_mp3 = (RelativeLayout) findViewById(R.id.rl_mp3);
		start_mp3 = (ImageView) findViewById(R.id.start_mp3);
		bottom_mp3_seek_progress = (SeekBar) findViewById(R.id.bottom_mp3_seek_progress);
		iv_tomp4 = (ImageView) findViewById(R.id.iv_tomp4);
		current = (TextView) findViewById(R.id.mp3_current);
		mp3_total = (TextView) findViewById(R.id.mp3_total);
		iv_mp3_thumb = (ImageView) findViewById(R.id.iv_mp3_thumb);
		mp3_title = (TextView) findViewById(R.id.mp3_title);
		// The video area is sized to the screen width at 16:9 with integer division, so a
		// 1080-pixel width gives a height of 607.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_video.getLayoutParams();
		layoutParams.width = com.hq88.EnterpriseUniversity.util.DensityUtil.GetScreenWidth(ctx);
		layoutParams.height = (layoutParams.width * 9) / 16;
		rl_video.setLayoutParams(layoutParams);

		// The audio panel uses the same 16:9 size, so switching between video and audio does not
		// change the layout below.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_mp3.getLayoutParams();
		layoutParams1.width = com.hq88.EnterpriseUniversity.util.DensityUtil.GetScreenWidth(ctx);
		layoutParams1.height = (layoutParams1.width * 9) / 16;
		rl_mp3.setLayoutParams(layoutParams1);

		// Options for the recommendation images and the teacher photo: one placeholder for empty,
		// failed and loading images, memory caching, and a 50 ms fade-in.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.backguound_course_play_prepare)
				.showImageOnFail(R.drawable.backguound_course_play_prepare)
				.showImageOnLoading(R.drawable.backguound_course_play_prepare)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
	}

    public void initListener() {
        //拖动进度条监听器
        mLastProgress = 0;
        // Listens to the audio seek bar only; the progress unit is the Player duration, which
        // onPlayerStart sets as the maximum.
        bottom_mp3_seek_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == bottom_mp3_seek_progress) {
                    // The time label redraws only when progress moved at least 1000 units since
                    // the last redraw: from 5000, a move to 5600 keeps the label and a move to
                    // 6100 updates it and stores 6100.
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
                    // A seek is applied only while the Player is playing or paused; otherwise
                    // nothing is loaded, so the thumb goes back to 0.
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
                // Player progress is ignored while the user drags, so the thumb stays where it is
                // held until onStopTrackingTouch seeks.
                if (!isDraggingProgress) {
                    bottom_mp3_seek_progress.setProgress(progress);
                }
            }

            @Override
            public void onPlayerStart() {
                bottom_mp3_seek_progress.setSecondaryProgress(0);
                // The maximum becomes the track duration so that progress, seekTo and the buffered
                // amount use one scale, and the total time label is formatted from it.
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
                    // Buffer percent is turned into seek bar units against the maximum: with a
                    // maximum of 200000, 25 percent gives a secondary progress of 50000; a 0
                    // percent update is ignored.
                    bottom_mp3_seek_progress.setSecondaryProgress(bottom_mp3_seek_progress.getMax() * percent / 100);
                }
            }
        });

        //课程缓存列表
        gv_course_cache_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A fast second tap is dropped so one cell cannot start two downloads or two
                // cancels.
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                // The position goes into a field because AsyncVideoDownloanURLTask and
                // serviceConnection read it later, after this callback has returned.
                chapterCachePosition = position;
                String chapterUuid = mCaptureList.get(chapterCachePosition).getChapterUuid();
                // Cell state from the adapter's map: 0 starts a download after space and Wi-Fi
                // checks, 1 cancels the pending or running download, 2 only reports that caching
                // is done.
                int flag = adapterCourseCache.getStateMap().get(chapterCachePosition);
                if (flag == 0) {
                    // Space is checked before any request, so a full volume never adds a log row.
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
                    adapterCourseCache.getStateMap().put(chapterCachePosition, 0);
                    adapterCourseCache.notifyDataSetChanged();
                    // Download state 0 means the service has not begun this chapter, so the row
                    // and any file are removed here; any other state goes through the bound
                    // service so it can stop writing first.
                    int stateFlag = fileService.getIsDownLoadingState(chapterUuid);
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
                        // Binding runs serviceConnection, which stops the download, deletes the
                        // file and row, and unbinds.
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
                // Switching to audio first ends study counting with a record, then pauses and
                // releases every video player and hides the video view before starting the audio
                // Player.
                stopPlay();
                MyJZVideoPlayerStandard.goOnPlayOnPause();
                MyJZVideoPlayerStandard.releaseAllVideos();
                mJcVideoPlayerStandard.setVisibility(View.GONE);
                rl_mp3.setVisibility(View.VISIBLE);
                Player.get().init(CourseDetailActivity.this);
                MediaSessionManager.get().init(CourseDetailActivity.this);
                // With no audio address the panel still replaces the video view, but nothing
                // plays; isAudioModel is set either way.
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
        // Focus on the share input closes the rating popup so the keyboard and popup never
        // overlap.
        et_edit_share.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });
        //分享内容上拉加载更多
        mPullToRefreshView_lv_share.setOnFooterRefreshListener(new PullToRefreshViewOther.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshViewOther view) {
                // A further page is requested only when the last reply reported more pages; the
                // page number is raised before the request, and the reply's own check decides
                // whether further pulls are allowed.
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
                // Loads the next note page only when fewer notes are shown than the server's total
                // and no request is pending: with 20 of 35 shown, the page goes up and isGet_note
                // blocks repeat pulls until the reply.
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
        // Speed changes only arrive between onStart and onStop, since registration happens only in
        // those callbacks; the change is applied to the shared engine immediately.
        mJZMediaSystem.setSpeeding(event.getSpeed());
        LogUtils.d("event:speed=" + event.getSpeed());
        AppContext.showToast("正在切换倍速:" + event.getSpeed());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so a stopped screen does not receive speed events.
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
            // playTime is a number of seconds as text; null or empty counts as 0, so "75" becomes
            // 75000 ms, which is also the first seek position. Text that is not a number makes
            // parseInt throw here.
            mRecodeTime = Integer.parseInt(("".equals(intent.getStringExtra("playTime")) || intent.getStringExtra("playTime") == null) ? "0" : intent.getStringExtra("playTime")) * 1000;
            mPosition = mRecodeTime;
            // Online, Wi-Fi starts the details and share loads directly, while mobile data asks
            // first through showDialog4G, whose continue button starts the same loads.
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
                // Offline, a chapter named by the intent with a saved file path plays locally
                // after decryption; without one the no-network panel replaces the player.
                if (mVideoUuid != null && mVideoUuid.length() > 0){
                    mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                    rl_network.setVisibility(View.GONE);
                    videoPath = fileService.getSavePathWhereChapterUuid(mVideoUuid);
                    if (videoPath != null && videoPath.length() > 0) {
                        isFromCache = true;
                    } else {
                        isFromCache = false;
                    }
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
            // The adapter sends like, comment and avatar taps back to this activity's dealZan,
            // dealCommentShare and dealToHomePage.
            lv_share_content.setAdapter(mShareAdapter);
        } else {
            AppContext.showToast("获取视频资源失败！");
            finish();
        }
        // Seeking is allowed until the resource configuration reply says otherwise.
        AppConfig.setIsSeekProgress(true);//初始的时候设置为可以快进
        // Configuration type 14 decides whether both seek bars stay enabled.
        getResourceConfig();

        //防挂机检测
        onHook();
        //每3秒获取一次学习监控信息
        timerMyStudyMonitor = new Timer();
        // The task fires at once and then every 3000 ms on the timer thread, each time starting a
        // monitor request, until onDestroy cancels the timer.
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
        // Each call starts one independent request; replies may arrive in any order.
        new GetMyStudyMonitorAsy().execute();
    }

    /**
     * 防挂机检测
     */
    private void onHook() {
        // Starts a configuration request of type 13, whose reply may arm the one-shot anti-idle
        // timer.
        new OnHook().execute();
    }

    /**
     * 弹出防挂机确认框
     */
    private void showOnHookPop() {
       // Called from the timer thread, so the dialog is posted to the main handler; confirming
       // records the event and calls onHook again, which re-reads the configuration and arms a new
       // timer, so the prompt repeats one interval after each confirmation.
       try {
           mainHandler.post(new Runnable() {
               @Override
               public void run() {
                   try {
                       DialogHelp.getConfirmDialog(CourseDetailActivity.this, "管理员已启用防挂机系统，请确定后继续观看！", "确定", new DialogInterface.OnClickListener() {

                           @Override
                           public void onClick(DialogInterface dialog, int which) {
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

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the analytics resume call in onResume so each visible period is reported.
        MobclickAgent.onPause(this);
        // 处理视频的返回键
        MyJZVideoPlayerStandard.backPress();
        // After the exam or the related-course list was opened, the player is released and the
        // flag cleared, so it applies to one departure only.
        if (isGoExam) {
            mJcVideoPlayerStandard.release();
            isGoExam = false;
        }
        // A cached file is encrypted again while the screen is hidden; onResume decrypts it when
        // the user returns.
        if (isFromCache) {
            encryptViewFile();
        }

        // Forcing isTime true makes stopPlay pass its early return, so the seconds counted so far
        // are submitted even when counting was paused.
        if (!isTime) {

            isTime = true;

        }

        // Removes the counter callback and, when the count reaches 5 seconds, submits a record for
        // the current chapter.
        stopPlay();

        // 3：正在播放
        if (JZVideoPlayerManager.getCurrentJzvd() != null &&

        JZVideoPlayerManager.getCurrentJzvd().currentState == 3) {

            // While the current player still reports state 3, the resume flag is cleared here,
            // because counting restarts on its own below rather than through the player's start
            // callback.
            isReStarPlay = false;

            // After 2000 ms the counter restarts unless the screen is finishing; startTime resets
            // the count to 0, since stopPlay has just reported it.
            new Handler().postDelayed(new Runnable() {

                @Override

                public void run() {

                    if (CourseDetailActivity.this != null && !CourseDetailActivity.this.isFinishing()) {

                        startTime();

                    }

                }

            }, 2000);

        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        MobclickAgent.onResume(this);
        // Decrypts the local file again so the player can read it after onPause encrypted it.
        if(isFromCache) {
            decryptViewFile();
        }

        // When the cache panel is open, cell states are reloaded from the log table so progress
        // made by the service while the screen was away is shown.
        if (rl_course_cache.getVisibility() == View.VISIBLE) {
            String uuidnodash = uuid.replace("-", "");
            Cursor cursor = null;
            // Database reads and writes lock on the activity, the same monitor the download task
            // holds while it inserts rows.
            synchronized (CourseDetailActivity.this) {
                try {
                    cursor = database.rawQuery("select courseUuid,chapterTitle, chapterUuid, downPath, isCompany, playTime,downlondState, totalSize, progressSize from filedownlog"
                            + uuidnodash, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing select is treated as a missing table: it is created and the query
                    // is run once more.
                    database.execSQL("CREATE TABLE IF NOT EXISTS filedownlog" + uuidnodash + CourseDetailUtil.createtable);
                    cursor = database.rawQuery("select courseUuid, chapterTitle, chapterUuid, downPath, isCompany, playTime, downlondState, totalSize, progressSize from filedownlog"
                            + uuidnodash, null);
                }
            }


            Map<Integer, Integer> data = new HashMap<>();
            // Without chapters there is nothing to map, so the cursor is closed and the adapter
            // left as it was.
            if (mCaptureList == null || mCaptureList.size() == 0) {
                cursor.close();
                return;
            }
            // For each chapter the cursor is rewound and scanned: a matching UUID stores its
            // download state, and each non-matching row before it stores 0; with chapters A and B
            // and a single row for B, A gets 0 and B gets that row's state.
            for (int i = 0; i < mCaptureList.size(); i++) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String chapterUuidFromCouser = cursor.getString(2);
                    int downlondedState = cursor.getInt(6);
                    if (mCaptureList.get(i).getChapterUuid().equals(chapterUuidFromCouser)) {
                        data.put(i, downlondedState);
                        break;
                    } else{
                        data.put(i, 0);
                    }
                }

            }
            cursor.close();
            // An empty table leaves the map empty because the inner loop never runs, so every
            // chapter is then marked 0 here.
            if(data.size() == 0) {
                for (int i = 0; i < mCaptureList.size(); i++) {
                    data.put(i, 0);
                }
            }
            // A new adapter replaces the old one, so the grid shows exactly the freshly read
            // states.
            adapterCourseCache = new AdapterCourseCache(this, mCaptureList, data);
            gv_course_cache_list.setAdapter(adapterCourseCache);
        }
    }




    /**************** MP3************************/

    public void setSeekBarClickable(boolean clickable) {

        // Clickable, enabled and focusable all change together; the type 14 configuration reply
        // passes false for status 1 and true for status 2.
        if (clickable) {
            bottom_mp3_seek_progress.setClickable(true);
            bottom_mp3_seek_progress.setEnabled(true);
            bottom_mp3_seek_progress.setFocusable(true);
        } else {
            bottom_mp3_seek_progress.setClickable(false);
            bottom_mp3_seek_progress.setEnabled(false);
            bottom_mp3_seek_progress.setFocusable(false);
        }
    }
    @Override
    public void onBackPressed() {
        // When the player leaves full screen, that press is consumed and the image display type is
        // set back to 0; the screen stays open.
        if (JZVideoPlayer.backPress()) {
            JZVideoPlayerStandard.setVideoImageDisplayType(0);
            return;
        } else {

            // Setting isTime makes the stopPlay in onPause submit the last seconds before the
            // screen closes.
            if (!isTime) {
                isTime = true;
            }

            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.w("onNewIntent --- ");

        // Replacing the stored intent makes later getIntent calls see the new course.
        setIntent(intent);

        // Clearing the address keeps a file or address from the previous course out of the new one
        // before any reply arrives.
        videoPath = null;

        mCourseUuid = intent.getStringExtra("courseUuid");
        isCompany = intent.getStringExtra("isCompany");
        mVideoUuid = intent.getStringExtra("chapterUuid");
        courseName = intent.getStringExtra("chapterTitle");
        //播放记录的时间单位是秒，转换成毫秒
        mRecodeTime = Integer.parseInt(((intent.getStringExtra("playTime") == null || intent.getStringExtra("playTime").isEmpty()) ?"0":intent.getStringExtra("playTime"))) * 1000;
        // Unlike bindData this path skips the Wi-Fi check and the mobile-data prompt, and it does
        // not start new timers.
        mPosition = mRecodeTime;

        // Same branching as bindData without the network type check: online loads details and
        // shares, offline plays a saved file for the intent's chapter or shows the no-network
        // panel.
        if (TDevice.checkNet(ctx)) {
            new AsyncCourseDetailTask().execute();
            new AsyncShareTask().execute();
            rl_course_comment.setVisibility(View.VISIBLE);
            ll_tips_netword.setVisibility(View.GONE);
            rl_network.setVisibility(View.GONE);
            mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
            ll_edit_share.setVisibility(View.VISIBLE);
        } else {
            rl_course_comment.setVisibility(View.GONE);
            ll_tips_netword.setVisibility(View.VISIBLE);
            ll_edit_share.setVisibility(View.GONE);
            AppContext.showToast(getString(R.string.tips_netword));
            if (mVideoUuid != null && mVideoUuid.length() > 0) {
                mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                rl_network.setVisibility(View.GONE);
                videoPath = fileService.getSavePathWhereChapterUuid(mVideoUuid);
                if (videoPath != null && videoPath.length() > 0) {
                    isFromCache = true;
                } else {
                    isFromCache = false;
                }
                if(isFromCache) {
                    decryptViewFile();
                    setUpPlayerStandard();
                    mJcVideoPlayerStandard.startVideo();
                    startTime();
                } else {
                    rl_network.setVisibility(View.VISIBLE);
                    mJcVideoPlayerStandard.setVisibility(View.GONE);
                }
            } else {
                isFromCache = false;
                rl_network.setVisibility(View.VISIBLE);
                mJcVideoPlayerStandard.setVisibility(View.GONE);
            }
        }

        mShareAdapter = new AdapterCourseShare(ctx, this, new ArrayList<>());
        lv_share_content.setAdapter(mShareAdapter);
    }


    private void startTime() {
        // Removing any queued tick first keeps a single chain running; two chains would count two
        // seconds per second.
        mHandler.removeCallbacks(r);
        LogUtils.w("startTime --- ");
        isTime = true;
        // The count starts from 0, so earlier seconds must already have been submitted by stopPlay
        // or a record.
        studyTime = 0;
        // The first tick comes after 100 ms and later ticks every 1000 ms.
        mHandler.postDelayed(r, 100L);
        }

    private void stopPlay() {
        LogUtils.i("停止播放");
        // The callback is removed even when counting is already off, so no stray tick remains
        // after a stop.
        mHandler.removeCallbacks(r);
        // Returns without a record when counting was not running, so two stops in a row submit
        // once.
        if (!isTime) {
            return;
        }

        isTime = false;

        // After a completion the duration captured at start becomes the position, and the flag is
        // cleared so this happens once.
        if (isComletion) {
            mPosition = currtDuration;
            isComletion = false;
        }

        // Submits through updataStudyTime, which applies the 5-second minimum.
        updataStudyTime();
    }

    private void reameTime() {
        LogUtils.w("reameTime ---- ");
        // Resumes after a pause without resetting studyTime, so seconds from before the pause
        // count toward the next 60-second report.
        mHandler.removeCallbacks(r);
        isReStarPlay = false;
        isTime = true;
        // The resume flag is cleared so the next player start does not resume a second time.
        mHandler.postDelayed(r, 100L);

    }

    private void pausePlay() {
        LogUtils.i("暂停播放");

        // Pausing only clears isTime: the queued tick runs once more, then the chain ends;
        // studyTime is kept and no record is sent.
        if (!isTime) {
            return;
        }
        isTime = false;
    }

    private void completionPlay() {
        Log.i("cxy", "播放完成");
        mHandler.removeCallbacks(r);
        if (!isTime) {
            return;
        }

        isTime = false;
        updataStudyTime();
    }

    private void updataStudyTime() {
        // The position is read from the player just before submitting, in milliseconds.
        mPosition = mJcVideoPlayerStandard.getCurrentPositionWhenPlaying();

        LogUtils.i("提交播放记录, 播放时间：" + studyTime);

        // Records shorter than 5 counted seconds are dropped; the position goes out in whole
        // seconds, so 83500 ms is sent as "83", while studyTime itself is read when the task runs
        // in the background.
        if (studyTime >= 5) {
            new AsyncPutRecodeTask().execute(mVideoUuid, courseName, mCourseUuid, "" + mPosition / 1000);
        }
    }



    /**
     * 切换章节
     */
    private void selectChapter(int index) {

        // stopPlay runs before the index changes, so the closing record is built with the previous
        // chapter's UUID.
        stopPlay();

        // Both chapter adapters are set to the new index by the click listeners that call this
        // method.
        mVideoIndex = index;
        rv_chapter_adapter.notifyDataSetChanged();

        captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
        mVideoUuid = mCaptureList.get(mVideoIndex).getChapterUuid();
        // A saved file path for the chapter means it was cached; that path becomes the player
        // address directly.
        videoPath = fileService.getSavePathWhereChapterUuid(mVideoUuid);
        if (videoPath != null && videoPath.length() > 0) {
            isFromCache = true;
        } else {
            isFromCache = false;
        }

        // A local file is decrypted, set up at mPosition and started, and counting begins at once.
        if (videoPath != null && videoPath.length() > 0) {
            decryptViewFile();
            setUpPlayerStandard();
            mJcVideoPlayerStandard.startVideo();
            LogUtils.w("startTime -- 调用");

            startTime();
        } else {
            // Without a local file, the address comes from AsyncVideoTask, whose reply starts
            // playback and counting.
            new AsyncVideoTask().execute();
        }

    }


    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that belongs to the share input.
        imm.hideSoftInputFromWindow(et_edit_share.getWindowToken(), 0);
        // Resetting to 1 makes a reply target last for one submit; the next submit posts a new
        // share unless a comment button is tapped again.
        shareNewOrComment = 1;
    }

    private void gotoNote() {
        tv_commit_note.setEnabled(true);
        anima_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        anima_out = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        ll_course_note.setAnimation(anima_in);
        // The progress dialog shown here is dismissed by a successful note reply.
        CustomProgressDialog.createDialog(this, null, true);
        ll_no_note.setVisibility(View.GONE);
        ll_course_note.setVisibility(View.VISIBLE);
        pageNo_note = 1;
        // A fresh empty adapter and page 1 mean each opening reloads the notes from the start.
        adapterCourseNote = new AdapterCourseNote(ctx, new ArrayList<>());
        lv_course_note.setAdapter(adapterCourseNote);
        // The note request starts only when the slide-in animation ends, so the list fills after
        // the panel is in place.
        anima_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 异步加载笔记列表的数据
                new AsyncGetNoteListTask().execute();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void gotoExam() {

        // Fast double taps are ignored so the exam opens once.
        if (TDevice.isFastDoubleClick()) {
            return;
        }

        // Nothing happens before details arrive or when the course has no exam ("0").
        if(_Detail == null || "0".equals(_Detail.getIsExam())){
            return;
        }

        // These flags make the next onPause release the player and the next player start resume
        // counting.
        isGoExam = true;
        isReStarPlay = true;

        Intent intent = new Intent(ctx, CourseExamActivity.class);
        intent.putExtra("course_title", courseName);
        // The exam address carries uuid, ticket, course UUID, current chapter UUID and that
        // chapter's company flag as query parameters.
        intent.putExtra("examUri", AppContext.getInstance().getApiHead() + getString(R.string.course_exam_rul) + "uuid=" + uuid +
                "&ticket=" + ticket + "&courseUuid=" + mCourseUuid + "&chapterUuid=" + mCaptureList.get(mVideoIndex).getChapterUuid() + "&isCompany=" + mCaptureList.get(mVideoIndex).getIsCompany());
        startActivity(intent);
    }

    public void showDialog4G() {

        // Only one prompt at a time; a second call while it shows does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new StopLivePushDialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
        // The cancel-side button continues: it dismisses the prompt and starts the same detail and
        // share loads as the Wi-Fi path.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AsyncCourseDetailTask().execute();
                new AsyncShareTask().execute();
                rl_course_comment.setVisibility(View.VISIBLE);
                ll_tips_netword.setVisibility(View.GONE);
                rl_network.setVisibility(View.GONE);
                mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
                ll_edit_share.setVisibility(View.VISIBLE);
            }
        });
        dialog.setTitleText("允许“移动网络”观看视频吗？");
        dialog.setMessageText("继续播放将会产生大量的流量");
        // The sure-side button closes the screen without loading anything.
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelButtonText("我是土豪");
        dialog.setSureButtonText("点错了");
        dialog.show();
    }

    @Override
    public void onNetStateChange(int netState) {
        // 暂停播放
        MyJZVideoPlayerStandard.goOnPlayOnPause();
        // Any connectivity change re-encrypts a cached file, because playback is paused and the
        // file will not be read until resume decrypts it.
        if(isFromCache) {
            encryptViewFile();
        }
        // Forcing isTime lets the following stopPlay submit the seconds counted before the change.
        if(!isTime) {
            isTime=true;
        }
        stopPlay();
        // The prompt is shown whatever the new network type; the check only prevents a second
        // copy.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new StopLivePushDialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
        // Continuing resumes the paused player; counting restarts when the player reports its
        // start.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyJZVideoPlayerStandard.goOnPlayOnResume();
            }
        });
        dialog.setTitleText("允许“移动网络”观看视频吗？");
        dialog.setMessageText("继续播放将会产生大量的流量");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelButtonText("我是土豪");
        dialog.setSureButtonText("点错了");
        dialog.show();
    }

    /**
     * 人脸识别
     */
    private void facerRecognition() {

        new FacerRecognition().execute();

    }

    /**
     * 获取资源配置
     */
    private void getResourceConfig() {

        new GetResourceConfig().execute();

    }

    /**
     * 去人脸认证
     */
    private void faceAuthentication() {

        // Answer to course code 1009: the confirm button opens the personal data page so the user
        // can register a face.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                DialogHelp.getConfirmDialog(CourseDetailActivity.this, "该视频需要人脸识别认证，是否前往个人信息页面认证", new
                        DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(CourseDetailActivity.this, PersonalDataActivity.class));
                    }
                }).show();

            }

        });

    }

    /**
     * 需要人脸比对
     */
    private void needFaceAuthentication() {

        // Answer to course code 1008: confirming asks for the camera with request code 99 before
        // face detection opens.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                DialogHelp.getConfirmDialog(CourseDetailActivity.this, "该视频需要人脸识别验证", new
                        DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //去人脸识别
                        requestPermissions(99, "android.permission.CAMERA");
                    }
                }).show();

            }

        });

    }

    /**
     * 检查授权权限
     */
    public void requestPermissions(int requestCode, String permission) {
        // Overloads the platform's array form: with an empty name it does nothing; from API 23 a
        // missing grant starts the system request and face detection waits for
        // onRequestPermissionsResult, while a granted or pre-23 device opens face detection at
        // once.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {

            // 当前版本不低于6.0
            if (Build.VERSION.SDK_INT >= 23) {

                // Runtime checks exist only from API 23, which is why the other branch opens face
                // detection directly.
                int checkSelfPermission = checkSelfPermission(permission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    // The rationale result is not used; the request is made whether or not the
                    // system suggests explaining it.
                    shouldShowRequestPermissionRationale(permission);
                    requestPermissions(new String[]{permission}, requestCode);
                } else {

                    //权限已申请
                    startActivity(new Intent(this, FaceDetectExpActivity.class));
                }

                // 如果系统版本小于6.0，默认已经获取权限了
            } else {
                startActivity(new Intent(this, FaceDetectExpActivity.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        boolean granted = false;
        // Any granted entry opens face detection. If none is granted, the camera is requested
        // again unless the denial is permanent.
        for (int i = 0; i < permissions.length; i++) {

            // Each granted entry opens face detection, so a request for several permissions could
            // open it more than once.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //权限已申请
                granted = true;
                startActivity(new Intent(this, FaceDetectExpActivity.class));
            }
        }
        // 未获得权限时重新申请
        if (!granted && shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            requestPermissions(99, "android.permission.CAMERA");
        }

    }

    /**
     * Face SDK set up before any layout, using the license values kept in AppConfig.
     */
    private void initDataFace() {

        // 初始化人脸识别 SDK
        FaceSDKManager.getInstance().initialize(this, AppConfig.licenseID, AppConfig.licenseFileName);

    }

    private void setUpPlayerStandard(){
        // The title falls back to courseName when the chapter title is empty, and the shared
        // listener is attached for the study timer.
        mJcVideoPlayerStandard.setUp(videoPath,0,TextUtils.isEmpty(captureName)? courseName: captureName,myJCVidePlayerOnStattLinster);
        // The player starts at mPosition milliseconds once it is prepared.
        mJcVideoPlayerStandard.seekToInAdvance = mPosition;
         Picasso.with(CourseDetailActivity.this).load(courseImagePath).into(mJcVideoPlayerStandard.thumbImageView);
        // Orientation settings are applied on every setUp: landscape in full screen, portrait
        // otherwise.
        initPlayerScreen();
    }

    private void encryptViewFile(){
        // State 0 in the download log marks a plain file; it is set to 1 only when encryption
        // reports success, so calling this on an already encrypted file does nothing.
        if(fileService.getEncryptionState(videoPath)==0){//文件未加密处理
            FileEnDecryptManager fm = new FileEnDecryptManager();
            if(fm.encryptFile(videoPath)){//加密
                //更新加密状态
                fileService.updateEncryptionState_savePath(videoPath,1);
            }
        }
    }
    private void decryptViewFile(){
        // State 1 marks an encrypted file; it returns to 0 only after decryption succeeds, so a
        // failed decrypt leaves the state unchanged and a later call retries.
        if(fileService.getEncryptionState(videoPath)==1){//文件已加密处理
            FileEnDecryptManager fm = new FileEnDecryptManager();
            if(fm.decryptFile(videoPath)){//解密
                //更新加密状态
                fileService.updateEncryptionState_savePath(videoPath,0);
            }
        }
    }

    @Override
    public void dealZan(View view) {
        // The first tag holds the share item and the second its list position, both set by the
        // share adapter.
        _Info = (CourseShare) view.getTag(R.id.tag_first);
        shareUuid = _Info.getShareUuid();
        itemLocation = (int)view.getTag(R.id.tag_second);
        // The count arrives as text, so "12" becomes 12; the reply updates the row from this
        // value.
        zanCountBefore = Integer.parseInt(_Info.getSupportNum());
        // The like button stays disabled until the reply, which enables it again whatever the
        // outcome.
        view.setEnabled(false);
        new AsyncPutZanTask(view).execute();
    }


    @Override
    public void dealCommentShare(View view) {
        // Mode 2 sends the next submit to AsyncShareCommentTask for the share whose UUID is stored
        // below.
        shareNewOrComment = 2;
        _Info = (CourseShare) view.getTag(R.id.tag_first);
        shareUuid = _Info.getShareUuid();
        itemLocation = (int)view.getTag(R.id.tag_second);
        et_edit_share.requestFocus();
        CourseDetailUtil.showSoftInput(ctx,et_edit_share);
    }

    @Override
    public void dealToHomePage(View view) {
        // Only records the tapped share.
        _Info = (CourseShare) view.getTag(R.id.tag_first);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, CourseDetailUtil decides whether the touch falls outside the focused
        // input; if so the keyboard is hidden, and the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (CourseDetailUtil.isShouldHideInput(view, ev)) {
                CourseDetailUtil.hideSoftInput(ctx,view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onDestroy() {
        // Timers are cancelled first so no monitor poll or idle prompt starts on a destroyed
        // screen.
        if (timerMyStudyMonitor != null) {
            timerMyStudyMonitor.cancel();
        }
        if (timerOnHook != null) {
            timerOnHook.cancel();
        }
        super.onDestroy();
        PreferenceHelper.write(this,"qiyedaxue","videoSpeed","1");
        // A cached file is left encrypted once the screen is gone.
        if(isFromCache){
            encryptViewFile();
        }


        // The shared audio Player is stopped before the final record, since it outlives this
        // screen.
        Player.get().stopPlayer();
        // Submits a last record if counting was still running.
        stopPlay();
        if (mJcVideoPlayerStandard != null) {
            // Releases every player through the class-level call and drops the reference, then
            // resets the image display type.
            MyJZVideoPlayerStandard.releaseAllVideos();
            mJcVideoPlayerStandard = null;
            JZVideoPlayerStandard.setVideoImageDisplayType(0);
        }
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);

        // Pairs with the registration in initVariable.
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }

    }


    protected  LayoutInflater getLayouInflater(){
        // Inflater for this activity, used to build the rating popup.
        return  LayoutInflater.from(this);
    }

    private void showStopPlayerDialog(){
        // Shown when the media type is "2": the only visible button closes the screen, and the
        // dialog cannot be dismissed by back or outside taps.
        final CustomStopDialog dialog = new CustomStopDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sure button is hidden, so the cancel button labelled confirm is the only way out.
        dialog.setbtnSureVisibility(View.GONE);
        dialog.setCancelButtonText("确定");
        dialog.show();
    }

    private void showStopPlayerDialog(String message){
        // Shown for an expired account; a stored hasScope of "-1" sends the user to the experience
        // account page before the screen closes.
        final String hasScope = PreferenceHelper.readString(AppContext.getInstance(),"qiyedaxue","hasScope");
        final CustomStopDialog dialog = new CustomStopDialog(this, message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 体验账号跳转到体验账号页面
                if ("-1".equals(hasScope)) {
                    Intent intent = new Intent(CourseDetailActivity.this, ExperienceAccountActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setbtnSureVisibility(View.GONE);
        dialog.setCancelButtonText("确定");
        dialog.show();
    }

    private String formatTime(long time){
        return formatTime("mm:ss", time);
    }

    public String formatTime(String pattern, long time){
        // Minutes are not capped at 60: 3725000 ms gives 62 minutes and 5 seconds, shown as
        // "62:05".
        int minutes = (int) (time / 60000L);
        int seconds = (int) (time / 1000L % 60L);
        String mm = String.format(Locale.getDefault(), "%02d", minutes);
        String ss = String.format(Locale.getDefault(), "%02d", seconds);
        return pattern.replace("mm", mm).replace("ss", ss);
    }

    private void initPlayerScreen(){
        //设置横屏，竖屏状态
        MyJZVideoPlayerStandard.FULLSCREEN_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Full screen plays in landscape and the normal view in portrait.
        MyJZVideoPlayerStandard.NORMAL_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // A non-empty image here means the user just returned from face detection with a
            // capture to upload.
            String stringImage1 = AppConfig.getBase64Image() ;
            if(!TextUtils.isEmpty(stringImage1)){
                CustomProgressDialog.createDialog(this, null, true);
                byte[] bitmapArray;
                // The Base64 text is decoded to bytes before the bitmap is built.
                bitmapArray = Base64.decode(stringImage1, Base64.DEFAULT);
                for (int i = 0; i < bitmapArray.length; i++) {
                    if (bitmapArray[i] < 0) {// 调整异常数据
                        bitmapArray[i] += 256;
                    }
                }

                // The bitmap is resized, saved to the cache directory as head1.png and uploaded
                // from there.
                Bitmap bitmap1=BitmapFactory.decodeByteArray(bitmapArray,0,bitmapArray.length);
                bitmap1 = compressBitmap(bitmap1) ;
                savaPhotoImageToCache(bitmap1,"head1.png");

                // The upload runs on its own thread; its reply posts the result toast on the main
                // handler.
                postBaseImage();
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("wh_fd","Exception========="+e.getMessage());
        }
    }


    private void postBaseImage() {
        // The request is built on a plain thread; its multipart body carries the PNG as faceImg
        // with uuid and ticket as parameters.
        new Thread() {
            @Override
            public void run() {
                try {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("uuid", uuid);
                    params.put("ticket", ticket);

                    Map<String, String> map = new HashMap<>();
                    map.put("Content-Type", "text/plain");
                    String appName = TDevice.getAppAPPHOST();
                    // Reads the same cache file that savaPhotoImageToCache wrote.
                    File file = new File(getCacheDir(), "images/head1.png");

                    OkHttpUtils.post().url(AppContext.getInstance().getApiHead()+CourseDetailActivity.this.getString(R.string.course_faceVerify))
                                                .addFile("faceImg","image/png",file)
                                                .params(params)
                            .headers(map)
                                                .build()
                                                .execute(new JsonCallback() {
                                                              @Override
                                                              public void onError(Call call, Exception e, int id) {
                                                                  if(e!=null){
                                                                      Log.i("新街口","onError  "+e.toString());
                                                                  }else{
                                                                      Log.i("新街口","onError  null");

                                                                  }
                                                              }

                                                              @Override
                                                              public void onResponse(final JSONObject response, int id) {
                                                                  if(response!=null){
                                                                      Log.i("新街口","response  "+response.toString());
                                                                      String code = JSONUtils.getString(response,"code");
                                                                      // Any code other than "1000", or none, means the
                                                                      // check failed and the user is asked to repeat it.
                                                                      if(StringUtils.isEmpty(code)||!code.equals("1000")){
                                                                          mainHandler.post(new Runnable() {
                                                                              @Override
                                                                              public void run() {
                                                                                  Toast.makeText(CourseDetailActivity.this, "认证失败，请重新认证", Toast.LENGTH_LONG).show();
                                                                              }
                                                                          });
                                                                      }else{
                                                                          mainHandler.post(new Runnable() {
                                                                              @Override
                                                                              public void run() {
                                                                                  // On success the server's session id replaces the
                                                                                  // stored one in SimpleClient and AppContext, the
                                                                                  // pending image is cleared, and the details are
                                                                                  // reloaded so the face gate is checked again.
                                                                                  String sessionid = JSONUtils.getString(response,"sessionId");
                                                                                  SimpleClient.setJSESSIONID(sessionid);
                                                                                  AppContext.getInstance().setSessionid(sessionid);
                                                                                  AppConfig.setBase64Image("");
                                                                                  new AsyncCourseDetailTask().execute();
                                                                                  Toast.makeText(CourseDetailActivity.this, "认证成功", Toast.LENGTH_LONG).show();

                                                                              }
                                                                          });
                                                                      }
                                                                  }else{
                                                                      Log.i("新街口","response  null");
                                                                  }

                                                              }
                                                          }
                            );

                    // The dialog is dismissed once execute returns, while the reply may still be
                    // pending.
                    CustomProgressDialog.dismissProgressDialog();
                    Log.i("wh_fd", "postBaseImage==uuid=========" + uuid);

                } catch (Exception e) {
                    e.printStackTrace();
                    CustomProgressDialog.dismissProgressDialog();
                }
            }
        }.start();
    }





    /**
     * 处理缩略图
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        // Scales to exactly 500 by 500 pixels without keeping the aspect ratio: a 1000 by 750
        // image is scaled by 0.5 and about 0.667.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = 500;
        float scaleHeight = 500;
        Matrix matrix = new Matrix();
        // The matrix holds the two scale factors, so createBitmap returns a bitmap of the target
        // size.
        matrix.postScale(scaleWidth / width, scaleHeight / height); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public boolean savaPhotoImageToCache(Bitmap bitmap, String fileName) {

        // Images are kept under the app cache directory in an images folder.
        String SDPATH = getCacheDir() + File.separator + "images" + File.separator;
        boolean success = true;
        if (bitmap != null) {
            File dir = new File(SDPATH);
            if (!dir.exists()) {
                // A single-level mkdir is enough because the cache directory already exists.
                dir.mkdir();

            }
            BufferedOutputStream bos = null;
            try {
                File file = new File(SDPATH + fileName);
                LogUtils.i("pic", getClass().getName().toString() + "  :  " + file.getAbsolutePath());
                // An existing file is deleted and recreated, so each capture replaces the last.
                if (!file.exists()) {

                    file.createNewFile();
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();

                } else {
                    file.delete();
                    file.createNewFile();
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                // Only an IOException returns false; a null bitmap writes nothing and still
                // returns true.
                success = false;
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return success;
    }


    private class MyJCVidePlayerOnStattLinster implements JCVidePlayerOnStattLinster {

        @Override
        public void onStartPlayer() {
            LogUtils.d("onStartPlayer");
            // The total duration is captured on every start so that a completion can report the
            // end of the chapter.
            currtDuration = mJcVideoPlayerStandard.getDuration();

            // Counting resumes only after a pause, so a first start does not restart a count that
            // startTime already began.
            if(isReStarPlay){
                reameTime();
            }
        }

        @Override
        public void onPausePlayer() {
            LogUtils.d("onPausePlayer");
            // A pause keeps the seconds counted so far and lets the next start resume through
            // reameTime.
            isReStarPlay = true;
            pausePlay();
        }

        @Override
        public void onCompletion() {
            LogUtils.d("onCompletion  -- 播放完成");
            // isTime is forced so stopPlay does not return early, and isComletion makes it use the
            // full duration as the position.
            isTime = true;
            isComletion = true;
            stopPlay();

        }

        @Override
        public void onComoletionReplay() {
            LogUtils.d("onComoletionReplay -- 重新播放");
            // A replay after completion counts from 0 again.
            startTime();
        }
    }

    private final class AsyncGetPassStandardTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try
            {
                // Sends the course UUID and company flag with the session pair.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("courseUuid", mCourseUuid);
                map.put("isCompany", isCompany);

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        list.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }

                // Any exception leaves result null, and the reply handler then only dismisses the
                // dialog.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.course_passStandard_url),list);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            LogUtils.i("通过标准 返回 -- " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            if (null != result) {
                try {

                    PassStandardInfo passinfo = JsonUtil.parsePassStandardInfo(result);

                    // On success the panel is filled with chapter count, study minutes, credit,
                    // exam setting and the user's progress.
                    if (passinfo != null && passinfo.getCode() == 1000) {
                        tv_course_pass_title.setText(_Detail.getCourseName());
                        tv_course_pass_chapter.setText("章节：" + passinfo.getChapterCount() + "节");
                        tv_course_pass_time.setText("学时：" + passinfo.getCourseTimeLength() + "分钟");
                        tv_course_pass_score.setText(passinfo.getScore() + "学分制");
                        tv_course_pass_isexam.setText("考试配置：" + (passinfo.getIsExam() == 0 ? "无" : "有"));

                        // passType lists the required conditions as digits: a "1" shows the
                        // study-time percentage line, a "2" shows the second line.
                        if (passinfo.getPassType().contains("1")) {
                            tv_course_pass_type1.setText("课程累计学习时长达到课程总时长" + passinfo.getPassTimeLength() + "%");
                            tv_course_pass_type1.setVisibility(View.VISIBLE);
                        } else {
                            tv_course_pass_type1.setVisibility(View.GONE);
                        }

                        if (passinfo.getPassType().contains("2")) {
                            tv_course_pass_type2.setVisibility(View.VISIBLE);
                        } else {
                            tv_course_pass_type2.setVisibility(View.GONE);
                        }

                        // The user progress ends with a percent sign that is dropped before
                        // parsing, so "45%" sets the bar to 45.
                        pb_course_pass_study_progress.setProgress(Integer.parseInt(passinfo.getUserProgress().substring(0,passinfo.getUserProgress().length()-1)));
                        tv_course_pass_study_progress.setText(passinfo.getUserProgress());

                        tv_course_pass_study_last.setText(passinfo.getLastStudyTime());
                        // The finish-time row is hidden when the course is not yet finished.
                        if (TextUtils.isEmpty(passinfo.getStudyFinishedTime())) {
                            tv_course_study_finished_time_str.setVisibility(View.GONE);
                        } else {
                            tv_course_study_finished_time_str.setVisibility(View.VISIBLE);
                            tv_course_study_finished_time.setText(passinfo.getStudyFinishedTime());
                        }

                    } else {
                        AppContext.showToast(passinfo.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            }

            // Dismisses the dialog opened when the pass panel appeared, whatever the reply.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    private final class AsyncShareCommentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            final String action = getString(R.string.course_share_comment_url);
            String url = AppContext.getInstance().getApiHead() + action;
            try {
                // Emoji in the typed text are converted before sending.
                String newEmojiText = EmojiParser.emojiText(shareCommentContent);
                Map<String, String> requestData = new HashMap<String, String>();
                requestData.put("uuid", uuid);
                requestData.put("ticket", ticket);
                requestData.put("shareUuid", shareUuid);
                requestData.put("content", newEmojiText);
                requestData.put("isCompany", isCompany);
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                if (!requestData.isEmpty()) {
                    for (Map.Entry<String, String> entry : requestData.entrySet()) {
                        postParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // Posted with the share UUID saved when the comment button was tapped.
                result = SimpleClient.doPost(url, postParameters);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if(result != null){
                try{
                    Entity entity = JsonUtil.parseResultJson(result);
                    // On success the comment is inserted at the top of that share's replies using
                    // the raw typed text, the user's name and photo and "今天" as its time, without
                    // a refetch.
                    if(entity != null && entity.getCode() == 1000){
                        et_edit_share.setText("");
                        CourseShareComment shareComment = new CourseShareComment();
                        shareComment.setImagePath(imagepath);
                        shareComment.setUsername(truename);
                        shareComment.setContent(shareCommentContent);
                        shareComment.setShareTime("今天");
                        shareComment.setShareUserUuid(uuid);
                        ((CourseShare) mShareAdapter.getList().get(itemLocation)).getCommendList().add(0, shareComment);
                        mShareAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The submit button is enabled again whatever the outcome.
            tv_commit.setEnabled(true);
        }
    }


    private final class AsyncVideoDownloanURLTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> requestData = new HashMap<String, String>();
                requestData.put("uuid", uuid);
                requestData.put("ticket", ticket);
                // The chapter is the cell last tapped in the cache grid.
                requestData.put("chapterUuid", mCaptureList.get(chapterCachePosition).getChapterUuid());
                requestData.put("isCompany", isCompany);
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                if (!requestData.isEmpty()) {
                    for (Map.Entry<String, String> entry : requestData.entrySet()) {
                        postParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                final String action = getString(R.string.course_video_url);
                String url = AppContext.getInstance().getApiHead() + action;
                result = SimpleClient.doPost(url, postParameters);
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The reply gives a downloadable address for that chapter; nothing happens unless
                // its code is 1000.
                CourseVideo courseInfo = JsonUtil.parseCourseVideoJson(result);
                if(courseInfo != null && courseInfo.getCode() == 1000){
                    //章节标题
                    String chapterTitle = mCaptureList.get(chapterCachePosition).getChapterTitle();
                    //章节UUID
                    final String chapterUuid = mCaptureList.get(chapterCachePosition).getChapterUuid();
                    final String downPath = courseInfo.getVedioPath();
                    int stateTemp = 1;
                    // The cell is marked 1 at once so a second tap cancels instead of downloading
                    // again.
                    adapterCourseCache.getStateMap().put(chapterCachePosition, stateTemp);
                    adapterCourseCache.notifyDataSetChanged();

                    //文件的名字
                    String fileName = downPath.substring(downPath.lastIndexOf("/") + 1);
                    //保存的路径
                    String savePath = savePathDirs[0]+ File.separator + "hq88Download" + File.separator +fileName;
                    // Table name is the user UUID without dashes, as in every download log query.
                    final String uuid2 = uuid.replace("-","");
                    // The stored play time is the current position in seconds, for example 125000
                    // ms stored as 125.
                    long progress = mPosition / 1000;
                    // The new row starts with state 1, zero sizes and encryption state 0; its save
                    // path is the address's last segment under hq88Download on the first volume,
                    // so ".../x/y.mp4" is saved as y.mp4 there.
                    synchronized (CourseDetailActivity.this){
                        try{
                            //添加新的下载任务
                            database.execSQL("insert into filedownlog" + uuid2
                                    + "(courseUuid, chapterTitle, chapterUuid, courseImagePath, downPath, isCompany, playTime, downlondState, totalSize, progressSize, savePath, encryptionState) " +
                                    "values(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{mCourseUuid, chapterTitle, chapterUuid,
                                    courseImagePath, downPath, isCompany, progress, 1, 0, 0, savePath, 0});

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Checks whether any row in the table is currently marked as downloading.
                    Cursor cursor = null;
                    synchronized (CourseDetailActivity.this) {
                        try{
                            //查询正在执行的下载
                            cursor = database.rawQuery("select isDownloading from filedownlog" + uuid2, null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // When another row is marked downloading, a FileDownloader is built for this
                    // address on a new thread; otherwise the service is started directly.
                    boolean isDownLoad = false;
                    while (cursor.moveToNext()){
                        if(cursor.getInt(0) == 1){
                            isDownLoad = true;
                        }
                    }
                    cursor.close();
                    if(isDownLoad) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String[] volumePathsList = TDevice.getVolumePathsList(CourseDetailActivity.this);
                                FileDownloader fileDownloader = new FileDownloader(getApplicationContext(), downPath, new File(volumePathsList[0] + File.separator + "hq88Download"), 1);
                            }
                        }).start();
                    }else{
                        try {
                            // The service start repeats the Wi-Fi check, then marks the address as
                            // started in the log.
                            if(TDevice.isWifiDataEnable(CourseDetailActivity.this)) {
                                //添加用户使用服务下载
                                Intent intent = new Intent();
                                intent.setClass(CourseDetailActivity.this, VideoCacheService.class);
                                intent.putExtra("chapterUuid", chapterUuid);
                                intent.putExtra("downPath", downPath);
                                intent.putExtra("totalSize", (long) 0);
                                intent.putExtra("progressSize", (long) 0);
                                getApplicationContext().startService(intent);
                                fileService.updatePlayorStop(downPath, 1);
                            }else{
                                AppContext.showToast("请在wifi环境下进行！");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // This toast appears whenever the reply succeeded, even when the Wi-Fi check
                    // stopped the service start.
                    AppContext.showToast("已加入缓存");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取课程最近的学习记录
     */
    private final class AsyncgetCourseHistoryLTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            // Sends course UUID with the session pair; the reply names the last studied chapter
            // and time point.
            try {
                Map<String, String> requestData = new HashMap<String, String>();
                requestData.put("uuid", uuid);
                requestData.put("ticket", ticket);
                requestData.put("courseUuid", mCourseUuid);
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                if (!requestData.isEmpty()) {
                    for (Map.Entry<String, String> entry : requestData.entrySet()) {
                        postParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                final String action = getString(R.string.course_courseFinallyHistory_url);
                String url = AppContext.getInstance().getApiHead() + action;
                result = SimpleClient.doPost(url, postParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                CourseChapterInfo courseChapterInfo = JsonUtil.parseCourseChapterInfo(result);
                if(courseChapterInfo != null && courseChapterInfo.getCode() == 1000){
                    //记录时间
                    int recodeTime = Integer.parseInt(courseChapterInfo.getStudyTimePoint());
                    // The recorded time point is in seconds, so 90 becomes 90000 ms and the start
                    // position.
                    mRecodeTime = recodeTime * 1000;
                    mPosition = mRecodeTime;
                    //记录的章节
                    if(mVideoUuid != null && mVideoUuid.length() > 0){
                        // A saved file path for the intent's chapter means that chapter plays
                        // locally.
                        videoPath = fileService.getSavePathWhereChapterUuid(mVideoUuid);
                        //判断是否存在缓存
                        if(videoPath != null && videoPath.length() > 0){
                            isFromCache = true;
                        }else{
                            isFromCache = false;
                        }
                    }else{
                        isFromCache = false;
                    }
                    //如果存在缓存的话
                    if(videoPath != null && videoPath.length() > 0 && isFromCache){
                        //从缓存获取文件
                        //进行解密
                        decryptViewFile();
                        // Finds that chapter's index; if no chapter matches, the current index is
                        // kept.
                        for(int i = 0; i < mCaptureList.size(); i++){
                            if(mCaptureList.get(i).getChapterUuid().equals(mVideoUuid)){
                                mVideoIndex = i;
                            }
                        }
                        //新的视频UUID
                        mVideoUuid = mCaptureList.get(mVideoIndex).getChapterUuid();
                        // The local path, title and start position are set before setUp so the
                        // player opens at the recorded point.
                        captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
                        //选中当前章节
                        rv_chapter_adapter.setChapterIndex(mVideoIndex);
                        rv_chapter_adapterInfo.setChapterIndex(mVideoIndex);
                        // The position is set before setUp here, while setUpPlayerStandard sets it
                        // after.
                        mJcVideoPlayerStandard.seekToInAdvance = mPosition;
                        mJcVideoPlayerStandard.setUp(videoPath, 0, captureName, myJCVidePlayerOnStattLinster);
                        mJcVideoPlayerStandard.startVideo();
                        LogUtils.w("startTime -- 调用");
                        startTime();
                        Picasso.with(CourseDetailActivity.this).load(courseImagePath).into(mJcVideoPlayerStandard.thumbImageView);
                    }else{
                        //记录的章节
                        if(courseChapterInfo.getSortNum().equals("")){
                            //新的视频UUID
                            mVideoUuid = mCaptureList.get(mVideoIndex).getChapterUuid();
                            // With no recorded chapter the current index is kept.
                            rv_chapter_adapter.notifyDataSetChanged();
                        }else{
                            //记录的章节
                            String sortNum = courseChapterInfo.getSortNum();
                            //是从0开始的所以要减去一
                            int indexNum = Integer.parseInt(sortNum);
                            // A recorded chapter number n within range becomes index n-1, with 0
                            // kept as 0, and numbers at or past the list size become the last
                            // index: with 5 chapters, 3 gives index 2 and 5 or 9 give index 4.
                            if(indexNum <= mCaptureList.size() - 1){
                                if(indexNum != 0){
                                    indexNum = indexNum - 1;
                                }
                            }else{
                                indexNum = mCaptureList.size() - 1;
                            }
                            //新的视频UUID
                            mVideoUuid = mCaptureList.get(indexNum).getChapterUuid();
                            //进行记录
                            mVideoIndex = indexNum;
                            //选中当前章节
                            rv_chapter_adapter.setChapterIndex(mVideoIndex);
                            rv_chapter_adapterInfo.setChapterIndex(mVideoIndex);
                        }
                        // The address is fetched for the chosen chapter; its reply starts
                        // playback.
                        new AsyncVideoTask().execute();
                    }
                }else{
                    //新的视频UUID
                    mVideoUuid = mCaptureList.get(mVideoIndex).getChapterUuid();
                    //选中当前章节
                    rv_chapter_adapter.setChapterIndex(mVideoIndex);
                    rv_chapter_adapterInfo.setChapterIndex(mVideoIndex);
                    // On a failed reply the current chapter is used, and its address is fetched
                    // only when it is not playing from a local file.
                    if(!isFromCache){
                        new AsyncVideoTask().execute();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取相关课程
     */
    private final class AsyncGetRelatedCourseTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> requestData = new HashMap<String, String>();
                requestData.put("uuid", uuid);
                requestData.put("ticket", ticket);
                // Related courses are matched on teacher name, course label and type name from
                // _Detail, which is why this task only starts from a successful details reply.
                requestData.put("teacherName", _Detail.getTeacherName());
                requestData.put("courseLabel", _Detail.getCourseLabel());
                requestData.put("typeName", _Detail.getTypeName());
                requestData.put("courseUuid", mCourseUuid);
                // Asks for at most 3 courses.
                requestData.put("rows", "3");
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                if (!requestData.isEmpty()) {
                    for (Map.Entry<String, String> entry : requestData.entrySet()) {
                        postParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                String action = getString(R.string.course_relatedCourse_url);
                String url = AppContext.getInstance().getApiHead() + action;
                result = SimpleClient.doPost(url, postParameters);
                LogUtils.i("相关课程列表 请求 -- " + postParameters);
                LogUtils.i("相关课程列表 返回 -- " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty list hides the recommendation section; a non-empty one replaces the
            // adapter's data.
            CourseRelatedInfo courseRelatedInfo = JsonUtil.parseCourseRelatedInfoJson(result);
            if(courseRelatedInfo != null && courseRelatedInfo.getCode() == 1000){
                if(courseRelatedInfo.getList() != null && courseRelatedInfo.getList().size() > 0){
                    course_recommend_rl.setVisibility(View.VISIBLE);
                    rv_recommend_adapter.replaceData(courseRelatedInfo.getList());
                }else{
                    course_recommend_rl.setVisibility(View.GONE);
                }
                // The reply is stored in the field only on success.
                CourseDetailActivity.this.courseRelatedInfo = courseRelatedInfo;
            }
        }
    }

	/**
	 * 点赞 / 取消点赞
	 */
	private final class AsyncPutZanTask extends AsyncTask<Void, Void, String> {
		/**
		 * The like button whose handler started this task; it is enabled again after the reply.
		 */
		private View v;

		public AsyncPutZanTask(View v) {
			this.v = v;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_put_zan_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				// The server toggles the like for this share; the reply message tells which way it
				// went.
				objectMap.put("shareUuid", shareUuid);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap
							.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url,valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					Entity entity = JsonUtil.parseResultJson(jsonStr);
					if (entity != null
							&& entity.getCode() == 1000) {
						// The exact success message means the share is now liked: the count
						// becomes the earlier count plus one.
						if("点赞成功！".equals(entity.getMessage())){
							((CourseShare) mShareAdapter.getList().get(itemLocation)).setSupportNum((zanCountBefore+1)+"");
							((CourseShare) mShareAdapter.getList().get(itemLocation)).setIsSupport("1");
						}else{
							// Any other successful message means the like was removed: the count
							// drops by one but not below 0, so a count of 0 stays 0.
							if((zanCountBefore-1)<0){
								((CourseShare) mShareAdapter.getList().get(itemLocation)).setSupportNum("0");
							}else{
								((CourseShare) mShareAdapter.getList().get(itemLocation)).setSupportNum((zanCountBefore-1)+"");
							}
							((CourseShare) mShareAdapter.getList().get(itemLocation)).setIsSupport("0");
						}
						mShareAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Enabled again whatever the outcome, matching the disable in dealZan.
			v.setEnabled(true);
		}
	}



	
	
	/**
	 * 提交笔记
	 */
	private final class AsyncPutNoteTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_put_note_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				// The note text was trimmed and checked for emptiness by the click handler before
				// this task started.
				objectMap.put("content", noteContent);
				objectMap.put("isCompany", isCompany+"");
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					Entity entity = JsonUtil.parseResultJson(jsonStr);
					// On success the input is cleared and the notes are reloaded from page 1 into
					// a new adapter, so the new note appears in server order.
					if (entity.getCode() == 1000) {
						et_edit_note.setText("");
						AppContext.showToastShort(entity.getMessage());
						adapterCourseNote = new AdapterCourseNote(CourseDetailActivity.this, new ArrayList<>());
						lv_course_note.setAdapter(adapterCourseNote);
						pageNo_note = 1;
						new AsyncGetNoteListTask().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The commit button is enabled again whatever the outcome.
			tv_commit_note.setEnabled(true);
		}

	}
	
	/**
	 * 获取课程笔记数据
	 */
	private final class AsyncGetNoteListTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_note_list_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				// The page number is read when the request is built, after the footer listener has
				// already incremented it.
				objectMap.put("pageNo", pageNo_note + "");
				objectMap.put("courseUuid", mCourseUuid);
				objectMap.put("isCompany", isCompany+"");
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		
		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					CourseNote itemBeans = JsonUtil.parseCourseNoteList(jsonStr);
					if(itemBeans != null && itemBeans.getCode() == 1000){
						// The progress dialog from gotoNote closes only on a successful reply.
						CustomProgressDialog.dismissProgressDialog();
						// Clearing the flag allows the next footer pull.
						isGet_note = false;
						amount_note = itemBeans.getTotalCount();
						// A total of 0 or an empty page shows the no-note view; otherwise the page
						// is appended to the current adapter.
						if(amount_note == 0 || itemBeans.getList() == null || itemBeans.getList().size() == 0){
							ll_note_list.setVisibility(View.GONE);
							ll_no_note.setVisibility(View.VISIBLE);
						}else{
							ll_note_list.setVisibility(View.VISIBLE);
							ll_no_note.setVisibility(View.GONE);
							adapterCourseNote.addData(itemBeans.getList());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The footer spinner is stopped whatever the outcome.
			main_pull_refresh_view_lv_note.onFooterRefreshComplete();
			// The note panel is made visible even if it had been closed while the request ran.
			if (ll_course_note.getVisibility() == View.GONE || ll_course_note.getVisibility() == View.INVISIBLE)
				ll_course_note.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 播放记录任务
	 * 参数依次为：章节 uuid、课程名、课程 uuid、学习时间点
	 */
	private final class AsyncPutRecodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Parameters arrive in the fixed order chapter UUID, course name, course UUID, time
			// point in seconds, captured when execute was called.
			String chapterUuid = params[0];
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_study_recode);
			String result = null;
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseName", params[1]);
				objectMap.put("courseUuid", params[2]);
				// studyTime and beginTime are read from the fields while the request is built, so
				// seconds counted after execute are included.
				objectMap.put("studyTime", studyTime + "");
				objectMap.put("studyTimePoint", params[3]);
				objectMap.put("chapterUuid", chapterUuid);
				objectMap.put("clientType", clientType);
				objectMap.put("beginTime", beginTime+"");
				objectMap.put("isCompany", isCompany);
				// An empty record id asks for a new record; after the first accepted record, the
				// id returned by the server is sent instead.
				objectMap.put("studyRecoredUuid", studyRecoredUuid);

				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
				// 日志中隐藏 ticket
				List<NameValuePair> loggedPairs = new ArrayList<NameValuePair>();
				for (NameValuePair pair : valuePairs) {
					loggedPairs.add("ticket".equals(pair.getName()) ? new BasicNameValuePair(pair.getName(), "***") : pair);
				}
				LogUtils.i("提交播放记录参数 ："+loggedPairs.toString());
				LogUtils.i("提交播放记录返回 ："+result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					com.hq88.EnterpriseUniversity.bean.StudyRecoredInfo studyRecoredInfo = JsonUtil
							.parseObjectInfo(jsonStr,
									com.hq88.EnterpriseUniversity.bean.StudyRecoredInfo.class);
					// On success the record id is kept and the position and counter go back to 0,
					// so the next report covers only new seconds.
					if (studyRecoredInfo.getCode() == 1000) {
						studyRecoredUuid = studyRecoredInfo.getStudyRecoredUuid();
						mPosition = 0;
						studyTime = 0;
						LogUtils.i("提交播放记录成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 课程评分 --- 接口
	 */
	private final class AsyncRatingTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_rating_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				// myCode is the rating bar's stars times two, already checked to be non-zero.
				objectMap.put("score", myCode);
				objectMap.put("isCompany", isCompany);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					ModelRatingInfo modelRatingInfo = JsonUtil.parseRatingInfo(jsonStr);
					// The server message is shown whether the rating succeeded or not.
					if (modelRatingInfo != null && modelRatingInfo.getCode() == 1000) {
						AppContext.showToastShort(modelRatingInfo.getMessage());
					}else{
						//打分失败/成功
						AppContext.showToastShort(modelRatingInfo.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 发表评论
	 */
	private final class AsyncSharePutTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_share_put_url);
			try {
				// Emoji in the text are converted before posting.
				String textContent=EmojiParser.emojiText(content);
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				objectMap.put("content", textContent);
				objectMap.put("isCompany", isCompany);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			try {
				if (jsonStr != null) {
					Entity entity = JsonUtil.parseResultJson(jsonStr);
					// On success the input is cleared, the list emptied and page 1 fetched again,
					// so the new share appears at its server position.
					if (entity.getCode() == 1000) {
						et_edit_share.setText("");
						AppContext.showToastShort(entity.getMessage());
						mShareAdapter.getList().clear();
						pageNo_share = 1;
						new AsyncShareTask().execute();
						}
					}
				// The keyboard closes and the mode resets after any reply.
				closeInput();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Enabled again whatever the outcome, matching the disable in the click handler.
			tv_commit.setEnabled(true);
		}

	}
	


	/**
	 * 异步加载课程评论任务
	 */
	private final class AsyncShareTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_share_list_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				// The page number is read while the request is built, after any footer increment.
				objectMap.put("pageNo", pageNo_share + "");
				objectMap.put("isCompany", isCompany);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
				LogUtils.i("评论："+result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					CourseShares courseShares = JsonUtil.parseCourseShareJson(jsonStr);
					if (courseShares != null) {
						courseShares.setList(CourseDetailUtil.emojiDataChange(courseShares.getList()));
					}
					// A missing or failed reply shows the server message, or a generic connection
					// error when nothing could be parsed.
					if (courseShares == null || courseShares.getCode() != 1000) {
						AppContext.showToast(courseShares == null ? "链接服务器失败！" : courseShares.getMessage());
					} else {
						// Replies are appended to the adapter; an empty page shows the no-share
						// placeholder.
						if (courseShares.getList() == null || courseShares.getList().size() == 0) {
							ll_no_share.setVisibility(View.VISIBLE);
						} else {
							ll_no_share.setVisibility(View.GONE);
							List<CourseShare> mList = courseShares.getList();
							mShareAdapter.addData(mList);
						}

						// The footer text appears only when the page held more than one share.
						if(courseShares.getList().size()>1){
							mPullToRefreshView_lv_share.setFooterTextViewVisibile(true);
						}else{
							mPullToRefreshView_lv_share.setFooterTextViewVisibile(false);
						}

						// More pages remain while the current page is below the total: page 2 of 3
						// allows another pull, page 3 of 3 does not.
						if(pageNo_share < courseShares.getTotalPages()){
							isGet_share = true;
						}else{
							isGet_share = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The footer spinner is stopped whatever the outcome.
			mPullToRefreshView_lv_share.onFooterRefreshComplete();
		}
	}

    // 获取视频播放地址
    private final class AsyncVideoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> _Params = new HashMap<String, String>();
                _Params.put("uuid", uuid);
                _Params.put("ticket", ticket);
                // Requests the addresses of the chapter named by mVideoUuid.
                _Params.put("chapterUuid", mVideoUuid);
                _Params.put("isCompany", isCompany);
                // 封装请求实体
                List<BasicNameValuePair> _ListParam = new ArrayList<BasicNameValuePair>();
                if (!_Params.isEmpty()) {
                    for (Map.Entry<String, String> _Param : _Params.entrySet()) {
                        _ListParam.add(new BasicNameValuePair(_Param.getKey(), _Param.getValue()));
                    }
                }
                // 请求地址
                String _StringUrl = AppContext.getInstance().getApiHead() + getString(R.string.course_video_url);
                // 发送请求
                result = SimpleClient.doPost(_StringUrl, _ListParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.w("播放地址数据返回：" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The record id is cleared before anything else, so the next record for the newly
                // chosen chapter starts a new record.
                studyRecoredUuid = "";
                LogUtils.w("播放链接 ---- " + result);
                captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
                // The index map is rebuilt for this reply only.
                mVideoIndexUuid = new HashMap<>();
                CourseVideo _Video = JsonUtil.parseCourseVideoJson(result);
                if (_Video != null && _Video.getCode() == 1000) {
                    // The HLS video address is preferred over the plain one.
                    if (!TextUtils.isEmpty(_Video.getHlsVideoPath())) {
                        videoPath = _Video.getHlsVideoPath();
                    } else {
                        videoPath = _Video.getVedioPath();
                    }
                    // The HLS audio address is preferred over the plain one.
                    if (!TextUtils.isEmpty(_Video.getHlsAudioPath())) {
                        audioPath = _Video.getHlsAudioPath();
                    } else {
                        audioPath = _Video.getAudioPath();
                    }
                    // The audio-switch icon shows only when some audio address exists.
                    if (StringUtils.isEmpty(audioPath)) {
                        mJcVideoPlayerStandard.setIvMp3Visibility(View.GONE);
                    } else {
                        mJcVideoPlayerStandard.setIvMp3Visibility(View.VISIBLE);
                    }

                    // The start time from the reply is sent as beginTime with each later record;
                    // text that is not a number throws here and skips playback.
                    beginTime = Long.parseLong(_Video.getBeginTime());
                    mVideoIndexUuid.put(mCaptureList.get(mVideoIndex).getChapterUuid(), mVideoIndex);
                    // No video address puts this chapter in audio mode.
                    if (StringUtils.isEmpty(videoPath)) {
                        isAudioModel = true;
                    }
                    captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
                    // The player is set up even in audio mode, then released right away when audio
                    // is used.
                    setUpPlayerStandard();
                    // In audio mode the Player plays the audio address with the course image and
                    // chapter title; otherwise the video starts.
                    if (isAudioModel) {
                        mJcVideoPlayerStandard.release();
                        Player.get().play(audioPath);
                        Picasso.with(CourseDetailActivity.this).load(courseImagePath).into(iv_mp3_thumb);
                        mp3_title.setText(StringUtils.isEmpty(captureName) ? courseName : captureName);
                    } else {
                        // 启动播放
                        mJcVideoPlayerStandard.startVideo();
                    }
                    LogUtils.w("startTime -- 调用");
                    // Counting starts from 0 on every successful reply, in both modes.
                    startTime();
                } else {
                    // A failed reply shows the server message.
                    AppContext.showToast(_Video.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 获取选中课程详情
    private final class AsyncCourseDetailTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            String _StringUrl = AppContext.getInstance().getApiHead() + getString(R.string.course_detail_url);  //请求地址
            try {
                Map<String, String> _Params = new HashMap<String, String>();
                _Params.put("uuid", uuid);
                _Params.put("ticket", ticket);
                _Params.put("courseUuid", mCourseUuid);
                _Params.put("isCompany", isCompany);
                Log.i("wh_fd", "课程详情接口uuid========="+uuid);
                // 封装请求实体
                List<BasicNameValuePair> _ListParam = new ArrayList<BasicNameValuePair>();
                if (!_Params.isEmpty()) {
                    for (Map.Entry<String, String> _Param : _Params.entrySet()) {
                        _ListParam.add(new BasicNameValuePair(_Param.getKey(), _Param.getValue()));
                    }
                }
                // 发送请求
                result = SimpleClient.doPost(_StringUrl, _ListParam);
                LogUtils.i("课程详情请求：" + _ListParam);
                LogUtils.i("课程详情返回：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The parsed details are kept in _Detail even when the code is an error.
                _Detail = JsonUtil.parseCourseDetailJson(result);
                if (_Detail != null && _Detail.getCode() == 1000) {
                    // Shared through AppConfig so other screens can read the current course.
                    AppConfig.setCourseDetail(_Detail);
                    // 判断媒体类型
                    if ("2".equals(_Detail.getMediaType())) {
                        // Media type "2" is not played here: a dialog whose only button closes the
                        // screen is shown instead.
                        showStopPlayerDialog();
                    } else {
                        // The course image is used as the player thumbnail and the audio cover.
                        courseImagePath = _Detail.getImagePath();
                        // The course name replaces the intent title only when it is non-empty.
                        if (!TextUtils.isEmpty(_Detail.getCourseName())) {
                            courseName = _Detail.getCourseName();
                        }
                        tv_course_name.setText(_Detail.getCourseName());
                        tv_course_teacher.setText("主讲老师：" + _Detail.getTeacherName());
                        tv_course_score.setText(_Detail.getScore() + "分");
                        tv_course_playcount.setText(_Detail.getPlayCount() + "次播放");

                        // The field keeps the reply's list itself; a separate local list with the
                        // same name is the one given to the strip adapter.
                        mCaptureList = _Detail.getList();
                        List<CaptureInfo> mCaptureList = new ArrayList<>();
                        mCaptureList.addAll(_Detail.getList());
                        // A course without an exam ("0") shows the note entry and hides both exam
                        // entries.
                        if ("0".equals(_Detail.getIsExam())) {//没有考试课程
                            //显示笔记，隐藏考试
                            tv_goto_note.setVisibility(View.VISIBLE);
                            tv_goto_exam.setVisibility(View.GONE);
                            iv_course_isexam.setVisibility(View.GONE);
                        }

                        // A finished course shows the completion badge.
                        if (_Detail.getIsStudyFinished() == 1) {
                            //显示课程完成状态的图片
                            course_finish_status_img.setVisibility(View.VISIBLE);
                        }
                        //把章节数据交给适配器
                        rv_chapter_adapter.replaceData(mCaptureList);

                        /**
                         * 获取评分、老师姓名和课程名
                         */
                        tv_course_introduce_title.setText(_Detail.getCourseName());
                        // The 10-point score is halved for the five-star bar, so "8.6" shows 4.3
                        // stars.
                        course_score_ratingbar.setSelectedNumber(Float.parseFloat(_Detail.getScore()) / 2);
                        tv_course_introduce_score.setText(_Detail.getScore());
                        tv_course_introduce_teacher_name.setText(_Detail.getTeacherName());
                        tv_course_introduce_type_name.setText(_Detail.getTypeName());
                        imageLoader.displayImage(_Detail.getTeacherPhoto(), img_course_introduce_teacher, options);
                        tv_course_introduce_teacher_name_label.setText(_Detail.getTeacherName());
                        //内容为空时隐藏对应模块
                        if (!TextUtils.isEmpty(_Detail.getTeacherIntroduce())) {
                            // Each introduction block shows only when its text is non-empty and is
                            // prefixed with two full-width spaces as an indent.
                            ll_teacher_introduce.setVisibility(View.VISIBLE);
                            tv_course_introduce_teacher_introduce.setText("　　" + _Detail.getTeacherIntroduce());
                        } else {
                            ll_teacher_introduce.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(_Detail.getCourseIntroduce())) {
                            ll_course_introduce.setVisibility(View.VISIBLE);
                            tv_course_introduce_content.setText("　　" + _Detail.getCourseIntroduce());
                        } else {
                            ll_course_introduce.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(_Detail.getCourseMain())) {
                            ll_course_main.setVisibility(View.VISIBLE);
                            tv_course_main.setText("　　" + _Detail.getCourseMain());
                        } else {
                            ll_course_main.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(_Detail.getStudyPoints())) {
                            ll_study_points.setVisibility(View.VISIBLE);
                            tv_study_points.setText("　　" + _Detail.getStudyPoints());
                        } else {
                            ll_study_points.setVisibility(View.GONE);
                        }

                        // Expiry date of the user account from preferences.
                        String expiredtime = PreferenceHelper.readString(AppContext.getInstance(), "qiyedaxue", "userExpiredTime");
                        // An empty expiry value or a true result from TimeUtil.isDateExpired loads
                        // history and recommendations; otherwise the expiry dialog closes the
                        // screen.
                        if (TextUtils.isEmpty(expiredtime) || TimeUtil.isDateExpired(expiredtime)) {//帐号未过期
                            new AsyncgetCourseHistoryLTask().execute();
                            new AsyncGetRelatedCourseTask().execute();
                        } else {//过期
                            showStopPlayerDialog("对不起，您的帐号已经过期，请联系您的管理员！");
                        }
                    }
                } else if (_Detail != null && _Detail.getCode() == 1001) {
                    // Code 1001 with play limit "0" stops counting and offers the course
                    // application page, closing this screen when confirmed; other 1001 replies
                    // only show the message.
                    if ("0".equals(_Detail.getIsPlayLimit())) {//限制播放
                        stopPlay();
                        AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetailActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage(_Detail.getMessage());
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CourseDetailActivity.this, CourseApplicationActivity.class);
                                intent.putExtra("courseUuid", mCourseUuid);
                                intent.putExtra("isCompany", isCompany);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        AppContext.showToastShort(_Detail.getMessage());
                    }
                } else if (_Detail != null && _Detail.getCode() == 1008) {//人脸验证
                    // Code 1008 asks for a face comparison before playing.
                    needFaceAuthentication();
                } else if (_Detail != null && _Detail.getCode() == 1009) {//人脸验证
                    // Code 1009 asks the user to register a face first.
                    faceAuthentication();
                } else {
                    // Any other reply shows the server message.
                    AppContext.showToast(_Detail.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// One handler class serves every clickable view, branching on the view id.
			switch (view.getId()) {
				//富文本
				case R.id.rl_course_introduce:
				case R.id.tv_course_introduce:
					// The introduction panel slides in from the top.
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this,R.anim.push_top_in);
					sl_course_introduce.setAnimation(anima_in);
					sl_course_introduce.setVisibility(View.VISIBLE);
					break;

				// 关闭富文本
				case R.id.rl_course_introduce_title:
				case R.id.img_course_introduce_close:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					sl_course_introduce.setAnimation(anima_out);
					sl_course_introduce.setVisibility(View.GONE);
					break;

				// 已参与课程去笔记
				case R.id.img_course_note:
				case R.id.tv_goto_note:
					gotoNote();
					break;

				// Opens the separate screen that lists cached courses.
				case R.id.bt_course_to_cache_space:
					Intent intent = new Intent(CourseDetailActivity.this,CourseCacheActivity.class);
					startActivity(intent);
					break;

				// 编辑评论的字
				case R.id.et_edit_share:
					// Tapping the share input closes the rating popup.
					if(pop!=null) {
						pop.dismiss();
					}
					break;

				// The chapter panel slides in from the top; its list shares the chapter data with
				// the strip.
				case R.id.img_capture_info:
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this,R.anim.push_top_in);
					course_chapter_ll.setAnimation(anima_in);
					course_chapter_ll.setVisibility(View.VISIBLE);
					break;
				// 关闭章节列表
				case R.id.course_chapter_close_img:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					course_chapter_ll.setAnimation(anima_out);
					course_chapter_ll.setVisibility(View.GONE);
					break;
				case R.id.tv_commit:
					// Fast double taps are ignored so one text is sent once.
					if (TDevice.isFastDoubleClick()) {
						return;
					}
					// The same trimmed text is stored twice: once for a reply, once for a new
					// share.
					shareCommentContent = et_edit_share.getText().toString().trim();
					content = et_edit_share.getText().toString().trim();
					// Accepts 1 to 200 characters: empty text and 201 characters are both rejected
					// with a toast.
					if (shareCommentContent == null
							|| shareCommentContent.length() == 0) {
						AppContext.showToast("请输入你的精彩评论");
						return;
					}
					if (shareCommentContent != null
							&& shareCommentContent.length() > 200) {
						AppContext.showToast("最多可以输入200个字！");
						return;
					}
					// Disabled until the started task's reply enables it again.
					tv_commit.setEnabled(false);
					// Mode 2 replies to the stored share; any other mode posts a new share.
					if (shareNewOrComment == 2) {
						new AsyncShareCommentTask().execute();
					} else {
						new AsyncSharePutTask().execute();
					}
					// closeInput resets the mode at once; the started task still uses the stored
					// share UUID.
					closeInput();
					break;

				// 返回
				case R.id.back:
					// A true result only left full screen; otherwise isTime is forced so onPause
					// submits the last seconds before the screen closes.
					if (JZVideoPlayer.backPress()) {

					} else {
                        if(!isTime){
							isTime = true;
                        }
						finish();
					}

					break;
				// 重新加载课程详情
				case R.id.iv_prepare_paly:
					// Retries the details and share loads when a network is available, otherwise
					// keeps the no-network panels.
					if (TDevice.checkNet(ctx)) {
						rl_network.setVisibility(View.GONE);
						new AsyncCourseDetailTask().execute();
						new AsyncShareTask().execute();
						mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
						rl_course_comment.setVisibility(View.VISIBLE);
						ll_tips_netword.setVisibility(View.GONE);
						ll_edit_share.setVisibility(View.VISIBLE);
					} else {
						mJcVideoPlayerStandard.setVisibility(View.GONE);
						rl_network.setVisibility(View.VISIBLE);
						rl_course_comment.setVisibility(View.GONE);
						ll_tips_netword.setVisibility(View.VISIBLE);
						ll_edit_share.setVisibility(View.GONE);
						AppContext.showToast(getString(R.string.tips_netword));
					}
					break;

				// Toggles the audio Player between playing and paused.
				case R.id.start_mp3:
					Player.get().playPause();
					break;
				// 音频播放返回
				case R.id.mp3_back:
					// Leaving the audio view stops audio and closes the whole screen.
					Player.get().stopPlayer();
					finish();
					break;
				// 音频转成视频
				case R.id.iv_tomp4:
					// Stops audio and shows the video view again; the video itself is not
					// restarted here.
					Player.get().stopPlayer();
					mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
					rl_mp3.setVisibility(View.GONE);
					isAudioModel = false;
					break;

				// The cache panel slides out downward.
				case R.id.iv_back_cache:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					rl_course_cache.setAnimation(anima_out);
					rl_course_cache.setVisibility(View.GONE);
					break;
				// 去考试
				case R.id.tv_goto_exam:
				case R.id.img_course_isexam:
					gotoExam();
					break;
				// 笔记页的返回
				case R.id.ll_note_back:
					// The note panel slides out to the right.
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_right_out);
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_right_in);
					ll_course_note.setAnimation(anima_out);
					ll_course_note.setVisibility(View.GONE);
					break;
				// Rating needs a network; the popup is built on the first tap and toggled by later
				// taps.
				case R.id.img_course_like:
					if(!TDevice.checkNet(ctx)){
						AppContext.showToast(getString(R.string.tips_netword));
						return;
					}
					// The popup spans the screen width with a 16:9 height below the top bar.
					if (pop == null) {
						View contentView = getLayouInflater().inflate(R.layout.course_rating,
								null);
						contentView.setAlpha(0.95f);
						mBtRating = (TextView) contentView
								.findViewById(R.id.btn_rating);
						mRatingBar = (android.widget.RatingBar) contentView
								.findViewById(R.id.ratingBar1);
						mTvRatingNum = (TextView) contentView
								.findViewById(R.id.tv_rating_num);
						pop = new PopupWindow(contentView);
						pop.setWidth(DensityUtil.GetScreenWidth(ctx));
						pop.setHeight(DensityUtil.GetScreenWidth(ctx) * 9 / 16);
						// The horizontal offset is half the unused width, which is 0 when the
						// popup is as wide as the screen.
						int popupWidth = (DensityUtil.GetScreenWidth(ctx) - pop.getWidth())/2;
						pop.showAsDropDown(rl_top, popupWidth, 0);
						showPop = true;

						mBtRating.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A score of 0 is rejected before the popup closes.
								if (Integer.valueOf(myCode) == 0) {
									AppContext.showToast("评论不能为0分！！！");
									return;
								}
								pop.dismiss();
								showPop = false;

								new AsyncRatingTask().execute();
							}
						});

						mRatingBar
								.setOnRatingBarChangeListener(new android.widget.RatingBar.OnRatingBarChangeListener() {
									@Override
									public void onRatingChanged(
											android.widget.RatingBar ratingBar,
											float rating, boolean fromUser) {
										// Stars are doubled and truncated: 3.5 gives "7", 4.0
										// gives "8".
										myCode = String
												.valueOf((int) (rating * 2));
										mTvRatingNum.setText(myCode + "分");
									}
								});

					} else {
						// Later taps alternate between hiding and showing the existing popup.
						if (showPop) {
							pop.dismiss();
							showPop = false;
						} else {
							int popupWidth = (DensityUtil.GetScreenWidth(ctx) - pop.getWidth())/2;
							pop.showAsDropDown(rl_top, popupWidth, 0);
							showPop = true;
						}
					}
					break;
				case R.id.img_course_download:
					if (!TDevice.checkNet(ctx)) {
						AppContext.showToast(getString(R.string.tips_netword));
						return;
					}
					// The cache panel needs a network; it slides in before the states load.
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_top_in);
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.alpha_out_300);
					rl_course_cache.setAnimation(anima_in);
					rl_course_cache.setVisibility(View.VISIBLE);

					final String tableid = uuid.replace("-", "");
					Cursor cursor = null;

					// Same locked query and missing-table fallback as onResume.
					synchronized (CourseDetailActivity.this) {
						try {
							cursor = database.rawQuery(
									"select courseUuid, chapterTitle, chapterUuid, downPath,isCompany, playTime, downlondState, totalSize, progressSize from filedownlog"
											+ tableid, null);
						} catch (Exception e) {
							e.printStackTrace();
							database.execSQL("CREATE TABLE IF NOT EXISTS filedownlog"
									+ tableid + CourseDetailUtil.createtable);
							cursor = database.rawQuery(
									"select courseUuid,chapterTitle, chapterUuid, downPath, isCompany, playTime, downlondState, totalSize, progressSize from filedownlog"
											+ tableid, null);
						}
					}
					// 当前下载课程的所有文件
					Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

					// Without chapters the grid is left as it was.
					if (mCaptureList == null || mCaptureList.size() == 0) {
						cursor.close();
						return;
					}
					// Same scan as onResume: with any rows present every chapter receives a state,
					// 0 unless its UUID matches a row.
					for (int i = 0; i < mCaptureList.size(); i++) {
						String chapterUuids = null;
						cursor.moveToPosition(-1);
						while (cursor.moveToNext()) {
							chapterUuids = cursor.getString(2);
							int states = cursor.getInt(6);
							if (mCaptureList.get(i).getChapterUuid()
									.equals(chapterUuids)) {
								cache.put(i, states);
								break;
							} else {
								cache.put(i, 0);
							}
						}
					}
					cursor.close();
					// An empty table leaves the map empty, so every chapter is then set to 0.
					if (cache.size() == 0) {
						for (int i = 0; i < mCaptureList.size(); i++) {
							cache.put(i, 0);
						}
					}
					adapterCourseCache = new AdapterCourseCache(
							CourseDetailActivity.this, mCaptureList, cache);
					gv_course_cache_list.setAdapter(adapterCourseCache);

					String[] path = TDevice.getVolumePathsList(CourseDetailActivity.this);
					// Free and total size of the first volume, in gigabytes.
					float aSize = TDevice.getstorageAvaliableSize(path[0]);
					float maxAvailableSize = TDevice.getStorageTotalSize(path[0]);
					tv_course_cache_size_show.setText("剩余" + aSize + "G/共"
							+ maxAvailableSize + "G");
					// The bar shows the used share as a truncated percentage: 20 free of 64 gives
					// 68.
					pb_disk_space.setProgress((int) ((maxAvailableSize - aSize)
							/ maxAvailableSize * 100));
					break;
				case R.id.tv_recommend_more:
					// These flags make the next onPause release the player and the next start
					// resume counting.
					isGoExam = true;
					isReStarPlay = true;
					intent = new Intent(CourseDetailActivity.this,CollegeCourseActivity.class);
					intent.putExtra("activity","6");
					intent.putExtra("data",_Detail);
					intent.putExtra("courseUuid",mCourseUuid);
					startActivity(intent);
					break;
				// 写笔记提交
				case R.id.tv_commit_note:
					// Trimmed text from the note input; empty text is rejected and the input
					// cleared.
					noteContent = et_edit_note.getText().toString().trim();
					if (noteContent == null || noteContent.equals("")) {
						AppContext.showToast("请输入内容!");
						et_edit_note.setText("");
						return;
					}
					tv_commit_note.setEnabled(false);
					new AsyncPutNoteTask().execute();
					break;
				case R.id.ll_tips_netword:
					// Tapping the network tip retries the loads; offline, a cached chapter keeps
					// the player visible.
					if(TDevice.checkNet(ctx)) {
						new AsyncCourseDetailTask().execute();
						new AsyncShareTask().execute();
						mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
						rl_course_comment.setVisibility(View.VISIBLE);
						ll_tips_netword.setVisibility(View.GONE);
						rl_network.setVisibility(View.GONE);
						ll_edit_share.setVisibility(View.VISIBLE);
					}else{
						if(isFromCache){
							mJcVideoPlayerStandard.setVisibility(View.VISIBLE);
							rl_network.setVisibility(View.GONE);
						}else {
							mJcVideoPlayerStandard.setVisibility(View.GONE);
							rl_network.setVisibility(View.VISIBLE);
						}
						ll_edit_share.setVisibility(View.GONE);
						rl_course_comment.setVisibility(View.GONE);
						ll_tips_netword.setVisibility(View.VISIBLE);
						AppContext.showToast(getString(R.string.tips_netword));
					}
					break;
				case R.id.tv_course_pass_standard:
					// The pass panel slides in with a progress dialog that the pass-standard reply
					// dismisses.
					anima_in = AnimationUtils.loadAnimation(CourseDetailActivity.this,R.anim.push_top_in);
					rl_course_pass.setAnimation(anima_in);
					CustomProgressDialog.createDialog(CourseDetailActivity.this, null, true);
					rl_course_pass.setVisibility(View.VISIBLE);
					// 动画结束后再加载通过标准
					anima_in.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The request starts when the slide-in animation ends.
							new AsyncGetPassStandardTask().execute();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});

					break;
				// 关闭通过标准
				case R.id.rl_course_pass_title:
				case R.id.img_course_pass_close:
					anima_out = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.push_bottom_out);
					rl_course_pass.setAnimation(anima_out);
					rl_course_pass.setVisibility(View.GONE);
					break;

				default:
					break;
			}
		}
	}

    private class GetResourceConfig extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                // Type 14 is the setting that decides whether seeking is allowed.
                paramsMap.put("resourceType", "14");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    GetResourceConfigBean resourceConfigBean = JsonUtil.parseBean(_Result, GetResourceConfigBean.class);
                    if (resourceConfigBean != null && resourceConfigBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:防快进" + "Status====" + resourceConfigBean.getStatus());
                        // Status 1 turns seeking off in AppConfig and on both seek bars, status 2
                        // turns it back on, and any other status leaves the current setting.
                        if (resourceConfigBean.getStatus() == 1) {
                            AppConfig.setIsSeekProgress(false);
                            mJcVideoPlayerStandard.setSeekBarClickable(false);
                            setSeekBarClickable(false);
                        } else if (resourceConfigBean.getStatus() == 2) {
                            AppConfig.setIsSeekProgress(true);
                            mJcVideoPlayerStandard.setSeekBarClickable(true);
                            setSeekBarClickable(true);
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // The dialog is dismissed even when no dialog is open.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    private class FacerRecognition extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                paramsMap.put("resourceType", "16");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    GetResourceConfigBean resourceConfigBean = JsonUtil.parseBean(_Result, GetResourceConfigBean.class);
                    if (resourceConfigBean != null && resourceConfigBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:人脸识别" + resourceConfigBean.getCode() + AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig) + "?uuid=" + uuid + "&ticket=" + ticket + "&resourceType=14");
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    private class UpdateIsCloseAsy extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                // Sends the log id stored by the cheat-log reply.
                paramsMap.put("logUuid", logUuid);
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.updateIsClose), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            if (_Result != null) {
                try {
                    // A successful reply is only logged.
                    Entity entity = JsonUtil.parseBean(_Result, Entity.class);
                    if (entity != null && entity.getCode() == 1000) {
                        LogUtils.i("_ResultWh:修改防挂机弹出层关闭状态");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class AddCourseProventCheatLog extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                // The confirmation is logged with the current chapter, course and userOs "app".
                paramsMap.put("chapterUuid", mVideoUuid);
                paramsMap.put("courseUuid", mCourseUuid);
                paramsMap.put("userOs", "app");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.addCourseProventCheatLog), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            if (_Result != null) {
                try {
                    AddCourseProventBean addCourseProventBean = JsonUtil.parseBean(_Result, AddCourseProventBean.class);
                    if (addCourseProventBean != null && addCourseProventBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:\u6302\u673a\u5f39\u7a97\u53ca\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55\u8bb0\u5f55=====" + addCourseProventBean.getLogUuid());
                        // The returned id is stored before UpdateIsCloseAsy starts, because that
                        // task sends it.
                        logUuid = addCourseProventBean.getLogUuid();
                        // Chained here, so the close update runs only after a successful log.
                        new UpdateIsCloseAsy().execute(new Void[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class OnHook extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                // Type 13 carries the anti-idle status and the interval in minutes.
                paramsMap.put("resourceType", "13");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.course_getResourceConfig), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    final GetResourceConfigBean resourceConfigBean = JsonUtil.parseBean(_Result, GetResourceConfigBean.class);
                    if (resourceConfigBean != null && resourceConfigBean.getCode() == 1000) {
                        LogUtils.i("_ResultWh:挂机LimitNum=====" + resourceConfigBean.getLimitNum());
                        // Only status 1 with a non-zero limit arms the prompt.
                        if (resourceConfigBean.getStatus() == 1 && resourceConfigBean.getLimitNum() != 0) {
                            timerOnHook = new Timer();
                            // The delay is limit minutes times 60000 ms, so 15 gives 900000 ms;
                            // the task runs once on the timer thread and posts the dialog.
                            timerOnHook.schedule(new TimerTask() {
                                public void run() {
                                    CourseDetailActivity.this.showOnHookPop();
                                }
                            }, (long) ((resourceConfigBean.getLimitNum() * 60) * 1000));
                        }
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            CustomProgressDialog.dismissProgressDialog();
        }
    }

    private class UpdateIsReplyAsy extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                // Sends the monitor log id stored by the last poll that returned one.
                paramsMap.put("logUuid", getMyStudyMonitorLogUuid);
                paramsMap.put("userOs", "app");
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                // Tells the server the user confirmed the monitor prompt.
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.UpdateIsReply), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    Entity entity = JsonUtil.parseBean(_Result, Entity.class);
                    if (entity != null && entity.getCode() == 1000) {
                        LogUtils.i("_ResultWh:修改学习监控学员回应状态");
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

    private class GetMyStudyMonitorAsy extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            String _Result = null;
            try {
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("uuid", uuid);
                paramsMap.put("ticket", ticket);
                // Polls with the course UUID; a reply may carry a pending monitor request.
                paramsMap.put("courseUuid", mCourseUuid);
                List<NameValuePair> paramsPairs = new ArrayList();
                if (!paramsMap.isEmpty()) {
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        paramsPairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                    }
                }
                _Result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.getMyStudyMonitor), paramsPairs);
                LogUtils.i("_Result:" + _Result);
                LogUtils.i("paramsPairs:" + paramsPairs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _Result;
        }

        protected void onPostExecute(String _Result) {
            try {
                if (_Result != null) {
                    GetMyStudyMonitor getMyStudyMonitor = JsonUtil.parseBean(_Result, GetMyStudyMonitor.class);
                    if (getMyStudyMonitor != null && getMyStudyMonitor.getCode() == 1000) {
                        LogUtils.i("_ResultWh:获取用户学习监控数据");
                        // Each successful reply overwrites the stored id, including with an empty
                        // value.
                        getMyStudyMonitorLogUuid = getMyStudyMonitor.getLogUuid();
                        // Only a non-empty id opens the dialog, posted on the main handler; a
                        // pending request returned by several polls opens one dialog per poll.
                        if (!TextUtils.isEmpty(getMyStudyMonitorLogUuid)) {
                            CourseDetailActivity.this.mainHandler.post(new Runnable() {
                                public void run() {
                                    DialogHelp.getConfirmDialog(CourseDetailActivity.this, "管理员向你发起防挂机弹窗，请确定后继续观看！", "确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming sends the id stored at the time of the
                                            // tap, which a later poll may have replaced.
                                            new UpdateIsReplyAsy().execute(new Void[0]);
                                        }
                                    }).show();
                                }
                            });
                        }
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

}
