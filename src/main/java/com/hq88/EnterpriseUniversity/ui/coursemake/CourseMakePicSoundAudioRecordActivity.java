/*
 * Lets the user page through a list of picture items and record, play back, discard or save one
 * audio clip per item, then returns the edited list as the activity result. The list and the
 * starting index come from intent extras. Each page change runs setSelectedPage, which resets the
 * recorder and player UI and then picks the ripple state from whether the item has a local audio
 * path, a server path or neither. One background timer ticks every second and posts to myHandler,
 * so `time` counts up while recording (stopping at 300 seconds) and down while playing;
 * taskTimeState tells the timer which. The AudioRecorder status decides what a tap on the ripple
 * does, and the recorder and player callbacks update that status, the UI and the item's audio
 * fields.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundItemInfo;
import com.hq88.EnterpriseUniversity.ui.AudioRecorder.AudioRecorder;
import com.hq88.EnterpriseUniversity.ui.AudioRecorder.AudioStatus;
import com.hq88.EnterpriseUniversity.ui.AudioRecorder.TimeUtil;
import com.hq88.EnterpriseUniversity.ui.AudioRecorder.interfaces.IAudioCallback;
import com.hq88.EnterpriseUniversity.ui.audioplay.MediaSessionManager;
import com.hq88.EnterpriseUniversity.ui.audioplay.OnPlayerEventListener;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.NoSocllViewPager;
import com.hq88.EnterpriseUniversity.widget.WaveView;
import com.hq88.EnterpriseUniversity.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 编辑录音
 */
public class CourseMakePicSoundAudioRecordActivity extends BaseActivity implements IAudioCallback, OnPlayerEventListener {

    @Bind(R.id.course_make_pin_sound_audio_record_viewpager)
    NoSocllViewPager mViewPager;

    @Bind(R.id.course_make_pin_sound_audio_record_number_page)
    TextView mNumberPageTv;

    @Bind(R.id.course_make_pin_sound_audio_record_selected_page)
    TextView mSelectedPageTv;

    @Bind(R.id.course_make_pin_sound_audio_record_time)
    TextView mAudioRecordTime;

    @Bind(R.id.course_make_pin_sound_audio_record_previous_page)
    TextView mPreviousPageTv;

    @Bind(R.id.course_make_pin_sound_audio_record_next_page)
    TextView mNextPageTv;

    @Bind(R.id.course_make_pin_sound_audio_record_done)
    ImageView mDoneImg;

    @Bind(R.id.course_make_pin_sound_audio_record_reset)
    ImageView mResetImg;

    @Bind(R.id.course_make_pin_sound_audio_record_state_tv)
    TextView mStateTv;

    @Bind(R.id.course_make_pin_sound_audio_record_ripple)
    WaveView mRipple;

    /**
     * Index of the page being shown; the pager listener updates it, and every per-item action
     * reads it.
     */
    private int itemPosition;
    /**
     * The same list object is handed to the pager adapter, edited in place, and sent back in the
     * result.
     */
    private ArrayList<CoursePicSoundItemInfo> coursePicSoundItemInfos; //保存数据
    /**
     * Timer message that only refreshes the displayed time.
     */
    private static final int HANDLER_CODE = 585; //发送handler code
    /**
     * Timer message sent when recording has reached the 300-second limit.
     */
    private static final int HANDLER_ERROR_CODE = 592; //发送handler code

    private AudioRecorder audioRecorder; //录音

    private static final int INITIAL_DELAY = 0; //延迟任务
    private static final int PERIOD = 1000;   //执行间隔(毫秒)
    /**
     * Seconds shown in mAudioRecordTime. It is loaded from the item's duration when a page is
     * shown, increased each tick while recording and decreased each tick while playing.
     */
    private int time; //时间

    /**
     * Only TASK_TIME_RECORD and TASK_TIME_PLAY make the timer change `time`; NONE and PLAYPAUSE
     * leave it frozen.
     */
    private int taskTimeState = 0; //状态
    private static final int TASK_TIME_NONE = 0;
    private static final int TASK_TIME_PLAY = 1;
    private static final int TASK_TIME_PLAYPAUSE = 2;
    private static final int TASK_TIME_RECORD = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_pic_sound_audio_record;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // getdata must run first because it fills the list and itemPosition that the adapter and
        // setCurrentItem use.
        getdata();
        setActionBarTitle("编辑录音");

        mViewPager.setAdapter(new ImagePagerAdapter(this,coursePicSoundItemInfos));
        mViewPager.setCurrentItem(itemPosition);

        // The listener is added after setCurrentItem, so the first page's state comes from getdata
        // rather than from onPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change passes through here, including those made by the previous and
                // next buttons, since they only call setCurrentItem.
                itemPosition = position;
                setSelectedPage(itemPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 初始化
     */
    private void getdata() {
        // The activity is both the context and the IAudioCallback, so save results come back
        // through showPlay.
        audioRecorder = AudioRecorder.getInstance().init(this,this);

        Player.get().init(this);
        MediaSessionManager.get().init(this);
        // Registered here and removed in onDestroy.
        Player.get().addOnPlayEventListener(this);

        // The intent must carry both the list and "itemPosition"; the list is cast back to
        // ArrayList.
        coursePicSoundItemInfos = (ArrayList<CoursePicSoundItemInfo>)getIntent().getExtras().getSerializable("coursePicSoundItemInfos");
        itemPosition  = getIntent().getExtras().getInt("itemPosition");

        mNumberPageTv.setText(coursePicSoundItemInfos.size()+""); //总页码
        setSelectedPage(itemPosition);

        // The timer starts once and keeps running for the activity's lifetime; restartTime and
        // stopTime replace it or end it.
        startTime();
    }

    /**
     * 设置第几页
     */
    private void setSelectedPage(int itemPosition) {
        // Clears any recording or playback from the previous page and sets time to 0 before the
        // new item's state is loaded.
        finishAndReset();//重置

        mSelectedPageTv.setText((itemPosition + 1) + ""); //第几页

        // Example: with 5 items, position 0 disables previous and enables next, and position 4
        // disables next. With 1 item, the position-0 branch disables both buttons.
        if (itemPosition == 0) { //第一页
            setPageEnable(mPreviousPageTv,false);
            if(coursePicSoundItemInfos.size() == 1) {
                setPageEnable(mNextPageTv,false);
            } else {
                setPageEnable(mNextPageTv,true);
            }
        } else if (itemPosition == (coursePicSoundItemInfos.size()-1)) { //最后一页
            setPageEnable(mNextPageTv,false);
            setPageEnable(mPreviousPageTv,true);
        } else { //中间页
            setPageEnable(mPreviousPageTv,true);
            setPageEnable(mNextPageTv,true);
        }

        LogUtils.w("audio path ---- " + coursePicSoundItemInfos.get(itemPosition).getAudioPath());

        // There are three cases: no audio at all, a server clip only, or a local file, which takes
        // priority.
        if(TextUtils.isEmpty(coursePicSoundItemInfos.get(itemPosition).getAudioPath())) { //无本地音频
            if(TextUtils.isEmpty(coursePicSoundItemInfos.get(itemPosition).getAudioQNPath())) { //无服务器音频
                // NO_READY makes the next ripple tap create and start a new recording.
                audioRecorder.setStatus(AudioStatus.STATUS_NO_READY);
                mRipple.setBitmap(R.drawable.icon_audio_record);
                mStateTv.setText("录音");
            } else { //有服务器音频
                audioRecorder.hasRecord();
                mRipple.setBitmap(R.drawable.icon_audio_record_audition);
                mStateTv.setText("播放录音");
                mResetImg.setVisibility(View.VISIBLE);

                // A stored nonzero duration is reused. Otherwise the duration is measured from the
                // server copy, which prepares a player on this thread.
                if(coursePicSoundItemInfos.get(itemPosition).getAudioTime() != 0) {
                    time = coursePicSoundItemInfos.get(itemPosition).getAudioTime();
                } else {
                    time = getAudioDuration("http://media.example" + coursePicSoundItemInfos.get(itemPosition).getAudioQNPath());
                }

                mAudioRecordTime.setText(TimeUtil.formatLongToTimeStr(time));
            }
        } else { //有本地音频
            audioRecorder.hasRecord();
            mRipple.setBitmap(R.drawable.icon_audio_record_audition);
            mStateTv.setText("播放录音");
            mResetImg.setVisibility(View.VISIBLE);

            // For a local file the duration is always measured again; the stored audioTime is not
            // read.
            time = getAudioDuration(coursePicSoundItemInfos.get(itemPosition).getAudioPath());
            mAudioRecordTime.setText(TimeUtil.formatLongToTimeStr(time));
        }
    }

    /**
     * 获取音频时长
     */
    private int getAudioDuration(String filePath) {

        MediaPlayer mediaPlayer = new MediaPlayer();
        try{
            // setDataSource and prepare run synchronously. Any exception is only logged, and the
            // code still goes on to read the duration.
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (IOException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        int duration = mediaPlayer.getDuration();
        LogUtils.d("### duration: " + duration);

        mediaPlayer.release();
        // Converts milliseconds to whole seconds by truncation, for example 125900 ms becomes 125.
        return duration / 1000; // 返回秒
    }

    /**
     * 状态
     */
    private void setPageEnable(TextView pageTv,boolean b) {
        // A disabled page button is both unclickable and drawn in the hint colour.
        pageTv.setEnabled(b);
        if(b) {
            pageTv.setTextColor(ContextCompat.getColor(this,R.color.black));
        } else {
            pageTv.setTextColor(ContextCompat.getColor(this,R.color.et_hint_color));
        }
    }

    @OnClick({R.id.course_make_pin_sound_audio_record_previous_page, R.id.course_make_pin_sound_audio_record_next_page, R.id.course_make_pin_sound_audio_record_ripple, R.id.course_make_pin_sound_audio_record_done, R.id.course_make_pin_sound_audio_record_reset, R.id.course_make_pin_sound_audio_record_save_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_make_pin_sound_audio_record_save_tv: //保存数据

                for(int i = 0;i<coursePicSoundItemInfos.size();i++) {
                    LogUtils.w(coursePicSoundItemInfos.get(i).toString());
                }

                saveData();
                break;
            case R.id.course_make_pin_sound_audio_record_previous_page: //上一页

                // While a recording is in progress or unsaved, paging first asks the user to
                // discard it; resetAudioRecord(-1) moves the page only after confirmation.
                if(audioRecorder.getStatus() == AudioStatus.STATUS_READY || audioRecorder.getStatus() == AudioStatus.STATUS_START
                        || audioRecorder.getStatus() == AudioStatus.STATUS_PAUSE || audioRecorder.getStatus() == AudioStatus.STATUS_STOP) {
                    resetAudioRecord(-1);
                } else {
                    mViewPager.setCurrentItem(itemPosition-1);
                }

                break;
            case R.id.course_make_pin_sound_audio_record_next_page: //下一页

                if(audioRecorder.getStatus() == AudioStatus.STATUS_READY || audioRecorder.getStatus() == AudioStatus.STATUS_START
                        || audioRecorder.getStatus() == AudioStatus.STATUS_PAUSE || audioRecorder.getStatus() == AudioStatus.STATUS_STOP) {
                    resetAudioRecord(1);
                } else {
                    mViewPager.setCurrentItem(itemPosition+1);
                }

                break;
            case R.id.course_make_pin_sound_audio_record_done: //保存录音
                saveAudioRecord();
                break;
            case R.id.course_make_pin_sound_audio_record_reset: //重置录音
                // State 0 discards the clip and stays on the current page.
                resetAudioRecord(0);
                break;
            case R.id.course_make_pin_sound_audio_record_ripple: //记录录音

                onClickRecord();
                break;
        }
    }

    //录制事件
    private void onClickRecord() {

        // The recorder status decides what a tap means: start, play, pause or resume playback, or
        // pause or resume recording.
        if (audioRecorder.getStatus() == AudioStatus.STATUS_NO_READY) { //录音准备
            // The new recording is named by the current time to the second.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
            String fileName = format.format(new Date());
            audioRecorder.createDefaultAudio(fileName);
            startRecord();
        } else if (audioRecorder.getStatus() == AudioStatus.STATUS_AUDITION) { //试听事件

            LogUtils.w("audio path ---- " + coursePicSoundItemInfos.get(itemPosition).getAudioPath());

            // A local file is played in preference to the server copy.
            if (!TextUtils.isEmpty(coursePicSoundItemInfos.get(itemPosition).getAudioPath())) { //播放本地录音
                Player.get().play(coursePicSoundItemInfos.get(itemPosition).getAudioPath());
            } else if (!TextUtils.isEmpty(coursePicSoundItemInfos.get(itemPosition).getAudioQNPath())) { //播放服务器录音
                Player.get().play("http://media.example" + coursePicSoundItemInfos.get(itemPosition).getAudioQNPath());

            } else {
                // If the status is AUDITION but the item has no audio path, the tap starts a new
                // recording instead.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
                String fileName = format.format(new Date());
                audioRecorder.createDefaultAudio(fileName);
                startRecord();
            }

        } else if (audioRecorder.getStatus() == AudioStatus.STATUS_PLAY) { //暂停播放
            Player.get().pausePlayer();
        } else if (audioRecorder.getStatus() == AudioStatus.STATUS_PLAY_PAUSE) { //播放
            Player.get().playPause();
        } else if (audioRecorder.getStatus() == AudioStatus.STATUS_START) { //暂停录音
            pauseRecord();
        } else if (audioRecorder.getStatus() == AudioStatus.STATUS_PAUSE) { //继续录音
            resumeRecord();
        }
    }

    /**
     * 点击返回按钮
     */
    @Override
    protected void back() {
        // Both the toolbar back action and the system back key go through saveData, so the
        // activity always leaves with a result unless the user cancels the prompt.
        saveData();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 保存数据
     */
    private void saveData() {
        //录音未保存时先提示
        if (audioRecorder.getStatus() == AudioStatus.STATUS_START || audioRecorder.getStatus() == AudioStatus.STATUS_PAUSE
                || audioRecorder.getStatus() == AudioStatus.STATUS_STOP) {

            final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setMessageText("录音未保存，是否需要提交?");
            // Confirming returns the list as it stands. Cancelling only dismisses the dialog, and
            // the activity stays open.
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("coursePicSoundItemInfos", coursePicSoundItemInfos);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            dialog.setCancelButtonText("取消");
            dialog.setSureButtonText("确定");
            dialog.show();

        } else {
            //直接返回数据
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("coursePicSoundItemInfos", coursePicSoundItemInfos);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The field is null while no timer exists, and startTime relies on that to avoid creating a
     * second one.
     */
    private ScheduledExecutorService scheduledThreadPool;


    //创建一个Handler
    private Handler myHandler = new Handler() {
        //重写handleMessage方法,根据msg中what的值判断是否执行后续操作
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_CODE:
                    mAudioRecordTime.setText(TimeUtil.formatLongToTimeStr(time));
                    break;
                case HANDLER_ERROR_CODE:
                    // pauseRecord sets taskTimeState to NONE, which stops the limit message from
                    // being sent again on each tick.
                    pauseRecord();
                    AppContext.showToast("录音时间不能超过5分钟");
                    break;
            }
        }
    };

    /**
     * 定时器
     */
    private void startTime() {
        // Without this guard, a second call would start a second pool and time would change twice
        // per second.
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            synchronized(scheduledThreadPool) {
                scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
                    //立即开始，每秒执行一次
                    public void run() {

                        if (taskTimeState == TASK_TIME_RECORD) {//录制

                            // Example: on the tick after 299 the display shows 300; on the next
                            // tick the limit message is sent and time is not increased.
                            if(time == 300) {
                                myHandler.sendEmptyMessage(HANDLER_ERROR_CODE);
                            } else {
                                time++;
                                myHandler.sendEmptyMessage(HANDLER_CODE);
                            }

                        } else if (taskTimeState == TASK_TIME_PLAY) { //播放

                            // Time is decreased before the check, so the display stops at 0 while
                            // time can keep going negative until onCompletion sets the state to
                            // NONE.
                            time--;

                            if (time >= 0) {
                                myHandler.sendEmptyMessage(HANDLER_CODE);
                            }
                        }
                    }
                }, INITIAL_DELAY, PERIOD, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void stopTime() {
        // Shutting down the pool and clearing the reference lets a later startTime build a new
        // timer.
        synchronized (scheduledThreadPool) {
            if(scheduledThreadPool != null) {
                if (! scheduledThreadPool.isShutdown()){
                    scheduledThreadPool.shutdown();
                    scheduledThreadPool = null;
                }
            }
        }
    }

    /**
     * Discards the running timer and starts a new one whose first tick runs at once.
     */
    public void restartTime() {
        stopTime();
        startTime();
    }

    //录音
    private void startRecord() {
        // Scrolling is locked and reset and done are hidden, so the page cannot change by swiping
        // during a recording; the buttons still go through the discard prompt.
        audioRecorder.startRecord();
        mRipple.setBitmap(R.drawable.icon_audio_record);
        taskTimeState = TASK_TIME_RECORD;
        mResetImg.setVisibility(View.GONE);
        mDoneImg.setVisibility(View.GONE);
        mViewPager.setScroll(false);
        mStateTv.setText("录音中...");
        mRipple.start();
    }

    //继续录音
    private void resumeRecord() {
        // Resuming is refused at 300 seconds or more, which matches the timer's limit.
        if(time >= 300) { //超过五分钟
            AppContext.showToast("录音时间不能超过5分钟");
            return;
        }

        audioRecorder.startRecord();
        taskTimeState = TASK_TIME_RECORD;
        mResetImg.setVisibility(View.GONE);
        mDoneImg.setVisibility(View.GONE);
        mViewPager.setScroll(false);
        mRipple.setBitmap(R.drawable.icon_audio_record);
        mStateTv.setText("录音中...");
        mRipple.start();
    }

    //暂停录音
    private void pauseRecord() {
        // Reset and done are shown so a paused clip can be discarded or saved; scrolling stays
        // locked.
        audioRecorder.pauseRecord();
        mRipple.setBitmap(R.drawable.icon_audio_record_audition_stop);
        mRipple.pause();
        mStateTv.setText("暂停");
        taskTimeState = TASK_TIME_NONE;
        mResetImg.setVisibility(View.VISIBLE);
        mDoneImg.setVisibility(View.VISIBLE);

    }

    //完成且重置
    private void finishAndReset() {

        // Playback is paused only if it is running; the recorder is then cleared, time is set to 0
        // and swiping is allowed again.
        if(audioRecorder.getStatus() == AudioStatus.STATUS_PLAY) {
            Player.get().pausePlayer();
        }

        taskTimeState = TASK_TIME_NONE;

        audioRecorder.clearRecord();

        mRipple.setBitmap(R.drawable.icon_audio_record);
        mStateTv.setText("录音");
        mDoneImg.setVisibility(View.GONE);
        mResetImg.setVisibility(View.GONE);
        time = 0;
        mAudioRecordTime.setText("00:00");
        mViewPager.setScroll(true);

        mRipple.stopImmediately();
    }

    //保存录音文件
    private void saveAudioRecord() {
        // The loading dialog stays open until the recorder reports the saved file through
        // showPlay, which calls hidDialog.
        showLoadingDialog("保存文件中....");

        audioRecorder.saveRecord();
        mDoneImg.setVisibility(View.GONE);
        mRipple.stopImmediately();
    }

    /**
     * 重置录音
     */
    private void resetAudioRecord(int state) {
        // The state argument is -1 for the previous page, 1 for the next page and 0 to stay.
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMessageText("确定要放弃本次录制吗？");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishAndReset();
                int position = itemPosition; //放弃录制的页，翻页后 itemPosition 会变
                if(state == -1) { //上一页
                    // setCurrentItem fires onPageSelected, which runs setSelectedPage for the new
                    // page before the old item's fields are cleared below.
                    mViewPager.setCurrentItem(itemPosition-1);
                } else if(state == 1) { //下一页
                    mViewPager.setCurrentItem(itemPosition+1);
                }

                // Both the local and the server path are cleared, so discarding also drops a clip
                // that was already uploaded for that item.
                coursePicSoundItemInfos.get(position).setAudioPath("");
                coursePicSoundItemInfos.get(position).setAudioQNPath("");
                coursePicSoundItemInfos.get(position).setAudioUpLoadState(0);

                dialog.dismiss();
            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener and stops the player before the recorder is released and the
        // timer thread is shut down.
        Player.get().removeOnPlayEventListener(this);
        Player.get().stopPlayer();

        audioRecorder.releaseAll();
        stopTime();
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void showPlay(String fileName) {
        LogUtils.w("filePath ---- " +fileName);
        hidDialog();
        coursePicSoundItemInfos.get(itemPosition).setAudioPath(fileName);
        // The duration is measured from the saved file, so a 65 s clip stores 65.
        coursePicSoundItemInfos.get(itemPosition).setAudioTime(getAudioDuration(fileName));

        audioRecorder.hasRecord();
        mRipple.setBitmap(R.drawable.icon_audio_record_audition);
        mStateTv.setText("播放录音");
        mViewPager.setScroll(true);
    }

    @Override
    public void onCompletion() { //播放完成
        LogUtils.w("onCompletion--- 播放器初始化完成 ");
        // Returning to AUDITION makes the next tap replay the clip, and the NONE state stops the
        // countdown.
        audioRecorder.setStatus(AudioStatus.STATUS_AUDITION);
        mRipple.setBitmap(R.drawable.icon_audio_record_audition);
        mStateTv.setText("播放录音");
        taskTimeState = TASK_TIME_NONE;
    }

    @Override
    public void onStartPlayer() { //准备完成，开始播放

        // Sets PLAY so a tap now pauses playback.
        audioRecorder.setStatus(AudioStatus.STATUS_PLAY);
        mRipple.setBitmap(R.drawable.icon_audio_record_audition);
        mStateTv.setText("播放录音");
    }

    @Override
    public void onPlayerStart() {

        LogUtils.w("继续播放 --- ");
            LogUtils.w("开始播放 ---  " +
                "时长 " + Player.get().getDuration());

            audioRecorder.setStatus(AudioStatus.STATUS_PLAY);
            mRipple.setBitmap(R.drawable.icon_audio_record_audition);
            mStateTv.setText("播放录音中...");

            // Only a fresh playback restarts the timer and loads the full duration, for example
            // 90500 ms becomes 90. Resuming from a pause keeps the remaining seconds.
            if(taskTimeState == TASK_TIME_NONE) {
                restartTime();
                time = Player.get().getDuration()/1000;
                LogUtils.w("设置音频时长 ----" + time);

            }
            taskTimeState = TASK_TIME_PLAY;

    }

    @Override
    public void onPlayerPause() {
        LogUtils.w("播放暂停 ---- ");
        // PLAY_PAUSE makes the next tap resume, and TASK_TIME_PLAYPAUSE freezes the countdown.
        audioRecorder.setStatus(AudioStatus.STATUS_PLAY_PAUSE);
        mStateTv.setText("暂停");
        mRipple.setBitmap(R.drawable.icon_audio_record_audition_stop);
        taskTimeState = TASK_TIME_PLAYPAUSE;
    }

    /**
     * Builds one zoomable image page per item from the shared list. Items without a local image
     * load from the server path, which is skipped if empty; local images load through the file
     * scheme.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<CoursePicSoundItemInfo> mData;

        public ImagePagerAdapter(Context context, List<CoursePicSoundItemInfo> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.item_course_make_pic_sound_audio_record_viewpager, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.item_course_make_pic_sound_audio_record_viewpager_img);

            if(mData.get(position).getImageItem() == null) { //服务器
                if (!TextUtils.isEmpty(mData.get(position).getImageQNPath())) {
                    myImageLoader.displayImage("http://img.example" + mData.get(position).getImageQNPath(),imageView, options);
                }
            } else { //本地
                myImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(mData.get(position).getImageItem().path),
                        imageView, options);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }



    }

}
