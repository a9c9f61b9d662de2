package com.hq88.EnterpriseUniversity.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseCache;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.adapter.CourseChapterAdapter;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.CaptureInfo;
import com.hq88.EnterpriseUniversity.bean.CourseChapterInfo;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.bean.CourseRelatedInfo;
import com.hq88.EnterpriseUniversity.bean.CourseShare;
import com.hq88.EnterpriseUniversity.bean.CourseShareComment;
import com.hq88.EnterpriseUniversity.bean.CourseVideo;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.downlond.FileDownloader;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.service.VideoCacheService;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.hq88.EnterpriseUniversity.widget.EmojiParser;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare,
                                                                        NetStateChangeLinstener {
    private CourseDetail _Detail;
    private boolean isFromCache = false;
    private int mRecodeTime;
    private String mCourseUuid;
    private String videoPath;
    private int mVideoIndex = 0;
    private String mVideoUuid;
    private String captureName;
    private CourseChapterAdapter rv_chapter_adapter;
    private CourseChapterAdapter rv_chapter_adapterInfo;
    private EmojiEditText et_edit_share;
    /** 用户系统提交内容 */
    private String shareCommentContent;
    /** 分享UUID */
    private String shareUuid;
    /** 用户系统评论条目位置 */
    private int itemLocation;
    private String ticket;
    private String uuid;
    private String imagepath;
    private String truename;
    private TextView tv_commit;
    /**
     * This is the playback position in milliseconds.
     */
    private long mPosition;
    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;
    private MyJCVidePlayerOnStattLinster myJCVidePlayerOnStattLinster;
    private AdapterCourseShare mShareAdapter;
    private BaseQuickAdapter rv_recommend_adapter;
    private RelativeLayout course_recommend_rl;
    private String isCompany;
    private List<CaptureInfo> mCaptureList;

    private FileService fileService;
    /** 保存路径 */
    private String[] savePathDirs = new String[0];
    private AdapterCourseCache adapterCourseCache;

    /** 需要缓存的下标 */
    private int chapterCachePosition;

    /** 课程视频图片 */
    private String courseImagePath;
    private SQLiteDatabase database;
    private CourseRelatedInfo courseRelatedInfo;

    /**
     * This task posts a reply to a share. On success it clears the input and shows the reply at
     * once without reloading.
     */
    private final class AsyncShareCommentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            final String action = getString(R.string.course_share_comment_url);
            String url = AppContext.getInstance().getApiHead() + action;
            try {
                // The content is emoji-encoded for the request only, and shareCommentContent
                // itself is left unchanged.
                String newEmojiText = EmojiParser.emojiText(shareCommentContent);
                Map<String, String> requestData = new HashMap<String, String>();
                requestData.put("uuid", uuid);
                requestData.put("ticket", ticket);
                requestData.put("shareUuid", shareUuid);
                requestData.put("content", newEmojiText);
                requestData.put("isCompany", isCompany);
                // Because the parameters come from a HashMap, their order in the POST body is not
                // fixed.
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                if (!requestData.isEmpty()) {
                    for (Map.Entry<String, String> entry : requestData.entrySet()) {
                        postParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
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
                    // Code 1000 counts as success in every task in this class.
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
            // Commit is enabled again on every result, including a null response or a failed code,
            // so the user can retry.
            tv_commit.setEnabled(true);
        }
    }


    /**
     * This task fetches the download address for the chapter at chapterCachePosition, logs it as a
     * cache task, and starts or joins a download.
     */
    private final class AsyncVideoDownloanURLTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> requestData = new HashMap<String, String>();
                requestData.put("uuid", uuid);
                requestData.put("ticket", ticket);
                // This reads chapterCachePosition on the background thread, and onPostExecute
                // reads it again. If it changes in between, the request and the recorded row will
                // refer to different chapters.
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
                CourseVideo courseInfo = JsonUtil.parseCourseVideoJson(result);
                if(courseInfo != null && courseInfo.getCode() == 1000){
                    //章节标题
                    String chapterTitle = mCaptureList.get(chapterCachePosition).getChapterTitle();
                    //章节UUID
                    final String chapterUuid = mCaptureList.get(chapterCachePosition).getChapterUuid();
                    final String downPath = courseInfo.getVedioPath();
                    int stateTemp = 1;
                    // State 1 is stored for this chapter position and the list is refreshed before
                    // any download starts.
                    adapterCourseCache.getStateMap().put(chapterCachePosition, stateTemp);
                    adapterCourseCache.notifyDataSetChanged();

                    //文件的名字
                    String fileName = downPath.substring(downPath.lastIndexOf("/") + 1);
                    //保存的路径
                    String savePath = savePathDirs[0]+ File.separator + "hq88Download" + File.separator +fileName;
                    final String uuid2 = uuid.replace("-","");
                    // The player position is in milliseconds and the log stores seconds, so 90500
                    // becomes 90.
                    long progress = mPosition / 1000;
                    // Database writes and reads lock on the activity so they run one at a time
                    // with other blocks that lock on it.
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
                    Cursor cursor = null;
                    synchronized (CourseDetailActivity.this) {
                        try{
                            //查询正在执行的下载
                            cursor = database.rawQuery("select isDownloading from filedownlog" + uuid2, null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    boolean isDownLoad = false;
                    // A download counts as running if any row has isDownloading set to 1. If the
                    // query threw, cursor is still null, and the exception is caught by the outer
                    // handler.
                    while (cursor.moveToNext()){
                        if(cursor.getInt(0) == 1){
                            isDownLoad = true;
                        }
                    }
                    cursor.close();
                    // If a download is already running, a FileDownloader is built on a separate
                    // thread for the first storage volume's hq88Download folder. Otherwise the
                    // cache service is started, but only on Wi-Fi.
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
                            if(TDevice.isWifiDataEnable(CourseDetailActivity.this)) {
                                //添加用户使用服务下载
                                Intent intent = new Intent();
                                intent.setClass(CourseDetailActivity.this, VideoCacheService.class);
                                intent.putExtra("chapterUuid", chapterUuid);
                                intent.putExtra("downPath", downPath);
                                intent.putExtra("totalSize", (long) 0);
                                intent.putExtra("progressSize", (long) 0);
                                getApplicationContext().startService(intent);
                                // Once the service is started, the path is marked with play state
                                // 1.
                                fileService.updatePlayorStop(downPath, 1);
                            }else{
                                AppContext.showToast("请在wifi环境下进行！");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // This toast appears after both branches, including right after the Wi-Fi
                    // warning.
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
                    // The server returns the study point in seconds, and the player works in
                    // milliseconds, so "75" becomes 75000. mPosition takes the same value so that
                    // later saves start from it.
                    mRecodeTime = recodeTime * 1000;
                    mPosition = mRecodeTime;
                    //记录的章节
                    if(mVideoUuid != null && mVideoUuid.length() > 0){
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
                        // When no chapter matches, mVideoIndex keeps its previous value. When
                        // several match, the last one wins.
                        for(int i = 0; i < mCaptureList.size(); i++){
                            if(mCaptureList.get(i).getChapterUuid().equals(mVideoUuid)){
                                mVideoIndex = i;
                            }
                        }
                        //新的视频UUID
                        mVideoUuid = mCaptureList.get(mVideoIndex).getChapterUuid();
                        captureName = mCaptureList.get(mVideoIndex).getChapterTitle();
                        //选中当前章节
                        rv_chapter_adapter.setChapterIndex(mVideoIndex);
                        rv_chapter_adapterInfo.setChapterIndex(mVideoIndex);
                        // The seek target has to be set before setUp and startVideo so that
                        // playback resumes at the recorded point.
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
                            rv_chapter_adapter.notifyDataSetChanged();
                        }else{
                            //记录的章节
                            String sortNum = courseChapterInfo.getSortNum();
                            //是从0开始的所以要减去一
                            int indexNum = Integer.parseInt(sortNum);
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
                        new AsyncVideoTask().execute();
                    }
                }else{
                    //新的视频UUID
                    mVideoUuid = mCaptureList.get(mVideoIndex).getChapterUuid();
                    //选中当前章节
                    rv_chapter_adapter.setChapterIndex(mVideoIndex);
                    rv_chapter_adapterInfo.setChapterIndex(mVideoIndex);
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
                requestData.put("teacherName", _Detail.getTeacherName());
                requestData.put("courseLabel", _Detail.getCourseLabel());
                requestData.put("typeName", _Detail.getTypeName());
                requestData.put("courseUuid", mCourseUuid);
                // The recommendation list is limited to three courses.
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
            CourseRelatedInfo courseRelatedInfo = JsonUtil.parseCourseRelatedInfoJson(result);
            if(courseRelatedInfo != null && courseRelatedInfo.getCode() == 1000){
                // The recommend section is shown only when the list has entries. A failed request
                // leaves its visibility unchanged.
                if(courseRelatedInfo.getList() != null && courseRelatedInfo.getList().size() > 0){
                    course_recommend_rl.setVisibility(View.VISIBLE);
                    rv_recommend_adapter.replaceData(courseRelatedInfo.getList());
                }else{
                    course_recommend_rl.setVisibility(View.GONE);
                }
                // The local variable shadows the field, so the field has to be assigned through
                // the outer instance. It is stored only on success.
                CourseDetailActivity.this.courseRelatedInfo = courseRelatedInfo;
            }
        }
    }
}
