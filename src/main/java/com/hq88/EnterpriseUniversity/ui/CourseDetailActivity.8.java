package com.hq88.EnterpriseUniversity.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.adapter.CourseChapterAdapter;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.bean.CourseVideo;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TimeUtil;
import com.hq88.EnterpriseUniversity.widget.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Course detail screen: it loads the course and its chapter list, then plays one chapter at a time
 * as video or, when there is no video path, as audio.
 */
public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {



    private CourseChapterAdapter rv_chapter_adapter;
    private String mCourseUuid;
    private String uuid, ticket;//用户uuid和ticket
    private String isCompany;//是否手机课表标识
    private List<CaptureInfo> mCaptureList;
    private String mVideoUuid;
    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;
    private String courseName;
    private CourseDetail _Detail;
    private LinearLayout ll_teacher_introduce, ll_course_introduce, ll_course_main, ll_study_points;
    private ImageView img_course_introduce_teacher;
    private TextView tv_course_introduce_title, tv_course_introduce_score,
    tv_course_introduce_teacher_name, tv_course_introduce_type_name, tv_course_introduce_teacher_name_label,
    tv_course_introduce_content, tv_course_introduce_teacher_introduce, tv_course_main, tv_study_points;
    private RatingBar course_score_ratingbar;
    private TextView tv_course_score;
    private TextView tv_course_playcount;
    private TextView tv_course_teacher;
    private TextView tv_course_name;
    private TextView tv_goto_note;
    private TextView tv_goto_exam;

    private boolean isAudioModel = false;
    /**
     * This must index into mCaptureList, and that chapter must be the one whose uuid is in
     * mVideoUuid. AsyncVideoTask reads both.
     */
    private int mVideoIndex = 0;   //当前播放章节的索引
    private Map<String, Integer> mVideoIndexUuid;
    private String videoPath;
    private String studyRecoredUuid = "";

    private String captureName;
    private String courseImagePath;
    private ImageView iv_mp3_thumb; //mp3 --> 则显示Thumb
    private TextView mp3_title; // 音频文件时显示标题
    private ImageView course_finish_status_img;    //显示课程完成状态的图片
    private ImageView iv_course_isexam;    //课程考试标志
    private String audioPath;
    private long beginTime;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;




    // 获取视频播放地址
    private final class AsyncVideoTask extends AsyncTask<Void, Void, String> {
        /**
         * Runs off the main thread. If the request throws, it returns null and onPostExecute still
         * runs with that null.
         */
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> _Params = new HashMap<String, String>();
                _Params.put("uuid", uuid);
                _Params.put("ticket", ticket);
                // mVideoUuid must already hold the chosen chapter's uuid before execute() is
                // called.
                _Params.put("chapterUuid", mVideoUuid);
                _Params.put("isCompany", isCompany);
                // 封装请求实体
                List<BasicNameValuePair> _ListParam = new ArrayList<BasicNameValuePair>();
                if (!_Params.isEmpty()) {
                    // The parameters come from a HashMap, so they are posted in no fixed order.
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
                // Cleared for each newly requested chapter, before any playback starts.
                studyRecoredUuid = "";
                LogUtils.w("播放链接 ---- " + result);
                // mCaptureList must already be filled by AsyncCourseDetailTask, or this get throws
                // and the catch ends the whole update.
                captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
                // A new map on every response, so it only ever holds the current chapter's uuid
                // mapped to its index.
                mVideoIndexUuid = new HashMap<>();
                CourseVideo _Video = JsonUtil.parseCourseVideoJson(result);
                if (_Video != null && _Video.getCode() == 1000) {
                    // The HLS path is preferred, and the plain path is the fallback. Audio below
                    // follows the same rule.
                    if (!TextUtils.isEmpty(_Video.getHlsVideoPath())) {
                        videoPath = _Video.getHlsVideoPath();
                    } else {
                        videoPath = _Video.getVedioPath();
                    }
                    if (!TextUtils.isEmpty(_Video.getHlsAudioPath())) {
                        audioPath = _Video.getHlsAudioPath();
                    } else {
                        audioPath = _Video.getAudioPath();
                    }
                    if (StringUtils.isEmpty(audioPath)) {
                        mJcVideoPlayerStandard.setIvMp3Visibility(View.GONE);
                    } else {
                        mJcVideoPlayerStandard.setIvMp3Visibility(View.VISIBLE);
                    }

                    // A missing or non-numeric begin time throws NumberFormatException here. The
                    // catch then skips player setup and startTime().
                    beginTime = Long.parseLong(_Video.getBeginTime());
                    mVideoIndexUuid.put(mCaptureList.get(mVideoIndex).getChapterUuid(), mVideoIndex);
                    // An empty video path switches to audio mode.
                    if (StringUtils.isEmpty(videoPath)) {
                        isAudioModel = true;
                    }
                    captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
                    // The player is set up before the branch, so the chapter name and paths are
                    // already in place for both modes.
                    setUpPlayerStandard();
                    if (isAudioModel) {
                        // The video player is released first, so only the audio Player plays.
                        mJcVideoPlayerStandard.release();
                        Player.get().play(audioPath);
                        Picasso.with(CourseDetailActivity.this).load(courseImagePath).into(iv_mp3_thumb);
                        // Falls back to the course name when the chapter has no title.
                        mp3_title.setText(StringUtils.isEmpty(captureName) ? courseName : captureName);
                    } else {
                        // 启动播放
                        mJcVideoPlayerStandard.startVideo();
                    }
                    LogUtils.w("startTime -- 调用");
                    // Runs after playback starts, in both audio and video mode.
                    startTime();
                } else {
                    AppContext.showToast(_Video.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 获取选中课程详情
    private final class AsyncCourseDetailTask extends AsyncTask<Void, Void, String> {
        /**
         * Returns null when the request throws. onPostExecute then handles a null detail.
         */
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
                _Detail = JsonUtil.parseCourseDetailJson(result);
                if (_Detail != null && _Detail.getCode() == 1000) {
                    // The detail is stored in AppConfig before any view is filled.
                    AppConfig.setCourseDetail(_Detail);
                    // 判断媒体类型
                    if ("2".equals(_Detail.getMediaType())) {
                        showStopPlayerDialog();
                    } else {
                        courseImagePath = _Detail.getImagePath();
                        // courseName is only replaced by a non-empty name, so otherwise it keeps
                        // its earlier value.
                        if (!TextUtils.isEmpty(_Detail.getCourseName())) {
                            courseName = _Detail.getCourseName();
                        }
                        tv_course_name.setText(_Detail.getCourseName());
                        tv_course_teacher.setText("主讲老师：" + _Detail.getTeacherName());
                        tv_course_score.setText(_Detail.getScore() + "分");
                        tv_course_playcount.setText(_Detail.getPlayCount() + "次播放");

                        // The field keeps the list from the detail. The adapter is given the
                        // separate ArrayList copy built below.
                        mCaptureList = _Detail.getList();
                        List<CaptureInfo> mCaptureList = new ArrayList<>();
                        mCaptureList.addAll(_Detail.getList());
                        // Only "0" hides the exam entry. Any other value leaves these views as
                        // they were.
                        if ("0".equals(_Detail.getIsExam())) {//没有考试课程
                            //显示笔记，隐藏考试
                            tv_goto_note.setVisibility(View.VISIBLE);
                            tv_goto_exam.setVisibility(View.GONE);
                            iv_course_isexam.setVisibility(View.GONE);
                        }

                        // This only ever shows the finished image. It never hides it.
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
                        // The score is halved for the star bar, for example "8.6" gives 4.3. A
                        // non-numeric score throws here, and the catch skips everything below.
                        course_score_ratingbar.setSelectedNumber(Float.parseFloat(_Detail.getScore()) / 2);
                        tv_course_introduce_score.setText(_Detail.getScore());
                        tv_course_introduce_teacher_name.setText(_Detail.getTeacherName());
                        tv_course_introduce_type_name.setText(_Detail.getTypeName());
                        imageLoader.displayImage(_Detail.getTeacherPhoto(), img_course_introduce_teacher, options);
                        tv_course_introduce_teacher_name_label.setText(_Detail.getTeacherName());
                        //内容为空时隐藏对应模块
                        if (!TextUtils.isEmpty(_Detail.getTeacherIntroduce())) {
                            ll_teacher_introduce.setVisibility(View.VISIBLE);
                            // Two full-width spaces indent the first line of the text.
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

                        String expiredtime = PreferenceHelper.readString(AppContext.getInstance(), "qiyedaxue", "userExpiredTime");
                        // The history and related-course tasks run only when the stored expiry is
                        // empty or TimeUtil.isDateExpired returns true. Any other value shows the
                        // expiry dialog.
                        if (TextUtils.isEmpty(expiredtime) || TimeUtil.isDateExpired(expiredtime)) {//帐号未过期
                            new AsyncgetCourseHistoryLTask().execute();
                            new AsyncGetRelatedCourseTask().execute();
                        } else {//过期
                            showStopPlayerDialog("对不起，您的帐号已经过期，请联系您的管理员！");
                        }
                    }
                } else if (_Detail != null && _Detail.getCode() == 1001) {
                    // With isPlayLimit "0", playback is stopped before the dialog. Other values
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
                                // This screen is finished after the application screen opens, so
                                // going back does not return to the limited course.
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        AppContext.showToastShort(_Detail.getMessage());
                    }
                } else if (_Detail != null && _Detail.getCode() == 1008) {//人脸验证
                    needFaceAuthentication();
                } else if (_Detail != null && _Detail.getCode() == 1009) {//人脸验证
                    faceAuthentication();
                } else {
                    AppContext.showToast(_Detail.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
