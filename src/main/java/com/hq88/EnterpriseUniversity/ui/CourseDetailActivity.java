package com.hq88.EnterpriseUniversity.ui;
import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCache;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCapture;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseNote;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.adapter.CourseChapterAdapter;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.bean.CourseRelatedInfo;
import com.hq88.EnterpriseUniversity.bean.CourseShare;
import com.hq88.EnterpriseUniversity.downlond.DBOpenHelper;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.receiver.NetStateReceiver;
import com.hq88.EnterpriseUniversity.service.VideoCacheService;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.ui.videoplay.MyJZMediaSystem;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.hq88.EnterpriseUniversity.widget.PullToRefreshViewOther;
import com.hq88.EnterpriseUniversity.widget.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {

    private static final int UPDATA_TIME = 60;

    private TextView mp3_total;

    private String audioPath;
    private String courseName; // 课程名称
    private String courseImagePath;
    private String truename;

    private boolean showPop;

    /**
     * Starts as an empty array rather than null until the volume paths are read in initVariable.
     */
    private String[] savePathDirs = new String[0];
    private FileService fileService;
    private SQLiteDatabase database;

    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;


    private boolean isGet_note = false;
    /**
     * Shares start as already requested while notes do not.
     */
    private boolean isGet_share = true;

    public ImageView backButton;

    boolean isComletion = false;

    /**
     * beginTime为开始的时间,currtDuration为当前进度所对应的时间
     */
    private long beginTime, currtDuration;

    private String logUuid = "";
    private int zanCountBefore;

    private String getMyStudyMonitorLogUuid = "";

    /**
     * 当前视频的索引
     */
    private int mVideoIndex = 0;
    private ListView lv_course_note;
    private Activity ctx;
    private int itemLocation;
    private RelativeLayout rl_video;
    private int mLastProgress;
    private CourseRelatedInfo courseRelatedInfo;
    private AdapterCourseNote adapterCourseNote;
    private MyJZMediaSystem mJZMediaSystem;
    private TextView tv_course_main;

    private LinearLayout ll_course_main;
    private LinearLayout ll_course_note;

    private MyJCVidePlayerOnStattLinster myJCVidePlayerOnStattLinster;
    private NetStateReceiver netStateReceiver;
    private LinearLayout ll_tips_netword;
    private StopLivePushDialog dialog;
    private RelativeLayout rl_network;

    private String uuid;
    private String ticket;

    private TextView tv_course_pass_time;
    private ImageView course_finish_status_img;
    private ProgressBar pb_course_pass_study_progress;
    private TextView tv_course_pass_study_last;
    private ImageView img_course_pass_close;
    private TextView tv_course_pass_isexam;
    private TextView tv_course_pass_standard;
    private TextView tv_course_pass_score;
    private TextView tv_course_pass_study_progress;
    private TextView tv_course_pass_chapter;
    private ImageView iv_course_isexam;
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

    private String mVideoUuid;
    private Map<String, Integer> mVideoIndexUuid;

    private long mPosition;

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
    private Timer timerMyStudyMonitor;
    private boolean isFromCache = false;
    private String isCompany;
    private String clientType;
    private TextView tv_course_introduce;


    private LinearLayout ll_note_list;
    private RelativeLayout ll_no_note;
    private LinearLayout ll_note_back;

    /**
     * 播放mp3
     */
    private SeekBar bottom_mp3_seek_progress;
    private TextView current;
    private ImageView start_mp3;
    private RelativeLayout rl_mp3;
    private ImageView iv_mp3_thumb;
    private boolean isAudioModel = false;
    private ImageView mp3_back;
    private TextView mp3_title;

    private PullToRefreshViewOther main_pull_refresh_view_lv_note;
    private LinearLayout ll_edit_share;
    private ListView lv_share_content;
    private EmojiEditText et_edit_share;
    private RelativeLayout ll_no_share;

    private TextView tv_commit_note;
    private EditText et_edit_note;
    private ImageView iv_diary;
    private TextView tv_goto_note;
    private int amount_note;
    private TextView tv_goto_exam;
    private List<CaptureInfo> captureInfos = new ArrayList<>();
    private List<CourseInfo> relatedInfos = new ArrayList<>();
    private PullToRefreshViewOther mPullToRefreshView_lv_share;
    private int shareNewOrComment = 1;
    private String shareUuid;
    private AdapterCourseShare mShareAdapter;
    private String shareCommentContent;
    private String noteContent;
    private FrameLayout rl_course_comment;
    private TextView tv_course_study_finished_time;
    private TextView tv_course_study_finished_time_str;
    private PopupWindow pop;
    private String mCourseUuid;
    private TextView tv_course_name;
    private TextView tv_commit;
    private AdapterCourseCapture mCaptureAdapter;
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

    private boolean isReStarPlay = false;
    private String imagepath;
    private int studyTime;
    private static final int MAX_TIME = 5;
    private int mRecodeTime;
    private String videoPath;
    private boolean isDraggingProgress;
    private android.widget.RatingBar mRatingBar;

    private CourseDetail _Detail;
    private CourseShare _Info;
    private RelativeLayout activity_course;
    private Animation anima_in;
    private String captureName;
    private String content;
    private RelativeLayout course_recommend_rl;
    private ImageLoader imageLoader;
    private boolean isGoExam;
    private ImageView iv_prepare_paly;
    private DisplayImageOptions options;
    private RelativeLayout rl_course_pass;
    private RelativeLayout rl_top;
    private CourseChapterAdapter rv_chapter_adapter;
    private CourseChapterAdapter rv_chapter_adapterInfo;
    private RecyclerView rv_chapter_item;
    private BaseQuickAdapter rv_recommend_adapter;
    private RecyclerView rv_recommend_item;
    private TextView tv_recommend_more;
    private String myCode = "10";
    private String studyRecoredUuid = "";
    private boolean isTime = false;
    /**
     * Paging for shares and notes starts at page 1.
     */
    private int pageNo_share = 1;
    private int pageNo_note = 1;
    /**
     * mainHandler always posts to the main thread; mHandler uses the looper of the thread that
     * builds the activity.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler = new Handler();

    /**
     * 每秒累计学习时间，每满60秒上报一次
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            studyTime++;
            if (studyTime % 60 == 0) {
                updataStudyTime();
            }
            // Reschedules itself only while isTime is true, so setting isTime to false ends the
            // loop after the current tick without removing callbacks.
            if (isTime) {
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared course detail and base64 image, and resets the saved playback speed to
        // "1" every time this screen opens.
        AppConfig.setCourseDetail(null);
        AppConfig.setBase64Image("");
        PreferenceHelper.write(this, "qiyedaxue", "videoSpeed", "1");
        mJZMediaSystem = new MyJZMediaSystem();
        myJCVidePlayerOnStattLinster = new MyJCVidePlayerOnStattLinster();
        // The media interface is set on the player class before any view setup in onCreate runs.
        MyJZVideoPlayerStandard.setMediaInterface(mJZMediaSystem);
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

        // initVariable sets the content view, so it has to run before initView, initListener and
        // bindData in onCreate.
        setContentView(R.layout.activity_course_detail);

        AppManager.getAppManager().addActivity(this);
        ctx = CourseDetailActivity.this;

        //监听网络变化
        netStateReceiver = new NetStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netStateReceiver, intentFilter);


        uuid = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "uuid", "");
        ticket = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "ticket", "");
        imagepath = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "imagepath", "");
        truename = PreferenceHelper.readString(CourseDetailActivity.this, "qiyedaxue", "truename", "");
        savePathDirs = TDevice.getVolumePathsList(ctx);
        fileService = new FileService(ctx);
        database = DBOpenHelper.getinstance(ctx).getReadableDatabase();
        // The user uuid, with its dashes stripped, becomes part of the table name so each user
        // gets a separate download log, e.g. "ab-12-cd" gives "filedownlogab12cd". With no stored
        // uuid the name is just "filedownlog".
        String new_uuid = uuid.replace("-", "");
        // A failure to create the table is only printed and setup goes on.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS filedownlog" + new_uuid + CourseDetailUtil.createtable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clientType = "android";
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Nothing to undo on disconnect; all work is done in onServiceConnected.
        public void onServiceDisconnected(ComponentName name) {
        }

        // Cancels the chapter being cached. The service is told to stop downloading first, and
        // only then are its file and database rows removed.
        public void onServiceConnected(ComponentName name, IBinder service) {
            VideoCacheService.MyBinder binder = (VideoCacheService.MyBinder) service;
            VideoCacheService cacheService = binder.getService();

            cacheService.stopDownloading();

            //删除正在下载的文件,删除对应数据库数据
            String chapterUuid = mCaptureList.get(chapterCachePosition).getChapterUuid();
            String pathname = fileService.getSavePathWhereChapterUuid(chapterUuid);
            // With no saved path only the database rows are removed, and a path whose file is
            // already gone is skipped.
            if (pathname != null) {
                File fileDownLoaded = new File(pathname);
                if (fileDownLoaded.exists()) {
                    fileDownLoaded.delete();
                }
            }
            fileService.deleteWhereChapterUuid(chapterUuid);
            AppContext.showToast("缓存已取消");
            // The connection unbinds itself after one cancel, so each further cancel needs a new
            // bind.
            unbindService(this);
        }

    };

}
