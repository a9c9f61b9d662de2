package com.hq88.EnterpriseUniversity.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCache;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseNote;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.adapter.CourseChapterAdapter;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.DialogHelp;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Course playback screen. It plays chapter videos online or from encrypted cache files, submits
 * study records, and shows notes, shares, the download grid, exams and face checks.
 */
public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {

    private RelativeLayout rl_course_cache;

    // 分享输入框
    private EmojiEditText et_edit_share;
    // 发送
    private LinearLayout ll_edit_share;

    private GridView gv_course_cache_list;

    private FrameLayout rl_course_comment;
    private LinearLayout ll_tips_netword;
    private RelativeLayout rl_network;

    private AdapterCourseCache adapterCourseCache;

    // 章节数据源
    private List<CaptureInfo> mCaptureList;

    private CourseDetail _Detail;

    //	分享评论列表
    private ListView lv_share_content;

    private String mCourseUuid;
    private String mVideoUuid;
    private String captureName;

    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;

    private SeekBar bottom_mp3_seek_progress;
    private String courseName;
    private int shareNewOrComment = 1;

    private AdapterCourseShare mShareAdapter;

    // 无笔记提示
    private RelativeLayout ll_no_note;


    // 笔记
    private LinearLayout ll_course_note;

    private ListView lv_course_note;

    private TextView tv_commit_note;


    private Animation anima_in;
    private Animation anima_out;
    private AdapterCourseNote adapterCourseNote;

    private long mPosition;
    private long currtDuration;
    private int mRecodeTime;
    private int studyTime;
    private String videoPath;
    private boolean isFromCache = false;
    private String uuid;
    private String ticket;
    private int mVideoIndex = 0;
    private FileService fileService;
    private SQLiteDatabase database;
    // 章节列表样式适配器
    private CourseChapterAdapter rv_chapter_adapter;
    private String isCompany;
    private boolean isTime = false;
    private boolean isReStarPlay = false;
    private Activity ctx;
    private int pageNo_note = 1;

    boolean isComletion = false;

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        // 处理视频的返回键
        MyJZVideoPlayerStandard.backPress();
        if (isGoExam) {
            mJcVideoPlayerStandard.release();
            isGoExam = false;
        }
        // A cached file stays decrypted only while the screen is in the foreground. onResume
        // decrypts it again.
        if (isFromCache) {
            encryptViewFile();
        }

        // Forcing the flag on means the stopPlay() below never returns early, so a study record is
        // always submitted when the screen pauses.
        if (!isTime) {

            isTime = true;

        }

        stopPlay();

        // 3：正在播放
        if (JZVideoPlayerManager.getCurrentJzvd() != null &&

        JZVideoPlayerManager.getCurrentJzvd().currentState == 3) {

            isReStarPlay = false;

            // The study timer restarts after 2000 ms, unless the activity is finishing by then.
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
        if(isFromCache) {
            decryptViewFile();
        }

        if (rl_course_cache.getVisibility() == View.VISIBLE) {
            // Download records live in one table per user, named "filedownlog" plus the uuid with
            // its dashes removed.
            String uuidnodash = uuid.replace("-", "");
            Cursor cursor = null;
            synchronized (CourseDetailActivity.this) {
                try {
                    cursor = database.rawQuery("select courseUuid,chapterTitle, chapterUuid, downPath, isCompany, playTime,downlondState, totalSize, progressSize from filedownlog"
                            + uuidnodash, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    database.execSQL("CREATE TABLE IF NOT EXISTS filedownlog" + uuidnodash + CourseDetailUtil.createtable);
                    cursor = database.rawQuery("select courseUuid, chapterTitle, chapterUuid, downPath, isCompany, playTime, downlondState, totalSize, progressSize from filedownlog"
                            + uuidnodash, null);
                }
            }


            Map<Integer, Integer> data = new HashMap<>();
            if (mCaptureList == null || mCaptureList.size() == 0) {
                return;
            }
            // For each chapter the cursor is rewound and scanned for a matching chapterUuid. A
            // chapter with no matching row keeps state 0.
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
            // With an empty cursor no entry is ever put, so every chapter gets state 0 here.
            if(data.size() == 0) {
                for (int i = 0; i < mCaptureList.size(); i++) {
                    data.put(i, 0);
                }
            }
            adapterCourseCache = new AdapterCourseCache(this, mCaptureList, data);
            gv_course_cache_list.setAdapter(adapterCourseCache);
        }
    }




    /**************** MP3************************/

    public void setSeekBarClickable(boolean clickable) {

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
        if (JZVideoPlayer.backPress()) {
            JZVideoPlayerStandard.setVideoImageDisplayType(0);
            return;
        } else {

            // Setting the flag makes the stopPlay() in onPause submit the record even if the timer
            // had stopped.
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

        setIntent(intent);

        videoPath = null;

        mCourseUuid = intent.getStringExtra("courseUuid");
        isCompany = intent.getStringExtra("isCompany");
        mVideoUuid = intent.getStringExtra("chapterUuid");
        courseName = intent.getStringExtra("chapterTitle");
        //播放记录的时间单位是秒，转换成毫秒
        mRecodeTime = Integer.parseInt(((intent.getStringExtra("playTime") == null || intent.getStringExtra("playTime").isEmpty()) ?"0":intent.getStringExtra("playTime"))) * 1000;
        mPosition = mRecodeTime;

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
            // When offline, a chapter plays only if it has a local cached file. Otherwise the
            // no-network view replaces the player.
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
                }
                setUpPlayerStandard();
                mJcVideoPlayerStandard.startVideo();
                startTime();
            } else {
                isFromCache = false;
                rl_network.setVisibility(View.VISIBLE);
                mJcVideoPlayerStandard.setVisibility(View.GONE);
            }
        }

        // The share list always starts empty for the new intent, whatever the network state.
        mShareAdapter = new AdapterCourseShare(ctx, this, new ArrayList<>());
        lv_share_content.setAdapter(mShareAdapter);
    }


    private void startTime() {
        // Removing pending posts first keeps a single timer chain even when this is called twice.
        mHandler.removeCallbacks(r);
        LogUtils.w("startTime --- ");
        isTime = true;
        // studyTime starts again from 0 here. reameTime() keeps the count instead.
        studyTime = 0;
        mHandler.postDelayed(r, 100L);
        }

    private void stopPlay() {
        LogUtils.i("停止播放");
        mHandler.removeCallbacks(r);
        // The flag guard makes stop, pause and completion submit at most once per timing run.
        if (!isTime) {
            return;
        }

        isTime = false;

        if (isComletion) {
            mPosition = currtDuration;
            isComletion = false;
        }

        updataStudyTime();
    }

    /**
     * Resumes timing without resetting studyTime, so the paused run continues its count.
     */
    private void reameTime() {
        LogUtils.w("reameTime ---- ");
        mHandler.removeCallbacks(r);
        isReStarPlay = false;
        isTime = true;
        mHandler.postDelayed(r, 100L);

    }

    /**
     * This only clears the flag. It removes no posts and submits nothing.
     */
    private void pausePlay() {
        LogUtils.i("暂停播放");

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
        // The position comes from the player in ms and is sent in seconds. For example 125400 is
        // sent as "125".
        mPosition = mJcVideoPlayerStandard.getCurrentPositionWhenPlaying();

        LogUtils.i("提交播放记录, 播放时间：" + studyTime);

        // Runs with studyTime under 5 are not submitted.
        if (studyTime >= 5) {
            new AsyncPutRecodeTask().execute(mVideoUuid, courseName, mCourseUuid, "" + mPosition / 1000);
        }
    }



    /**
     * 切换章节
     */
    private void selectChapter(int index) {

        // This must run before mVideoUuid changes, so the record goes to the chapter being left.
        stopPlay();

        mVideoIndex = index;
        rv_chapter_adapter.notifyDataSetChanged();

        captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
        mVideoUuid = mCaptureList.get(mVideoIndex).getChapterUuid();
        videoPath = fileService.getSavePathWhereChapterUuid(mVideoUuid);
        if (videoPath != null && videoPath.length() > 0) {
            isFromCache = true;
        } else {
            isFromCache = false;
        }

        // A chapter with a cached file is decrypted and played locally. Otherwise AsyncVideoTask
        // fetches it from the server.
        if (videoPath != null && videoPath.length() > 0) {
            decryptViewFile();
            setUpPlayerStandard();
            mJcVideoPlayerStandard.startVideo();
            LogUtils.w("startTime -- 调用");

            startTime();
        } else {
            new AsyncVideoTask().execute();
        }

    }


    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_edit_share.getWindowToken(), 0);
        // Closing the keyboard also resets the input back to mode 1.
        shareNewOrComment = 1;
    }

    private void gotoNote() {
        tv_commit_note.setEnabled(true);
        anima_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        anima_out = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        ll_course_note.setAnimation(anima_in);
        CustomProgressDialog.createDialog(this, null, true);
        ll_no_note.setVisibility(View.GONE);
        ll_course_note.setVisibility(View.VISIBLE);
        // Paging restarts at 1 with an empty adapter each time the note panel opens.
        pageNo_note = 1;
        adapterCourseNote = new AdapterCourseNote(ctx, new ArrayList<>());
        lv_course_note.setAdapter(adapterCourseNote);
        // The note list loads only after the slide-in animation ends.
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

        // Repeated fast taps open the exam only once.
        if (TDevice.isFastDoubleClick()) {
            return;
        }

        // An isExam value of "0" means this course has no exam to open.
        if("0".equals(_Detail.getIsExam())){
            return;
        }

        // isGoExam makes the next onPause release the player. The exam URL is built from the
        // chapter selected at this moment.
        isGoExam = true;
        isReStarPlay = true;

        Intent intent = new Intent(ctx, CourseExamActivity.class);
        intent.putExtra("course_title", courseName);
        intent.putExtra("examUri", AppContext.getInstance().getApiHead() + getString(R.string.course_exam_rul) + "uuid=" + uuid +
                "&ticket=" + ticket + "&courseUuid=" + mCourseUuid + "&chapterUuid=" + mCaptureList.get(mVideoIndex).getChapterUuid() + "&isCompany=" + mCaptureList.get(mVideoIndex).getIsCompany());
        startActivity(intent);
    }

    private Handler mHandler = new Handler();

    private StopLivePushDialog dialog;

    public void showDialog4G() {

        // Only one network dialog is shown at a time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new StopLivePushDialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
        // The cancel button, labelled "我是土豪", accepts mobile data and reloads the course and share
        // list. The sure button, labelled "点错了", closes the screen.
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
        // Playback is paused, the cache is re-encrypted and the record is submitted before the
        // user is asked. Cancel resumes playback, and sure finishes the activity.
        if(isFromCache) {
            encryptViewFile();
        }
        if(!isTime) {
            isTime=true;
        }
        stopPlay();
        // If a dialog is already showing, playback still stops, but no second dialog appears.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new StopLivePushDialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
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

    private boolean isGoExam = false;

    Handler mainHandler = new Handler(Looper.getMainLooper());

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

        // Posted to the main looper so this can be called from a background thread.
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

        // Posted to the main looper so this can be called from a background thread.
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
        // A null or empty permission does nothing.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {

            // 当前版本不低于6.0
            if (Build.VERSION.SDK_INT >= 23) {

                int checkSelfPermission = checkSelfPermission(permission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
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
        boolean boo = false;
        // Any granted entry opens face detection. If none is granted, the camera is requested
        // again, so a denial re-prompts.
        for (int i = 0; i < permissions.length; i++) {

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //权限已申请
                boo = true;
                startActivity(new Intent(this, FaceDetectExpActivity.class));
            }
        }
        // 未获得权限时重新申请
        if (!boo) {
            requestPermissions(99, "android.permission.CAMERA");
        }

    }

    private void initDataFace() {

        // 初始化人脸识别 SDK
        FaceSDKManager.getInstance().initialize(this, AppConfig.licenseID, AppConfig.licenseFileName);

    }



}
