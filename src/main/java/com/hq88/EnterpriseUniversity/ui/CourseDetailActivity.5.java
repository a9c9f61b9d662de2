package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import cn.jzvd.JZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.bean.CourseShare;
import com.hq88.EnterpriseUniversity.bean.PassStandardInfo;
import com.hq88.EnterpriseUniversity.downlond.FileEnDecryptManager;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.downlond.JSONUtils;
import com.hq88.EnterpriseUniversity.downlond.JsonCallback;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.receiver.NetStateReceiver;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomStopDialog;
import com.hq88.EnterpriseUniversity.ui.videoplay.JCVidePlayerOnStattLinster;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.squareup.picasso.Picasso;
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

import okhttp3.Call;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare, NetStateChangeLinstener {


    private  EmojiEditText et_edit_share;
    private  Activity ctx;
    private MyJZVideoPlayerStandard mJcVideoPlayerStandard;
    private MyJCVidePlayerOnStattLinster myJCVidePlayerOnStattLinster;
    private NetStateReceiver netStateReceiver;
    private CourseDetail _Detail;

    private String videoPath;
    private String courseName;
    private String courseImagePath;
    private String captureName;
    private long mPosition;
    private long currtDuration;


    private String uuid;
    private String ticket;
    private String mCourseUuid;
    private String isCompany;

    private int shareNewOrComment = 1;
    private String shareUuid;
    private int itemLocation;
    private int zanCountBefore;
    private Timer timerMyStudyMonitor;
    private FileService fileService ;
    private boolean isFromCache = false ;
    private boolean isTime = false;
    private boolean isReStarPlay = false;
    boolean isComletion = false;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressBar pb_course_pass_study_progress;
    private TextView tv_course_pass_chapter;
    private TextView tv_course_pass_isexam;
    private TextView tv_course_pass_score;
    private TextView tv_course_pass_study_last;
    private TextView tv_course_pass_study_progress;
    private TextView tv_course_pass_time;
    private TextView tv_course_pass_title;
    private TextView tv_course_pass_type1;
    private TextView tv_course_pass_type2;
    private TextView tv_course_study_finished_time;
    private TextView tv_course_study_finished_time_str;

    private void setUpPlayerStandard(){
        // Falls back to the course name as the player title when captureName is empty.
        mJcVideoPlayerStandard.setUp(videoPath,0,TextUtils.isEmpty(captureName)? courseName: captureName,myJCVidePlayerOnStattLinster);
        // Playback resumes at the saved position instead of starting from zero.
        mJcVideoPlayerStandard.seekToInAdvance = mPosition;
         Picasso.with(CourseDetailActivity.this).load(courseImagePath).into(mJcVideoPlayerStandard.thumbImageView);
        initPlayerScreen();
    }

    private void encryptViewFile(){
        // State 0 means unencrypted and 1 means encrypted. The state is written only when
        // encryption succeeds, so a failed attempt leaves 0 and is tried again next time.
        if(fileService.getEncryptionState(videoPath)==0){//文件未加密处理
            FileEnDecryptManager fm = new FileEnDecryptManager();
            if(fm.encryptFile(videoPath)){//加密
                //更新加密状态
                fileService.updateEncryptionState_savePath(videoPath,1);
            }
        }
    }
    private void decryptViewFile(){
        // Mirrors encryptViewFile. The state returns to 0 only after a successful decrypt.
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
        // tag_first must hold the CourseShare and tag_second its Integer list position. A
        // non-numeric support count throws here.
        _Info = (CourseShare) view.getTag(R.id.tag_first);
        shareUuid = _Info.getShareUuid();
        itemLocation = (int)view.getTag(R.id.tag_second);
        zanCountBefore = Integer.parseInt(_Info.getSupportNum());
        // Disabled before the request starts so further taps on this view are ignored while it
        // runs.
        view.setEnabled(false);
        new AsyncPutZanTask(view).execute();
    }


    @Override
    public void dealCommentShare(View view) {
        // 2 marks a comment on an existing share. The default 1 is used for a new share.
        shareNewOrComment = 2;
        _Info = (CourseShare) view.getTag(R.id.tag_first);
        shareUuid = _Info.getShareUuid();
        itemLocation = (int)view.getTag(R.id.tag_second);
        et_edit_share.requestFocus();
        CourseDetailUtil.showSoftInput(ctx,et_edit_share);
    }

    private CourseShare _Info;

    @Override
    public void dealToHomePage(View view) {
        _Info = (CourseShare) view.getTag(R.id.tag_first);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. The event is always passed on, so the touched view still
        // receives it.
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
        // The study timer is cancelled first so no further ticks run while the screen is torn
        // down.
        if (timerMyStudyMonitor != null) {
            timerMyStudyMonitor.cancel();
        }
        super.onDestroy();
        // Resets the stored playback speed so the next course starts at normal speed.
        PreferenceHelper.write(this,"qiyedaxue","videoSpeed","1");
        // Only files played from the local cache are encrypted again when the screen closes.
        if(isFromCache){
            encryptViewFile();
        }


        Player.get().stopPlayer();
        stopPlay();
        if (mJcVideoPlayerStandard != null) {
            MyJZVideoPlayerStandard.releaseAllVideos();
            mJcVideoPlayerStandard = null;
            JZVideoPlayerStandard.setVideoImageDisplayType(0);
        }
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);

        // Unregistered only when it was created, since unregistering a receiver that was never
        // registered throws.
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }

    }


    protected  LayoutInflater getLayouInflater(){
        return  LayoutInflater.from(this);
    }

    private void showStopPlayerDialog(){
        // Same non-dismissable dialog as below, but without the experience-account redirect.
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
        dialog.setbtnSureVisibility(View.GONE);
        dialog.setCancelButtonText("确定");
        dialog.show();
    }

    private void showStopPlayerDialog(String message){
        // Read before the dialog opens. A value of "-1" sends the user to the experience-account
        // screen when the button is tapped.
        final String hasScope = PreferenceHelper.readString(AppContext.getInstance(),"qiyedaxue","hasScope");
        final CustomStopDialog dialog = new CustomStopDialog(this, message);
        // The dialog cannot be dismissed by back or outside taps. Its sure button is hidden, so
        // the cancel button, labelled "确定", is the only way out, and it closes this screen.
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
        // Minutes are not wrapped at 60, so 3,900,000 ms gives "65:00". 125,000 ms gives "02:05".
        // Every "mm" and "ss" in the pattern is replaced, and "mm" is replaced first.
        int minutes = (int) (time / 60000L);
        int seconds = (int) (time / 1000L % 60L);
        String mm = String.format(Locale.getDefault(), "%02d", minutes);
        String ss = String.format(Locale.getDefault(), "%02d", seconds);
        return pattern.replace("mm", mm).replace("ss", ss);
    }

    private void initPlayerScreen(){
        //设置横屏，竖屏状态
        MyJZVideoPlayerStandard.FULLSCREEN_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        MyJZVideoPlayerStandard.NORMAL_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Runs only while a base64 image is pending. A successful verification clears it to
            // "", so later restarts do not upload again.
            String stringImage1 = AppConfig.getBase64Image() ;
            if(!TextUtils.isEmpty(stringImage1)){
                CustomProgressDialog.createDialog(this, null, true);
                byte[] bitmapArray;
                bitmapArray = Base64.decode(stringImage1, Base64.DEFAULT);
                for (int i = 0; i < bitmapArray.length; i++) {
                    if (bitmapArray[i] < 0) {// 调整异常数据
                        bitmapArray[i] += 256;
                    }
                }

                Bitmap bitmap1=BitmapFactory.decodeByteArray(bitmapArray,0,bitmapArray.length);
                compressBitmap(bitmap1) ;
                // The file is saved before postBaseImage runs because the upload reads it back
                // from the cache path rather than taking the bitmap.
                savaPhotoImageToCache(bitmap1,"head1.png");

                postBaseImage();
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("wh_fd","Exception========="+e.getMessage());
        }
    }


    private void postBaseImage() {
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
                    File file = new File("/data/data/"+appName+"/cache/images/head1.png");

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
                                                                      // Only code "1000" counts as success. A missing or
                                                                      // different code shows the failure toast.
                                                                      if(StringUtils.isEmpty(code)||!code.equals("1000")){
                                                                          // The callback may not run on the UI thread, so
                                                                          // toasts and session updates are posted through
                                                                          // mainHandler.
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
                                                                                  // The session id is stored in both SimpleClient and
                                                                                  // AppContext before the course detail is requested
                                                                                  // again with it.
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
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = 500;
        float scaleHeight = 500;
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own to reach 500x500, so aspect ratio is not kept. For
        // example, 1000x750 uses factors 0.5 and about 0.667.
        matrix.postScale(scaleWidth / width, scaleHeight / height); // 长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    public boolean savaPhotoImageToCache(Bitmap bitmap, String fileName) {

        // This path must match the one postBaseImage uploads from (cache/images/head1.png), so the
        // directory and file name here cannot change alone.
        String SDPATH = getCacheDir() + File.separator + "images" + File.separator;
        boolean success = true;
        if (bitmap != null) {
            File dir = new File(SDPATH);
            // mkdir creates only the last directory level.
            if (!dir.exists()) {
                dir.mkdir();

            }
            try {
                BufferedOutputStream bos = null;
                File file = new File(SDPATH + fileName);
                LogUtils.i("pic", getClass().getName().toString() + "  :  " + file.getAbsolutePath());
                // Any existing file is deleted and recreated so the new image fully replaces the
                // old one. A null bitmap writes nothing and still returns true. Only an
                // IOException returns false.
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
                success = false;
            }
        }
        return success;
    }


    private class MyJCVidePlayerOnStattLinster implements JCVidePlayerOnStattLinster {

        @Override
        public void onStartPlayer() {
            LogUtils.d("onStartPlayer");
            // The duration is refreshed on every start because it can be unknown until playback
            // begins.
            currtDuration = mJcVideoPlayerStandard.getDuration();

            // isReStarPlay is set by a pause, so only a start after a pause calls reameTime.
            if(isReStarPlay){
                reameTime();
            }
        }

        @Override
        public void onPausePlayer() {
            LogUtils.d("onPausePlayer");
            isReStarPlay = true;
            pausePlay();
        }

        @Override
        public void onCompletion() {
            LogUtils.d("onCompletion  -- 播放完成");
            // Both flags are set before stopPlay so the stop handling sees the course as
            // completed.
            isTime = true;
            isComletion = true;
            stopPlay();

        }

        @Override
        public void onComoletionReplay() {
            LogUtils.d("onComoletionReplay -- 重新播放");
            // Replaying after completion starts the timer again.
            startTime();
        }
    }

    private final class AsyncGetPassStandardTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Stays null if the request throws, and onPostExecute then skips all view updates.
            String result = null;
            try
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", uuid);
                map.put("ticket", ticket);
                map.put("courseUuid", mCourseUuid);
                map.put("isCompany", isCompany);

                // Turns the parameters into the pair list SimpleClient.doPost takes. HashMap gives
                // no fixed order, so the order of the form fields is not defined.
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        list.add(new BasicNameValuePair(entry.getKey(), entry
                                .getValue()));
                    }
                }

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

                    if (passinfo != null && passinfo.getCode() == 1000) {
                        tv_course_pass_title.setText(_Detail.getCourseName());
                        tv_course_pass_chapter.setText("章节：" + passinfo.getChapterCount() + "节");
                        tv_course_pass_time.setText("学时：" + passinfo.getCourseTimeLength() + "分钟");
                        tv_course_pass_score.setText(passinfo.getScore() + "学分制");
                        // Only 0 means no exam. Any other value is shown as having one.
                        tv_course_pass_isexam.setText("考试配置：" + (passinfo.getIsExam() == 0 ? "无" : "有"));

                        // These are substring checks, so a pass type holding both "1" and "2"
                        // shows both rows.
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

                        // Strips the last character before parsing, so a value like "45%" sets the
                        // bar to 45. A non-numeric remainder throws, and the catch below shows the
                        // connection-failure toast instead.
                        pb_course_pass_study_progress.setProgress(Integer.parseInt(passinfo.getUserProgress().substring(0,passinfo.getUserProgress().length()-1)));
                        tv_course_pass_study_progress.setText(passinfo.getUserProgress());

                        tv_course_pass_study_last.setText(passinfo.getLastStudyTime());
                        if (TextUtils.isEmpty(passinfo.getStudyFinishedTime())) {
                            tv_course_study_finished_time_str.setVisibility(View.GONE);
                        } else {
                            tv_course_study_finished_time_str.setVisibility(View.VISIBLE);
                            tv_course_study_finished_time.setText(passinfo.getStudyFinishedTime());
                        }

                    } else {
                        // When passinfo is null this call throws, and the catch shows the
                        // connection-failure toast.
                        AppContext.showToast(passinfo.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("链接服务器失败！");
                }
            }

            // Runs whether or not the request returned a result, so the progress dialog is
            // dismissed on failure too.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

}
